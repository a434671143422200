package pl.evvinex.catintospace;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.graphics.g2d.Sprite;

import pl.evvinex.GameHarness;
import pl.evvinex.UIEngine.UiDriver;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.catintospace.menu.uielements.BankFrame;
import pl.evvinex.catintospace.menu.uielements.BigBankFrame;
import pl.evvinex.catintospace.menu.uielements.ChapterChooser;
import pl.evvinex.catintospace.menu.uielements.ChapterChooserSprite;

/**
 * Job 23, coins: BankFrame (level list) and BigBankFrame (cat shop) show the coins and open "More
 * moneyyy!"; a cat too dear opens "You can't afford this!"; each "Show ad" that is watched and
 * confirmed adds 150 coins, saved and shown.
 */
class CoinsJobTest {

	private static final String LEVEL_ATLAS = "game/textures/main_menu/main_menu_choose_level.atlas";
	private static final String CHAPTERS_ATLAS = "game/textures/main_menu/main_menu_choose_chapter_chapters.atlas";
	private static final String CATS_ATLAS = "game/textures/main_menu/main_menu_cats1.atlas";
	private static final String SHOP_ATLAS = "game/textures/main_menu/main_menu_cat_shop1.atlas";
	private static final String REWARD = "You have got bonus 150 money!";

	@Test
	void bankFramesAndNotEnoughMoneyGiveCoinsByAd() {
		Main main = TestGame.start(true);
		assertEquals(0, coins(main));
		openLevelList(main);

		BankFrame bank = find(BankFrame.class);
		assertEquals("0", shown(bank));
		UiDriver.tap(bank);
		UiDriver.waitForText("More moneyyy!", 60);
		UiDriver.findText("Close");
		watchAdAndOk(LEVEL_ATLAS, "letsgo");
		assertEquals(150, coins(main));
		assertEquals("150", shown(bank));

		// saved: the next start reads 150; the cat shop shows it in its BigBankFrame
		Main again = TestGame.start(false);
		assertEquals(150, coins(again));
		waitClickable();
		TestGame.tapRegion(TestGame.MAIN_MENU_ATLAS, "button_catracters");
		TestGame.waitForRegion(CATS_ATLAS, "button_catdoption_center", 900);
		waitClickable();
		TestGame.tapRegion(CATS_ATLAS, "button_catdoption_center");
		TestGame.waitForRegion(SHOP_ATLAS, "button_purchase", 900);
		waitClickable();

		BigBankFrame bigBank = find(BigBankFrame.class);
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
		waitClickable();
		UiDriver.tap(GameHarness.onGL(() -> UiDriver.findText("Show ad")));
		UiDriver.waitForText(REWARD, 60);
		waitClickable();
		UiDriver.tap(GameHarness.onGL(() -> UiDriver.findText("OK")));
		TestGame.waitForRegion(atlas, region, 300);
		waitClickable();
	}

	private static int coins(Main main) {
		return GameHarness.onGL(() -> main.profileSave.safeVariables.coins.get());
	}

	/** The text of the frame's money view. */
	private static String shown(Widget frame) {
		return GameHarness.onGL(() -> UiDriver.text((Widget) read(frame, "stf")));
	}

	/** Main menu button_play, then the first chapter on the chapter map, to its level list. */
	private static void openLevelList(Main main) {
		GameHarness.onGL(() -> {
			main.profileSave.introShown = true;
		});
		waitClickable();
		TestGame.tapRegion(TestGame.MAIN_MENU_ATLAS, "button_play");
		TestGame.waitForRegion(CHAPTERS_ATLAS, "choose_chapter", 900);
		waitClickable();
		ChapterChooser chooser = find(ChapterChooser.class);
		// the map's opening zoom ends with frame -1
		waitUntil(() -> GameHarness.onGL(() -> (int) read(chooser, "frame") == -1), 900);
		Sprite s = GameHarness.onGL(() -> ((ChapterChooserSprite[]) read(chooser, "clickableSprites"))[0]
				.getJDSprite().sprite);
		UiDriver.tapAt(s.getX() + s.getWidth() / 2, s.getY() + s.getHeight() / 2);
		TestGame.waitForRegion(LEVEL_ATLAS, "letsgo", 900);
		waitClickable();
	}

	private static <T> T find(Class<T> type) {
		for (Widget w : GameHarness.onGL(() -> UiDriver.widgets(UiDriver.top()))) {
			if (type.isInstance(w)) {
				return type.cast(w);
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " on the top layer");
	}

	/** Waits until the top layer takes input (its showing animation has ended). */
	private static void waitClickable() {
		waitUntil(() -> GameHarness.onGL(() -> (boolean) read(UiDriver.top(), "clickable")), 900);
	}

	private static void waitUntil(BooleanSupplier condition, int maxFrames) {
		for (int i = 0; i < maxFrames; i++) {
			if (condition.getAsBoolean()) {
				return;
			}
			GameHarness.frames(1);
		}
		throw new AssertionError("condition not met in " + maxFrames + " frames");
	}

	private static Object read(Object o, String name) {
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
		throw new IllegalStateException("no field " + name);
	}
}
