package pl.evvinex.catintospace.stages.ChapterControllers;

import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatformPreparator;

/**
 * Helper for building basic game objects
 */
public interface GameBuilderHelper{

    /**
     * Removal of all objects controlled by helper from world
     */
    void reset();

    /**
     * Set platforms to be generated as static platforms
     * @param twoPlatforms platforms sprite preparators
     */
    void setStaticStraightPlatforms(StaticPlatformPreparator ... twoPlatforms);

    /**
     * Set diagonal platforms to be generated as static platforms
     * @param allowDiagonal whether diagonal platforms are allowed
     * @param diagonalPlatform platforms sprite preparators
     */
    void setStaticDiagonalPlatforms(boolean allowDiagonal,StaticPlatformPreparator ... diagonalPlatform);


    /**
     * Called once all awaited objects have been queued, after setting up straight and diagonal
     * platforms.
     */
    void finishAddingObjectsToGame();
}
