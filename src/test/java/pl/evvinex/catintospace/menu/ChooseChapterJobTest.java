package pl.evvinex.catintospace.menu;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;

import pl.evvinex.GameHarness;
import pl.evvinex.UIEngine.Layer;
import pl.evvinex.UIEngine.UiDriver;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.catintospace.Main;
import pl.evvinex.catintospace.TestGame;
import pl.evvinex.catintospace.menu.uielements.ChapterChooser;
import pl.evvinex.catintospace.menu.uielements.ChapterChooserSprite;

/**
 * Job 8, the chapter chooser: button_play opens the 7-chapter map; the chapters past the last
 * one whose stage 1 is unlocked are grey and take no tap; an unlocked chapter opens its level list.
 */
class ChooseChapterJobTest {

	private static final String CHAPTERS_ATLAS = "game/textures/main_menu/main_menu_choose_chapter_chapters.atlas";

	@Test
	void playOpensTheChapterMapWhereOnlyUnlockedChaptersOpen() {
		Main main = TestGame.start(true);
		// the intro video of the first play is the videos issue's job
		GameHarness.onGL(() -> main.profileSave.introShown = true);
		ChapterChooser chooser = openChapterMap();
		Layer mapLayer = UiDriver.top();

		// a new profile: only the cellar is in colour, glows and takes taps
		assertArrayEquals(new ChapterChooserSprite[] { chooser.cellarSprite }, (Object[]) field(chooser, "clickableSprites"));
		assertSame(chooser.cellarSprite, chooser.getGlowSprite());
		assertArrayEquals(new ChapterChooserSprite[] { chooser.homeSprite, chooser.roofSprite, chooser.treesSprite,
				chooser.leavesSprite, chooser.skySprite, chooser.spaceSprite }, (Object[]) field(chooser, "graySprites"));

		// once the zoom-in has ended, a drag pans the map (it starts at its bottom edge, so down)
		float y0 = spriteOf(chooser.cellarSprite).getY();
		UiDriver.drag(270, 400, 270, 300, 5);
		assertTrue(spriteOf(chooser.cellarSprite).getY() < y0 - 50, "the drag did not pan the map");

		// a tap on the grey home opens nothing
		tapChapter(chooser.homeSprite);
		GameHarness.frames(10);
		assertSame(mapLayer, UiDriver.top());

		// a tap on the cellar opens chapter 1's level list
		tapChapter(chooser.cellarSprite);
		ChooseLevelMenu levels = (ChooseLevelMenu) waitForScreen(ChooseLevelMenu.class);
		assertSame(main.stages.mainChapters.get(0), field(levels, "currentChapter"));

		// button_back zooms back out to the map, and BACK there returns to the main menu
		UiDriver.tap(GameHarness.onGL(() -> UiDriver.findRegion("game/textures/main_menu/main_menu_choose_level.atlas", "button_back")));
		waitForScreen(ChooseChapterMenu.class);
		assertSame(mapLayer, UiDriver.top());
		UiDriver.back();
		waitForScreen(MainMenu.class);
	}

	/**
	 * The number of chapters in colour is 1 + the index of the last chapter whose stage 1 is
	 * unlocked (earlier locked chapters included); other stages do not count.
	 */
	@Test
	void theLastChapterWithStageOneUnlockedDecidesTheColouredChapters() {
		Main main = TestGame.start(true);
		GameHarness.onGL(() -> main.profileSave.introShown = true);
		// chapter 3 stage 1 without chapter 2, and chapter 4 past its stage 1 only
		unlock(main, "chapter3stage1", "chapter4stage2", "chapter4stage8");
		ChapterChooser chooser = openChapterMap();
		assertArrayEquals(new ChapterChooserSprite[] { chooser.cellarSprite, chooser.homeSprite, chooser.roofSprite },
				(Object[]) field(chooser, "clickableSprites"));
		assertSame(chooser.roofSprite, chooser.getGlowSprite());
		assertEquals(4, ((Object[]) field(chooser, "graySprites")).length);

		// the locked chapter 2 below the last unlocked one is in colour and opens (with no stage to play)
		tapChapter(chooser.homeSprite);
		ChooseLevelMenu levels = (ChooseLevelMenu) waitForScreen(ChooseLevelMenu.class);
		assertSame(main.stages.mainChapters.get(1), field(levels, "currentChapter"));
		assertNull(field(levels, "selectedStage"));
		UiDriver.back();
		waitForScreen(ChooseChapterMenu.class);
		TestGame.tapRegion(CHAPTERS_ATLAS, "button_back");
		waitForScreen(MainMenu.class);

		// space's stage 1 unlocks all seven
		unlock(main, "chapter7stage1");
		ChapterChooser all = openChapterMap();
		assertEquals(7, ((Object[]) field(all, "clickableSprites")).length);
		assertEquals(0, ((Object[]) field(all, "graySprites")).length);
		assertSame(all.spaceSprite, all.getGlowSprite());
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
		assertEquals(-1, field(chooser, "frame"));
		return chooser;
	}

	/** A tap on the middle of the chapter's part that is on screen above the bottom bar. */
	private static void tapChapter(ChapterChooserSprite chapter) {
		Sprite s = spriteOf(chapter);
		float h = GameHarness.onGL(() -> (float) Gdx.graphics.getHeight());
		float low = Math.max(s.getY(), h * 0.12f);
		float high = Math.min(s.getY() + s.getHeight(), h * 0.98f);
		assertTrue(high - low > 10, "the chapter is not on screen");
		UiDriver.tapAt(s.getX() + s.getWidth() / 2, (low + high) / 2);
	}

	private static Sprite spriteOf(ChapterChooserSprite chapter) {
		return chapter.getJDSprite().sprite;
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
