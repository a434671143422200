package pl.evvinex.catintospace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

import pl.evvinex.GameHarness;
import pl.evvinex.UIEngine.Layer;
import pl.evvinex.UIEngine.UiDriver;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.catintospace.catstage.CatStageControllerInterface;
import pl.evvinex.catintospace.catstage.CatStageView;
import pl.evvinex.catintospace.desktop.StandInLauncherController;
import pl.evvinex.catintospace.menu.uielements.ChapterChooser;
import pl.evvinex.catintospace.physics.PCircle;
import pl.evvinex.catintospace.stages.InfinityStage;

/**
 * Job 18: an endless stage from the program's start (level list, the pre-game dialog, sign-in,
 * the run, its scoring and the dead layer).
 */
class EndlessStageTest {

	private static final String LEVEL_ATLAS = "game/textures/main_menu/main_menu_choose_level.atlas";
	private static final String CHAPTERS_ATLAS = "game/textures/main_menu/main_menu_choose_chapter_chapters.atlas";
	private static final String FELL = "Oh! You fell down!";

	// Job 18: letsgo opens "Infinity mode"; Start offline asks, YES signs in, OK starts the run for
	// one fish; on the fall the points become coins, the score goes to the stage's leaderboard, the
	// best score is kept and saved, and the dead layer shows it all.
	@Test
	void endlessRunFromTheLevelList() {
		Recorder launcher = freshGame(m -> m.stages.mainChapters.get(0).getStage(7).setUnlocked(true));
		openLevelList(0);
		TestGame.tapRegion(LEVEL_ATLAS, "letsgo");
		waitForTextReady("Infinity mode");
		assertTrue(topTexts().containsAll(Arrays.asList("Best score: 0", "Get 100 points ", "Get 300 points ",
				"Get 500 points ", "Start", "Leaderboards", "Back")), topTexts().toString());

		tapText("Start");
		waitForTextReady("You are offline");
		tapText("YES");
		waitForTextReady("Logged in successfully!");
		tapText("OK");
		CatStageView view = waitForStage();
		assertEquals(4, (int) GameHarness.onGL(() -> game().profileSave.fish.getFishCount()));
		assertEquals("4", saved("safevariable|fishes="));

		// held at y 62.5: one point per 5 units above y 5, so 11 points, then the fall
		fallFrom(view, 11);
		assertTrue(topTexts().containsAll(Arrays.asList("Your score: 11", "Best score: 11", "Leaderboards",
				"Restart", "Main menu")), topTexts().toString());
		assertEquals(11, (int) GameHarness.onGL(() -> game().profileSave.safeVariables.coins.get()));
		assertEquals("11", saved("safevariable|coins="));
		assertEquals("true,false,11,false,false,false,false,false,false", saved("StageSave|chapter1stage8="));
		assertEquals(Arrays.asList("YOUR_LEADERBOARD_ID=11"), launcher.scores);

		tapText("Main menu");
		TestGame.waitForRegion(LEVEL_ATLAS, "letsgo", 900);
	}

	// Job 18: Back and BACK close the dialog for free, Ignore starts offline, Leaderboards offline
	// signs in, then Start runs at once; stars only above 100, 300 and 500; only a higher score
	// replaces the best one.
	@Test
	void endlessBranchesStarsAndBestScore() {
		Recorder launcher = freshGame(m -> {
			m.stages.mainChapters.get(0).getStage(7).setUnlocked(true);
			endless(0).setHighscore(400);
		});
		openLevelList(0);
		TestGame.tapRegion(LEVEL_ATLAS, "letsgo");
		waitForTextReady("Infinity mode");
		assertTrue(topTexts().contains("Best score: 400"), topTexts().toString());
		UiDriver.back();
		waitUntil(() -> !topTexts().contains("Infinity mode"), 300);
		waitClickable();
		TestGame.tapRegion(LEVEL_ATLAS, "letsgo");
		waitForTextReady("Infinity mode");
		tapText("Back");
		waitUntil(() -> !topTexts().contains("Infinity mode"), 300);
		waitClickable();
		assertEquals(5, (int) GameHarness.onGL(() -> game().profileSave.fish.getFishCount()));

		TestGame.tapRegion(LEVEL_ATLAS, "letsgo");
		waitForTextReady("Infinity mode");
		tapText("Start");
		waitForTextReady("You are offline");
		tapText("Ignore");
		CatStageView view = waitForStage();
		assertEquals(4, (int) GameHarness.onGL(() -> game().profileSave.fish.getFishCount()));
		fallFrom(view, 100);
		assertStars(false, false, false);
		assertTrue(topTexts().contains("Best score: 400"), topTexts().toString());

		// the dead layer's Leaderboards when not signed in opens the sign-in dialog
		tapText("Leaderboards");
		waitForTextReady("Logged in successfully!");
		tapText("OK");
		waitForTextReady(FELL);
		tapText("Main menu");
		TestGame.waitForRegion(LEVEL_ATLAS, "letsgo", 900);
		waitClickable();
		TestGame.tapRegion(LEVEL_ATLAS, "letsgo");
		waitForTextReady("Infinity mode");
		tapText("Start");
		view = waitForStage();
		assertEquals(3, (int) GameHarness.onGL(() -> game().profileSave.fish.getFishCount()));

		fallFrom(view, 300);
		assertStars(true, false, false);
		assertTrue(topTexts().containsAll(Arrays.asList("Best score: 400", "CLAIM")), topTexts().toString());
		restart();
		fallFrom(view, 500);
		assertStars(true, true, false);
		assertTrue(topTexts().contains("Best score: 500"), topTexts().toString());
		restart();
		fallFrom(view, 501);
		assertStars(true, true, true);
		assertTrue(topTexts().contains("Best score: 501"), topTexts().toString());

		assertEquals(100 + 300 + 500 + 501, (int) GameHarness.onGL(() -> game().profileSave.safeVariables.coins.get()));
		assertEquals("true,false,501,true,false,true,false,true,false", saved("StageSave|chapter1stage8="));
		assertEquals(Arrays.asList("YOUR_LEADERBOARD_ID=100", "YOUR_LEADERBOARD_ID=300", "YOUR_LEADERBOARD_ID=500",
				"YOUR_LEADERBOARD_ID=501"), launcher.scores);
	}

	// ------------------------------------------------------------------ helpers

	/** The platform stand-in, keeping the scores the game sends to the leaderboards. */
	private static class Recorder extends StandInLauncherController {
		final List<String> scores = new ArrayList<String>();

		@Override
		public void updateLeaderboards(String leaderboardName, int value) {
			scores.add(leaderboardName + "=" + value);
			super.updateLeaderboards(leaderboardName, value);
		}
	}

	private static Main game() {
		return Resources.instance().getMain();
	}

	private static InfinityStage endless(int chapter) {
		return (InfinityStage) game().stages.mainChapters.get(chapter).getStage(7);
	}

	/** A new player's start (intro already seen), with the given profile state, saved. */
	private static Recorder freshGame(Consumer<Main> setup) {
		Recorder launcher = new Recorder();
		TestGame.start(true, launcher);
		GameHarness.onGL(() -> {
			game().profileSave.introShown = true;
			setup.accept(game());
			game().profileSave.save();
		});
		return launcher;
	}

	/** The value of the saved profile line with the given key, read back through the game's Profile. */
	private static String saved(String key) {
		for (String line : GameHarness.onGL(() -> game().profileSave.profile.load())) {
			if (line.startsWith(key)) {
				return line.substring(key.length());
			}
		}
		throw new AssertionError("no saved line " + key);
	}

	/**
	 * Holds the cat's body (collisions off) at the height that pays the given points until the
	 * frames stop paying, then lets it fall and waits for the dead layer.
	 */
	private static void fallFrom(CatStageView view, int points) {
		float y = 5 + 5 * points + 2.5f;
		int last = -1;
		for (int i = 0, stable = 0; stable < 30 && i < points + 900; i++) {
			int now = GameHarness.onGL(() -> {
				PCircle c = view.getCat().getPhysicCircle();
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
		waitForTextReady(FELL);
		assertTrue(topTexts().contains("Your score: " + points), topTexts().toString());
	}

	private static void restart() {
		int fish = GameHarness.onGL(() -> game().profileSave.fish.getFishCount());
		tapText("Restart");
		waitUntil(() -> !topTexts().contains(FELL), 300);
		assertEquals(fish - 1, (int) GameHarness.onGL(() -> game().profileSave.fish.getFishCount()));
	}

	private static void assertStars(boolean... stars) {
		for (int i = 0; i < 3; i++) {
			int n = i;
			assertEquals(stars[i], (boolean) GameHarness.onGL(() -> endless(0).isStar(n)), "star " + (i + 1));
		}
		if (!stars[0]) {
			assertFalse(topTexts().contains("CLAIM"), topTexts().toString());
		}
	}

	private static List<String> topTexts() {
		return GameHarness.onGL(() -> UiDriver.texts(UiDriver.top()));
	}

	private static void tapText(String text) {
		UiDriver.tap(GameHarness.onGL(() -> UiDriver.findText(text)));
	}

	/** Main menu play, then the chapter on the chapter map, then waits for the level list. */
	private static void openLevelList(int chapter) {
		waitClickable();
		TestGame.tapRegion(TestGame.MAIN_MENU_ATLAS, "button_play");
		TestGame.waitForRegion(CHAPTERS_ATLAS, "choose_chapter", 900);
		waitClickable();
		ChapterChooser chooser = (ChapterChooser) GameHarness.onGL(() -> {
			for (Widget w : UiDriver.widgets(UiDriver.top())) {
				if (w instanceof ChapterChooser) {
					return w;
				}
			}
			return null;
		});
		// the map's opening zoom ends with frame -1
		waitUntil(() -> (int) read(chooser, "frame") == -1, 900);
		com.badlogic.gdx.graphics.g2d.Sprite s = GameHarness.onGL(
				() -> ((pl.evvinex.catintospace.menu.uielements.ChapterChooserSprite[]) read(chooser,
						"clickableSprites"))[chapter].getJDSprite().sprite);
		UiDriver.tapAt(s.getX() + s.getWidth() / 2, s.getY() + s.getHeight() / 2);
		TestGame.waitForRegion(LEVEL_ATLAS, "letsgo", 900);
		waitClickable();
	}

	/** Waits for the stage view to be loaded and built, and on top, and returns it. */
	private static CatStageView waitForStage() {
		waitUntil(() -> {
			CatStageView v = viewOrNull();
			return v != null && ((CatStageControllerInterface) read(v, "controller")).getGameView() != null
					&& GameHarness.onGL(() -> UiDriver.top() == v.layer && (boolean) read(v.layer, "clickable"));
		}, 1200);
		return viewOrNull();
	}

	private static CatStageView viewOrNull() {
		return GameHarness.onGL(() -> {
			for (Layer l : UiDriver.layers()) {
				for (Object o : (List<?>) read(l, "eventListeners")) {
					if (o instanceof CatStageView) {
						return (CatStageView) o;
					}
				}
			}
			return null;
		});
	}

	/** Waits for the text on the top layer and for that layer to take input. */
	private static void waitForTextReady(String text) {
		UiDriver.waitForText(text, 3000);
		waitClickable();
	}

	private static void waitClickable() {
		waitUntil(() -> GameHarness.onGL(() -> (boolean) read(UiDriver.top(), "clickable")), 900);
	}

	private static void waitUntil(BooleanSupplier condition, int maxFrames) {
		for (int i = 0; i < maxFrames; i++) {
			if (condition.getAsBoolean()) {
				return;
			}
			GameHarness.frames(1);
		}
		throw new AssertionError("condition not met in " + maxFrames + " frames");
	}

	private static Object read(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalStateException("no field " + name + " in " + o.getClass());
	}
}
