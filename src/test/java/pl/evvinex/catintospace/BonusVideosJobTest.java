package pl.evvinex.catintospace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import pl.evvinex.GameHarness;
import pl.evvinex.UIEngine.Layer;
import pl.evvinex.UIEngine.UiDriver;
import pl.evvinex.catintospace.TestGame.MusicSpy;
import pl.evvinex.catintospace.TestGame.VideoRecorder;
import pl.evvinex.catintospace.desktop.StandInLauncherController;

/**
 * Job 28: Help, "Bonus videos" lists "Intro", and "Outro" once outroEnabled is set. Each plays with
 * the menu music paused over the video layer, and when it ends by itself or is skipped (BACK) the
 * music goes on and a new Help menu opens.
 */
class BonusVideosJobTest {

	@Test
	void bonusVideosPlayAndReturnToANewHelpMenu() {
		VideoRecorder rec = new VideoRecorder();
		TestGame.start(true, rec);
		MusicSpy music = MusicSpy.install();
		TestGame.waitClickableSeconds(15);
		TestGame.tapRegion(TestGame.MAIN_MENU_ATLAS, "button_help");
		Layer help = openBonusVideos();
		List<String> texts = GameHarness.onGL(() -> UiDriver.texts(UiDriver.top()));
		assertTrue(texts.contains("Intro"), texts.toString());
		assertFalse(texts.contains("Outro"), texts.toString());

		// the intro, left to end by itself
		UiDriver.tap(GameHarness.onGL(() -> UiDriver.findText("Intro")));
		// Waits up to 10 seconds for the video layer to be recorded.
		GameHarness.waitUntilSeconds(() -> rec.videoLayer != null, 10);
		assertEquals(List.of("intro"), rec.videos);
		assertFalse(music.playing);
		assertTrue(GameHarness.onGL(() -> UiDriver.top() == rec.videoLayer));
		GameHarness.waitUntilSeconds(() -> rec.endedAt != 0, 10);
		// Ending by itself means the video lasted the full VIDEO_SECONDS, allowing 50 ms of slack.
		assertTrue(rec.endedAt - rec.startedAt >= StandInLauncherController.VIDEO_SECONDS * 1000 - 50);
		Layer newHelp = openBonusVideos();
		// After the video a new Help layer is opened, not the one the test started from.
		assertNotSame(help, newHelp);
		assertTrue(music.playing);
		assertFalse(GameHarness.onGL(() -> UiDriver.texts(UiDriver.top())).contains("Outro"));
		// Closes the Bonus Videos dialog. The wait below expects newHelp back on top.
		UiDriver.back();

		// once the outro is enabled, as after winning 7-7, it is offered too; BACK skips it
		GameHarness.onGL(() -> {
			// The flag is set and saved on the render thread, so the next dialog that is built
			// reads it.
			TestGame.game().profileSave.outroEnabled = true;
			TestGame.game().profileSave.save();
		});
		GameHarness.waitUntilSeconds(() -> GameHarness.onGL(() -> UiDriver.top() == newHelp), 10);
		openBonusVideos();
		// Cleared so that the recorded videos and times cover only the outro.
		rec.reset();
		UiDriver.tap(GameHarness.onGL(() -> UiDriver.findText("Outro")));
		GameHarness.waitUntilSeconds(() -> rec.videoLayer != null, 10);
		assertEquals(List.of("outro"), rec.videos);
		assertFalse(music.playing);
		// BACK counts only once the video layer takes input.
		TestGame.waitClickableSeconds(15);
		UiDriver.back();
		GameHarness.waitUntilSeconds(() -> rec.endedAt != 0, 10);
		// A skipped video ends before its full length.
		assertTrue(rec.endedAt - rec.startedAt < StandInLauncherController.VIDEO_SECONDS * 1000,
				"BACK did not skip the video");
		openBonusVideos();
		assertTrue(music.playing);
	}

	/**
	 * Waits for the Help menu, taps "Bonus videos" and waits for the dialog; returns the Help
	 * menu's layer.
	 */
	private static Layer openBonusVideos() {
		// 900 frames at most.
		UiDriver.waitForText("Bonus videos", 900);
		TestGame.waitClickableSeconds(15);
		Layer help = UiDriver.top();
		UiDriver.tap(GameHarness.onGL(() -> UiDriver.findText("Bonus videos")));
		UiDriver.waitForText("Bonus Videos", 900);
		TestGame.waitClickableSeconds(15);
		return help;
	}
}
