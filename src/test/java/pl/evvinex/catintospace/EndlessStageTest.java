package pl.evvinex.catintospace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

import pl.evvinex.GameHarness;
import pl.evvinex.UIEngine.UiDriver;
import pl.evvinex.catintospace.TestGame.ScoreRecorder;
import pl.evvinex.catintospace.catstage.CatStageView;
import pl.evvinex.catintospace.stages.InfinityStage;

/**
 * Job 18: an endless stage from the program's start (level list, the pre-game dialog, sign-in,
 * the run, its scoring and the dead layer).
 */
class EndlessStageTest {

	private static final String FELL = "Oh! You fell down!";

	// Job 18: letsgo opens "Infinity mode"; Start offline asks, YES signs in, OK starts the run for
	// one fish; on the fall the points become coins, the score goes to the stage's leaderboard, the
	// best score is kept and saved, and the dead layer shows it all.
	@Test
	void endlessRunFromTheLevelList() {
		// Stage index 7 of chapter index 0 is the endless stage; its save key counts from one,
		// chapter1stage8.
		ScoreRecorder launcher = freshGame(m -> m.stages.mainChapters.get(0).getStage(7).setUnlocked(true));
		TestGame.openLevelList(0);
		TestGame.tapRegion(TestGame.LEVEL_ATLAS, "letsgo");
		waitForTextReady("Infinity mode");
		assertTrue(UiDriver.topTexts().containsAll(Arrays.asList("Best score: 0", "Get 100 points ", "Get 300 points ",
				"Get 500 points ", "Start", "Leaderboards", "Back")), UiDriver.topTexts().toString());

		UiDriver.tapText("Start");
		waitForTextReady("You are offline");
		UiDriver.tapText("YES");
		waitForTextReady("Logged in successfully!");
		UiDriver.tapText("OK");
		CatStageView view = TestGame.waitForStage();
		// Starting the run takes one of the new profile's 5 fish.
		assertEquals(4, (int) GameHarness.onGL(() -> TestGame.game().profileSave.fish.getFishCount()));
		assertEquals("4", TestGame.saved("safevariable|fishes="));

		// held at y 62.5: one point per 5 units above y 5, so 11 points, then the fall
		TestGame.fallFrom(view, 11);
		// (62.5 − 5) / 5 = 11.5, rounded down to 11 points, which the fall pays as 11 coins.
		assertTrue(UiDriver.topTexts().containsAll(Arrays.asList("Your score: 11", "Best score: 11", "Leaderboards",
				"Restart", "Main menu")), UiDriver.topTexts().toString());
		assertEquals(11, (int) GameHarness.onGL(() -> TestGame.game().profileSave.safeVariables.coins.get()));
		assertEquals("11", TestGame.saved("safevariable|coins="));
		// The third field is the best score and fields 4 to 9 are earned/taken pairs for stars 1
		// to 3; 11 earns no star.
		assertEquals("true,false,11,false,false,false,false,false,false", TestGame.saved("StageSave|chapter1stage8="));
		assertEquals(Arrays.asList("YOUR_LEADERBOARD_ID=11"), launcher.scores);

		UiDriver.tapText("Main menu");
		TestGame.waitForRegion(TestGame.LEVEL_ATLAS, "letsgo", 900);
	}

	// Job 18: Back and BACK close the dialog for free, Ignore starts offline, Leaderboards offline
	// signs in, then Start runs at once; stars only above 100, 300 and 500; only a higher score
	// replaces the best one.
	@Test
	void endlessBranchesStarsAndBestScore() {
		ScoreRecorder launcher = freshGame(m -> {
			m.stages.mainChapters.get(0).getStage(7).setUnlocked(true);
			// A best score of 400 decides which later runs replace it: 100 and 300 do not, 500 and
			// 501 do.
			endless(0).setHighscore(400);
		});
		TestGame.openLevelList(0);
		TestGame.tapRegion(TestGame.LEVEL_ATLAS, "letsgo");
		waitForTextReady("Infinity mode");
		assertTrue(UiDriver.topTexts().contains("Best score: 400"), UiDriver.topTexts().toString());
		UiDriver.back();
		GameHarness.waitUntil(() -> !UiDriver.topTexts().contains("Infinity mode"), 300);
		TestGame.waitClickable();
		TestGame.tapRegion(TestGame.LEVEL_ATLAS, "letsgo");
		waitForTextReady("Infinity mode");
		UiDriver.tapText("Back");
		GameHarness.waitUntil(() -> !UiDriver.topTexts().contains("Infinity mode"), 300);
		TestGame.waitClickable();
		// Closing the dialog with back or Back costs no fish, so all 5 are left.
		assertEquals(5, (int) GameHarness.onGL(() -> TestGame.game().profileSave.fish.getFishCount()));

		TestGame.tapRegion(TestGame.LEVEL_ATLAS, "letsgo");
		waitForTextReady("Infinity mode");
		UiDriver.tapText("Start");
		waitForTextReady("You are offline");
		UiDriver.tapText("Ignore");
		CatStageView view = TestGame.waitForStage();
		assertEquals(4, (int) GameHarness.onGL(() -> TestGame.game().profileSave.fish.getFishCount()));
		// 100 is not above 100, so no star.
		TestGame.fallFrom(view, 100);
		assertStars(false, false, false);
		assertTrue(UiDriver.topTexts().contains("Best score: 400"), UiDriver.topTexts().toString());

		// the dead layer's Leaderboards when not signed in opens the sign-in dialog
		UiDriver.tapText("Leaderboards");
		waitForTextReady("Logged in successfully!");
		UiDriver.tapText("OK");
		waitForTextReady(FELL);
		UiDriver.tapText("Main menu");
		TestGame.waitForRegion(TestGame.LEVEL_ATLAS, "letsgo", 900);
		TestGame.waitClickable();
		TestGame.tapRegion(TestGame.LEVEL_ATLAS, "letsgo");
		waitForTextReady("Infinity mode");
		UiDriver.tapText("Start");
		view = TestGame.waitForStage();
		// No sign-in prompt this time, since Leaderboards signed in; the third run leaves 3 fish.
		assertEquals(3, (int) GameHarness.onGL(() -> TestGame.game().profileSave.fish.getFishCount()));

		TestGame.fallFrom(view, 300);
		// 300 is above 100 but not above 300, so only star 1.
		assertStars(true, false, false);
		assertTrue(UiDriver.topTexts().containsAll(Arrays.asList("Best score: 400", "CLAIM")), UiDriver.topTexts().toString());
		restart();
		TestGame.fallFrom(view, 500);
		assertStars(true, true, false);
		assertTrue(UiDriver.topTexts().contains("Best score: 500"), UiDriver.topTexts().toString());
		restart();
		TestGame.fallFrom(view, 501);
		assertStars(true, true, true);
		assertTrue(UiDriver.topTexts().contains("Best score: 501"), UiDriver.topTexts().toString());

		// Only the points become coins: 100 + 300 + 500 + 501 = 1401; earned stars pay nothing
		// until claimed.
		assertEquals(100 + 300 + 500 + 501, (int) GameHarness.onGL(() -> TestGame.game().profileSave.safeVariables.coins.get()));
		// All three stars earned, none taken, and 501 as the best score.
		assertEquals("true,false,501,true,false,true,false,true,false", TestGame.saved("StageSave|chapter1stage8="));
		// Every run's score is sent, including the one started offline with Ignore.
		assertEquals(Arrays.asList("YOUR_LEADERBOARD_ID=100", "YOUR_LEADERBOARD_ID=300", "YOUR_LEADERBOARD_ID=500",
				"YOUR_LEADERBOARD_ID=501"), launcher.scores);
	}

	// ------------------------------------------------------------------ helpers

	private static InfinityStage endless(int chapter) {
		return (InfinityStage) TestGame.game().stages.mainChapters.get(chapter).getStage(7);
	}

	/** A new player's start (intro already seen), with the given profile state, saved. */
	private static ScoreRecorder freshGame(Consumer<Main> setup) {
		ScoreRecorder launcher = new ScoreRecorder();
		TestGame.startPrepared(launcher, setup);
		return launcher;
	}

	private static void restart() {
		int fish = GameHarness.onGL(() -> TestGame.game().profileSave.fish.getFishCount());
		UiDriver.tapText("Restart");
		GameHarness.waitUntil(() -> !UiDriver.topTexts().contains(FELL), 300);
		// Each restart costs one fish.
		assertEquals(fish - 1, (int) GameHarness.onGL(() -> TestGame.game().profileSave.fish.getFishCount()));
	}

	private static void assertStars(boolean... stars) {
		for (int i = 0; i < 3; i++) {
			int n = i;
			assertEquals(stars[i], (boolean) GameHarness.onGL(() -> endless(0).isStar(n)), "star " + (i + 1));
		}
		// CLAIM is checked absent only when star 1 is unearned.
		if (!stars[0]) {
			assertFalse(UiDriver.topTexts().contains("CLAIM"), UiDriver.topTexts().toString());
		}
	}

	/** Waits for the text on the top layer and for that layer to take input. */
	private static void waitForTextReady(String text) {
		TestGame.waitForTextReady(text, 3000);
	}
}
