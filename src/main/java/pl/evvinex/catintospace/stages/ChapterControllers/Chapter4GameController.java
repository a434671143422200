/*
 * Sets up chapter 4 by registering a listener on the given GameController that supplies the
 * chapter's assets, platform types, main mob and finishing platform. The controller then drives
 * the listener. startLoading queues assets and creates the helper and PowerupManager. stopLoading
 * fetches the loaded assets into the outer fields. addPlatformPreparators, loadPowerups and
 * getFinalPlatformGameObjectAwaited read those fields, so they rely on loading having finished
 * first. Chances, distances, fading, final birds and whether diagonal platforms appear all come
 * from the StageController passed in.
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

public class Chapter4GameController {
    /**
     * Prefix for the chapter's asset paths; it is also handed to PowerupManager, so its assets
     * resolve under the same chapter directory.
     */
    public static final String MAIN_PATH = "game/chapters/chapter4/";
    private StageController controller;

    /**
     * Height at which the final platform is awaited, copied once from the StageController when
     * this object is built.
     */
    private float maxY;
    public GameController ngc;

    /**
     * These fields are shared with the anonymous listener below; they stay null until the loading
     * callbacks that assign them have run.
     */
    private CatStageViewInterface viewInstance;
    private GameBuilderHelper helper;
    private PowerupManager powerups;
    private Texture backgroundTex;

    private TextureAtlas contentAtlas;


    /**
     * Only registers the listener; all loading and object creation is deferred until ngc calls
     * back into it.
     */
    public Chapter4GameController(final StageController controller, GameController ngc){
        maxY =  controller.maxY;

        this.controller = controller;
        this.ngc = ngc;

        ngc.setListener(new NormalGameControllerListener() {

            // Kept from stopLoading so dispose can release everything loaded through it, including
            // the powerup assets.
            private AssetManager assetManager;
            private Music music;
            // Created straight from a file in loadPowerups rather than through the AssetManager,
            // so dispose must free it on its own.
            private TextureAtlas mobAtlas;

            // helper is created in startLoading, so reset relies on that call having happened
            // first.
            @Override
            public void reset() {

                //delegated actions

                helper.reset();
            }

            // Only queues the assets; they can be read only in stopLoading, once the manager has
            // finished. Each path must match the string used in stopLoading exactly, because
            // AssetManager looks assets up by the file name given to load.
            @Override
            public void startLoading(CatStageViewInterface csvi, AssetManager manager) {

                viewInstance = csvi;

                //load

                manager.load(MAIN_PATH + "backgrounds/background1/texture/background_low.png", Texture.class);
                manager.load(MAIN_PATH + "/contents/content1/atlas/content.atlas", TextureAtlas.class);
                manager.load(MAIN_PATH + "music/music.ogg", Music.class);

                //other
                helper = ngc.createHelper(viewInstance);
                // PowerupManager queues its own assets on the same manager, so a single loading
                // pass covers both.
                powerups = new PowerupManager(MAIN_PATH, viewInstance, ngc);
                powerups.startLoading(manager);
            }

            // contentAtlas must be assigned here before addPlatformPreparators or
            // getFinalPlatformGameObjectAwaited run, since both read regions from it.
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

            // Disposing the AssetManager releases the background, content atlas, music and powerup
            // assets together. The mob atlas was never loaded through the manager and is freed
            // separately.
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

            // Builds four static platform preparators from the content atlas and sets up the
            // bottom sprite with its floor line. It then registers the preparators with the game
            // controller and the helper.
            @Override
            public void addPlatformPreparators() {

                //add static platforms preparators

                TextureAtlas.AtlasRegion platform1Region = contentAtlas.findRegion("platform1");
                // Each preparator pairs a texture scaled to a given width (4.5 here), with its
                // height following the region's ratio, and a physics line. setMinX and setMaxX
                // give its horizontal range.
                StaticPlatformPreparator platform1Preparator = new StaticPlatformPreparator()
                        .addTextureKeepRatioWidth(platform1Region, 0, 0, 4.5f)
                        .addPhysicLine(-0.2f, 0.7f, 4.8f, 0.7f, 1)

                        .setMinX(0).setMaxX(6)
                        .compile();

                TextureAtlas.AtlasRegion platform2Region = contentAtlas.findRegion("platform2");
                StaticPlatformPreparator platform2Preparator = new StaticPlatformPreparator()
                        .addTextureKeepRatioWidth(platform2Region, 0, 0, 3.5f)
                        .addPhysicLine(-0.3f, 0.8f, 3.8f, 0.8f, 1)

                        .setMinX(0).setMaxX(6)
                        .compile();

                TextureAtlas.AtlasRegion platform3Region = contentAtlas.findRegion("platform3");
                // The sloped line runs from (-0.5, -0.3) to (3, 3.2), rising 3.5 over 3.5 units,
                // so it climbs at 45 degrees.
                StaticPlatformPreparator platform3Preparator = new StaticPlatformPreparator()
                        .addTextureKeepRatioWidth(platform3Region, 0, 0, 2.5f)
                        .addPhysicLine(-0.5f,-0.3f, 3, 3.2f, 2)

                        .setMinX(6).setMaxX(7.5f)
                        .compile();

                // Mirror copy of platform3 using the same region and line. The line is flipped
                // about x = 1.25, half the 2.5 texture width, and the texture is drawn flipped, so
                // it slopes the other way. compile is called only after both flips.
                StaticPlatformPreparator diagonalPlatformPreparator = new StaticPlatformPreparator()
                        .addTextureKeepRatioWidth(platform3Region, 0, 0, 2.5f)
                        .addPhysicLine(-0.5f,-0.3f, 3, 3.2f, 3)

                        .setMinX(-0.5f).setMaxX(1.5f);
                diagonalPlatformPreparator.getPhysicLinePreparator(0).flipX(1.25f).changePoints();
                diagonalPlatformPreparator.getTexturePreparator(0).setFlipX(true);
                diagonalPlatformPreparator.compile();

                //prepare bottom static part

                TextureAtlas.AtlasRegion bottomRegion = contentAtlas.findRegion("bottom");
                Sprite sprite = new Sprite(bottomRegion);
                OrthographicCamera camera = viewInstance.getCamera();
                // The width matches the camera viewport and the height keeps the region's ratio.
                // For example, a 200 by 50 region on a 10-wide viewport gives a height of
                // 50/200*10 = 2.5.
                sprite.setBounds(0,0,camera.viewportWidth,
                        (float)bottomRegion.getRegionHeight()/bottomRegion.getRegionWidth()*camera.viewportWidth);

                // The floor line sits at 15% of the sprite height, 0.375 in the example above, and
                // spans x from 0 to 10.
                PLine line = new PLine(0,sprite.getHeight()*0.15f,10,sprite.getHeight()*0.15f);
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

                // The mirrored platform reuses platform3's chance and distance settings, so both
                // slopes share one set of StageController values.
                diagonalPlatformPreparator.setChance(controller.platform3Chance)
                        .setFadeOnLand(controller.fadeBlocksOnHit, controller.fadeBlocksOnHitTime)
                        .setDistanceAfter(controller.minDistanceAfterPlatform3, controller.maxDistanceAfterPlatform3);

                //add configured platform preparators

                ngc.getPlatformPreparators().add(platform1Preparator);
                ngc.getPlatformPreparators().add(platform2Preparator);

                // Sloped platforms enter the random pool only when allowDiagonalPlatforms is set.
                // The bonus pool below always receives just the two straight platforms.
                if(controller.allowDiagonalPlatforms){

                    ngc.getPlatformPreparators().add(platform3Preparator);
                    ngc.getPlatformPreparators().add(diagonalPlatformPreparator);
                }

                ngc.getPlatformWithBonusPreparators().add(platform1Preparator);
                ngc.getPlatformWithBonusPreparators().add(platform2Preparator);

                //add to helper

                helper.setStaticStraightPlatforms(platform1Preparator, platform2Preparator);
                // The helper gets the flag together with both sloped preparators and decides for
                // itself whether to use them.
                helper.setStaticDiagonalPlatforms(controller.allowDiagonalPlatforms, platform3Preparator, diagonalPlatformPreparator);
            }

            // The mob atlas is loaded synchronously from its file here. Its reference is kept in
            // mobAtlas so dispose can free it.
            @Override
            public void loadPowerups(CatStageViewInterface csvi) {

                //main spider mob

                TextureAtlas atlas = mobAtlas = new TextureAtlas(MAIN_PATH + "/mobs/mob1/atlas/mob.atlas");
                final ChapterMobPreparator spiderPrep = new ChapterMobPreparator(atlas,2.0f,0.5f,1.0f, 25);

                // The builder ignores the x it is given and always builds the mob at x = 3, using
                // only the requested y.
                GameObjectBuilder mobBuilder = new GameObjectBuilder(1, 1) {
                    @Override
                    public void build(float x, float y) {
                        spiderPrep.build(3, y).addToGame(viewInstance.getObjectControllerInterface());
                    }
                };

                //delegate actions

                powerups.setMainMob(mobBuilder);
            }

            // Creates the awaited object that ends the chapter. The content atlas must already be
            // loaded.
            @Override
            public GameObjectAwaited getFinalPlatformGameObjectAwaited() {

                TextureAtlas.AtlasRegion eggsRegion = contentAtlas.findRegion("final_eggs");
                // With finalBirds set, the birds region replaces the eggs region; otherwise the
                // eggs region is used.
                TextureAtlas.AtlasRegion chosenEggsRegion = controller.finalBirds ? contentAtlas.findRegion("final_birds") : eggsRegion;

                TextureRegion eggsTextureRegion = new TextureRegion(chosenEggsRegion);
                final FinalEggiesPreparator finalEggiesPreparator = new FinalEggiesPreparator(eggsTextureRegion);

                TextureAtlas.AtlasRegion finalRegion = contentAtlas.findRegion("final");
                // A single 10-wide platform. minX and maxX are both -0.2, so its x range has zero
                // width.
                final StaticPlatformPreparator finalPlatform = new StaticPlatformPreparator()
                        .addTextureKeepRatioWidth(finalRegion, 0, 0, 10.0f)
                        .addPhysicLine(-0.2f, 0.7f, 10.0f, 0.7f, 1)

                        .setMinX(-0.2f).setMaxX(-0.2f)
                        .setChance(4)
                        .compile();

                 // Awaited at maxY; when the game reaches it, the builder below places the finish.
                 return new GameObjectAwaited(maxY, 0, new GameObjectBuilder(4, 4) {

                     @Override
                     public void build(float x, float y) {

                         // Stops further objects from being added, so nothing spawns past the
                         // final platform.
                         ngc.setAddNewObjects(false);

                         final StaticPlatform platform = (StaticPlatform) finalPlatform.build(finalPlatform.getRandomX(), y);
                         // Any circle touching the platform's first physics line fires
                         // onGameFinished with 1.
                         platform.getPhysicLine(0).setOnHitListener(new OnHitListener() {
                             @Override
                             public void onHit(PCircle circle) {
                                 ngc.getOnGameFinished().fire(1);
                             }
                         });
                         platform.addToGame(viewInstance.getObjectControllerInterface());
                         // Registered as the last platform after being added to the game.
                         ngc.setLastPlatform(platform);

                         // The eggs sit on top of the platform, sunk by 10% of their height. For
                         // example, y = 100, platform height 1.2 and eggs height 0.8 give 100 +
                         // 1.2 - 0.08 = 101.12.
                         finalEggiesPreparator.build(finalEggiesPreparator.getRandomX(), y+platform.getBounds().getHeight() - finalEggiesPreparator.getHeight()*0.1f, platform)
                                 .addToGame(viewInstance.getObjectControllerInterface());
                     }
                 });
            }

            // finishAddingObjectsToGame runs only after the StageController has added its awaited
            // objects through the helper and powerups.
            @Override
            public void addAwaitedObjectsToGame() {

                controller.addAwaitedObjectsToGame(helper, powerups);

                helper.finishAddingObjectsToGame();
            }
        });
    }
}
