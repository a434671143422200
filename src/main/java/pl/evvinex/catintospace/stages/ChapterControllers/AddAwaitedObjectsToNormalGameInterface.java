/*
 * Callback through which a stage adds awaited objects to a normal game.
 */
package pl.evvinex.catintospace.stages.ChapterControllers;

public interface AddAwaitedObjectsToNormalGameInterface {

    void addAwaitedObjectsToGame(GameBuilderHelper helper, PowerupManager powerupManager);


}
