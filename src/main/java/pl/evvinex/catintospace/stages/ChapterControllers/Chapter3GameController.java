/*
 * Sets up chapter 3 of the game by installing a listener on the given GameController that supplies
 * this chapter's assets, platforms, mob and finishing platform. startLoading queues a
 * lower-resolution background, the content atlas and music, and creates the helper and
 * PowerupManager. stopLoading copies the loaded assets into outer fields that later callbacks
 * read, so those callbacks require both loading steps first. The StageController decides spawn
 * chances, gaps, fading, diagonal platforms and whether birds or eggs crown the finish.
 */
package pl.evvinex.catintospace.stages.ChapterControllers;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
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

public class Chapter3GameController
{
	/**
	 * Root of every asset path here; load and get must build the same string, because AssetManager
	 * looks assets up by that exact name.
	 */
	public final static String MAIN_PATH = "game/chapters/chapter3/";

	/**
	 * Created in startLoading; reset and addAwaitedObjectsToGame dereference it, so they cannot
	 * run before loading starts.
	 */
	private GameBuilderHelper helper;
	/**
	 * Set in stopLoading and read by every platform, bottom strip and final platform region
	 * lookup.
	 */
	private TextureAtlas contentAtlas;
	public GameController ngc;
	private PowerupManager powerups;
	private CatStageViewInterface viewInstance;
	private Texture backgroundTex;
	/**
	 * Taken from the controller at construction and used as the height of the awaited finishing
	 * platform.
	 */
	private float maxY;
	private StageController controller;

	public Chapter3GameController(StageController controller, GameController ngc)
	{
		this.maxY = controller.maxY;
		this.controller = controller;
		this.ngc = ngc;
		// Each callback fills or reads the outer fields, so results depend on GameController
		// calling them in order.
		this.ngc.setListener(new NormalGameControllerListener()
		{
			private AssetManager assetManager;
			private TextureAtlas mobAtlas;
			private Music music;

			@Override
			public void reset()
			{
				helper.reset();
			}

			@Override
			public void startLoading(CatStageViewInterface csvi, AssetManager assetManager)
			{
				// Stored in the outer field because the builders and addPlatformPreparators get no
				// view argument.
				viewInstance = csvi;
				assetManager.load(MAIN_PATH + "backgrounds/background1/texture/background_low.png", Texture.class);
				assetManager.load(MAIN_PATH + "/contents/content1/atlas/content.atlas", TextureAtlas.class);
				assetManager.load(MAIN_PATH + "music/music.ogg", Music.class);
				// Made before assets exist so PowerupManager can queue its own files on the same
				// AssetManager.
				helper = Chapter3GameController.this.ngc.createHelper(viewInstance);
				powerups = new PowerupManager(MAIN_PATH, viewInstance, Chapter3GameController.this.ngc);
				powerups.startLoading(assetManager);
			}

			@Override
			public void stopLoading(AssetManager assetManager)
			{
				// Kept only for dispose; remains null if loading never completed.
				this.assetManager = assetManager;
				contentAtlas = assetManager.get(MAIN_PATH + "/contents/content1/atlas/content.atlas", TextureAtlas.class);
				backgroundTex = assetManager.get(MAIN_PATH + "backgrounds/background1/texture/background_low.png", Texture.class);
				powerups.stopLoading(assetManager);
				music = assetManager.get(MAIN_PATH + "music/music.ogg", Music.class);
			}

			@Override
			public void dispose()
			{
				// Guards allow dispose even when stopLoading or loadPowerups never ran.
				if (assetManager != null)
					assetManager.dispose();
				if (mobAtlas != null)
					mobAtlas.dispose();
			}

			@Override
			public Texture getStageBackground()
			{
				return backgroundTex;
			}

			@Override
			public Music getMusic()
			{
				return music;
			}

			@Override
			public void addPlatformPreparators()
			{
				//Static platforms
				AtlasRegion platform1 = contentAtlas.findRegion("platform1");
				StaticPlatformPreparator spp1 = new StaticPlatformPreparator().addTextureKeepRatioWidth(platform1, 0f, 0f, 4)
					   .addPhysicLine(-0.2f, 0.7f, 4 + 0.2f, 0.7f, 1)
					   .setMinX(0).setMaxX(6).compile();
				AtlasRegion platform2 = contentAtlas.findRegion("platform2");
				// The texture is 5.5 units wide, while the collision line spans -0.3 to 4.8 at
				// height 1.1.
				StaticPlatformPreparator spp2 = new StaticPlatformPreparator().addTextureKeepRatioWidth(platform2, 0f, 0f, 5.5f)
					   .addPhysicLine(-0.3f, 1.1f, 4.5f + 0.3f, 1.1f, 1)
					   .setMinX(0).setMaxX(6).compile();
				AtlasRegion diagonalTex = contentAtlas.findRegion("platform3");
				// Slope line from (-0.5, -0.4) to (2.5, 3.7), rising 4.1 over 3 units over a
				// 2-unit texture.
				StaticPlatformPreparator spp3A = new StaticPlatformPreparator().addTextureKeepRatioWidth(diagonalTex, 0f, 0f, 2f)
					   .addPhysicLine(-0.5f, -0.4f, 2 + 0.5f, 3.7f, 2)
					   .setMinX(7).setMaxX(8).compile();

				// Mirrored copy of the slope; compile is called only after both the physics line
				// and the texture are flipped.
				StaticPlatformPreparator spp3B = new StaticPlatformPreparator()
					   .addTextureKeepRatioWidth(diagonalTex, 0f, 0f, 2f)
					   .addPhysicLine(-0.5f, -0.4f, 2 + 0.5f, 3.7f, 3)
					   .setMinX(0).setMaxX(1);
				spp3B.getPhysicLinePreparator(0).flipX(1).changePoints();
				spp3B.getTexturePreparator(0).setFlipX(true);
				spp3B.compile();

				AtlasRegion bottomTex = contentAtlas.findRegion("bottom");
				final Sprite bottomSprite = new Sprite(bottomTex);
				OrthographicCamera camera = viewInstance.getCamera();
				// The float cast keeps the height ratio from integer division; a 800x200 region on
				// a 10-wide viewport yields 0.25 * 10 = 2.5.
				bottomSprite.setBounds(0, 0, camera.viewportWidth,
					   (float) bottomTex.getRegionHeight() / bottomTex.getRegionWidth() * camera.viewportWidth);

				// Ground collision sits at 30% of the strip height, so a 2.5-high strip puts it at
				// 0.75, spanning x 0 to 10.
				PLine line = new PLine(0, bottomSprite.getHeight() * 0.3f, 10, bottomSprite.getHeight() * 0.3f);
				viewInstance.getWorldPhysic().add(line);
				viewInstance.setBottomSprite(bottomSprite);

				// Chance, gap range and fading come from the controller after compile; both slope
				// variants share the platform3 settings.
				spp1.setChance(controller.platform1Chance).setDistanceAfter(controller.minDistanceAfterPlatform1, controller.maxDistanceAfterPlatform1)
					   .setFadeOnLand(controller.fadeBlocksOnHit, controller.fadeBlocksOnHitTime);
				spp2.setChance(controller.platform2Chance).setDistanceAfter(controller.minDistanceAfterPlatform2, controller.maxDistanceAfterPlatform2)
					   .setFadeOnLand(controller.fadeBlocksOnHit, controller.fadeBlocksOnHitTime);
				spp3A.setChance(controller.platform3Chance).setDistanceAfter(controller.minDistanceAfterPlatform3, controller.maxDistanceAfterPlatform3)
					   .setFadeOnLand(controller.fadeBlocksOnHit, controller.fadeBlocksOnHitTime);
				spp3B.setChance(controller.platform3Chance).setFadeOnLand(controller.fadeBlocksOnHit, controller.fadeBlocksOnHitTime)
					   .setDistanceAfter(controller.minDistanceAfterPlatform3, controller.maxDistanceAfterPlatform3);
				Chapter3GameController.this.ngc.getPlatformPreparators().add(spp1);
				Chapter3GameController.this.ngc.getPlatformPreparators().add(spp2);

				// The slopes enter the random pool only when diagonal platforms are allowed; the
				// bonus pool always gets just the straight ones.
				if (controller.allowDiagonalPlatforms)
				{
					Chapter3GameController.this.ngc.getPlatformPreparators().add(spp3A);
					Chapter3GameController.this.ngc.getPlatformPreparators().add(spp3B);
				}
				Chapter3GameController.this.ngc.getPlatformWithBonusPreparators().add(spp1);
				Chapter3GameController.this.ngc.getPlatformWithBonusPreparators().add(spp2);

				helper.setStaticStraightPlatforms(spp1, spp2);

				// The helper receives the flag along with the slopes, even when they were left out
				// of the pool.
				helper.setStaticDiagonalPlatforms(controller.allowDiagonalPlatforms, spp3A, spp3B);

			}


			@Override
			public void loadPowerups(CatStageViewInterface csvi)
			{
				// Loaded outside the AssetManager, so dispose() releases it on its own.
				mobAtlas = new TextureAtlas(MAIN_PATH + "/mobs/mob1/atlas/mob.atlas");
				final ChapterMobPreparator spiderPrep = new ChapterMobPreparator(mobAtlas, 1.5f, 0.5f, 1f, 25);
				// Every run of this builder drops one spider at x 3 at the slot's end height.
				GameObjectBuilder mainMob = new GameObjectBuilder(1, 1)
				{
					@Override
					public void build(float beginY, float endY)
					{
						spiderPrep.build(3, endY).addToGame(viewInstance.getObjectControllerInterface());
					}
				};
				powerups.setMainMob(mainMob);
			}

			@Override
			public GameObjectAwaited getFinalPlatformGameObjectAwaited()
			{
				TextureAtlas.AtlasRegion eggTexture = contentAtlas.findRegion("final_eggs");
				// finalBirds swaps the egg image for the bird image on the finish.
				if (controller.finalBirds)
					eggTexture = contentAtlas.findRegion("final_birds");
				TextureRegion textureRegionEggs = new TextureRegion(eggTexture);

				final FinalEggiesPreparator finalEggiesPreparator = new FinalEggiesPreparator(textureRegionEggs);

				TextureAtlas.AtlasRegion finalPlatformTexture = contentAtlas.findRegion("final");
				// Finishing platform 10 units wide; min and max X are both -0.2, leaving its
				// position range a single value.
				final StaticPlatformPreparator finalPlatform = new StaticPlatformPreparator().addTextureKeepRatioWidth(finalPlatformTexture, 0f, 0f, 10)
					   .addPhysicLine(-0.2f, 0.7f, 10, 0.7f, 1)
					   .setMinX(-0.2f).setMaxX(-0.2f).setChance(4).compile();

				// The builder runs when generation reaches maxY, the stage top.
				return new GameObjectAwaited(maxY, 0, new GameObjectBuilder(4, 4)
				{
					@Override
					public void build(float beginY, float endY)
					{
						// Turns off adding objects so nothing is generated past the finish.
						Chapter3GameController.this.ngc.setAddNewObjects(false);

						final StaticPlatform platform = (StaticPlatform) finalPlatform.build(finalPlatform.getRandomX(), endY);

						// Landing on the first collision line fires onGameFinished with 1, ending
						// the stage.
						platform.getPhysicLine(0).setOnHitListener(new OnHitListener()
						{
							@Override
							public void onHit(PCircle circle)
							{
								Chapter3GameController.this.ngc.getOnGameFinished().fire(1);
							}
						});

						platform.addToGame(viewInstance.getObjectControllerInterface());
						Chapter3GameController.this.ngc.setLastPlatform(platform);

						// Eggs rest on the platform top, lowered by a tenth of their height: endY
						// 100, platform height 2, egg height 1 puts them at 101.9.
						finalEggiesPreparator.build(finalEggiesPreparator.getRandomX(),
							   endY + platform.getBounds().getHeight() - finalEggiesPreparator.getHeight() * 0.1f, platform)
							   .addToGame(viewInstance.getObjectControllerInterface());
					}
				});
			}


			@Override
			public void addAwaitedObjectsToGame()
			{
				// Controller objects are added first; the helper is told to finish only
				// afterwards.
				controller.addAwaitedObjectsToGame(helper, powerups);
				helper.finishAddingObjectsToGame();
			}
		});
	}

}
