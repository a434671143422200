/*
 * Sets up chapter 5 by attaching a listener to the given GameController that loads this chapter's
 * background, content atlas, music and powerups, and builds its platforms, main mob and finishing
 * platform. The listener's callbacks share state through the outer fields. startLoading must run
 * before stopLoading fills the asset fields, and the later callbacks read those fields.
 * StageController values control platform chances, distances, fading, diagonal platforms and
 * whether birds replace eggs at the end.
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

public class Chapter5GameController {
    /**
     * Prefix for this chapter's asset paths, also passed to PowerupManager so its assets resolve
     * under the same chapter directory.
     */
    public static final String MAIN_PATH = "game/chapters/chapter5/";
    private StageController controller;

    /**
     * Height of the awaited final platform, read once from the StageController in the constructor.
     */
    private float maxY;
    public GameController ngc;

    /**
     * Shared with the listener below and left null until the loading callbacks assign them.
     */
    private CatStageViewInterface viewInstance;
    private GameBuilderHelper helper;
    private PowerupManager powerups;
    private Texture backgroundTex;

    private TextureAtlas contentAtlas;


    /**
     * Nothing is loaded here; the listener registered with ngc does all the work when the
     * controller calls it.
     */
    public Chapter5GameController(final StageController controller, GameController ngc){
        maxY =  controller.maxY;

        this.controller = controller;
        this.ngc = ngc;

        ngc.setListener(new NormalGameControllerListener() {

            // Stored by stopLoading so dispose can release every asset loaded through it, powerup
            // assets included.
            private AssetManager assetManager;
            // Loaded directly from its file in loadPowerups, outside the AssetManager, and
            // therefore disposed separately.
            private TextureAtlas mobAtlas;
            private Music music;

            // Depends on helper, which exists only after startLoading has run.
            @Override
            public void reset() {

                //delegated actions

                helper.reset();
            }

            // Queues assets without waiting for them. The paths must equal the ones in
            // stopLoading, since AssetManager finds each asset by the file name it was loaded
            // under.
            @Override
            public void startLoading(CatStageViewInterface csvi, AssetManager manager) {

                viewInstance = csvi;

                //load

                manager.load(MAIN_PATH + "backgrounds/background1/texture/background_low.png", Texture.class);
                manager.load(MAIN_PATH + "/contents/content1/atlas/content.atlas", TextureAtlas.class);
                manager.load(MAIN_PATH + "music/music.ogg", Music.class);

                //other
                helper = ngc.createHelper(viewInstance);
                // PowerupManager adds its own assets to the same queue, so one loading pass covers
                // the chapter and its powerups.
                powerups = new PowerupManager(MAIN_PATH, viewInstance, ngc);
                powerups.startLoading(manager);
            }

            // Fills contentAtlas, which addPlatformPreparators and
            // getFinalPlatformGameObjectAwaited both read, so this must complete before either is
            // called.
            @Override
            public void stopLoading(AssetManager assetManager) {

                this.assetManager = assetManager;

                //get contents

                contentAtlas = assetManager.get(MAIN_PATH + "/contents/content1/atlas/content.atlas", TextureAtlas.class);

                //get texture

                backgroundTex = assetManager.get(MAIN_PATH + "backgrounds/background1/texture/background_low.png", Texture.class);

                //delegated actions
                powerups.stopLoading(assetManager);
                music = assetManager.get(MAIN_PATH + "music/music.ogg", Music.class);
            }

            // Disposing the manager frees all assets it loaded. mobAtlas bypassed the manager and
            // needs its own dispose call.
            @Override
            public void dispose() {
                if(assetManager != null) assetManager.dispose();
                if(mobAtlas != null) mobAtlas.dispose();
            }

            @Override
            public Texture getStageBackground() {
                return backgroundTex;
            }

            @Override
            public Music getMusic() {
                return music;
            }

            // Creates the chapter's four static platform preparators and the bottom sprite with
            // its floor line. It then hands the configured preparators to the game controller and
            // the helper.
            @Override
            public void addPlatformPreparators() {

                //add static platforms preparators

                TextureAtlas.AtlasRegion platform1Region = contentAtlas.findRegion("platform1");
                StaticPlatformPreparator platform1Preparator = new StaticPlatformPreparator()
                        .addTextureKeepRatioWidth(platform1Region, 0, 0, 4.5f)
                        .addPhysicLine(-0.2f, 0.7f, 4.8f, 0.7f, 1)

                        .setMinX(0).setMaxX(6)
                        .compile();

                TextureAtlas.AtlasRegion platform2Region = contentAtlas.findRegion("platform2");
                // The second platform's physics line sits at y = 0.5 across its 3.5-wide texture.
                StaticPlatformPreparator platform2Preparator = new StaticPlatformPreparator()
                        .addTextureKeepRatioWidth(platform2Region, 0, 0, 3.5f)
                        .addPhysicLine(-0.3f, 0.5f, 3.8f, 0.5f, 1)

                        .setMinX(0).setMaxX(6)
                        .compile();

                TextureAtlas.AtlasRegion platform3Region = contentAtlas.findRegion("platform3");
                // The slope runs from (-0.5, -0.3) to (3, 3.8): a rise of 4.1 over 3.5 units.
                StaticPlatformPreparator platform3Preparator = new StaticPlatformPreparator()
                        .addTextureKeepRatioWidth(platform3Region, 0, 0, 2.5f)
                        .addPhysicLine(-0.5f,-0.3f, 3, 3.8f, 2)

                        .setMinX(6).setMaxX(7.5f)
                        .compile();

                // Mirrored platform3. The line is flipped about x = 1.25, the middle of the
                // 2.5-wide texture, and the texture is flipped to match. compile runs only after
                // both flips.
                StaticPlatformPreparator diagonalPlatformPreparator = new StaticPlatformPreparator()
                        .addTextureKeepRatioWidth(platform3Region, 0, 0, 2.5f)
                        .addPhysicLine(-0.5f,-0.3f, 3, 3.8f, 3)

                        .setMinX(-0.5f).setMaxX(1.5f);
                diagonalPlatformPreparator.getPhysicLinePreparator(0).flipX(1.25f).changePoints();
                diagonalPlatformPreparator.getTexturePreparator(0).setFlipX(true);
                diagonalPlatformPreparator.compile();

                //prepare bottom static part

                TextureAtlas.AtlasRegion bottomRegion = contentAtlas.findRegion("bottom");
                Sprite sprite = new Sprite(bottomRegion);
                OrthographicCamera camera = viewInstance.getCamera();
                // The sprite fills the viewport width and keeps the region's ratio. For example, a
                // 200 by 50 region on a 10-wide viewport is 2.5 high.
                sprite.setBounds(0,0,camera.viewportWidth,
                        (float)bottomRegion.getRegionHeight()/bottomRegion.getRegionWidth()*camera.viewportWidth);

                // The floor line sits halfway up the sprite, at 1.25 in the example above, and
                // spans x from 0 to 10.
                PLine line = new PLine(0,sprite.getHeight()*0.5f,10,sprite.getHeight()*0.5f);
                viewInstance.getWorldPhysic().add(line);

                viewInstance.setBottomSprite(sprite);

                //do final configuration of platforms

                platform1Preparator.setChance(controller.platform1Chance)
                        .setDistanceAfter(controller.minDistanceAfterPlatform1, controller.maxDistanceAfterPlatform1)
                        .setFadeOnLand(controller.fadeBlocksOnHit, controller.fadeBlocksOnHitTime);

                platform2Preparator.setChance(controller.platform2Chance)
                        .setDistanceAfter(controller.minDistanceAfterPlatform2, controller.maxDistanceAfterPlatform2)
                        .setFadeOnLand(controller.fadeBlocksOnHit, controller.fadeBlocksOnHitTime);

                platform3Preparator.setChance(controller.platform3Chance)
                        .setDistanceAfter(controller.minDistanceAfterPlatform3, controller.maxDistanceAfterPlatform3)
                        .setFadeOnLand(controller.fadeBlocksOnHit, controller.fadeBlocksOnHitTime);

                // Uses platform3's chance and distances, so both sloped variants share the same
                // StageController settings.
                diagonalPlatformPreparator.setChance(controller.platform3Chance)
                        .setFadeOnLand(controller.fadeBlocksOnHit, controller.fadeBlocksOnHitTime)
                        .setDistanceAfter(controller.minDistanceAfterPlatform3, controller.maxDistanceAfterPlatform3);

                //add configured platform preparators

                ngc.getPlatformPreparators().add(platform1Preparator);
                ngc.getPlatformPreparators().add(platform2Preparator);

                // Sloped platforms join the random pool only with allowDiagonalPlatforms. The
                // bonus pool below gets only the two straight platforms.
                if(controller.allowDiagonalPlatforms){

                    ngc.getPlatformPreparators().add(platform3Preparator);
                    ngc.getPlatformPreparators().add(diagonalPlatformPreparator);
                }

                ngc.getPlatformWithBonusPreparators().add(platform1Preparator);
                ngc.getPlatformWithBonusPreparators().add(platform2Preparator);

                //add to helper

                helper.setStaticStraightPlatforms(platform1Preparator, platform2Preparator);
                // The helper receives the flag and both sloped preparators regardless of its
                // value.
                helper.setStaticDiagonalPlatforms(controller.allowDiagonalPlatforms, platform3Preparator, diagonalPlatformPreparator);
            }

            // Loads the mob atlas synchronously and wraps the mob in a builder that PowerupManager
            // uses as the main mob.
            @Override
            public void loadPowerups(CatStageViewInterface csvi) {

                //main spider mob

                TextureAtlas atlas = mobAtlas = new TextureAtlas(MAIN_PATH + "/mobs/mob1/atlas/mob.atlas");
                final ChapterMobPreparator spiderPrep = new ChapterMobPreparator(atlas,3.0f,0.5f,1.0f, 25);

                // The x argument is ignored; the mob is always built at x = 3 at the requested y.
                GameObjectBuilder mobBuilder = new GameObjectBuilder(1, 1) {
                    @Override
                    public void build(float x, float y) {
                        spiderPrep.build(3, y).addToGame(viewInstance.getObjectControllerInterface());
                    }
                };

                //delegate actions

                powerups.setMainMob(mobBuilder);
            }

            // Builds the awaited finish. It needs contentAtlas, so stopLoading must have run.
            @Override
            public GameObjectAwaited getFinalPlatformGameObjectAwaited() {

                TextureAtlas.AtlasRegion eggsRegion = contentAtlas.findRegion("final_eggs");
                // finalBirds selects the birds region in place of the eggs region.
                TextureAtlas.AtlasRegion chosenEggsRegion = controller.finalBirds ? contentAtlas.findRegion("final_birds") : eggsRegion;

                TextureRegion eggsTextureRegion = new TextureRegion(chosenEggsRegion);
                final FinalEggiesPreparator finalEggiesPreparator = new FinalEggiesPreparator(eggsTextureRegion);

                TextureAtlas.AtlasRegion finalRegion = contentAtlas.findRegion("final");
                // A 10-wide final platform whose minX and maxX are both -0.2, leaving a zero-width
                // x range.
                final StaticPlatformPreparator finalPlatform = new StaticPlatformPreparator()
                        .addTextureKeepRatioWidth(finalRegion, 0, 0, 10.0f)
                        .addPhysicLine(-0.2f, 0.7f, 10.0f, 0.7f, 1)

                        .setMinX(-0.2f).setMaxX(-0.2f)
                        .setChance(4)
                        .compile();

                // Waits at maxY; once reached, the builder places the final platform and the eggs.
                return new GameObjectAwaited(maxY, 0, new GameObjectBuilder(4, 4) {

                    @Override
                    public void build(float x, float y) {

                        // Turning off new objects first keeps anything from spawning beyond the
                        // final platform.
                        ngc.setAddNewObjects(false);

                        final StaticPlatform platform = (StaticPlatform) finalPlatform.build(finalPlatform.getRandomX(), y);
                        // Any circle hitting the first physics line fires onGameFinished with 1.
                        platform.getPhysicLine(0).setOnHitListener(new OnHitListener() {
                            @Override
                            public void onHit(PCircle circle) {
                                ngc.getOnGameFinished().fire(1);
                            }
                        });
                        platform.addToGame(viewInstance.getObjectControllerInterface());
                        ngc.setLastPlatform(platform);

                        // The eggs rest on top of the platform, lowered by 10% of their own
                        // height. For example, y = 50, platform height 1.0 and eggs height 0.5
                        // place them at 50 + 1.0 - 0.05 = 50.95.
                        finalEggiesPreparator.build(finalEggiesPreparator.getRandomX(), y+platform.getBounds().getHeight() - finalEggiesPreparator.getHeight()*0.1f, platform)
                                .addToGame(viewInstance.getObjectControllerInterface());
                    }
                });
            }

            // The helper is told it is finished only after the StageController has added all
            // awaited objects through it and the powerups.
            @Override
            public void addAwaitedObjectsToGame() {

                controller.addAwaitedObjectsToGame(helper, powerups);

                helper.finishAddingObjectsToGame();
            }
        });
    }
}
