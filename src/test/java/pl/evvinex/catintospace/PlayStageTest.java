package pl.evvinex.catintospace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;

import pl.evvinex.GameHarness;
import pl.evvinex.UIEngine.UiDriver;
import pl.evvinex.UIEngineElements.Image;
import pl.evvinex.catintospace.catstage.CatStageView;
import pl.evvinex.catintospace.catstage.GameModifiers;
import pl.evvinex.catintospace.desktop.StandInLauncherController;
import pl.evvinex.catintospace.gameobjects.base.GameObject;
import pl.evvinex.catintospace.gameobjects.base.GameObjectBuildInterface;
import pl.evvinex.catintospace.gameobjects.mobs.Bee;
import pl.evvinex.catintospace.gameobjects.mobs.ChapterMob;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatform;
import pl.evvinex.catintospace.gameobjects.powerups.Ballon;
import pl.evvinex.catintospace.gameobjects.powerups.Deszczyk;
import pl.evvinex.catintospace.gameobjects.powerups.Klebuszek;
import pl.evvinex.catintospace.gameobjects.powerups.Kocimietka;
import pl.evvinex.catintospace.gameobjects.powerups.Mysz;
import pl.evvinex.catintospace.gameobjects.powerups.Odkurzacz;
import pl.evvinex.catintospace.gameobjects.powerups.Ogor;
import pl.evvinex.catintospace.gameobjects.powerups.Packa;
import pl.evvinex.catintospace.gameobjects.powerups.Paw;
import pl.evvinex.catintospace.gameobjects.powerups.Suszarka;
import pl.evvinex.catintospace.gameobjects.powerups.Trabka;
import pl.evvinex.catintospace.menu.ChooseChapterMenu;
import pl.evvinex.catintospace.physics.PCircle;
import pl.evvinex.catintospace.physics.PLine;
import pl.evvinex.catintospace.physics.PVector;
import pl.evvinex.catintospace.stages.Stage;
import pl.evvinex.catintospace.stages.ChapterControllers.DeadLine;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameController;
import pl.evvinex.catintospace.stages.ChapterControllers.PowerupManager;

/**
 * Jobs 12-17 and 25: playing a normal stage from the program's start (level list, letsgo, the
 * stage, its help dialog, jumping, pickups, pause, losing and winning).
 */
class PlayStageTest {

	// Job 12 and 25: letsgo spends a fish, opens the stage with the chapter music and its help.
	@Test
	void letsgoStartsTheStageWithItsHelp() {
		TestGame.startPrepared(m -> {
		});
		TestGame.openLevelList(0);
		// A new player's profile holds 5 fish after the start's catch-up.
		assertEquals(5, (int) GameHarness.onGL(() -> TestGame.game().profileSave.fish.getFishCount()));

		TestGame.tapRegion(TestGame.LEVEL_ATLAS, "letsgo");
		CatStageView view = TestGame.waitForStageLoaded();
		assertEquals(4, (int) GameHarness.onGL(() -> TestGame.game().profileSave.fish.getFishCount()));
		// The spent fish is saved at once, not only held in memory.
		assertEquals(4, (int) GameHarness.onGL(() -> savedProfile().fish.getFishCount()));
		GameHarness.onGL(() -> {
			Music chapterMusic = view.getAssetManager().get("game/chapters/chapter1/music/music.ogg", Music.class);
			assertTrue(playing(chapterMusic));
			assertFalse(playing(Resources.instance().getMainData().MENU_MUSIC));
		});

		// job 25: the stage's help, an image with title, text and OK, over the running stage
		TestGame.waitForTextReady("How to play: jumping", 900);
		List<String> texts = UiDriver.topTexts();
		assertTrue(texts.contains("Drag a finger and launch the cat"), texts.toString());
		assertTrue(GameHarness.onGL(() -> UiDriver.widgets(UiDriver.top()).stream()
				.anyMatch(w -> w instanceof Image)), "with its picture");
		// The private field "pause" is read directly; the help dialog must not pause the stage.
		assertFalse((boolean) UiDriver.read(view, "pause"), "the stage runs under it");
		// BACK does not close the help; only OK does.
		UiDriver.back();
		assertTrue(UiDriver.topTexts().contains("How to play: jumping"));
		UiDriver.tapText("OK");
		GameHarness.waitUntil(() -> TestGame.stageOnTop(view), 300);
	}

	// Job 12: the checks before a start, in order, and nothing is spent on a refusal.
	@Test
	void letsgoRefusesWithoutStageOrFish() {
		TestGame.startPrepared(m -> {
		});
		// a locked chapter's level list, as the game opens it after a stage 7 loss
		GameHarness.onGL(() -> new ChooseChapterMenu(false, 1).show());
		TestGame.waitForRegion(TestGame.LEVEL_ATLAS, "letsgo", 900);
		TestGame.waitClickable();
		TestGame.tapRegion(TestGame.LEVEL_ATLAS, "letsgo");
		TestGame.waitForTextReady("You haven't chosen stage!", 900);
		UiDriver.tapText("OK");

		// A second run with no fish: letsgo must refuse without spending or opening a stage.
		TestGame.startPrepared(PlayStageTest::noFish);
		TestGame.openLevelList(0);
		TestGame.tapRegion(TestGame.LEVEL_ATLAS, "letsgo");
		TestGame.waitForTextReady("You don't have fish!", 900);
		assertEquals(0, (int) GameHarness.onGL(() -> TestGame.game().profileSave.fish.getFishCount()));
		// No stage view exists after a refusal.
		assertEquals(null, GameHarness.onGL(() -> UiDriver.listener(CatStageView.class)));
	}

	// Job 13: a drag from a standing cat throws it like a slingshot; lines are passed from below
	// and landed on from above, the side walls hold it and the camera follows it up.
	@Test
	void dragThrowsTheCatThroughLinesOntoThem() {
		CatStageView view = startStage(0, 1, m -> {
		});
		PCircle cat = view.getCat().getPhysicCircle();
		waitForRest(view);
		// maxPull, 15% of the screen height, is the longest pull that still adds force.
		float h = GameHarness.onGL(() -> Gdx.graphics.getHeight()), maxPull = h * 0.15f;
		// a tap, or a drag begun in the top 10% of the screen, throws nothing
		UiDriver.tapAt(270, 300);
		// A start at 95% of the height lies in the top 10%, so this drag throws nothing.
		assertEquals(0f, pull(270, h * 0.95f, 0, -maxPull).len(), 0.1f);
		// half the longest pull gives half of the force 37, straight up
		assertEquals(18.5f, pull(270, 400, 0, -maxPull / 2).len(), 0.3f);
		waitForRest(view);

		// a line across the world 2.5 above the cat, as the stage adds its lines
		float lineY = GameHarness.onGL(() -> cat.pos.y) + 2.5f;
		GameHarness.onGL(() -> view.getWorldPhysic().add(new PLine(0, lineY, 10, lineY)));
		float camY = GameHarness.onGL(() -> view.getLastCameraBounds().getY());
		// a pull longer than the cap gives the full force 37; in the air a new drag does nothing
		assertEquals(37f, pull(270, 400, 0, -2 * maxPull).y, 0.01f);
		// A second pull in the air leaves x at 0, as the straight-up throw left it.
		assertEquals(0f, pull(270, 400, maxPull, 0).x, 0.01f);
		float viewH = GameHarness.onGL(() -> view.getLastCameraBounds().getHeight());
		// lastVy starts at 37, the full throw speed, so the first frame must already be slower.
		float topY = 0, topCam = camY, lastVy = 37, highest = 0;
		boolean gravity = true;
		for (int i = 0;; i++) { // until the cat has come down on something
			assertTrue(i < 600, "the cat never came down");
			GameHarness.frames(1);
			float[] st = GameHarness.onGL(() -> new float[] { cat.pos.y, cat.velocity.y,
					view.getLastCameraBounds().getY(), view.getCat().getCollisions() });
			topY = Math.max(topY, st[0]);
			topCam = Math.max(topCam, st[2]);
			// The cat's height above the view's bottom, as a fraction of the view height.
			highest = Math.max(highest, (st[0] - st[2]) / viewH); // the cat's height in the view
			if (st[3] != 0) {
				break;
			}
			// Gravity holds only if the vertical speed drops on every frame until the landing.
			gravity &= st[1] < lastVy;
			lastVy = st[1];
		}
		assertTrue(gravity, "gravity slows the rise");
		waitForRest(view);
		// 0.7 is the cat's radius: the whole circle went above the line, not just its centre.
		assertTrue(topY > lineY + 0.7f, "passed the line from below, top " + topY);
		// 0.65 instead of 0.7 allows for a small sink into the line on landing.
		assertTrue(GameHarness.onGL(() -> cat.pos.y) >= lineY + 0.65f, "landed on it from above");
		assertTrue(topCam > camY, "the camera followed the cat up, top " + topY);
		assertTrue(highest <= 0.551f, "and kept it in the lower 55% of the view: " + highest);

		// thrown left and up, the cat stops at the left wall, one radius from x 0
		pull(270, 400, maxPull, -maxPull * 0.3f);
		float minX = 10;
		for (int i = 0; i < 60; i++) {
			GameHarness.frames(1);
			minX = Math.min(minX, GameHarness.onGL(() -> cat.pos.x));
		}
		// The left wall stops the centre at exactly one radius, 0.7, from x 0.
		assertEquals(0.7f, minX, 0.001f);
	}

	// Job 16: below the death line the run ends, its points become saved coins; Restart costs a
	// fish. The line trails one view height under the camera and never goes lower.
	@Test
	void fallingBelowTheDeathLineEndsTheRun() {
		CatStageView view = startStage(0, 1, m -> {
		});
		DeadLine line = controller(view).getDeadLine();
		float viewH = GameHarness.onGL(() -> view.getLastCameraBounds().getHeight());
		// The death line starts one view height below 0 and trails that far under the camera.
		assertEquals(viewH, line.deadHeight, 0.001f);
		assertEquals(-viewH, line.getY(), 0.001f);
		float maxPull = GameHarness.onGL(() -> Gdx.graphics.getHeight() * 0.15f);
		// Three full throws carry the camera up, so the line must rise with it.
		for (int i = 0; i < 3; i++) {
			waitForRest(view);
			pull(270, 400, 0, -maxPull);
		}
		waitForRest(view);
		float raised = GameHarness.onGL(() -> line.getY());
		assertTrue(raised > -viewH + 1, "the line rose with the camera: " + raised);
		GameHarness.onGL(() -> {
			view.addPoints(25); // as a point-pet gives them
			// every line opens, as under an Ogor, and the cat falls
			view.getWorldPhysic().getLines().forEach(l -> l.setActive(false));
		});
		float last = raised;
		for (int i = 0; !UiDriver.topTexts().contains("Oh! You fell down!"); i++) {
			float y = GameHarness.onGL(() -> line.getY());
			// The line may stay put or rise, but never go down while the cat falls.
			assertTrue(y >= last, "the death line went down from " + last + " to " + y);
			last = y;
			// The run must end before the cat is more than 5 below the line.
			assertTrue(GameHarness.onGL(() -> view.getCat().getPhysicCircle().pos.y) > last - 5, "no end below the line");
			assertTrue(i < 600, "the fall never ended the run");
			GameHarness.frames(1);
		}
		// The 25 run points become 25 coins, both in memory and on disk.
		assertEquals(25, (int) GameHarness.onGL(() -> TestGame.game().profileSave.safeVariables.coins.get()));
		assertEquals(25, (int) GameHarness.onGL(() -> savedProfile().safeVariables.coins.get()));
		TestGame.waitClickable();
		UiDriver.back(); // no BACK here
		assertTrue(UiDriver.topTexts().contains("Oh! You fell down!"));

		// Restart: one fish, a fresh run, and no help dialog
		UiDriver.tapText("Restart");
		GameHarness.waitUntil(() -> TestGame.stageOnTop(view), 300);
		// 5 fish, minus 1 for letsgo and 1 for Restart, leaves 3.
		assertEquals(3, (int) GameHarness.onGL(() -> TestGame.game().profileSave.fish.getFishCount()));
		assertEquals(0, (int) GameHarness.onGL(() -> view.getPoints()));
		// A restart puts the line back at its start, one view height below 0.
		assertEquals(-viewH, GameHarness.onGL(() -> line.getY()), 0.001f);

		// falling again; Main Menu returns to the chapter's level list
		GameHarness.onGL(() -> view.getWorldPhysic().getLines().forEach(l -> l.setActive(false)));
		TestGame.waitForTextReady("Oh! You fell down!", 900);
		UiDriver.tapText("Main Menu");
		TestGame.waitForRegion(TestGame.LEVEL_ATLAS, "letsgo", 900);
		assertEquals(25, (int) GameHarness.onGL(() -> TestGame.game().profileSave.safeVariables.coins.get()));
		assertEquals(null, UiDriver.listener(CatStageView.class));
	}

	// Job 15: the pause button or BACK pauses; Resume and BACK go on, Restart costs a fish and
	// Main Menu leaves without coins, to the level list or, from a stage 7, to the chapter map.
	@Test
	void pauseResumesRestartsOrLeaves() {
		// Stage index 6 is unlocked so stage "7" can be picked later in this test.
		CatStageView view = startStage(0, 1, m -> m.stages.mainChapters.get(0).getStage(6).setUnlocked(true));
		PCircle cat = view.getCat().getPhysicCircle();
		waitForRest(view);
		// A short 60-pixel pull leaves the cat in the air when the pause comes.
		pull(270, 400, 0, -60);
		// the pause button, top left
		UiDriver.tap(GameHarness.onGL(() -> UiDriver.findTexture("game/shared/seperate_textures/pause.png")));
		TestGame.waitForTextReady("Pause", 900);
		assertEquals(0, (int) GameHarness.onGL(() -> view.getCat().getCollisions()), "paused in the air");
		float y = GameHarness.onGL(() -> cat.pos.y);
		GameHarness.frames(10);
		// Zero tolerance: a paused cat must not move at all.
		assertEquals(y, GameHarness.onGL(() -> cat.pos.y), 0f, "the paused cat stays in the air");
		UiDriver.tapText("Resume");
		GameHarness.waitUntil(() -> TestGame.stageOnTop(view), 300);
		assertTrue(GameHarness.onGL(() -> cat.pos.y) != y, "resumed");
		UiDriver.back();
		TestGame.waitForTextReady("Pause", 900);
		UiDriver.back();
		GameHarness.waitUntil(() -> TestGame.stageOnTop(view), 300);

		// Restart costs one fish and starts the run again; with no fish it is refused
		GameHarness.onGL(() -> view.addPoints(25));
		UiDriver.back();
		TestGame.waitForTextReady("Pause", 900);
		UiDriver.tapText("Restart");
		GameHarness.waitUntil(() -> TestGame.stageOnTop(view), 300);
		// 5 fish, minus 1 for letsgo and 1 for Restart, leaves 3.
		assertEquals(3, (int) GameHarness.onGL(() -> TestGame.game().profileSave.fish.getFishCount()));
		assertEquals(0, (int) GameHarness.onGL(() -> view.getPoints()));
		// A restarted run puts the cat back at x 5.
		assertEquals(5f, GameHarness.onGL(() -> view.getCat().getPhysicCircle().pos.x), 0.01f);
		GameHarness.onGL(() -> {
			view.addPoints(25);
			// Set on the GL thread so the next Restart sees no fish and is refused.
			noFish(TestGame.game());
		});
		UiDriver.back();
		TestGame.waitForTextReady("Pause", 900);
		UiDriver.tapText("Restart");
		TestGame.waitForTextReady("You don't have fish!", 900);
		UiDriver.tapText("Wait");
		TestGame.waitForTextReady("Pause", 900);
		// Wait keeps the run as it was, points included.
		assertEquals(25, (int) GameHarness.onGL(() -> view.getPoints()));

		// Main Menu: the level list, and the run's points are not banked
		UiDriver.tapText("Main Menu");
		TestGame.waitForRegion(TestGame.LEVEL_ATLAS, "letsgo", 900);
		// Leaving through Main Menu banks nothing.
		assertEquals(0, (int) GameHarness.onGL(() -> TestGame.game().profileSave.safeVariables.coins.get()));

		// from stage 7 it leads to the chapter map
		GameHarness.onGL(() -> TestGame.game().profileSave.safeVariables.fishes.set(5));
		// Refilled to 5 fish just before, so the stage 7 start is not refused.
		TestGame.waitClickable();
		UiDriver.tapText("7");
		TestGame.tapRegion(TestGame.LEVEL_ATLAS, "letsgo");
		CatStageView seven = TestGame.waitForStageLoaded();
		GameHarness.waitUntil(() -> TestGame.stageOnTop(seven), 300);
		UiDriver.back();
		TestGame.waitForTextReady("Pause", 900);
		UiDriver.tapText("Main Menu");
		TestGame.waitForRegion(TestGame.CHAPTERS_ATLAS, "choose_chapter", 900);
		assertEquals(null, UiDriver.listener(CatStageView.class));
	}

	// Job 17: landing on the final platform wins the stage's end bonus (first win, then the
	// replay value) on top of the run's points, saved, and unlocks the next stage.
	@Test
	void landingOnTheFinalPlatformWinsAndUnlocksTheNextStage() {
		CatStageView view = startStage(0, 1, m -> {
		});
		// Stage 1-1 ends at height 140.
		assertEquals(140f, controller(view).getMaxY(), 0f);
		landOnFinalPlatform(view);
		TestGame.waitForTextReady("You win!", 900);
		// The first win pays the 100 end bonus on a run of 0 points.
		assertTrue(UiDriver.topTexts().contains("You got 100 points!"));
		UiDriver.back(); // BACK does nothing here
		assertTrue(UiDriver.topTexts().contains("You win!"));
		// reading the saved profile also reloads the stages from it
		assertEquals(100, (int) GameHarness.onGL(() -> savedProfile().safeVariables.coins.get()));
		// stage(0, 1) is stage 2, now unlocked; stage(0, 0), the one just played, is marked ended.
		assertTrue(GameHarness.onGL(() -> stage(0, 1).isUnlocked() && stage(0, 0).isEnded()));
		UiDriver.tapText("OK");
		TestGame.waitForRegion(TestGame.LEVEL_ATLAS, "letsgo", 900);
		TestGame.waitClickable();

		// a replay of the ended stage pays 50 on top of the run's points
		UiDriver.tapText("1");
		TestGame.tapRegion(TestGame.LEVEL_ATLAS, "letsgo");
		CatStageView replay = TestGame.waitForStageLoaded();
		TestGame.waitForTextReady("How to play: jumping", 900); // the help shows on every entry
		UiDriver.tapText("OK");
		GameHarness.waitUntil(() -> TestGame.stageOnTop(replay), 300);
		GameHarness.onGL(() -> replay.addPoints(25)); // as a point-pet gives them
		landOnFinalPlatform(replay);
		TestGame.waitForTextReady("You win!", 900);
		// 25 run points plus the replay bonus of 50 make 75.
		assertTrue(UiDriver.topTexts().contains("You got 75 points!"));
		// The 100 from the first win plus 75 make 175 coins.
		assertEquals(175, (int) GameHarness.onGL(() -> savedProfile().safeVariables.coins.get()));
	}

	// Job 17: a stage 7 opens the next chapter's stage 1 and its own chapter's endless stage; 7-7
	// pays 5000, opens the last endless stage and the outro.
	@Test
	void winningAStage7UnlocksTheNextChapterAndTheEndlessStage() {
		// Stage index 6 is unlocked so the frame "7" can be tapped.
		CatStageView view = startStage(0, 7, m -> m.stages.mainChapters.get(0).getStage(6).setUnlocked(true));
		landOnFinalPlatform(view);
		TestGame.waitForTextReady("You win!", 900);
		int points = GameHarness.onGL(() -> view.getPoints());
		// A stage 7 of chapter 1 adds 100 to the run's points.
		assertTrue(UiDriver.topTexts().contains("You got " + (points + 100) + " points!"));
		GameHarness.onGL(() -> savedProfile()); // reloads the stages from the saved profile
		// Index 0 of chapter 2 and index 7, the endless stage, of chapter 1 open; stage 2 of
		// chapter 2 stays locked.
		assertTrue(GameHarness.onGL(() -> stage(1, 0).isUnlocked() && stage(0, 7).isUnlocked()));
		assertFalse(GameHarness.onGL(() -> stage(1, 1).isUnlocked()));
		UiDriver.tapText("OK");
		TestGame.waitForRegion(TestGame.CHAPTERS_ATLAS, "choose_chapter", 900);

		TestGame.VideoRecorder platform = new TestGame.VideoRecorder();
		CatStageView last = startStage(6, 7, m -> {
			for (int s = 0; s < 7; s++) {
				m.stages.mainChapters.get(6).getStage(s).setUnlocked(true);
			}
		}, platform);
		landOnFinalPlatform(last);
		TestGame.waitForTextReady("You win!", 900);
		int lastPoints = GameHarness.onGL(() -> last.getPoints());
		// Stage 7-7 pays 5000 on top of the run's points.
		assertTrue(UiDriver.topTexts().contains("You got " + (lastPoints + 5000) + " points!"));
		assertTrue(GameHarness.onGL(() -> savedProfile().outroEnabled && stage(6, 7).isUnlocked()));
		UiDriver.tapText("OK");
		TestGame.waitForRegion(TestGame.CHAPTERS_ATLAS, "choose_chapter", 1500);
		// The outro is recorded by the launcher passed in, exactly once.
		assertEquals(List.of("outro"), platform.videos);
	}

	// Job 14: each pickup, enemy and point-pet, built by the stage's own builders just above the
	// cat as the stage builds them, acts on the cat as it should (stage 1-1 has none of its own).
	@Test
	void pickupsEnemiesAndPointPetsActOnTheCat() {
		CatStageView view = startStage(0, 1, m -> {
		});
		// the chapter controller's own builders (its listener is an inner class of it)
		Object chapter = UiDriver.read(UiDriver.read(controller(view), "listener"), "this$0");
		// The chapter controller is reached as the inner listener's this$0, the field Java gives
		// an inner class for its outer instance.
		PowerupManager kinds = (PowerupManager) UiDriver.read(chapter, "powerups");
		PCircle cat = GameHarness.onGL(() -> view.getCat().getPhysicCircle());
		GameModifiers mod = GameHarness.onGL(() -> view.getModifiers());
		float maxPull = GameHarness.onGL(() -> Gdx.graphics.getHeight() * 0.15f);

		// A Mysz gives 50 points and the chapter mob 25.
		pointsFor(view, build(view, kinds.myszBuildInterface, Mysz.class, 3), 50);
		pointsFor(view, build(view, kinds.mainMobBuildInterface, ChapterMob.class, 3), 25);

		touch(view, build(view, kinds.klebuszekBuildInterface, Klebuszek.class, 3));
		assertTrue(GameHarness.onGL(() -> mod.jumpWayDraw && view.getTimeoutHandler().has("KLEBUSZEK")), "trajectory shown");

		touch(view, build(view, kinds.packaBuildInterface, Packa.class, 3));
		GameHarness.onGL(() -> {
			// Moving left at x 0.6, past the 0.7 the wall allows, so the sticky wall must catch
			// the cat.
			cat.pos.x = 0.6f;
			cat.velocity.x = -3;
		});
		GameHarness.frames(2);
		assertTrue(GameHarness.onGL(() -> mod.stickyBounds && cat.pos.x == 0.7f && cat.velocity.y == -0.5f),
				"glued to the wall, sliding down at 0.5");

		opensItsPlatform(view, build(view, kinds.ogorBuildInterface, Ogor.class, 3));
		opensItsPlatform(view, build(view, kinds.trabkaBuildInterface, Trabka.class, 3));

		Vector2 push = touch(view, build(view, kinds.ballonBuildInterface, Ballon.class, 3));
		// A balloon pushes only sideways, by at most 10.
		assertTrue(push.y == 0 && Math.abs(push.x) <= 10, "pushed sideways: " + push);

		// Scaling x by 1/10 and y by 1/40 puts any knock on the ellipse with half-axes 10 and 40
		// on the unit circle, so len2 is 1.
		Vector2 knock = touch(view, build(view, kinds.beeBuildInterface, Bee.class, 3)).scl(1 / 10f, 1 / 40f);
		assertTrue(knock.y >= 0, "knocked up");
		assertEquals(1f, knock.len2(), 0.01f);

		Suszarka dryer = build(view, kinds.suszarkaBuildInterface, Suszarka.class, 3);
		Sprite s = (Sprite) UiDriver.read(dryer, "sprite");
		GameHarness.onGL(() -> {
			// The cat is placed at the dryer sprite's vertical middle, in its wind.
			cat.pos.set(5, s.getY() + s.getHeight() / 2);
			cat.velocity.x = 0;
			cat.velocity.y = 0;
		});
		GameHarness.frames(2);
		float wind = GameHarness.onGL(() -> cat.velocity.x);
		// A dryer on the left blows towards +x, one on the right towards -x.
		assertTrue((boolean) UiDriver.read(dryer, "leftSide") ? wind > 0 : wind < 0, "blown away from the dryer: " + wind);

		touch(view, build(view, kinds.deszczykBuildInterface, Deszczyk.class, 3), () -> mod.jumpForceMultiplier == 0.8f);
		// The touch ends once the jump force multiplier is 0.8; the blue shader comes with it.
		assertTrue(GameHarness.onGL(() -> view.getShaderManager().isBlueShaderEnabled()), "blue shader");
		PLine floor = GameHarness.onGL(() -> {
			PLine l = new PLine(0, cat.pos.y - 1, 10, cat.pos.y - 1); // a line of its own to stand on
			view.getWorldPhysic().add(l);
			return l;
		});
		waitForRest(view);
		// The full pull now gives 37 × 0.8 = 29.6.
		assertEquals(37 * 0.8f, pull(270, 400, 0, -maxPull).len(), 0.01f);
		// The test's own floor is removed so it does not affect the later checks.
		GameHarness.onGL(() -> view.getWorldPhysic().remove(floor));

		// one rescue: every line opens and the cat falls; once rescued, the lines close at once
		touch(view, build(view, kinds.pawBuildInterface, Paw.class, 3));
		// The paw arms a single rescue.
		assertTrue(GameHarness.onGL(() -> mod.rescueOnDeath.get()));
		setLines(view, false);
		// The lines close again as soon as the rescue is used, so the rescued cat has something to
		// land on.
		eachFrame(view, () -> {
			boolean rescued = !mod.rescueOnDeath.get();
			view.getWorldPhysic().getLines().forEach(l -> l.setActive(rescued));
			return rescued;
		}, 600);
		GameHarness.frames(5);
		assertTrue(GameHarness.onGL(() -> cat.pos.y > controller(view).getDeadLine().getY()), "rescued");
		assertTrue(TestGame.stageOnTop(view), "the run goes on");

		// the vacuum starts once the cat is above it, slides in for 5 s, then pulls platforms down
		Odkurzacz vacuum = build(view, kinds.odkurzaczBuildInterface, Odkurzacz.class, -1);
		// A dy of -1 builds the vacuum below the cat, as the vacuum only starts once the cat is
		// above it.
		float[] at = GameHarness.onGL(() -> new float[] { cat.pos.x, cat.pos.y });
		// An activated value of 2 marks the end of the 5 s slide-in.
		hover(view, at[0], at[1], () -> (int) UiDriver.read(vacuum, "activated") == 2, 900);
		StaticPlatform platform = GameHarness.onGL(() -> {
			for (GameObject g : view.getGameObjectArray()) {
				float rY = g.getBounds().getY() - view.getLastCameraBounds().getY();
				if (g instanceof StaticPlatform && rY > 0 && rY < 5) { // in the lower part of the view
					return (StaticPlatform) g;
				}
			}
			return null;
		});
		float y = GameHarness.onGL(() -> platform.getInitialBounds().getY()); // without any floating
		int[] frames = { 0 };
		// Three more frames of pulling must lower the platform's initial bounds.
		hover(view, at[0], at[1], () -> ++frames[0] > 3, 30);
		assertTrue(GameHarness.onGL(() -> platform.getInitialBounds().getY()) < y, "pulls the platforms down");

		// nepeta: a flight straight up with collisions off and the psychedelic shader, 40 higher
		float start = GameHarness.onGL(() -> cat.pos.y);
		touch(view, build(view, kinds.kocimietkaBuildInterface, Kocimietka.class, 3));
		assertTrue(GameHarness.onGL(() -> !cat.active && cat.velocity.y > 0 && psycho(view)), "flies up");
		GameHarness.waitUntil(() -> GameHarness.onGL(() -> cat.active), 900);
		// More than 30 higher leaves room around the expected 40.
		assertTrue(GameHarness.onGL(() -> cat.pos.y > start + 30 && !psycho(view)), "landed about 40 higher");
	}

	// ------------------------------------------------------------------ helpers

	/** Builds one object with the stage's builder, dy above the cat, and lets it settle a frame. */
	private static <T> T build(CatStageView view, GameObjectBuildInterface builder, Class<T> kind, float dy) {
		T built = GameHarness.onGL(() -> {
			// A snapshot taken before the build, so the new object can be told from the ones
			// already there.
			List<GameObject> before = new ArrayList<GameObject>(view.getGameObjectArray());
			// x 5 puts the object in the middle of the 0 to 10 world.
			builder.build(5, view.getCat().getPhysicCircle().pos.y + dy);
			for (GameObject g : view.getGameObjectArray()) {
				if (kind.isInstance(g) && !before.contains(g)) {
					return kind.cast(g);
				}
			}
			throw new AssertionError("no " + kind.getSimpleName() + " built");
		});
		// Two frames let the new object settle before it is used.
		GameHarness.frames(2);
		return built;
	}

	private static Stage stage(int chapter, int stage) {
		return TestGame.game().stages.mainChapters.get(chapter).getStage(stage);
	}

	/**
	 * Carries the cat up until the stage has built its final platform, then sets it down just above
	 * that platform's line, falling, as a jump would land it.
	 */
	private static void landOnFinalPlatform(CatStageView view) {
		NormalGameController c = controller(view);
		PCircle cat = GameHarness.onGL(() -> view.getCat().getPhysicCircle());
		GameHarness.waitUntil(() -> GameHarness.onGL(() -> {
			if (c.getLastPlatform() != null) {
				return true;
			}
			// The cat is carried 4 up per frame with its speed zeroed, so the stage keeps building
			// upwards until the final platform exists.
			cat.pos.y += 4;
			cat.velocity.y = 0;
			return false;
		}), 900);
		GameHarness.onGL(() -> {
			PVector p = (PVector) UiDriver.read(c.getLastPlatform().getPhysicLine(0), "p1");
			cat.pos.x = 5;
			// 0.75 is just over the 0.7 radius, and falling at -1 makes the next frame a landing
			// from above.
			cat.pos.y = p.y + 0.75f;
			cat.velocity.x = 0;
			cat.velocity.y = -1;
		});
	}

	/**
	 * Sets the cat on the object until it has acted (by default, until it leaves the game);
	 * returns the cat's velocity just after.
	 */
	private static Vector2 touch(CatStageView view, GameObject o) {
		return touch(view, o, () -> !view.getGameObjectArray().contains(o));
	}

	private static Vector2 touch(CatStageView view, GameObject o, BooleanSupplier done) {
		Vector2 v = new Vector2();
		eachFrame(view, () -> {
			PCircle cat = view.getCat().getPhysicCircle();
			if (done.getAsBoolean()) {
				v.set(cat.velocity.x, cat.velocity.y);
				return true;
			}
			PCircle c = circle(o);
			// The cat is held on the object's centre each frame until done holds.
			cat.pos.set(c.pos.x, c.pos.y);
			cat.velocity.x = 0;
			cat.velocity.y = 0;
			return false;
		}, 30);
		return v;
	}

	/** Holds the cat still at (x, y), as if it hovered there, until the condition holds. */
	private static void hover(CatStageView view, float x, float y, BooleanSupplier until, int maxFrames) {
		eachFrame(view, () -> {
			PCircle cat = view.getCat().getPhysicCircle();
			cat.pos.set(x, y);
			cat.velocity.x = 0;
			cat.velocity.y = 0;
			return until.getAsBoolean();
		}, maxFrames);
	}

	/**
	 * Runs the step at the start of each frame, before the stage's own frame (through the stage
	 * layer's render hook), until it returns true.
	 */
	private static void eachFrame(CatStageView view, BooleanSupplier step, int maxFrames) {
		boolean[] over = { false };
		// The over flag keeps the step from running again after it has returned true.
		GameHarness.onGL(() -> view.layer.addOnRender(() -> {
			if (!over[0]) {
				over[0] = step.getAsBoolean();
			}
		}));
		try {
			GameHarness.waitUntil(() -> over[0], maxFrames);
		} finally {
			// Runs even when the wait times out, handing the layer an empty hook.
			GameHarness.onGL(() -> view.layer.addOnRender(() -> {
			}));
		}
	}

	private static void pointsFor(CatStageView view, GameObject o, int points) {
		int before = GameHarness.onGL(() -> view.getPoints());
		touch(view, o);
		assertEquals(before + points, (int) GameHarness.onGL(() -> view.getPoints()));
	}

	/** The enemy opens the platform it stands on, for a while. */
	private static void opensItsPlatform(CatStageView view, GameObject o) {
		// The platform line is read before the touch, while the enemy is still in the game.
		PLine line = ((StaticPlatform) UiDriver.read(o, "platform")).getPhysicLine(0);
		touch(view, o);
		assertFalse(GameHarness.onGL(() -> (boolean) UiDriver.read(line, "collisionEnabled")), "the platform opens");
		float[] at = GameHarness.onGL(() -> new float[] { circle(o).pos.x, circle(o).pos.y + 2 });
		// The cat hovers 2 above the enemy's spot until the platform closes again.
		hover(view, at[0], at[1], () -> (boolean) UiDriver.read(line, "collisionEnabled"), 600);
	}

	private static boolean psycho(CatStageView view) {
		return (boolean) UiDriver.read(view.getShaderManager(), "psychoShaderEnabled");
	}

	private static void setLines(CatStageView view, boolean on) {
		GameHarness.onGL(() -> view.getWorldPhysic().getLines().forEach(l -> l.setActive(on)));
	}

	private static PCircle circle(GameObject o) {
		try {
			return (PCircle) UiDriver.read(o, "physicCircle");
		} catch (IllegalStateException noCircle) {
			// A null here makes touch fail on objects without a circle.
			return null; // platforms and screen-wide objects have none
		}
	}

	/**
	 * A touch down at (x, y) (y from the bottom), dragged by (dx, dy) and released, through the
	 * game's input processor as a finger would do it; returns the cat's velocity just after.
	 */
	private static Vector2 pull(float x, float y, float dx, float dy) {
		Vector2 v = GameHarness.onGL(() -> {
			int h = Gdx.graphics.getHeight();
			InputProcessor in = Gdx.input.getInputProcessor();
			// y is given from the bottom, so it is flipped for the touch events, whose y counts
			// from the top.
			in.touchDown((int) x, (int) (h - y), 0, 0);
			// Two drag steps, halfway and then the full distance, as a finger would move.
			in.touchDragged((int) (x + dx / 2), (int) (h - y - dy / 2), 0);
			in.touchDragged((int) (x + dx), (int) (h - y - dy), 0);
			in.touchUp((int) (x + dx), (int) (h - y - dy), 0, 0);
			// Reads the stage on screen now, so the velocity is the thrown cat's.
			PCircle c = UiDriver.listener(CatStageView.class).getCat().getPhysicCircle();
			return new Vector2(c.velocity.x, c.velocity.y);
		});
		return v;
	}

	/** Lets frames pass until the cat stands still on something. */
	private static void waitForRest(CatStageView view) {
		int[] still = { 0 };
		GameHarness.waitUntil(() -> {
			boolean rest = GameHarness.onGL(() -> view.getCat().getCollisions() > 0
					&& Math.abs(view.getCat().getPhysicCircle().velocity.y) < 0.05f
					&& Math.abs(view.getCat().getPhysicCircle().velocity.x) < 0.05f);
			// Any moving frame resets the count, so rest means six still frames in a row.
			still[0] = rest ? still[0] + 1 : 0;
			return still[0] > 5;
		}, 900);
	}

	/**
	 * From a new player's start: level list of the chapter (index), the stage frame, letsgo; waits
	 * for the stage and closes its help dialog, if it has one.
	 */
	private static CatStageView startStage(int chapter, int stage, Consumer<Main> setup) {
		return startStage(chapter, stage, setup, new StandInLauncherController());
	}

	private static CatStageView startStage(int chapter, int stage, Consumer<Main> setup, LauncherController launcher) {
		TestGame.startPrepared(launcher, setup);
		TestGame.openLevelList(chapter);
		UiDriver.tapText(String.valueOf(stage));
		TestGame.tapRegion(TestGame.LEVEL_ATLAS, "letsgo");
		CatStageView view = TestGame.waitForStageLoaded();
		// Stage 1-1 opens with a help dialog over the stage layer; stages without help skip the
		// OK.
		if (GameHarness.onGL(() -> UiDriver.top() != view.layer)) {
			TestGame.waitForTextReady("OK", 900);
			UiDriver.tapText("OK");
		}
		GameHarness.waitUntil(() -> TestGame.stageOnTop(view), 300);
		return view;
	}

	/** No fish left, the next one due in 120 s, as right after spending the last. */
	private static void noFish(Main m) {
		m.profileSave.safeVariables.fishes.set(0);
		// The next fish is due 120 s from now.
		m.profileSave.timestamps.fishesBonusTimestamp.setTime(System.currentTimeMillis() + 120000);
	}

	/** The profile as saved on disk, read by a second ProfileSave. */
	private static ProfileSave savedProfile() {
		ProfileSave saved = new ProfileSave(TestGame.game().profileSave.profile, TestGame.game());
		// load is expected to return 0 for the profile just written.
		assertEquals(0, saved.load());
		return saved;
	}

	private static boolean playing(Music music) {
		// "Playing" here means handed to the sound manager, matched by identity.
		for (SoundManager.CategorizedMusic m : TestGame.game().soundManager.musics) {
			if (m.music == music) {
				return true;
			}
		}
		return false;
	}

	private static NormalGameController controller(CatStageView view) {
		return (NormalGameController) UiDriver.read(view, "controller");
	}

}
