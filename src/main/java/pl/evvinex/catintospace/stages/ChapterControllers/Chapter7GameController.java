/*
 * Sets up chapter 7 by installing a listener on the supplied GameController, which the controller
 * calls during loading, level building and teardown. startLoading queues this chapter's
 * background, content atlas and music, and stopLoading collects them into fields shared with the
 * outer class. The later callbacks use the atlas to build straight and diagonal platforms, a
 * bottom strip with its floor line, a mob and a final platform that ends the game when hit. Odds,
 * gaps, fading, the diagonal switch and the final artwork are all taken from the StageController,
 * and stopLoading must come before any callback that reads the atlas.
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

public class Chapter7GameController {

    /**
     * Every asset key is built from this prefix. Each load call and its matching get call must
     * produce exactly the same string.
     */
    public static final String MAIN_PATH = "game/chapters/chapter7/";

    private Texture backgroundTex;
    private TextureAtlas contentAtlas;

    private CatStageViewInterface viewInstance;

    private GameBuilderHelper helper;
    private PowerupManager powerups;

    /**
     * Read once from the StageController. The final platform is scheduled at this height.
     */
    private float maxY;

    private StageController controller;

    public GameController ngc;

    /**
     * Stores its arguments and registers the listener only. Asset-backed fields stay null until
     * stopLoading.
     */
    public Chapter7GameController(StageController controller, GameController ngc) {
        maxY = controller.maxY;
        this.controller = controller;
        this.ngc = ngc;
        this.ngc.setListener(new NormalGameControllerListener(){

            // Set in stopLoading so dispose can release everything this manager loaded. It stays
            // null until then, hence the null check.
            private AssetManager assetManager;
            // Created from a file outside the AssetManager, so dispose frees it separately.
            private TextureAtlas mobAtlas;

            private  Music music;

            // Depends on startLoading, which creates helper.
            public void reset() {
                helper.reset();
            }

            // Queues the assets without waiting for them, and creates the helper and powerup
            // manager that the later callbacks rely on.
            public void startLoading(CatStageViewInterface csvi, AssetManager am){
                viewInstance = csvi;
                am.load(MAIN_PATH + "backgrounds/background1/texture/background_low.png", Texture.class);
                am.load(MAIN_PATH + "/contents/content1/atlas/content.atlas", TextureAtlas.class);
                am.load(MAIN_PATH + "music/music.ogg", Music.class);

                helper = ngc.createHelper(viewInstance);
                powerups = new PowerupManager(MAIN_PATH, viewInstance, ngc);
                powerups.startLoading(am);
            }

            // Valid only once the AssetManager has finished, since get throws for assets that are
            // still queued.
            public void stopLoading(AssetManager am){
                assetManager = am;

                contentAtlas = am.get(MAIN_PATH + "/contents/content1/atlas/content.atlas", TextureAtlas.class);
                backgroundTex = am.get(MAIN_PATH + "backgrounds/background1/texture/background_low.png", Texture.class);
                powerups.stopLoading(am);

                music = am.get(MAIN_PATH + "music/music.ogg", Music.class);
            }

            // Frees the manager's assets and the separately created mob atlas; either may be
            // missing if loading stopped early.
            public void dispose(){
                if(assetManager != null)assetManager.dispose();
                if(mobAtlas != null) mobAtlas.dispose();
            }

            public Texture getStageBackground(){
                return backgroundTex;
            }

            public Music getMusic(){
                return music;
            }

            // Runs after stopLoading because it reads contentAtlas and the camera. Platforms are
            // sized by width with their aspect ratio kept, and each physics line overhangs the
            // texture. For example, platform1 is 4.5 wide with its line from -0.2 to 4.8 at 0.8,
            // and platform2 is 3.5 wide with its line from -0.3 to 3.8 at 0.7.
            public void addPlatformPreparators(){

                TextureAtlas.AtlasRegion tex1 = contentAtlas.findRegion("platform1");
                StaticPlatformPreparator platform1 = new StaticPlatformPreparator()
                        .addTextureKeepRatioWidth(tex1, 0,0,4.5F)
                        .addPhysicLine(-0.2F, 0.8F, 4.8F, 0.8F, 1)
                        .setMinX(0)
                        .setMaxX(6)
                        .compile()
                ;

                tex1 = contentAtlas.findRegion("platform2");
                StaticPlatformPreparator platform2 = new StaticPlatformPreparator()
                        .addTextureKeepRatioWidth(tex1, 0,0,3.5f)
                        .addPhysicLine(-0.3F, 0.7F, 3.8F, 0.7F, 1)
                        .setMinX(0)
                        .setMaxX(6)
                        .compile()
                ;

                tex1 = contentAtlas.findRegion("platform3");
                // The diagonal line rises from (-0.5, -0.5) to (2.5, 3.5), which is 4 up over 3
                // across. It is placed only between x 6 and 8.
                StaticPlatformPreparator platform3 = new StaticPlatformPreparator()
                        .addTextureKeepRatioWidth(tex1, 0,0,2)
                        .addPhysicLine(-0.5f, -0.5f, 2.5f, 3.5f, 2)
                        .setMinX(6)
                        .setMaxX(8)
                        .compile();

                // Mirrored copy on the same platform3 region. It stays uncompiled until its line
                // and texture are flipped, and its x range of -0.5 to 2 puts it on the opposite
                // side from platform3.
                StaticPlatformPreparator platform4 = new StaticPlatformPreparator()
                        .addTextureKeepRatioWidth(tex1, 0,0,2)
                        .addPhysicLine(-0.5f, -0.5f, 2.5f, 3.5f, 3)
                        .setMinX(-0.5f)
                        .setMaxX(2);

                platform4.getPhysicLinePreparator(0)
                        .flipX(1)
                        .changePoints()
                ;
                platform4.getTexturePreparator(0).setFlipX(true);
                platform4.compile();

                tex1 = contentAtlas.findRegion("bottom");
                Sprite bottomSprite = new Sprite(tex1);
                OrthographicCamera camera = viewInstance.getCamera();
                // Full viewport width, with the height scaled by the region's aspect ratio. The
                // float cast avoids integer division: a 512 by 128 region on a 10-wide viewport
                // gives a height of 2.5.
                bottomSprite.setBounds(0,0, camera.viewportWidth,
                        (float)tex1.getRegionHeight()/tex1.getRegionWidth() * camera.viewportWidth);
                // The floor line sits at half of the strip's height, 1.25 for a 2.5 strip, and
                // spans x 0 to 10.
                PLine bottomline = new PLine(0, bottomSprite.getHeight() * 0.5f, 10, bottomSprite.getHeight() * 0.5f);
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
                // Shares platform3's chance and distance settings, so the two diagonals stay tuned
                // together.
                platform4.setChance(controller.platform3Chance)
                        .setFadeOnLand(controller.fadeBlocksOnHit, controller.fadeBlocksOnHitTime)
                        .setDistanceAfter(controller.minDistanceAfterPlatform3, controller.maxDistanceAfterPlatform3);

                // Straight platforms always enter the random pool; the diagonals enter only when
                // the stage allows them.
                ngc.getPlatformPreparators().add(platform1);
                ngc.getPlatformPreparators().add(platform2);
                if(controller.allowDiagonalPlatforms){
                    ngc.getPlatformPreparators().add(platform3);
                    ngc.getPlatformPreparators().add(platform4);
                }

                // Bonus platforms are drawn only from the straight ones.
                ngc.getPlatformWithBonusPreparators().add(platform1);
                ngc.getPlatformWithBonusPreparators().add(platform2);

                helper.setStaticStraightPlatforms(platform1, platform2);
                // The diagonals and the flag are passed on even when the diagonals are kept out of
                // the random pool.
                helper.setStaticDiagonalPlatforms(controller.allowDiagonalPlatforms, platform3,platform4);
            }

            public void loadPowerups(CatStageViewInterface csvi){

                // Assigned to mobAtlas too, so dispose can release it.
                TextureAtlas atlas = mobAtlas = new TextureAtlas(MAIN_PATH + "/mobs/mob1/atlas/mob.atlas");
                final ChapterMobPreparator mob = new ChapterMobPreparator(atlas, 3F,0.5f,1, 30);
                // The first argument is ignored; the mob always appears at x 3 and the given
                // height.
                GameObjectBuilder mobBuilder = new GameObjectBuilder(1 ,1) {
                    public void build(float b, float y) {
                        mob.build(3, y).addToGame(viewInstance.getObjectControllerInterface());
                    }
                };
                powerups.setMainMob(mobBuilder);

            }

            // Needs contentAtlas from stopLoading. When the stage sets finalBirds, the eggs are
            // replaced by the rocket texture at width 3.5.
            public GameObjectAwaited getFinalPlatformGameObjectAwaited(){

                TextureAtlas.AtlasRegion tex = contentAtlas.findRegion("final_eggs");
                if(controller.finalBirds)tex = contentAtlas.findRegion("final_rocket");
                TextureRegion eggTex = new TextureRegion(tex);
                final FinalEggiesPreparator finalEggiesPreparator = new FinalEggiesPreparator(eggTex);
                if(controller.finalBirds)finalEggiesPreparator.setWidth(3.5f);

                tex = contentAtlas.findRegion("final");
                // Its minimum and maximum x are both -0.2, so the 10-wide final platform has a
                // placement range of zero width.
                final StaticPlatformPreparator finalPlatform = new StaticPlatformPreparator()
                        .addTextureKeepRatioWidth(tex, 0,0, 10)
                        .addPhysicLine(-0.2F, 0.7F, 10, 0.7F, 1)
                        .setMinX(-0.2F)
                        .setMaxX(-0.2F)
                        .setChance(4)
                        .compile();

                // Scheduled at maxY, the height copied in the constructor.
                return new GameObjectAwaited(maxY, 0, new GameObjectBuilder(4, 4) {
                    @Override
                    public void build(float b, float y) {
                        // Switched off first, so no further new objects are added once the final
                        // platform is built.
                        ngc.setAddNewObjects(false);
                        StaticPlatform sp = (StaticPlatform) finalPlatform.build(finalPlatform.getRandomX(), y);
                        // A hit on the first physics line fires the game-finished event with 1.
                        sp.getPhysicLine(0).setOnHitListener(new OnHitListener() {
                            @Override
                            public void onHit(PCircle obj) {
                                ngc.getOnGameFinished().fire(1);
                            }
                        });
                        sp.addToGame(viewInstance.getObjectControllerInterface());
                        // Recorded as the last platform after it has been added to the game.
                        ngc.setLastPlatform(sp);
                        // Placed on the platform and sunk a tenth of its height into the top. With
                        // y 50, a platform height of 1 and a height of 3, it sits at 50 + 1 - 0.3
                        // = 50.7.
                        finalEggiesPreparator.build(finalEggiesPreparator.getRandomX(),
                                y + sp.getBounds().getHeight() - finalEggiesPreparator.getHeight() * 0.1f, sp)
                                .addToGame(viewInstance.getObjectControllerInterface());
                    }
                });
            }

            // The stage queues its objects before the helper finishes adding them.
            public void addAwaitedObjectsToGame(){
                controller.addAwaitedObjectsToGame(helper, powerups);
                helper.finishAddingObjectsToGame();
            }

        });


    }

}
