/*
 * Supplies chapter 1's content by installing a listener on the given GameController, whose methods
 * form the loading life cycle. startLoading queues the background, content atlas and music in the
 * AssetManager and creates the builder helper and powerup manager. stopLoading then fetches those
 * assets, so it must run after the manager has finished and before addPlatformPreparators or
 * getFinalPlatformGameObjectAwaited read contentAtlas. Platform preparators take their chances,
 * spacing, fading and diagonal flag from the StageController's fields. The final awaited object
 * places the finishing platform, stops new objects and fires the game-finished event when that
 * platform's line is hit.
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

/**
 * Helper to store content of chapter 1, and to control all important objects in the chapter
 */

public class Chapter1GameController {

    public static final String MAIN_PATH = "game/chapters/chapter1/"; //Base path of chapter-related assets
    /**
     * Null until stopLoading; both the platform setup and the final platform read regions from it.
     */
    private TextureAtlas contentAtlas;
    /**
     * Null until stopLoading, so getStageBackground returns null before then.
     */
    private Texture backgroundTex;
    public GameController ngc;
    /**
     * Copied once from the StageController; it is passed as the first argument of the final
     * GameObjectAwaited.
     */
    private float maxY;
    /**
     * Set in startLoading; the helper, the powerups and every object added to the game go through
     * this view.
     */
    private CatStageViewInterface viewInstance;
    /**
     * Created in startLoading, so reset and addAwaitedObjectsToGame need startLoading to have run
     * first.
     */
    private GameBuilderHelper helper;
    private PowerupManager powerups;
    /**
     * Kept so that tuning fields are read when each listener method runs, not at construction;
     * later changes to them still take effect, unlike maxY.
     */
    private StageController controller;

    public Chapter1GameController(StageController sc, GameController gameController) {

        maxY = sc.maxY;
        controller = sc;

        ngc = gameController;

        // The anonymous listener keeps its own music, manager and mob atlas, and it writes the
        // outer fields that the other methods read.
        ngc.setListener(new NormalGameControllerListener() {

            private Music music;
            // Remembered in stopLoading only so that dispose can release the manager and every
            // asset it holds.
            private AssetManager assetManager;
            // Loaded straight from file rather than through the manager, so it needs its own
            // dispose.
            private TextureAtlas mobAtlas;

            @Override
            public void reset() {
                helper.reset();
            }

            @Override
            public void startLoading(CatStageViewInterface instance, AssetManager manager) {
                // Stored first because createHelper and the PowerupManager both take this view.
                viewInstance = instance;

                // These paths must match the manager.get calls in stopLoading character for
                // character, since the manager keys assets by path.
                manager.load(MAIN_PATH + "backgrounds/background1/texture/background_low.png", Texture.class);
                manager.load(MAIN_PATH + "/contents/content1/atlas/content.atlas", TextureAtlas.class);
                manager.load(MAIN_PATH + "music/music.ogg", Music.class);

                helper = ngc.createHelper(viewInstance);
                powerups = new PowerupManager(MAIN_PATH, viewInstance, ngc);
                powerups.startLoading(manager);

            }

            @Override
            public void stopLoading(AssetManager manager) {
                assetManager = manager;

                // AssetManager.get throws if the asset isn't loaded, so this must follow the end
                // of loading.
                contentAtlas = manager.get(MAIN_PATH + "/contents/content1/atlas/content.atlas", TextureAtlas.class);
                backgroundTex = manager.get(MAIN_PATH + "backgrounds/background1/texture/background_low.png", Texture.class);
                powerups.stopLoading(manager);
                music = manager.get(MAIN_PATH + "music/music.ogg", Music.class);
            }

            @Override
            public void dispose() {
                // Both checks let dispose run before stopLoading or loadPowerups has set these
                // fields.
                if (assetManager != null)
                    assetManager.dispose();
                if (mobAtlas != null)
                    mobAtlas.dispose();
            }

            @Override
            public Texture getStageBackground() {
                return backgroundTex;
            }

            @Override
            public Music getMusic() {
                return music;
            }

            @Override
            public void addPlatformPreparators() {
                // Platform 1 is a texture 4 units wide with its ratio kept; its physics line spans
                // -0.2 to 4.2 at height 0.7, a little wider than the texture.
                TextureAtlas.AtlasRegion region = contentAtlas.findRegion("platform1");
                StaticPlatformPreparator preparator = new StaticPlatformPreparator().addTextureKeepRatioWidth(region, 0, 0, 4).addPhysicLine(-0.2f, 0.7f, 4.2f, 0.7f, 1)
                        .setMinX(0).setMaxX(6).setChance(controller.platform1Chance).setDistanceAfter(controller.minDistanceAfterPlatform1, controller.maxDistanceAfterPlatform1)
                        .setFadeOnLand(controller.fadeBlocksOnHit, controller.fadeBlocksOnHitTime).compile();
                ngc.getPlatformPreparators().add(preparator);
                // Platform 2 works the same way at width 4.5, with its line spanning -0.3 to 4.8.
                TextureAtlas.AtlasRegion region1 = contentAtlas.findRegion("platform2");
                StaticPlatformPreparator preparator1 = new StaticPlatformPreparator().addTextureKeepRatioWidth(region1, 0, 0, 4.5f).addPhysicLine(-0.3f, 0.7f, 4.8f, 0.7f, 1).setMinX(0).setMaxX(6)
                        .setChance(controller.platform2Chance).setDistanceAfter(controller.minDistanceAfterPlatform2, controller.maxDistanceAfterPlatform2)
                        .setFadeOnLand(controller.fadeBlocksOnHit, controller.fadeBlocksOnHitTime).compile();
                ngc.getPlatformPreparators().add(preparator1);
                // The diagonal platform's line rises from (-0.5, -0.4) to (2.5, 3.7), with x
                // limited to 7–8; it is always built but only added when diagonals are allowed.
                TextureAtlas.AtlasRegion region2 = contentAtlas.findRegion("platform3");
                StaticPlatformPreparator preparator2 = new StaticPlatformPreparator().addTextureKeepRatioWidth(region2, 0, 0, 2f).addPhysicLine(-0.5f, -0.4f, 2.5f, 3.7f, 2).setMinX(7).setMaxX(8)
                        .setChance(controller.platform3Chance).setDistanceAfter(controller.minDistanceAfterPlatform3, controller.maxDistanceAfterPlatform3).setFadeOnLand(controller.fadeBlocksOnHit, controller.fadeBlocksOnHitTime).compile();
                if (controller.allowDiagonalPlatforms)
                    ngc.getPlatformPreparators().add(preparator2);

                // A mirrored copy of the diagonal platform with x limited to 0–1; compile is left
                // out of the chain because the line and texture must be flipped first.
                StaticPlatformPreparator preparator3 = new StaticPlatformPreparator().addTextureKeepRatioWidth(region2, 0, 0, 2f).addPhysicLine(-0.5f, -0.4f, 2.5f, 3.7f, 3).setMinX(0).setMaxX(1)
                        .setChance(controller.platform3Chance).setFadeOnLand(controller.fadeBlocksOnHit, controller.fadeBlocksOnHitTime).setDistanceAfter(controller.minDistanceAfterPlatform3, controller.maxDistanceAfterPlatform3);
                // The line is flipped and its points are updated, and the texture is flipped to
                // match; compile runs only after both.
                preparator3.getPhysicLinePreparator(0).flipX(1).changePoints();
                preparator3.getTexturePreparator(0).setFlipX(true);
                preparator3.compile();
                if (controller.allowDiagonalPlatforms)
                    ngc.getPlatformPreparators().add(preparator3);

                // The bottom sprite spans the viewport width with its height kept to the region's
                // aspect. With a 400×100 region and a 10-unit viewport, scale is 0.25 and the
                // sprite is 10×2.5, so the floor line sits at 1.0.
                TextureAtlas.AtlasRegion region3 = contentAtlas.findRegion("bottom");
                Sprite bottomSprite = new Sprite(region3);
                OrthographicCamera camera = viewInstance.getCamera();
                float scale = (float) region3.getRegionHeight() / region3.getRegionWidth();
                float bottom = camera.viewportWidth;
                bottomSprite.setBounds(0, 0, camera.viewportWidth, bottom * scale);
                // The floor line always runs from x 0 to 10, whatever the viewport width.
                PLine line = new PLine(0, bottomSprite.getHeight() * 0.4f, 10, bottomSprite.getHeight() * 0.4f);
                viewInstance.getWorldPhysic().add(line);
                viewInstance.setBottomSprite(bottomSprite);

                // Only the two straight platforms may carry bonuses.
                ngc.getPlatformWithBonusPreparators().add(preparator);
                ngc.getPlatformWithBonusPreparators().add(preparator1);

                helper.setStaticStraightPlatforms(preparator, preparator1);
                // The diagonal preparators are handed over together with the flag, even when they
                // were not added.
                helper.setStaticDiagonalPlatforms(controller.allowDiagonalPlatforms, preparator2, preparator3);


            }

            @Override
            public void loadPowerups(CatStageViewInterface instance) {

                // The mob atlas is loaded at once from file; the preparator built from it is used
                // for every spider.
                TextureAtlas atlas = mobAtlas = new TextureAtlas(MAIN_PATH + "/mobs/mob1/atlas/mob.atlas");
                final ChapterMobPreparator spiderPrep = new ChapterMobPreparator(atlas, 2.5f, 0.5f, 1, 25);
                // Each build places a spider with first argument 3 and the given cell height, and
                // the builder is registered as the main mob.
                GameObjectBuilder o = new GameObjectBuilder(1, 1) {
                    @Override
                    public void build(float cellWidth, float cellHeight) {
                        spiderPrep.build(3, cellHeight).addToGame(viewInstance.getObjectControllerInterface());
                    }
                };
                powerups.setMainMob(o);

            }

            @Override
            public GameObjectAwaited getFinalPlatformGameObjectAwaited() {
                TextureAtlas.AtlasRegion cageRegion = contentAtlas.findRegion("final_eggs");
                // Uses the bird region when finalBirds is set and otherwise falls back to the egg
                // region.
                TextureAtlas.AtlasRegion finalAnimationRegion = controller.finalBirds ? contentAtlas.findRegion("final_birds") : cageRegion;
                TextureRegion finalAnimationRegion2 = new TextureRegion(finalAnimationRegion);
                final FinalEggiesPreparator finalEggiesPreparator = new FinalEggiesPreparator(finalAnimationRegion2);

                TextureAtlas.AtlasRegion region = contentAtlas.findRegion("final");
                // The final platform is 10 units wide, and its min and max x are both -0.2, so
                // getRandomX always yields the same spot.
                final StaticPlatformPreparator finalPlatform = new StaticPlatformPreparator().addTextureKeepRatioWidth(region, 0, 0, 10).addPhysicLine(-0.2f, 0.7f, 10, 0.7f, 1).setMinX(-0.2f).setMaxX(-0.2f).setChance(4).compile();
                // The builder stops new objects, adds the platform with a hit listener, and marks
                // it as the last platform. It then sets the eggs on top at distance + platform
                // height − 10% of the eggs' height, so they sink slightly into the platform;
                // distance 100, height 2 and eggs height 1 give 101.9.
                return new GameObjectAwaited(maxY, 0, new GameObjectBuilder(4, 4) {
                    @Override
                    public void build(float height, float distance) {
                        // This stops the generator from adding objects beyond the final platform.
                        ngc.setAddNewObjects(false);

                        final StaticPlatform platform = (StaticPlatform) finalPlatform.build(finalPlatform.getRandomX(), distance);
                        platform.getPhysicLine(0).setOnHitListener(new OnHitListener() {
                            @Override
                            public void onHit(PCircle object) {
                                ngc.getOnGameFinished().fire(1);
                            }
                        });
                        platform.addToGame(viewInstance.getObjectControllerInterface());
                        ngc.setLastPlatform(platform);

                        finalEggiesPreparator.build(finalEggiesPreparator.getRandomX(), distance + platform.getBounds().getHeight() - finalEggiesPreparator.getHeight() * 0.1f, platform)
                                .addToGame(viewInstance.getObjectControllerInterface());


                    }
                });
            }

            @Override
            public void addAwaitedObjectsToGame() {
                // The stage adds its own awaited objects first, and the helper finishes adding
                // objects only after that.
                controller.addAwaitedObjectsToGame(helper, powerups);

                helper.finishAddingObjectsToGame();
            }


        });
    }

}
