package pl.evvinex.catintospace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;

import pl.evvinex.GameHarness;
import pl.evvinex.Engine.Saving.JDEiD1;
import pl.evvinex.Engine.Saving.Profile;
import pl.evvinex.UIEngine.UiDriver;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.UIEngineElements.Slider;

/** Job 6: the gear's "options" dialog sets the volumes at once; only "Back" saves them for the next start. */
class OptionsTest {

	@Test
	void slidersSetVolumesAtOnceAndBackSavesThemForNextStart() {
		Main main = TestGame.start(true);
		List<Slider> sliders = openOptions();

		// music slider to its middle, sound-effect slider to its left end
		Slider music = sliders.get(0);
		Slider effects = sliders.get(1);
		dragSlider(music, music.x + music.width / 2f);
		dragSlider(effects, effects.x);
		float musicVolume = GameHarness.onGL(() -> main.soundManager.getMasterMusicVolume());
		// The drag ends on whole pixels, so the middle gives 0.5 only to within 0.02.
		assertEquals(0.5f, musicVolume, 0.02f);
		assertEquals(0f, GameHarness.onGL(() -> main.soundManager.getMasterSoundEffectVolume()));
		// Still the old 1.0 on disk: dragging a slider changes the volume but does not save it.
		assertTrue(savedLines(main).contains("musicVolume=1.0"), "saved before Back");

		UiDriver.tap(GameHarness.onGL(() -> UiDriver.findText("Back")));
		TestGame.waitForMainMenu();
		List<String> lines = savedLines(main);
		// The float's own string form is expected, so the exact value set by the drag is written.
		assertTrue(lines.contains("musicVolume=" + musicVolume), lines.toString());
		assertTrue(lines.contains("soundEffectVolume=0.0"), lines.toString());

		// the BACK key closes the dialog without saving
		List<Slider> again = openOptions();
		// Dragged to the right end, which sets the sound-effect volume to 1.
		dragSlider(again.get(1), again.get(1).x + again.get(1).width);
		assertEquals(1f, GameHarness.onGL(() -> main.soundManager.getMasterSoundEffectVolume()));
		UiDriver.back();
		TestGame.waitForMainMenu();
		// The BACK key leaves the file at 0.0 even though the live volume is now 1.
		assertTrue(savedLines(main).contains("soundEffectVolume=0.0"));

		Main next = TestGame.start(false);
		// After a restart the volumes come from the file: the music value from Back, and 0, not
		// the unsaved 1.
		assertEquals(musicVolume, GameHarness.onGL(() -> next.soundManager.getMasterMusicVolume()));
		assertEquals(0f, GameHarness.onGL(() -> next.soundManager.getMasterSoundEffectVolume()));
	}

	/** Taps the main menu's gear and returns the dialog's sliders, music first, once it takes input. */
	private static List<Slider> openOptions() {
		GameHarness.frames(60); // the menu takes no input while it fades in
		TestGame.tapRegion(TestGame.MAIN_MENU_ATLAS, "button_options");
		UiDriver.waitForText("options", 300);
		GameHarness.frames(60); // the dialog takes no input while it fades in
		List<Slider> sliders = new ArrayList<Slider>();
		for (Widget w : GameHarness.onGL(() -> UiDriver.widgets(UiDriver.top()))) {
			if (w instanceof Slider) {
				sliders.add((Slider) w);
			}
		}
		assertEquals(2, sliders.size());
		return sliders;
	}

	/** Presses the slider at its far side from x and drags along its middle line to x. */
	private static void dragSlider(Slider s, float x) {
		float y = s.y + s.height / 2f;
		// Starting on the far side means every drag crosses at least half the slider, so the knob
		// really moves, even to an end.
		float from = x < s.x + s.width / 2f ? s.x + s.width - 2 : s.x + 2;
		// Eight steps, so the slider sees intermediate drag events and not a single jump.
		UiDriver.drag(from, y, x, y, 8);
	}

	private static List<String> savedLines(Main main) {
		return GameHarness.onGL(() -> {
			byte[] key = main.launcherController.getSavingKey();
			String[] lines = new Profile(Gdx.files.local("profile.txt"), new JDEiD1(key), new JDEiD1(key)).load();
			assertNotNull(lines);
			return List.of(lines);
		});
	}
}
