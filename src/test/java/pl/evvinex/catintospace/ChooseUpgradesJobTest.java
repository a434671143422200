package pl.evvinex.catintospace;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.FileTextureData;

import pl.evvinex.GameHarness;
import pl.evvinex.UIEngine.Layer;
import pl.evvinex.UIEngine.UiDriver;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.UIEngine.primitives.JDSprite;
import pl.evvinex.catintospace.cat.GameCat;
import pl.evvinex.catintospace.catstage.CatStageView;
import pl.evvinex.catintospace.menu.uielements.ChapterChooser;
import pl.evvinex.catintospace.menu.uielements.UpgradeMenuItem;
import pl.evvinex.catintospace.physics.PVector;

/**
 * Job 11, choose up to 2 upgrades for a run: level list → choose_upgrades → the "upgrades" grid.
 * Unbought tiles read "BUY IN SHOP"; a tap toggles CHOOSE/CHOSEN; a third choice is refused; the
 * back button, BACK and the choose button keep the choice, save it and show its icons; in play
 * only the chosen upgrades count (Higher jumps: max jump force 37 + 37 × 0.04 × level).
 */
class ChooseUpgradesJobTest {

	private static final String LEVEL_ATLAS = "game/textures/main_menu/main_menu_choose_level.atlas";
	private static final String UPGRADES_ATLAS = "game/textures/main_menu/main_menu_upgrades.atlas";
	private static final String ICONS = "game/textures/main_menu/upgrade_icons/";

	@Test
	void chosenUpgradesAreKeptSavedAndAloneCountInPlay() {
		Main main = TestGame.start(true);
		Upgrades upgrades = main.profileSave.upgrades;
		GameHarness.onGL(() -> {
			main.profileSave.introShown = true;
			upgrades.upgradeHigherJump.setLevel(3);
			upgrades.upgradeLessEnemies.setLevel(1);
			upgrades.upgradeSlowerFade.setLevel(2);
		});
		openLevelList();
		openGrid();
		assertArrayEquals(new String[] { "CHOOSE", "lvl 3" }, tile("Higher jumps"));
		for (String name : new String[] { "Longer powerups", "More point-pets", "More powerups" }) {
			assertArrayEquals(new String[] { "BUY IN SHOP", "lvl 0" }, tile(name), name);
		}
		tapAndClose("Longer powerups", "Powerup not bought!");

		tapTile("Higher jumps");
		tapTile("Less enemies");
		assertEquals("CHOSEN", tile("Higher jumps")[0]);
		tapAndClose("Slower fade", "You cannot choose more than 2 upgrades!");
		assertEquals("CHOOSE", tile("Slower fade")[0]);

		// the back button keeps the choice, saves it and shows both icons in the level list
		UiDriver.tap(GameHarness.onGL(() -> UiDriver.findRegion(UPGRADES_ATLAS, "button_back")));
		waitForLevelList();
		assertSame(upgrades.upgradeHigherJump, upgrades.upgrade1);
		assertSame(upgrades.upgradeLessEnemies, upgrades.upgrade2);
		assertTrue(shows(ICONS + "higher_jump.png") && shows(ICONS + "less_enemies.png"));
		List<String> saved = Arrays.asList(GameHarness.onGL(() -> main.profileSave.profile.load()));
		assertTrue(saved.containsAll(Arrays.asList("upgrades>upgrade1=2", "upgrades>upgrade2=0")), saved.toString());

		// reopened, the choice shows as chosen; a tap unchooses Less enemies and BACK keeps that
		openGrid();
		assertEquals("CHOSEN", tile("Less enemies")[0]);
		tapTile("Less enemies");
		assertEquals("CHOOSE", tile("Less enemies")[0]);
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
		UiDriver.waitForText("Main Menu", 600);
		settle();
		UiDriver.tap(UiDriver.findText("Main Menu"));
		waitForLevelList();
		openGrid();
		tapTile("Higher jumps");
		tapTile("Slower fade");
		UiDriver.tap(GameHarness.onGL(() -> findTexture("game/shared/seperate_textures/choose_button.png")));
		waitForLevelList();
		assertSame(upgrades.upgradeSlowerFade, upgrades.upgrade1);
		assertTrue(shows(ICONS + "slower_scroll.png"));
		assertEquals(37f, fullPullJumpSpeed(), 0.01f);
	}

	/** Main menu → button_play → chapter chooser → chapter 1 (the cellar) → its level list. */
	private static void openLevelList() {
		settle();
		TestGame.tapRegion(TestGame.MAIN_MENU_ATLAS, "button_play");
		ChapterChooser chooser = null;
		for (int i = 0; i < 200 && chooser == null; i++) {
			chooser = GameHarness.onGL(() -> {
				for (Widget w : UiDriver.widgets(UiDriver.top())) {
					if (w instanceof ChapterChooser && (Integer) field(w, "frame") == -1) {
						return (ChapterChooser) w;
					}
				}
				return null;
			});
			GameHarness.frames(3);
		}
		settle();
		Sprite cellar = ((JDSprite) field(chooser.cellarSprite, "jdSprite")).sprite;
		UiDriver.tapAt(cellar.getX() + cellar.getWidth() / 2, cellar.getY() + cellar.getHeight() / 2);
		waitForLevelList();
	}

	private static void waitForLevelList() {
		TestGame.waitForRegion(LEVEL_ATLAS, "choose_upgrades", 600);
		settle();
	}

	private static void openGrid() {
		TestGame.tapRegion(LEVEL_ATLAS, "choose_upgrades");
		UiDriver.waitForText("Higher jumps", 600);
		settle();
	}

	private static void tapTile(String name) {
		UiDriver.tap(UiDriver.findText(name));
	}

	/** Taps the tile, waits for the dialog with this text and closes it with OK. */
	private static void tapAndClose(String name, String dialogText) {
		tapTile(name);
		UiDriver.waitForText(dialogText, 300);
		settle();
		UiDriver.tap(UiDriver.findText("OK"));
		UiDriver.waitForText(name, 300);
		settle();
	}

	/**
	 * letsgo on the preselected stage 1, OK on the start help, then a pull past the 15% cap
	 * straight down from the cat's resting place; returns the launch speed the release gives.
	 */
	private static float fullPullJumpSpeed() {
		TestGame.tapRegion(LEVEL_ATLAS, "letsgo");
		UiDriver.waitForText("How to play: jumping", 900);
		settle();
		UiDriver.tap(UiDriver.findText("OK"));
		GameCat cat = null;
		for (int i = 0; i < 300 && cat == null; i++) {
			cat = GameHarness.onGL(() -> {
				Layer top = UiDriver.top();
				for (Object l : (List<?>) field(top, "eventListeners")) {
					GameCat c = l instanceof CatStageView ? (GameCat) field(l, "cat") : null;
					if (c != null && (Boolean) field(top, "clickable") && c.getCollisions() > 0) {
						return c;
					}
				}
				return null;
			});
			GameHarness.frames(1);
		}
		GameCat landed = cat;
		return GameHarness.onGL(() -> {
			InputProcessor input = Gdx.input.getInputProcessor();
			int x = Gdx.graphics.getWidth() / 2, y = Gdx.graphics.getHeight() / 2;
			input.touchDown(x, y, 0, 0);
			input.touchDragged(x, y + Gdx.graphics.getHeight() / 4, 0);
			input.touchUp(x, y + Gdx.graphics.getHeight() / 4, 0, 0);
			PVector v = landed.getPhysicCircle().velocity;
			return (float) Math.hypot(v.x, v.y);
		});
	}

	/** The button text and level text of the grid tile with this name, as the tile shows them. */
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

	private static boolean shows(String texturePath) {
		return GameHarness.onGL(() -> findTexture(texturePath) != null);
	}

	/** The widget of the top layer that draws the texture loaded from this file, or null. */
	private static Widget findTexture(String path) {
		for (Widget w : UiDriver.widgets(UiDriver.top())) {
			for (Class<?> c = w.getClass(); c != null; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					Object v = JDSprite.class.isAssignableFrom(f.getType()) || Sprite.class.isAssignableFrom(f.getType())
							? field(w, f.getName()) : null;
					Sprite s = v instanceof JDSprite ? ((JDSprite) v).sprite : (Sprite) v;
					Texture t = s == null ? null : s.getTexture();
					if (t != null && t.getTextureData() instanceof FileTextureData
							&& ((FileTextureData) t.getTextureData()).getFileHandle().path().equals(path)) {
						return w;
					}
				}
			}
		}
		return null;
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
