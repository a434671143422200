package pl.evvinex.catintospace;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import pl.evvinex.GameHarness;
import pl.evvinex.UIEngine.UiDriver;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.catintospace.menu.uielements.BankFrame;
import pl.evvinex.catintospace.menu.uielements.BigBankFrame;

/**
 * Job 23, coins: BankFrame (level list) and BigBankFrame (cat shop) show the coins and open "More
 * moneyyy!"; a cat too dear opens "You can't afford this!"; each "Show ad" that is watched and
 * confirmed adds 150 coins, saved and shown.
 */
class CoinsJobTest {

	private static final String CATS_ATLAS = "game/textures/main_menu/main_menu_cats1.atlas";
	private static final String SHOP_ATLAS = "game/textures/main_menu/main_menu_cat_shop1.atlas";
	private static final String REWARD = "You have got bonus 150 money!";

	@Test
	void bankFramesAndNotEnoughMoneyGiveCoinsByAd() {
		Main main = TestGame.start(true);
		// A new profile starts with no coins.
		assertEquals(0, coins(main));
		GameHarness.onGL(() -> main.profileSave.introShown = true);
		TestGame.openLevelList(0);

		BankFrame bank = UiDriver.find(BankFrame.class);
		assertEquals("0", shown(bank));
		UiDriver.tap(bank);
		UiDriver.waitForText("More moneyyy!", 60);
		UiDriver.findText("Close");
		watchAdAndOk(TestGame.LEVEL_ATLAS, "letsgo");
		assertEquals(150, coins(main));
		assertEquals("150", shown(bank));

		// saved: the next start reads 150; the cat shop shows it in its BigBankFrame
		Main again = TestGame.start(false);
		assertEquals(150, coins(again));
		TestGame.waitClickable();
		TestGame.tapRegion(TestGame.MAIN_MENU_ATLAS, "button_catracters");
		TestGame.waitForRegion(CATS_ATLAS, "button_catdoption_center", 900);
		TestGame.waitClickable();
		TestGame.tapRegion(CATS_ATLAS, "button_catdoption_center");
		TestGame.waitForRegion(SHOP_ATLAS, "button_purchase", 900);
		TestGame.waitClickable();

		BigBankFrame bigBank = UiDriver.find(BigBankFrame.class);
		// The big frame puts "BANK: " before the amount; the small one shows the bare number.
		assertEquals("BANK: 150", shown(bigBank));
		UiDriver.tap(bigBank);
		UiDriver.waitForText("More moneyyy!", 60);
		watchAdAndOk(SHOP_ATLAS, "button_purchase");
		assertEquals(300, coins(again));
		assertEquals("BANK: 300", shown(bigBank));

		// the preselected first cat costs 500: not enough money, and the same offer
		TestGame.tapRegion(SHOP_ATLAS, "button_purchase");
		UiDriver.waitForText("You can't afford this!", 60);
		UiDriver.findText("Close");
		watchAdAndOk(SHOP_ATLAS, "button_purchase");
		assertEquals(450, coins(again));
		assertEquals("BANK: 450", shown(bigBank));
	}

	/** "Show ad", the stand-in's ad is watched, "OK", and the screen under the offer is back. */
	private static void watchAdAndOk(String atlas, String region) {
		TestGame.waitClickable();
		UiDriver.tap(GameHarness.onGL(() -> UiDriver.findText("Show ad")));
		UiDriver.waitForText(REWARD, 60);
		TestGame.waitClickable();
		UiDriver.tap(GameHarness.onGL(() -> UiDriver.findText("OK")));
		// The region under the offer showing again marks the offer as closed.
		TestGame.waitForRegion(atlas, region, 300);
		TestGame.waitClickable();
	}

	private static int coins(Main main) {
		return GameHarness.onGL(() -> main.profileSave.safeVariables.coins.get());
	}

	/** The text of the frame's money view. */
	private static String shown(Widget frame) {
		return GameHarness.onGL(() -> UiDriver.text((Widget) UiDriver.read(frame, "stf")));
	}
}
