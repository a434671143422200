package pl.evvinex.catintospace.menu;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;


import org.junit.jupiter.api.Test;

import com.badlogic.gdx.graphics.g2d.Sprite;

import pl.evvinex.GameHarness;
import pl.evvinex.UIEngine.Layer;
import pl.evvinex.UIEngine.UiDriver;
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
		// the intro video of the first play is IntroVideoJobTest's job
		GameHarness.onGL(() -> main.profileSave.introShown = true);
		ChapterChooser chooser = openChapterMap();
		// Kept so later steps can check that grey taps and the return from the level list leave
		// this very layer on top.
		Layer mapLayer = UiDriver.top();

		// a new profile: only the cellar is in colour, glows and takes taps
		assertArrayEquals(new ChapterChooserSprite[] { chooser.cellarSprite }, (Object[]) UiDriver.read(chooser, "clickableSprites"));
		assertSame(chooser.cellarSprite, chooser.getGlowSprite());
		assertArrayEquals(new ChapterChooserSprite[] { chooser.homeSprite, chooser.roofSprite, chooser.treesSprite,
				chooser.leavesSprite, chooser.skySprite, chooser.spaceSprite }, (Object[]) UiDriver.read(chooser, "graySprites"));

		// once the zoom-in has ended, a drag pans the map (it starts at its bottom edge, so down)
		float y0 = spriteOf(chooser.cellarSprite).getY();
		// A 100-pixel drag in 5 steps; the cellar has to move by more than 50 for the pan to
		// count.
		UiDriver.drag(270, 400, 270, 300, 5);
		assertTrue(spriteOf(chooser.cellarSprite).getY() < y0 - 50, "the drag did not pan the map");

		// a tap on the grey home opens nothing
		TestGame.tapChapter(chooser.homeSprite);
		// Ten frames give a tap time to open something, so an unchanged top layer means nothing
		// opened.
		GameHarness.frames(10);
		assertSame(mapLayer, UiDriver.top());

		// a tap on the cellar opens chapter 1's level list
		TestGame.tapChapter(chooser.cellarSprite);
		ChooseLevelMenu levels = (ChooseLevelMenu) TestGame.waitForScreen(ChooseLevelMenu.class);
		// Chapter index 0 is the cellar's chapter.
		assertSame(main.stages.mainChapters.get(0), UiDriver.read(levels, "currentChapter"));

		// button_back zooms back out to the map, and BACK there returns to the main menu
		UiDriver.tap(GameHarness.onGL(() -> UiDriver.findRegion("game/textures/main_menu/main_menu_choose_level.atlas", "button_back")));
		TestGame.waitForScreen(ChooseChapterMenu.class);
		assertSame(mapLayer, UiDriver.top());
		UiDriver.back();
		TestGame.waitForScreen(MainMenu.class);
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
		TestGame.unlock(main, "chapter3stage1", "chapter4stage2", "chapter4stage8");
		ChapterChooser chooser = openChapterMap();
		assertArrayEquals(new ChapterChooserSprite[] { chooser.cellarSprite, chooser.homeSprite, chooser.roofSprite },
				(Object[]) UiDriver.read(chooser, "clickableSprites"));
		assertSame(chooser.roofSprite, chooser.getGlowSprite());
		assertEquals(4, ((Object[]) UiDriver.read(chooser, "graySprites")).length);

		// the locked chapter 2 below the last unlocked one is in colour and opens (with no stage to play)
		TestGame.tapChapter(chooser.homeSprite);
		ChooseLevelMenu levels = (ChooseLevelMenu) TestGame.waitForScreen(ChooseLevelMenu.class);
		assertSame(main.stages.mainChapters.get(1), UiDriver.read(levels, "currentChapter"));
		// No stage of chapter 2 is unlocked, so none starts selected.
		assertNull(UiDriver.read(levels, "selectedStage"));
		UiDriver.back();
		TestGame.waitForScreen(ChooseChapterMenu.class);
		// Here the map's own back button, not BACK, returns to the main menu.
		TestGame.tapRegion(CHAPTERS_ATLAS, "button_back");
		TestGame.waitForScreen(MainMenu.class);

		// space's stage 1 unlocks all seven
		TestGame.unlock(main, "chapter7stage1");
		ChapterChooser all = openChapterMap();
		assertEquals(7, ((Object[]) UiDriver.read(all, "clickableSprites")).length);
		assertEquals(0, ((Object[]) UiDriver.read(all, "graySprites")).length);
		assertSame(all.spaceSprite, all.getGlowSprite());
	}

	/** {@link TestGame#openChapterMap}, whose zoom-in must have ended. */
	private static ChapterChooser openChapterMap() {
		ChapterChooser chooser = TestGame.openChapterMap();
		// The field frame at -1 is what this test takes as the end of the zoom-in.
		assertEquals(-1, UiDriver.read(chooser, "frame"));
		return chooser;
	}

	private static Sprite spriteOf(ChapterChooserSprite chapter) {
		return chapter.getJDSprite().sprite;
	}
}
