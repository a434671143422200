/*
 * Runs a vertical dodge mini-game on an orthographic camera ten world units wide, in which
 * obstacles fall from the top and a rocket steers sideways while a touch is held, leaving rainbow
 * trails behind it. create must run first, because it builds every texture, sound, obstacle
 * template, the camera and the overlay widgets that render and the touch handlers use. Each render
 * frame advances the score and scroll speed, scrolls the background, ages the trails, moves,
 * culls, collides and spawns obstacles, and then applies steering. A shared pause flag freezes all
 * motion while the pause or death dialog is open, and each dialog clears it when it is removed.
 * The run ends in the death dialog when the last life is lost or the rocket leaves the screen
 * sideways.
 */
package pl.evvinex.catintospace.easteregg;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.Collections;

import pl.evvinex.Engine.TimeoutHandler.TimeoutHandler;
import pl.evvinex.UIEngine.Layer;
import pl.evvinex.UIEngine.OnClickListener;
import pl.evvinex.UIEngine.OnKeyBackListener;
import pl.evvinex.UIEngine.OnRenderEvent;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.SpacePosition;
import pl.evvinex.UIEngine.animations.ready.BasicAnimationBackFade;
import pl.evvinex.UIEngine.animations.ready.BasicAnimationFade;
import pl.evvinex.UIEngine.touch.EventListener;
import pl.evvinex.UIEngineElements.Button;
import pl.evvinex.UIEngineElements.Image;
import pl.evvinex.UIEngineElements.SmartTextButton;
import pl.evvinex.UIEngineElements.SmartTextField;
import pl.evvinex.UIEngineLayouts.game.UIGame;
import pl.evvinex.UIEngineLayouts.game.UIGameInterface;
import pl.evvinex.catintospace.Resources;
import pl.evvinex.catintospace.SafeVariable;
import pl.evvinex.catintospace.SoundCategory;
import pl.evvinex.catintospace.menu.MainMenu;

public class EasterEggView extends UIGame implements UIGameInterface, EventListener {

	private Sound hitSound;
	private Sound deadSound;
	private TextureAtlas obstacleAtlas;

	private OrthographicCamera cam;
	private Ship ship;
	boolean debug = false;
	/**
	 * Starting world position of the rocket's centre; genX changes with steering and genY stays
	 * fixed during play.
	 */
	private float genXStart = 5;
	private float genYStart = 3;
	private Music theme;
	private float genX = genXStart;
	/**
	 * Half-width of the rainbow band around genX; each trail node covers 80% of this on the side
	 * behind the rocket.
	 */
	private float rainbowWidth = 0.7f;

	/**
	 * The pointer that began the current steer; only its touchUp ends steering.
	 */
	private int touchingPointer;

	private float genY = genYStart;

	ArrayList<Obstacle> stones;
	private ArrayList<Rainbow> rainbows;
	private Rainbow currentRainbow;

	/**
	 * Frame counter that cycles through 0..120, feeding the sine wobble of the rainbow trail.
	 */
	int frame = 0;
	int maxFrames = 120;

	/**
	 * 1 while steering right, -1 while steering left, 0 when no touch is held.
	 */
	private int catDirection = 0;
	/**
	 * Sideways velocity in world units per frame, clamped to ±15; it keeps its value when steering
	 * stops, so the rocket drifts.
	 */
	private float catSpeed;
	private TextureAtlas.AtlasRegion finalRocket1Region;
	private TextureAtlas.AtlasRegion finalRocket2Region;
	private TextureAtlas.AtlasRegion finalRocket3Region;

	private float currentSpeed;
	final float startSpeed = 0.05f;
	/**
	 * Base scroll speed, raised by speedIncrease on every unpaused frame; currentSpeed is this
	 * value scaled by the speedFrame ramp.
	 */
	float speed = startSpeed;
	float speedMultiplier = 0.0f;
	/**
	 * Counts up to speedMaxFrame + 1 so the scroll speed eases in over 90 frames, both at start
	 * and after each hit.
	 */
	int speedFrame = 0;
	int speedMaxFrame = 90;

	final float boundsDX = 0.700f;
	final float boundsDY = 0.800f;

	/**
	 * Accumulated scroll offset, which only decreases and is used to slide the tiled background.
	 */
	private float positionY;
	private Texture backgroundTex;

	/**
	 * Vertical gap in world units that the highest obstacle must fall below the top edge before
	 * another one is spawned.
	 */
	float distanceToNextStone = 7;

	private ArrayList<ObstacleDescription> obstacleDescriptions;
	/**
	 * Shuffle bag of templates: it is refilled with all twelve descriptions only once it is empty,
	 * so each appears once per cycle.
	 */
	private ArrayList<ObstacleDescription> obstacleQueue;

	private SmartTextField pointsTextField;
	/**
	 * Score stored in a SafeVariable; the random start value is replaced by time / 90 on the first
	 * unpaused frame.
	 */
	private SafeVariable points;
	private int time;

	private float speedIncrease = 0.00001f;

	private TimeoutHandler tHandler;

	private Texture pauseTexture;
	private boolean pause;

	private String leaderboardID = "LEADERBOARD_ID_PLACEHOLDER";

	private final int startLives = 3;
	/**
	 * Lives left; 3 uses final_rocket1, 2 switches to final_rocket2, 1 to final_rocket3, and 0 or
	 * fewer opens the death dialog.
	 */
	private int life = startLives;

	public EasterEggView() {
		super(Resources.instance().getUI(), true);
	}

	/**
	 * Resetting speedFrame drops currentSpeed to zero and re-runs the 90-frame ease-in, and
	 * clearing catSpeed stops any drift. The hit sound is skipped on the fatal hit because
	 * showDeadMenu plays its own sound.
	 */
	private void shipHit() {
		catSpeed = 0;
		speedFrame = 0;
		life--;
		if (life == 2) {
			ship.setTexture(finalRocket2Region);
		}
		if (life == 1) {
			ship.setTexture(finalRocket3Region);
		}
		if (life <= 0) {
			showDeadMenu();
		} else {
			Resources.instance().getMain().soundManager.playSound(hitSound, SoundCategory.SOUND_EFFECT);
		}
	}

	/**
	 * Appends every template and shuffles them; the caller refills only when the queue is empty,
	 * so templates never repeat within one cycle.
	 */
	private void fillQueue() {
		obstacleQueue.addAll(obstacleDescriptions);
		Collections.shuffle(obstacleQueue);
	}

	@Override
	public void create(AssetManager assetManager) {
		// Assets here are loaded directly rather than through the AssetManager, so dispose and the
		// main-menu callback must free them by hand.
		hitSound = Gdx.audio.newSound(Gdx.files.internal("game/textures/easter_egg/hit_sound.ogg"));
		deadSound = Gdx.audio.newSound(Gdx.files.internal("game/textures/easter_egg/dead_sound.ogg"));
		obstacleAtlas = new TextureAtlas(Gdx.files.internal("game/textures/easter_egg/easter_egg.atlas"));

		TextureAtlas.AtlasRegion barrier1 = obstacleAtlas.findRegion("1");
		TextureAtlas.AtlasRegion barrier2 = obstacleAtlas.findRegion("2");
		TextureAtlas.AtlasRegion barrier3 = obstacleAtlas.findRegion("3");
		TextureAtlas.AtlasRegion barrier4 = obstacleAtlas.findRegion("4");
		TextureAtlas.AtlasRegion barrier5 = obstacleAtlas.findRegion("5");
		TextureAtlas.AtlasRegion barrier6 = obstacleAtlas.findRegion("6");
		TextureAtlas.AtlasRegion barrier7 = obstacleAtlas.findRegion("7");
		TextureAtlas.AtlasRegion barrier8 = obstacleAtlas.findRegion("8");
		TextureAtlas.AtlasRegion barrier9 = obstacleAtlas.findRegion("9");
		TextureAtlas.AtlasRegion barrier10 = obstacleAtlas.findRegion("10");
		TextureAtlas.AtlasRegion barrier11 = obstacleAtlas.findRegion("11");
		TextureAtlas.AtlasRegion barrier12 = obstacleAtlas.findRegion("12");

		// Three rocket images that show the remaining lives; shipHit and the restart button swap
		// between them.
		finalRocket1Region = obstacleAtlas.findRegion("final_rocket1");
		finalRocket2Region = obstacleAtlas.findRegion("final_rocket2");
		finalRocket3Region = obstacleAtlas.findRegion("final_rocket3");

		// Each template gets its atlas image, three fixed values, the image's height-to-width
		// ratio and an outline given as Point values. Some y values in the outlines exceed 1.
		ObstacleDescription obs1 = new ObstacleDescription(barrier1, 0, 0, 1, (float) barrier1.getRegionHeight() / barrier1.getRegionWidth(),
				new Point[] {
						new Point(0.40f, 0.00f),
						new Point(0.95f, 0.45f),
						new Point(0.95f, 1.15f),
						new Point(0.70f, 1.25f),
						new Point(0.25f, 1.05f),
						new Point(0.00f, 0.50f),
				});
		ObstacleDescription obs2 = new ObstacleDescription(barrier2, 0, 0, 1, (float) barrier2.getRegionHeight() / barrier2.getRegionWidth(),
				new Point[] {
						new Point(0.05f, 0.50f),
						new Point(0.80f, 0.10f),
						new Point(0.90f, 0.70f),
						new Point(0.20f, 0.80f),
				});
		ObstacleDescription obs3 = new ObstacleDescription(barrier3, 0, 0, 1, (float) barrier3.getRegionHeight() / barrier3.getRegionWidth(),
				new Point[] {
						new Point(0.45f, 0.00f),
						new Point(0.90f, 0.40f),
						new Point(0.90f, 0.90f),
						new Point(0.50f, 1.10f),
						new Point(0.16f, 0.95f),
						new Point(0.16f, 0.95f),
						new Point(0.05f, 0.55f),
						new Point(0.10f, 0.30f)
				});
		ObstacleDescription obs4 = new ObstacleDescription(barrier4, 0, 0, 1, (float) barrier4.getRegionHeight() / barrier4.getRegionWidth(),
				new Point[] {
						new Point(0.02f, 0.02f),
						new Point(0.95f, 0.42f),
						new Point(0.85f, 0.62f),
						new Point(0.50f, 0.55f),
				});
		ObstacleDescription obs5 = new ObstacleDescription(barrier5, 0, 0, 1, (float) barrier5.getRegionHeight() / barrier5.getRegionWidth(),
				new Point[] {
						new Point(0.10f, 0.10f),
						new Point(0.50f, 0.02f),
						new Point(1.00f, 0.30f),
						new Point(0.70f, 1.00f),
						new Point(0.50f, 1.15f),
						new Point(0.05f, 1f),
				});
		ObstacleDescription obs6 = new ObstacleDescription(barrier6, 0, 0, 1, (float) barrier6.getRegionHeight() / barrier6.getRegionWidth(),
				new Point[] {
						new Point(0.05f, 0.25f),
						new Point(0.25f, 0.05f),
						new Point(0.50f, 0.10f),
						new Point(0.90f, 0.40f),
						new Point(0.95f, 0.85f),
						new Point(0.70f, 0.85f),
						new Point(0.30f, 0.70f),
				});
		ObstacleDescription obs7 = new ObstacleDescription(barrier7, 0, 0, 1, (float) barrier7.getRegionHeight() / barrier7.getRegionWidth(),
				new Point[] {
						new Point(0.1f, 0.10f),
						new Point(0.8f, 0.50f),
						new Point(0.9f, 1.15f),
						new Point(0.35f, 1.10f),
						new Point(0.10f, 0.50f),
				});
		ObstacleDescription obs8 = new ObstacleDescription(barrier8, 0, 0, 1, (float) barrier8.getRegionHeight() / barrier8.getRegionWidth(),
				new Point[] {
						new Point(0.10f, 0.25f),
						new Point(0.50f, 0.10f),
						new Point(0.92f, 0.50f),
						new Point(0.80f, 0.80f),
						new Point(0.40f, 1.05f),
						new Point(0.03f, 0.80f),
				});
		ObstacleDescription obs9 = new ObstacleDescription(barrier9, 0, 0, 1, (float) barrier9.getRegionHeight() / barrier9.getRegionWidth(),
				new Point[] {
						new Point(.200f, .200f),
						new Point(.500f, .020f),
						new Point(.900f, .200f),
						new Point(.970f, .500f),
						new Point(.850f, .800f),
						new Point(.500f, .950f),
						new Point(.200f, .800f),
						new Point(.050f, .500f),
				});
		ObstacleDescription obs10 = new ObstacleDescription(barrier10, 0, 0, 1, (float) barrier10.getRegionHeight() / barrier10.getRegionWidth(),
				new Point[]{
						new Point(.200f, .100f),
						new Point(.800f, .100f),
						new Point(.800f, 1.00f),
						new Point(.350f, 1.40f),
						new Point(.100f, 1.10f),
				});
		ObstacleDescription obs11 = new ObstacleDescription(barrier11, 0, 0, 1, (float) barrier11.getRegionHeight() / barrier11.getRegionWidth(),
				new Point[] {
						new Point(.100f, .15f),
						new Point(.500f, .10f),
						new Point(.900f, .40f),
						new Point(.400f, .60f),
				});
		ObstacleDescription obs12 = new ObstacleDescription(barrier12, 0, 0, 1, (float) barrier12.getRegionHeight() / barrier12.getRegionWidth(),
				new Point[] {
						new Point(.020f, .050f),
						new Point(.150f, .020f),
						new Point(.950f, .700f),
						new Point(.900f, .75f),
				});

		// Per-template scale factors, from 1 to 4, applied before any obstacle is created from the
		// templates.
		obs1.scale(2);
		obs2.scale(2);
		obs3.scale(3);
		obs4.scale(2);
		obs5.scale(3);
		obs6.scale(3);
		obs7.scale(2);
		obs8.scale(1);
		obs9.scale(3);
		obs10.scale(2);
		obs11.scale(2);
		obs12.scale(4);

		obstacleDescriptions = new ArrayList<ObstacleDescription>();
		obstacleDescriptions.add(obs1);
		obstacleDescriptions.add(obs2);
		obstacleDescriptions.add(obs3);
		obstacleDescriptions.add(obs4);
		obstacleDescriptions.add(obs5);
		obstacleDescriptions.add(obs6);
		obstacleDescriptions.add(obs7);
		obstacleDescriptions.add(obs8);
		obstacleDescriptions.add(obs9);
		obstacleDescriptions.add(obs10);
		obstacleDescriptions.add(obs11);
		obstacleDescriptions.add(obs12);

		obstacleQueue = new ArrayList<ObstacleDescription>();

		// The key string names the stored variable; the random initial value is overwritten as
		// soon as render runs unpaused.
		points = new SafeVariable("eepoints", (int) (Math.random() * 100000));

		stones = new ArrayList<Obstacle>();
		theme = Gdx.audio.newMusic(Gdx.files.internal("game/textures/easter_egg/eesong.ogg"));
		// Looping is set after playMusic is called, so the loop flag applies to a track that is
		// already playing.
		Resources.instance().getMain().soundManager.playMusic(theme, SoundCategory.MUSIC);
		theme.setLooping(true);

		backgroundTex = new Texture("game/textures/easter_egg/bgloopspace.png");

		ship = new Ship(finalRocket1Region);

		rainbows = new ArrayList<Rainbow>();

		layer.addTouchListener(this);
		// The back key behaves like the pause button: it freezes the game and opens the pause
		// dialog.
		layer.setOnKeyback(new OnKeyBackListener() {
			@Override
			public void fire() {
				setPause(true);
				showPauseMenu();
			}
		});

		float screenWidth = Gdx.graphics.getWidth();
		float screenHeight = Gdx.graphics.getHeight();
		// The view is ten units wide, and its height follows the screen's aspect ratio. A
		// 1080×1920 screen, for example, gives 10 × 1920 / 1080 ≈ 17.78 units.
		cam = new OrthographicCamera(10, 10 * (screenHeight / screenWidth));
		// Centring the camera on half its viewport puts world (0,0) at the bottom-left corner of
		// the screen.
		cam.position.set(cam.viewportWidth / 2f, cam.viewportHeight / 2f, 0);
		cam.update();

		cam.update();

		Vector3 topLeft = cam.unproject(new Vector3(0, Gdx.graphics.getHeight(), 0));
		Vector3 bottomRight = cam.unproject(new Vector3(Gdx.graphics.getWidth(), 0, 0));

		tHandler = new TimeoutHandler();

		// This start height is overwritten by moveCat on the first unpaused frame, which places
		// the ship 0.2 below genY.
		ship.setPosition(genX - ship.getWidth() * 0.5f, genY - 1.5f);

		pauseTexture = new Texture("game/shared/seperate_textures/pause.png");
		Button pauseButton = new Button(new Space(0, 0.85f, 0.15f, 0.15f, pauseTexture, SpacePosition.LEFT_UP_CORNER).crop(0.1f), pauseTexture);
		pauseButton.setAlpha(0.6f);
		pauseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void fire() {
				setPause(true);
				showPauseMenu();
			}
		});

		layer.add(pauseButton);

		// Score label stretched across the top 8% of the screen; render updates its text only when
		// the score changes.
		pointsTextField = new SmartTextField(
				new Space(0, 0.92f, 1, 0.08f, 0).crop(0.1f),
				Resources.instance().getMainData().BUTTON_FONT,
				"0", false, Color.WHITE);

		layer.add(pointsTextField);
	}

	/**
	 * Builds a modal dialog layer whose Resume, Leaderboards and Main Menu buttons are stacked in
	 * thirds below a title band taking 20% of the dialog. The game stays paused until the layer is
	 * removed, and its removal callback unpauses it.
	 */
	public void showPauseMenu() {
		final Layer layer = new Layer(Resources.instance().getUI(), false);
		layer.setShowingAnimation(new BasicAnimationFade());
		layer.setHideAnimation(new BasicAnimationBackFade());
		layer.setMask(true, 0.5f);
		// The dialog's height is stretched by 1.2 relative to the texture's aspect, and the Space
		// keeps that ratio.
		final float textureRatio = Resources.instance().getMainData().DIALOG.getRegionWidth() / (Resources.instance().getMainData().DIALOG.getRegionHeight() * 1.2f);
		// Centres a box 0.9 wide and 0.6 tall: x = (1 − 0.9) / 2 = 0.05 and y = (1 − 0.6) / 2 =
		// 0.2.
		final Space bg =  new Space((1 - 0.9f) / 2, (1 - 0.6f) / 2, 0.9f, 0.6f, textureRatio);
		layer.add(new Image(bg, Resources.instance().getMainData().DIALOG));
		Space spaces[] = new Space(bg).crop(0.1f, 0.1f).splitVertical(true,0.2f);
		TextureRegion bmedium = Resources.instance().getMainData().BUTTON_MEDIUM;
		spaces[1].cropHeight(0.06f);
		Space buttonSpaces[] = spaces[1].splitVertical(true, 0.333f, 0.666f);
		for (Space s : buttonSpaces) {
			s.crop(0.1f);
		}

		// Loaded each time the dialog opens, and disposed in the layer's removal callback below.
		final Texture settingsTex = new Texture("game/shared/seperate_textures/button_options.png");

		final SmartTextButton resumeButton = new SmartTextButton(
				new Space(buttonSpaces[0], bmedium),
				bmedium,
				Resources.instance().getMainData().BUTTON_FONT,
				"Resume",
				0.1f, .3f, false, Color.BLACK);

		layer.add(resumeButton);

		final SmartTextButton leaderboardsButton = new SmartTextButton(
				new Space(buttonSpaces[1], bmedium),
				bmedium,
				Resources.instance().getMainData().BUTTON_FONT,
				"Leaderboards",
				0.1f, .3f, false, Color.BLACK);

		layer.add(leaderboardsButton);

		final SmartTextButton mainMenuButton = new SmartTextButton(
				new Space(buttonSpaces[2], bmedium),
				bmedium,
				Resources.instance().getMainData().BUTTON_FONT,
				"Main Menu",
				0.1f, .3f, false, Color.BLACK);

		layer.add(mainMenuButton);

		layer.add(new SmartTextField(spaces[0],
				Resources.instance().getMainData().BUTTON_FONT,
				"Pause", false, Color.WHITE));

		Button settingsButton = new Button(new Space(0.85f, 0, 0.15f, 0.1f, settingsTex).crop(0.1f), settingsTex);
		settingsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void fire() {
				Resources.instance().getMain().showOptionsDialog();
			}
		});

		layer.add(settingsButton);

		mainMenuButton.setOnClickListener(
				new OnClickListener() {
					@Override
					public void fire() {
						// Closes both the dialog and the game layer. The cleanup is attached to
						// the game layer's removal event, so the music stops, the assets are freed
						// and MainMenu opens only once that layer has actually left the UI.
						layer.close();

						EasterEggView.this.layer.close();

						EasterEggView.this.layer.setOnRemoveFromUIEvent(new OnRenderEvent() {
							@Override
							public void fire() {
								Resources.instance().getMain().soundManager.stopMusic(theme);
								theme.dispose();
								dispose();
								Resources.instance().getMain().soundManager.playMusic(Resources.instance().getMainData().MENU_MUSIC, SoundCategory.MUSIC);
								Resources.instance().getMainData().MENU_MUSIC.setLooping(true);
								Resources.instance().getMain().soundManager.resetSounds();
								new MainMenu().show();
							}
						});
					}
				});

		resumeButton.setOnClickListener(
				new OnClickListener() {
					@Override
					public void fire() {
						layer.close();
					}
				});

		leaderboardsButton.setOnClickListener(
				new OnClickListener() {
					@Override
					public void fire() {
						showLeaderboards();
					}
				});

		// Every way of leaving the dialog, whether Resume, the back key or Main Menu, passes
		// through here, which frees the settings icon and resumes the game.
		layer.setOnRemoveFromUIEvent(new OnRenderEvent() {
			@Override
			public void fire() {
				settingsTex.dispose();
				setPause(false);
			}
		});

		layer.setOnKeybackClose(true);

		Resources.instance().getUI().addAndShowLayer(layer);
	}

	/**
	 * Plays the death sound, pauses the music, saves the score as the high score only if it beats
	 * the stored one, and reports it to the leaderboard on every death. Setting pause stops render
	 * from moving anything, so moveCat and shipHit are not reached again while the dialog is open.
	 */
	public void showDeadMenu() {
		Resources.instance().getMain().soundManager.playSound(deadSound, SoundCategory.SOUND_EFFECT);
		theme.pause();

		final SafeVariable highScore = Resources.instance().getMain().profileSave.safeVariables.easter_egg_high_score;

		if (highScore.get() < points.get()) {
			highScore.set(points.get());
			Resources.instance().getMain().profileSave.save();
		}

		Resources.instance().getMain().launcherController.updateLeaderboards(leaderboardID, points.get());

		setPause(true);

		final Layer layer = new Layer(Resources.instance().getUI(), false);
		layer.setShowingAnimation(new BasicAnimationFade());
		layer.setHideAnimation(new BasicAnimationBackFade());
		layer.setMask(true, 0.5f);
		// Uses a taller stretch factor (1.4) than the pause dialog, leaving room for two score
		// lines above the buttons.
		final float textureRatio = Resources.instance().getMainData().DIALOG.getRegionWidth() / (Resources.instance().getMainData().DIALOG.getRegionHeight() * 1.4f);
		final Space bg =  new Space((1 - 0.9f) / 2, (1 - 0.6f) / 2, 0.9f, 0.6f, textureRatio);
		layer.add(new Image(bg, Resources.instance().getMainData().DIALOG));
		// Splits the dialog into a "Your score" band, a "Best score" band and a button area of
		// three stacked buttons.
		Space spaces[] = new Space(bg).crop(0.1f, 0.1f).splitVertical(true,0.18f, 0.3f);
		TextureRegion bmedium = Resources.instance().getMainData().BUTTON_MEDIUM;
		spaces[2].cropHeight(0.06f);
		Space buttonSpaces[] = spaces[2].splitVertical(true, 0.333f, 0.666f);
		for (Space s : buttonSpaces) {
			s.crop(0.1f);
		}

		final Texture settingsTex = new Texture("game/shared/seperate_textures/button_options.png");

		final SmartTextButton restartButton = new SmartTextButton(
				new Space(buttonSpaces[0], bmedium),
				bmedium,
				Resources.instance().getMainData().BUTTON_FONT,
				"Restart",
				0.1f, .3f, false, Color.BLACK);

		layer.add(restartButton);

		final SmartTextButton leaderboardsButton = new SmartTextButton(
				new Space(buttonSpaces[1], bmedium),
				bmedium,
				Resources.instance().getMainData().BUTTON_FONT,
				"Leaderboards",
				0.1f, .3f, false, Color.BLACK);

		layer.add(leaderboardsButton);

		final SmartTextButton mainMenuButton = new SmartTextButton(
				new Space(buttonSpaces[2], bmedium),
				bmedium,
				Resources.instance().getMainData().BUTTON_FONT,
				"Main Menu",
				0.1f, .3f, false, Color.BLACK);

		layer.add(mainMenuButton);

		layer.add(new SmartTextField(spaces[0],
				Resources.instance().getMainData().BUTTON_FONT,
				"Your score: " + points.get(), false, Color.WHITE));
		layer.add(new SmartTextField(spaces[1],
				Resources.instance().getMainData().BUTTON_FONT,
				"Best score: " + highScore.get(), false, Color.WHITE));

		Button settingsButton = new Button(new Space(0.85f, 0, 0.15f, 0.1f, settingsTex).crop(0.1f), settingsTex);
		settingsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void fire() {
				Resources.instance().getMain().showOptionsDialog();
			}
		});

		layer.add(settingsButton);

		mainMenuButton.setOnClickListener(
				new OnClickListener() {
					@Override
					public void fire() {
						layer.close();
						EasterEggView.this.layer.close();
						EasterEggView.this.layer.setOnRemoveFromUIEvent(new OnRenderEvent() {
							@Override
							public void fire() {
								Resources.instance().getMain().soundManager.stopMusic(theme);
								theme.dispose();
								dispose();
								Resources.instance().getMain().soundManager.playMusic(Resources.instance().getMainData().MENU_MUSIC, SoundCategory.MUSIC);
								Resources.instance().getMainData().MENU_MUSIC.setLooping(true);
								Resources.instance().getMain().soundManager.resetSounds();
								new MainMenu().show();
							}
						});
					}
				});

		restartButton.setOnClickListener(
				new OnClickListener() {
					@Override
					public void fire() {
						// Restores the state the game starts with: three lives, the first rocket
						// image, zero score and time, base speed, a centred rocket, no obstacles,
						// no trails and no drift. obstacleQueue is left as it was, so the shuffle
						// cycle continues. Closing the layer fires the removal callback, which
						// unpauses the game.
						ship.setTexture(finalRocket1Region);
						theme.play();
						speedFrame = 0;
						life = startLives;
						time = 0;
						points.set(0);
						pointsTextField.setText("0");
						speed = startSpeed;
						genX = genXStart;
						genY = genYStart;
						stones.clear();
						catSpeed = 0;
						catDirection = 0;
						positionY = 0;
						ship.setPosition(genX - ship.getWidth() * 0.5f, genY - 0.2f);
						rainbows.clear();
						layer.close();
					}
				});

		leaderboardsButton.setOnClickListener(
				new OnClickListener() {
					@Override
					public void fire() {
						showLeaderboards();
					}
				});

		layer.setOnRemoveFromUIEvent(new OnRenderEvent() {
			@Override
			public void fire() {
				settingsTex.dispose();
				setPause(false);
			}
		});

		Resources.instance().getUI().addAndShowLayer(layer);
	}

	protected void showLeaderboards() {
		Resources.instance().getMain().launcherController.showLeaderboards(leaderboardID);
	}

	protected void setPause(boolean b) {
		pause = b;
	}

	@Override
	public void show() {
		ui.addAndShowLayer(layer);
	}

	@Override
	public boolean onLoad(AssetManager assetManager) {
		// AssetManager.update loads queued assets step by step and returns true once the queue is
		// finished.
		return assetManager.update();
	}

	@Override
	public void render(Renderer r) {
		if (!pause) {
			time++;
			tHandler.update();

			int oldPoints = points.get();
			// One point per 90 frames, so time 270 gives 3 points; the label is rewritten only
			// when the value changes.
			int newPoints = time / 90;

			if (newPoints != oldPoints) {
				points.set(newPoints);
				pointsTextField.setText("" + points.get());
			}

			speed += speedIncrease;

			if (speedFrame <= speedMaxFrame) {
				speedFrame++;
			}

			// The ramp ratio reaches 1 once speedFrame hits 90 and is clamped there. At speedFrame
			// 45 it is 0.5, which halves currentSpeed.
			float speedRatio = (float) speedFrame / (float) speedMaxFrame;

			if (speedRatio > 1) {
				speedRatio = 1;
			}

			currentSpeed = speed * speedRatio;
		}

		frame++;
		if (frame > maxFrames) {
			frame = 0;
		}

		cam.update();

		r.beginSpriteBatch();

		if (backgroundTex != null) {
			// Projects world point (0, positionY) to screen pixels. As positionY falls, the
			// projected y falls, and that drives the scroll.
			Vector3 unp = cam.project(new Vector3(0, positionY, 0));

			// Tile height in pixels when the texture is stretched to the full screen width,
			// keeping its aspect.
			float h = (float) backgroundTex.getHeight() / backgroundTex.getWidth();

			// Background width set to screen width
			h *= Gdx.graphics.getWidth();

			// The two halvings cut the pixel offset to a quarter, so the background scrolls slower
			// than the obstacles.
			unp.y *= 0.5f;
			unp.y *= 0.5f;

			int temp = (int) (unp.y * (backgroundTex.getHeight() / h));

			float tL;
			float vh = Gdx.graphics.getHeight();
			float th = backgroundTex.getHeight();

			// A positive offset is moved down by one screen height, so the first tile starts at or
			// below the bottom edge. The loop then stacks tiles upward until they pass the top.
			if (temp > 0) {
				tL = temp % Gdx.graphics.getHeight() - Gdx.graphics.getHeight();
			} else {
				tL =  temp % Gdx.graphics.getHeight();
			}

			float x = 0;
			float y = tL;

			for (; y < Gdx.graphics.getHeight(); y += h) {
				r.batch.draw(backgroundTex, x, y, Gdx.graphics.getWidth() + x, h);
			}
		}

		r.endSpriteBatch();
		r.setCamera(cam);
		r.beginShapeRenderer(ShapeType.Filled);
		r.renderer.setColor(Color.RED);

		if (!pause) {
			positionY += -currentSpeed;

			for (int i = 0; i < rainbows.size(); i++) {
				Rainbow rainbow = rainbows.get(i);
				// Every trail, finished or in progress, slides down 0.2 units per frame and keeps
				// at most its 30 newest nodes. At most ten finished trails are kept, with one old
				// trail dropped per frame beyond that.
				rainbow.moveNodes(0, -0.2f);
				if (rainbow.nodes.size() > 30) {
					rainbow.nodes.remove(0);
				}
			}

			if (rainbows.size() > 10) {
				rainbows.remove(0);
			}

			if (currentRainbow != null) {
				Rainbow rainbow = currentRainbow;
				rainbow.moveNodes(0, -0.2f);
				if (rainbow.nodes.size() > 30) {
					rainbow.nodes.remove(0);
				}
			}

			double length = 2 * Math.PI;
			// Maps frame 0..120 onto −1..1. sinHP then swings by ±0.1 units; frame 15, for
			// example, gives position −0.75 and sin(−1.5π) = 1, so sinHP is 0.1.
			float position = ((float) frame / (float) maxFrames - 0.5f) * 2;
			float sinHP = (float) Math.sin(length * position) * 0.1f;

			if (currentRainbow != null) {
				float dX = rainbowWidth * 0.8f;
				// The new node spans dX = 0.56 units on the trailing side of the rocket. Steering
				// right, it runs from genX − 0.7 to genX − 0.14, shifted by the wobble; steering
				// left, it is mirrored.
				if (catDirection == 1) {
					currentRainbow.addNode(new RainbowNode(genX + sinHP - rainbowWidth, genY, genX + sinHP - rainbowWidth + dX, genY));
				} else if (catDirection == -1) {
					currentRainbow.addNode(new RainbowNode(genX + sinHP + rainbowWidth - dX, genY, genX + sinHP + rainbowWidth, genY));
				}
			}
		}

		for (int i = 0; i < rainbows.size(); i++) {
			rainbows.get(i).draw(r.renderer);
		}

		if (currentRainbow != null) {
			currentRainbow.draw(r.renderer);
		}

		r.endShapeRenderer();

		r.beginShapeRenderer(ShapeType.Line);
		r.renderer.setColor(Color.RED);

		final float minimumVisibilityHeight = Float.MIN_VALUE;
		// Tracks the highest obstacle y, despite the name. With no obstacles it starts at the
		// smallest positive float, so spawning then depends only on the viewport height.
		float leastStoneY= minimumVisibilityHeight;

		if (stones.size() > 0) {
			leastStoneY = stones.get(0).y;

			for (int i = 0; i < stones.size(); i++) {
				Obstacle obs = stones.get(i);
				if (obs.getY() > leastStoneY) leastStoneY = obs.getY();
				// Obstacles that have fallen two of their heights below the screen are removed,
				// but at least one is kept so the spawn check always has an obstacle to measure.
				// Decrementing i re-examines the index that now holds the next obstacle.
				if (obs.getY() + obs.getHeight() * 2 < 0 && stones.size() > 1) {
					stones.remove(i);
					i--;
				} else {
					if (!pause) {
						obs.move(0, -currentSpeed);
					}
					if (ship.collisionPolygon.intersects(stones.get(i).getCollisionPolygon())) {
						// Collided
						stones.get(i).getCollisionPolygon().collisionEnabled = false;
						shipHit();
					}
					if (!pause) {
						obs.update();
					}
					obs.draw(r);
				}
			}
		}

		// Spawn the next obstacle at a random x once the highest one is far enough down
		if (cam.viewportHeight - leastStoneY > distanceToNextStone) {
			float w = obstacleDescriptions.get(1).getWidth();
			float left = -w + cam.viewportWidth * 0.1f;
			float right = cam.viewportWidth - cam.viewportWidth * 0.1f;
			float x = (float) (left + (right - left) * Math.random());
			if (obstacleQueue.size() == 0) {
				fillQueue();
			}
			stones.add(obstacleQueue.get(0).createObstacle(x, cam.viewportHeight));
			obstacleQueue.remove(0);
		}

		r.beginSpriteBatch();
		ship.draw(r.batch);
		r.endSpriteBatch();

		r.beginShapeRenderer(ShapeType.Line);
		ship.draw(r.renderer);
		r.endShapeRenderer();

		// ==========================ROCKET SPEED===================================
		if (!pause) {
			final float acceleration = 0.005f;
			final float accelerationDistance = 1.5f;

			if (catDirection == 1 && catSpeed >= 0) {
				// While steering with the current drift, the acceleration shrinks as speed grows:
				// 0.005 / 1.5 ≈ 0.0033 at rest, and 0.005 / 3 ≈ 0.0017 at speed 1. Steering
				// against the drift brakes by a full 0.005 per frame and stops at zero instead of
				// reversing in the same frame.
				float rAcc = acceleration / ((catSpeed + 1) * accelerationDistance);
				catSpeed += rAcc;
			} else if (catDirection == 1) {
				catSpeed += acceleration;
				if (catSpeed >= 0) {
					catSpeed = 0;
				}
			}
			if (catDirection == -1 && catSpeed <= 0) {
				float rAcc = acceleration / ((-catSpeed + 1) * accelerationDistance);
				catSpeed -= rAcc;
			} else if (catDirection == -1) {
				catSpeed -= acceleration;
				if (catSpeed <= 0) {
					catSpeed = 0;
				}
			}

			if (catSpeed < -15) {
				catSpeed = -15;
			}

			if (catSpeed > 15) {
				catSpeed = 15;
			}

			moveCat(catSpeed);
		}

		r.removeCamera();
	}

	/**
	 * Moves the rocket by dx and re-centres its sprite on genX. It ends the run when the sprite
	 * lies wholly left of x = 0 or its left edge passes x = 10, the camera's width.
	 */
	public void moveCat(float dx) {
		genX += dx;
		ship.setPosition(genX - ship.getWidth() * 0.5f, genY - 0.2f);
		if (ship.getX() + ship.getWidth() < 0) {
			showDeadMenu();
		}
		if (ship.getX() > 10) {
			showDeadMenu();
		}
	}

	@Override
	public void dispose() {
		// Frees the resources loaded in create. The theme music is stopped and disposed separately
		// by the main-menu callbacks before this is called.
		deadSound.dispose();
		hitSound.dispose();
		obstacleAtlas.dispose();
		backgroundTex.dispose();
		pauseTexture.dispose();
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// A new steer starts only when no direction is already held and the touch is above the
		// bottom 15% of the screen, since screen y counts down from the top. The right half steers
		// right and the left half steers left, and each steer begins a fresh trail.
		if (catDirection == 0 && screenY < Gdx.graphics.getHeight() * 0.85f) {
			touchingPointer = pointer;
			if (screenX > Gdx.graphics.getWidth() * 0.5f) {
				catDirection = 1;
			} else {
				catDirection = -1;
			}

			currentRainbow = new Rainbow();
		}
		// Returning false leaves the event unconsumed, so other listeners on the layer still
		// receive it.
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// Only the pointer that started the steer ends it. Its trail joins the finished list,
		// where it keeps scrolling until trimmed, and steering stops while catSpeed keeps its
		// value.
		if (pointer == touchingPointer) {
			if (currentRainbow != null) {
				rainbows.add(currentRainbow);
			}
			currentRainbow = null;
			catDirection = 0;
		}
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		System.out.println("DRAG "+ genX + " " + genY);
		return false;
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public void onLoaded(AssetManager assetManager) {
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}
}
