package pl.evvinex.catintospace.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import pl.evvinex.GameHarness;
import pl.evvinex.UIEngine.Layer;
import pl.evvinex.UIEngine.UiDriver;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.UIEngineElements.Button;
import pl.evvinex.catintospace.Main;
import pl.evvinex.catintospace.TestGame;

/**
 * Job 26, the Help menu: each entry opens its dialog, which closes with its button or BACK; the
 * Enemies, Powerups and Point-pets lists hold only the items whose stage is unlocked, and a tap on
 * an item opens its help dialog; BACK on Help returns to the main menu.
 */
class HelpMenuJobTest {

	@Test
	void helpMenuOpensEachDialogAndBackReturnsToMainMenu() {
		TestGame.start(true);
		Layer help = openHelp();
		assertTrue(GameHarness.onGL(() -> UiDriver.texts(help)).containsAll(List.of("Help", "Bonus videos", "How to play?",
				"Enemies", "Powerups", "Point-pets", "Shop", "Fish", "About")));

		open(help, "Bonus videos", "Bonus Videos");
		// no outro before 7-7 is won
		assertTrue(UiDriver.texts(UiDriver.top()).contains("Intro"));
		assertFalse(UiDriver.texts(UiDriver.top()).contains("Outro"));
		closeWith(help, "Close");

		open(help, "How to play?", "How to play: jumping");
		// Both pictures f1 and f2 must appear, so the dialog is animating, not still.
		TestGame.waitForRegion("game/help/helpJumpingAtlas.atlas", "f1", 100);
		TestGame.waitForRegion("game/help/helpJumpingAtlas.atlas", "f2", 200);
		closeWith(help, "OK");

		// a new profile has no unlocked item in the three lists
		for (String list : List.of("Enemies", "Powerups", "Point-pets")) {
			open(help, list, list);
			assertEquals(0, listItems().size(), list);
			// Enemies closes with its Close button; Powerups and Point-pets are closed with BACK.
			closeWith(help, list.equals("Enemies") ? "Close" : null);
		}

		open(help, "Shop", "Store");
		TestGame.waitForRegion("game/help/help_shop.atlas", "help1", 100);
		TestGame.waitForRegion("game/help/help_shop.atlas", "help2", 300);
		closeWith(help, "OK");

		// The Fish dialog shows Close but is closed here with BACK.
		open(help, "Fish", "Close");
		closeWith(help, null);

		open(help, "About", "Close");
		assertTrue(UiDriver.texts(UiDriver.top()).stream().anyMatch(t -> t.startsWith("Version: 1.10")));
		closeWith(help, "Close");

		UiDriver.back();
		TestGame.waitForMainMenu();
		// BACK leaves Help at once for the main menu, but the Help layer may take up to 300 frames
		// to go.
		for (int i = 0; i < 300 && UiDriver.layers().contains(help); i++) {
			GameHarness.frames(1);
		}
		assertFalse(UiDriver.layers().contains(help));
	}

	/** Each list item needs its own stage unlocked. */
	@Test
	void helpListsShowOnlyItemsWhoseStageIsUnlocked() {
		Main main = TestGame.start(true);
		// 1-4: cucumber and glomerulus; 3-2: bird; 7-2: nepeta; 7-4: balloon
		TestGame.unlock(main, "chapter1stage4", "chapter3stage2", "chapter7stage2", "chapter7stage4");
		Layer help = openHelp();

		// Titles are checked in list order: Cucumber before balloon, glomerulus before Nepeta.
		assertListOpens(help, "Enemies", "Enemy - Cucumber", "Enemy - balloon");
		assertListOpens(help, "Powerups", "Powerup - glomerulus", "Powerup: Nepeta");
		assertListOpens(help, "Point-pets", "Point-pet: Bird");
	}

	/** The list holds exactly the items whose tap opens dialogs with these titles, in order. */
	private static void assertListOpens(Layer help, String list, String... titles) {
		open(help, list, list);
		Layer listLayer = UiDriver.top();
		List<Button> items = listItems();
		assertEquals(titles.length, items.size(), list);
		for (int i = 0; i < titles.length; i++) {
			UiDriver.tap(items.get(i));
			UiDriver.waitForText(titles[i], 200);
			TestGame.settledTop();
			// Each item dialog closes with OK back to the list, which must be on top before the
			// next tap.
			closeWith(listLayer, "OK");
		}
		closeWith(help, "Close");
	}

	/** The item buttons of the top list dialog. */
	private static List<Button> listItems() {
		List<Button> out = new ArrayList<Button>();
		for (Widget w : GameHarness.onGL(() -> UiDriver.widgets(UiDriver.top()))) {
			// Exact class match, so subclasses of Button are not counted as items.
			if (w.getClass() == Button.class) {
				out.add((Button) w);
			}
		}
		return out;
	}

	private static Layer openHelp() {
		TestGame.settledTop();
		TestGame.tapRegion(TestGame.MAIN_MENU_ATLAS, "button_help");
		// Waits, up to 300 frames, until the top layer belongs to HelpMenu and also shows the
		// title "Help".
		for (int i = 0; i < 300 && !(TestGame.screenOf(UiDriver.top()) instanceof HelpMenu
				&& GameHarness.onGL(() -> UiDriver.texts(UiDriver.top())).contains("Help")); i++) {
			GameHarness.frames(1);
		}
		return TestGame.settledTop();
	}

	/** Taps the Help entry and waits for its dialog, which shows the text. */
	private static void open(Layer help, String entry, String shows) {
		// Every open starts from Help on top, so the previous dialog must be closed first.
		assertSame(help, TestGame.settledTop());
		UiDriver.tap(GameHarness.onGL(() -> UiDriver.findText(entry)));
		// Waits for the top layer to change first, since some entries (Enemies, Powerups,
		// Point-pets) show their own entry text and would match on Help itself.
		for (int i = 0; i < 300 && UiDriver.top() == help; i++) {
			GameHarness.frames(1);
		}
		UiDriver.waitForText(shows, 300);
		TestGame.settledTop();
	}

	/** Closes the top dialog with its button (or BACK when null) and waits for the layer below. */
	private static void closeWith(Layer below, String button) {
		Layer dialog = UiDriver.top();
		if (button == null) {
			UiDriver.back();
		} else {
			UiDriver.tap(GameHarness.onGL(() -> UiDriver.findText(button)));
		}
		// Up to 300 frames; then the dialog must be gone from the layers, not only covered.
		for (int i = 0; i < 300 && UiDriver.top() != below; i++) {
			GameHarness.frames(1);
		}
		assertSame(below, TestGame.settledTop());
		assertFalse(UiDriver.layers().contains(dialog));
	}
}
