package pl.evvinex.catintospace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

import pl.evvinex.GameHarness;
import pl.evvinex.UIEngine.Layer;
import pl.evvinex.UIEngine.UiDriver;
import pl.evvinex.catintospace.desktop.StandInLauncherController;

/**
 * Job 7: the first Play of a new profile sets and saves introShown, pauses the menu music and shows
 * the video layer; a tap skips the video, the music goes on and the chapter map opens. Every later
 * Play, in this run or the next, goes straight to the chapter map.
 */
class IntroVideoJobTest {

	private static final String CHAPTERS_ATLAS = "game/textures/main_menu/main_menu_choose_chapter_chapters.atlas";

	@Test
	void firstPlayShowsTheIntroOnceThenTheChapterMap() {
		VideoRecorder rec = new VideoRecorder();
		TestGame.start(true, rec);
		assertFalse(GameHarness.onGL(() -> game().profileSave.introShown));
		MusicSpy music = MusicSpy.install();
		waitClickable();
		TestGame.tapRegion(TestGame.MAIN_MENU_ATLAS, "button_play");

		waitUntil(() -> rec.videoLayer != null, 10);
		assertEquals(List.of("intro"), rec.videos);
		assertTrue(GameHarness.onGL(() -> game().profileSave.introShown));
		assertFalse(GameHarness.onGL(() -> music.playing));
		// the video layer stands over the screen: an opaque mask and nothing else to read
		assertTrue(GameHarness.onGL(() -> UiDriver.top() == rec.videoLayer && rec.videoLayer.mask
				&& UiDriver.texts(rec.videoLayer).isEmpty()));

		// a tap skips it long before the video would end by itself
		waitClickable();
		UiDriver.tapAt(GameHarness.onGL(() -> Gdx.graphics.getWidth() / 2f),
				GameHarness.onGL(() -> Gdx.graphics.getHeight() / 2f));
		waitUntil(() -> rec.endedAt != 0, 10);
		assertTrue(rec.endedAt - rec.startedAt < StandInLauncherController.VIDEO_SECONDS * 1000,
				"the tap did not skip the video");
		TestGame.waitForRegion(CHAPTERS_ATLAS, "choose_chapter", 900);
		assertFalse(GameHarness.onGL(() -> UiDriver.layers().contains(rec.videoLayer)));
		assertTrue(GameHarness.onGL(() -> music.playing));

		// the next Play of this run goes straight to the chapter map
		waitClickable();
		UiDriver.back();
		TestGame.waitForMainMenu();
		waitClickable();
		TestGame.tapRegion(TestGame.MAIN_MENU_ATLAS, "button_play");
		TestGame.waitForRegion(CHAPTERS_ATLAS, "choose_chapter", 900);
		assertEquals(List.of("intro"), rec.videos, "the intro was shown twice");

		// and so does the first Play of the next run, which reads the saved flag
		VideoRecorder next = new VideoRecorder();
		TestGame.start(false, next);
		assertTrue(GameHarness.onGL(() -> game().profileSave.introShown));
		waitClickable();
		TestGame.tapRegion(TestGame.MAIN_MENU_ATLAS, "button_play");
		TestGame.waitForRegion(CHAPTERS_ATLAS, "choose_chapter", 900);
		assertEquals(List.of(), next.videos, "the intro was shown twice");
	}

	// ------------------------------------------------------------------ helpers

	/** The platform stand-in, noting each video, the layer shown for it and when it ended. */
	private static final class VideoRecorder extends StandInLauncherController {
		final List<String> videos = new CopyOnWriteArrayList<String>();
		volatile Layer videoLayer;
		volatile long startedAt;
		volatile long endedAt;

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
