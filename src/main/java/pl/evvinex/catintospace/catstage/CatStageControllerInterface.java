/*
 * Declares the callbacks a cat stage controller receives over its view's life (creation, asset
 * loading completion, reset to a clear run, camera bounds changes, rendering), along with pausing,
 * disposal and reporting a finished game's points to a registered listener.
 */
package pl.evvinex.catintospace.catstage;

import com.badlogic.gdx.assets.AssetManager;

import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.catintospace.gameobjects.base.Bounds;
import pl.evvinex.catintospace.stages.ChapterControllers.DeadLine;
import pl.evvinex.catintospace.stages.StagesControllers.GameListener;

public interface CatStageControllerInterface
{
    void onGameViewCreated(AssetManager manager, CatStageViewInterface catStageView, Bounds cameraBounds);

    // Called after loading assets of GAME cat stage is completed
    void onGameViewLoaded(AssetManager manager, CatStageViewInterface catStageView, Bounds cameraBounds);

    // Called when cat stage is reseted to clear run
    void onGameViewResetted(CatStageView catStageView, Bounds cameraBounds);

    CatStageViewInterface getGameView();

    void onCameraBoundsChanged(Bounds cameraBounds);

    void onRender(Renderer renderer);

    void showPauseLayer();

    void dispose();

    void onGameFinished(int points);

    void setOnGameFinished(GameListener gameFinishedListener);

    DeadLine getDeadLine();
}
