/*
 * Sets up chapter 2 of the game by installing a listener on the given GameController that supplies
 * this chapter's assets, platforms, mob and finishing platform. In startLoading the listener
 * queues the background, content atlas and music, and creates the helper and the PowerupManager.
 * stopLoading then reads the loaded assets into the outer fields, which later callbacks such as
 * addPlatformPreparators and getFinalPlatformGameObjectAwaited read, so those callbacks depend on
 * both loading steps having run first. Spawn chances, gaps, fading and whether diagonal platforms
 * appear all come from the StageController.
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

public class Chapter2GameController
{
	/**
	 * Root of every asset path in this chapter; load and get must build the same concatenated
	 * string, because AssetManager finds assets by that exact name.
	 */
	public final static String MAIN_PATH = "game/chapters/chapter2/";

	/**
	 * Created in startLoading; reset and addAwaitedObjectsToGame dereference it, so neither may
	 * run before loading has started.
	 */
	private GameBuilderHelper helper;
	/**
	 * Filled in stopLoading; every findRegion call for platforms, the bottom strip and the final
	 * platform reads from it.
	 */
	private TextureAtlas contentAtlas;
	public GameController ngc;
	private PowerupManager powerups;
	private CatStageViewInterface viewInstance;
	private Texture backgroundTex;
	/**
	 * Copied from the controller once at construction; the final platform is awaited at this
	 * height.
	 */
	private float maxY;
	private StageController controller;

	public Chapter2GameController(StageController controller, GameController ngc)
	{
		this.maxY = controller.maxY;
		this.controller = controller;
		this.ngc = ngc;
		// GameController drives these callbacks, and each one fills or reads the outer fields, so
		// their results depend on call order.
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
				// Kept in the outer field because later callbacks like addPlatformPreparators and
				// the builders receive no view argument.
				viewInstance = csvi;
				assetManager.load(MAIN_PATH + "backgrounds/background1/texture/background.png", Texture.class);
				assetManager.load(MAIN_PATH + "/contents/content1/atlas/content.atlas", TextureAtlas.class);
				assetManager.load(MAIN_PATH + "music/music.ogg", Music.class);
				// Both objects are made here, before any asset is ready, so PowerupManager can
				// queue its own files on the same AssetManager in the next line.
				helper = Chapter2GameController.this.ngc.createHelper(viewInstance);
				powerups = new PowerupManager(MAIN_PATH, viewInstance, Chapter2GameController.this.ngc);
				powerups.startLoading(assetManager);
			}

			@Override
			public void stopLoading(AssetManager assetManager)
			{
				// Stored only so dispose can release it; it stays null if loading never finished.
				this.assetManager = assetManager;
				contentAtlas = assetManager.get(MAIN_PATH + "/contents/content1/atlas/content.atlas", TextureAtlas.class);
				System.out.println("GATTING HEJ TUTAJ");
				System.out.println("GATTING HEJ TUTAJ2");
				backgroundTex = assetManager.get(MAIN_PATH + "backgrounds/background1/texture/background.png", Texture.class);
				powerups.stopLoading(assetManager);
				music = assetManager.get(MAIN_PATH + "music/music.ogg", Music.class);
			}

			@Override
			public void dispose()
			{
				// The null checks let dispose run safely even when stopLoading or loadPowerups
				// never ran.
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
				// The texture is 4 units wide and the collision line runs from -0.2 to 4.2 at
				// height 0.7, reaching 0.2 past each edge.
				StaticPlatformPreparator spp1 = new StaticPlatformPreparator().addTextureKeepRatioWidth(platform1, 0f, 0f, 4)
					   .addPhysicLine(-0.2f, 0.7f, 4 + 0.2f, 0.7f, 1)
					   .setMinX(0).setMaxX(6).compile();
				AtlasRegion platform2 = contentAtlas.findRegion("platform2");
				StaticPlatformPreparator spp2 = new StaticPlatformPreparator().addTextureKeepRatioWidth(platform2, 0f, 0f, 4.5f)
					   .addPhysicLine(-0.3f, 1.5f, 4.5f + 0.3f, 1.5f, 1)
					   .setMinX(0).setMaxX(6).compile();
				AtlasRegion diagonalTex = contentAtlas.findRegion("platform3");
				// The slope line climbs from (-0.5, -0.4) to (2.5, 3.7), rising 4.1 over 3 units
				// across a 2-unit-wide texture.
				StaticPlatformPreparator spp3A = new StaticPlatformPreparator().addTextureKeepRatioWidth(diagonalTex, 0f, 0f, 2f)
					   .addPhysicLine(-0.5f, -0.4f, 2 + 0.5f, 3.7f, 2)
					   .setMinX(7).setMaxX(8).compile();

				// Mirrored copy of the slope: compile runs only after the line and texture are
				// flipped, unlike the chained compile of the other preparators.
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
				// The float cast keeps the aspect ratio from integer division; a 800x200 region on
				// a 10-wide viewport gives height 0.25 * 10 = 2.5.
				bottomSprite.setBounds(0, 0, camera.viewportWidth,
					   (float) bottomTex.getRegionHeight() / bottomTex.getRegionWidth() * camera.viewportWidth);

				// Ground collision sits at 60% of the strip height, so a 2.5-high strip puts it at
				// 1.5, spanning x 0 to 10.
				PLine line = new PLine(0, bottomSprite.getHeight() * 0.6f, 10, bottomSprite.getHeight() * 0.6f);
				viewInstance.getWorldPhysic().add(line);
				viewInstance.setBottomSprite(bottomSprite);

				// Chances, gaps and fading are applied after compile and all come from the
				// controller; both slope variants share the platform3 values.
				spp1.setChance(controller.platform1Chance).setDistanceAfter(controller.minDistanceAfterPlatform1, controller.maxDistanceAfterPlatform1)
					   .setFadeOnLand(controller.fadeBlocksOnHit, controller.fadeBlocksOnHitTime);
				spp2.setChance(controller.platform2Chance).setDistanceAfter(controller.minDistanceAfterPlatform2, controller.maxDistanceAfterPlatform2)
					   .setFadeOnLand(controller.fadeBlocksOnHit, controller.fadeBlocksOnHitTime);
				spp3A.setChance(controller.platform3Chance).setDistanceAfter(controller.minDistanceAfterPlatform3, controller.maxDistanceAfterPlatform3)
					   .setFadeOnLand(controller.fadeBlocksOnHit, controller.fadeBlocksOnHitTime);
				spp3B.setChance(controller.platform3Chance).setFadeOnLand(controller.fadeBlocksOnHit, controller.fadeBlocksOnHitTime)
					   .setDistanceAfter(controller.minDistanceAfterPlatform3, controller.maxDistanceAfterPlatform3);
				Chapter2GameController.this.ngc.getPlatformPreparators().add(spp1);
				Chapter2GameController.this.ngc.getPlatformPreparators().add(spp2);

				// Diagonal platforms join the random pool only when allowed, while the bonus pool
				// below gets only the two straight platforms.
				if (controller.allowDiagonalPlatforms)
				{
					Chapter2GameController.this.ngc.getPlatformPreparators().add(spp3A);
					Chapter2GameController.this.ngc.getPlatformPreparators().add(spp3B);
				}
				Chapter2GameController.this.ngc.getPlatformWithBonusPreparators().add(spp1);
				Chapter2GameController.this.ngc.getPlatformWithBonusPreparators().add(spp2);

				helper.setStaticStraightPlatforms(spp1, spp2);

				// The flag is passed along with the slopes, so the helper receives them even when
				// they were kept out of the pool.
				helper.setStaticDiagonalPlatforms(controller.allowDiagonalPlatforms, spp3A, spp3B);

			}


			@Override
			public void loadPowerups(CatStageViewInterface csvi)
			{
				mobAtlas = new TextureAtlas(MAIN_PATH + "/mobs/mob1/atlas/mob.atlas");
				// The mob atlas is loaded directly rather than through the AssetManager, so
				// dispose() in this listener releases it on its own.
				final ChapterMobPreparator spiderPrep = new ChapterMobPreparator(mobAtlas, 1.5f, 0.5f, 1f, 25);
				// Each time the builder runs, one spider is placed at x 3 at the end height of its
				// slot.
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
				// The controller's finalBirds flag replaces the egg image with the bird image on
				// the finishing platform.
				if (controller.finalBirds)
					eggTexture = contentAtlas.findRegion("final_birds");
				TextureRegion textureRegionEggs = new TextureRegion(eggTexture);

				final FinalEggiesPreparator finalEggiesPreparator = new FinalEggiesPreparator(textureRegionEggs);

				TextureAtlas.AtlasRegion finalPlatformTexture = contentAtlas.findRegion("final");
				// A 10-unit-wide finishing platform; with min and max X both -0.2 its horizontal
				// position range has a single value.
				final StaticPlatformPreparator finalPlatform = new StaticPlatformPreparator().addTextureKeepRatioWidth(finalPlatformTexture, 0f, 0f, 10)
					   .addPhysicLine(-0.2f, 0.7f, 10, 0.7f, 1)
					   .setMinX(-0.2f).setMaxX(-0.2f).setChance(4).compile();

				// Awaited at maxY, so the finishing platform is built only when generation reaches
				// the top of the stage.
				return new GameObjectAwaited(maxY, 0, new GameObjectBuilder(4, 4)
				{
					@Override
					public void build(float beginY, float endY)
					{
						// Stops further objects from being added so nothing spawns above the
						// finishing platform.
						Chapter2GameController.this.ngc.setAddNewObjects(false);

						final StaticPlatform platform = (StaticPlatform) finalPlatform.build(finalPlatform.getRandomX(), endY);

						// Touching the platform's first collision line ends the game by firing
						// onGameFinished with 1.
						platform.getPhysicLine(0).setOnHitListener(new OnHitListener()
						{
							@Override
							public void onHit(PCircle circle)
							{
								Chapter2GameController.this.ngc.getOnGameFinished().fire(1);
							}
						});

						platform.addToGame(viewInstance.getObjectControllerInterface());
						// Registered as the last platform once it is in the game.
						Chapter2GameController.this.ngc.setLastPlatform(platform);

						// The eggs sit on the platform top, sunk by 10% of their height: endY 100,
						// platform height 2 and egg height 1 give y 101.9.
						finalEggiesPreparator.build(finalEggiesPreparator.getRandomX(),
							   endY + platform.getBounds().getHeight() - finalEggiesPreparator.getHeight() * 0.1f, platform)
							   .addToGame(viewInstance.getObjectControllerInterface());
					}
				});
			}


			@Override
			public void addAwaitedObjectsToGame()
			{
				// The controller queues its awaited objects first, and only then does the helper
				// finish adding them.
				controller.addAwaitedObjectsToGame(helper, powerups);
				helper.finishAddingObjectsToGame();
			}
		});
	}

}
