/*
 * Checks that game progress survives a restart through profile.txt. Each test first calls
 * TestGame.start(true), then writes the file on the GL thread, either from game objects through a
 * ProfileSave or as raw text through a Profile. It then starts a second Main over that file and
 * asserts what the second Main loaded. Four files are covered: one saved by the game, one
 * hand-written in the line format, one written with JDNull coders, and one written with a
 * different key. Two tests also reread the file with the launcher's saving key, to show that the
 * start rewrote it in the keyed form.
 */
package pl.evvinex.catintospace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;

import pl.evvinex.GameHarness;
import pl.evvinex.Engine.Saving.JDEiD1;
import pl.evvinex.Engine.Saving.JDNull;
import pl.evvinex.Engine.Saving.Profile;
import pl.evvinex.Engine.Saving.ProfileContent;
import pl.evvinex.UIEngine.UiDriver;
import pl.evvinex.catintospace.cat.PlayerCat;
import pl.evvinex.catintospace.desktop.StandInLauncherController;
import pl.evvinex.catintospace.stages.InfinityStage;
import pl.evvinex.catintospace.stages.Stage;

/** Job 27: the profile saved through the platform's key, read back at the next start, and Main's two reads. */
class ProfileSaveTest {

	@Test
	void everyKindOfProgressSurvivesSaveAndNextStart() {
		Main first = TestGame.start(true);
		long fishDeadline = System.currentTimeMillis() + 115000; // within the 120 s bound, so kept as saved
		// Every change runs inside GameHarness.onGL so the game objects are only touched on the GL
		// thread. The save() at the end writes all of them in one call.
		GameHarness.onGL(() -> {
			ProfileSave p = first.profileSave;
			p.safeVariables.coins.set(1234);
			p.safeVariables.fishes.set(3);
			p.timestamps.fishesBonusTimestamp.setTime(fishDeadline);
			p.timestamps.coinsBonusTimestamp.setTime(987654321L);
			p.safeVariables.chapter3_infinity_high_score.set(321);
			p.safeVariables.easter_egg_high_score.set(45);
			stage(first, "chapter2stage3").setUnlocked(true);
			stage(first, "chapter2stage3").setEnded(true);
			InfinityStage endless = (InfinityStage) stage(first, "chapter4stage8");
			endless.setHighscore(777);
			// Only star index 1 is set, through the private field, so the later check expects
			// exactly false, true, false.
			setField(endless, "star2", true);
			endless.setRewardTaken(1, true);
			// The added cat becomes the third entry, so the reload expects a list size of 3 and
			// reads it back at index 2.
			first.playerCats.playerCats.add(new PlayerCat("Mruczek", first.cats.getCatWithId(4)));
			p.upgrades.upgradeHigherJump.setLevel(3);
			p.upgrades.upgrade1 = p.upgrades.upgradeSlowerFade;
			p.upgrades.upgrade2 = p.upgrades.upgradeLessEnemies;
			first.soundManager.setMasterMusicVolume(0.25f);
			first.soundManager.setMasterSoundEffectVolume(0.75f);
			p.introShown = true;
			p.outroEnabled = true;
			p.lastChoosenCatNum = 2;
			p.save();
		});

		Main next = TestGame.start(false);
		// No error dialog on the new top layer shows that the second start decoded the file with
		// the same platform key.
		assertFalse(GameHarness.onGL(() -> UiDriver.texts(UiDriver.top())).contains("Error reading save game!"));
		GameHarness.onGL(() -> {
			ProfileSave p = next.profileSave;
			assertEquals(1234, p.safeVariables.coins.get());
			// The count stays 3 because fishDeadline is still ahead, so the start adds no fish.
			assertEquals(3, p.fish.getFishCount());
			assertEquals(fishDeadline, p.timestamps.fishesBonusTimestamp.getTime());
			assertEquals(987654321L, p.timestamps.coinsBonusTimestamp.getTime());
			assertEquals(321, p.safeVariables.chapter3_infinity_high_score.get());
			assertEquals(45, p.safeVariables.easter_egg_high_score.get());
			assertTrue(stage(next, "chapter2stage3").isUnlocked());
			assertTrue(stage(next, "chapter2stage3").isEnded());
			// The following stage is checked so that the reload restores only the stage that was
			// saved and does not unlock the next one.
			assertFalse(stage(next, "chapter2stage4").isUnlocked());
			InfinityStage endless = (InfinityStage) stage(next, "chapter4stage8");
			assertEquals(777, endless.getHighscore());
			assertEquals(List.of(false, true, false), List.of(endless.isStar(0), endless.isStar(1), endless.isStar(2)));
			assertEquals(List.of(false, true, false),
					List.of(endless.isRewardTaken(0), endless.isRewardTaken(1), endless.isRewardTaken(2)));
			assertEquals(3, next.playerCats.playerCats.size());
			assertEquals("Mruczek", next.playerCats.playerCats.get(2).getName());
			assertEquals(4, next.playerCats.playerCats.get(2).getCat().getId());
			assertEquals(3, p.upgrades.upgradeHigherJump.getCurrentLevel());
			// An upgrade whose level was never set reads back at 0.
			assertEquals(0, p.upgrades.upgradeMorePowerups.getCurrentLevel());
			// assertSame requires each slot to point to the very upgrade object held in upgrades,
			// not to an equal one.
			assertSame(p.upgrades.upgradeSlowerFade, p.upgrades.upgrade1);
			assertSame(p.upgrades.upgradeLessEnemies, p.upgrades.upgrade2);
			assertEquals(0.25f, next.soundManager.getMasterMusicVolume());
			assertEquals(0.75f, next.soundManager.getMasterSoundEffectVolume());
			assertTrue(p.introShown);
			assertTrue(p.outroEnabled);
			assertEquals(2, p.lastChoosenCatNum);
		});
	}

	@Test
	void handWrittenLinesAreParsedByKeyBarArgumentsAndCommaValues() {
		Main first = TestGame.start(true);
		// a profile in Appendix F's line format, with bare \n line ends, written with the platform's key
		String text = ProfileContent.HEADER + "\n"
				+ "musicVolume=0.5\n"
				+ "introShown=true\n"
				+ "safevariable|coins=77\n"
				+ "safevariable|chapter5_infinity_high_score=12\n"
				+ "timestamp|coinsBonusTimestamp=4242\n"
				+ "upgrades>upgrade2=3\n"
				+ "upgrades>upgrade1=9\n" // no upgrade has index 9: the slot stays empty
				+ "upgradeMorePowerups=5\n"
				+ "StageSave|chapter6stage5=true,true\n"
				+ "StageSave|chapter3stage8=true,false,999,true,true,false,false,true,false\n"
				+ "PlayerCat|2=11,Kot Filemon";
		// The same JDEiD1 key serves both coders, and ProfileSave is bypassed, so the composed
		// text reaches disk exactly as written.
		GameHarness.onGL(() -> {
			byte[] key = first.launcherController.getSavingKey();
			new Profile(Gdx.files.local("profile.txt"), new JDEiD1(key), new JDEiD1(key)).save(text);
		});

		Main next = TestGame.start(false);
		GameHarness.onGL(() -> {
			ProfileSave p = next.profileSave;
			assertEquals(0.5f, next.soundManager.getMasterMusicVolume());
			// The sound effect volume has no line, so it keeps 1.
			assertEquals(1f, next.soundManager.getMasterSoundEffectVolume());
			assertTrue(p.introShown);
			assertEquals(77, p.safeVariables.coins.get());
			assertEquals(12, p.safeVariables.chapter5_infinity_high_score.get());
			// Only chapter 5's high score has a line, so chapter 6's stays at 0.
			assertEquals(0, p.safeVariables.chapter6_infinity_high_score.get());
			assertEquals(4242, p.timestamps.coinsBonusTimestamp.getTime());
			// The index 3 on the upgrade2 line resolves to upgradeLongerPowerup.
			assertSame(p.upgrades.upgradeLongerPowerup, p.upgrades.upgrade2);
			assertEquals(null, p.upgrades.upgrade1);
			assertEquals(5, p.upgrades.upgradeMorePowerups.getCurrentLevel());
			assertEquals(0, p.upgrades.upgradeSlowerFade.getCurrentLevel());
			// The two values true,true set unlocked and then ended.
			assertTrue(stage(next, "chapter6stage5").isUnlocked());
			assertTrue(stage(next, "chapter6stage5").isEnded());
			assertFalse(stage(next, "chapter6stage6").isUnlocked());
			// The nine values map, in order, to unlocked, ended, high score, three stars and three
			// rewards. Here that gives true and false, then 999, then stars true, false, true,
			// then rewards true, false, false.
			InfinityStage endless = (InfinityStage) stage(next, "chapter3stage8");
			assertTrue(stage(next, "chapter3stage8").isUnlocked());
			assertFalse(stage(next, "chapter3stage8").isEnded());
			assertEquals(999, endless.getHighscore());
			assertEquals(List.of(true, false, true), List.of(endless.isStar(0), endless.isStar(1), endless.isStar(2)));
			assertEquals(List.of(true, false, false),
					List.of(endless.isRewardTaken(0), endless.isRewardTaken(1), endless.isRewardTaken(2)));
			// PlayerCat|2=11,Kot Filemon puts cat id 11 at index 2, with the name taken from after
			// the comma.
			assertEquals(3, next.playerCats.playerCats.size());
			assertEquals("Kot Filemon", next.playerCats.playerCats.get(2).getName());
			assertEquals(11, next.playerCats.playerCats.get(2).getCat().getId());
			// the start's catch-up still fills the fish a profile without them leaves at 0
			assertEquals(5, p.fish.getFishCount());
		});
	}

	@Test
	void oldPlainSaveGivesAlphaRewardKeepsVolumesAndIsRewrittenWithTheKey() {
		Main first = TestGame.start(true);
		// an old save as the game wrote it before the key: ProfileSave through a plain Profile
		GameHarness.onGL(() -> {
			// The coders here are JDNull, so this file is written without the platform key.
			ProfileSave plain = new ProfileSave(
					new Profile(Gdx.files.local("profile.txt"), new JDNull(), new JDNull()), first);
			plain.safeVariables.coins.set(123);
			plain.introShown = true;
			first.soundManager.setMasterMusicVolume(0.5f);
			first.soundManager.setMasterSoundEffectVolume(0.25f);
			stage(first, "chapter1stage2").setUnlocked(true);
			plain.save();
		});

		// The second start stops on the reward dialog, and startToDialog closes it onto the main
		// menu.
		Main next = startToDialog("Alpha tester reward!");
		GameHarness.onGL(() -> {
			// The coins become 5000, not 123. The intro flag and the stage unlock are lost as
			// well, so only the two volumes carry over from the old file.
			assertEquals(5000, next.profileSave.safeVariables.coins.get());
			assertFalse(next.profileSave.introShown);
			assertFalse(stage(next, "chapter1stage2").isUnlocked());
			assertEquals(0.5f, next.soundManager.getMasterMusicVolume());
			assertEquals(0.25f, next.soundManager.getMasterSoundEffectVolume());
			// keyedLines fails unless the file now reads with the key, which proves that the start
			// rewrote it.
			List<String> lines = keyedLines(next);
			assertTrue(lines.contains("safevariable|coins=5000"), lines.toString());
			assertTrue(lines.contains("musicVolume=0.5"), lines.toString());
		});
	}

	@Test
	void saveThatNoKeyReadsGivesErrorDialogAndFreshKeyedProfile() {
		Main first = TestGame.start(true);
		// a save written with another device's key
		GameHarness.onGL(() -> {
			// The file is written with a JDEiD1 over a different byte key, and the second coder is
			// null.
			ProfileSave other = new ProfileSave(new Profile(Gdx.files.local("profile.txt"),
					new JDEiD1(new byte[] { 3, 1, 4, 1, 5, 9, 2, 6 }), null), first);
			other.safeVariables.coins.set(999);
			stage(first, "chapter1stage2").setUnlocked(true);
			other.save();
		});

		Main next = startToDialog("Error reading save game!");
		// The unreadable file is not treated like the old plain file, so no reward dialog is
		// shown.
		assertFalse(GameHarness.onGL(() -> UiDriver.texts(UiDriver.top())).contains("Alpha tester reward!"));
		GameHarness.onGL(() -> {
			// The profile starts fresh: 0 coins and no unlocked stages.
			assertEquals(0, next.profileSave.safeVariables.coins.get());
			assertFalse(stage(next, "chapter1stage2").isUnlocked());
			List<String> lines = keyedLines(next);
			assertTrue(lines.contains("safevariable|coins=0"), lines.toString());
			// The rewritten keyed file holds the fresh values, including 5 fish.
			assertTrue(lines.contains("safevariable|fishes=5"), lines.toString());
		});
	}

	/**
	 * Starts Main over the existing profile.txt as TestGame.start(false) does, but waits for the
	 * dialog that Main shows over the main menu; its OK closes it onto the main menu.
	 */
	private static Main startToDialog(String title) {
		// Main is built here, rather than through TestGame.start, so the wait can target the
		// dialog instead of the bare main menu.
		Main main = new Main(new StandInLauncherController());
		GameHarness.setListener(main);
		UiDriver.waitForText(title, 600);
		GameHarness.frames(60); // the dialog takes no input while it fades in
		UiDriver.tap(GameHarness.onGL(() -> UiDriver.findText("OK")));
		// The caller only gets the Main back after OK has closed the dialog and the main menu is
		// shown.
		TestGame.waitForMainMenu();
		return main;
	}

	/**
	 * A linear search by stage id. A missing id throws AssertionError, so a mistyped id fails the
	 * test instead of returning null.
	 */
	private static Stage stage(Main main, String id) {
		for (Stage s : main.stages.allStages) {
			if (s.getStageId().equals(id)) {
				return s;
			}
		}
		throw new AssertionError("no stage " + id);
	}

	private static List<String> keyedLines(Main main) {
		byte[] key = main.launcherController.getSavingKey();
		// load() returns null when the file does not read with these coders, and assertNotNull
		// turns that into a failure with a readable message.
		String[] lines = new Profile(Gdx.files.local("profile.txt"), new JDEiD1(key), new JDEiD1(key)).load();
		assertNotNull(lines, "profile.txt is not in the keyed format");
		return List.of(lines);
	}

	private static void setField(Object o, String name, Object value) {
		try {
			// getDeclaredField looks only at the runtime class's own fields, not its superclasses,
			// so the named field must be declared directly on that class.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			f.set(o, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
