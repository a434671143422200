package pl.evvinex.catintospace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.graphics.glutils.FileTextureData;

import pl.evvinex.GameHarness;
import pl.evvinex.UIEngine.UiDriver;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.UIEngine.primitives.JDSprite;
import pl.evvinex.UIEngineElements.Button;
import pl.evvinex.catintospace.catstage.CatStageView;
import pl.evvinex.catintospace.menu.uielements.StarMenuItem;
import pl.evvinex.catintospace.physics.PCircle;
import pl.evvinex.catintospace.stages.Stage;

/**
 * Job 19: claiming the endless stage's star rewards on the star tiles.
 */
class EndlessStarRewardsTest {

	private static final String TAKEN = "game/shared/seperate_textures/reward_taken.png";
	private static final String LOCKED = "game/shared/seperate_textures/reward_locked.png";

	// Job 19: an earned, untaken star reads CLAIM; a tap pays 200, marks it taken, saves and says
	// "Bonus coins!"; a second tap, a taken or a locked star pays nothing; taken shows reward_taken.
	@Test
	void claimAStarInThePreGameDialog() {
		// as saved: star 1 earned, star 2 earned and taken, star 3 not earned
		freshGame(0, "true,false,350,true,false,true,true,false,false");
		TestGame.openLevelList(0);
		openPreGame();
		List<StarMenuItem> tiles = tiles();
		// The earned, untaken star 1 reads CLAIM; star 2 is taken and star 3 is locked.
		assertEquals(Arrays.asList("CLAIM", "REWARD"), texts(tiles.get(0)));
		assertEquals(TAKEN, frameTexture(tiles.get(1)));
		assertEquals(LOCKED, frameTexture(tiles.get(2)));
		assertEquals(Arrays.asList("Get 500 points ", " in one game"), texts(tiles.get(2)));

		claim(tiles.get(0), 200);
		assertEquals(200, coins());
		assertEquals("200", TestGame.saved("safevariable|coins="));
		// The claim sets star 1's taken flag, the fifth field.
		assertEquals("true,false,350,true,true,true,true,false,false", TestGame.saved("StageSave|chapter1stage8="));
		assertEquals(TAKEN, frameTexture(tiles.get(0)));
		// Tapping each frame again (taken, taken, locked) opens no dialog, so the pre-game dialog
		// stays on top.
		for (StarMenuItem tile : tiles) {
			UiDriver.tap(frame(tile));
			assertTrue(UiDriver.topTexts().contains("Infinity mode"), UiDriver.topTexts().toString());
		}
		assertEquals(200, coins());

		// opened again, the claimed star shows reward_taken and still pays nothing
		UiDriver.tapText("Back");
		GameHarness.waitUntil(() -> !UiDriver.topTexts().contains("Infinity mode"), 300);
		TestGame.waitClickable();
		openPreGame();
		StarMenuItem first = tiles().get(0);
		assertEquals(TAKEN, frameTexture(first));
		assertFalse(texts(first).contains("CLAIM"));
		UiDriver.tap(frame(first));
		assertTrue(UiDriver.topTexts().contains("Infinity mode"), UiDriver.topTexts().toString());
		assertEquals(200, coins());
	}

	// Job 19: chapter 7 pays 400, 800 and 1600, each once, on the tiles of the pre-game dialog, the
	// endless pause layer and the endless dead layer.
	@Test
	void chapterSevenPaysMoreOnEveryLayer() {
		// Chapter index 6 saves as chapter7: all three stars earned, none taken, best score 0.
		freshGame(6, "true,false,0,true,false,true,false,true,false");
		TestGame.openLevelList(6);
		openPreGame();
		claim(tiles().get(0), 400);

		UiDriver.tapText("Start");
		UiDriver.waitForText("You are offline", 900);
		TestGame.waitClickable();
		UiDriver.tapText("Ignore");
		CatStageView view = TestGame.waitForStage();
		// Back during the run opens the pause layer, whose tiles show the same star state.
		UiDriver.back();
		UiDriver.waitForText("Pause", 900);
		TestGame.waitClickable();
		List<StarMenuItem> tiles = tiles();
		assertEquals(TAKEN, frameTexture(tiles.get(0)));
		claim(tiles.get(1), 800);
		// A second tap on the claimed tile pays nothing and leaves Pause on top.
		UiDriver.tap(frame(tiles.get(1)));
		assertTrue(UiDriver.topTexts().contains("Pause"), UiDriver.topTexts().toString());
		UiDriver.tapText("Resume");
		GameHarness.waitUntil(() -> GameHarness.onGL(() -> UiDriver.top() == view.layer), 300);

		// a run of 2 points (held at y 17.5, then the fall) opens the dead layer
		for (int i = 0, stable = 0; stable < 30 && i < 900; i++) {
			int now = GameHarness.onGL(() -> {
				PCircle c = view.getCat().getPhysicCircle();
				c.active = false;
				c.pos.y = 17.5f;
				c.velocity.y = 0;
				return view.getPoints();
			});
			stable = now == 2 ? stable + 1 : 0;
			GameHarness.frames(1);
		}
		UiDriver.waitForText("Your score: 2", 3000);
		TestGame.waitClickable();
		tiles = tiles();
		assertEquals(TAKEN, frameTexture(tiles.get(0)));
		assertEquals(TAKEN, frameTexture(tiles.get(1)));
		claim(tiles.get(2), 1600);
		UiDriver.tap(frame(tiles.get(2)));
		assertTrue(UiDriver.topTexts().contains("Your score: 2"), UiDriver.topTexts().toString());
		// 400 + 800 + 2 + 1600 = 2802: three claims plus the run's 2 points.
		assertEquals(400 + 800 + 2 + 1600, coins());
		// Every earned/taken pair is now true,true, and 2 replaces the saved best of 0.
		assertEquals("true,false,2,true,true,true,true,true,true", TestGame.saved("StageSave|chapter7stage8="));
	}

	// Job 19: a chapter 2 run past 100 points earns star 1 but pays only the points; the star's 200
	// come once, with the claim on the dead layer.
	@Test
	void anEarnedStarPaysOnlyWhenClaimed() {
		// Chapter index 1, key chapter2stage8, with no star earned yet.
		freshGame(1, "true,false,0,false,false,false,false,false,false");
		TestGame.openLevelList(1);
		openPreGame();
		UiDriver.tapText("Start");
		UiDriver.waitForText("You are offline", 900);
		TestGame.waitClickable();
		UiDriver.tapText("Ignore");
		TestGame.fallFrom(TestGame.waitForStage(), 101);
		// The 101-point run earns star 1 but pays only its 101 points.
		assertEquals(101, coins());
		claim(tiles().get(0), 200);
		assertEquals(101 + 200, coins());
		assertEquals("true,false,101,true,true,false,false,false,false", TestGame.saved("StageSave|chapter2stage8="));
	}

	// ------------------------------------------------------------------ helpers

	/**
	 * A new player's start (intro already seen) whose saved profile has the chapter's stage 1 and
	 * its endless stage with the given saved line; the profile is saved.
	 */
	private static void freshGame(int chapter, String endlessLine) {
		TestGame.startPrepared(m -> {
			m.stages.mainChapters.get(chapter).getStage(0).setUnlocked(true);
			Stage endless = m.stages.mainChapters.get(chapter).getStage(7);
			// Loads the line under the stage's own id, as a saved profile would, so the stage
			// starts in that state.
			endless.load("StageSave", new String[] { endless.getStageId() }, endlessLine.split(","));
		});
	}

	private static int coins() {
		return GameHarness.onGL(() -> TestGame.game().profileSave.safeVariables.coins.get());
	}

	/** Taps the tile's frame, checks the bonus dialog and its amount, and closes it with OK. */
	private static void claim(StarMenuItem tile, int amount) {
		UiDriver.tap(frame(tile));
		UiDriver.waitForText("Bonus coins!", 900);
		TestGame.waitClickable();
		assertTrue(UiDriver.topTexts().contains("You got: " + amount + " coins!"), UiDriver.topTexts().toString());
		UiDriver.tapText("OK");
		GameHarness.waitUntil(() -> !UiDriver.topTexts().contains("Bonus coins!"), 300);
		TestGame.waitClickable();
	}

	private static void openPreGame() {
		TestGame.tapRegion(TestGame.LEVEL_ATLAS, "letsgo");
		UiDriver.waitForText("Infinity mode", 900);
		TestGame.waitClickable();
	}

	/** The top layer's star tiles, in their order 1, 2, 3. */
	private static List<StarMenuItem> tiles() {
		return UiDriver.widgetsOf(StarMenuItem.class);
	}

	private static Button frame(StarMenuItem tile) {
		return (Button) UiDriver.read(tile, "frameImage");
	}

	private static String frameTexture(StarMenuItem tile) {
		// The path comes from the texture's file data, so it names the image file the frame shows.
		return GameHarness.onGL(() -> ((FileTextureData) ((JDSprite) UiDriver.read(frame(tile), "jdSprite")).sprite
				.getTexture().getTextureData()).getFileHandle().path());
	}

	private static List<String> texts(StarMenuItem tile) {
		return Arrays.asList(UiDriver.text((Widget) UiDriver.read(tile, "powerupText")),
				UiDriver.text((Widget) UiDriver.read(tile, "powerupDescText")));
	}
}
