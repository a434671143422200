/*
 * Runs a pickup that, when the cat touches it, turns on the stickyBounds modifier for a limited
 * time and shows a HUD icon while it lasts. Only one "PACKA" timeout exists at a time: a further
 * pickup while it runs adds its time instead of starting another. The effect ends early once the
 * cat climbs above the platform reported by kocimietkaController. On the right side the sprite is
 * aligned to x = 10; on the left it keeps the x it was built with.
 */
package pl.evvinex.catintospace.gameobjects.powerups;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pl.evvinex.Engine.TimeoutHandler.TimeoutEvent;
import pl.evvinex.Engine.TimeoutHandler.TimeoutEventProgress;
import pl.evvinex.Engine.TimeoutHandler.TimeoutReleaser;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngineElements.Image;
import pl.evvinex.catintospace.Resources;
import pl.evvinex.catintospace.catstage.CatStageViewObjectInterface;
import pl.evvinex.catintospace.gameobjects.base.Bounds;
import pl.evvinex.catintospace.gameobjects.base.GameObject;
import pl.evvinex.catintospace.gameobjects.base.GameObjectInfo;
import pl.evvinex.catintospace.gameobjects.base.ManipulateChildrenGameObjectsInterface;
import pl.evvinex.catintospace.physics.PCircle;

public class Packa implements GameObject {
    private GameObjectInfo info;
    private Bounds bounds;
    private Sprite sprite;
    private CatStageViewObjectInterface controller;
    private TextureRegion hudIcon;
    boolean leftSide = false;
    private PCircle physicCircle;
    /**
     * Seconds of effect given by one pickup, scaled by the longer-powerup upgrade level.
     */
    public float powerupTime;
    private KocimietkaConstructorInterface kocimietkaController;

    public Packa(Sprite sprite, TextureRegion hudIcon, Bounds bounds, boolean leftSide, KocimietkaConstructorInterface kocimietkaController) {
        this.kocimietkaController = kocimietkaController;

        // 9 seconds plus 9 per five upgrade levels: level 0 gives 9, level 2 gives 12.6, level 5
        // gives 18.
        powerupTime = 9 + (Resources.instance().getMain().profileSave.upgrades.upgradeLongerPowerup.getActiveLevel() / 5.0f) * 9.0f;
        this.leftSide = leftSide;
        this.hudIcon = hudIcon;
        this.sprite = sprite;
        // Flipped on the left side; on the right the sprite's right edge is set to x = 10,
        // overriding the x it was built with.
        sprite.setFlip(leftSide, false);
        if(!leftSide) {
            sprite.setX(10 - sprite.getWidth());
        }
        this.physicCircle = new PCircle(0, 0, sprite.getWidth()*0.5f, 0);
        this.bounds = bounds;
        this.info = new GameObjectInfo();
    }
    @Override
    public void draw(Renderer renderer) {
        if(sprite != null)
            sprite.draw(renderer.batch);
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
        physicCircle.pos.set(sprite.getX() + sprite.getWidth() * 0.5f, sprite.getY() + sprite.getHeight() * 0.5f);
        PCircle pc = csvoi.getCat().getPhysicCircle();
        // The pickup triggers when the circle centres are closer than the sum of the two radii.
        if(physicCircle.distanceTo(pc) < physicCircle.radious + pc.radious) {

            csvoi.getSoundManager().playMeow(2, 5, 8, 11);

            info.setToDelete(true);

            csvoi.addGameObject(new PoofAnimationObject(physicCircle.pos.x, physicCircle.pos.y, 2, csvoi.getSharedData().poofAtlas));



            // The first pickup starts the effect; a pickup while it is running extends it in the
            // else branch.
            if(!csvoi.getTimeoutHandler().has("PACKA")) {

                csvoi.getModifiers().stickyBounds = true;
                final Image img = csvoi.getPowerupManager().addImage(hudIcon);
                csvoi.getTimeoutHandler().add(new TimeoutReleaser("PACKA", powerupTime, new TimeoutEvent() {
                    @Override
                    public void fire() {
                        csvoi.getModifiers().stickyBounds = false;
                        csvoi.getPowerupManager().removeImage(img);
                    }
                }, new TimeoutEventProgress() {
                    @Override
                    public void fire(float percent, float start, float now) {
                        // Ends the effect early once the cat's centre is above the last platform:
                        // the modifier is turned off, the icon dropped and the timeout itself
                        // removed.
                        if(kocimietkaController.getLastPlatform() != null) {
                            if(csvoi.getCat().getPhysicCircle().pos.y > kocimietkaController.getLastPlatform().getBounds().getY()) {
                                info.setToDelete(true);
                                csvoi.getModifiers().stickyBounds = false;
                                csvoi.getPowerupManager().removeImage(img);
                                csvoi.getTimeoutHandler().remove("PACKA");
                            }
                        }
                        // The icon fades in over the first 4 seconds, e.g. 1 second in gives alpha
                        // 0.25.
                        float diff = now - start;
                        if(diff < 4) {
                            img.alpha = diff/4;
                        } else {
                            img.alpha = 1.0f;
                        }
                    }
                }));
            } else {
                // The cast holds because the "PACKA" entry is always added as a TimeoutReleaser
                // above; the running effect is lengthened by this pickup's duration and no second
                // icon is added.
                TimeoutReleaser o = (TimeoutReleaser) csvoi.getTimeoutHandler().get("PACKA");
                o.addTime(powerupTime);
            }
        }
    }

    @Override
    public void removeFromGame(CatStageViewObjectInterface csvoi) {
        csvoi.getGameObjectArray().remove(this);
    }
}
