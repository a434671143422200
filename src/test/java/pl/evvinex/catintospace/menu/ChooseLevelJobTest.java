package pl.evvinex.catintospace.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import pl.evvinex.GameHarness;
import pl.evvinex.UIEngine.Layer;
import pl.evvinex.UIEngine.UiDriver;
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
		// Stages 2 and 3 on top of stage 1 unlock frames 1 to 3; the rest stay locked.
		TestGame.unlock(main, "chapter1stage2", "chapter1stage3");
		ChapterChooser chooser = TestGame.openChapterMap();
		ChooseLevelMenu levels = openLevelList(chooser.cellarSprite);
		Layer levelLayer = UiDriver.top();

		assertTrue(GameHarness.onGL(() -> UiDriver.texts(levelLayer)).containsAll(List.of("1", "2", "3", "4", "5", "6", "7")));
		// Eight frames: the seven stages, then the endless slot, which stays disabled until stage
		// 8 is unlocked.
		assertFrames(levels, "frame", "frame", "frame_selected", "frame_disabled", "frame_disabled", "frame_disabled",
				"frame_disabled", "infinite_run_disabled");
		// getStage is 0-based: getStage(2) is the stage shown as "3".
		assertSame(chapter1.getStage(2), UiDriver.read(levels, "selectedStage"));

		// the coin counter and (after its first refresh) the fish counter show the profile's values
		assertTrue(GameHarness.onGL(() -> UiDriver.texts(levelLayer)).contains("1234"));
		String fish = String.valueOf(main.profileSave.fish.getFishCount());
		// The fish counter is not set at once; 70 frames are taken as enough for its first
		// refresh.
		GameHarness.frames(70);
		assertTrue(GameHarness.onGL(() -> UiDriver.texts(levelLayer)).contains(fish));

		// a locked frame takes no tap; an unlocked one is selected
		SmartTextButton[] buttons = (SmartTextButton[]) UiDriver.read(levels, "buttons");
		// buttons[4] is stage 5, locked, so the selection stays on index 2.
		UiDriver.tap(buttons[4]);
		assertSame(chapter1.getStage(2), UiDriver.read(levels, "selectedStage"));
		UiDriver.tap(buttons[0]);
		assertSame(chapter1.getStage(0), UiDriver.read(levels, "selectedStage"));
		// Only one frame is selected at a time: frame 3 goes back to plain frame.
		assertFrames(levels, "frame_selected", "frame", "frame", "frame_disabled", "frame_disabled", "frame_disabled",
				"frame_disabled", "infinite_run_disabled");

		// BACK zooms out to the chapter map, whose back button returns to the main menu
		UiDriver.back();
		TestGame.waitForScreen(ChooseChapterMenu.class);
		// The level layer is removed, not just covered by the map.
		assertFalse(UiDriver.layers().contains(levelLayer));
		TestGame.tapRegion("game/textures/main_menu/main_menu_choose_chapter_chapters.atlas", "button_back");
		TestGame.waitForScreen(MainMenu.class);
	}

	/** The highest unlocked slot starts selected, the endless one included, across locked gaps. */
	@Test
	void highestUnlockedStageStartsSelected() {
		Main main = TestGame.start(true);
		Chapter chapter1 = main.stages.mainChapters.get(0);
		Chapter chapter2 = main.stages.mainChapters.get(1);
		GameHarness.onGL(() -> main.profileSave.introShown = true);
		// All eight stages of chapter 1 unlock its endless slot, index 7; chapter 2 has stages 1
		// and 4 with a locked gap between.
		TestGame.unlock(main, "chapter1stage2", "chapter1stage3", "chapter1stage4", "chapter1stage5", "chapter1stage6",
				"chapter1stage7", "chapter1stage8", "chapter2stage1", "chapter2stage4");
		ChapterChooser chooser = TestGame.openChapterMap();

		ChooseLevelMenu levels = openLevelList(chooser.cellarSprite);
		assertSame(chapter1.getStage(7), UiDriver.read(levels, "selectedStage"));
		assertFrames(levels, "frame", "frame", "frame", "frame", "frame", "frame", "frame", "infinite_run_selected");
		UiDriver.back();
		TestGame.waitForScreen(ChooseChapterMenu.class);

		levels = openLevelList(chooser.homeSprite);
		assertSame(chapter2.getStage(3), UiDriver.read(levels, "selectedStage"));
		assertFrames(levels, "frame", "frame_disabled", "frame_disabled", "frame_selected", "frame_disabled",
				"frame_disabled", "frame_disabled", "infinite_run_disabled");
		// Chapter 2's frame 2 is locked, so the tap leaves stage index 3 selected.
		UiDriver.tap(((SmartTextButton[]) UiDriver.read(levels, "buttons"))[1]);
		assertSame(chapter2.getStage(3), UiDriver.read(levels, "selectedStage"));
	}

	/** The region each of the eight frames shows, by atlas region name. */
	private static void assertFrames(ChooseLevelMenu levels, String... expected) {
		TextureAtlas atlas = (TextureAtlas) UiDriver.read(levels, "atlas");
		SmartTextButton[] buttons = (SmartTextButton[]) UiDriver.read(levels, "buttons");
		// Only the first expected.length frames are checked.
		for (int i = 0; i < expected.length; i++) {
			Sprite s = buttons[i].getImage().s.sprite;
			TextureAtlas.AtlasRegion r = atlas.findRegion(expected[i]);
			// Matched by texture and region origin, not by object identity.
			assertTrue(s.getTexture() == r.getTexture() && s.getRegionX() == r.getRegionX() && s.getRegionY() == r.getRegionY(),
					"frame " + (i + 1) + " does not show " + expected[i]);
		}
	}

	/** A tap on the chapter's part that is on screen, then the level list it opens. */
	private static ChooseLevelMenu openLevelList(ChapterChooserSprite chapter) {
		TestGame.tapChapter(chapter);
		return (ChooseLevelMenu) TestGame.waitForScreen(ChooseLevelMenu.class);
	}
}
