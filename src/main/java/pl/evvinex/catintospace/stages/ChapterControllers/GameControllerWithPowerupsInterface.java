/*
 * Declares what a controller exposes for powerup placement: a float maximum Y, its last static
 * platform, two ArrayLists of awaited objects and bonus-platform preparators, and an integer mode
 * id.
 */
package pl.evvinex.catintospace.stages.ChapterControllers;

import java.util.ArrayList;

import pl.evvinex.catintospace.gameobjects.base.GameObjectAwaited;
import pl.evvinex.catintospace.gameobjects.base.GameObjectPreparator;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatform;

public interface GameControllerWithPowerupsInterface {
    float getMaxY();
    StaticPlatform getLastPlatform();
    ArrayList<GameObjectAwaited> getPlatformObjectsToBeBuildLater();
    ArrayList<GameObjectPreparator> getPlatformWithBonusPreparators();
    int getGameModeID();
}
