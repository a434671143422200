package pl.evvinex.catintospace;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;

import pl.evvinex.GameHarness;
import pl.evvinex.UIEngine.UiDriver;

/** The start: Main with the platform stand-in reaches the main menu and writes its profile. */
class StartTest {

	@Test
	void launcherStartReachesMainMenuAndSavesProfile() {
		TestGame.start(true);
		// The file exists straight after the first start, with no save asked for.
		assertTrue(GameHarness.onGL(() -> Gdx.files.local("profile.txt").exists()));
		// the main menu's layer is the top one, and no error dialog stands over it
		GameHarness.onGL(() -> UiDriver.findRegion(TestGame.MAIN_MENU_ATLAS, "button_exit"));
		assertFalse(GameHarness.onGL(() -> UiDriver.texts(UiDriver.top())).contains("Error reading save game!"));

		// a second start reads the profile that the first wrote
		TestGame.start(false);
		assertFalse(GameHarness.onGL(() -> UiDriver.texts(UiDriver.top())).contains("Error reading save game!"));
	}
}
