package pl.evvinex.catintospace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import pl.evvinex.GameHarness;
import pl.evvinex.UIEngine.UiDriver;
import pl.evvinex.catintospace.TestGame.MusicSpy;
import pl.evvinex.catintospace.TestGame.VideoRecorder;
import pl.evvinex.catintospace.catstage.CatStageView;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameController;
import pl.evvinex.catintospace.stages.Chapter;

/**
 * Job 17, the final outro: winning stage 7 of chapter 7 unlocks its endless stage, sets and saves
 * outroEnabled, and after "You win!" plays the outro over the video layer, then opens the chapter
 * map with the menu music. The stage is started from the level list; its win is fired through the
 * listener that Chapter7Stage7 gave the stage's controller, as its final platform does.
 */
class OutroJobTest {

	@Test
	void winningStage77PlaysTheOutroThenOpensTheChapterMap() {
		VideoRecorder rec = new VideoRecorder();
		// a profile that has seen the intro and reached 7-7
		TestGame.startPrepared(rec, m -> {
			// Unlocks stage indexes 0 to 6 of chapter 7; index 7, the endless stage, stays locked
			// until the win.
			for (int s = 0; s < 7; s++) {
				chapter7().getStage(s).setUnlocked(true);
			}
		});
		MusicSpy music = MusicSpy.install();
		// Chapter index 6 is chapter 7.
		TestGame.openLevelList(6);
		// the level list picks the last unlocked stage, 7-7
		TestGame.tapRegion(TestGame.LEVEL_ATLAS, "letsgo");
		CatStageView view = waitForStage();
		// The spied music stays silent while the stage runs.
		assertFalse(music.playing);

		// Fired on the GL thread with the same listener the final platform would use.
		GameHarness.onGL(() -> controller(view).getOnGameFinished().fire(1));
		UiDriver.waitForText("You win!", 900);
		assertTrue(GameHarness.onGL(() -> UiDriver.texts(UiDriver.top())).contains("You got 5000 points!"));
		assertTrue(GameHarness.onGL(() -> TestGame.game().profileSave.outroEnabled));
		assertTrue(GameHarness.onGL(() -> chapter7().getStage(7).isUnlocked()));
		// No video plays before the win dialog's OK.
		assertEquals(List.of(), rec.videos);
		TestGame.waitClickableSeconds(15);
		UiDriver.tap(GameHarness.onGL(() -> UiDriver.findText("OK")));

		// the outro, left to end by itself, then the chapter map
		GameHarness.waitUntilSeconds(() -> rec.videoLayer != null, 10);
		assertEquals(List.of("outro"), rec.videos);
		assertTrue(GameHarness.onGL(() -> UiDriver.top() == rec.videoLayer));
		assertFalse(music.playing);
		// The recorder sets endedAt when the outro has run to its end.
		GameHarness.waitUntilSeconds(() -> rec.endedAt != 0, 10);
		TestGame.waitForRegion(TestGame.CHAPTERS_ATLAS, "choose_chapter", 900);
		// The music comes back only once the chapter map is open after the outro.
		assertTrue(music.playing);
		assertEquals(List.of("outro"), rec.videos);

		// outroEnabled was saved: the next run reads it
		TestGame.start(false);
		// The new run reads the flag from the saved profile.
		assertTrue(GameHarness.onGL(() -> TestGame.game().profileSave.outroEnabled));
	}

	private static Chapter chapter7() {
		// Chapter index 6; stage index 7 of it is the endless stage.
		return TestGame.game().stages.mainChapters.get(6);
	}

	/** Waits for the stage view to be loaded and built, and returns it. */
	private static CatStageView waitForStage() {
		GameHarness.waitUntilSeconds(() -> {
			CatStageView v = UiDriver.listener(CatStageView.class);
			return v != null && TestGame.stageLoaded(v);
		}, 30);
		return UiDriver.listener(CatStageView.class);
	}

	private static NormalGameController controller(CatStageView view) {
		return (NormalGameController) UiDriver.read(view, "controller");
	}
}
