/*
 * Runs one playable stage: it sets up a 10-unit-wide world camera, a physics world, the player's
 * cat and a HUD with a money counter and pause button, then drives everything each frame from
 * render. Each frame advances timers, sound and physics in fixed 1/60 s steps, scrolls the camera
 * after the cat, pins the cat between the side walls, updates, culls and draws game objects, and
 * draws a slingshot-style drag overlay. The touch handlers share touchPoint and dragPoint with
 * render: touchDown starts a drag only while the cat is in contact with something, and touchUp
 * turns the drag into the cat's velocity. The stage controller is told about creation, loading,
 * resets, camera moves and each render, and `pause` freezes every simulation step while drawing
 * continues.
 */
package pl.evvinex.catintospace.catstage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.ArrayList;

import pl.evvinex.Engine.TimeoutHandler.TimeoutHandler;
import pl.evvinex.UIEngine.OnClickListener;
import pl.evvinex.UIEngine.OnKeyBackListener;
import pl.evvinex.UIEngine.OnRenderEvent;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.SpacePosition;
import pl.evvinex.UIEngine.touch.EventListener;
import pl.evvinex.UIEngineElements.Button;
import pl.evvinex.UIEngineLayouts.game.UIGame;
import pl.evvinex.UIEngineLayouts.game.UIGameInterface;
import pl.evvinex.catintospace.Resources;
import pl.evvinex.catintospace.SafeVariable;
import pl.evvinex.catintospace.cat.GameCat;
import pl.evvinex.catintospace.cat.PlayerCat;
import pl.evvinex.catintospace.gameobjects.base.Bounds;
import pl.evvinex.catintospace.gameobjects.base.GameObject;
import pl.evvinex.catintospace.menu.uielements.MoneySmartView;
import pl.evvinex.catintospace.physics.PLine;
import pl.evvinex.catintospace.physics.PWorld;
import pl.evvinex.catintospace.stages.ChapterControllers.StageViewController;
import pl.evvinex.catintospace.stages.Stage;
import pl.evvinex.catintospace.stages.StagesControllers.OnCloseListener;

public class CatStageView extends UIGame implements UIGameInterface,
        EventListener, CatStageViewInterface, CatStageViewObjectInterface {
    private ShaderProgram shaderProgram, shaderProgramOld;
    /**
     * Drag length in screen pixels that gives full launch force, 15% of screen height; on a 1920
     * px tall screen that is 288 px.
     */
    float maxDistance = Gdx.graphics.getHeight() * 0.15f;

    private PWorld world;
    private GameCat cat;
    private OrthographicCamera cam;
    private Vector2 touchPoint, dragPoint;
    private Texture backgroundTex;
    private Bounds camBounds;
    private TimeoutHandler tHandler;
    private GameSoundManager soundManager;
    private ShaderManager shaderManager;
    GameModifiers modifiers;

    private SharedGameData sgd;
    private ArrayList<GameObject> gameObjects;
    private GamePowerupManager gpm;

    private MoneySmartView bankText;
    /**
     * Score, seeded with a random value until reset sets it to zero; addPoints mirrors every
     * change into bankText.
     */
    private SafeVariable points = new SafeVariable("points", Resources
            .instance().getRandom().nextInt());
    private Texture pauseTexture;

    private int frame;
    // frame phase timings, sampled once every 60 frames
    private long preBackgroundNanos, backgroundNanos, simulateNanos,
            updateObjectsNanos, drawObjectsNanos, catPhaseNanos, overlayNanos,
            frameNanos, frameMillis;

    /**
     * Last drag length as a fraction of maxDistance, 0 to 1, stored by touchDragged.
     */
    private float actualDistancePercent;

    private Sprite bottomSprite;
    /**
     * World y of the bottom sprite; once set, the camera's lower edge is never allowed below it.
     */
    private float camMinY;
    private boolean animationLine4Right = true;
    private boolean pause;

    private CatStageControllerInterface controller;
    private StageViewController stageViewController;

    private int time;

    private PlayerCat playerCat;

    private float spd;
    /**
     * maxForce is derived in create from the default and the jump upgrade level; the other two act
     * as constants.
     */
    float maxForce, maxForceDefault = 37, maxForceLvlBonusMultiplier = 0.04f;

    boolean debug = false;

    /**
     * create runs straight from the constructor, so controller and stageViewController must be
     * assigned first because create calls controller.onGameViewCreated.
     */
    public CatStageView(PlayerCat playerCat, Stage stage) {
        super(Resources.instance().getUI(), false);
        controller = stage.getGameController();
        stageViewController = stage.getStageViewController();
        this.playerCat = playerCat;
        create(getAssetManager());
    }

    @Override
    public void create(AssetManager manager) {
        // Each upgrade level adds 4% of the default force, e.g. level 5 gives 37 + 37 * 0.04 * 5 =
        // 44.4.
        maxForce = maxForceDefault
                + maxForceDefault
                * maxForceLvlBonusMultiplier
                * Resources.instance().getMain().profileSave.upgrades.upgradeHigherJump
                        .getActiveLevel();
        System.err.println("MAX FORCE " + maxForce);
        modifiers = new GameModifiers();
        shaderManager = new ShaderManager();
        soundManager = new GameSoundManager(manager);

        String vertexShader = Gdx.files.internal(
                "game/shared/shaders/vertex1.glsl").readString();
        String fragmentShader = Gdx.files.internal(
                "game/shared/shaders/fragment1.glsl").readString();

        shaderProgram = new ShaderProgram(vertexShader, fragmentShader);

        // A shader that fails to compile stops screen creation with the GL log, rather than
        // rendering with a broken program.
        if (!shaderProgram.isCompiled()) {
            throw new GdxRuntimeException("Couldn't compile shader: "
                    + shaderProgram.getLog());
        }

        // The batch's current shader is kept so render can restore it after drawing with the stage
        // shader.
        shaderProgramOld = Resources.instance().getRenderer().batch.getShader();

        layer.addTouchListener(this);
        // The back key opens the same pause layer as the on-screen pause button.
        layer.setOnKeyback(new OnKeyBackListener() {

            @Override
            public void fire() {
                controller.showPauseLayer();

            }
        });
        float w = Gdx.graphics.getWidth();
        float h = Gdx.graphics.getHeight();

        // The viewport is 10 world units wide with height kept to the screen's aspect, e.g.
        // 1080x1920 gives 10 x 17.78; the side walls at x 0 and 10 depend on this width.
        cam = new OrthographicCamera(10, h / w * 10);
        // Centering the camera on half the viewport puts world (0,0) at the screen's lower-left
        // corner.
        cam.position.set(cam.viewportWidth / 2f, cam.viewportHeight / 2f, 0);
        cam.update();

        world = new PWorld();

        cat = new GameCat(playerCat, world, manager);
        gameObjects = new ArrayList<GameObject>();
        cam.update();
        // Screen y grows downward, so unprojecting (0, height) gives the world bottom-left and
        // (width, 0) the top-right; at the start position this yields bounds (0, 0, 10, 17.78).
        Vector3 v1 = cam.unproject(new Vector3(0, Gdx.graphics.getHeight(), 0));
        Vector3 v2 = cam.unproject(new Vector3(Gdx.graphics.getWidth(), 0, 0));
        camBounds = new Bounds(v1.x, v1.y, v2.x - v1.x, v2.y - v1.y);

        // The controller receives the visible area so it can place the stage's initial content.
        controller.onGameViewCreated(manager, this, camBounds);

        tHandler = new TimeoutHandler();
        sgd = new SharedGameData(manager);

        bankText = new MoneySmartView(new Space(0.5f, 0.93f, 0.5f, 0.07f, 0)
                .crop(0.05f), Resources.instance().getMainData().BUTTON_FONT,
                "0", false, Color.WHITE, Resources.instance().getMainData().CASH_ICON, 0.75f,
                1);
        bankText.xAlign = 2;
        layer.add(bankText);

        pauseTexture = new Texture("game/shared/seperate_textures/pause.png");

        // Top-left button, 15% of the screen in each direction, drawn at 60% opacity.
        Button pauseButton = new Button(new Space(0, 0.85f, 0.15f, 0.15f,
                pauseTexture, SpacePosition.LEFT_UP_CORNER).crop(0.1f),
                pauseTexture);
        pauseButton.setAlpha(0.6f);
        pauseButton.setOnClickListener(new OnClickListener() {

            @Override
            public void fire() {
                controller.showPauseLayer();
            }
        });
        layer.add(pauseButton);

        gpm = new GamePowerupManager(layer);
    }

    @Override
    public void reset() {
        // Clears every subsystem, restores the camera to its start position and recomputes
        // camBounds before the controller is told, so the controller repopulates an empty world.
        Resources.instance().getMain().soundManager.resetSounds();
        modifiers.reset();
        shaderManager.reset();
        gpm.reset();
        points.set(0);
        bankText.setText(String.valueOf(points.get()));
        world.reset();
        gameObjects.clear();
        tHandler.removeAll();
        cat.reset();
        cam.position.set(cam.viewportWidth / 2f, cam.viewportHeight / 2f, 0);
        cam.update();
        Vector3 v1 = cam.unproject(new Vector3(0, Gdx.graphics.getHeight(), 0));
        Vector3 v2 = cam.unproject(new Vector3(Gdx.graphics.getWidth(), 0, 0));
        camBounds = new Bounds(v1.x, v1.y, v2.x - v1.x, v2.y - v1.y);
        controller.onGameViewResetted(this, camBounds);
    }

    @Override
    public void show() {
        ui.addAndShowLayer(layer);
    }

    @Override
    public boolean onLoad(AssetManager manager) {
        // Each call advances AssetManager loading and returns true once every queued asset has
        // finished.
        return manager.update();
    }

    @Override
    public void onLoaded(AssetManager manager) {
        // Loaded assets are handed to the cat, shared data and sound manager before the controller
        // is notified, then any configured start help layers are shown.
        cat.endLoading(manager);
        sgd.endLoading(manager);
        soundManager.endLoading(manager);
        controller.onGameViewLoaded(manager, this, camBounds);
        if (stageViewController.startHelpLayers != null)
            stageViewController.startHelpLayers.show();
    }

    @Override
    public void render(Renderer renderer) {
        // Wall-clock and nano timestamps taken through render feed the phase timings sampled
        // below.
        long initMillis = System.currentTimeMillis();
        long initNanos = System.nanoTime();
        // While paused, timers, sound, the shader clock, physics, object updates and the cat
        // update all stop, but drawing continues so the frozen scene stays on screen.
        if (!pause)
            tHandler.update();
        if (!pause)
            soundManager.update();
        renderer.beginSpriteBatch();
        renderer.batch.setShader(shaderProgram);
        if (!pause)
            time++;
        // The shader receives only the fractional part of frames / 60, so it cycles 0 to 1 every
        // 60 unpaused frames, e.g. time 90 gives 1.5 - 1 = 0.5.
        shaderProgram.setUniformf("time", (time / 60f)
                - (int) (time / 60f));
        shaderProgram.setUniformf("u_resolution", Gdx.graphics.getWidth(),
                Gdx.graphics.getHeight());

        shaderManager.update(shaderProgram);

        renderer.beginSpriteBatch();
        int pxlX = 0;
        float camY = cam.position.y;
        long backgroundStartNanos = System.nanoTime();
        if (backgroundTex != null) {
            Vector3 v = new Vector3(0, 0, 0);
            v = cam.project(v);
            float pxlY = 0;
            // The background is stretched to the screen width with its aspect kept, e.g. a
            // 512x1024 texture on a 1080 px wide screen becomes 2160 px tall.
            float backgroundHeight = (backgroundTex.getHeight() / (float) backgroundTex
                    .getWidth()) * Gdx.graphics.getWidth();
            // background scrolls at a tenth of the camera speed
            pxlY = (int) ((v.y * 0.1f) * (backgroundTex.getHeight() / backgroundHeight));
            // A positive offset is shifted down one screen height so the first tile starts at or
            // below the bottom edge; the loop then stacks tiles upward until the top is covered.
            float startDrawY = pxlY % Gdx.graphics.getHeight();
            if (pxlY > 0)
                startDrawY = pxlY % Gdx.graphics.getHeight()
                        - Gdx.graphics.getHeight();
            for (float drawingY = startDrawY; drawingY < Gdx.graphics
                    .getHeight(); drawingY += backgroundHeight) {
                renderer.batch.draw(backgroundTex, pxlX, drawingY,
                        Gdx.graphics.getWidth(), backgroundHeight);
            }
        }
        // From here until removeCamera, drawing uses world coordinates.
        renderer.setCamera(cam);
        ShapeRenderer s = renderer.renderer;
        s.setColor(Color.RED);
        if (debug) {
            renderer.beginShapeRenderer(ShapeRenderer.ShapeType.Line);
            world.draw(s);
            s.setColor(Color.CYAN);
        }
        long simulateNanos = System.nanoTime();
        if (!pause) {
            // The frame's delta is split into whole 1/60 s steps plus a remainder, e.g. 0.04 s
            // gives 2 steps and 0.0067 s left over; every step gets its index and the total count,
            // and only the final remainder call passes true.
            float step = (1.0f / 60.0f);

            renderer.beginShapeRenderer(ShapeRenderer.ShapeType.Line);
            world.simulate2(s, 0.000000001f, 1, 1, false);
            int steps = (int) (Gdx.graphics.getDeltaTime() / step);
            float lastStep = Gdx.graphics.getDeltaTime() - steps * step;
            for (int i = 0; i < steps; i++) {
                world.simulate2(s, step, i + 1, steps + 1, false);
            }
            world.simulate2(renderer.renderer, lastStep, steps + 1, steps + 1,
                    true);
        }

        // How far the camera's lower edge sits above the controller's dead line, as a fraction of
        // deadHeight; it raises the lower follow threshold below.
        float percent = (camBounds.getY() - controller.getDeadLine().y)
                / controller.getDeadLine().deadHeight;
        Vector3 catCamPos = cam
                .project(new Vector3(cat.getPhysicCircle().pos.x,
                        cat.getPhysicCircle().pos.y, 0));
        Vector3 actstagePos = cam.project(new Vector3(cat.getPhysicCircle().pos.x,
                        cat.getPhysicCircle().pos.y +  cat.getPhysicCircle().radious, 0));
        Vector3 actstageLowestPos = cam.project(new Vector3(cat.getPhysicCircle().pos.x,  controller.getDeadLine().y, 0));
        float factor = 1.2f;
        // catPxl is 1.2 times the cat's radius in screen pixels, measured by projecting its centre
        // and its top.
        float catPxl = (Math.abs(catCamPos.y-actstagePos.y))*factor;
        float minCam = Gdx.graphics.getHeight() * 0.55f;
        // At percent 0 the cat must sink catPxl below the screen's bottom before the camera
        // follows down; at percent 1 it follows once the cat drops below 30% of screen height.
        float maxCam = -catPxl + (Gdx.graphics.getHeight()* 0.3f+catPxl) * percent;
        boolean moveCamera = false;
        // Above 55% of screen height the camera moves up by the pixel overlap converted to world
        // units; below maxCam the overlap is negative and moves it down.
        if (catCamPos.y > minCam) {
            float overlap = catCamPos.y - minCam;
            cam.position.y += overlap
                    * (cam.viewportHeight / Gdx.graphics.getHeight());
            moveCamera = true;
        } else if (catCamPos.y < maxCam) {
            float overlap = catCamPos.y - maxCam;
            cam.position.y += overlap
                    * (cam.viewportHeight / Gdx.graphics.getHeight());
            moveCamera = true;
        } else if (cam.position.y > cam.viewportHeight / 2f + 1) {
            moveCamera = true;
        }

        float catCamY =  catCamPos.y;
        float catTrueY =  cat.getPhysicCircle().pos.y;
        float catCamViewportStart = cam.viewportHeight/2;
        float catCamViewportEnd = cam.viewportHeight;

        if (moveCamera) {
            // The clamp keeps the view's lower edge at or above the bottom sprite before bounds
            // are recomputed and sent to the controller.
            if (cam.position.y - cam.viewportHeight * 0.5f < camMinY)
                cam.position.y = camMinY + cam.viewportHeight * 0.5f;
            cam.update();
            Vector3 v1 = cam.unproject(new Vector3(0, Gdx.graphics.getHeight(), 0));
            Vector3 v2 = cam.unproject(new Vector3(Gdx.graphics.getWidth(), 0, 0));
            camBounds = new Bounds(v1.x, v1.y, v2.x - v1.x, v2.y - v1.y);
            controller.onCameraBoundsChanged(camBounds);
        }

        float walldmg = cat.getPhysicCircle().radious + 0.00f;
        boolean wallGlued = false;
        int wallId = 0;
        // Walls sit one radius inside x 0 and 10; touching one snaps the cat back and zeroes its
        // horizontal speed, and with stickyBounds it also stops the cat vertically and records
        // wall id 4 (left) or 3 (right).
        if (cat.getPhysicCircle().pos.x <= walldmg) {
            cat.getPhysicCircle().pos.x = cat.getPhysicCircle().radious;
            cat.getPhysicCircle().velocity.x = 0;
            if (modifiers.stickyBounds) {
                cat.getPhysicCircle().velocity.y = 0;
                wallGlued = true;
                wallId = 4;
            }
        }

        if (cat.getPhysicCircle().pos.x >= 10 - walldmg) {
            cat.getPhysicCircle().pos.x = 10 - cat.getPhysicCircle().radious;
            cat.getPhysicCircle().velocity.x = 0;
            if (modifiers.stickyBounds) {
                cat.getPhysicCircle().velocity.y = 0;
                wallId = 3;
                wallGlued = true;
            }
        }

        long objectsUpdateTime = System.nanoTime();
        renderer.beginSpriteBatch();

        // The size is re-read on each pass, so objects appended during an update are also updated
        // this frame.
        if (!pause)
            for (int i = 0; i < gameObjects.size(); i++) {
                gameObjects.get(i).update(getObjectControllerInterface());
            }

        long drawingObjectsTime = System.nanoTime();

        if (bottomSprite != null) {
            bottomSprite.draw(renderer.batch);
        }

        // Objects whose bottom is above the view's top, or whose top is below its bottom, are
        // updated but not drawn.
        for (int i = 0; i < gameObjects.size(); i++) {
            boolean draw = true;
            if ((gameObjects.get(i).getBounds().getY() > camBounds.getY()
                    + camBounds.getHeight()))
                draw = false;
            if ((gameObjects.get(i).getBounds().getY()
                    + gameObjects.get(i).getBounds().getHeight() < camBounds
                        .getY()))
                draw = false;
            if (draw)
                gameObjects.get(i).draw(renderer);
        }
        long catTime = System.nanoTime();

        // Deletions are collected first so that removeFromGame can change gameObjects without
        // disturbing this scan.
        ArrayList<GameObject> toRemove = new ArrayList<GameObject>();
        for (int i = 0; i < gameObjects.size(); i++)
            if (gameObjects.get(i).getInfo().isToDelete())
                toRemove.add(gameObjects.get(i));
        for (GameObject o : toRemove)
            o.removeFromGame(getObjectControllerInterface());

        // Contact starts as the wall id, and any physics line with collisions overrides it with
        // its id plus one, the last such line winning; 0 means the cat touches nothing.
        int coll = wallId;
        if (!pause)
            for (int i = 0; i < world.getLines().size(); i++) {
                PLine line = world.getLines().get(i);
                if (line.collisions.size() > 0) {
                    coll = line.getId() + 1;
                }
            }
        if (!pause) {
            cat.update();

            cat.setCollisions(coll);
            // Losing all contact cancels a drag in progress and the cat's stretch pose, so a
            // launch can't start in mid-air.
            if (cat.getCollisions() == 0) {
                touchPoint = null;
                cat.setNoScretching();
            }
        }

        cat.draw(renderer);

        // After the cat's update, a cat glued to a wall slides down at 0.5 units per second with
        // no applied force.
        if (wallGlued) {
            cat.getPhysicCircle().velocity.y = -0.5f;
            cat.getPhysicCircle().force.x = 0;
            cat.getPhysicCircle().force.y = 0;
        }

        long overlayTime = System.nanoTime();
        renderer.beginShapeRenderer(ShapeRenderer.ShapeType.Line);
        s.setColor(Color.RED);
        if (debug)
            cat.getPhysicCircle().draw(s);
        // The trajectory preview uses the same force formula as touchUp, with the direction
        // opposite to the drag vector in screen pixels.
        if (touchPoint != null && dragPoint != null) {
            float distance = touchPoint.dst(dragPoint);

            float forcePower = (distance / maxDistance) * maxForce
                    * modifiers.jumpForceMultiplier;

            Vector2 jumpDir = touchPoint.cpy().sub(dragPoint).nor();

            renderer.beginShapeRenderer(ShapeRenderer.ShapeType.Filled);
            Vector2 jumpPos = new Vector2(cat.getPhysicCircle().pos.x,
                    cat.getPhysicCircle().pos.y);

            int numDots = 50;
            Vector2 jumpImpulse = new Vector2(jumpDir.x * forcePower, jumpDir.y
                    * forcePower);
            s.setColor(new Color(0.9254902f, 0.9411765f, 0.9450980f, 1f));
            if (modifiers.jumpWayDraw) {
                // preview of the jump trajectory
                for (int i = 0; i < numDots; i++) {
                    s.circle(jumpPos.x,
                            jumpPos.y, 0.1f, 10);

                    jumpImpulse.y += 1000 * -0.001f;
                    float deltaTime = Gdx.graphics.getDeltaTime();
                    jumpPos.add(jumpImpulse.cpy().scl(1 / 60f));
                }
            }
        }

        // The controller draws its own content while world coordinates are still active.
        controller.onRender(renderer);
        
        renderer.removeCamera();
        renderer.beginShapeRenderer(ShapeRenderer.ShapeType.Filled);
        s.setColor(Color.LIGHT_GRAY);

        s.setColor(new Color(0.8f, 0.8f, 0.8f, 0.2f));
        if (touchPoint != null) {
            s.circle(touchPoint.x, touchPoint.y,
                    Gdx.graphics.getWidth() * 0.06f, 20);

        }
        if (touchPoint != null && dragPoint != null) {
            s.rectLine(touchPoint, dragPoint, Gdx.graphics.getWidth() * 0.02f);
        }

        long endTime = System.nanoTime();
        long endMillis = System.currentTimeMillis();
        renderer.beginSpriteBatch();
        // The batch gets back the shader it had before render, so later UI drawing is unaffected.
        renderer.batch.setShader(shaderProgramOld);

        // The phase durations are the differences between consecutive timestamps taken through
        // this frame.
        frame++;
        if (frame > 60) {
            frame = 0;
            preBackgroundNanos = backgroundStartNanos - initNanos;
            backgroundNanos = simulateNanos - backgroundStartNanos;
            this.simulateNanos = objectsUpdateTime - simulateNanos;
            this.updateObjectsNanos = drawingObjectsTime - objectsUpdateTime;
            this.drawObjectsNanos = catTime - drawingObjectsTime;
            this.catPhaseNanos = overlayTime - catTime;
            this.overlayNanos = endTime - overlayTime;
            this.frameNanos = endTime - initNanos;
            this.frameMillis = endMillis - initMillis;
        }
        Resources.instance().getMainData().BUTTON_FONT.setColor(1, 1, 1, 0.5f);
        Resources.instance().getMainData().BUTTON_FONT.getData().setScale(0.5f);
        float texposY = Resources.instance().getMainData().BUTTON_FONT.getCapHeight()
                - Resources.instance().getMainData().BUTTON_FONT.getDescent();
        if (frameMillis > 16)
            Resources.instance().getMainData().BUTTON_FONT.setColor(1, 0, 0, 0.75f);
        if (frameMillis <= 16)
            Resources.instance().getMainData().BUTTON_FONT.setColor(1, 0.5f, 0, 0.75f);
        if (frameMillis <= 12)
            Resources.instance().getMainData().BUTTON_FONT.setColor(1, 1, 0, 0.75f);
        if (frameMillis <= 8)
            Resources.instance().getMainData().BUTTON_FONT.setColor(0, 1, 0, 0.75f);
        if (frameMillis <= 4)
            Resources.instance().getMainData().BUTTON_FONT.setColor(0.5f, 0.5f, 1, 0.75f);
        if (frameMillis <= 2)
            Resources.instance().getMainData().BUTTON_FONT.setColor(1, 1, 1, 0.75f);

        // The shared button font is put back to opaque white at scale 1, since other UI draws with
        // it.
        Resources.instance().getMainData().BUTTON_FONT.setColor(1, 1, 1, 1);
        Resources.instance().getMainData().BUTTON_FONT.getData().setScale(1f);

    }

    @Override
    public void dispose() {
        // The shader, cat, shared data and sounds are freed in closeAndDispose's removal callback.
        pauseTexture.dispose();

    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // screenY is measured from the top, so touches in the top 10% (the HUD strip) never start
        // a drag, and none start while the cat has no contact.
        if (screenY < Gdx.graphics.getHeight() * 0.90f) {
            if (cat.getCollisions() > 0)
                touchPoint = new Vector2(screenX, screenY);
        }
        return false;
    }

    /**
     * Sets the cat's velocity directly, with magnitude (drag / maxDistance) * maxForce *
     * jumpForceMultiplier; a full drag with the default force and multiplier 1 gives 37, and the
     * touch state is cleared even when no drag happened.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (touchPoint != null && dragPoint != null) {
            cat.setNoScretching();
            float distance = touchPoint.dst(dragPoint);

            float forcePower = (distance / maxDistance) * maxForce
                    * modifiers.jumpForceMultiplier;

            Vector2 jumpDir = touchPoint.cpy().sub(dragPoint).nor();

            cat.getPhysicCircle().velocity.x = jumpDir.x * forcePower;
            cat.getPhysicCircle().velocity.y = jumpDir.y * forcePower;

            cat.getPhysicCircle().velocity.calculateDistance();
            cat.setFlipX(cat.getPhysicCircle().velocity.x < 0);
            double angleRad = Math.atan2(cat.getPhysicCircle().velocity.y,
                    cat.getPhysicCircle().velocity.x);
            double angleDeg = Math.toDegrees(angleRad);

            // A launch within 5 degrees of straight up, by the velocity's angle, picks jump
            // animation 1.
            if (angleDeg > 85 && angleDeg < 95)
                cat.setJumpAnimation(1);
            else
                cat.setJumpAnimation(0);

            // Clearing line collisions stops this frame's contact from counting again before the
            // physics runs.
            for (int i = 0; i < world.getLines().size(); i++) {
                PLine line = world.getLines().get(i);
                line.collisions.clear();
            }
        }
        touchPoint = null;
        dragPoint = null;
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (touchPoint != null) {
            dragPoint = new Vector2(screenX, screenY);
            float distance = touchPoint.dst(dragPoint);

            // Drags beyond maxDistance are pulled back along the line to exactly maxDistance, e.g.
            // 400 px with a 288 px limit lerps 0.28 toward touchPoint.
            if (distance > maxDistance) {
                float dot = 1 - maxDistance / distance;
                dragPoint.lerp(touchPoint, dot);
                distance = maxDistance;
            }
            float actualDistancePercent = (distance / maxDistance);

            double angle = Math.atan2(dragPoint.y - touchPoint.y, dragPoint.x - touchPoint.x);
            // The drag vector's angle is shifted by 90 degrees before it is passed to the cat's
            // launcher pose.
            double angleDeg = Math.toDegrees(angle) + 90;
            cat.setLauncherForcePercent(actualDistancePercent, (float) angleDeg);

            this.actualDistancePercent = actualDistancePercent;
        }

        return false;
    }

    @Override
    public void addGameObject(GameObject mainObject) {
        gameObjects.add(mainObject);
    }

    @Override
    public ArrayList<GameObject> getGameObjectArray() {
        return gameObjects;
    }

    @Override
    public PWorld getWorldPhysic() {
        return world;
    }

    @Override
    public OrthographicCamera getCamera() {
        return cam;
    }

    @Override
    public GameCat getCat() {
        return cat;
    }

    @Override
    public TimeoutHandler getTimeoutHandler() {
        return tHandler;
    }

    @Override
    public Bounds getLastCameraBounds() {
        return camBounds;
    }

    @Override
    public SharedGameData getSharedData() {
        return sgd;
    }

    @Override
    public ShaderManager getShaderManager() {
        return shaderManager;
    }

    @Override
    public GameModifiers getModifiers() {
        return modifiers;
    }

    @Override
    public void setBottomSprite(Sprite bottom) {
        this.bottomSprite = bottom;
        camMinY = bottom.getY();
        if (cam != null) {
            if (cam.position.y - cam.viewportHeight * 0.5f < camMinY)
                cam.position.y = camMinY + cam.viewportHeight * 0.5f;
            cam.update();
        }
    }

    @Override
    public void setPause(boolean pause) {
        // Sound is paused together with the flag that stops simulation in render.
        soundManager.setPause(pause);
        this.pause = pause;
    }

    @Override
    public void closeAndDispose(final OnCloseListener closeListener) {
        // Disposal waits until the layer has left the UI, so a render still in progress doesn't
        // use freed resources; closeListener fires after everything is freed.
        layer.close();
        layer.setOnRemoveFromUIEvent(new OnRenderEvent() {

            @Override
            public void fire() {
                shaderProgram.dispose();
                cat.dispose();
                sgd.dispose();
                soundManager.dispose();
                closeListener.fire();

            }
        });
    }

    @Override
    public void setBackground(Texture background) {
        this.backgroundTex = background;

    }

    @Override
    public void addPoints(int points) {
        // The score label is refreshed on every change.
        this.points.add(points);
        bankText.setText(String.valueOf(this.points.get()));
    }

    @Override
    public int getPoints() {
        return points.get();
    }

    @Override
    public GameSoundManager getSoundManager() {
        return soundManager;
    }

    @Override
    public GamePowerupManager getPowerupManager() {
        return gpm;
    }

    @Override
    public CatStageViewObjectInterface getObjectControllerInterface() {
        return this;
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
    public boolean scrolled(int amount) {
        return false;
    }
}
