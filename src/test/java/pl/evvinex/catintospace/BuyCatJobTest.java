package pl.evvinex.catintospace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import pl.evvinex.GameHarness;
import pl.evvinex.UIEngine.UiDriver;
import pl.evvinex.catintospace.cat.PlayerCat;
import pl.evvinex.catintospace.menu.uielements.ChooseCatFrame;

/**
 * Job 20, buy a cat: main menu button_catracters, then button_catdoption_center, opens the shop;
 * the purchase takes the price only when the coins reach it, adds a PlayerCat "Cat" and saves it,
 * so the next start loads it after the two special cats.
 */
class BuyCatJobTest {

	private static final String CATS_ATLAS = "game/textures/main_menu/main_menu_cats1.atlas";
	private static final String SHOP_ATLAS = "game/textures/main_menu/main_menu_cat_shop1.atlas";
	private static final String ICONS_ATLAS = "game/shared/cats/all_cats_icons/cat_icons.atlas";
	/** Catalogue indices in the shop grid's order. */
	private static final int[] SHOP_ORDER = { 0, 9, 1, 5, 2, 6, 3, 7, 4, 8 };

	@Test
	void buyingTakesThePriceOnlyWhenCoinsReachItAndTheCatIsSavedAndLoaded() {
		Main main = TestGame.start(true);
		TestGame.waitClickable();
		TestGame.tapRegion(TestGame.MAIN_MENU_ATLAS, "button_catracters");
		TestGame.waitForRegion(CATS_ATLAS, "button_catdoption_center", 600);
		TestGame.waitClickable();
		TestGame.tapRegion(CATS_ATLAS, "button_catdoption_center");
		TestGame.waitForRegion(SHOP_ATLAS, "button_purchase", 600);
		TestGame.waitClickable();

		// the ten cats in the shop's order, the first one selected with its price, and the bank
		List<ChooseCatFrame> frames = UiDriver.widgetsOf(ChooseCatFrame.class);
		assertEquals(10, frames.size());
		for (int i = 0; i < SHOP_ORDER.length; i++) {
			int id = main.cats.cats.get(SHOP_ORDER[i]).getId();
			// A frame is identified by its icon region, "cat_icons" followed by the cat's id. The
			// grid is checked position by position against SHOP_ORDER.
			assertSame(frames.get(i), GameHarness.onGL(() -> UiDriver.findRegion(ICONS_ATLAS, "cat_icons" + id)));
		}
		List<String> texts = GameHarness.onGL(() -> UiDriver.texts(UiDriver.top()));
		// The first catalogue cat is selected on opening, so its price is shown.
		assertTrue(texts.contains(String.valueOf(main.cats.cats.get(0).getShopCost())), texts.toString());
		assertTrue(texts.contains("BANK: 0"), texts.toString());

		// the second frame is catalogue index 9; one coin short of its price opens the ad offer
		int cost = main.cats.cats.get(9).getShopCost();
		int id = main.cats.cats.get(9).getId();
		UiDriver.tap(frames.get(1));
		assertTrue(GameHarness.onGL(() -> UiDriver.texts(UiDriver.top())).contains(String.valueOf(cost)));
		// cost - 1 is the highest amount that must still be refused.
		GameHarness.onGL(() -> main.profileSave.safeVariables.coins.set(cost - 1));
		TestGame.tapRegion(SHOP_ATLAS, "button_purchase");
		UiDriver.waitForText("You can't afford this!", 300);
		// Nothing was taken, and only the two special cats are owned.
		assertEquals(cost - 1, main.profileSave.safeVariables.coins.get());
		assertEquals(2, main.playerCats.playerCats.size());
		TestGame.waitClickable();
		UiDriver.tap(GameHarness.onGL(() -> UiDriver.findText("Close")));
		TestGame.waitForRegion(SHOP_ATLAS, "button_purchase", 600);
		TestGame.waitClickable();

		// exactly the price is enough: confirm, YES, the coins go to 0 and "Cat" is added
		GameHarness.onGL(() -> main.profileSave.safeVariables.coins.set(cost));
		TestGame.tapRegion(SHOP_ATLAS, "button_purchase");
		UiDriver.waitForText("Confirm payment:", 300);
		assertTrue(GameHarness.onGL(() -> UiDriver.texts(UiDriver.top()))
				.contains("Do you really want to buy this cat for " + cost + " ?"));
		TestGame.waitClickable();
		UiDriver.tap(GameHarness.onGL(() -> UiDriver.findText("YES")));
		UiDriver.waitForText("BANK: 0", 300);
		// cost - cost leaves 0, matching "BANK: 0".
		assertEquals(0, main.profileSave.safeVariables.coins.get());
		assertEquals(3, main.playerCats.playerCats.size());
		// The bought cat is appended after the two special cats, at index 2.
		PlayerCat bought = main.playerCats.playerCats.get(2);
		assertEquals("Cat", bought.getName());
		assertEquals(id, bought.getCat().getId());
		assertFalse(bought.isSpecial());

		// BACK returns to the cat menu, whose grid now holds three cats
		TestGame.waitClickable();
		UiDriver.back();
		TestGame.waitForRegion(CATS_ATLAS, "button_catdoption_center", 600);
		// The grid counts owned cats only here, so three frames means three cats.
		assertEquals(3, UiDriver.widgetsOf(ChooseCatFrame.class).size());

		// the next start loads the saved cat by id and name, after the two special cats
		Main next = TestGame.start(false);
		List<PlayerCat> cats = next.playerCats.playerCats;
		assertEquals(3, cats.size());
		assertEquals("Tosia", cats.get(0).getName());
		assertEquals(1, cats.get(0).getCat().getId());
		assertTrue(cats.get(0).isSpecial());
		assertEquals("Félicette", cats.get(1).getName());
		assertEquals(11, cats.get(1).getCat().getId());
		assertTrue(cats.get(1).isSpecial());
		assertEquals("Cat", cats.get(2).getName());
		// The saved cat resolves to the same catalogue instance, looked up by id.
		assertSame(next.cats.getCatWithId(id), cats.get(2).getCat());
		assertFalse(cats.get(2).isSpecial());
		// Spent coins stay spent after the restart.
		assertEquals(0, next.profileSave.safeVariables.coins.get());
	}
}
