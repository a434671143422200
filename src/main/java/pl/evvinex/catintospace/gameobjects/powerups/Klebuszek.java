/*
 * A collectible that bobs above a platform and, once the cat's circle touches it, starts or
 * extends a timed effect that sets the jumpWayDraw modifier and shows a HUD icon. The constructor
 * hooks the platform's move and fade callbacks so the sprite, the bounds and the bob base follow
 * the platform. Each update recomputes the bob height, moves the bounds by the same delta, then
 * tests overlap with the cat. On contact it arms or lengthens the KLEBUSZEK timeout, flags itself
 * for deletion and spawns a poof.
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
import pl.evvinex.catintospace.catstage.GameSoundManager;
import pl.evvinex.catintospace.gameobjects.base.Bounds;
import pl.evvinex.catintospace.gameobjects.base.GameObject;
import pl.evvinex.catintospace.gameobjects.base.GameObjectInfo;
import pl.evvinex.catintospace.gameobjects.base.ManipulateChildrenGameObjectsInterface;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.IPlatformChangedPowerup;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatform;
import pl.evvinex.catintospace.physics.PCircle;

public class Klebuszek implements GameObject {
    private Sprite sprite;
    private TextureRegion hudIcon;
    private CatStageViewObjectInterface controller;

    /**
     * Represents an objects available to catch
     */

    float flyHeight = 4.0f;
    /**
     * Counts from 0 up to frames inclusive, then wraps back to 0.
     */
    int frame;
    int frames = 300;
    float flyDownPosition;
    protected float fade = 1.0f;



    private PCircle physicCircle;
    private Bounds bounds;
    private GameObjectInfo info;

    public Klebuszek(Sprite sprite, TextureRegion hudIcon, Bounds bounds, StaticPlatform staticPlatform) {
        staticPlatform.setOnPowerupPositionChange(new IPlatformChangedPowerup() {
            @Override
            public void fadeChanged(float fade) {
                Klebuszek.this.fade = fade;
            }

            @Override
            public void moved(float x, float y) {
                sprite.setPosition(sprite.getX() + x, sprite.getY() + y);
                Klebuszek.this.bounds.move(x, y);
                // Shifting the bob base as well keeps the next update from pulling the sprite back
                // to the platform's old height.
                Klebuszek.this.flyDownPosition += y;
            }
        });
        this.sprite = sprite;
        this.hudIcon = hudIcon;
        this.flyDownPosition = sprite.getY();
        sprite.setFlip(true, false);
        // Radius is half the sprite width; the centre is placed in update before each test.
        physicCircle = new PCircle(0, 0, sprite.getWidth() * 0.5f, 0);
        this.bounds = bounds;
        this.info = new GameObjectInfo();
    }

    /**
     * Level 0 gives 17 and level 5 gives 5/5*17+17 = 34, in the timeout handler's units.
     */
    public float powerupTime = (Resources.instance().getMain().profileSave.upgrades.upgradeLongerPowerup.getActiveLevel() / 5.0f) * 17.0f + 17.0f;

    @Override
    public void draw(Renderer renderer) {
        if (sprite != null)
            sprite.draw(renderer.batch, fade);
    }

    @Override
    public void addToGame(CatStageViewObjectInterface catStageViewObjectInterface) {
        this.controller = catStageViewObjectInterface;
        catStageViewObjectInterface.addGameObject(this);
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
        frame++;
        if (frame > frames)
            frame = 0;
        // progres spans 0 to 2: the first half rises by flyHeight and the second falls back. Frame
        // 75 gives 0.5, and smoothstep of 0.5 is 0.5, so the sprite sits at base plus 2; frame 225
        // gives 1.5 and likewise base plus 2.
        float progres = (float) frame / (float) frames;
        progres *= 2;
        float newPost = 0;

        if (progres <= 1.0f) {
            newPost = flyDownPosition + flyHeight * smoothstep(progres);
        } else {
            newPost = flyDownPosition + flyHeight - flyHeight * smoothstep(progres - 1.0f);
        }

        // The delta is read before setY, so the bounds shift by exactly the sprite's movement.
        float deltaMovement = (newPost - sprite.getY());
        bounds.move(0, deltaMovement);

        sprite.setY(newPost);

        physicCircle.pos.set(this.sprite.getX() + this.sprite.getWidth() * 0.5f, this.sprite.getY() + this.sprite.getHeight() * 0.5f);
        PCircle catCircle = controller.getCat().getPhysicCircle();
        // Overlap means the centres are closer than the two radii together.
        if (this.physicCircle.distanceTo(catCircle) < this.physicCircle.radious + catCircle.radious) {
            GameSoundManager sm = controller.getSoundManager();
            sm.playMeow(2, 5, 8, 11);
            // A repeat pickup while the timeout runs only adds time, so there is one icon and one
            // release.
            if (!controller.getTimeoutHandler().has("KLEBUSZEK")) {
                controller.getModifiers().jumpWayDraw = true;
                final Image img = controller.getPowerupManager().addImage(hudIcon);
                controller.getTimeoutHandler().add(new TimeoutReleaser("KLEBUSZEK", powerupTime, new TimeoutEvent() {
                    @Override
                    public void fire() {
                        controller.getPowerupManager().removeImage(img);
                        controller.getModifiers().jumpWayDraw = false;
                    }
                }, new TimeoutEventProgress() {
                    // Fades the icon over the last 4 units: when v2 minus v1 is 2, the alpha is
                    // 0.5.
                    @Override
                    public void fire(float v, float v1, float v2) {
                        System.out.println("CT "+v1+" "+v2);
                        float toIssue = (v2-v1);
                        if (toIssue < 4.0f)
                            img.alpha = toIssue / 4.0f;
                        else img.alpha = 1.0f;
                    }
                }) {
                });
            } else {
                TimeoutReleaser t = (TimeoutReleaser) controller.getTimeoutHandler().get("KLEBUSZEK");
                t.addTime(powerupTime);
            }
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

    /**
     * Cubic ease 3x^2 - 2x^3: 0 maps to 0, 0.5 to 0.5 and 1 to 1.
     */
    public float smoothstep(float x) {
        return x * x * (3 - 2 * x);

    }
}
