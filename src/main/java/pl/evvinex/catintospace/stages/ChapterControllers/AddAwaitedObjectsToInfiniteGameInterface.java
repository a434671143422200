/*
 * Callback through which a stage adds awaited objects to an infinite game.
 */
package pl.evvinex.catintospace.stages.ChapterControllers;

public interface AddAwaitedObjectsToInfiniteGameInterface {

    void addAwaitedObjectsToGame(InfiniteGameBuilderHelper helper, PowerupManager powerupManager);

}
