/*
 * Holds per-stage settings for infinite mode as public mutable fields that callers set and read
 * directly, plus a callback that adds awaited objects. Only the first two platform chances start
 * at 1; the other numbers start at zero and the booleans at false.
 */
package pl.evvinex.catintospace.stages.ChapterControllers;

import pl.evvinex.catintospace.helps.StackableLayers;

public class InfiniteStageController {
    public boolean allowDiagonalPlatforms;
    public boolean finalBirds;
    public int platform1Chance = 1;
    public int platform2Chance = 1;
    public int platform3Chance;
    public int maxY;
    public boolean fadeBlocksOnHit;
    public float fadeBlocksOnHitTime;
    public float minDistanceAfterPlatform1;
    public float maxDistanceAfterPlatform1;
    public float minDistanceAfterPlatform2;
    public float maxDistanceAfterPlatform2;
    public float minDistanceAfterPlatform3;
    public float maxDistanceAfterPlatform3;
    public AddAwaitedObjectsToInfiniteGameInterface addAwaitedObjectsInterface;
    public StackableLayers startHelpLayers;

    public InfiniteStageController(AddAwaitedObjectsToInfiniteGameInterface addAwaitedObjectsInterface) {
        this.addAwaitedObjectsInterface = addAwaitedObjectsInterface;
    }

    /**
     * Passes both arguments straight to the callback given to the constructor, so a null callback
     * makes this throw NullPointerException.
     */
    public void addAwaitedObjectsToGame(InfiniteGameBuilderHelper helper, PowerupManager powerupManager) {
        addAwaitedObjectsInterface.addAwaitedObjectsToGame(helper, powerupManager);
    }

}
