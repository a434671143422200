package pl.evvinex.catintospace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

import pl.evvinex.GameHarness;
import pl.evvinex.UIEngine.Layer;
import pl.evvinex.UIEngine.UiDriver;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.UIEngine.primitives.JDSprite;
import pl.evvinex.catintospace.menu.uielements.ChapterChooser;
import pl.evvinex.catintospace.menu.uielements.ChooseCatFrame;

/**
 * Job 10, choose the cat for a run: the level list's choose_kitty bar opens the grid of owned cats;
 * choose puts the cat's name and icon into the level list and saves its index, back and BACK choose
 * nothing, and the "+" frame's shop returns to a rebuilt grid.
 */
class ChooseCatJobTest {

	private static final String LEVEL_ATLAS = "game/textures/main_menu/main_menu_choose_level.atlas";
	private static final String CATS_ATLAS = "game/textures/main_menu/main_menu_cats1.atlas";
	private static final String SHOP_ATLAS = "game/textures/main_menu/main_menu_cat_shop1.atlas";
	/** Tosia's (cat id 1) cat-home atlas, shown first. */
	private static final String HOME_ATLAS = "game/shared/cats/cat1/home.atlas";
	/** The grid's choose button. */
	private static final String CHOOSE_BUTTON = "game/shared/seperate_textures/choose_button.png";

	@Test
	void choosingPutsTheCatIntoTheLevelListAndSavesItsIndex() {
		// Coins equal to the first catalogue cat's price, so the purchase through "+" later leaves
		// "BANK: 0".
		Main main = TestGame.startPrepared(
				m -> m.profileSave.safeVariables.coins.set(m.cats.cats.get(0).getShopCost()));
		openLevelList();
		assertTrue(UiDriver.topTexts().contains("Tosia"));
		// The level list's assets are reached through chooser.menu.chooseLevelAssets.
		Object assets = GameHarness.onGL(() -> UiDriver.read(UiDriver.read(chooser(), "menu"), "chooseLevelAssets"));
		// The icon before any choice, compared after Félicette is chosen.
		Texture firstIcon = (Texture) UiDriver.read(assets, "catIconTexture");

		// the grid holds the two starting cats and "+"; a tap on the cat home moves the animation
		openCatGrid();
		List<ChooseCatFrame> frames = UiDriver.widgetsOf(ChooseCatFrame.class);
		// The two starting cats, plus the "+" frame.
		assertEquals(3, frames.size());
		Widget home = UiDriver.region(HOME_ATLAS, "1");
		UiDriver.tap(home);
		// The tap switches the same home widget from region "1" to region "2".
		assertSame(home, UiDriver.region(HOME_ATLAS, "2"));

		// choose Félicette: her name and icon go into the level list and her index is kept
		UiDriver.tap(frames.get(1));
		assertTrue(UiDriver.topTexts().contains("Félicette"));
		// Tapping a frame only previews the cat; the choose button commits the choice.
		UiDriver.tap(GameHarness.onGL(() -> UiDriver.findTexture(CHOOSE_BUTTON)));
		backToLevelList();
		assertTrue(UiDriver.topTexts().contains("Félicette"));
		// lastChoosenCatNum is an index into playerCats.
		assertEquals(1, main.profileSave.lastChoosenCatNum);
		assertSame(main.playerCats.playerCats.get(1), UiDriver.read(assets, "selectedCat"));
		Texture icon = (Texture) UiDriver.read(assets, "catIconTexture");
		// Choosing builds a new icon texture, not the same object.
		assertNotSame(firstIcon, icon);
		assertTrue(shows(icon));

		// BACK chooses nothing: the grid opens on Félicette, Tosia is tapped, BACK
		openCatGrid();
		assertTrue(UiDriver.topTexts().contains("Félicette"));
		// Tosia is tapped but not chosen, so the level list keeps Félicette.
		UiDriver.tap(UiDriver.widgetsOf(ChooseCatFrame.class).get(0));
		UiDriver.back();
		backToLevelList();
		assertTrue(UiDriver.topTexts().contains("Félicette"));
		assertEquals(1, main.profileSave.lastChoosenCatNum);

		// "+" opens the shop; a cat bought there is in the grid when its back returns
		openCatGrid();
		// The third frame is "+".
		UiDriver.tap(UiDriver.widgetsOf(ChooseCatFrame.class).get(2));
		TestGame.waitForRegion(SHOP_ATLAS, "button_purchase", 600);
		TestGame.waitClickable();
		TestGame.tapRegion(SHOP_ATLAS, "button_purchase");
		UiDriver.waitForText("Confirm payment:", 300);
		TestGame.waitClickable();
		UiDriver.tap(GameHarness.onGL(() -> UiDriver.findText("YES")));
		UiDriver.waitForText("BANK: 0", 300);
		TestGame.waitClickable();
		TestGame.tapRegion(SHOP_ATLAS, "button_back");
		TestGame.waitForRegion(CATS_ATLAS, "cathome", 600);
		TestGame.waitClickable();
		frames = UiDriver.widgetsOf(ChooseCatFrame.class);
		// The grid was rebuilt: three owned cats plus "+".
		assertEquals(4, frames.size());

		// the back button chooses nothing either
		UiDriver.tap(frames.get(2));
		// The bought cat, "Cat", sits at frame 2, ahead of "+".
		assertTrue(UiDriver.topTexts().contains("Cat"));
		TestGame.tapRegion(CATS_ATLAS, "button_back");
		backToLevelList();
		assertTrue(UiDriver.topTexts().contains("Félicette"));

		// the chosen index was saved: the next start reads it with the bought cat
		Main next = TestGame.start(false);
		// Still 1, because neither BACK nor the back button saved a new choice.
		assertEquals(1, next.profileSave.lastChoosenCatNum);
		assertEquals(3, next.playerCats.playerCats.size());
	}

	// Job 10: a saved choice past the owned cats (that cat was given away) opens the grid with no
	// cat chosen; a tap on the empty cat home changes nothing.
	@Test
	void aChosenCatThatIsGoneLeavesTheCatHomeEmpty() {
		// Index 2 lies past the two owned cats.
		TestGame.startPrepared(m -> m.profileSave.lastChoosenCatNum = 2);
		openLevelList();
		openCatGrid();
		UiDriver.tap(UiDriver.region(CATS_ATLAS, "cathome"));
		GameHarness.frames(2);
		// Still the two cats and "+"; nothing was chosen or added.
		assertEquals(3, UiDriver.widgetsOf(ChooseCatFrame.class).size());
	}

	/** Main menu button_play, then the first chapter on the chapter map, to its level list. */
	private static void openLevelList() {
		TestGame.waitClickable();
		TestGame.tapRegion(TestGame.MAIN_MENU_ATLAS, "button_play");
		// Up to 900 frames for the chapter map to appear on any layer.
		GameHarness.waitUntil(() -> GameHarness.onGL(() -> chooser()) != null, 900);
		ChapterChooser chooser = GameHarness.onGL(() -> chooser());
		// a touch speeds the map's opening zoom up; here on the locked top chapter, which is not
		// tapped; the zoom ends with frame -1
		UiDriver.tapAt(GameHarness.onGL(() -> Gdx.graphics.getWidth()) / 2f, GameHarness.onGL(() -> Gdx.graphics.getHeight()) - 20f);
		// The chooser's frame field is read through reflection and unboxed.
		GameHarness.waitUntil(() -> GameHarness.onGL(() -> (int) UiDriver.read(chooser, "frame")) == -1, 900);
		Sprite s = GameHarness.onGL(() -> ((JDSprite) UiDriver.read(((Object[]) UiDriver.read(chooser, "clickableSprites"))[0],
				"jdSprite")).sprite);
		// The first clickable sprite's centre, y measured from the bottom as tapAt expects.
		UiDriver.tapAt(s.getX() + s.getWidth() / 2, s.getY() + s.getHeight() / 2);
		backToLevelList();
	}

	private static void backToLevelList() {
		TestGame.waitForRegion(LEVEL_ATLAS, "choose_kitty", 900);
		TestGame.waitClickable();
	}

	private static void openCatGrid() {
		TestGame.tapRegion(LEVEL_ATLAS, "choose_kitty");
		TestGame.waitForRegion(CATS_ATLAS, "cathome", 600);
		TestGame.waitClickable();
	}

	/** The chapter map's chooser, on any layer. */
	private static ChapterChooser chooser() {
		// Every layer is searched, bottom first, because the chooser need not be on top.
		for (Layer layer : UiDriver.layers()) {
			for (Widget w : UiDriver.widgets(layer)) {
				if (w instanceof ChapterChooser) {
					return (ChapterChooser) w;
				}
			}
		}
		return null;
	}

	/** Whether a widget of the top layer draws the texture. */
	private static boolean shows(Texture texture) {
		return GameHarness.onGL(() -> UiDriver.findTexture(texture) != null);
	}
}
