package pl.evvinex.catintospace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.Sprite;

import pl.evvinex.GameHarness;
import pl.evvinex.UIEngine.Layer;
import pl.evvinex.UIEngine.UiDriver;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.catintospace.catstage.CatStageView;
import pl.evvinex.catintospace.desktop.StandInLauncherController;
import pl.evvinex.catintospace.menu.uielements.ChapterChooser;
import pl.evvinex.catintospace.menu.uielements.ChapterChooserSprite;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameController;
import pl.evvinex.catintospace.stages.Chapter;

/**
 * Job 17, the final outro: winning stage 7 of chapter 7 unlocks its endless stage, sets and saves
 * outroEnabled, and after "You win!" plays the outro over the video layer, then opens the chapter
 * map with the menu music. The stage is started from the level list; its win is fired through the
 * listener that Chapter7Stage7 gave the stage's controller, as its final platform does.
 */
class OutroJobTest {

	private static final String LEVEL_ATLAS = "game/textures/main_menu/main_menu_choose_level.atlas";
	private static final String CHAPTERS_ATLAS = "game/textures/main_menu/main_menu_choose_chapter_chapters.atlas";

	@Test
	void winningStage77PlaysTheOutroThenOpensTheChapterMap() {
		VideoRecorder rec = new VideoRecorder();
		TestGame.start(true, rec);
		// a profile that has seen the intro and reached 7-7
		GameHarness.onGL(() -> {
			game().profileSave.introShown = true;
			for (int s = 0; s < 7; s++) {
				chapter7().getStage(s).setUnlocked(true);
			}
			game().profileSave.save();
		});
		MusicSpy music = MusicSpy.install();
		openLevelList(6);
		// the level list picks the last unlocked stage, 7-7
		TestGame.tapRegion(LEVEL_ATLAS, "letsgo");
		CatStageView view = waitForStage();
		assertFalse(music.playing);

		GameHarness.onGL(() -> controller(view).getOnGameFinished().fire(1));
		UiDriver.waitForText("You win!", 900);
		assertTrue(GameHarness.onGL(() -> UiDriver.texts(UiDriver.top())).contains("You got 5000 points!"));
		assertTrue(GameHarness.onGL(() -> game().profileSave.outroEnabled));
		assertTrue(GameHarness.onGL(() -> chapter7().getStage(7).isUnlocked()));
		assertEquals(List.of(), rec.videos);
		waitClickable();
		UiDriver.tap(GameHarness.onGL(() -> UiDriver.findText("OK")));

		// the outro, left to end by itself, then the chapter map
		waitUntil(() -> rec.videoLayer != null, 10);
		assertEquals(List.of("outro"), rec.videos);
		assertTrue(GameHarness.onGL(() -> UiDriver.top() == rec.videoLayer));
		assertFalse(music.playing);
		waitUntil(() -> rec.endedAt != 0, 10);
		TestGame.waitForRegion(CHAPTERS_ATLAS, "choose_chapter", 900);
		assertTrue(music.playing);
		assertEquals(List.of("outro"), rec.videos);

		// outroEnabled was saved: the next run reads it
		TestGame.start(false);
		assertTrue(GameHarness.onGL(() -> game().profileSave.outroEnabled));
	}

	private static Chapter chapter7() {
		return game().stages.mainChapters.get(6);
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
		waitUntil(() -> GameHarness.onGL(() -> (int) read(chooser, "frame") == -1), 15);
		Sprite s = GameHarness.onGL(
				() -> ((ChapterChooserSprite[]) read(chooser, "clickableSprites"))[chapter].getJDSprite().sprite);
		UiDriver.tapAt(s.getX() + s.getWidth() / 2, s.getY() + s.getHeight() / 2);
		TestGame.waitForRegion(LEVEL_ATLAS, "letsgo", 900);
		waitClickable();
	}

	/** Waits for the stage view to be loaded and built, and returns it. */
	private static CatStageView waitForStage() {
		waitUntil(() -> {
			CatStageView v = viewOrNull();
			return v != null && GameHarness.onGL(() -> controller(v).getGameView() != null);
		}, 30);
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

	private static NormalGameController controller(CatStageView view) {
		return (NormalGameController) read(view, "controller");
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
