package pl.evvinex.catintospace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.audio.Music;

import pl.evvinex.GameHarness;
import pl.evvinex.UIEngine.Layer;
import pl.evvinex.UIEngine.UiDriver;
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
		waitClickable();
		TestGame.tapRegion(TestGame.MAIN_MENU_ATLAS, "button_help");
		Layer help = openBonusVideos();
		List<String> texts = GameHarness.onGL(() -> UiDriver.texts(UiDriver.top()));
		assertTrue(texts.contains("Intro"), texts.toString());
		assertFalse(texts.contains("Outro"), texts.toString());

		// the intro, left to end by itself
		UiDriver.tap(GameHarness.onGL(() -> UiDriver.findText("Intro")));
		waitUntil(() -> rec.videoLayer != null, 10);
		assertEquals(List.of("intro"), rec.videos);
		assertFalse(music.playing);
		assertTrue(GameHarness.onGL(() -> UiDriver.top() == rec.videoLayer));
		waitUntil(() -> rec.endedAt != 0, 10);
		assertTrue(rec.endedAt - rec.startedAt >= StandInLauncherController.VIDEO_SECONDS * 1000 - 50);
		Layer newHelp = openBonusVideos();
		assertNotSame(help, newHelp);
		assertTrue(music.playing);
		assertFalse(GameHarness.onGL(() -> UiDriver.texts(UiDriver.top())).contains("Outro"));
		UiDriver.back();

		// once the outro is enabled, as after winning 7-7, it is offered too; BACK skips it
		GameHarness.onGL(() -> {
			game().profileSave.outroEnabled = true;
			game().profileSave.save();
		});
		waitUntil(() -> GameHarness.onGL(() -> UiDriver.top() == newHelp), 10);
		openBonusVideos();
		rec.reset();
		UiDriver.tap(GameHarness.onGL(() -> UiDriver.findText("Outro")));
		waitUntil(() -> rec.videoLayer != null, 10);
		assertEquals(List.of("outro"), rec.videos);
		assertFalse(music.playing);
		waitClickable();
		UiDriver.back();
		waitUntil(() -> rec.endedAt != 0, 10);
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
		UiDriver.waitForText("Bonus videos", 900);
		waitClickable();
		Layer help = UiDriver.top();
		UiDriver.tap(GameHarness.onGL(() -> UiDriver.findText("Bonus videos")));
		UiDriver.waitForText("Bonus Videos", 900);
		waitClickable();
		return help;
	}

	// ------------------------------------------------------------------ helpers

	/** The platform stand-in, noting each video, the layer shown for it and when it ended. */
	private static final class VideoRecorder extends StandInLauncherController {
		final List<String> videos = new CopyOnWriteArrayList<String>();
		volatile Layer videoLayer;
		volatile long startedAt;
		volatile long endedAt;

		void reset() {
			videos.clear();
			videoLayer = null;
			startedAt = 0;
			endedAt = 0;
		}

		@Override
		public void showVideo(String path, final VideoListener vl) {
			videos.add(path);
			startedAt = System.currentTimeMillis();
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

	private static Main game() {
		return Resources.instance().getMain();
	}

	/**
	 * Stands in for the menu music, whose player state this machine's audio cannot show: it passes
	 * every call on and notes whether the music plays (it does when installed, as Main started it).
	 */
	private static final class MusicSpy implements Music {
		private final Music music;
		volatile boolean playing = true;

		private MusicSpy(Music music) {
			this.music = music;
		}

		static MusicSpy install() {
			return GameHarness.onGL(() -> {
				MusicSpy spy = new MusicSpy(Resources.instance().getMainData().MENU_MUSIC);
				Resources.instance().getMainData().MENU_MUSIC = spy;
				return spy;
			});
		}

		@Override public void play() { playing = true; music.play(); }
		@Override public void pause() { playing = false; music.pause(); }
		@Override public void stop() { playing = false; music.stop(); }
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

	private static void waitClickable() {
		waitUntil(() -> GameHarness.onGL(() -> (boolean) read(UiDriver.top(), "clickable")), 15);
	}

	/** Lets frames pass until the condition holds, or fails after the given seconds. */
	private static void waitUntil(BooleanSupplier condition, int seconds) {
		long deadline = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("condition not met in " + seconds + " s");
			}
			GameHarness.frames(1);
		}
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
