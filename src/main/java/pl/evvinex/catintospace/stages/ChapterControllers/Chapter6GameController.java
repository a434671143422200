/*
 * Sets up chapter 6 by installing a listener on the supplied GameController, which the controller
 * then calls for loading, level building and teardown. In startLoading the listener queues the
 * background, content atlas and music on an AssetManager, and in stopLoading it collects them.
 * From then on it uses the content atlas to describe the platforms, the bottom strip and the final
 * platform. Platform odds, gaps, fading and whether diagonal platforms appear all come from the
 * StageController. The listener shares the atlas, background, view, helper and powerup manager
 * through the outer fields, so stopLoading must run before any callback that reads the atlas.
 */
package pl.evvinex.catintospace.stages.ChapterControllers;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pl.evvinex.catintospace.catstage.CatStageViewInterface;
import pl.evvinex.catintospace.gameobjects.base.GameObjectAwaited;
import pl.evvinex.catintospace.gameobjects.base.GameObjectBuilder;
import pl.evvinex.catintospace.gameobjects.mobs.ChapterMobPreparator;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatform;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatformPreparator;
import pl.evvinex.catintospace.gameobjects.powerups.FinalEggiesPreparator;
import pl.evvinex.catintospace.physics.OnHitListener;
import pl.evvinex.catintospace.physics.PCircle;
import pl.evvinex.catintospace.physics.PLine;

public class Chapter6GameController {

    /**
     * Prefix of every asset path in this chapter. Each key built from it in startLoading must
     * match the one in stopLoading character for character, or get cannot find the asset.
     */
    public static final String MAIN_PATH = "game/chapters/chapter6/";

    private Texture backgroundTex;
    private TextureAtlas contentAtlas;

    private CatStageViewInterface viewInstance;

    private GameBuilderHelper helper;
    private PowerupManager powerups;

    /**
     * Copied once in the constructor. The final platform is scheduled at this height, so later
     * changes to controller.maxY have no effect here.
     */
    private float maxY;

    private StageController controller;

    public GameController ngc;

    /**
     * Only stores its arguments and registers the listener. Nothing is loaded yet, so every
     * asset-backed field stays null until the listener's stopLoading runs.
     */
    public Chapter6GameController(StageController controller, GameController ngc) {
        maxY = controller.maxY;
        this.controller = controller;
        this.ngc = ngc;
        this.ngc.setListener(new NormalGameControllerListener(){

            // Kept from stopLoading so dispose can release what this manager loaded. It stays null
            // if stopLoading never ran, hence the null check in dispose.
            private AssetManager assetManager;
            // Created directly from a file rather than through the AssetManager, so it has to be
            // disposed separately.
            private TextureAtlas mobAtlas;

            private  Music music;

            // Depends on startLoading, because helper is created there and is null before it.
            public void reset() {
                helper.reset();
            }

            // Only queues the three assets; they cannot be used until the manager finishes and
            // stopLoading fetches them. The helper and powerup manager are created here so that
            // every later callback can reach them.
            public void startLoading(CatStageViewInterface csvi, AssetManager am){
                viewInstance = csvi;
                am.load(MAIN_PATH + "backgrounds/background1/texture/background_low.png", Texture.class);
                am.load(MAIN_PATH + "/contents/content1/atlas/content.atlas", TextureAtlas.class);
                am.load(MAIN_PATH + "music/music.ogg", Music.class);

                helper = ngc.createHelper(viewInstance);
                powerups = new PowerupManager(MAIN_PATH, viewInstance, ngc);
                powerups.startLoading(am);
            }

            // Must run after the AssetManager has finished loading, because get throws for an
            // asset that is still queued.
            public void stopLoading(AssetManager am){
                assetManager = am;

                contentAtlas = am.get(MAIN_PATH + "/contents/content1/atlas/content.atlas", TextureAtlas.class);
                backgroundTex = am.get(MAIN_PATH + "backgrounds/background1/texture/background_low.png", Texture.class);
                powerups.stopLoading(am);

                music = am.get(MAIN_PATH + "music/music.ogg", Music.class);
            }

            // Disposing the manager frees everything it loaded. The mob atlas was made outside it,
            // so it is freed as well.
            public void dispose(){
                if(assetManager != null) assetManager.dispose();
                if(mobAtlas != null) mobAtlas.dispose();
            }

            public Texture getStageBackground(){
                return backgroundTex;
            }

            public Music getMusic(){
                return music;
            }

            // Needs contentAtlas and the view's camera, so it runs only after stopLoading. Each
            // platform is sized by width with the texture's aspect ratio kept, and its physics
            // line runs a little past the texture at both ends. For example, platform1 is 4 wide
            // and its line goes from -0.2 to 4.3 at height 0.7, while platform2 is 4.5 wide and
            // its line goes from -0.3 to 4.8 at 0.8.
            public void addPlatformPreparators(){

                TextureAtlas.AtlasRegion tex1 = contentAtlas.findRegion("platform1");
                StaticPlatformPreparator platform1 = new StaticPlatformPreparator()
                        .addTextureKeepRatioWidth(tex1, 0,0,4)
                        .addPhysicLine(-0.2F, 0.7F, 4.3F, 0.7F, 1)
                        .setMinX(0)
                        .setMaxX(6)
                        .compile()
                        ;

                tex1 = contentAtlas.findRegion("platform2");
                StaticPlatformPreparator platform2 = new StaticPlatformPreparator()
                        .addTextureKeepRatioWidth(tex1, 0,0,4.5f)
                        .addPhysicLine(-0.3F, 0.8F, 4.8F, 0.8F, 1)
                        .setMinX(0)
                        .setMaxX(6)
                        .compile()
                        ;

                tex1 = contentAtlas.findRegion("platform3");
                // The diagonal line climbs from (-0.5, -0.3) to (2.5, 3.6), which is 3.9 up over 3
                // across. This platform is placed only between x 5.5 and 8.
                StaticPlatformPreparator platform3 = new StaticPlatformPreparator()
                        .addTextureKeepRatioWidth(tex1, 0,0,2)
                        .addPhysicLine(-0.5f, -0.3f, 2.5f, 3.6f, 2)
                        .setMinX(5.5f)
                        .setMaxX(8)
                        .compile();

                // Mirrored copy built on the same platform3 region. It is left uncompiled here
                // because its line and texture are flipped first, and compile has to come after
                // those edits. Its x range of -0.5 to 1.5 places it on the side opposite
                // platform3.
                StaticPlatformPreparator platform4 = new StaticPlatformPreparator()
                        .addTextureKeepRatioWidth(tex1, 0,0,2)
                        .addPhysicLine(-0.5f, -0.3f, 2.5f, 3.6f, 3)
                        .setMinX(-0.5f)
                        .setMaxX(1.5F)
                        ;
                platform4.getPhysicLinePreparator(0)
                        .flipX(1)
                        .changePoints()
                ;
                platform4.getTexturePreparator(0).setFlipX(true);
                platform4.compile();

                tex1 = contentAtlas.findRegion("bottom");

                Sprite bottomSprite = new Sprite(tex1);
                OrthographicCamera camera = viewInstance.getCamera();
                // The height keeps the region's aspect ratio at full viewport width. The float
                // cast avoids integer division: a 512 by 128 region on a 10-wide viewport gives
                // 128/512*10 = 2.5 instead of 0.
                bottomSprite.setBounds(0,0, camera.viewportWidth,
                        (float)tex1.getRegionHeight()/tex1.getRegionWidth() * camera.viewportWidth);
                // The floor line sits at 15 percent of the strip's height, which is 0.375 in the
                // 2.5 example, and spans x 0 to 10 whatever the viewport width.
                PLine bottomline = new PLine(0, bottomSprite.getHeight() * 0.15f, 10, bottomSprite.getHeight() * 0.15f);
                viewInstance.getWorldPhysic().add(bottomline);
                viewInstance.setBottomSprite(bottomSprite);

                platform1.setChance(controller.platform1Chance)
                        .setDistanceAfter(controller.minDistanceAfterPlatform1, controller.maxDistanceAfterPlatform1)
                        .setFadeOnLand(controller.fadeBlocksOnHit, controller.fadeBlocksOnHitTime);
                platform2.setChance(controller.platform2Chance)
                        .setDistanceAfter(controller.minDistanceAfterPlatform2, controller.maxDistanceAfterPlatform2)
                        .setFadeOnLand(controller.fadeBlocksOnHit, controller.fadeBlocksOnHitTime);
                platform3.setChance(controller.platform3Chance)
                        .setDistanceAfter(controller.minDistanceAfterPlatform3, controller.maxDistanceAfterPlatform3)
                        .setFadeOnLand(controller.fadeBlocksOnHit, controller.fadeBlocksOnHitTime);
                // The mirrored platform reuses platform3's chance and distance settings, so both
                // diagonals are tuned together.
                platform4.setChance(controller.platform3Chance)
                        .setFadeOnLand(controller.fadeBlocksOnHit, controller.fadeBlocksOnHitTime)
                        .setDistanceAfter(controller.minDistanceAfterPlatform3, controller.maxDistanceAfterPlatform3);

                // Both straight platforms always join the random pool; the diagonals join only
                // when the stage allows them.
                ngc.getPlatformPreparators().add(platform1);
                ngc.getPlatformPreparators().add(platform2);
                if(controller.allowDiagonalPlatforms){
                    ngc.getPlatformPreparators().add(platform3);
                    ngc.getPlatformPreparators().add(platform4);
                }

                // Only the straight platforms are offered for platforms that carry a bonus.
                ngc.getPlatformWithBonusPreparators().add(platform1);
                ngc.getPlatformWithBonusPreparators().add(platform2);

                helper.setStaticStraightPlatforms(platform1, platform2);
                // The helper gets the diagonals together with the flag, even when they are kept
                // out of the random pool.
                helper.setStaticDiagonalPlatforms(controller.allowDiagonalPlatforms, platform3,platform4);
            }

            public void loadPowerups(CatStageViewInterface csvi){
                // Stored in mobAtlas as well as the local variable so that dispose can free it.
                TextureAtlas atlas = mobAtlas = new TextureAtlas(MAIN_PATH + "/mobs/mob1/atlas/mob.atlas");
                final ChapterMobPreparator mob = new ChapterMobPreparator(atlas, 1.5f,0.5f, 1,25);
                // Ignores its first argument and always spawns the mob at x 3 and the requested
                // height.
                GameObjectBuilder mobBuilder = new GameObjectBuilder(1 ,1) {
                    public void build(float b, float y) {
                        mob.build(3, y).addToGame(viewInstance.getObjectControllerInterface());
                    }
                };
                powerups.setMainMob(mobBuilder);
            }

            // Needs contentAtlas from stopLoading. The eggs texture is replaced by the birds one
            // when the stage sets finalBirds.
            public GameObjectAwaited getFinalPlatformGameObjectAwaited(){
                TextureAtlas.AtlasRegion tex = contentAtlas.findRegion("final_eggs");

                if(controller.finalBirds)tex = contentAtlas.findRegion("final_birds");

                TextureRegion eggTex;
                eggTex = new TextureRegion(tex);
                final FinalEggiesPreparator finalEggiesPreparator = new FinalEggiesPreparator(eggTex);

                tex = contentAtlas.findRegion("final");
                // A single 10-wide platform whose minimum and maximum x are both -0.2, so its
                // placement range has zero width.
                final StaticPlatformPreparator finalPlatform = new StaticPlatformPreparator()
                        .addTextureKeepRatioWidth(tex, 0,0, 10)
                        .addPhysicLine(-0.2F, 0.7F, 10, 0.7F, 1)
                        .setMinX(-0.2F)
                        .setMaxX(-0.2F)
                        .setChance(4)
                        .compile();

                // Scheduled at maxY, the height copied from the StageController in the
                // constructor.
                return new GameObjectAwaited(maxY, 0, new GameObjectBuilder(4, 4) {
                    @Override
                    public void build(float b, float y) {
                        // Turned off before the final platform is built, so the controller adds no
                        // more new objects from here on.
                        ngc.setAddNewObjects(false);
                        StaticPlatform sp = (StaticPlatform) finalPlatform.build(finalPlatform.getRandomX(), y);
                        // A hit on the platform's first physics line fires the game-finished event
                        // with 1.
                        sp.getPhysicLine(0).setOnHitListener(new OnHitListener() {
                            @Override
                            public void onHit(PCircle obj) {
                                ngc.getOnGameFinished().fire(1);
                            }
                        });
                        sp.addToGame(viewInstance.getObjectControllerInterface());
                        // Registered as the last platform only after it has been added to the
                        // game.
                        ngc.setLastPlatform(sp);
                        // The eggs are tied to the platform and sunk a tenth of their height into
                        // its top. With y 100, a platform height of 1.2 and an egg height of 2,
                        // they sit at 100 + 1.2 - 0.2 = 101.
                        finalEggiesPreparator.build(finalEggiesPreparator.getRandomX(),
                                y + sp.getBounds().getHeight() - finalEggiesPreparator.getHeight() * 0.1f, sp)
                                .addToGame(viewInstance.getObjectControllerInterface());
                    }
                });
            }

            // The stage's own objects are queued first, and only then does the helper finish
            // adding; this order must be kept.
            public void addAwaitedObjectsToGame(){
                controller.addAwaitedObjectsToGame(helper, powerups);
                helper.finishAddingObjectsToGame();
            }

        });

    }

}
