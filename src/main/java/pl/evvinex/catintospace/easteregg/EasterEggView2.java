/*
 * Runs an endless vertical-scrolling mini game in which a ship, steered left and right by taps,
 * dodges obstacles that scroll down the screen while a rainbow trail is drawn behind it. create
 * loads sounds, atlas regions, twelve obstacle descriptions, the camera and the touch layer.
 * render then advances score, speed, obstacles, collisions and ship drift on each frame that the
 * pause flag allows. A hit costs a life and swaps the ship texture; losing the last life or
 * drifting off screen opens the dead menu, which stores the high score and reports it to the
 * leaderboard. The pause and dead menus are separate layers whose removal clears the pause flag,
 * and their main-menu buttons free this view's resources before showing MainMenu.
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
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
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
import pl.evvinex.UIEngineElements.ClickableItem;
import pl.evvinex.UIEngineElements.Image;
import pl.evvinex.UIEngineElements.SmartTextButton;
import pl.evvinex.UIEngineElements.SmartTextField;
import pl.evvinex.UIEngineLayouts.game.UIGame;
import pl.evvinex.UIEngineLayouts.game.UIGameInterface;
import pl.evvinex.catintospace.Resources;
import pl.evvinex.catintospace.SafeVariable;
import pl.evvinex.catintospace.SoundCategory;
import pl.evvinex.catintospace.menu.MainMenu;

public class EasterEggView2 extends UIGame implements UIGameInterface, EventListener {
    /**
     * Base scroll speed in camera units per frame; restart puts speed back to this value.
     */
    final float startSpeed = 0.05f;
    boolean debug = false;
    ArrayList<Obstacle> stones;
    /**
     * Anchor point of the ship in camera units: genX changes through moveCat, genY stays fixed,
     * and the rainbow trail is generated around this point.
     */
    private float genXStart = 5, genYStart = 3;
    private float genX = genXStart, rainbowWidth = 0.7f;
    private float genY = genYStart;
    private Rainbow rainbow;
    /**
     * frame counts 0..120 and resets once it passes maxFrames, so one wobble cycle of the rainbow
     * lasts 121 frames.
     */
    int frame = 0, maxFrames = 120;
    /**
     * Steering state: 0 before the first tap, then toggled between 1 (right) and -1 (left) by each
     * tap on the play area.
     */
    private int catDirection = 0;
    private OrthographicCamera cam;
    private TimeoutHandler tHandler;
    private Texture backgroundTex;
    private Music theme;
    /**
     * Score held in a SafeVariable. create seeds it with a random value, but the first unpaused
     * frame overwrites it with time / 90, which is 0 at that point.
     */
    private SafeVariable points;
    private Sound hitSound, deadSound;
    /**
     * obstacleDescriptions holds the fixed set of twelve; obstacleQueue is consumed from its front
     * and refilled with a shuffled copy when it runs empty.
     */
    private ArrayList<ObstacleDescription> obstacleDescriptions, obstacleQueue;
    private SmartTextField pointsTextField;
    private TextureAtlas obstacleAtlas;
    private Ship ship;
    private Texture pauseTexture;
    /**
     * While true, render still draws everything but skips scoring, scrolling, trail growth,
     * obstacle movement and steering.
     */
    private boolean pause;

    /**
     * Accumulated scroll distance; it only decreases, and it sets the offset of the tiled
     * background.
     */
    private float positionY;

    /**
     * speed grows by speedIncrease on each unpaused frame. speedFrame ramps the applied speed in
     * from zero over speedMaxFrame frames: 45 frames after a hit, currentSpeed is speed * 0.5.
     */
    float speed = startSpeed, speedMultiplier = 0;
    int speedFrame = 0, speedMaxFrame = 90;
    private int time;

    private float currentSpeed;
    /**
     * Horizontal ship velocity in camera units per frame, clamped to [-12, 12] and zeroed on every
     * hit.
     */
    private float catSpeed;
    private TextureAtlas.AtlasRegion finalRocket1Region, finalRocket2Region, finalRocket3Region;
    final float boundsDX = 0.7f, boundsDY = 0.8f;
    /**
     * A new obstacle is spawned once the gap between the top of the viewport and the highest
     * obstacle exceeds this many units.
     */
    float distanceToNextStone = 7f;
    /**
     * Added once per unpaused frame, so after 10000 frames the base speed has risen from 0.05 to
     * 0.15.
     */
    private float speedIncrease = 0.00001f;
    /**
     * Identifier sent to the launcher controller both when submitting a score and when opening the
     * leaderboard.
     */
    private String leaderboardID = "YOUR_LEADERBOARD_ID";

    public EasterEggView2() {
        super(Resources.instance().getUI(), true);
    }

    private final int startLives = 3;
    private int life = startLives;

    /**
     * Handles one collision. Zeroing catSpeed stops the sideways drift, and zeroing speedFrame
     * makes the scroll speed ramp up again from zero over 90 frames. The life count picks the ship
     * texture: 2 shows rocket2 and 1 shows rocket3. At 0 or below the dead menu opens and plays
     * its own sound instead of the hit sound.
     */
    private void shipHit() {
        catSpeed = 0;
        speedFrame = 0;
        life--;

        if(life == 2)
            ship.setTexture(finalRocket2Region);
        if(life == 1)
            ship.setTexture(finalRocket3Region);
        if(life <= 0) {
            showDeadMenu();
        }else {
            Resources.instance().getMain().soundManager.playSound(hitSound, SoundCategory.SOUND_EFFECT);
        }
    }

    /**
     * Appends all twelve descriptions and shuffles them, so each obstacle type spawns exactly once
     * in every run of twelve spawns.
     */
    private void fillQueue() {
        obstacleQueue.addAll(obstacleDescriptions);
        Collections.shuffle(obstacleQueue);
    }

    @Override
    public void create(AssetManager manager) {
        hitSound = Gdx.audio.newSound(Gdx.files.internal("game/textures/easter_egg/hit_sound.ogg"));
        deadSound = Gdx.audio.newSound(Gdx.files.internal("game/textures/easter_egg/dead_sound.ogg"));
        obstacleAtlas = new TextureAtlas(Gdx.files.internal("game/textures/easter_egg/easter_egg.atlas"));

        // Regions are looked up by the names "1" to "12"; the final_rocket regions are the ship's
        // texture at three, two and one remaining lives.
        TextureAtlas.AtlasRegion obstacle1Region = obstacleAtlas.findRegion("1");
        TextureAtlas.AtlasRegion obstacle2Region = obstacleAtlas.findRegion("2");
        TextureAtlas.AtlasRegion obstacle3Region = obstacleAtlas.findRegion("3");
        TextureAtlas.AtlasRegion obstacle4Region = obstacleAtlas.findRegion("4");
        TextureAtlas.AtlasRegion obstacle5Region = obstacleAtlas.findRegion("5");
        TextureAtlas.AtlasRegion obstacle6Region = obstacleAtlas.findRegion("6");
        TextureAtlas.AtlasRegion obstacle7Region = obstacleAtlas.findRegion("7");
        TextureAtlas.AtlasRegion obstacle8Region = obstacleAtlas.findRegion("8");
        TextureAtlas.AtlasRegion obstacle9Region = obstacleAtlas.findRegion("9");
        TextureAtlas.AtlasRegion obstacle10Region = obstacleAtlas.findRegion("10");
        TextureAtlas.AtlasRegion obstacle11Region = obstacleAtlas.findRegion("11");
        TextureAtlas.AtlasRegion obstacle12Region = obstacleAtlas.findRegion("12");

        finalRocket1Region = obstacleAtlas.findRegion("final_rocket1");
        finalRocket2Region = obstacleAtlas.findRegion("final_rocket2");
        finalRocket3Region = obstacleAtlas.findRegion("final_rocket3");

        // Each description gets its atlas region, a height of region height over region width so
        // that a width of 1 keeps the sprite's aspect ratio, and a list of outline Points for its
        // collision shape.
        ObstacleDescription obstacleDescription1 = new ObstacleDescription(obstacle1Region, 0, 0, 1, (float) obstacle1Region.getRegionHeight() / obstacle1Region.getRegionWidth(),
                new Point(0.4f, 0), new Point(0.95f, 0.45f), new Point(0.95f, 1.15f), new Point(0.7f, 1.25f), new Point(0.25f, 1.05f), new Point(0, 0.5f));
        ObstacleDescription obstacleDescription2 = new ObstacleDescription(obstacle2Region, 0, 0, 1, (float) obstacle2Region.getRegionHeight() / obstacle2Region.getRegionWidth(),
                new Point(0.05f, 0.5f), new Point(0.8f, 0.1f), new Point(0.9f, 0.7f), new Point(0.2f, 0.8f));
        ObstacleDescription obstacleDescription3 = new ObstacleDescription(obstacle3Region, 0, 0, 1, (float) obstacle3Region.getRegionHeight() / obstacle3Region.getRegionWidth(),
                new Point(0.45f, 0), new Point(0.9f, 0.4f), new Point(0.9f, 0.9f), new Point(0.5f, 1.1f), new Point(0.16f, 0.95f), new Point(0.16f, 0.95f), new Point(0.05f, 0.55f), new Point(0.1f, 0.3f));
        ObstacleDescription obstacleDescription4 = new ObstacleDescription(obstacle4Region, 0, 0, 1, (float) obstacle4Region.getRegionHeight() / obstacle4Region.getRegionWidth(),
                new Point(0.02f, 0.02f), new Point(0.95f, 0.42f), new Point(0.85f, 0.62f), new Point(0.5f, 0.55f));
        ObstacleDescription obstacleDescription5 = new ObstacleDescription(obstacle5Region, 0, 0, 1, (float) obstacle5Region.getRegionHeight() / obstacle5Region.getRegionWidth(),
                new Point(0.1f, 0.1f), new Point(0.5f, 0.02f), new Point(1, 0.3f), new Point(0.7f, 1), new Point(0.5f, 1.15f), new Point(0.05f, 1));
        ObstacleDescription obstacleDescription6 = new ObstacleDescription(obstacle6Region, 0, 0, 1, (float) obstacle6Region.getRegionHeight() / obstacle6Region.getRegionWidth(),
                new Point(0.05f, 0.25f), new Point(0.25f, 0.05f), new Point(0.5f, 0.1f), new Point(0.9f, 0.4f), new Point(0.95f, 0.85f), new Point(0.7f, 0.85f), new Point(0.3f, 0.7f));
        ObstacleDescription obstacleDescription7 = new ObstacleDescription(obstacle7Region, 0, 0, 1, (float) obstacle7Region.getRegionHeight() / obstacle7Region.getRegionWidth(),
                new Point(0.1f, 0.1f), new Point(0.8f, 0.5f), new Point(0.9f, 1.15f), new Point(0.35f, 1.1f), new Point(0.1f, 0.5f));
        ObstacleDescription obstacleDescription8 = new ObstacleDescription(obstacle8Region, 0, 0, 1, (float) obstacle8Region.getRegionHeight() / obstacle8Region.getRegionWidth(),
                new Point(0.1f, 0.25f), new Point(0.5f, 0.1f), new Point(0.92f, 0.5f), new Point(0.8f, 0.8f), new Point(0.4f, 1.05f), new Point(0.03f, 0.8f));
        ObstacleDescription obstacleDescription9 = new ObstacleDescription(obstacle9Region, 0, 0, 1, (float) obstacle9Region.getRegionHeight() / obstacle9Region.getRegionWidth(),
                new Point(0.2f, 0.2f), new Point(0.5f, 0.02f), new Point(0.9f, 0.2f), new Point(0.97f, 0.5f), new Point(0.85f, 0.8f), new Point(0.5f, 0.95f), new Point(0.2f, 0.8f), new Point(0.05f, 0.5f));
        ObstacleDescription obstacleDescription10 = new ObstacleDescription(obstacle10Region, 0, 0, 1, (float) obstacle10Region.getRegionHeight() / obstacle10Region.getRegionWidth(),
                new Point(0.2f, 0.1f), new Point(0.8f, 0.1f), new Point(0.8f, 1), new Point(0.35f, 1.4f), new Point(0.1f, 1.1f));
        ObstacleDescription obstacleDescription11 = new ObstacleDescription(obstacle11Region, 0, 0, 1, (float) obstacle11Region.getRegionHeight() / obstacle11Region.getRegionWidth(),
                new Point(0.1f, 0.15f), new Point(0.5f, 0.1f), new Point(0.9f, 0.4f), new Point(0.4f, 0.6f));
        ObstacleDescription obstacleDescription12 = new ObstacleDescription(obstacle12Region, 0, 0, 1, (float) obstacle12Region.getRegionHeight() / obstacle12Region.getRegionWidth(),
                new Point(0.02f, 0.05f), new Point(0.15f, 0.02f), new Point(0.95f, 0.7f), new Point(0.9f, 0.75f));

        // Scale factors differ per obstacle. render reads the width of the second description,
        // obstacleDescription2, to set the leftmost spawn x, so changing its scale shifts that
        // bound for every obstacle.
        obstacleDescription1.scale(2);
        obstacleDescription2.scale(2);
        obstacleDescription3.scale(3);
        obstacleDescription4.scale(2);
        obstacleDescription5.scale(3);
        obstacleDescription6.scale(3);
        obstacleDescription7.scale(2);
        obstacleDescription8.scale(1);
        obstacleDescription9.scale(3);
        obstacleDescription10.scale(2);
        obstacleDescription11.scale(2);
        obstacleDescription12.scale(4);

        // List order matters only for index 1, which render uses for spawn bounds; the spawn order
        // itself comes from the shuffled queue.
        obstacleDescriptions = new ArrayList<>();

        obstacleDescriptions.add(obstacleDescription1);
        obstacleDescriptions.add(obstacleDescription2);
        obstacleDescriptions.add(obstacleDescription3);
        obstacleDescriptions.add(obstacleDescription4);
        obstacleDescriptions.add(obstacleDescription5);
        obstacleDescriptions.add(obstacleDescription6);
        obstacleDescriptions.add(obstacleDescription7);
        obstacleDescriptions.add(obstacleDescription8);
        obstacleDescriptions.add(obstacleDescription9);
        obstacleDescriptions.add(obstacleDescription10);
        obstacleDescriptions.add(obstacleDescription11);
        obstacleDescriptions.add(obstacleDescription12);

        obstacleQueue = new ArrayList<>();

        // Placeholder value only; render replaces it on the first unpaused frame, and restart sets
        // it to 0.
        points = new SafeVariable("eepoints", (int) (Math.random() * 1e5));

        stones = new ArrayList<>();

        // The theme is started through the shared sound manager and then looped; the dead menu
        // pauses it and restart plays it again.
        theme = Gdx.audio.newMusic(Gdx.files.internal("game/textures/easter_egg/eesong.ogg"));
        Resources.instance().getMain().soundManager.playMusic(theme, SoundCategory.MUSIC);
        theme.setLooping(true);

        backgroundTex = new Texture("game/textures/easter_egg/bgloopspace.png");
        ship = new Ship(finalRocket1Region);
        rainbow = new Rainbow();
        // Registers this view for raw input; every EventListener method here returns false, so no
        // event is consumed.
        layer.addTouchListener(this);

        // The back key pauses the game and opens the pause menu, the same as the on-screen pause
        // button.
        layer.setOnKeyback(new OnKeyBackListener() {
            @Override
            public void fire() {
                pause = true;
                showPauseMenu();
            }
        });
        float screenWidth = Gdx.graphics.getWidth();
        float screenHeight = Gdx.graphics.getHeight();
        // The viewport is 10 units wide with its height scaled by the screen aspect, so a
        // 1080x1920 screen gives 10 x 17.78 units. moveCat's off-screen check against 10 relies on
        // this width.
        cam = new OrthographicCamera(10, (screenHeight / screenWidth)*10);

        // Centering the camera on half the viewport puts world (0, 0) at the bottom-left corner,
        // so world x runs from 0 to 10.
        cam.position.set(cam.viewportWidth / 2f, cam.viewportHeight / 2f, 0);
        cam.update();
        cam.update();
        cam.unproject(new Vector3(0, Gdx.graphics.getHeight(), 0));
        cam.unproject(new Vector3(Gdx.graphics.getWidth(), 0, 0));

        tHandler = new TimeoutHandler();

        // Centers the ship horizontally on genX. moveCat and restart place it at genY - 0.2, so
        // the y offset used here holds only until the first unpaused frame.
        ship.setPosition(genX - ship.getWidth() * 0.5f, genY - 1.5f);

        pauseTexture = new Texture("game/shared/seperate_textures/pause.png");
        // Pause button in the top-left 15% square, drawn at 60% opacity.
        Button pauseButton = new Button(new Space(0, 0.85f, 0.15f, 0.15f, pauseTexture, SpacePosition.LEFT_UP_CORNER).crop(0.1f), pauseTexture);
        pauseButton.setAlpha(0.6f);

        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                pause = true;
                showPauseMenu();
            }
        });

        // Taps on the lower 85% of the layer steer the ship; the strip above it holds the pause
        // button and the score.
        ClickableItem clickableItem = new ClickableItem(new Space(0, 0, 1, 0.85f, 0));
        clickableItem.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                // The first tap starts moving right; after that each tap reverses direction. Only
                // restart sets the direction back to 0.
                if(catDirection == 0){
                    catDirection = 1;
                }else if(catDirection == 1){
                    catDirection = -1;
                }else if (catDirection == -1) {
                    catDirection = 1;
                }
            }
        });
        layer.add(clickableItem);
        layer.add(pauseButton);

        // Score display across the top 8% of the screen; render rewrites its text only when the
        // score changes.
        pointsTextField = new SmartTextField(new Space(0, 0.92f, 1, 0.08f, 0).crop(0.1f),
                Resources.instance().getMainData().BUTTON_FONT, "0", false, Color.WHITE);
        layer.add(pointsTextField);
    }

    /**
     * Builds a new overlay layer on each call; callers set the pause flag before calling. Closing
     * the layer in any way runs its remove event, which frees the settings texture and resumes the
     * game.
     */
    public void showPauseMenu(){
        final Layer pauseLayer = new Layer(Resources.instance().getUI(), false);
        pauseLayer.setShowingAnimation(new BasicAnimationFade());
        pauseLayer.setHideAnimation(new BasicAnimationBackFade());
        pauseLayer.setMask(true, 0.5f);


        // Aspect ratio of the dialog art with its height stretched by 1.2; the dead menu uses 1.4
        // to make room for two text lines.
        float aspect = (float) Resources.instance().getMainData().DIALOG.getRegionWidth() / (float)(Resources.instance().getMainData().DIALOG.getRegionHeight() * 1.2f);

        Space imageSpace = new Space(0.050000012f, 0.19999999f, 0.9f, 0.6f, aspect);
        Image image = new Image(imageSpace, Resources.instance().getMainData().DIALOG);

        pauseLayer.add(image);

        // Inside the cropped dialog area, the top 20% holds the title and the rest holds the
        // buttons.
        final Space[] pauseSpaces = new Space(imageSpace).crop(0.1f, 0.1f).splitVertical(true, 0.2f);
        TextureRegion buttonRegion = Resources.instance().getMainData().BUTTON_MEDIUM;

        pauseSpaces[1].cropHeight(0.06f);
        // Cuts the button area at one third and two thirds into three equal slots: resume,
        // leaderboards, main menu.
        final Space[] buttonSpaces = pauseSpaces[1].splitVertical(true, 0.333f, 0.666f);
        for (Space s : buttonSpaces) {
            s.crop(0.1f);
        }

        // Loaded each time the menu opens and disposed in the layer's remove event.
        final Texture settingsTex = new Texture("game/shared/seperate_textures/button_options.png");

        SmartTextButton resumeButton = new SmartTextButton(new Space(buttonSpaces[0], buttonRegion), buttonRegion,
                Resources.instance().getMainData().BUTTON_FONT, "Resume", 0.1f, 0.3f, false, Color.BLACK);
        pauseLayer.add(resumeButton);

        SmartTextButton leaderboardsButton = new SmartTextButton(new Space(buttonSpaces[1], buttonRegion), buttonRegion,
                Resources.instance().getMainData().BUTTON_FONT, "Leaderboards", 0.1f, 0.3f, false, Color.BLACK);
        pauseLayer.add(leaderboardsButton);

        SmartTextButton mainMenu = new SmartTextButton(new Space(buttonSpaces[2], buttonRegion), buttonRegion,
                Resources.instance().getMainData().BUTTON_FONT, "Main Menu", 0.1f, 0.3f, false, Color.BLACK);
        pauseLayer.add(mainMenu);

        SmartTextField pauseText = new SmartTextField(pauseSpaces[0], Resources.instance().getMainData().BUTTON_FONT,
                "Pause", false, Color.WHITE);

        pauseLayer.add(pauseText);

        Button settingsButton = new Button(new Space(0.85f, 0, 0.15f, 0.1f, settingsTex).crop(0.1f), settingsTex);
        settingsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                Resources.instance().getMain().showOptionsDialog();
            }
        });

        pauseLayer.add(settingsButton);

        // Closes both layers. Cleanup runs from the game layer's remove event: it stops and frees
        // the theme, calls dispose for the rest, restores the looping menu music, resets sounds
        // and shows MainMenu.
        mainMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                pauseLayer.close();
                layer.close();
                layer.setOnRemoveFromUIEvent(new OnRenderEvent() {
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

        // Only closes the overlay; the remove event then clears the pause flag.
        resumeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                pauseLayer.close();
            }
        });

        leaderboardsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                showLeaderboards();
            }
        });

        pauseLayer.setOnRemoveFromUIEvent(new OnRenderEvent() {
            @Override
            public void fire() {
                settingsTex.dispose();
                setPause(false);
            }
        });


        // The back key closes this overlay, which resumes the game through the same remove event.
        pauseLayer.setOnKeybackClose(true);
        Resources.instance().getUI().addAndShowLayer(pauseLayer);
    }

    /**
     * Reached from shipHit when lives run out and from moveCat when the ship leaves the screen. It
     * plays the death sound, pauses the theme, stores and reports the score, then pauses the game
     * and shows the results overlay.
     */
    public void showDeadMenu(){
        Resources.instance().getMain().soundManager.playSound(deadSound, SoundCategory.SOUND_EFFECT);
        theme.pause();

        // Save points

        if(Resources.instance().getMain().profileSave.safeVariables.easter_egg_high_score.get() < points.get()){
            Resources.instance().getMain().profileSave.safeVariables.easter_egg_high_score.set(points.get());
            Resources.instance().getMain().profileSave.save();
        }

        // Every run's score is submitted, not only new bests.
        Resources.instance().getMain().launcherController.updateLeaderboards(leaderboardID, points.get());

        // Setting the pause flag stops render from calling moveCat, so this menu is not rebuilt on
        // the following frames while the ship stays off screen.
        setPause(true);
        final Layer deadLayer = new Layer(Resources.instance().getUI(), false);
        deadLayer.setShowingAnimation(new BasicAnimationFade());
        deadLayer.setHideAnimation(new BasicAnimationBackFade());
        deadLayer.setMask(true, 0.5f);

        float aspect = (float) Resources.instance().getMainData().DIALOG.getRegionWidth() / (float)(Resources.instance().getMainData().DIALOG.getRegionHeight() * 1.4f);

        Space imageSpace = new Space(0.050000012f, 0.19999999f, 0.9f, 0.6f, aspect);
        Image image = new Image(imageSpace, Resources.instance().getMainData().DIALOG);

        deadLayer.add(image);

        // Splits the cropped dialog at 18% and 30% into three bands: current score, best score,
        // and the buttons.
        final Space[] deadSpaces = new Space(imageSpace).crop(0.1f, 0.1f).splitVertical(true, 0.18f, 0.3f);
        TextureRegion buttonRegion = Resources.instance().getMainData().BUTTON_MEDIUM;

        deadSpaces[2].cropHeight(0.06f);
        final Space[] buttonSpaces = deadSpaces[2].splitVertical(true, 0.333f, 0.666f);
        for (Space s : buttonSpaces) {
            s.crop(0.1f);
        }

        final Texture settingsTex = new Texture("game/shared/seperate_textures/button_options.png");

        SmartTextButton restartButton = new SmartTextButton(new Space(buttonSpaces[0], buttonRegion), buttonRegion,
                Resources.instance().getMainData().BUTTON_FONT, "Restart", 0.1f, 0.3f, false, Color.BLACK);
        deadLayer.add(restartButton);

        SmartTextButton leaderboardsButton = new SmartTextButton(new Space(buttonSpaces[1], buttonRegion), buttonRegion,
                Resources.instance().getMainData().BUTTON_FONT, "Leaderboards", 0.1f, 0.3f, false, Color.BLACK);
        deadLayer.add(leaderboardsButton);

        SmartTextButton mainMenu = new SmartTextButton(new Space(buttonSpaces[2], buttonRegion), buttonRegion,
                Resources.instance().getMainData().BUTTON_FONT, "Main Menu", 0.1f, 0.3f, false, Color.BLACK);
        deadLayer.add(mainMenu);

        // Both texts are fixed when the menu opens; the best-score line already includes any
        // update made above.
        SmartTextField scoreText = new SmartTextField(deadSpaces[0], Resources.instance().getMainData().BUTTON_FONT,
                "Your score: " + points.get(), false, Color.WHITE);

        SmartTextField highScoreText = new SmartTextField(deadSpaces[1], Resources.instance().getMainData().BUTTON_FONT,
                "Best score: " + Resources.instance().getMain().profileSave.safeVariables.easter_egg_high_score.get(), false, Color.WHITE);


        deadLayer.add(scoreText);
        deadLayer.add(highScoreText);

        Button settingsButton = new Button(new Space(0.85f, 0, 0.15f, 0.1f, settingsTex).crop(0.1f), settingsTex);
        settingsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                Resources.instance().getMain().showOptionsDialog();
            }
        });

        deadLayer.add(settingsButton);

        mainMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                deadLayer.close();
                layer.close();
                layer.setOnRemoveFromUIEvent(new OnRenderEvent() {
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

        // Puts the run back to its starting state: texture, lives, time, score, speed, anchor,
        // obstacles, velocity, direction, scroll offset and trail. The obstacle queue is not
        // refilled, so spawning continues through the current shuffled cycle. Closing the layer
        // runs the remove event, which unpauses.
        final OnClickListener restartListener = new OnClickListener() {
            @Override
            public void fire() {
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

                rainbow.nodes.clear();

                deadLayer.close();
            }
        };
        restartButton.setOnClickListener(restartListener);

        leaderboardsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                showLeaderboards();
            }
        });

        deadLayer.setOnRemoveFromUIEvent(new OnRenderEvent() {
            @Override
            public void fire() {
                settingsTex.dispose();
                setPause(false);
            }
        });

        // Back does not simply close this menu; it restarts the run through the same listener as
        // the Restart button.
        deadLayer.setOnKeybackClose(false);
        deadLayer.setOnKeyback(new OnKeyBackListener() {
            @Override
            public void fire() {
                restartListener.fire();
            }
        });
        Resources.instance().getUI().addAndShowLayer(deadLayer);
    }

    protected void showLeaderboards() {
        Resources.instance().getMain().launcherController.showLeaderboards(leaderboardID);
    }

    /**
     * Used by the menu layers' remove events to resume and by showDeadMenu to freeze the game.
     */
    protected void setPause(boolean pause) {
        this.pause = pause;
    }

    @Override
    public void show() {
        // Puts the game layer on screen; create must already have built it.
        ui.addAndShowLayer(layer);
    }

    @Override
    public boolean onLoad(AssetManager assetManager) {
        // Each call lets the AssetManager load more; it returns true once all queued assets are
        // loaded.
        return assetManager.update();
    }

    @Override
    public void render(Renderer renderer) {

        // Game-time updates. The score is time / 90, so 450 unpaused frames give 5 points, and the
        // text field is touched only when that value changes.
        if (!pause) {
            time++;
            tHandler.update();
            final int currentPoints = points.get();
            int newPoints = time / 90;
            if (newPoints != currentPoints) {
                points.set(newPoints);
                pointsTextField.setText(points.get() + "");
            }

            speed += speedIncrease;
            if (speedFrame <= speedMaxFrame) {
                speedFrame++;
            }
            // speedFrame stops at 91 once past speedMaxFrame, so the ratio is clamped to 1. Right
            // after a hit it rises from 0 to full over 90 frames.
            float percentOfSpeed = (float) speedFrame / (float) speedMaxFrame;
            if (percentOfSpeed > 1)
                percentOfSpeed = 1f;
            currentSpeed = speed * percentOfSpeed;
        }
        // frame advances even while paused; it only sets the phase of the trail wobble.
        frame++;
        if (frame > maxFrames)
            frame = 0;

        cam.update();
        renderer.beginSpriteBatch();
            // Projects the scroll offset to screen space and quarters it so the background moves
            // slower than the obstacles. It then converts that to texture rows and draws the
            // texture at full screen width, with its aspect ratio kept, in tiles stacked upward
            // until the screen is covered.
            if (backgroundTex != null) {
                Vector3 vector3 = new Vector3(0, positionY, 0);
                vector3 = cam.project(vector3);
                float backgroundDrawHeight = (((float) backgroundTex.getHeight() / (float) backgroundTex.getWidth()) * (float) Gdx.graphics.getWidth());
                vector3.y *= 0.5f;
                vector3.y *= 0.5f;
                int position = (int) (vector3.y * ((float) backgroundTex.getHeight() / backgroundDrawHeight));
                int posy = Gdx.graphics.getHeight();
                int texh = backgroundTex.getHeight();
                float backgroundt = position;
                // Wraps the offset so the first tile starts at or below the bottom edge. With a
                // screen height of 1920, 2500 becomes 580 and then -1340. Java's % keeps the sign,
                // so -2500 becomes -580.
                if (backgroundt > 0) {
                    backgroundt %= Gdx.graphics.getHeight();
                    backgroundt -= Gdx.graphics.getHeight();
                } else {
                    backgroundt %= Gdx.graphics.getHeight();
                }
                for (; backgroundt < Gdx.graphics.getHeight(); backgroundt += backgroundDrawHeight)
                    renderer.batch.draw(backgroundTex, 0, backgroundt, (float) Gdx.graphics.getWidth(), backgroundDrawHeight);
            }
        renderer.endSpriteBatch();
        // Everything drawn from here on uses camera units rather than pixels.
        renderer.setCamera(cam);
        renderer.beginShapeRenderer(ShapeRenderer.ShapeType.Filled);
        renderer.renderer.setColor(Color.RED);

        if(!pause) {
            positionY += -currentSpeed;

            // The trail moves 0.2 units down per frame and gains a node 1.4 units wide at the
            // ship's anchor. Its x wobbles by up to 0.1 along a sine over the 121-frame cycle.
            rainbow.moveNodes(0, -0.2f);
            float offsetX = (float) Math.sin((((float) frame / (float) maxFrames) - 0.5f) * 2d * Math.PI) * 0.1f;
            rainbow.addNode(new RainbowNode(genX - rainbowWidth + offsetX, genY, genX + offsetX + rainbowWidth, genY));

            // Keeping 30 nodes at 0.2 units apart makes the trail about 6 units long.
            if (rainbow.nodes.size() > 30) {
                rainbow.nodes.remove(0);
            }
        }
        rainbow.draw(renderer.renderer);
        renderer.endShapeRenderer();
        renderer.beginShapeRenderer(ShapeRenderer.ShapeType.Line);
        renderer.renderer.setColor(Color.RED);



        // Finds the highest obstacle so the spawn rule below can measure the gap above it. With no
        // obstacles, maxY stays at Float.MIN_VALUE, close to 0, so the gap is almost the full
        // viewport height.
        float maxY = Float.MIN_VALUE;
        if (stones.size() > 0) {
            maxY = stones.get(0).y;
            for (int n = 0; n < stones.size(); n++) {
                Obstacle stone = stones.get(n);
                if (stone.getY() > maxY)
                    maxY = stone.getY();
                // An obstacle is dropped once it is more than its own height below the bottom
                // edge, but the last remaining one is kept. Decrementing n keeps the loop from
                // skipping the element that slides into its index.
                if(stone.getY() + stone.getHeight() * 2 < 0 && stones.size() > 1) {
                    stones.remove(n);
                    n--;
                    continue;
                }
                if (!pause) {
                    stone.move(0, -currentSpeed);
                }
                // Collisions are checked even while paused. A hit clears collisionEnabled on that
                // obstacle's polygon and then costs one life through shipHit.
                if(ship.collisionPolygon.intersects(stones.get(n).getCollisionPolygon())){
                    stones.get(n).getCollisionPolygon().collisionEnabled = false;
                    shipHit();
                }


                if(!pause) {
                    stone.update();
                }
                stone.draw(renderer);
            }

        }
        // Spawns when the gap above the highest obstacle exceeds 7 units. With a viewport height
        // of 17.78 and the top obstacle at 10, the gap is 7.78, so a new obstacle appears at the
        // top edge.
        if (cam.viewportHeight - maxY > distanceToNextStone) {
            // Spawn x is uniform between the second description's width left of 10% of the
            // viewport width and 90% of it. For a width of 10 that is from 1 minus that width up
            // to 9.
            float thisStoneMinX = -obstacleDescriptions.get(1).getWidth() + cam.viewportWidth * 0.1f, thisStoneMaxX = cam.viewportWidth - cam.viewportWidth * 0.1f;
            float stoneX = (float) (thisStoneMinX + (thisStoneMaxX - thisStoneMinX) * Math.random());



            // Refills with a fresh shuffled set of twelve when every queued description has been
            // used.
            if(obstacleQueue.size() == 0) {
                fillQueue();
            }

            stones.add(obstacleQueue.get(0).createObstacle(stoneX, cam.viewportHeight));
            obstacleQueue.remove(0);
        }
        // The ship is drawn twice: first its sprite in the sprite batch, then its outline with the
        // line shape renderer.
        renderer.beginSpriteBatch();
        ship.draw(renderer.batch);
        renderer.endSpriteBatch();
        renderer.beginShapeRenderer(ShapeRenderer.ShapeType.Line);
        ship.draw(renderer.renderer);
        /* Cat move */

        renderer.endShapeRenderer();
        // Steering physics. Moving in the current direction adds 0.05 / ((|catSpeed| + 1) * 18)
        // each frame, so the push starts at about 0.0028 and weakens as speed grows. Moving
        // against the current velocity brakes by 0.05 per frame and stops at 0. For example, a
        // direction of 1 at -0.12 gives -0.07, then -0.02, then 0 instead of +0.03, and
        // acceleration starts on the next frame.
        if(!pause) {
            float catMoveSpeed = 0.049999997f;
            if (catDirection == 1 && catSpeed >= 0) {
                catMoveSpeed = 0.049999997f / ((catSpeed + 1) * 18);
                catSpeed += catMoveSpeed;
            } else if (catDirection == 1) {
                catSpeed += 0.049999997f;
                if (catSpeed >= 0)
                    catSpeed = 0;
            }

            if (catDirection == -1 && catSpeed <= 0) {
                catMoveSpeed /= ((-catSpeed + 1) * 18);
                catSpeed -= catMoveSpeed;
            } else if (catDirection == -1) {
                catSpeed -= catMoveSpeed;
                if (catSpeed <= 0)
                    catSpeed = 0;
            }
            // Hard limit on velocity in either direction.
            if (catSpeed < -12) {
                catSpeed = -12;
            }
            if (catSpeed > 12) {
                catSpeed = 12;
            }

            // catSpeed is applied straight to genX once per unpaused frame.
            moveCat(catSpeed);
        }
        renderer.removeCamera();
    }

    /**
     * Shifts the anchor and moves the ship with it. The game ends when the ship is entirely left
     * of x = 0 or its left edge is beyond the 10-unit viewport width.
     */
    public void moveCat(float v){
        genX+=v;
        ship.setPosition(genX - ship.getWidth() * 0.5f, genY - 0.2f);
        if(ship.getX() + ship.getWidth() < 0){
            showDeadMenu();
        }
        if(ship.getX() > 10){
            showDeadMenu();
        }
    }

    @Override
    public void onLoaded(AssetManager assetManager) {

    }

    @Override
    public void dispose() {
        deadSound.dispose();
        hitSound.dispose();
        obstacleAtlas.dispose();
        backgroundTex.dispose();
        pauseTexture.dispose();
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        // Prints the ship anchor on each drag; returning false leaves the drag for other
        // listeners.
        System.out.println("DRAG " + genX + " " + genY);
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }
}
