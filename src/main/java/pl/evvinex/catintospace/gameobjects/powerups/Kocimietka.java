/*
 * A pickup that, when the cat's circle touches it, launches the cat upward until it passes a
 * target platform. The constructor hooks the platform's move and fade callbacks so the sprite and
 * bounds follow the platform. On contact, update works out a target height and may queue a
 * platform to be built there through the KocimietkaConstructorInterface. It also turns on the
 * psycho shader and looping music, disables the cat's physics circle and registers an update
 * releaser. That releaser forces the cat's velocity each tick, and restores the shader, physics
 * and music once the cat climbs past the last or the created platform.
 */
package pl.evvinex.catintospace.gameobjects.powerups;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.Sprite;

import pl.evvinex.Engine.TimeoutHandler.UpdateEvent;
import pl.evvinex.Engine.TimeoutHandler.UpdateReleaser;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.catintospace.Resources;
import pl.evvinex.catintospace.SoundCategory;
import pl.evvinex.catintospace.catstage.CatStageViewObjectInterface;
import pl.evvinex.catintospace.catstage.GameSoundManager;
import pl.evvinex.catintospace.gameobjects.base.Bounds;
import pl.evvinex.catintospace.gameobjects.base.GameObject;
import pl.evvinex.catintospace.gameobjects.base.GameObjectAwaited;
import pl.evvinex.catintospace.gameobjects.base.GameObjectBuildInterface;
import pl.evvinex.catintospace.gameobjects.base.GameObjectInfo;
import pl.evvinex.catintospace.gameobjects.base.ManipulateChildrenGameObjectsInterface;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.IPlatformChangedPowerup;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatform;
import pl.evvinex.catintospace.physics.PCircle;

public class Kocimietka implements GameObject {
    /**
     * Pickup handling in update runs only while this is 0.
     */
    int stan = 0;


    private Sprite sprite;
    /**
     * Set by the queued build callback and read by the release check; it stays null until that
     * build runs.
     */
    private pl.evvinex.catintospace.gameobjects.base.GameObject createdPlatform;
    private KocimietkaConstructorInterface kocimietkaController;
    private PCircle physicCircle;
    private Bounds bounds;
    private GameObjectInfo info;
    protected float fade = 1f;
    private Music music;

    public Kocimietka(Sprite sprite, Bounds bounds, Music music, KocimietkaConstructorInterface kocimietkaController, StaticPlatform staticPlatform) {
        staticPlatform.setOnPowerupPositionChange(new IPlatformChangedPowerup() {
            @Override
            public void fadeChanged(float fade) {
                Kocimietka.this.fade = fade;
            }

            @Override
            public void moved(float x, float y) {
                sprite.setPosition(sprite.getX() + x, sprite.getY() + y);
                Kocimietka.this.bounds.move(x, y);
            }
        });
        this.sprite = sprite;
        this.music = music;
        this.kocimietkaController = kocimietkaController;
        sprite.setFlip(true, false);
        physicCircle = new PCircle(0, 0, sprite.getWidth() * 0.5f, 0);
        this.bounds = bounds;
        this.info = new GameObjectInfo();
    }

    /**
     * Launch height added to the pickup's Y: level 0 gives 40 and level 5 gives 5/5*40+40 = 80.
     */
    public float powerupDistance = (Resources.instance().getMain().profileSave.upgrades.upgradeLongerPowerup.getActiveLevel() / 5.0f) * 40.0f + 40.0f;

    @Override
    public void draw(Renderer renderer) {
        if (sprite != null)
            sprite.draw(renderer.batch, fade);
    }

    @Override
    public void addToGame(CatStageViewObjectInterface csvoi) {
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
        if (stan == 0) {
            PCircle catCircle = controller.getCat().getPhysicCircle();

            physicCircle.pos.set(this.sprite.getX() + this.sprite.getWidth() * 0.5f, this.sprite.getY() + this.sprite.getHeight() * 0.5f);
            if (this.physicCircle.distanceTo(catCircle) < this.physicCircle.radious + catCircle.radious) {
                GameSoundManager sm = controller.getSoundManager();
                sm.playMeow(2, 5, 8, 11);


                float addDistance = powerupDistance;

                float newDistance = this.sprite.getY() + addDistance;

                // In game mode 1 the target is capped one unit under the last platform. From Y 10
                // with distance 40 the target is 50, but a last platform at 30 lowers it to 29.
                if (kocimietkaController.getGameModeID() == 1) {
                    float prevDist = kocimietkaController.getLastPlatformY();
                    if (newDistance > prevDist) {
                        newDistance = prevDist - 1.0f;
                    }
                }
                // Music starts before looping is set, and only the releaser below stops it, once
                // the climb ends.
                Resources.instance().getMain().soundManager.playMusic(music, SoundCategory.SOUND_EFFECT);
                music.setLooping(true);

                // A platform is queued only in game mode 2 or when there is no last platform;
                // otherwise the release waits for the cat to pass the existing last platform.
                if (kocimietkaController.getGameModeID() == 2 || kocimietkaController.getLastPlatform() == null)
                    kocimietkaController.getObjectsToBeBuild().add(
                            new GameObjectAwaited(
                                    newDistance,
                                    0.0f,
                                    new GameObjectBuildInterface() {
                                        @Override
                                        public int getObjectType() {
                                            return 0;
                                        }

                                        @Override
                                        public int getPlacementType() {
                                            return 0;
                                        }

                                        @Override
                                        public void build(float toX, float toY) {
                                            // The new platform is centred on the cat's current X
                                            // at the height the awaited object supplies, and is
                                            // added to the stage at once.
                                            createdPlatform = kocimietkaController.getPlatformPreparator().build(controller.getCat().getPhysicCircle().pos.x - kocimietkaController.getPlatformPreparator().getWidth() * .5f, toY);
                                            createdPlatform.addToGame(controller);
                                        }
                                    }
                            )
                    );
                // The shader, nepeta flag and disabled physics circle set here are undone only by
                // the releaser below.
                controller.getShaderManager().setPsychoShaderEnabled(true);
                controller.getCat().setNepetaActived(true);
                controller.getCat().getPhysicCircle().active = false;
                info.setToDelete(true);
                // A second pickup during an active boost adds no second releaser, but still
                // re-enables the effects and may queue another platform.
                if (!controller.getTimeoutHandler().has("KOCIMIETKA_UPDATE")) {
                    controller.getTimeoutHandler().add(new UpdateReleaser("KOCIMIETKA_UPDATE", new UpdateEvent() {
                        @Override
                        public boolean update(float v) {
                            // Velocity is reset every tick to straight up at 15, overriding any
                            // other change made to it.
                            controller.getCat().getPhysicCircle().velocity.x = 0;
                            controller.getCat().getPhysicCircle().velocity.y = 15;
                            boolean finished = false;

                            // The last platform is checked first, against its bounds Y; the
                            // created platform is checked against its Y plus height, so the cat
                            // must clear it fully.
                            if (kocimietkaController.getLastPlatform() != null
                                    && controller.getCat().getPhysicCircle().pos.y > kocimietkaController.getLastPlatform().getBounds().getY()) {
                                finished = true;
                                info.setToDelete(true);

                                controller.getCat().setNepetaActived(false);
                                controller.getCat().getPhysicCircle().active = true;
                                controller.getShaderManager().setPsychoShaderEnabled(false);
                            } else if (createdPlatform != null
                                    && controller.getCat().getPhysicCircle().pos.y > createdPlatform.getBounds().getY()
                                    + createdPlatform.getBounds().getHeight()) {
                                finished = true;
                                info.setToDelete(true);

                                controller.getCat().setNepetaActived(false);
                                controller.getCat().getPhysicCircle().active = true;
                                controller.getShaderManager().setPsychoShaderEnabled(false);
                            }
                            if (finished)
                                Resources.instance().getMain().soundManager.stopMusic(music);
                            // Returning true tells the timeout handler that the boost is finished.
                            return finished;
                        }
                    }));
                }
            }
        } else {
            int stan = this.stan;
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
