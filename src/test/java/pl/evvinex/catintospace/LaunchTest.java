package pl.evvinex.catintospace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;

import pl.evvinex.GameHarness;
import pl.evvinex.Engine.Saving.JDEiD1;
import pl.evvinex.Engine.Saving.JDNull;
import pl.evvinex.Engine.Saving.Profile;

/** Job 1: a new player's start writes a keyed profile, catches up to 5 fish and loops the menu music. */
class LaunchTest {

	@Test
	void newPlayerStartWritesKeyedProfileWithFiveFishAndLoopsMenuMusic() {
		Main main = TestGame.start(true);

		// on disk: the plain reader does not see the header, the platform's key does
		List<String> lines = GameHarness.onGL(() -> {
			// A JDNull reader finds no header and returns null, so the file is not stored plain.
			assertNull(new Profile(Gdx.files.local("profile.txt"), new JDNull(), new JDNull()).load());
			byte[] key = main.launcherController.getSavingKey();
			String[] read = new Profile(Gdx.files.local("profile.txt"), new JDEiD1(key), new JDEiD1(key)).load();
			assertNotNull(read, "the keyed reader must find the header");
			return Arrays.asList(read);
		});
		// a new profile starts at 0 fish and the start's catch-up brings it to 5, saved
		assertTrue(lines.contains("safevariable|fishes=5"), lines.toString());
		// The saved line and the live counter must agree on 5.
		assertEquals(5, (int) GameHarness.onGL(() -> main.profileSave.fish.getFishCount()));

		// the menu music is handed to the sound manager as music and set to loop
		GameHarness.onGL(() -> {
			assertTrue(main.rld.MENU_MUSIC.isLooping());
			// Matched by identity and category, so another music object with the same sound would
			// not count.
			assertTrue(main.soundManager.musics.stream().anyMatch(
					m -> m.music == main.rld.MENU_MUSIC && m.category == SoundCategory.MUSIC));
		});
	}
}
