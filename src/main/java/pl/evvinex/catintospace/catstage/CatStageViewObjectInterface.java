/*
 * Declares a second view surface that overlaps CatStageViewInterface but leaves out pausing,
 * reset, closing and background setting, while adding the last camera bounds, the shader manager,
 * shared asset data and a timeout handler.
 */
package pl.evvinex.catintospace.catstage;

import com.badlogic.gdx.graphics.OrthographicCamera;

import java.util.ArrayList;

import pl.evvinex.Engine.TimeoutHandler.TimeoutHandler;
import pl.evvinex.catintospace.cat.GameCat;
import pl.evvinex.catintospace.gameobjects.base.Bounds;
import pl.evvinex.catintospace.gameobjects.base.GameObject;
import pl.evvinex.catintospace.physics.PWorld;

public interface CatStageViewObjectInterface
{
    ArrayList<GameObject> getGameObjectArray();

    void addGameObject(GameObject gameObject);

    OrthographicCamera getCamera();

    PWorld getWorldPhysic();

    void addPoints(int points);

    Bounds getLastCameraBounds();

    GameSoundManager getSoundManager();

    GamePowerupManager getPowerupManager();

    GameCat getCat();

    ShaderManager getShaderManager();

    SharedGameData getSharedData();

    TimeoutHandler getTimeoutHandler();

    GameModifiers getModifiers();

    int getPoints();
}
