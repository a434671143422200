package pl.evvinex.catintospace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import pl.evvinex.GameHarness;
import pl.evvinex.UIEngine.UiDriver;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.UIEngineElements.SmartTextField;
import pl.evvinex.catintospace.menu.uielements.FishWindow;

/**
 * Job 22, fish: at most 5, one free fish every 120 s of wall-clock time, caught up at start and
 * while a FishWindow shows; the FishWindow opens "More fishes!" below 5, and starting a stage with
 * none opens "You don't have fish!".
 */
class FishJobTest {

	private static final long PERIOD = 120000;

	@Test
	void fishCountRefillAndDialogsOnTheLevelList() {
		Main main = TestGame.start(true);
		// a new profile starts at 0 fish and catches up to 5 at the first start
		assertEquals(5, fishCount(main));
		GameHarness.onGL(() -> main.profileSave.introShown = true);
		TestGame.openLevelList(0);
		FishWindow window = UiDriver.find(FishWindow.class);
		assertEquals("5", shown(window, "fishCount"));

		// 1 fish, the free one due 250 s ago: while the window shows, it catches up one fish per
		// 120 s (at -250 s, -130 s, -10 s) and counts down to the next, alternating with "BONUS FISH"
		long deadline = System.currentTimeMillis() - 250000;
		setFish(main, 1, deadline);
		// Waits for the window to drop the 5 it showed, then expects exactly 4: 1 plus 3 caught-up
		// fish.
		GameHarness.waitUntil(() -> !"5".equals(shown(window, "fishCount")), 300);
		assertEquals("4", shown(window, "fishCount"));
		// The next free fish is due 360 s after the old deadline, which is 110 s from now.
		assertEquals(deadline + 3 * PERIOD, deadline(main));
		// 110 s ahead reads as 1:50 or a little less.
		assertTrue(shown(window, "titleText").matches("1:[0-5]\\d"), shown(window, "titleText"));
		assertEquals("BONUS FISH", shown(window, "bonusText"));
		// The title and "BONUS FISH" take turns, one fully shown while the other is hidden, then
		// the reverse.
		GameHarness.waitUntil(() -> alpha(window, "bonusText") == 1 && alpha(window, "titleText") == 0, 300);
		GameHarness.waitUntil(() -> alpha(window, "titleText") == 1 && alpha(window, "bonusText") == 0, 300);

		// fewer than 5: a tap offers more
		UiDriver.tap(window);
		UiDriver.waitForText("More fishes!", 30);
		UiDriver.findText("Show ad");
		UiDriver.findText("Close");
		TestGame.waitClickable();
		UiDriver.back();
		TestGame.waitForRegion(TestGame.LEVEL_ATLAS, "letsgo", 300);
		TestGame.waitClickable();

		// a long absence fills up to 5 and no further; at 5 a tap offers nothing
		setFish(main, 2, System.currentTimeMillis() - 10 * 3600 * 1000L);
		GameHarness.waitUntil(() -> "5".equals(shown(window, "fishCount")), 300);
		assertEquals(5, fishCount(main));
		UiDriver.tap(window);
		assertFalse(GameHarness.onGL(() -> UiDriver.texts(UiDriver.top())).contains("More fishes!"));

		// none left: "letsgo" (stage 1 and Tosia are preselected) opens the out-of-fish dialog
		setFish(main, 0, System.currentTimeMillis() + 100000);
		TestGame.tapRegion(TestGame.LEVEL_ATLAS, "letsgo");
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
		// The start time lies somewhere between before and after, so the deadline is checked in
		// that window shifted by 120 s.
		assertTrue(pulled >= before + PERIOD && pulled <= after + PERIOD, "deadline " + (pulled - before));
	}

	/** Sets the fish count and the next free fish's deadline and saves, as a saved profile has them. */
	private static void setFish(Main main, int count, long deadline) {
		GameHarness.onGL(() -> {
			main.profileSave.safeVariables.fishes.set(count);
			main.profileSave.timestamps.fishesBonusTimestamp.setTime(deadline);
			// Saves so that a following start(false) reads these values.
			main.profileSave.save();
		});
	}

	private static int fishCount(Main main) {
		return GameHarness.onGL(() -> main.profileSave.fish.getFishCount());
	}

	private static long deadline(Main main) {
		return GameHarness.onGL(() -> main.profileSave.timestamps.fishesBonusTimestamp.getTime());
	}

	private static float alpha(FishWindow window, String field) {
		return GameHarness.onGL(() -> ((SmartTextField) UiDriver.read(window, field)).alpha);
	}

	/** The text of one of the FishWindow's own text fields. */
	private static String shown(FishWindow window, String field) {
		return GameHarness.onGL(() -> UiDriver.text((Widget) UiDriver.read(window, field)));
	}
}
