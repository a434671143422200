package pl.evvinex.catintospace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;

import pl.evvinex.GameHarness;
import pl.evvinex.UIEngine.UiDriver;
import pl.evvinex.catintospace.TestGame.MusicSpy;
import pl.evvinex.catintospace.TestGame.VideoRecorder;
import pl.evvinex.catintospace.desktop.StandInLauncherController;

/**
 * Job 7: the first Play of a new profile sets and saves introShown, pauses the menu music and shows
 * the video layer; a tap skips the video, the music goes on and the chapter map opens. Every later
 * Play, in this run or the next, goes straight to the chapter map.
 */
class IntroVideoJobTest {

	@Test
	void firstPlayShowsTheIntroOnceThenTheChapterMap() {
		VideoRecorder rec = new VideoRecorder();
		TestGame.start(true, rec);
		// start(true) begins a new profile, on which the intro has not been shown.
		assertFalse(GameHarness.onGL(() -> TestGame.game().profileSave.introShown));
		// Installed before Play so the pause of the menu music is recorded.
		MusicSpy music = MusicSpy.install();
		TestGame.waitClickableSeconds(15);
		TestGame.tapRegion(TestGame.MAIN_MENU_ATLAS, "button_play");

		GameHarness.waitUntilSeconds(() -> rec.videoLayer != null, 10);
		assertEquals(List.of("intro"), rec.videos);
		assertTrue(GameHarness.onGL(() -> TestGame.game().profileSave.introShown));
		assertFalse(GameHarness.onGL(() -> music.playing));
		// the video layer stands over the screen: an opaque mask and nothing else to read
		assertTrue(GameHarness.onGL(() -> UiDriver.top() == rec.videoLayer && rec.videoLayer.mask
				&& UiDriver.texts(rec.videoLayer).isEmpty()));

		// a tap skips it long before the video would end by itself
		TestGame.waitClickableSeconds(15);
		UiDriver.tapAt(GameHarness.onGL(() -> Gdx.graphics.getWidth() / 2f),
				GameHarness.onGL(() -> Gdx.graphics.getHeight() / 2f));
		GameHarness.waitUntilSeconds(() -> rec.endedAt != 0, 10);
		// Ending sooner than the video's full length shows that the tap ended it.
		assertTrue(rec.endedAt - rec.startedAt < StandInLauncherController.VIDEO_SECONDS * 1000,
				"the tap did not skip the video");
		TestGame.waitForRegion(TestGame.CHAPTERS_ATLAS, "choose_chapter", 900);
		assertFalse(GameHarness.onGL(() -> UiDriver.layers().contains(rec.videoLayer)));
		assertTrue(GameHarness.onGL(() -> music.playing));

		// the next Play of this run goes straight to the chapter map
		TestGame.waitClickableSeconds(15);
		UiDriver.back();
		TestGame.waitForMainMenu();
		TestGame.waitClickableSeconds(15);
		TestGame.tapRegion(TestGame.MAIN_MENU_ATLAS, "button_play");
		TestGame.waitForRegion(TestGame.CHAPTERS_ATLAS, "choose_chapter", 900);
		// Still one entry: this Play recorded no new video.
		assertEquals(List.of("intro"), rec.videos, "the intro was shown twice");

		// and so does the first Play of the next run, which reads the saved flag
		VideoRecorder next = new VideoRecorder();
		// start(false) reads the saved profile; a new recorder catches any video from this run.
		TestGame.start(false, next);
		assertTrue(GameHarness.onGL(() -> TestGame.game().profileSave.introShown));
		TestGame.waitClickableSeconds(15);
		TestGame.tapRegion(TestGame.MAIN_MENU_ATLAS, "button_play");
		TestGame.waitForRegion(TestGame.CHAPTERS_ATLAS, "choose_chapter", 900);
		assertEquals(List.of(), next.videos, "the intro was shown twice");
	}
}
