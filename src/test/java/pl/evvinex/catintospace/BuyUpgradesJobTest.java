package pl.evvinex.catintospace;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import pl.evvinex.GameHarness;
import pl.evvinex.UIEngine.UiDriver;

/**
 * Job 21, buy upgrades: main menu → button_upgrades → the store lists the six upgrades with level
 * and next price; buying asks, takes the coins, raises the level and saves; too few coins open
 * NotEnoughMoneyDialog; at level 5 nothing more is sold; BACK returns to the main menu.
 */
class BuyUpgradesJobTest {

	@Test
	void storeSellsLevelsForCoinsUpToLevelFive() {
		Main main = TestGame.start(true);
		Upgrades upgrades = main.profileSave.upgrades;
		GameHarness.onGL(() -> {
			// 6000 covers exactly 1000 for Higher jumps plus 5000 for Slower fade, so both
			// purchases leave 0.
			main.profileSave.safeVariables.coins.set(6000);
			// One level below the maximum of 5.
			upgrades.upgradeSlowerFade.setLevel(4);
		});

		TestGame.settle();
		TestGame.tapRegion(TestGame.MAIN_MENU_ATLAS, "button_upgrades");
		UiDriver.waitForText("Higher jumps", 600);
		TestGame.settle();
		for (String name : new String[] { "Higher jumps", "Less enemies", "Longer powerups", "More point-pets",
				"More powerups" }) {
			// Prices follow the level: level 0 costs 1000, level 1 costs 2000, and level 4 costs
			// 5000.
			assertArrayEquals(new String[] { "BUY: 1000", "lvl 0" }, TestGame.upgradeTile(name), name);
		}
		assertArrayEquals(new String[] { "BUY: 5000", "lvl 4" }, TestGame.upgradeTile("Slower fade"));

		buy("Higher jumps");
		assertArrayEquals(new String[] { "BUY: 2000", "lvl 1" }, TestGame.upgradeTile("Higher jumps"));
		assertEquals(1, upgrades.upgradeHigherJump.getCurrentLevel());
		// 6000 - 1000 = 5000.
		assertEquals(5000, (int) GameHarness.onGL(() -> main.profileSave.safeVariables.coins.get()));

		buy("Slower fade");
		assertArrayEquals(new String[] { "MAX LEVEL", "lvl 5" }, TestGame.upgradeTile("Slower fade"));
		// 5000 - 5000 = 0.
		assertEquals(0, (int) GameHarness.onGL(() -> main.profileSave.safeVariables.coins.get()));
		// The saved profile holds key=value lines; the coins are stored under safevariable|coins.
		List<String> saved = Arrays.asList(GameHarness.onGL(() -> main.profileSave.profile.load()));
		assertTrue(saved.containsAll(Arrays.asList("upgradeHigherJump=1", "upgradeSlowerFade=5", "safevariable|coins=0")),
				saved.toString());

		// at level 5 a tap offers nothing, even with coins enough
		GameHarness.onGL(() -> main.profileSave.safeVariables.coins.set(10000));
		UiDriver.tap(UiDriver.findText("Slower fade"));
		// No dialog is expected, so a fixed 30 frames pass before the check.
		GameHarness.frames(30);
		assertFalse(GameHarness.onGL(() -> UiDriver.texts(UiDriver.top())).contains("Confirm payment:"));
		assertEquals(5, upgrades.upgradeSlowerFade.getCurrentLevel());

		// 1999 coins do not buy the 2000 level
		GameHarness.onGL(() -> main.profileSave.safeVariables.coins.set(1999));
		UiDriver.tap(UiDriver.findText("Higher jumps"));
		UiDriver.waitForText("You can't afford this!", 300);
		TestGame.settle();
		assertEquals(1, upgrades.upgradeHigherJump.getCurrentLevel());
		assertEquals(1999, (int) GameHarness.onGL(() -> main.profileSave.safeVariables.coins.get()));

		// The first BACK closes the dialog, and the second leaves the store.
		UiDriver.back();
		UiDriver.waitForText("Higher jumps", 300);
		TestGame.settle();
		UiDriver.back();
		TestGame.waitForMainMenu();
	}

	/** Taps the tile, then YES in the "Confirm payment:" dialog, and waits for the store again. */
	private static void buy(String name) {
		UiDriver.tap(UiDriver.findText(name));
		UiDriver.waitForText("Confirm payment:", 300);
		TestGame.settle();
		UiDriver.tap(UiDriver.findText("YES"));
		UiDriver.waitForText(name, 300);
		TestGame.settle();
	}
}
