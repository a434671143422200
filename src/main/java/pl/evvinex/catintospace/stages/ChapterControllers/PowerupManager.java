/*
 * Loads the textures, atlas, sounds and music for a set of collectible items and a bee mob, then
 * turns them into builder objects that a game controller calls to place those objects in the game.
 * Callers queue the assets with startLoading, let the AssetManager finish, then call stopLoading,
 * which fetches each asset into a field and calls prepareAfterLoading to wrap them in preparators
 * and the public build-interface fields; until then those fields stay null. Most builders spawn a
 * randomly chosen bonus platform at the requested height and set their item on top of it, while a
 * few place their object by height alone. The controller passed in supplies platform preparators,
 * pending platform objects and game state, and the view supplies the object controller that every
 * built object is added to.
 */
package pl.evvinex.catintospace.stages.ChapterControllers;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import pl.evvinex.catintospace.Resources;
import pl.evvinex.catintospace.catstage.CatStageViewInterface;
import pl.evvinex.catintospace.gameobjects.base.GameObjectAwaited;
import pl.evvinex.catintospace.gameobjects.base.GameObjectBuildInterface;
import pl.evvinex.catintospace.gameobjects.base.GameObjectBuilder;
import pl.evvinex.catintospace.gameobjects.mobs.BeePreparator;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatform;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatformPreparator;
import pl.evvinex.catintospace.gameobjects.powerups.BallonPreparator;
import pl.evvinex.catintospace.gameobjects.powerups.DeszczykPreparator;
import pl.evvinex.catintospace.gameobjects.powerups.KlebuszekPreparator;
import pl.evvinex.catintospace.gameobjects.powerups.KocimietkaConstructorInterface;
import pl.evvinex.catintospace.gameobjects.powerups.KocimietkaPreparator;
import pl.evvinex.catintospace.gameobjects.powerups.MyszPreparator;
import pl.evvinex.catintospace.gameobjects.powerups.OdkurzaczPreparator;
import pl.evvinex.catintospace.gameobjects.powerups.OgorPreparator;
import pl.evvinex.catintospace.gameobjects.powerups.PackaPreparator;
import pl.evvinex.catintospace.gameobjects.powerups.PawPreparator;
import pl.evvinex.catintospace.gameobjects.powerups.SuszarkaPreparator;
import pl.evvinex.catintospace.gameobjects.powerups.TrabkaPreparator;

/**
 * Holds one GameObjectBuilder per item kind in public fields, so a chapter controller can pick a
 * field and call build(x, y) without knowing how the object or its platform is made.
 */
public class PowerupManager {
    /**
     * Queried at build time rather than at preparation time, so every builder and the kocimietka
     * adapter see the controller's current platform list, height and last platform.
     */
    private GameControllerWithPowerupsInterface ngc;

    /**
     * Assigned in prepareAfterLoading like the item builders, so it is null until stopLoading has
     * run.
     */
    public GameObjectBuildInterface beeBuildInterface;
    /**
     * Never set by the loading methods; it holds whatever builder was last passed to setMainMob,
     * or null if none was.
     */
    public GameObjectBuilder mainMobBuildInterface;

    /**
     * This and the asset fields below are written only by stopLoading and read only by
     * prepareAfterLoading; each pairs with one path queued in startLoading.
     */
    private TextureAtlas beeAtlas;
    private Texture ogorText;
    private Texture pawText;
    private Texture ballonText;
    private Texture pawHudTex;
    private Sound ballonSound;
    private Texture kocimietkaText;
    private Music kocimietkaMusic;
    private Texture odkurzaczTex;
    private Sound vacuumSoundStart;
    private Sound vacuumSoundLoop;
    private Sound vacuumSoundEnd;
    private Texture suszarkaTex1;
    private Texture suszarkaTex2;
    private Texture suszarkaTex3;
    private Sound hairdryerSound;
    private Texture trabkaTex1;
    private Texture trabkaTex2;
    private Sound trabkaSound;
    private Texture packaTex;
    Texture klebuszekTex;
    private Texture myszTex;
    private Texture deszczykTex1;
    private Texture deszczykTex2;
    private Texture deszczykTex3;
    private Texture deszczykHudTex;
    private Texture klebuszekHudTex;
    private Texture packaHudTex;
    private Texture odkurzaczHudTex;
    private Sound rainSound;
    private Sound reviveSound;

    public GameObjectBuildInterface ogorBuildInterface;
    public GameObjectBuildInterface ballonBuildInterface;
    public GameObjectBuildInterface kocimietkaBuildInterface;
    /**
     * Kept in a public field, unlike the other preparators, which exist only as locals captured by
     * their builders.
     */
    public OdkurzaczPreparator odkurzaczPreparator;
    public GameObjectBuildInterface odkurzaczBuildInterface;
    public GameObjectBuildInterface packaBuildInterface;
    public GameObjectBuildInterface suszarkaBuildInterface;
    public GameObjectBuildInterface trabkaBuildInterface;
    public GameObjectBuildInterface pawBuildInterface;
    public GameObjectBuildInterface klebuszekBuildInterface;
    public GameObjectBuildInterface myszBuildInterface;
    public GameObjectBuildInterface deszczykBuildInterface;

    /**
     * Source of the object controller that every built platform and item is added to.
     */
    private CatStageViewInterface viewInstance;

    /**
     * Must run after stopLoading, because it reads every asset field that stopLoading fills. Each
     * call creates fresh preparators and replaces all builder fields, so objects built earlier
     * keep the preparators they were made from.
     */
    public void prepareAfterLoading()
    {
        // The local preparators are final and captured by the anonymous builders below, so they
        // stay alive as long as those builders do.
        final BeePreparator beePrep = new BeePreparator(beeAtlas);

        TextureRegion ogorRegion = new TextureRegion(ogorText);
        final OgorPreparator ogorPreparator = new OgorPreparator(ogorRegion);

        TextureRegion ballonRegion = new TextureRegion(ballonText);
        final BallonPreparator ballonPreparator = new BallonPreparator(ballonRegion, ballonSound);

        TextureRegion kocimietkaRegion = new TextureRegion(kocimietkaText);
        // Adapter that gives the kocimietka and packa preparators live access to the controller:
        // each method forwards to ngc on every call instead of caching a value.
        KocimietkaConstructorInterface kocimietkaConstructor = new KocimietkaConstructorInterface() {
            @Override
            public ArrayList<GameObjectAwaited> getObjectsToBeBuild() {
                // Returns the controller's own list, not a copy made here, so items added through
                // it go to the controller's queue of platforms still to be built.
                return ngc.getPlatformObjectsToBeBuildLater();
            }

            @Override
            public StaticPlatformPreparator getPlatformPreparator() {
                // Picks a uniformly random entry from the bonus-platform preparator list and casts
                // it; the list must hold at least one element for a valid index, and every element
                // must be a StaticPlatformPreparator.
                return (StaticPlatformPreparator) ngc.getPlatformWithBonusPreparators().get(Resources.instance().getRandom().nextInt(ngc.getPlatformWithBonusPreparators().size()));
            }

            @Override
            public float getLastPlatformY() {
                return ngc.getMaxY();
            }

            @Override
            public StaticPlatform getLastPlatform() {
                return ngc.getLastPlatform();
            }

            @Override
            public int getGameModeID() {
                return ngc.getGameModeID();
            }
        };
        final KocimietkaPreparator kocimietkaPreparator = new KocimietkaPreparator(kocimietkaMusic, kocimietkaRegion, kocimietkaConstructor);

        // The three hairdryer frames go in a fixed order; index 0 to 2 follow the numbered asset
        // files, and the preparator receives the array in that order.
        TextureRegion[] suszarkaRegions = new TextureRegion[3];
        suszarkaRegions[0] = new TextureRegion(suszarkaTex1);
        suszarkaRegions[1] = new TextureRegion(suszarkaTex2);
        suszarkaRegions[2] = new TextureRegion(suszarkaTex3);

        final SuszarkaPreparator suszarkaPreparator = new SuszarkaPreparator(suszarkaRegions, hairdryerSound);

        // Two trumpet frames, ordered to match the numbered asset files.
        TextureRegion[] trabkaRegions = new TextureRegion[2];
        trabkaRegions[0] = new TextureRegion(trabkaTex1);
        trabkaRegions[1] = new TextureRegion(trabkaTex2);
        final TrabkaPreparator trabkaPreparator = new TrabkaPreparator(trabkaSound, trabkaRegions);

        // Shares the same adapter instance as the kocimietka preparator, so both read the same
        // live controller state.
        final PackaPreparator packaPreparator = new PackaPreparator(new TextureRegion(packaTex), new TextureRegion(packaHudTex), kocimietkaConstructor);

        final PawPreparator pawPreparator = new PawPreparator(new TextureRegion(pawText), new TextureRegion(pawHudTex), reviveSound);

        final KlebuszekPreparator klebuszekPreparator = new KlebuszekPreparator(new TextureRegion(klebuszekTex), new TextureRegion(klebuszekHudTex));

        final MyszPreparator myszPreparator = new MyszPreparator(new TextureRegion(myszTex));

        // Three rain frames in file order, passed with a separate HUD icon region.
        TextureRegion[] deszczykRegions = new TextureRegion[3];
        deszczykRegions[0] = new TextureRegion(deszczykTex1);
        deszczykRegions[1] = new TextureRegion(deszczykTex2);
        deszczykRegions[2] = new TextureRegion(deszczykTex3);

        final DeszczykPreparator deszczykPreparator = new DeszczykPreparator(deszczykRegions, new TextureRegion(deszczykHudTex), rainSound);

        // Assigned to the field rather than a local, so code outside this method can reach the
        // same preparator the vacuum builder uses.
        odkurzaczPreparator = new OdkurzaczPreparator(new TextureRegion(odkurzaczTex), new TextureRegion(odkurzaczHudTex), vacuumSoundStart, vacuumSoundLoop, vacuumSoundEnd);

        // Spawns a random bonus platform at height y, then a balloon on it; the x argument is
        // ignored because the platform chooses its own x.
        ballonBuildInterface = new GameObjectBuilder(3, 0) {
            @Override
            public void build(float x, float y) {
                // Chosen anew on every build call, so consecutive balloons can sit on different
                // platform kinds.
                StaticPlatformPreparator plat = (StaticPlatformPreparator) ngc.getPlatformWithBonusPreparators().get(Resources.instance().getRandom().nextInt(ngc.getPlatformWithBonusPreparators().size()));
                // The horizontal position comes from the preparator's own random x, not from the x
                // passed to build.
                final StaticPlatform platform = plat.build(plat.getRandomX(), y);
                // The platform is added to the game before the item, and the item is built with a
                // reference to it.
                platform.addToGame(viewInstance.getObjectControllerInterface());
                // The item's x is drawn between 5% of the platform width from its left edge and
                // 95% of the width minus the width reported by myszPreparator. Example: platform
                // at x 100 with width 200 and a reported width of 30 gives min 110 and max 100 +
                // (190 - 30) = 260.
                float min = platform.getBounds().getX() + platform.getBounds().getWidth() * 0.05f ;
                // If 90% of the platform width is less than the reported width, max falls below
                // min and the drawn value lands between them in reverse order.
                float max = platform.getBounds().getX() + (platform.getBounds().getWidth() * 0.95f - myszPreparator.getWidth());
                // Math.random returns a value in [0, 1), so x lies in [min, max); y plus the
                // platform height sets the item at the top of the platform's bounds.
                ballonPreparator.build((float)(min + Math.random() * (max - min)), y + platform.getBounds().getHeight(), platform).addToGame(viewInstance.getObjectControllerInterface());
            }
        };

        // Same platform-then-item steps as the balloon builder, placing the object built by
        // ogorPreparator.
        ogorBuildInterface = new GameObjectBuilder(3, 0) {
            @Override
            public void build(float x, float y) {
                StaticPlatformPreparator plat = (StaticPlatformPreparator) ngc.getPlatformWithBonusPreparators().get(Resources.instance().getRandom().nextInt(ngc.getPlatformWithBonusPreparators().size()));
                final StaticPlatform platform = plat.build(plat.getRandomX(), y);
                platform.addToGame(viewInstance.getObjectControllerInterface());
                float min = platform.getBounds().getX() + platform.getBounds().getWidth() * 0.05f ;
                float max = platform.getBounds().getX() + (platform.getBounds().getWidth() * 0.95f - myszPreparator.getWidth());
                ogorPreparator.build((float)(min + Math.random() * (max - min)), y + platform.getBounds().getHeight(), platform).addToGame(viewInstance.getObjectControllerInterface());
            }
        };

        // Same platform-then-item steps, placing the object from kocimietkaPreparator, which also
        // holds the live controller adapter.
        kocimietkaBuildInterface = new GameObjectBuilder(2, 0) {
            @Override
            public void build(float x, float y) {
                StaticPlatformPreparator plat = (StaticPlatformPreparator) ngc.getPlatformWithBonusPreparators().get(Resources.instance().getRandom().nextInt(ngc.getPlatformWithBonusPreparators().size()));
                final StaticPlatform platform = plat.build(plat.getRandomX(), y);
                platform.addToGame(viewInstance.getObjectControllerInterface());
                float min = platform.getBounds().getX() + platform.getBounds().getWidth() * 0.05f ;
                float max = platform.getBounds().getX() + (platform.getBounds().getWidth() * 0.95f - myszPreparator.getWidth());
                kocimietkaPreparator.build((float)(min + Math.random() * (max - min)), y + platform.getBounds().getHeight(), platform).addToGame(viewInstance.getObjectControllerInterface());
            }
        };

        // Same platform-then-item steps, placing the object from trabkaPreparator.
        trabkaBuildInterface = new GameObjectBuilder(3, 0) {
            @Override
            public void build(float x, float y) {
                StaticPlatformPreparator plat = (StaticPlatformPreparator) ngc.getPlatformWithBonusPreparators().get(Resources.instance().getRandom().nextInt(ngc.getPlatformWithBonusPreparators().size()));
                final StaticPlatform platform = plat.build(plat.getRandomX(), y);
                platform.addToGame(viewInstance.getObjectControllerInterface());
                float min = platform.getBounds().getX() + platform.getBounds().getWidth() * 0.05f ;
                float max = platform.getBounds().getX() + (platform.getBounds().getWidth() * 0.95f - myszPreparator.getWidth());
                trabkaPreparator.build((float)(min + Math.random() * (max - min)), y + platform.getBounds().getHeight(), platform).addToGame(viewInstance.getObjectControllerInterface());
            }
        };

        // Same platform-then-item steps, placing the object from pawPreparator.
        pawBuildInterface = new GameObjectBuilder(2, 0) {
            @Override
            public void build(float x, float y) {
                StaticPlatformPreparator plat = (StaticPlatformPreparator) ngc.getPlatformWithBonusPreparators().get(Resources.instance().getRandom().nextInt(ngc.getPlatformWithBonusPreparators().size()));
                final StaticPlatform platform = plat.build(plat.getRandomX(), y);
                platform.addToGame(viewInstance.getObjectControllerInterface());
                float min = platform.getBounds().getX() + platform.getBounds().getWidth() * 0.05f ;
                float max = platform.getBounds().getX() + (platform.getBounds().getWidth() * 0.95f - myszPreparator.getWidth());
                pawPreparator.build((float)(min + Math.random() * (max - min)), y + platform.getBounds().getHeight(), platform).addToGame(viewInstance.getObjectControllerInterface());
            }
        };

        // Same platform-then-item steps, placing the object from klebuszekPreparator.
        klebuszekBuildInterface = new GameObjectBuilder(2, 0) {
            @Override
            public void build(float x, float y) {
                StaticPlatformPreparator plat = (StaticPlatformPreparator) ngc.getPlatformWithBonusPreparators().get(Resources.instance().getRandom().nextInt(ngc.getPlatformWithBonusPreparators().size()));
                final StaticPlatform platform = plat.build(plat.getRandomX(), y);
                platform.addToGame(viewInstance.getObjectControllerInterface());
                float min = platform.getBounds().getX() + platform.getBounds().getWidth() * 0.05f ;
                float max = platform.getBounds().getX() + (platform.getBounds().getWidth() * 0.95f - myszPreparator.getWidth());
                klebuszekPreparator.build((float)(min + Math.random() * (max - min)), y + platform.getBounds().getHeight(), platform).addToGame(viewInstance.getObjectControllerInterface());
            }
        };

        // Same platform-then-item steps, placing the object from myszPreparator, whose width also
        // bounds the x range in every other platform builder.
        myszBuildInterface = new GameObjectBuilder(2, 0) {
            @Override
            public void build(float x, float y) {
                StaticPlatformPreparator plat = (StaticPlatformPreparator) ngc.getPlatformWithBonusPreparators().get(Resources.instance().getRandom().nextInt(ngc.getPlatformWithBonusPreparators().size()));
                final StaticPlatform platform = plat.build(plat.getRandomX(), y);
                platform.addToGame(viewInstance.getObjectControllerInterface());
                float min = platform.getBounds().getX() + platform.getBounds().getWidth() * 0.05f ;
                float max = platform.getBounds().getX() + (platform.getBounds().getWidth() * 0.95f - myszPreparator.getWidth());
                myszPreparator.build((float)(min + Math.random() * (max - min)), y + platform.getBounds().getHeight(), platform).addToGame(viewInstance.getObjectControllerInterface());
            }
        };

        // Spawns a platform the same way, but the rain object is built from the position alone.
        deszczykBuildInterface = new GameObjectBuilder(3, 0) {
            @Override
            public void build(float x, float y) {
                StaticPlatformPreparator plat = (StaticPlatformPreparator) ngc.getPlatformWithBonusPreparators().get(Resources.instance().getRandom().nextInt(ngc.getPlatformWithBonusPreparators().size()));
                final StaticPlatform platform = plat.build(plat.getRandomX(), y);
                platform.addToGame(viewInstance.getObjectControllerInterface());
                float min = platform.getBounds().getX() + platform.getBounds().getWidth() * 0.05f ;
                float max = platform.getBounds().getX() + (platform.getBounds().getWidth() * 0.95f - myszPreparator.getWidth());
                // Unlike the other platform builders, no platform reference is passed, so the
                // object only uses the computed position on top of the platform.
                deszczykPreparator.build((float)(min + Math.random() * (max - min)), y + platform.getBounds().getHeight()).addToGame(viewInstance.getObjectControllerInterface());
            }
        };

        // Creates no platform; the x argument is ignored and the vacuum is always built at x 0 and
        // the requested height.
        odkurzaczBuildInterface = new GameObjectBuilder(3, 1) {
            @Override
            public void build(float x, float y) {
                odkurzaczPreparator.build(0, y).addToGame(viewInstance.getObjectControllerInterface());
            }
        };

        // Creates no platform; like the vacuum builder it always passes x 0 with the requested
        // height.
        packaBuildInterface = new GameObjectBuilder(2, 1) {
            @Override
            public void build(float x, float y) {
                packaPreparator.build(0, y).addToGame(viewInstance.getObjectControllerInterface());
            }
        };

        // Creates no platform; the hairdryer preparator takes only the height, so both x and the
        // platform step are skipped.
        suszarkaBuildInterface = new GameObjectBuilder(3, 1) {
            @Override
            public void build(float x, float y) {
                suszarkaPreparator.build(y).addToGame(viewInstance.getObjectControllerInterface());
            }
        };

        // Creates no platform and ignores x, always passing the constant 3 as the first argument
        // along with the requested height.
        beeBuildInterface = new GameObjectBuilder(0, 1) {
            @Override
            public void build(float x, float y) {
                beePrep.build(3, y).addToGame(viewInstance.getObjectControllerInterface());
            }
        };
    }

    /**
     * Stores the view and controller; no asset is loaded and no builder exists until startLoading
     * and stopLoading have both run.
     */
    public PowerupManager(String stageID, CatStageViewInterface instance, GameControllerWithPowerupsInterface ctrl)
    {
        this.viewInstance = instance;
        this.ngc = ctrl;
    }

    /**
     * Lets the owner plug in a builder for the chapter's main mob; the loading methods never
     * overwrite it.
     */
    public void setMainMob(GameObjectBuilder bi)
    {
        mainMobBuildInterface = bi;
    }


    /**
     * AssetManager.load only queues each of these 31 assets. Each path and type must match the one
     * used in stopLoading exactly, since get looks assets up by that pair.
     */
    public void startLoading(AssetManager assets)
    {
        assets.load("game/shared/mobs/bee/bee.atlas",TextureAtlas.class);
        assets.load("game/shared/drops/ogor/ogor.png", Texture.class);
        assets.load("game/shared/drops/ballon/ballon.png",Texture.class);
        assets.load("game/shared/drops/ballon/ballon.ogg",Sound.class);
        assets.load("game/shared/drops/paw/paw.png", Texture.class);
        assets.load("game/shared/drops/kocimietka/kocimietka.png",Texture.class);
        assets.load("game/shared/drops/kocimietka/cat_powerup.ogg",Music.class);
        assets.load("game/shared/drops/odkurzacz/odkurzacz.png",Texture.class);
        assets.load("game/shared/drops/odkurzacz/vacuum_start.ogg",Sound.class);
        assets.load("game/shared/drops/odkurzacz/vacuum_loop.ogg",Sound.class);
        assets.load("game/shared/drops/odkurzacz/vacuum_end.ogg",Sound.class);
        assets.load("game/shared/drops/suszarka/suszarka1.png",Texture.class);
        assets.load("game/shared/drops/suszarka/suszarka2.png",Texture.class);
        assets.load("game/shared/drops/suszarka/suszarka3.png",Texture.class);
        assets.load("game/shared/drops/trabka/trabka1.png",Texture.class);
        assets.load("game/shared/drops/trabka/trabka2.png",Texture.class);
        assets.load("game/shared/drops/trabka/trabka.ogg",Sound.class);
        assets.load("game/shared/drops/packa/packa.png",Texture.class);
        assets.load("game/shared/drops/klebuszek/klebuszek.png",Texture.class);
        assets.load("game/shared/drops/myszka/myszka.png",Texture.class);
        assets.load("game/shared/drops/deszczyk/deszczyk1.png",Texture.class);
        assets.load("game/shared/drops/deszczyk/deszczyk2.png",Texture.class);
        assets.load("game/shared/drops/deszczyk/deszczyk3.png",Texture.class);
        assets.load("game/shared/drops/deszczyk/hudicon.png",Texture.class);
        assets.load("game/shared/drops/packa/hudicon.png",Texture.class);
        assets.load("game/shared/drops/klebuszek/hudicon.png",Texture.class);
        assets.load("game/shared/drops/odkurzacz/hudicon.png",Texture.class);
        assets.load("game/shared/drops/paw/paw_icon.png",Texture.class);
        assets.load("game/shared/drops/paw/revive_sound.ogg",Sound.class);
        assets.load("game/shared/drops/deszczyk/rain_sound.ogg",Sound.class);
        assets.load("game/shared/drops/suszarka/hairdryer_sound.ogg",Sound.class);
    }

    /**
     * Must be called only after the AssetManager has finished the queue started by startLoading;
     * libGDX's AssetManager.get throws for an asset that is not yet loaded.
     */
    public void stopLoading(AssetManager assets)
    {
        this.beeAtlas = assets.get("game/shared/mobs/bee/bee.atlas", TextureAtlas.class);
        this.ogorText = assets.get("game/shared/drops/ogor/ogor.png", Texture.class);
        this.ballonText = assets.get("game/shared/drops/ballon/ballon.png",Texture.class);
        this.ballonSound = assets.get("game/shared/drops/ballon/ballon.ogg",Sound.class);
        this.pawText = assets.get("game/shared/drops/paw/paw.png",Texture.class);
        this.pawHudTex = assets.get("game/shared/drops/paw/paw_icon.png",Texture.class);
        this.kocimietkaText = assets.get("game/shared/drops/kocimietka/kocimietka.png", Texture.class);
        this.kocimietkaMusic = assets.get("game/shared/drops/kocimietka/cat_powerup.ogg", Music.class);
        this.odkurzaczTex = assets.get("game/shared/drops/odkurzacz/odkurzacz.png", Texture.class);
        this.vacuumSoundStart = assets.get("game/shared/drops/odkurzacz/vacuum_start.ogg",Sound.class);
        this.vacuumSoundLoop = assets.get("game/shared/drops/odkurzacz/vacuum_loop.ogg",Sound.class);
        this.vacuumSoundEnd = assets.get("game/shared/drops/odkurzacz/vacuum_end.ogg",Sound.class);
        this.suszarkaTex1 = assets.get("game/shared/drops/suszarka/suszarka1.png", Texture.class);
        this.suszarkaTex2 = assets.get("game/shared/drops/suszarka/suszarka2.png", Texture.class);
        this.suszarkaTex3 = assets.get("game/shared/drops/suszarka/suszarka3.png", Texture.class);
        this.trabkaTex1 = assets.get("game/shared/drops/trabka/trabka1.png", Texture.class);
        this.trabkaTex2 = assets.get("game/shared/drops/trabka/trabka2.png", Texture.class);
        this.trabkaSound = assets.get("game/shared/drops/trabka/trabka.ogg", Sound.class);
        this.packaTex = assets.get("game/shared/drops/packa/packa.png",Texture.class);
        this.klebuszekTex = assets.get("game/shared/drops/klebuszek/klebuszek.png",Texture.class);
        this.myszTex = assets.get("game/shared/drops/myszka/myszka.png",Texture.class);
        this.deszczykTex1 = assets.get("game/shared/drops/deszczyk/deszczyk1.png",Texture.class);
        this.deszczykTex2 = assets.get("game/shared/drops/deszczyk/deszczyk2.png",Texture.class);
        this.deszczykTex3 = assets.get("game/shared/drops/deszczyk/deszczyk3.png",Texture.class);
        this.deszczykHudTex = assets.get("game/shared/drops/deszczyk/hudicon.png",Texture.class);
        this.klebuszekHudTex = assets.get("game/shared/drops/klebuszek/hudicon.png",Texture.class);
        this.packaHudTex = assets.get("game/shared/drops/packa/hudicon.png",Texture.class);
        this.odkurzaczHudTex = assets.get("game/shared/drops/odkurzacz/hudicon.png",Texture.class);
        this.reviveSound = assets.get("game/shared/drops/paw/revive_sound.ogg",Sound.class);
        this.rainSound = assets.get("game/shared/drops/deszczyk/rain_sound.ogg",Sound.class);
        this.hairdryerSound = assets.get("game/shared/drops/suszarka/hairdryer_sound.ogg",Sound.class);
        // Runs last, so the preparators are created only once every asset field has been filled.
        this.prepareAfterLoading();
    }

    public void dispose()
    {

    }
}
