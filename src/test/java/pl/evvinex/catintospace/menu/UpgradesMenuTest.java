package pl.evvinex.catintospace.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.badlogic.gdx.Gdx;

import pl.evvinex.Engine.Saving.JDNull;
import pl.evvinex.Engine.Saving.Profile;
import pl.evvinex.GameHarness;
import pl.evvinex.catintospace.Main;
import pl.evvinex.catintospace.ProfileSave;
import pl.evvinex.catintospace.Resources;
import pl.evvinex.catintospace.SoundManager;
import pl.evvinex.catintospace.Upgrade;
import pl.evvinex.catintospace.cat.Cats;
import pl.evvinex.catintospace.cat.PlayerCats;
import pl.evvinex.catintospace.stages.Stages;

/**
 * The purchase rule of the upgrade store, run on the save objects as Main builds them: the next
 * level costs getCosts()[level], buying takes the coins, raises the level and saves, and nothing
 * changes when the coins are short or the level is at its maximum.
 */
public class UpgradesMenuTest {

	@TempDir
	File dir;

	/** Main's save state, as Main.create builds it, on a plain profile file in dir. */
	private Main buildMain() {
		Resources.newInstance();
		Main main = new Main(null);
		main.stages = new Stages();
		main.cats = new Cats();
		main.playerCats = new PlayerCats(main.cats);
		main.soundManager = new SoundManager();
		main.profileSave = newProfileSave(main);
		Resources.instance().setMain(main);
		return main;
	}

	private ProfileSave newProfileSave(Main main) {
		// Each test has its own dir, so a save made in one test never reaches the other.
		Profile profile = new Profile(Gdx.files.absolute(new File(dir, "profile.txt").getPath()), new JDNull(), new JDNull());
		return new ProfileSave(profile, main);
	}

	@Test
	public void buyingTakesCoinsRaisesLevelAndSaves() {
		GameHarness.onGL(() -> {
			Main main = buildMain();
			ProfileSave save = main.profileSave;
			Upgrade jump = save.upgrades.upgradeHigherJump;
			save.safeVariables.coins.set(2500);

			// Level 0 costs getCosts()[0] = 1000, so 2500 - 1000 = 1500 is left.
			assertEquals(1000, UpgradesMenu.getNextLevelCost(jump));
			assertTrue(UpgradesMenu.buy(save, jump));
			assertEquals(1, jump.getCurrentLevel());
			assertEquals(1500, save.safeVariables.coins.get());

			// Level 1 costs getCosts()[1] = 2000, more than the 1500 left.
			assertEquals(2000, UpgradesMenu.getNextLevelCost(jump));
			// A failed buy changes neither the level nor the coins.
			assertFalse(UpgradesMenu.buy(save, jump));
			assertEquals(1, jump.getCurrentLevel());
			assertEquals(1500, save.safeVariables.coins.get());

			// The purchase was saved: a fresh load sees the level and the coins.
			ProfileSave reloaded = newProfileSave(main);
			assertEquals(0, reloaded.load());
			assertEquals(1, reloaded.upgrades.upgradeHigherJump.getCurrentLevel());
			// The other upgrade stays at 0 after a save.
			assertEquals(0, reloaded.upgrades.upgradeSlowerFade.getCurrentLevel());
			assertEquals(1500, reloaded.safeVariables.coins.get());
			return null;
		});
	}

	@Test
	public void nothingIsSoldAtMaxLevel() {
		GameHarness.onGL(() -> {
			Main main = buildMain();
			ProfileSave save = main.profileSave;
			Upgrade fade = save.upgrades.upgradeSlowerFade;
			save.safeVariables.coins.set(15000);

			// 1000 + 2000 + 3000 + 4000 + 5000 buys every level.
			for (int level = 0; level < fade.getMaxLevel(); level++) {
				assertEquals(fade.getCosts()[level], UpgradesMenu.getNextLevelCost(fade));
				assertTrue(UpgradesMenu.buy(save, fade));
			}
			assertEquals(5, fade.getCurrentLevel());
			assertEquals(0, save.safeVariables.coins.get());

			save.safeVariables.coins.set(100000);
			// At max level the cost is -1 and buying fails, even with coins to spare.
			assertEquals(-1, UpgradesMenu.getNextLevelCost(fade));
			assertFalse(UpgradesMenu.buy(save, fade));
			assertEquals(5, fade.getCurrentLevel());
			assertEquals(100000, save.safeVariables.coins.get());
			return null;
		});
	}
}
