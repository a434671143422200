/*
 * Contract for every in-game entity: drawing through a Renderer, a per-frame update against the
 * stage, joining and leaving the stage, exposing its bounds and a GameObjectInfo that carries the
 * delete flag, and visiting its child objects through a callback.
 */
package pl.evvinex.catintospace.gameobjects.base;

import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.catintospace.catstage.CatStageViewObjectInterface;

public interface GameObject {
    void draw(Renderer renderer);

    void update(CatStageViewObjectInterface csvoi);

    void addToGame(CatStageViewObjectInterface csvoi);

    Bounds getBounds();

    GameObjectInfo getInfo();

    void manipulateChildrenGameObjects(ManipulateChildrenGameObjectsInterface manipulateChildrenGameObjectsInterface);

    void removeFromGame(CatStageViewObjectInterface csvoi);
}
