package pl.evvinex.catintospace;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.Sprite;

import pl.evvinex.GameHarness;
import pl.evvinex.UIEngine.Layer;
import pl.evvinex.UIEngine.UiDriver;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.catintospace.catstage.CatStageControllerInterface;
import pl.evvinex.catintospace.catstage.CatStageView;
import pl.evvinex.catintospace.desktop.StandInLauncherController;
import pl.evvinex.catintospace.menu.ChooseChapterMenu;
import pl.evvinex.catintospace.menu.uielements.ChapterChooser;
import pl.evvinex.catintospace.menu.uielements.ChapterChooserSprite;
import pl.evvinex.catintospace.menu.uielements.UpgradeMenuItem;
import pl.evvinex.catintospace.physics.PCircle;

/**
 * Test helper: starts the game as the desktop launcher does (Main with the platform stand-in) in
 * the shared test window, and waits for the main menu.
 */
public final class TestGame {

	/**
	 * Atlas paths passed to UiDriver.findRegion, together with a region name, to pick a widget on
	 * the top layer.
	 */
	public static final String MAIN_MENU_ATLAS = "game/textures/main_menu/main_menu_pack1.atlas";
	public static final String CHAPTERS_ATLAS = "game/textures/main_menu/main_menu_choose_chapter_chapters.atlas";
	public static final String LEVEL_ATLAS = "game/textures/main_menu/main_menu_choose_level.atlas";

	private TestGame() {
	}

	/** Starts Main; with fresh, profile.txt is deleted first, as for a new player. */
	public static Main start(boolean fresh) {
		return start(fresh, new StandInLauncherController());
	}

	/**
	 * GameHarness.start comes first so that the delete and Main's construction run against the
	 * shared window.
	 */
	public static Main start(boolean fresh, LauncherController controller) {
		GameHarness.start();
		if (fresh) {
			// The profile is deleted before Main is built, so the new Main cannot read the old
			// file.
			GameHarness.onGL(() -> Gdx.files.local("profile.txt").delete());
		}
		Main main = new Main(controller);
		GameHarness.setListener(main);
		// Returns only once the play button shows, and fails after 600 frames.
		waitForMainMenu();
		return main;
	}

	/** A new player's start (intro already seen) with the profile state the setup gives, saved. */
	public static Main startPrepared(Consumer<Main> setup) {
		return startPrepared(new StandInLauncherController(), setup);
	}

	/** As {@link #startPrepared(Consumer)}, on the given platform. */
	public static Main startPrepared(LauncherController controller, Consumer<Main> setup) {
		Main main = start(true, controller);
		// Setup and save run in one GL task after the menu shows, so no frame runs between the
		// change and the save.
		GameHarness.onGL(() -> {
			main.profileSave.introShown = true;
			setup.accept(main);
			main.profileSave.save();
		});
		return main;
	}

	/** The running Main. */
	public static Main game() {
		return Resources.instance().getMain();
	}

	/** Unlocks the stages as saved profile lines "StageSave|chapterCstageS=true,..." give them. */
	public static void unlock(Main main, String... stageIds) {
		// Goes through the profile's own line parser, so each stage gets the state a saved line
		// would give. Nothing is saved here.
		GameHarness.onGL(() -> {
			for (String id : stageIds) {
				main.profileSave.load("StageSave", new String[] { id },
						"true,false,0,false,false,false,false,false,false".split(","));
			}
		});
	}

	/** The value of the saved profile line with the given key, read back through the game's Profile. */
	public static String saved(String key) {
		// Reads the stored lines, so only saved state is seen. The first line starting with the
		// key wins; e.g. key "x=" on line "x=5" gives "5".
		for (String line : GameHarness.onGL(() -> game().profileSave.profile.load())) {
			if (line.startsWith(key)) {
				return line.substring(key.length());
			}
		}
		throw new AssertionError("no saved line " + key);
	}

	/** Lets frames pass until the main menu's play button is on the top layer. */
	public static void waitForMainMenu() {
		waitForRegion(MAIN_MENU_ATLAS, "button_play", 600);
	}

	/** Lets frames pass until the top layer shows the region, or fails. */
	public static void waitForRegion(String atlas, String region, int maxFrames) {
		AssertionError last = null;
		// Checks every fifth frame, so a maxFrames of 600 allows at most 120 checks.
		for (int i = 0; i < maxFrames; i += 5) {
			try {
				Layer top = UiDriver.top();
				if (top != null) {
					// findRegion throws an AssertionError while the region is absent; it is kept
					// and the check is retried.
					GameHarness.onGL(() -> UiDriver.findRegion(atlas, region));
					// Five more frames pass after the region shows, so callers never act on the
					// frame it appeared.
					GameHarness.frames(5);
					return;
				}
			} catch (AssertionError e) {
				last = e;
			}
			GameHarness.frames(5);
		}
		// If the top layer stayed null throughout, nothing was caught and a generic error is
		// thrown.
		throw last != null ? last : new AssertionError(region + " never showed");
	}

	/** Taps the top layer's widget that shows the region. */
	public static void tapRegion(String atlas, String region) {
		UiDriver.tap(GameHarness.onGL(() -> UiDriver.findRegion(atlas, region)));
	}

	/** Whether the top layer takes input (its showing animation has ended). */
	private static boolean topClickable() {
		// Reads the layer's "clickable" field by name, so renaming that field breaks this at run
		// time.
		return GameHarness.onGL(() -> (boolean) UiDriver.read(UiDriver.top(), "clickable"));
	}

	/** Waits until the top layer takes input, or fails after 900 frames. */
	public static void waitClickable() {
		GameHarness.waitUntil(TestGame::topClickable, 900);
	}

	/** Waits until the top layer takes input, or fails after the given seconds. */
	public static void waitClickableSeconds(int seconds) {
		GameHarness.waitUntilSeconds(TestGame::topClickable, seconds);
	}

	/** Waits for the text on the top layer and for that layer to take input. */
	public static void waitForTextReady(String text, int maxFrames) {
		UiDriver.waitForText(text, maxFrames);
		waitClickable();
	}

	/**
	 * Holds the cat's body (collisions off) at the height that pays the given points in an endless
	 * run until the frames stop paying, then drops it below the dead line, past anything that could
	 * pay or lift it on a fall, and waits for the dead layer.
	 */
	public static void fallFrom(CatStageView view, int points) {
		// The body height that pays the given points; e.g. 3 points gives 5 + 15 + 2.5 = 22.5.
		float y = 5 + 5 * points + 2.5f;
		int last = -1;
		// Stops once the score has stayed the same and above zero for 30 frames in a row, or after
		// points + 900 frames.
		for (int i = 0, stable = 0; stable < 30 && i < points + 900; i++) {
			int now = GameHarness.onGL(() -> {
				PCircle c = view.getCat().getPhysicCircle();
				// Collisions off and velocity zeroed every frame, so physics cannot move the body
				// between frames.
				c.active = false;
				c.pos.y = y;
				c.velocity.x = 0;
				c.velocity.y = 0;
				return view.getPoints();
			});
			stable = now == last && now > 0 ? stable + 1 : 0;
			last = now;
			GameHarness.frames(1);
		}
		GameHarness.onGL(() -> {
			// Collisions stay off, so nothing on the way down can catch the body.
			view.getCat().getPhysicCircle().pos.y = -100;
		});
		waitForTextReady("Oh! You fell down!", 3000);
		// The score must equal points exactly, so the held height must pay no more and no less.
		assertTrue(UiDriver.topTexts().contains("Your score: " + points), UiDriver.topTexts().toString());
	}

	/** The top layer once its animation has ended and it takes input. */
	public static Layer settledTop() {
		for (int i = 0; i < 600; i++) {
			Layer t = UiDriver.top();
			// Needs clickable true and animation false together. Checks once per frame, for up to
			// 600 frames.
			if (t != null && GameHarness.onGL(
					() -> (Boolean) UiDriver.read(t, "clickable") && !(Boolean) UiDriver.read(t, "animation"))) {
				return t;
			}
			GameHarness.frames(1);
		}
		throw new AssertionError("the top layer never settled");
	}

	/** Waits for {@link #settledTop}, then lets two more frames pass. */
	public static void settle() {
		settledTop();
		GameHarness.frames(2);
	}

	/** The screen (UIGame) that draws the layer, or null. */
	public static Object screenOf(Layer layer) {
		Object render = layer == null ? null : UiDriver.read(layer, "preWidgetRender");
		// this$0 is the reference an inner-class instance keeps to its enclosing object, here the
		// screen.
		return render == null ? null : UiDriver.read(render, "this$0");
	}

	/** Lets frames pass until the top layer belongs to a screen of the type and takes input. */
	public static Object waitForScreen(Class<?> type) {
		for (int i = 0; i < 600; i++) {
			Layer t = UiDriver.top();
			Object screen = t == null ? null : screenOf(t);
			// Needs a non-empty widget list as well as the right screen type before waiting for
			// the layer to settle.
			if (type.isInstance(screen) && GameHarness.onGL(() -> !UiDriver.widgets(t).isEmpty())) {
				settledTop();
				return screen;
			}
			GameHarness.frames(1);
		}
		throw new AssertionError(type.getSimpleName() + " never came on top");
	}

	/** From the main menu: button_play, then the map once its zoom-in has ended. */
	public static ChapterChooser openChapterMap() {
		waitForMainMenu();
		settledTop();
		tapRegion(MAIN_MENU_ATLAS, "button_play");
		waitForScreen(ChooseChapterMenu.class);
		ChapterChooser chooser = null;
		// If several ChapterChooser widgets are present, the last one is kept.
		for (Widget w : GameHarness.onGL(() -> UiDriver.widgets(UiDriver.top()))) {
			if (w instanceof ChapterChooser) {
				chooser = (ChapterChooser) w;
			}
		}
		// any touch speeds the zoom-in up; a drag does so without tapping a chapter
		UiDriver.drag(270, 300, 270, 400, 5);
		// Frame -1 marks the end of the zoom-in. After 400 frames the chooser is returned even if
		// the zoom still runs.
		for (int i = 0; i < 400 && (Integer) UiDriver.read(chooser, "frame") != -1; i++) {
			GameHarness.frames(1);
		}
		return chooser;
	}

	/** A tap on the middle of the chapter's part that is on screen above the bottom bar. */
	public static void tapChapter(ChapterChooserSprite chapter) {
		Sprite s = chapter.getJDSprite().sprite;
		float h = GameHarness.onGL(() -> (float) Gdx.graphics.getHeight());
		// Clips the tap band to 12%..98% of the screen height; e.g. at height 800 a sprite
		// spanning 50..150 is tapped at y (96 + 150) / 2 = 123.
		float low = Math.max(s.getY(), h * 0.12f);
		float high = Math.min(s.getY() + s.getHeight(), h * 0.98f);
		// Fails when 10 pixels or fewer of the chapter are visible, rather than tapping the bottom
		// bar.
		assertTrue(high - low > 10, "the chapter is not on screen");
		UiDriver.tapAt(s.getX() + s.getWidth() / 2, (low + high) / 2);
	}

	/** Main menu play, then the chapter on the chapter map, then waits for the level list. */
	public static void openLevelList(int chapter) {
		waitClickable();
		tapRegion(MAIN_MENU_ATLAS, "button_play");
		waitForRegion(CHAPTERS_ATLAS, "choose_chapter", 900);
		waitClickable();
		ChapterChooser chooser = UiDriver.find(ChapterChooser.class);
		// the map's opening zoom ends with frame -1
		GameHarness.waitUntil(() -> GameHarness.onGL(() -> (int) UiDriver.read(chooser, "frame") == -1), 900);
		Sprite s = GameHarness.onGL(
				() -> ((ChapterChooserSprite[]) UiDriver.read(chooser, "clickableSprites"))[chapter].getJDSprite().sprite);
		UiDriver.tapAt(s.getX() + s.getWidth() / 2, s.getY() + s.getHeight() / 2);
		waitForRegion(LEVEL_ATLAS, "letsgo", 900);
		waitClickable();
	}

	/** Waits for the stage view to be loaded and built, and on top, and returns it. */
	public static CatStageView waitForStage() {
		GameHarness.waitUntil(() -> {
			CatStageView v = UiDriver.listener(CatStageView.class);
			return v != null && stageLoaded(v) && stageOnTop(v);
		}, 1200);
		return UiDriver.listener(CatStageView.class);
	}

	/** Waits for the stage view to be loaded and built (its help may stand over it), and returns it. */
	public static CatStageView waitForStageLoaded() {
		GameHarness.waitUntil(() -> {
			CatStageView v = UiDriver.listener(CatStageView.class);
			return v != null && stageLoaded(v);
		}, 1200);
		return UiDriver.listener(CatStageView.class);
	}

	/** Whether the stage's game view is built. */
	public static boolean stageLoaded(CatStageView view) {
		return GameHarness.onGL(
				() -> ((CatStageControllerInterface) UiDriver.read(view, "controller")).getGameView() != null);
	}

	/** Whether the stage's layer is the top one and takes input. */
	public static boolean stageOnTop(CatStageView view) {
		return GameHarness.onGL(() -> UiDriver.top() == view.layer && (boolean) UiDriver.read(view.layer, "clickable"));
	}

	/** The button text and level text of the upgrade tile with this name, as the tile shows them. */
	public static String[] upgradeTile(String name) {
		// Matches tiles by their description text. Returns {button text, level text}, and fails if
		// no tile has that text.
		return GameHarness.onGL(() -> {
			for (UpgradeMenuItem w : UiDriver.widgetsOf(UpgradeMenuItem.class)) {
				if (name.equals(UiDriver.text((Widget) UiDriver.read(w, "powerupDescText")))) {
					return new String[] { UiDriver.text((Widget) UiDriver.read(w, "powerupText")),
							UiDriver.text((Widget) UiDriver.read(w, "powerupLevelText")) };
				}
			}
			throw new AssertionError("no tile " + name + " on the top layer");
		});
	}

	/** The platform stand-in, noting each video, the layer shown for it and when it ended. */
	public static class VideoRecorder extends StandInLauncherController {
		/**
		 * The list and fields are written from game callbacks and read from the test thread.
		 */
		public final List<String> videos = new CopyOnWriteArrayList<String>();
		public volatile Layer videoLayer;
		public volatile long startedAt;
		public volatile long endedAt;

		/** Forgets the videos shown so far. */
		public void reset() {
			videos.clear();
			videoLayer = null;
			startedAt = 0;
			endedAt = 0;
		}

		@Override
		public void showVideo(String path, final VideoListener vl) {
			videos.add(path);
			startedAt = System.currentTimeMillis();
			// Wraps the listener so the end time is noted before the game's videoEnded runs, and
			// the layer is read after its controllerCreated has run.
			super.showVideo(path, new VideoListener() {
				@Override
				public void videoEnded() {
					endedAt = System.currentTimeMillis();
					vl.videoEnded();
				}

				@Override
				public void controllerCreated(VideoController controller) {
					vl.controllerCreated(controller);
					videoLayer = UiDriver.top();
				}
			});
		}
	}

	/** The platform stand-in, noting every score sent to a leaderboard as "name=value". */
	public static class ScoreRecorder extends StandInLauncherController {
		public final List<String> scores = new CopyOnWriteArrayList<String>();

		@Override
		public void updateLeaderboards(String leaderboardName, int value) {
			scores.add(leaderboardName + "=" + value);
			super.updateLeaderboards(leaderboardName, value);
		}
	}

	/**
	 * Stands in for the menu music, whose player state this machine's audio cannot show: it passes
	 * every call on and notes whether the music plays (it does when installed, as Main started it).
	 */
	public static final class MusicSpy implements Music {
		private final Music music;
		/**
		 * Starts true because Main has started the menu music by the time install runs.
		 */
		public volatile boolean playing = true;

		private MusicSpy(Music music) {
			this.music = music;
		}

		/** Puts a spy in place of the running game's menu music and returns it. */
		public static MusicSpy install() {
			return GameHarness.onGL(() -> {
				MusicSpy spy = new MusicSpy(Resources.instance().getMainData().MENU_MUSIC);
				// Replaces the field, so only code that reads MENU_MUSIC after this sees the spy.
				Resources.instance().getMainData().MENU_MUSIC = spy;
				return spy;
			});
		}

		@Override public void play() { playing = true; music.play(); }
		@Override public void pause() { playing = false; music.pause(); }
		@Override public void stop() { playing = false; music.stop(); }
		/**
		 * Answers from the noted flag, not from the wrapped music.
		 */
		@Override public boolean isPlaying() { return playing; }
		@Override public void setLooping(boolean isLooping) { music.setLooping(isLooping); }
		@Override public boolean isLooping() { return music.isLooping(); }
		@Override public void setVolume(float volume) { music.setVolume(volume); }
		@Override public float getVolume() { return music.getVolume(); }
		@Override public void setPan(float pan, float volume) { music.setPan(pan, volume); }
		@Override public void setPosition(float position) { music.setPosition(position); }
		@Override public float getPosition() { return music.getPosition(); }
		@Override public void dispose() { music.dispose(); }
		@Override public void setOnCompletionListener(OnCompletionListener listener) { music.setOnCompletionListener(listener); }
	}
}
