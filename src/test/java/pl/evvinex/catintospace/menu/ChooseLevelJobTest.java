package pl.evvinex.catintospace.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import pl.evvinex.GameHarness;
import pl.evvinex.UIEngine.Layer;
import pl.evvinex.UIEngine.UiDriver;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.UIEngineElements.SmartTextButton;
import pl.evvinex.catintospace.Main;
import pl.evvinex.catintospace.TestGame;
import pl.evvinex.catintospace.menu.uielements.ChapterChooser;
import pl.evvinex.catintospace.menu.uielements.ChapterChooserSprite;
import pl.evvinex.catintospace.stages.Chapter;

/**
 * Job 9, the level list: frames "1" to "7" and the endless frame; locked ones show frame_disabled
 * and take no tap; the highest unlocked one starts selected; the counters show the profile's fish
 * and coins; BACK zooms out to the chapter map.
 */
class ChooseLevelJobTest {

	@Test
	void levelListShowsUnlockedStagesAndCountersAndBackZoomsOut() {
		Main main = TestGame.start(true);
		Chapter chapter1 = main.stages.mainChapters.get(0);
		GameHarness.onGL(() -> {
			main.profileSave.introShown = true;
			main.profileSave.safeVariables.coins.set(1234);
		});
		unlock(main, "chapter1stage2", "chapter1stage3");
		ChapterChooser chooser = openChapterMap();
		ChooseLevelMenu levels = openLevelList(chooser.cellarSprite);
		Layer levelLayer = UiDriver.top();

		assertTrue(GameHarness.onGL(() -> UiDriver.texts(levelLayer)).containsAll(List.of("1", "2", "3", "4", "5", "6", "7")));
		assertFrames(levels, "frame", "frame", "frame_selected", "frame_disabled", "frame_disabled", "frame_disabled",
				"frame_disabled", "infinite_run_disabled");
		assertSame(chapter1.getStage(2), field(levels, "selectedStage"));

		// the coin counter and (after its first refresh) the fish counter show the profile's values
		assertTrue(GameHarness.onGL(() -> UiDriver.texts(levelLayer)).contains("1234"));
		String fish = String.valueOf(main.profileSave.fish.getFishCount());
		GameHarness.frames(70);
		assertTrue(GameHarness.onGL(() -> UiDriver.texts(levelLayer)).contains(fish));

		// a locked frame takes no tap; an unlocked one is selected
		SmartTextButton[] buttons = (SmartTextButton[]) field(levels, "buttons");
		UiDriver.tap(buttons[4]);
		assertSame(chapter1.getStage(2), field(levels, "selectedStage"));
		UiDriver.tap(buttons[0]);
		assertSame(chapter1.getStage(0), field(levels, "selectedStage"));
		assertFrames(levels, "frame_selected", "frame", "frame", "frame_disabled", "frame_disabled", "frame_disabled",
				"frame_disabled", "infinite_run_disabled");

		// BACK zooms out to the chapter map, whose back button returns to the main menu
		UiDriver.back();
		waitForScreen(ChooseChapterMenu.class);
		assertFalse(UiDriver.layers().contains(levelLayer));
		TestGame.tapRegion("game/textures/main_menu/main_menu_choose_chapter_chapters.atlas", "button_back");
		waitForScreen(MainMenu.class);
	}

	/** The highest unlocked slot starts selected, the endless one included, across locked gaps. */
	@Test
	void highestUnlockedStageStartsSelected() {
		Main main = TestGame.start(true);
		Chapter chapter1 = main.stages.mainChapters.get(0);
		Chapter chapter2 = main.stages.mainChapters.get(1);
		GameHarness.onGL(() -> main.profileSave.introShown = true);
		unlock(main, "chapter1stage2", "chapter1stage3", "chapter1stage4", "chapter1stage5", "chapter1stage6",
				"chapter1stage7", "chapter1stage8", "chapter2stage1", "chapter2stage4");
		ChapterChooser chooser = openChapterMap();

		ChooseLevelMenu levels = openLevelList(chooser.cellarSprite);
		assertSame(chapter1.getStage(7), field(levels, "selectedStage"));
		assertFrames(levels, "frame", "frame", "frame", "frame", "frame", "frame", "frame", "infinite_run_selected");
		UiDriver.back();
		waitForScreen(ChooseChapterMenu.class);

		levels = openLevelList(chooser.homeSprite);
		assertSame(chapter2.getStage(3), field(levels, "selectedStage"));
		assertFrames(levels, "frame", "frame_disabled", "frame_disabled", "frame_selected", "frame_disabled",
				"frame_disabled", "frame_disabled", "infinite_run_disabled");
		UiDriver.tap(((SmartTextButton[]) field(levels, "buttons"))[1]);
		assertSame(chapter2.getStage(3), field(levels, "selectedStage"));
	}

	/** The region each of the eight frames shows, by atlas region name. */
	private static void assertFrames(ChooseLevelMenu levels, String... expected) {
		TextureAtlas atlas = (TextureAtlas) field(levels, "atlas");
		SmartTextButton[] buttons = (SmartTextButton[]) field(levels, "buttons");
		for (int i = 0; i < expected.length; i++) {
			Sprite s = buttons[i].getImage().s.sprite;
			TextureAtlas.AtlasRegion r = atlas.findRegion(expected[i]);
			assertTrue(s.getTexture() == r.getTexture() && s.getRegionX() == r.getRegionX() && s.getRegionY() == r.getRegionY(),
					"frame " + (i + 1) + " does not show " + expected[i]);
		}
	}

	/** Unlocks the stages as saved profile lines "StageSave|chapterCstageS=true,..." give them. */
	private static void unlock(Main main, String... stageIds) {
		GameHarness.onGL(() -> {
			for (String id : stageIds) {
				main.profileSave.load("StageSave", new String[] { id },
						"true,false,0,false,false,false,false,false,false".split(","));
			}
		});
	}

	/** From the main menu: button_play, then the map once its zoom-in has ended. */
	private static ChapterChooser openChapterMap() {
		TestGame.waitForMainMenu();
		settledTop();
		TestGame.tapRegion(TestGame.MAIN_MENU_ATLAS, "button_play");
		waitForScreen(ChooseChapterMenu.class);
		ChapterChooser chooser = null;
		for (Widget w : GameHarness.onGL(() -> UiDriver.widgets(UiDriver.top()))) {
			if (w instanceof ChapterChooser) {
				chooser = (ChapterChooser) w;
			}
		}
		// any touch speeds the zoom-in up; a drag does so without tapping a chapter
		UiDriver.drag(270, 300, 270, 400, 5);
		for (int i = 0; i < 400 && (Integer) field(chooser, "frame") != -1; i++) {
			GameHarness.frames(1);
		}
		return chooser;
	}

	/** A tap on the chapter's part that is on screen, then the level list it opens. */
	private static ChooseLevelMenu openLevelList(ChapterChooserSprite chapter) {
		Sprite s = chapter.getJDSprite().sprite;
		float h = GameHarness.onGL(() -> (float) Gdx.graphics.getHeight());
		float low = Math.max(s.getY(), h * 0.12f);
		float high = Math.min(s.getY() + s.getHeight(), h * 0.98f);
		assertTrue(high - low > 10, "the chapter is not on screen");
		UiDriver.tapAt(s.getX() + s.getWidth() / 2, (low + high) / 2);
		return (ChooseLevelMenu) waitForScreen(ChooseLevelMenu.class);
	}

	/** Lets frames pass until the top layer belongs to a screen of the type and takes input. */
	private static Object waitForScreen(Class<?> type) {
		for (int i = 0; i < 600; i++) {
			Layer t = UiDriver.top();
			Object screen = t == null ? null : screenOf(t);
			if (type.isInstance(screen) && GameHarness.onGL(() -> !UiDriver.widgets(t).isEmpty())) {
				settledTop();
				return screen;
			}
			GameHarness.frames(1);
		}
		throw new AssertionError(type.getSimpleName() + " never came on top");
	}

	/** The top layer once its animation has ended and it takes input. */
	private static Layer settledTop() {
		for (int i = 0; i < 600; i++) {
			Layer t = UiDriver.top();
			if (t != null && GameHarness.onGL(() -> (Boolean) field(t, "clickable") && !(Boolean) field(t, "animation"))) {
				return t;
			}
			GameHarness.frames(1);
		}
		throw new AssertionError("the top layer never settled");
	}

	/** The screen (UIGame) that draws the layer, or null. */
	private static Object screenOf(Layer layer) {
		Object render = field(layer, "preWidgetRender");
		return render == null ? null : field(render, "this$0");
	}

	private static Object field(Object o, String name) {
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
