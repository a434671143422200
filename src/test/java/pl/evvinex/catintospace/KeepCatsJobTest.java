package pl.evvinex.catintospace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import pl.evvinex.GameHarness;
import pl.evvinex.UIEngine.UiDriver;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.catintospace.cat.Cat;
import pl.evvinex.catintospace.cat.PlayerCat;
import pl.evvinex.catintospace.menu.uielements.ChooseCatFrame;

/**
 * Job 29, keep cats: the cat menu (main menu button_catracters) meows on a tap of the picture and
 * then stays quiet for 5 s; only a cat that is not one of the two special ones can be renamed (saved,
 * so the next start loads the name) and released.
 */
class KeepCatsJobTest {

	/**
	 * Region lookups by atlas and region name find the menu's buttons whether or not they are
	 * visible.
	 */
	private static final String CATS_ATLAS = "game/textures/main_menu/main_menu_cats1.atlas";
	/** Tosia's (cat id 1) cat-home atlas, shown first. */
	private static final String HOME_ATLAS = "game/shared/cats/cat1/home.atlas";

	@Test
	void catMenuMeowsAndRenamesAndReleasesOnlyABoughtCat() {
		Main main = TestGame.start(true);
		// The added player cat ends up at index 2 of playerCats, after the two the profile starts
		// with; the later asserts read it there.
		Cat bought = main.cats.cats.get(2);
		GameHarness.onGL(() -> {
			main.playerCats.playerCats.add(new PlayerCat("Cat", bought));
			// Saved on the GL thread before the menu opens, so the menu and the later restart both
			// see three cats.
			main.profileSave.save();
		});
		openCatMenu();

		// the first cat is shown; rename and release stay hidden until a bought cat is tapped
		assertTrue(UiDriver.topTexts().contains("Tosia"));
		Widget rename = UiDriver.region(CATS_ATLAS, "button_write_name");
		Widget release = UiDriver.region(CATS_ATLAS, "button_delete");
		assertFalse(rename.visible);
		assertFalse(release.visible);

		// a tap on the picture meows and moves the animation; a second tap within 5 s is quiet
		Widget picture = UiDriver.region(HOME_ATLAS, "1");
		int sounds = sounds(main);
		UiDriver.tap(picture);
		// The same widget now answers to region "2", so the tap moved the animation on by one
		// frame.
		assertSame(picture, UiDriver.region(HOME_ATLAS, "2"));
		assertEquals(sounds + 1, sounds(main));
		UiDriver.tap(picture);
		assertEquals(sounds + 1, sounds(main));
		// The wait is bounded by wall time, not frames, so a slow machine cannot stall the test
		// forever.
		long end = System.currentTimeMillis() + 10000;
		while (GameHarness.onGL(() -> Resources.instance().getTimeoutThread().has("CAT_MEOW_WAIT"))) {
			assertTrue(System.currentTimeMillis() < end, "the meow wait never ended");
			GameHarness.frames(5);
		}
		// This tap comes only after CAT_MEOW_WAIT is gone, so it must meow again.
		UiDriver.tap(picture);
		assertEquals(sounds + 2, sounds(main));

		// Félicette is special: no rename, no release
		List<ChooseCatFrame> frames = UiDriver.widgetsOf(ChooseCatFrame.class);
		assertEquals(3, frames.size());
		UiDriver.tap(frames.get(1));
		assertTrue(UiDriver.topTexts().contains("Félicette"));
		assertFalse(rename.visible || release.visible);

		// the bought cat can be renamed; the backend's text input is answered here
		UiDriver.tap(frames.get(2));
		assertTrue(UiDriver.topTexts().contains("Cat"));
		assertTrue(rename.visible && release.visible);
		String[] asked = new String[2];
		Input real = GameHarness.onGL(() -> Gdx.input);
		// A proxy over Input: only getTextInput is answered here, and every other call goes to the
		// real input.
		Input answering = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[] { Input.class },
				(proxy, method, args) -> {
					if (method.getName().equals("getTextInput")) {
						// With getTextInput(listener, title, text, hint), args[1] is the dialog
						// title and args[2] the prefilled text.
						asked[0] = (String) args[1];
						asked[1] = (String) args[2];
						((Input.TextInputListener) args[0]).input("Mruczek");
						// The listener is answered at once, inside the call, so no dialog ever
						// opens.
						return null;
					}
					try {
						return method.invoke(real, args);
					} catch (InvocationTargetException e) {
						// The reflective call's wrapper is unwrapped, so the caller sees the real
						// exception.
						throw e.getCause();
					}
				});
		// the backend puts its own Gdx.input back every frame, so the tap runs in one step
		GameHarness.onGL(() -> {
			int x = (int) (rename.x + rename.width / 2);
			// Input y counts from the top of the screen and widget y from the bottom, hence the
			// flip.
			int y = (int) (Gdx.graphics.getHeight() - (rename.y + rename.height / 2));
			Gdx.input = answering;
			try {
				real.getInputProcessor().touchDown(x, y, 0, 0);
				real.getInputProcessor().touchUp(x, y, 0, 0);
			} finally {
				// Restored in finally, so a throwing tap cannot leave the proxy in place.
				Gdx.input = real;
			}
		});
		GameHarness.frames(3);
		assertEquals("Change your cat name:", asked[0]);
		assertEquals("Tosia", asked[1]);
		assertTrue(UiDriver.topTexts().contains("Mruczek"));
		assertEquals("Mruczek", main.playerCats.playerCats.get(2).getName());

		// BACK returns to the main menu; the next start loads the new name
		UiDriver.back();
		TestGame.waitForMainMenu();
		// Starts again from the profile on disk, so this proves the rename was saved.
		Main next = TestGame.start(false);
		assertEquals(3, next.playerCats.playerCats.size());
		assertEquals("Mruczek", next.playerCats.playerCats.get(2).getName());
		// The loaded player cat must point at the catalogue's own Cat for that id, not at an equal
		// copy.
		assertSame(next.cats.getCatWithId(bought.getId()), next.playerCats.playerCats.get(2).getCat());

		// release: "Delete cat?", YES removes it from the list and the grid
		openCatMenu();
		UiDriver.tap(UiDriver.widgetsOf(ChooseCatFrame.class).get(2));
		UiDriver.tap(UiDriver.region(CATS_ATLAS, "button_delete"));
		UiDriver.waitForText("Delete cat?", 300);
		assertTrue(UiDriver.topTexts().contains("Do you really want to return this cat to catdoption center?"));
		// Taps made before the dialog takes input would be lost.
		TestGame.waitClickable();
		UiDriver.tap(GameHarness.onGL(() -> UiDriver.findText("YES")));
		TestGame.waitForRegion(CATS_ATLAS, "button_catdoption_center", 600);
		TestGame.waitClickable();
		assertEquals(2, next.playerCats.playerCats.size());
		assertEquals(2, UiDriver.widgetsOf(ChooseCatFrame.class).size());
		assertFalse(UiDriver.region(CATS_ATLAS, "button_delete").visible);

		// the back button returns to the main menu
		TestGame.tapRegion(CATS_ATLAS, "button_back");
		TestGame.waitForMainMenu();
	}

	private static void openCatMenu() {
		TestGame.waitClickable();
		TestGame.tapRegion(TestGame.MAIN_MENU_ATLAS, "button_catracters");
		TestGame.waitForRegion(CATS_ATLAS, "button_catdoption_center", 600);
		TestGame.waitClickable();
	}

	/** Sounds played through the SoundManager so far. */
	private static int sounds(Main main) {
		// The number of sound ids the SoundManager holds stands for the number of sounds played.
		return GameHarness.onGL(() -> main.soundManager.soundIds.size());
	}
}
