package pl.evvinex.catintospace;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.Sprite;

import pl.evvinex.GameHarness;
import pl.evvinex.UIEngine.Layer;
import pl.evvinex.UIEngine.UiDriver;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.UIEngine.primitives.JDSprite;
import pl.evvinex.catintospace.cat.GameCat;
import pl.evvinex.catintospace.catstage.CatStageView;
import pl.evvinex.catintospace.menu.uielements.ChapterChooser;
import pl.evvinex.catintospace.physics.PVector;

/**
 * Job 11, choose up to 2 upgrades for a run: level list → choose_upgrades → the "upgrades" grid.
 * Unbought tiles read "BUY IN SHOP"; a tap toggles CHOOSE/CHOSEN; a third choice is refused; the
 * back button, BACK and the choose button keep the choice, save it and show its icons; in play
 * only the chosen upgrades count (Higher jumps: max jump force 37 + 37 × 0.04 × level).
 */
class ChooseUpgradesJobTest {

	/**
	 * start(true) begins with a new profile, so every upgrade not set below stays at level 0 and
	 * its tile reads BUY IN SHOP.
	 */
	private static final String LEVEL_ATLAS = "game/textures/main_menu/main_menu_choose_level.atlas";
	private static final String UPGRADES_ATLAS = "game/textures/main_menu/main_menu_upgrades.atlas";
	private static final String ICONS = "game/textures/main_menu/upgrade_icons/";

	@Test
	void chosenUpgradesAreKeptSavedAndAloneCountInPlay() {
		Main main = TestGame.start(true);
		Upgrades upgrades = main.profileSave.upgrades;
		// Profile fields are set on the GL thread, like every other read and write of game state
		// in these tests.
		GameHarness.onGL(() -> {
			main.profileSave.introShown = true;
			upgrades.upgradeHigherJump.setLevel(3);
			upgrades.upgradeLessEnemies.setLevel(1);
			upgrades.upgradeSlowerFade.setLevel(2);
		});
		openLevelList();
		openGrid();
		assertArrayEquals(new String[] { "CHOOSE", "lvl 3" }, TestGame.upgradeTile("Higher jumps"));
		for (String name : new String[] { "Longer powerups", "More point-pets", "More powerups" }) {
			assertArrayEquals(new String[] { "BUY IN SHOP", "lvl 0" }, TestGame.upgradeTile(name), name);
		}
		tapAndClose("Longer powerups", "Powerup not bought!");

		tapTile("Higher jumps");
		tapTile("Less enemies");
		assertEquals("CHOSEN", TestGame.upgradeTile("Higher jumps")[0]);
		// With two already chosen, a third tap opens the refusal and leaves that tile at CHOOSE.
		tapAndClose("Slower fade", "You cannot choose more than 2 upgrades!");
		assertEquals("CHOOSE", TestGame.upgradeTile("Slower fade")[0]);

		// the back button keeps the choice, saves it and shows both icons in the level list
		UiDriver.tap(GameHarness.onGL(() -> UiDriver.findRegion(UPGRADES_ATLAS, "button_back")));
		waitForLevelList();
		assertSame(upgrades.upgradeHigherJump, upgrades.upgrade1);
		assertSame(upgrades.upgradeLessEnemies, upgrades.upgrade2);
		assertTrue(shows(ICONS + "higher_jump.png") && shows(ICONS + "less_enemies.png"));
		List<String> saved = Arrays.asList(GameHarness.onGL(() -> main.profileSave.profile.load()));
		// If either line is missing, the message prints the whole saved list.
		assertTrue(saved.containsAll(Arrays.asList("upgrades>upgrade1=2", "upgrades>upgrade2=0")), saved.toString());

		// reopened, the choice shows as chosen; a tap unchooses Less enemies and BACK keeps that
		openGrid();
		assertEquals("CHOSEN", TestGame.upgradeTile("Less enemies")[0]);
		tapTile("Less enemies");
		assertEquals("CHOOSE", TestGame.upgradeTile("Less enemies")[0]);
		UiDriver.back();
		waitForLevelList();
		assertSame(upgrades.upgradeHigherJump, upgrades.upgrade1);
		assertNull(upgrades.upgrade2);
		assertFalse(shows(ICONS + "less_enemies.png"));

		// in play the chosen Higher jumps level 3 gives 37 + 37 × 0.04 × 3
		assertEquals(41.44f, fullPullJumpSpeed(), 0.01f);

		// back in the level list, Higher jumps is swapped for Slower fade with the choose button:
		// bought but not chosen, Higher jumps no longer counts
		UiDriver.back();
		// Back from play leads to a layer with a Main Menu button, which returns to the level
		// list.
		UiDriver.waitForText("Main Menu", 600);
		TestGame.settle();
		UiDriver.tap(UiDriver.findText("Main Menu"));
		waitForLevelList();
		openGrid();
		// Unchooses Higher jumps first, so Slower fade ends up alone in upgrade1 and Higher jumps
		// stops counting.
		tapTile("Higher jumps");
		tapTile("Slower fade");
		UiDriver.tap(GameHarness.onGL(() -> UiDriver.findTexture("game/shared/seperate_textures/choose_button.png")));
		waitForLevelList();
		assertSame(upgrades.upgradeSlowerFade, upgrades.upgrade1);
		assertTrue(shows(ICONS + "slower_scroll.png"));
		// Higher jumps is still bought at level 3 but is not chosen, so the launch speed falls
		// back to the base 37.
		assertEquals(37f, fullPullJumpSpeed(), 0.01f);
	}

	/** Main menu → button_play → chapter chooser → chapter 1 (the cellar) → its level list. */
	private static void openLevelList() {
		TestGame.settle();
		TestGame.tapRegion(TestGame.MAIN_MENU_ATLAS, "button_play");
		ChapterChooser chooser = null;
		// Polls up to 200 times, 3 frames apart, for the ChapterChooser whose frame field reads
		// -1; the cellar tap below needs it found.
		for (int i = 0; i < 200 && chooser == null; i++) {
			chooser = GameHarness.onGL(() -> {
				for (Widget w : UiDriver.widgets(UiDriver.top())) {
					if (w instanceof ChapterChooser && (Integer) UiDriver.read(w, "frame") == -1) {
						return (ChapterChooser) w;
					}
				}
				return null;
			});
			GameHarness.frames(3);
		}
		TestGame.settle();
		Sprite cellar = ((JDSprite) UiDriver.read(chooser.cellarSprite, "jdSprite")).sprite;
		// Taps the centre of the cellar sprite, the chapter 1 tile.
		UiDriver.tapAt(cellar.getX() + cellar.getWidth() / 2, cellar.getY() + cellar.getHeight() / 2);
		waitForLevelList();
	}

	private static void waitForLevelList() {
		TestGame.waitForRegion(LEVEL_ATLAS, "choose_upgrades", 600);
		TestGame.settle();
	}

	private static void openGrid() {
		TestGame.tapRegion(LEVEL_ATLAS, "choose_upgrades");
		UiDriver.waitForText("Higher jumps", 600);
		TestGame.settle();
	}

	private static void tapTile(String name) {
		UiDriver.tap(UiDriver.findText(name));
	}

	/** Taps the tile, waits for the dialog with this text and closes it with OK. */
	private static void tapAndClose(String name, String dialogText) {
		tapTile(name);
		UiDriver.waitForText(dialogText, 300);
		TestGame.settle();
		UiDriver.tap(UiDriver.findText("OK"));
		UiDriver.waitForText(name, 300);
		TestGame.settle();
	}

	/**
	 * letsgo on the preselected stage 1, OK on the start help, then a pull past the 15% cap
	 * straight down from the cat's resting place; returns the launch speed the release gives.
	 */
	private static float fullPullJumpSpeed() {
		TestGame.tapRegion(LEVEL_ATLAS, "letsgo");
		UiDriver.waitForText("How to play: jumping", 900);
		TestGame.settle();
		UiDriver.tap(UiDriver.findText("OK"));
		GameCat cat = null;
		for (int i = 0; i < 300 && cat == null; i++) {
			cat = GameHarness.onGL(() -> {
				Layer top = UiDriver.top();
				for (Object l : (List<?>) UiDriver.read(top, "eventListeners")) {
					GameCat c = l instanceof CatStageView ? (GameCat) UiDriver.read(l, "cat") : null;
					// Waits for a cat that has collided at least once on a layer that takes input,
					// so the pull starts from the cat's resting place.
					if (c != null && (Boolean) UiDriver.read(top, "clickable") && c.getCollisions() > 0) {
						return c;
					}
				}
				return null;
			});
			GameHarness.frames(1);
		}
		// An effectively final copy, since a lambda cannot capture the reassigned cat.
		GameCat landed = cat;
		return GameHarness.onGL(() -> {
			InputProcessor input = Gdx.input.getInputProcessor();
			// Pulls a quarter of the screen height down from the centre (touch y grows downward);
			// 25% is past the 15% cap, so the speed does not depend on the window size.
			int x = Gdx.graphics.getWidth() / 2, y = Gdx.graphics.getHeight() / 2;
			input.touchDown(x, y, 0, 0);
			input.touchDragged(x, y + Gdx.graphics.getHeight() / 4, 0);
			input.touchUp(x, y + Gdx.graphics.getHeight() / 4, 0, 0);
			// Read in the same GL call as the release, before another frame can change the
			// velocity.
			PVector v = landed.getPhysicCircle().velocity;
			return (float) Math.hypot(v.x, v.y);
		});
	}

	private static boolean shows(String texturePath) {
		return GameHarness.onGL(() -> UiDriver.findTexture(texturePath) != null);
	}
}
