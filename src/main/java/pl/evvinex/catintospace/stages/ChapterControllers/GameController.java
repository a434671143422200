/*
 * Declares what a chapter controller needs from the game controller: a slot for its listener, a
 * factory for the builder helper, the platform pools it adds to, the game-finished event, and
 * switches for the last platform and for adding new objects.
 */
package pl.evvinex.catintospace.stages.ChapterControllers;

import java.util.ArrayList;

import pl.evvinex.catintospace.catstage.CatStageControllerInterface;
import pl.evvinex.catintospace.catstage.CatStageViewInterface;
import pl.evvinex.catintospace.gameobjects.base.GameObjectPreparator;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatform;
import pl.evvinex.catintospace.stages.StagesControllers.GameListener;

public interface GameController extends GameControllerWithPowerupsInterface, CatStageControllerInterface {

    void setListener(NormalGameControllerListener listener);

    GameBuilderHelper createHelper(CatStageViewInterface csvi);

    ArrayList<GameObjectPreparator> getPlatformPreparators();

    void setLastPlatform(StaticPlatform platform);

    GameListener getOnGameFinished();

    @Override
    ArrayList<GameObjectPreparator> getPlatformWithBonusPreparators();

    void setAddNewObjects(boolean value);
}
