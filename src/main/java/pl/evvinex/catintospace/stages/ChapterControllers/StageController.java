/*
 * Bundles the settings a stage hands to the game: a height limit, chances and follow-up distance
 * ranges for three platform kinds, block-fading and diagonal-platform flags, and a callback that
 * adds stage-specific objects. Stage classes fill the public fields after construction, and
 * addAwaitedObjectsToGame only forwards to that callback.
 */
package pl.evvinex.catintospace.stages.ChapterControllers;

import pl.evvinex.catintospace.helps.StackableLayers;

public class StageController {
    public int maxY;
    public StackableLayers startHelpLayers;
    public boolean finalBirds;
    /**
     * Left unset, platform3Chance is 0, while the other two chances start at 1.
     */
    public int platform1Chance=1, platform2Chance=1, platform3Chance;
    public float minDistanceAfterPlatform1, maxDistanceAfterPlatform1;
    public boolean fadeBlocksOnHit;
    public float fadeBlocksOnHitTime;
    public boolean allowDiagonalPlatforms;
    public AddAwaitedObjectsToNormalGameInterface addAwaitedObjectsInterface;
    public float minDistanceAfterPlatform2;
    public float maxDistanceAfterPlatform2;
    public float minDistanceAfterPlatform3;
    public float maxDistanceAfterPlatform3;

    public StageController(AddAwaitedObjectsToNormalGameInterface addAwaitedObjectsInterface) {
        this.addAwaitedObjectsInterface = addAwaitedObjectsInterface;
    }

    public void addAwaitedObjectsToGame(GameBuilderHelper gbh, PowerupManager powerupManager) {
        addAwaitedObjectsInterface.addAwaitedObjectsToGame(gbh, powerupManager);
    }
}
