/*
 * Runs an endless upward-climbing game. Each camera move raises a dead line below the view,
 * releases queued and random objects that come into range, adds platforms above the highest one
 * until the view is filled, and flags objects below the dead line for deletion. Each frame awards
 * points as the cat climbs, and either rescues the cat onto a higher platform or reports game over
 * once it falls below the dead line. Loading and resetting both rebuild the platform preparators
 * through the listener, place one starting platform, then fill the screen through
 * onCameraBoundsChanged. setListener must come before onGameViewCreated, and viewInstance exists
 * only after onGameViewLoaded.
 */
package pl.evvinex.catintospace.stages.ChapterControllers;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.ArrayList;

import pl.evvinex.UIEngine.Layer;
import pl.evvinex.UIEngine.OnClickListener;
import pl.evvinex.UIEngine.OnRenderEvent;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.SpacePosition;
import pl.evvinex.UIEngine.animations.ready.BasicAnimationBackFade;
import pl.evvinex.UIEngine.animations.ready.BasicAnimationFade;
import pl.evvinex.UIEngineElements.Button;
import pl.evvinex.UIEngineElements.Image;
import pl.evvinex.UIEngineElements.SmartTextButton;
import pl.evvinex.UIEngineElements.SmartTextField;
import pl.evvinex.catintospace.Resources;
import pl.evvinex.catintospace.SoundCategory;
import pl.evvinex.catintospace.catstage.CatStageControllerInterface;
import pl.evvinex.catintospace.catstage.CatStageView;
import pl.evvinex.catintospace.catstage.CatStageViewInterface;
import pl.evvinex.catintospace.gameobjects.base.Bounds;
import pl.evvinex.catintospace.gameobjects.base.GameObject;
import pl.evvinex.catintospace.gameobjects.base.GameObjectAwaited;
import pl.evvinex.catintospace.gameobjects.base.GameObjectPreparator;
import pl.evvinex.catintospace.gameobjects.base.RandomizedGameObjectBuilder;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatform;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatformPreparator;
import pl.evvinex.catintospace.menu.uielements.BankFrame;
import pl.evvinex.catintospace.menu.uielements.FishWindow;
import pl.evvinex.catintospace.menu.uielements.NotEnoughFishDialog;
import pl.evvinex.catintospace.menu.uielements.StarMenuItem;
import pl.evvinex.catintospace.stages.InfinityStage;
import pl.evvinex.catintospace.stages.StagesControllers.GameListener;

public class InfiniteGameController
		implements
			CatStageControllerInterface,
			GameControllerWithPowerupsInterface,
			GameController {

	/**
	 * Last bounds passed to onCameraBoundsChanged. It is cleared on reset and is only read in
	 * onRender to pick the line colour.
	 */
	private Bounds lastCameraBounds;
	protected StaticPlatform lastPlatform;
	/**
	 * Holds the random platform object chosen for the current generation step. It is cleared again
	 * once that object has been built.
	 */
	RandomizedGameObjectBuilder randomPlatformObjectsToBeBuildNow;
	private NormalGameControllerListener listener;
	private Music music;
	GameListener onGameFinished;

	private CatStageViewInterface viewInstance;
	/**
	 * When false, onCameraBoundsChanged spawns nothing but still flags objects below the dead
	 * line.
	 */
	boolean addNewObjects = true;

	/**
	 * Holds 0 while the cat can still lose. It becomes 1 after game over has fired, so fire(0) is
	 * not repeated on every later frame; reset sets it back to 0.
	 */
	int stan = 0;
	/**
	 * One point is given each time the cat is more than givePointDeltaY above lastGivedPointsY.
	 * For example, with lastGivedPointsY 5 and the cat at 10.5, a point is given and the mark
	 * moves to 10. At most one point is given per frame.
	 */
	public final float startGivingPointsY = 5;
	public float lastGivedPointsY = 5;
	public final float givePointDeltaY = 5;
	private InfinityStage stage;

	/**
	 * Only creates the empty queues and the dead line. The listener and the view are supplied
	 * later.
	 */
	public InfiniteGameController(InfinityStage stage) {

		this.stage = stage;

		platformWithBonusPreparators = new ArrayList<GameObjectPreparator>();
		platformPreparators = new ArrayList<GameObjectPreparator>();
		randomPlatformObjects = new ArrayList<RandomizedGameObjectBuilder>();
		randomScreenObjects = new ArrayList<RandomizedGameObjectBuilder>();
		platformObjectsToBeBuildLater = new ArrayList<GameObjectAwaited>();
		platformObjectsToBeBuild = new ArrayList<GameObjectAwaited>();
		objectsToUnleashLater = new ArrayList<GameObjectAwaited>();

		deadLine = new DeadLine();
	}

	@Override
	public void onGameViewCreated(AssetManager am, CatStageViewInterface csvi, Bounds initialBounds) {

		deadLine.setDeadLineHeight(initialBounds.getHeight());

		// Requires setListener to have been called already.
		listener.startLoading(csvi, am);

	}

	@Override
	public void onCameraBoundsChanged(Bounds bounds) {

		// The dead line sits deadHeight below the camera bottom. Once active, it never moves down:
		// with deadHeight 10, a camera at y 20 puts it at 10, and a later camera at y 15 computes
		// 5 but keeps 10. The first call after a reset is inactive, so it accepts any value.
		float lastDeadY = deadLine.getY();

		deadLine.y = bounds.getY() - deadLine.deadHeight;

		if (deadLine.isActive()) {
			if (lastDeadY > deadLine.getY())
				deadLine.y = lastDeadY;
		}

		deadLine.setActive(true);

		lastCameraBounds = bounds;

		ArrayList<GameObject> array = viewInstance.getGameObjectArray();

		if (addNewObjects) {

			// Screen-placed awaited objects are built at their own Y once that Y is below the
			// camera top, then removed. The i-- keeps the element that shifts into slot i from
			// being skipped.
			for (int i = 0; i < objectsToUnleashLater.size(); i++) {
				if (objectsToUnleashLater.get(i).getY() < bounds.getY() + bounds.getHeight()) {
					objectsToUnleashLater.get(i).build(objectsToUnleashLater.get(i).getY());
					objectsToUnleashLater.remove(i);
					i--;
				}
			}

			// These builders stay in the list, so build is called again on every camera change
			// while their spawnY remains below the camera top.
			for (int i = 0; i < randomScreenObjects.size(); i++) {
				if (randomScreenObjects.get(i).getSpawnY() < bounds.getY() + bounds.getHeight()) {
					randomScreenObjects.get(i).build(randomScreenObjects.get(i).getSpawnY());
				}
			}

			// Platform-placed awaited objects that come into range move to the ready queue. The
			// generation loop below uses that queue in place of a normal platform.
			for (int i = 0; i < platformObjectsToBeBuildLater.size(); i++) {
				if (platformObjectsToBeBuildLater.get(i).getY() < bounds.getY() + bounds.getHeight()) {
					platformObjectsToBeBuild.add(platformObjectsToBeBuildLater.get(i));
					platformObjectsToBeBuildLater.remove(i);
					i--;
				}
			}

			// If any platform top is already above the camera top, no generation happens.
			// Otherwise maxY becomes the highest top, while last is simply the last StaticPlatform
			// in array order.
			StaticPlatform last = null;
			boolean isMaxPlatform = true;
			float maxY = -999;
			for (int i = 0; i < array.size(); i++) {
				GameObject o = array.get(i);

				if (o instanceof StaticPlatform) {

					last = (StaticPlatform) o;

					Bounds lastB = last.getInitialBounds();

					if (lastB.getY() + lastB.getHeight() > bounds.getY() + bounds.getHeight()) {
						isMaxPlatform = false;
						break;
					}

					float temp = lastB.getY() + lastB.getHeight();
					if (temp > maxY) {
						maxY = temp;
					}

				}

			}

			if (isMaxPlatform) {

				boolean showLastRandomNextIteration = true;

				// Adds one object per pass until the highest platform top rises above the camera
				// top.
				while (showLastRandomNextIteration) {

					float rand = 0;

					// The gap is uniform between last's minimum and maximum distance. For example,
					// min 2, max 4 and a random value of 0.25 give a gap of 2.5, so the next
					// object goes to maxY + 2.5.
					rand = last.getMinDistanceAfter() + (float) Math.random()
							* (last.getMaxDistanceAfter() - last.getMinDistanceAfter());

					randomPlatformObjectsToBeBuildNow = null;

					float m = 0;
					boolean first = true;
					float dist = 0;
					// Picks the random platform object whose spawnY is below both the camera top
					// and maxY, with the smallest distance to the top, i.e. the highest spawnY.
					// With top 100, maxY 90 and spawnYs 60 and 80, the distances are 40 and 20, so
					// 80 is chosen.
					for (int i = 0; i < randomPlatformObjects.size(); i++) {

						if (randomPlatformObjects.get(i).getSpawnY() < bounds.getY() + bounds.getHeight()) {
							if (randomPlatformObjects.get(i).getSpawnY() < maxY) {

								dist = bounds.getY() + bounds.getHeight() - randomPlatformObjects.get(i).getSpawnY();

								if (first) {
									randomPlatformObjectsToBeBuildNow = randomPlatformObjects.get(i);

									m = dist;
									first = false;
								} else {
									if (m > dist) {

										randomPlatformObjectsToBeBuildNow = randomPlatformObjects.get(i);

										m = dist;
									}

								}
							}
						}
					}

					// Priority order: first the queued awaited objects, then a qualifying random
					// object, then a weighted pick from the preparators.
					if (platformObjectsToBeBuild.size() != 0) {
						platformObjectsToBeBuild.get(0).build(maxY + rand);
						platformObjectsToBeBuild.remove(0);
					} else {
						if (randomPlatformObjectsToBeBuildNow == null) {
							// weighted random pick of the next platform type by remaining chance
							int mqq = 0;
							for (int i = 0; i < platformPreparators.size(); i++) {
								mqq += ((StaticPlatformPreparator) platformPreparators.get(i)).getChance();
							}

							// Once every chance has been used up, all chances are reset and summed
							// again, so the weighting starts a new cycle.
							if (mqq <= 0) {
								mqq = 0;
								for (int i = 0; i < platformPreparators.size(); i++) {
									((StaticPlatformPreparator) platformPreparators.get(i)).resetChance();
									mqq += ((StaticPlatformPreparator) platformPreparators.get(i)).getChance();
								}
							}

							int r = Resources.instance().getRandom().nextInt(mqq);

							int mq = 0;
							// Walks the cumulative sum. With chances 3 and 1, mqq is 4: r = 0 to 2
							// picks the first, and r = 3 picks the second. The chosen preparator's
							// chance is decremented, making repeats rarer until the next reset.
							for (int i = 0; i < platformPreparators.size(); i++) {
								mq += ((StaticPlatformPreparator) platformPreparators.get(i)).getChance();
								if (mq > r) {

									((StaticPlatformPreparator) platformPreparators.get(i)).decrementChance();

									platformPreparators.get(i).build(platformPreparators.get(i).getRandomX(), maxY + rand)
											.addToGame(viewInstance.getObjectControllerInterface());
									break;
								}
							}
						} else {
							// The builder is not removed from randomPlatformObjects, so it can
							// qualify again on a later pass.
							randomPlatformObjectsToBeBuildNow.build(maxY + rand);
							randomPlatformObjectsToBeBuildNow = null;
						}
					}

					// Recomputes the highest platform from the object controller, including the
					// one just added. last now becomes that highest platform, so its distance
					// range drives the next gap.
					maxY = 0;
					for (GameObject o : viewInstance.getObjectControllerInterface().getGameObjectArray()) {
						if (o instanceof StaticPlatform) {

							StaticPlatform tempO = (StaticPlatform) o;

							Bounds lastB = tempO.getInitialBounds();

							float temp = lastB.getY() + lastB.getHeight();
							if (temp > maxY) {
								last = tempO;
								maxY = temp;
							}
						}
					}

					if (maxY > bounds.getY() + bounds.getHeight()) {
						showLastRandomNextIteration = false;
					}

				}

			}

		}

		// Matching objects are first collected and then flagged, which only sets setToDelete here.
		// This step runs even when addNewObjects is false.
		ArrayList<GameObject> toDelete = new ArrayList<GameObject>();

		for (int i = 0; i < array.size(); i++) {
			GameObject object = array.get(i);
			Bounds b = object.getBounds();
			if (b.getY() + b.getHeight() < deadLine.getY()) {
				toDelete.add(object);
			}
		}

		for (GameObject object : toDelete) {
			object.getInfo().setToDelete(true);
		}

	}

	@Override
	public void onRender(Renderer renderer) {

		float catY = viewInstance.getCat().getPhysicCircle().pos.y;

		// The cat must be above startGivingPointsY before any point is counted.
		if (catY > startGivingPointsY) {
			if (catY - lastGivedPointsY > givePointDeltaY) {
				lastGivedPointsY += givePointDeltaY;
				viewInstance.addPoints(1);
			}
		}

		renderer.beginShapeRenderer(ShapeRenderer.ShapeType.Line);
		renderer.renderer.setColor(Color.ORANGE);
		if (lastCameraBounds != null)
			renderer.renderer.setColor(Color.GREEN);
		
		ArrayList<GameObject> array = viewInstance.getGameObjectArray();

		// The loss check only runs once the dead line is active and game over has not yet fired.
		if (deadLine.isActive() && stan == 0) {
			if (viewInstance.getCat().getPhysicCircle().pos.y < deadLine.getY()) {
				// A rescue moves the cat onto the first platform, in array order, whose top is
				// more than eight radii above the cat. The cat is centred horizontally, two radii
				// above that top, and the one-time flag is cleared. If no platform qualifies,
				// nothing happens and the check repeats next frame.
				if (viewInstance.getModifiers().rescueOnDeath.get()) {
					for (int i = 0; i < array.size(); i++) {
						GameObject object = array.get(i);
						if (object instanceof StaticPlatform) {
							if (object.getBounds().getY() + object.getBounds().getHeight() > viewInstance
									.getCat().getPhysicCircle().pos.y
									+ viewInstance.getCat().getPhysicCircle().radious * 2 * 4) {
								viewInstance.getModifiers().rescueOnDeath.set(false);
								viewInstance.getCat().getPhysicCircle().pos.x = object.getBounds().getX()
										+ object.getBounds().getWidth() * 0.5f;
								viewInstance.getCat().getPhysicCircle().pos.y = object.getBounds().getY()
										+ object.getBounds().getHeight() * 1f
										+ viewInstance.getCat().getPhysicCircle().radious * 2;
								break;
							}
						}

					}
				} else {
					// Marks the game as finished so this branch cannot fire again until reset.
					onGameFinished.fire(0);
					stan = 1;
				}
			}

		}

		for (int i = 0; i < array.size(); i++) {
			GameObject object = array.get(i);
		}

	}

	@Override
	public void onGameViewLoaded(AssetManager am, CatStageViewInterface csvi, Bounds cameraBounds) {

		// viewInstance is assigned before the starting platform is added and before
		// onCameraBoundsChanged, because both go through it.
		listener.stopLoading(am);

		csvi.setBackground(listener.getStageBackground());

		music = listener.getMusic();
		music.setLooping(true);
		Resources.instance().getMain().soundManager.playMusic(music, SoundCategory.MUSIC);

		viewInstance = csvi;

		listener.addPlatformPreparators();

		int qq = 0;

		// The loop runs once and places a platform of a randomly chosen preparator at y = 3.
		while (qq < 1) {
			qq++;

			GameObjectPreparator prep = platformPreparators.get(Resources.instance().getRandom()
					.nextInt(platformPreparators.size()));

			prep.build(prep.getRandomX(), qq * 3).addToGame(viewInstance.getObjectControllerInterface());
		}

		// Power-ups and awaited objects are registered before the first screen fill, so objects
		// already in range spawn immediately.
		listener.loadPowerups(csvi);
		listener.addAwaitedObjectsToGame();
		onCameraBoundsChanged(cameraBounds);
	}

	@Override
	public void onGameViewResetted(CatStageView csv, Bounds cameraBounds) {

		// Restores every generation queue and counter to its post-construction state. Power-ups
		// are not reloaded here, unlike on load.
		listener.reset();

		lastCameraBounds = null;
		deadLine.reset();
		randomPlatformObjects.clear();
		randomScreenObjects.clear();
		randomPlatformObjectsToBeBuildNow = null;
		platformObjectsToBeBuild.clear();
		platformObjectsToBeBuildLater.clear();
		objectsToUnleashLater.clear();
		lastGivedPointsY = 5f;

		addNewObjects = true;
		lastPlatform = null;

		int qq = 0;

		stan = 0;

		// Cleared before the listener repopulates it, so preparators do not pile up across
		// restarts.
		platformPreparators.clear();

		listener.addPlatformPreparators();
		listener.addAwaitedObjectsToGame();

		// Same single starting platform at y = 3 as on load. Here the awaited objects are added
		// first.
		while (qq < 1) {
			qq++;

			GameObjectPreparator prep = platformPreparators.get(Resources.instance().getRandom()
					.nextInt(platformPreparators.size()));

			prep.build(prep.getRandomX(), qq * 3).addToGame(viewInstance.getObjectControllerInterface());
		}

		onCameraBoundsChanged(cameraBounds);
	}

	@Override
	public CatStageViewInterface getGameView() {

		return viewInstance;
	}

	@Override
	public void dispose() {

		// music is only assigned in onGameViewLoaded, so disposal relies on that having run.
		Resources.instance().getMain().soundManager.stopMusic(music);
		music.dispose();

		listener.dispose();
	}

	@Override
	public void setOnGameFinished(GameListener gameListener) {
		onGameFinished = gameListener;
	}

	@Override
	public void onGameFinished(int id) {
		onGameFinished.fire(id);
	}

	@Override
	public void setListener(NormalGameControllerListener listener) {
		this.listener = listener;
	}

	ArrayList<RandomizedGameObjectBuilder> randomPlatformObjects;
	private ArrayList<RandomizedGameObjectBuilder> randomScreenObjects;

	/**
	 * Placement type 0 goes to platform-bound generation, and type 1 is spawned by screen height.
	 * Any other type is ignored.
	 */
	public void addRandomObject(RandomizedGameObjectBuilder rr) {
		if (rr.obj.getPlacementType() == 0) {
			randomPlatformObjects.add(rr);
		} else if (rr.obj.getPlacementType() == 1) {
			randomScreenObjects.add(rr);
		}
	}

	public ArrayList<GameObjectPreparator> platformWithBonusPreparators;
	ArrayList<GameObjectPreparator> platformPreparators;
	public ArrayList<GameObjectAwaited> platformObjectsToBeBuildLater;
	public ArrayList<GameObjectAwaited> platformObjectsToBeBuild;

	@Override
	public ArrayList<GameObjectPreparator> getPlatformWithBonusPreparators() {
		return platformWithBonusPreparators;
	}

	private ArrayList<GameObjectAwaited> objectsToUnleashLater;

	@Override
	public ArrayList<GameObjectAwaited> getPlatformObjectsToBeBuildLater() {
		return platformObjectsToBeBuildLater;
	}

	/**
	 * Uses the same split: type 0 waits for a platform slot, type 1 is built at its own Y. Other
	 * types are dropped.
	 */
	public void addAwaitedObject(
			GameObjectAwaited awaited) {
		if (awaited.prep.getPlacementType() == 0) {
			platformObjectsToBeBuildLater.add(awaited);
		} else if (awaited.prep.getPlacementType() == 1) {
			objectsToUnleashLater.add(awaited);
		}
	}

	private DeadLine deadLine;

	@Override
	public DeadLine getDeadLine() {
		return deadLine;
	}

	@Override
	public void showPauseLayer() {
		if (viewInstance != null) {
			viewInstance.setPause(true);
			final Layer layer = new Layer(Resources.instance().getUI(), false);
			layer.setShowingAnimation(new BasicAnimationFade());
			layer.setHideAnimation(new BasicAnimationBackFade());
			layer.setMask(true, 0.5f);
			// Width-to-height ratio of DIALOG_BIG, used as the aspect ratio of the main space.
			float w = Resources.instance().getMainData().DIALOG_BIG.getRegionWidth()
					/ (Resources.instance().getMainData().DIALOG_BIG.getRegionHeight() * 1f);

			Space main = new Space(0, 0, 1, 1, w);

			layer.add(new Image(main, Resources.instance().getMainData().DIALOG));

			Space[] s = new Space(main).crop(0.03f, 0.03f).splitVertical(true, 0.55f);

			TextureRegion button_region = Resources.instance().getMainData().BUTTON_MEDIUM;

			// Splits the bottom area into three equal rows for Resume, Restart and Main menu.
			Space[] s2 = s[1].splitVertical(true, 0.333f, 0.666f);

			for (Space ss : s2)
				ss.crop(0.05f, 0.1f);

			// These textures are created on every opening and disposed in the removal callback
			// below, so each layer owns its own copies.
			final Texture settingsTex = new Texture("game/shared/seperate_textures/button_options.png");
			final Texture bankFrameTexture = new Texture("game/shared/seperate_textures/bank_frame.png");
			bankFrameTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			final Texture fishFrameTexture = new Texture("game/shared/seperate_textures/fish_frame.png");
			fishFrameTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			final Texture starTexture = new Texture("game/shared/seperate_textures/star.png");
			starTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			final Texture starBlackTexture = new Texture("game/shared/seperate_textures/star_black.png");
			starBlackTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			final Texture rewardLockedIconTexture = new Texture("game/shared/seperate_textures/reward_locked.png");
			final Texture rewardTakenIconTexture = new Texture("game/shared/seperate_textures/reward_taken.png");
			TextureRegion rewardLockedRegion = new TextureRegion(rewardLockedIconTexture);
			TextureRegion rewardTakenRegion = new TextureRegion(rewardTakenIconTexture);

			TextureRegion star_selectedRegion = new TextureRegion(starTexture);
			TextureRegion star_darkRegion = new TextureRegion(starBlackTexture);

			TextureRegion fish_frameRegion = new TextureRegion(fishFrameTexture);
			FishWindow window = new FishWindow(
					new Space(Space.createSpaceInsideAnother(main, 0.5f, 0.93f, 0.49f, 0.2f), fish_frameRegion,
							SpacePosition.RIGHT),
					fish_frameRegion);

			TextureRegion bank_frameRegion = new TextureRegion(bankFrameTexture);
			BankFrame bankwindow = new BankFrame(
					new Space(Space.createSpaceInsideAnother(main, 0.0f, 0.93f, 0.4f, 0.2f), bank_frameRegion,
							SpacePosition.LEFT),
					bank_frameRegion);

			layer.add(window, bankwindow);

			final SmartTextButton buttonResume = new SmartTextButton(new Space(s2[0], button_region),
					button_region, Resources.instance().getMainData().BUTTON_FONT, "Resume", 0.1f, 0.3f, false,
					Color.BLACK);
			layer.add(buttonResume);
			final SmartTextButton buttonEndGame = new SmartTextButton(new Space(s2[1], button_region),
					button_region, Resources.instance().getMainData().BUTTON_FONT, "Restart", 0.1f, 0.3f, false,
					Color.BLACK);
			layer.add(buttonEndGame);
			final SmartTextButton buttonDrawFish = new SmartTextButton(new Space(s2[2], button_region),
					button_region, Resources.instance().getMainData().BUTTON_FONT, "Main menu", 0.1f, 0.3f, false,
					Color.BLACK);

			layer.add(buttonDrawFish);

			Space[] s3 = s[0].splitVertical(true, 0.28f, 0.5f);

			layer.add(new SmartTextField(s3[0].crop(0, 0.2f), Resources.instance().getMainData().BUTTON_FONT, "Pause",
					false, Color.WHITE));
			layer.add(new SmartTextField(s3[1].crop(0, 0.2f), Resources.instance().getMainData().BUTTON_FONT,
					"Best score: " + stage.getHighscore(), false, Color.WHITE));

			Space[] ss5 = s3[2].cropHeight(0.16f).splitHorizontal(true, 0.333f, 0.666f);

			// One star item for each index 0, 1 and 2 of the stage.
			layer.add(
					new StarMenuItem(ss5[0].crop(0.03f, 0), star_selectedRegion, star_darkRegion,
							Resources.instance().getMainData().BUTTON_FONT, stage, 0,
							Resources.instance().getMainData().BUTTON, rewardLockedRegion, rewardTakenRegion),
					new StarMenuItem(ss5[1].crop(0.03f, 0), star_selectedRegion, star_darkRegion,
							Resources.instance().getMainData().BUTTON_FONT, stage, 1,
							Resources.instance().getMainData().BUTTON, rewardLockedRegion, rewardTakenRegion),
					new StarMenuItem(ss5[2].crop(0.03f, 0), star_selectedRegion, star_darkRegion,
							Resources.instance().getMainData().BUTTON_FONT, stage, 2,
							Resources.instance().getMainData().BUTTON, rewardLockedRegion, rewardTakenRegion));

			final Button buttonOpenSettings = new Button(
					new Space(0.85f, 0, 0.15f, 0.1f, settingsTex).crop(0.1f), settingsTex);
			buttonOpenSettings.setOnClickListener(new OnClickListener() {

				@Override
				public void fire() {
					Resources.instance().getMain().showOptionsDialog();

				}
			});

			layer.add(buttonOpenSettings);

			// The button labelled "Main menu" resets sounds, reports id -1 and closes the layer.
			buttonDrawFish.setOnClickListener(new OnClickListener() {

				@Override
				public void fire() {
					Resources.instance().getMain().soundManager.resetSounds();
					onGameFinished(-1);
					layer.close();

				}
			});

			buttonResume.setOnClickListener(new OnClickListener() {

				@Override
				public void fire() {
					layer.close();

				}
			});

			// Restarting costs one fish. With no fish, a dialog is shown and the game stays paused
			// behind the layer.
			buttonEndGame.setOnClickListener(new OnClickListener() {

				@Override
				public void fire() {
					if (Resources.instance().getMain().profileSave.fish.getFishCount() > 0) {
						Resources.instance().getMain().profileSave.fish.decrementFish();
						viewInstance.reset();
						viewInstance.setPause(false);
						layer.close();
					} else {
						new NotEnoughFishDialog().show();
					}

				}
			});

			// Runs on any removal, whether by Resume, Restart, the menu button or the back key. It
			// frees the textures and unpauses the view.
			layer.setOnRemoveFromUIEvent(new OnRenderEvent() {

				@Override
				public void fire() {
					starBlackTexture.dispose();
					rewardLockedIconTexture.dispose();
					rewardTakenIconTexture.dispose();
					settingsTex.dispose();
					bankFrameTexture.dispose();
					fishFrameTexture.dispose();
					starTexture.dispose();
					viewInstance.setPause(false);

				}
			});
			layer.setOnKeybackClose(true);

			Resources.instance().getUI().addAndShowLayer(layer);

		}

	}

	@Override
	public void setAddNewObjects(boolean addNewObjects) {
		this.addNewObjects = addNewObjects;

	}

	@Override
	public ArrayList<GameObjectPreparator> getPlatformPreparators() {

		return this.platformPreparators;
	}

	@Override
	public GameListener getOnGameFinished() {

		return onGameFinished;
	}

	@Override
	public StaticPlatform getLastPlatform() {
		return null;
	}

	@Override
	public void setLastPlatform(StaticPlatform staticPlatform) {
		this.lastPlatform = staticPlatform;
	}

	@Override
	public float getMaxY() {

		return 0;
	}

	@Override
	public GameBuilderHelper createHelper(CatStageViewInterface view) {

		return new InfiniteGameBuilderHelper(this, view);
	}

	@Override
	public int getGameModeID() {
		return 2;
	}
}
