/*
 * Supplies Kocimietka with the stage's build queue, platform preparator, game mode and
 * last-platform data.
 */
package pl.evvinex.catintospace.gameobjects.powerups;

import java.util.ArrayList;

import pl.evvinex.catintospace.gameobjects.base.GameObjectAwaited;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatform;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatformPreparator;

public interface KocimietkaConstructorInterface {
    ArrayList<GameObjectAwaited> getObjectsToBeBuild();

    StaticPlatformPreparator getPlatformPreparator();

    /**
     * In game mode 1, Kocimietka caps its target height one unit below this value.
     */
    float getLastPlatformY();

    int getGameModeID();

    StaticPlatform getLastPlatform();
}
