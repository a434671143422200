/*
 * A catchable pickup that follows its platform through the move and fade callbacks set in the
 * constructor. Each update it tests its circle against the cat's. On overlap it plays a meow, adds
 * 50 points, flags itself for deletion and spawns a poof animation at its centre.
 */
package pl.evvinex.catintospace.gameobjects.powerups;

import com.badlogic.gdx.graphics.g2d.Sprite;

import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.catintospace.catstage.CatStageViewObjectInterface;
import pl.evvinex.catintospace.catstage.GameSoundManager;
import pl.evvinex.catintospace.gameobjects.base.Bounds;
import pl.evvinex.catintospace.gameobjects.base.GameObject;
import pl.evvinex.catintospace.gameobjects.base.GameObjectInfo;
import pl.evvinex.catintospace.gameobjects.base.ManipulateChildrenGameObjectsInterface;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.IPlatformChangedPowerup;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatform;
import pl.evvinex.catintospace.physics.PCircle;

public class Mysz implements GameObject {
    /**
     * Represents an objects avariable to catch
     */

    private Sprite sprite;
    private PCircle physicCircle;
    private Bounds bounds;
    private GameObjectInfo info;
    /**
     * Stage stored by addToGame; update works with the stage passed in to it.
     */
    private CatStageViewObjectInterface controller;


    /**
     * Alpha used by draw, overwritten by the platform's fadeChanged callback.
     */
    protected float fade = 1f;

    public Mysz(Sprite sprite, Bounds bounds, StaticPlatform staticPlatform) {
        staticPlatform.setOnPowerupPositionChange(new IPlatformChangedPowerup() {
            @Override
            public void fadeChanged(float fade) {
                Mysz.this.fade = fade;
            }

            @Override
            public void moved(float x, float y) {
                sprite.setPosition(sprite.getX() + x, sprite.getY() + y);
                Mysz.this.bounds.move(x, y);
            }
        });
        this.sprite = sprite;
        sprite.setFlip(true, false);
        // Radius is half the sprite width; the centre starts at the origin and is placed in update
        // before each test.
        physicCircle = new PCircle(0, 0, sprite.getWidth() * 0.5f, 0);
        this.bounds = bounds;
        this.info = new GameObjectInfo();
    }


    @Override
    public void draw(Renderer renderer) {
        if (sprite != null)
            sprite.draw(renderer.batch, fade);
    }

    @Override
    public void addToGame(CatStageViewObjectInterface csvoi) {
        this.controller = csvoi;
        csvoi.addGameObject(this);
    }

    @Override
    public Bounds getBounds() {
        return bounds;
    }

    @Override
    public GameObjectInfo getInfo() {
        return info;
    }

    @Override
    public void update(CatStageViewObjectInterface controller) {
        PCircle catCircle = controller.getCat().getPhysicCircle();
        // The centre is recomputed from the sprite every update, because the platform callback
        // moves the sprite and not the circle.
        physicCircle.pos.set(this.sprite.getX() + this.sprite.getWidth() * 0.5f, this.sprite.getY() + this.sprite.getHeight() * 0.5f);
        // Overlap means the centres are closer than the two radii together; until then update
        // changes nothing.
        if (this.physicCircle.distanceTo(catCircle) < this.physicCircle.radious + catCircle.radious) {
            GameSoundManager sm = controller.getSoundManager();
            sm.playMeow(2, 5, 8, 11);

            controller.addPoints(50);
            info.setToDelete(true);
            controller.addGameObject(new PoofAnimationObject(physicCircle.pos.x, physicCircle.pos.y, 2f, controller.getSharedData().poofAtlas));
        }
    }

    @Override
    public void removeFromGame(CatStageViewObjectInterface csvoi) {
        csvoi.getGameObjectArray().remove(this);
    }

    @Override
    public void manipulateChildrenGameObjects(ManipulateChildrenGameObjectsInterface cgoi) {

    }
}
