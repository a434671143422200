package pl.evvinex.catintospace;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import pl.evvinex.GameHarness;
import pl.evvinex.UIEngine.Layer;
import pl.evvinex.UIEngine.UiDriver;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.catintospace.menu.uielements.UpgradeMenuItem;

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
			main.profileSave.safeVariables.coins.set(6000);
			upgrades.upgradeSlowerFade.setLevel(4);
		});

		settle();
		TestGame.tapRegion(TestGame.MAIN_MENU_ATLAS, "button_upgrades");
		UiDriver.waitForText("Higher jumps", 600);
		settle();
		for (String name : new String[] { "Higher jumps", "Less enemies", "Longer powerups", "More point-pets",
				"More powerups" }) {
			assertArrayEquals(new String[] { "BUY: 1000", "lvl 0" }, tile(name), name);
		}
		assertArrayEquals(new String[] { "BUY: 5000", "lvl 4" }, tile("Slower fade"));

		buy("Higher jumps");
		assertArrayEquals(new String[] { "BUY: 2000", "lvl 1" }, tile("Higher jumps"));
		assertEquals(1, upgrades.upgradeHigherJump.getCurrentLevel());
		assertEquals(5000, (int) GameHarness.onGL(() -> main.profileSave.safeVariables.coins.get()));

		buy("Slower fade");
		assertArrayEquals(new String[] { "MAX LEVEL", "lvl 5" }, tile("Slower fade"));
		assertEquals(0, (int) GameHarness.onGL(() -> main.profileSave.safeVariables.coins.get()));
		List<String> saved = Arrays.asList(GameHarness.onGL(() -> main.profileSave.profile.load()));
		assertTrue(saved.containsAll(Arrays.asList("upgradeHigherJump=1", "upgradeSlowerFade=5", "safevariable|coins=0")),
				saved.toString());

		// at level 5 a tap offers nothing, even with coins enough
		GameHarness.onGL(() -> main.profileSave.safeVariables.coins.set(10000));
		UiDriver.tap(UiDriver.findText("Slower fade"));
		GameHarness.frames(30);
		assertFalse(GameHarness.onGL(() -> UiDriver.texts(UiDriver.top())).contains("Confirm payment:"));
		assertEquals(5, upgrades.upgradeSlowerFade.getCurrentLevel());

		// 1999 coins do not buy the 2000 level
		GameHarness.onGL(() -> main.profileSave.safeVariables.coins.set(1999));
		UiDriver.tap(UiDriver.findText("Higher jumps"));
		UiDriver.waitForText("You can't afford this!", 300);
		settle();
		assertEquals(1, upgrades.upgradeHigherJump.getCurrentLevel());
		assertEquals(1999, (int) GameHarness.onGL(() -> main.profileSave.safeVariables.coins.get()));

		UiDriver.back();
		UiDriver.waitForText("Higher jumps", 300);
		settle();
		UiDriver.back();
		TestGame.waitForMainMenu();
	}

	/** Taps the tile, then YES in the "Confirm payment:" dialog, and waits for the store again. */
	private static void buy(String name) {
		UiDriver.tap(UiDriver.findText(name));
		UiDriver.waitForText("Confirm payment:", 300);
		settle();
		UiDriver.tap(UiDriver.findText("YES"));
		UiDriver.waitForText(name, 300);
		settle();
	}

	/** The button text and level text of the store tile with this name, as the tile shows them. */
	private static String[] tile(String name) {
		return GameHarness.onGL(() -> {
			for (Widget w : UiDriver.widgets(UiDriver.top())) {
				if (w instanceof UpgradeMenuItem && name.equals(UiDriver.text((Widget) field(w, "powerupDescText")))) {
					return new String[] { UiDriver.text((Widget) field(w, "powerupText")),
							UiDriver.text((Widget) field(w, "powerupLevelText")) };
				}
			}
			throw new AssertionError("no tile " + name + " on the top layer");
		});
	}

	/** Lets frames pass until the top layer has finished its animation and takes input. */
	private static void settle() {
		for (int i = 0; i < 600; i++) {
			boolean ready = GameHarness.onGL(() -> {
				Layer top = UiDriver.top();
				return (Boolean) field(top, "clickable") && !(Boolean) field(top, "animation");
			});
			if (ready) {
				GameHarness.frames(2);
				return;
			}
			GameHarness.frames(1);
		}
		throw new AssertionError("the top layer never took input");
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
