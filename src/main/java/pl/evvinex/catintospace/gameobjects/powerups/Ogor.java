/*
 * Places a collectible sprite on a StaticPlatform that breaks when the cat touches it. The
 * platform reports its movement and fade through a listener, which keeps the sprite and bounds
 * attached to it and sets the draw alpha. On contact the object plays a meow, switches off the
 * platform's first physics line for 1 second, flags itself for deletion and spawns a poof
 * animation at its centre.
 */
package pl.evvinex.catintospace.gameobjects.powerups;

import com.badlogic.gdx.graphics.g2d.Sprite;

import pl.evvinex.Engine.TimeoutHandler.TimeoutEvent;
import pl.evvinex.Engine.TimeoutHandler.TimeoutReleaser;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.catintospace.catstage.CatStageViewObjectInterface;
import pl.evvinex.catintospace.gameobjects.base.Bounds;
import pl.evvinex.catintospace.gameobjects.base.GameObject;
import pl.evvinex.catintospace.gameobjects.base.GameObjectInfo;
import pl.evvinex.catintospace.gameobjects.base.ManipulateChildrenGameObjectsInterface;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.IPlatformChangedPowerup;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatform;
import pl.evvinex.catintospace.physics.PCircle;

public class Ogor implements GameObject {
    private GameObjectInfo info;
    private Bounds bounds;
    private Sprite sprite;
    private StaticPlatform platform;
    private float fade = 1.0f;
    private PCircle physicCircle;
    private CatStageViewObjectInterface controller;

    public Ogor(Sprite sprite, Bounds bounds, StaticPlatform platform) {
        // Platform movement is applied to both the sprite and the bounds so the object keeps its
        // place on the platform; the fade value becomes the alpha used in draw.
        platform.setOnPowerupPositionChange(new IPlatformChangedPowerup() {
            @Override
            public void fadeChanged(float fade) {
                Ogor.this.fade = fade;
            }

            @Override
            public void moved(float x, float y) {
                sprite.setPosition(sprite.getX() + x, sprite.getY() + y);
                Ogor.this.bounds.move(x, y);
            }
        });
        this.platform = platform;
        this.sprite = sprite;
        sprite.setFlip(true, false);
        // Collision radius is half the sprite width; the centre is set from the sprite on every
        // update.
        this.physicCircle = new PCircle(0, 0, sprite.getWidth()*0.5f, 0);
        this.bounds = bounds;
        this.info = new GameObjectInfo();
    }
    @Override
    public void draw(Renderer renderer) {
        if(sprite != null)
            sprite.draw(renderer.batch, fade);
    }

    @Override
    public void addToGame(CatStageViewObjectInterface controller) {
        this.controller = controller;
        controller.addGameObject(this);
    }

    @Override
    public void manipulateChildrenGameObjects(ManipulateChildrenGameObjectsInterface mcgoi) {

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
    public void update(CatStageViewObjectInterface csvoi) {
        // Recentred on every update because the platform listener moves the sprite, not the
        // circle.
        physicCircle.pos.set(sprite.getX() + sprite.getWidth()*0.5f, sprite.getY() + sprite.getHeight()*0.5f);

        // Zbijanie Ogora
        if(physicCircle.distanceTo(csvoi.getCat().getPhysicCircle()) < physicCircle.radious + csvoi.getCat().getPhysicCircle().radious) {

            csvoi.getSoundManager().playMeow(4, 7);

            platform.getPhysicLine(0).setActive(false);
            // The random suffix gives each timeout its own key, so several of these can run at the
            // same time without sharing one.
            csvoi.getTimeoutHandler().add(new TimeoutReleaser("OGÓR" + Math.random(), 1.0f, new TimeoutEvent() {
                @Override
                public void fire() {
                    platform.getPhysicLine(0).setActive(true);
                }
            }) {});
            info.setToDelete(true);
            csvoi.addGameObject(new PoofAnimationObject(physicCircle.pos.x, physicCircle.pos.y, 2, csvoi.getSharedData().poofAtlas));
        }
    }

    @Override
    public void removeFromGame(CatStageViewObjectInterface csvoi) {
        csvoi.getGameObjectArray().remove(this);
    }
}
