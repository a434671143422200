package pl.evvinex.catintospace;

import com.badlogic.gdx.Gdx;

import pl.evvinex.GameHarness;
import pl.evvinex.UIEngine.Layer;
import pl.evvinex.UIEngine.UiDriver;
import pl.evvinex.catintospace.desktop.StandInLauncherController;

/**
 * Test helper: starts the game as the desktop launcher does (Main with the platform stand-in) in
 * the shared test window, and waits for the main menu.
 */
public final class TestGame {

	public static final String MAIN_MENU_ATLAS = "game/textures/main_menu/main_menu_pack1.atlas";

	private TestGame() {
	}

	/** Starts Main; with fresh, profile.txt is deleted first, as for a new player. */
	public static Main start(boolean fresh) {
		return start(fresh, new StandInLauncherController());
	}

	public static Main start(boolean fresh, LauncherController controller) {
		GameHarness.start();
		if (fresh) {
			GameHarness.onGL(() -> Gdx.files.local("profile.txt").delete());
		}
		Main main = new Main(controller);
		GameHarness.setListener(main);
		waitForMainMenu();
		return main;
	}

	/** Lets frames pass until the main menu's play button is on the top layer. */
	public static void waitForMainMenu() {
		waitForRegion(MAIN_MENU_ATLAS, "button_play", 600);
	}

	/** Lets frames pass until the top layer shows the region, or fails. */
	public static void waitForRegion(String atlas, String region, int maxFrames) {
		AssertionError last = null;
		for (int i = 0; i < maxFrames; i += 5) {
			try {
				Layer top = UiDriver.top();
				if (top != null) {
					GameHarness.onGL(() -> UiDriver.findRegion(atlas, region));
					GameHarness.frames(5);
					return;
				}
			} catch (AssertionError e) {
				last = e;
			}
			GameHarness.frames(5);
		}
		throw last != null ? last : new AssertionError(region + " never showed");
	}

	/** Taps the top layer's widget that shows the region. */
	public static void tapRegion(String atlas, String region) {
		UiDriver.tap(GameHarness.onGL(() -> UiDriver.findRegion(atlas, region)));
	}
}
