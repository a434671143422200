package pl.evvinex.catintospace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.graphics.g2d.Sprite;

import pl.evvinex.GameHarness;
import pl.evvinex.UIEngine.UiDriver;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.UIEngineElements.SmartTextField;
import pl.evvinex.catintospace.menu.uielements.ChapterChooser;
import pl.evvinex.catintospace.menu.uielements.ChapterChooserSprite;
import pl.evvinex.catintospace.menu.uielements.FishWindow;

/**
 * Job 22, fish: at most 5, one free fish every 120 s of wall-clock time, caught up at start and
 * while a FishWindow shows; the FishWindow opens "More fishes!" below 5, and starting a stage with
 * none opens "You don't have fish!".
 */
class FishJobTest {

	private static final String LEVEL_ATLAS = "game/textures/main_menu/main_menu_choose_level.atlas";
	private static final String CHAPTERS_ATLAS = "game/textures/main_menu/main_menu_choose_chapter_chapters.atlas";
	private static final long PERIOD = 120000;

	@Test
	void fishCountRefillAndDialogsOnTheLevelList() {
		Main main = TestGame.start(true);
		// a new profile starts at 0 fish and catches up to 5 at the first start
		assertEquals(5, fishCount(main));
		openLevelList(main);
		FishWindow window = find(FishWindow.class);
		assertEquals("5", shown(window, "fishCount"));

		// 1 fish, the free one due 250 s ago: while the window shows, it catches up one fish per
		// 120 s (at -250 s, -130 s, -10 s) and counts down to the next, alternating with "BONUS FISH"
		long deadline = System.currentTimeMillis() - 250000;
		setFish(main, 1, deadline);
		waitUntil(() -> !"5".equals(shown(window, "fishCount")), 300);
		assertEquals("4", shown(window, "fishCount"));
		assertEquals(deadline + 3 * PERIOD, deadline(main));
		assertTrue(shown(window, "titleText").matches("1:[0-5]\\d"), shown(window, "titleText"));
		assertEquals("BONUS FISH", shown(window, "bonusText"));
		waitUntil(() -> alpha(window, "bonusText") == 1 && alpha(window, "titleText") == 0, 300);
		waitUntil(() -> alpha(window, "titleText") == 1 && alpha(window, "bonusText") == 0, 300);

		// fewer than 5: a tap offers more
		UiDriver.tap(window);
		UiDriver.waitForText("More fishes!", 30);
		UiDriver.findText("Show ad");
		UiDriver.findText("Close");
		waitClickable();
		UiDriver.back();
		TestGame.waitForRegion(LEVEL_ATLAS, "letsgo", 300);
		waitClickable();

		// a long absence fills up to 5 and no further; at 5 a tap offers nothing
		setFish(main, 2, System.currentTimeMillis() - 10 * 3600 * 1000L);
		waitUntil(() -> "5".equals(shown(window, "fishCount")), 300);
		assertEquals(5, fishCount(main));
		UiDriver.tap(window);
		assertFalse(GameHarness.onGL(() -> UiDriver.texts(UiDriver.top())).contains("More fishes!"));

		// none left: "letsgo" (stage 1 and Tosia are preselected) opens the out-of-fish dialog
		setFish(main, 0, System.currentTimeMillis() + 100000);
		TestGame.tapRegion(LEVEL_ATLAS, "letsgo");
		UiDriver.waitForText("You don't have fish!", 30);
		UiDriver.findText("Show ad");
		UiDriver.findText("Wait");
		assertEquals(0, fishCount(main));
	}

	@Test
	void catchUpAtStartGivesOneFishPer120sUpToFiveAndPullsBackAFarDeadline() {
		Main main = TestGame.start(true);

		// 250 s overdue with 1 fish: fish at -250 s, -130 s and -10 s; the next one 360 s after
		// the old deadline
		long deadline = System.currentTimeMillis() - 250000;
		setFish(main, 1, deadline);
		Main second = TestGame.start(false);
		assertEquals(4, fishCount(second));
		assertEquals(deadline + 3 * PERIOD, deadline(second));

		// a long absence fills up to 5 and no further
		setFish(second, 2, System.currentTimeMillis() - 10 * 3600 * 1000L);
		Main third = TestGame.start(false);
		assertEquals(5, fishCount(third));

		// a deadline an hour ahead (clock turned back) is pulled back to 120 s from the start
		setFish(third, 3, System.currentTimeMillis() + 3600 * 1000L);
		long before = System.currentTimeMillis();
		Main fourth = TestGame.start(false);
		long after = System.currentTimeMillis();
		assertEquals(3, fishCount(fourth));
		long pulled = deadline(fourth);
		assertTrue(pulled >= before + PERIOD && pulled <= after + PERIOD, "deadline " + (pulled - before));
	}

	/** Sets the fish count and the next free fish's deadline and saves, as a saved profile has them. */
	private static void setFish(Main main, int count, long deadline) {
		GameHarness.onGL(() -> {
			main.profileSave.safeVariables.fishes.set(count);
			main.profileSave.timestamps.fishesBonusTimestamp.setTime(deadline);
			main.profileSave.save();
		});
	}

	private static int fishCount(Main main) {
		return GameHarness.onGL(() -> main.profileSave.fish.getFishCount());
	}

	private static long deadline(Main main) {
		return GameHarness.onGL(() -> main.profileSave.timestamps.fishesBonusTimestamp.getTime());
	}

	/** Main menu button_play, then the first chapter on the chapter map, to its level list. */
	private static void openLevelList(Main main) {
		GameHarness.onGL(() -> {
			main.profileSave.introShown = true;
		});
		waitClickable();
		TestGame.tapRegion(TestGame.MAIN_MENU_ATLAS, "button_play");
		TestGame.waitForRegion(CHAPTERS_ATLAS, "choose_chapter", 900);
		waitClickable();
		ChapterChooser chooser = find(ChapterChooser.class);
		// the map's opening zoom ends with frame -1
		waitUntil(() -> GameHarness.onGL(() -> (int) read(chooser, "frame") == -1), 900);
		Sprite s = GameHarness.onGL(() -> ((ChapterChooserSprite[]) read(chooser, "clickableSprites"))[0]
				.getJDSprite().sprite);
		UiDriver.tapAt(s.getX() + s.getWidth() / 2, s.getY() + s.getHeight() / 2);
		TestGame.waitForRegion(LEVEL_ATLAS, "letsgo", 900);
		waitClickable();
	}

	/** Waits until the top layer takes input (its showing animation has ended). */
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

	private static <T> T find(Class<T> type) {
		for (Widget w : GameHarness.onGL(() -> UiDriver.widgets(UiDriver.top()))) {
			if (type.isInstance(w)) {
				return type.cast(w);
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " on the top layer");
	}

	private static float alpha(FishWindow window, String field) {
		return GameHarness.onGL(() -> ((SmartTextField) read(window, field)).alpha);
	}

	/** The text of one of the FishWindow's own text fields. */
	private static String shown(FishWindow window, String field) {
		return GameHarness.onGL(() -> UiDriver.text((Widget) read(window, field)));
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
		throw new IllegalStateException("no field " + name);
	}
}
