/*
 * Runs a powerup that waits until the cat climbs above its start height, then rises from the
 * bottom of the camera view and pulls the StaticPlatforms below the view's top edge downwards. Its
 * stage is held in activated: 0 waiting, 1 rising over a 5 second "ODKURZACZ-START" timeout, 2
 * pulling, 3 sinking over a 1 second "ODKURZACZ-END" timeout, 4 flagged for deletion. The timeout
 * callbacks move it between stages and write activatedPercent, which update turns into the
 * sprite's height. setTimeout reads the controller field, which only addToGame assigns, so
 * addToGame must run before the start timeout fires.
 */
package pl.evvinex.catintospace.gameobjects.powerups;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pl.evvinex.Engine.TimeoutHandler.TimeoutEvent;
import pl.evvinex.Engine.TimeoutHandler.TimeoutEventProgress;
import pl.evvinex.Engine.TimeoutHandler.TimeoutReleaser;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngineElements.Image;
import pl.evvinex.catintospace.Resources;
import pl.evvinex.catintospace.SoundCategory;
import pl.evvinex.catintospace.SoundID;
import pl.evvinex.catintospace.catstage.CatStageViewObjectInterface;
import pl.evvinex.catintospace.gameobjects.base.Bounds;
import pl.evvinex.catintospace.gameobjects.base.GameObject;
import pl.evvinex.catintospace.gameobjects.base.GameObjectInfo;
import pl.evvinex.catintospace.gameobjects.base.ManipulateChildrenGameObjectsInterface;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatform;

public class Odkurzacz implements GameObject {
    private GameObjectInfo info;
    private Bounds bounds;
    private Sprite sprite;
    /**
     * When true, stage 2 never schedules its main timeout, so the object stays in the pulling
     * stage with no end driven from here.
     */
    private boolean infinity;
    private TextureRegion hudIconTex;

    /**
     * Optional; when set, it supplies the pull amount for each update instead of force.
     */
    private OdkurzaczOnUpdateListener lst;
    private float time;
    private CatStageViewObjectInterface controller;
    private Image img;
    private float force;

    private int activated;
    /**
     * Progress from 0 to 1 of whichever timeout is running, written by that timeout's progress
     * callback and read by update to slide the sprite.
     */
    protected float activatedPercent;
    /**
     * Start height, kept because bounds is later pinned to the camera; it is passed to the
     * listener as firstY.
     */
    private float firstY;
    private Sound startSound, endSound, loopSound;
    /**
     * Holds the ID of the start sound first and of the loop once it starts, so the sound playing
     * at that moment can be stopped.
     */
    private SoundID loopSoundID;
    /**
     * Guards the switch to the loop sound so it happens once per activation.
     */
    private boolean soundActived;

    public Odkurzacz(Sprite sprite, Bounds bounds, boolean infinity,
                     float force,
                     float time, OdkurzaczOnUpdateListener lst,
                     TextureRegion hudIconTex, Sound startSound, Sound loopSound, Sound endSound){
        this.sprite = sprite;
        this.startSound = startSound;
        this.loopSound = loopSound;
        this.endSound = endSound;
        this.bounds = bounds;
        this.infinity = infinity;
        this.lst = lst;
        this.time = time;
        this.force = force;
        this.info = new GameObjectInfo();
        this.firstY = bounds.getY();
        this.hudIconTex = hudIconTex;
    }
    @Override
    public void draw(Renderer renderer) {
        if(sprite != null) {
            // Nothing is drawn while waiting.
            if(activated > 0) {
                sprite.draw(renderer.batch);
            }
        }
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

        if(activated == 0) {
            if(csvoi.getCat().getPhysicCircle().pos.y > bounds.getY()) {
                System.out.println("ODKURZACZ START");
            }
        }
        if(activated == 0) {
            // Starts only when the cat is above the start height and none of the three timeouts
            // exists, so a second instance waits until an earlier one has finished; the check
            // repeats on every update.
            if(csvoi.getCat().getPhysicCircle().pos.y > bounds.getY() && !csvoi.getTimeoutHandler().has("ODKURZACZ-START", "ODKURZACZ", "ODKURZACZ-END")) {
                loopSoundID = Resources.instance().getMain().soundManager.playSound(startSound, SoundCategory.SOUND_EFFECT, 0.5f);
                soundActived = false;

                img = csvoi.getPowerupManager().addImage(hudIconTex);
                activated = 1;
                    // After 5 seconds the pull stage begins and setTimeout(1) schedules the main
                    // timeout.
                    csvoi.getTimeoutHandler().add(new TimeoutReleaser("ODKURZACZ-START", 5.0f, new TimeoutEvent() {
                        @Override
                        public void fire() {
                            activated = 2;
                            setTimeout(1);
                        }
                    }, new TimeoutEventProgress() {
                        @Override
                        public void fire(float percent, float start, float now) {
                            // After 20% of the rise, which is 1 of its 5 seconds, the start sound
                            // gives way to the looping sound.
                            if(percent > 0.2f && !soundActived) {
                                if(loopSound != null)
                                    startSound.stop(loopSoundID.getId());
                                loopSoundID = Resources.instance().getMain().soundManager.loopSound(loopSound, SoundCategory.SOUND_EFFECT, 0.5f);
                                soundActived = true;
                            }
                            activatedPercent = percent;
                        }
                    }));
            }
        }

        Bounds bnds = csvoi.getLastCameraBounds();
        if(activated > 0) {
            // Once active, the bounds follow the camera's bottom edge instead of the start height.
            bounds.setY(bnds.getY());
        }

        if(activated == 1) {

            // x = 5 - width/2 centres the sprite on x = 5; y slides from one sprite height below
            // the camera bottom up to 60% of the sprite showing, e.g. at activatedPercent 0.5 the
            // top sits 0.3 heights above the camera bottom.
            sprite.setPosition(5 - sprite.getWidth()*0.5f, bnds.getY() - sprite.getHeight() + sprite.getHeight() * activatedPercent * 0.6f);
        }

        if(activated == 2) {
            sprite.setPosition(5 - sprite.getWidth()*0.5f, bnds.getY() - sprite.getHeight() + sprite.getHeight()*0.6f);



            // Each StaticPlatform is pulled down by an amount scaled by 1 - rY, where rY is its
            // height above the camera bottom as a fraction of the view height.
            for(int i = 0;i < csvoi.getGameObjectArray().size(); i++) {
                if(csvoi.getGameObjectArray().get(i) instanceof StaticPlatform) {
                    StaticPlatform platform = ((StaticPlatform) csvoi.getGameObjectArray().get(i));
                    float rY = ((platform.getBounds().getY() - bnds.getY()) / bnds.getHeight());

                    // Platforms at or above the top edge are left alone; e.g. with force 0.05 one
                    // halfway up (rY 0.5) moves down 0.025 per update, one at the bottom edge
                    // 0.05, and one below it (negative rY) more than 0.05.
                    if(rY < 1.0f) {
                        if(lst != null)
                            platform.move(0, -lst.getFallingSpeed(firstY, csvoi.getCat().getPhysicCircle().pos.y, csvoi) * (1.0f-rY));
                        else {

                            platform.move(0, -this.force * (1.0f-rY));
                        }
                    }
                }
            }
        }
        if(activated == 3) {

            // Reverse of the rise: as the end timeout goes from 0 to 1 the sprite sinks back below
            // the camera bottom.
            sprite.setPosition(5 - sprite.getWidth()*0.5f, bnds.getY() - sprite.getHeight() + sprite.getHeight() * (1.0f-activatedPercent) * 0.6f);
        }
    }

    // 1 - główny czas działania, 2 - animacja chowania
    protected void setTimeout(final int akcja) {
        // Action 1 starts the main timeout of length time unless infinity is set; action 2 starts
        // the 1 second hide.
        if(akcja == 1) {
            if(!infinity) {
                controller.getTimeoutHandler().add(new TimeoutReleaser("ODKURZACZ", time, new TimeoutEvent() {
                    @Override
                    public void fire() {
                        // Ending: stop the loop, play the end sound, drop the HUD icon, then start
                        // the hide timeout and switch to stage 3.
                        if(loopSound != null)
                            loopSound.stop(loopSoundID.getId());
                        Resources.instance().getMain().soundManager.playSound(endSound, SoundCategory.SOUND_EFFECT, 0.5f);
                        controller.getPowerupManager().removeImage(img);
                        setTimeout(2);
                        activated = 3;
                    }
                }, new TimeoutEventProgress() {
                    @Override
                    public void fire(float percent, float start, float now) {
                        activatedPercent = percent;
                        // The HUD icon fades in over the first 4 seconds of the main timeout, e.g.
                        // 2 seconds in gives alpha 0.5.
                        float diff = now - start;
                        if(diff < 4) {
                            img.alpha = diff/4;
                        } else {
                            img.alpha = 1.0f;
                        }
                    }
                }));
            }
        }
        if(akcja == 2) {
            controller.getTimeoutHandler().add(new TimeoutReleaser("ODKURZACZ-END", 1.0f, new TimeoutEvent() {
                @Override
                public void fire() {
                    // After the hide the object is flagged for deletion; stage 4 matches none of
                    // update's sprite positioning branches.
                    info.setToDelete(true);
                    activated = 4;
                }
            }, new TimeoutEventProgress() {
                @Override
                public void fire(float percent, float start, float now) {
                    activatedPercent = percent;
                }
            }));
        }
    }

    @Override
    public void removeFromGame(CatStageViewObjectInterface csvoi) {
        csvoi.getGameObjectArray().remove(this);
    }
}
