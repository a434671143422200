package pl.evvinex.catintospace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.FileTextureData;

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

	@Test
	void choosingPutsTheCatIntoTheLevelListAndSavesItsIndex() {
		Main main = TestGame.start(true);
		GameHarness.onGL(() -> {
			main.profileSave.introShown = true;
			main.profileSave.safeVariables.coins.set(main.cats.cats.get(0).getShopCost());
			main.profileSave.save();
		});
		openLevelList();
		assertTrue(texts().contains("Tosia"));
		Object assets = GameHarness.onGL(() -> read(read(chooser(), "menu"), "chooseLevelAssets"));
		Texture firstIcon = (Texture) read(assets, "catIconTexture");

		// the grid holds the two starting cats and "+"; a tap on the cat home moves the animation
		openCatGrid();
		List<ChooseCatFrame> frames = frames();
		assertEquals(3, frames.size());
		Widget home = region(HOME_ATLAS, "1");
		UiDriver.tap(home);
		assertSame(home, region(HOME_ATLAS, "2"));

		// choose Félicette: her name and icon go into the level list and her index is kept
		UiDriver.tap(frames.get(1));
		assertTrue(texts().contains("Félicette"));
		UiDriver.tap(chooseButton());
		backToLevelList();
		assertTrue(texts().contains("Félicette"));
		assertEquals(1, main.profileSave.lastChoosenCatNum);
		assertSame(main.playerCats.playerCats.get(1), read(assets, "selectedCat"));
		Texture icon = (Texture) read(assets, "catIconTexture");
		assertNotSame(firstIcon, icon);
		assertTrue(shows(icon));

		// BACK chooses nothing: the grid opens on Félicette, Tosia is tapped, BACK
		openCatGrid();
		assertTrue(texts().contains("Félicette"));
		UiDriver.tap(frames().get(0));
		UiDriver.back();
		backToLevelList();
		assertTrue(texts().contains("Félicette"));
		assertEquals(1, main.profileSave.lastChoosenCatNum);

		// "+" opens the shop; a cat bought there is in the grid when its back returns
		openCatGrid();
		UiDriver.tap(frames().get(2));
		TestGame.waitForRegion(SHOP_ATLAS, "button_purchase", 600);
		waitClickable();
		TestGame.tapRegion(SHOP_ATLAS, "button_purchase");
		UiDriver.waitForText("Confirm payment:", 300);
		waitClickable();
		UiDriver.tap(GameHarness.onGL(() -> UiDriver.findText("YES")));
		UiDriver.waitForText("BANK: 0", 300);
		waitClickable();
		TestGame.tapRegion(SHOP_ATLAS, "button_back");
		TestGame.waitForRegion(CATS_ATLAS, "cathome", 600);
		waitClickable();
		frames = frames();
		assertEquals(4, frames.size());

		// the back button chooses nothing either
		UiDriver.tap(frames.get(2));
		assertTrue(texts().contains("Cat"));
		TestGame.tapRegion(CATS_ATLAS, "button_back");
		backToLevelList();
		assertTrue(texts().contains("Félicette"));

		// the chosen index was saved: the next start reads it with the bought cat
		Main next = TestGame.start(false);
		assertEquals(1, next.profileSave.lastChoosenCatNum);
		assertEquals(3, next.playerCats.playerCats.size());
	}

	/** Main menu button_play, then the first chapter on the chapter map, to its level list. */
	private static void openLevelList() {
		waitClickable();
		TestGame.tapRegion(TestGame.MAIN_MENU_ATLAS, "button_play");
		waitUntil(() -> GameHarness.onGL(() -> chooser()) != null, 900);
		ChapterChooser chooser = GameHarness.onGL(() -> chooser());
		// a touch speeds the map's opening zoom up; here on the locked top chapter, which is not
		// tapped; the zoom ends with frame -1
		UiDriver.tapAt(GameHarness.onGL(() -> Gdx.graphics.getWidth()) / 2f, GameHarness.onGL(() -> Gdx.graphics.getHeight()) - 20f);
		waitUntil(() -> GameHarness.onGL(() -> (int) read(chooser, "frame")) == -1, 900);
		Sprite s = GameHarness.onGL(() -> ((JDSprite) read(((Object[]) read(chooser, "clickableSprites"))[0],
				"jdSprite")).sprite);
		UiDriver.tapAt(s.getX() + s.getWidth() / 2, s.getY() + s.getHeight() / 2);
		backToLevelList();
	}

	private static void backToLevelList() {
		TestGame.waitForRegion(LEVEL_ATLAS, "choose_kitty", 900);
		waitClickable();
	}

	private static void openCatGrid() {
		TestGame.tapRegion(LEVEL_ATLAS, "choose_kitty");
		TestGame.waitForRegion(CATS_ATLAS, "cathome", 600);
		waitClickable();
	}

	/** The chapter map's chooser, on any layer. */
	private static ChapterChooser chooser() {
		for (Layer layer : UiDriver.layers()) {
			for (Widget w : UiDriver.widgets(layer)) {
				if (w instanceof ChapterChooser) {
					return (ChapterChooser) w;
				}
			}
		}
		return null;
	}

	/** The grid's choose button, which shows choose_button.png. */
	private static Widget chooseButton() {
		return GameHarness.onGL(() -> {
			for (Widget w : UiDriver.widgets(UiDriver.top())) {
				for (Sprite s : sprites(w)) {
					if (s.getTexture().getTextureData() instanceof FileTextureData && ((FileTextureData) s
							.getTexture().getTextureData()).getFileHandle().path().endsWith("choose_button.png")) {
						return w;
					}
				}
			}
			throw new AssertionError("no choose button on the top layer");
		});
	}

	/** Whether a widget of the top layer draws the texture. */
	private static boolean shows(Texture texture) {
		return GameHarness.onGL(() -> {
			for (Widget w : UiDriver.widgets(UiDriver.top())) {
				for (Sprite s : sprites(w)) {
					if (s.getTexture() == texture) {
						return true;
					}
				}
			}
			return false;
		});
	}

	private static List<Sprite> sprites(Widget w) {
		List<Sprite> out = new ArrayList<Sprite>();
		for (Class<?> c = w.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (JDSprite.class.isAssignableFrom(f.getType())) {
					JDSprite s = (JDSprite) read(w, f.getName());
					if (s != null && s.sprite != null && s.sprite.getTexture() != null) {
						out.add(s.sprite);
					}
				}
			}
		}
		return out;
	}

	private static Widget region(String atlas, String name) {
		return GameHarness.onGL(() -> UiDriver.findRegion(atlas, name));
	}

	private static List<String> texts() {
		return GameHarness.onGL(() -> UiDriver.texts(UiDriver.top()));
	}

	private static List<ChooseCatFrame> frames() {
		return GameHarness.onGL(() -> {
			List<ChooseCatFrame> out = new ArrayList<ChooseCatFrame>();
			for (Widget w : UiDriver.widgets(UiDriver.top())) {
				if (w instanceof ChooseCatFrame) {
					out.add((ChooseCatFrame) w);
				}
			}
			return out;
		});
	}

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
		throw new IllegalStateException("no field " + name + " in " + o.getClass());
	}
}
