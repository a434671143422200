/*
 * Declares what a cat stage view offers its controller: adding game objects, a point tally,
 * pausing, the physics world, camera, cat and per-stage sound, powerup and modifier holders,
 * background and bottom sprite setting, reset, and closing with a callback.
 */
package pl.evvinex.catintospace.catstage;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.ArrayList;

import pl.evvinex.catintospace.cat.GameCat;
import pl.evvinex.catintospace.gameobjects.base.GameObject;
import pl.evvinex.catintospace.physics.PWorld;
import pl.evvinex.catintospace.stages.StagesControllers.OnCloseListener;

public interface CatStageViewInterface
{
    void addGameObject(GameObject gameObject);

    int getPoints();

    void addPoints(int points);

    void setPause(boolean pause);

    PWorld getWorldPhysic();

    OrthographicCamera getCamera();

    ArrayList<GameObject> getGameObjectArray();

    CatStageViewObjectInterface getObjectControllerInterface();

    void reset();

    GamePowerupManager getPowerupManager();

    GameModifiers getModifiers();

    void setBottomSprite(Sprite sprite);

    void setBackground(Texture texture);

    GameSoundManager getSoundManager();

    GameCat getCat();

    void closeAndDispose(OnCloseListener onCloseListener);
}
