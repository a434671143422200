package pl.evvinex.catintospace.easteregg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pl.evvinex.GameHarness;
import pl.evvinex.UIEngine.UiDriver;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.UIEngineElements.ClickableItem;
import pl.evvinex.catintospace.Main;
import pl.evvinex.catintospace.SafeVariable;
import pl.evvinex.catintospace.TestGame;
import pl.evvinex.catintospace.TestGame.MusicSpy;
import pl.evvinex.catintospace.TestGame.ScoreRecorder;

/**
 * Job 4: three quick taps on the main menu's cat open the rocket game; its steering, score,
 * scrolling obstacles, lives, pause and dead menus, the high score and the leaderboard.
 */
class EasterEggJobTest {

	private static final String LEADERBOARD = "LEADERBOARD_ID_PLACEHOLDER";

	@Test
	void threeQuickCatTapsOpenTheRocketGame() {
		ScoreRecorder rec = new ScoreRecorder();
		TestGame.start(true, rec);
		MusicSpy music = MusicSpy.install();
		TestGame.waitClickableSeconds(15);
		// two quick taps, then one more than 500 ms later: no three quick taps in a row yet
		tapCat();
		tapCat();
		// 600 ms is past the 500 ms gap, so the count starts again from the next tap.
		sleep(600);
		tapCat();
		// the menu stays (the game's start would close it at once); two more quick taps start it
		assertTrue(GameHarness.onGL(() -> (boolean) UiDriver.read(UiDriver.top(), "clickable")));
		tapCat();
		tapCat();
		EasterEggView view = waitForView();
		// The rocket game stops the menu music, and the spy notes it.
		assertFalse(music.playing);

		// one point every 90 frames; the obstacles scroll down as the speed rises each frame
		Obstacle stone = GameHarness.onGL(() -> view.stones.get(0));
		float stoneY = GameHarness.onGL(() -> stone.getY());
		// Waiting until time reaches 200 gives at least 200 / 90 = 2 points.
		GameHarness.waitUntilSeconds(() -> GameHarness.onGL(() -> (int) UiDriver.read(view, "time")) >= 200, 20);
		GameHarness.onGL(() -> {
			int time = (int) UiDriver.read(view, "time");
			assertEquals(time / 90, points(view));
			assertEquals("" + time / 90, UiDriver.text((Widget) UiDriver.read(view, "pointsTextField")));
			// Speed starts at 0.05 and rises 0.00001 per frame; e.g. time 200 gives 0.052.
			assertEquals(0.05f + time * 0.00001f, view.speed, 1e-5f);
			assertTrue(stone.getY() < stoneY);
			// a fresh sky, so that no obstacle reaches the rocket while this test steers it
			view.stones.clear();
		});

		// pause by its button and by BACK; the game stands still until resumed
		UiDriver.tap(GameHarness.onGL(() -> ((List<Widget>) UiDriver.read(view.layer, "widgets")).get(0)));
		UiDriver.waitForText("Pause", 900);
		List<String> texts = GameHarness.onGL(() -> UiDriver.texts(UiDriver.top()));
		assertTrue(texts.containsAll(List.of("Resume", "Leaderboards", "Main Menu")), texts.toString());
		int pausedAt = GameHarness.onGL(() -> (int) UiDriver.read(view, "time"));
		// Twenty frames with time unchanged show that the pause holds.
		GameHarness.frames(20);
		assertEquals(pausedAt, (int) GameHarness.onGL(() -> (int) UiDriver.read(view, "time")));
		TestGame.waitClickableSeconds(15);
		// BACK on the pause menu resumes; BACK during play opens the pause menu again.
		UiDriver.back();
		GameHarness.waitUntilSeconds(() -> GameHarness.onGL(() -> UiDriver.top() == view.layer), 10);
		GameHarness.frames(5);
		assertTrue(GameHarness.onGL(() -> (int) UiDriver.read(view, "time")) > pausedAt);
		TestGame.waitClickableSeconds(15);
		UiDriver.back();
		UiDriver.waitForText("Resume", 900);
		TestGame.waitClickableSeconds(15);
		UiDriver.tap(GameHarness.onGL(() -> UiDriver.findText("Resume")));
		GameHarness.waitUntilSeconds(() -> GameHarness.onGL(() -> UiDriver.top() == view.layer), 10);
		TestGame.waitClickableSeconds(15);

		// a touch in the top strip does not steer; holding the right half steers right, the left
		// half left, until the rocket leaves the screen on the left
		touchDown(0.75f, 0.05f);
		// A touch at 5% of the height falls in the top strip, so catDirection stays 0.
		assertEquals(0, (int) GameHarness.onGL(() -> (int) UiDriver.read(view, "catDirection")));
		touchUp(0.75f, 0.05f);
		float x0 = GameHarness.onGL(() -> (float) UiDriver.read(view, "genX"));
		touchDown(0.75f, 0.5f);
		GameHarness.frames(30);
		touchUp(0.75f, 0.5f);
		assertTrue(GameHarness.onGL(() -> (float) UiDriver.read(view, "genX")) > x0);
		touchDown(0.25f, 0.5f);
		// Steers left until the game's layer leaves the top, since leaving the screen ends the
		// run.
		GameHarness.waitUntilSeconds(() -> GameHarness.onGL(() -> UiDriver.top() != view.layer), 20);
		touchUp(0.25f, 0.5f);
		assertTrue(GameHarness.onGL(() -> (float) UiDriver.read(view, "catSpeed")) < 0);

		// the dead menu: the score, the best score saved, the score sent to the leaderboard
		int score = GameHarness.onGL(() -> points(view));
		assertTrue(score > 0);
		UiDriver.waitForText("Your score: " + score, 900);
		assertTrue(GameHarness.onGL(() -> UiDriver.texts(UiDriver.top())).contains("Best score: " + score));
		assertEquals(score, (int) GameHarness.onGL(() -> highScore().get()));
		// Exactly one score is sent per run.
		assertEquals(List.of(LEADERBOARD + "=" + score), rec.scores);
		TestGame.waitClickableSeconds(15);
		UiDriver.back();
		assertTrue(GameHarness.onGL(() -> UiDriver.texts(UiDriver.top())).contains("Your score: " + score));
		UiDriver.tap(GameHarness.onGL(() -> UiDriver.findText("Main Menu")));
		TestGame.waitForMainMenu();
		assertTrue(music.playing);
	}

	@Test
	void eachHitCostsALifeAndChangesTheRocket() {
		TestGame.start(true);
		EasterEggView view = openEasterEgg();
		// Waits for time to start counting, so the game loop runs before the hits.
		GameHarness.waitUntilSeconds(() -> GameHarness.onGL(() -> (int) UiDriver.read(view, "time")) > 0, 10);

		hitShip(view);
		GameHarness.frames(2);
		assertEquals(2, life(view));
		assertTrue(GameHarness.onGL(() -> rocketShows(view, "finalRocket2Region")));
		// the obstacle that hit, still over the rocket, does not hit again
		GameHarness.frames(10);
		assertEquals(2, life(view));
		assertTrue(GameHarness.onGL(() -> UiDriver.top() == view.layer));

		hitShip(view);
		GameHarness.frames(2);
		assertEquals(1, life(view));
		assertTrue(GameHarness.onGL(() -> rocketShows(view, "finalRocket3Region")));
		assertTrue(GameHarness.onGL(() -> UiDriver.top() == view.layer));

		hitShip(view);
		GameHarness.frames(2);
		assertEquals(0, life(view));
		// the last life lost ends the run at once
		UiDriver.waitForText("Restart", 3);
		TestGame.waitClickableSeconds(15);
		UiDriver.tap(GameHarness.onGL(() -> UiDriver.findText("Restart")));
		GameHarness.waitUntilSeconds(() -> GameHarness.onGL(() -> UiDriver.top() == view.layer), 10);
		// Restart gives back three lives and the first rocket image.
		assertEquals(3, life(view));
		assertTrue(GameHarness.onGL(() -> rocketShows(view, "finalRocket1Region")));
	}

	@Test
	void onlyABetterScoreIsSavedButEveryScoreIsSent() {
		ScoreRecorder rec = new ScoreRecorder();
		TestGame.start(true, rec);
		// a profile whose best score is 50
		GameHarness.onGL(() -> {
			highScore().set(50);
			TestGame.game().profileSave.save();
		});
		EasterEggView view = openEasterEgg();

		// 3 points, then off the left edge
		GameHarness.onGL(() -> UiDriver.write(view, "time", 3 * 90));
		GameHarness.frames(1);
		// moveCat(-20) sends the rocket off the left edge, and moveCat(20) off the right, as the
		// waits below show.
		GameHarness.onGL(() -> view.moveCat(-20));
		UiDriver.waitForText("Your score: 3", 900);
		assertTrue(GameHarness.onGL(() -> UiDriver.texts(UiDriver.top())).contains("Best score: 50"));
		// 3 is below 50, so the stored best stays 50.
		assertEquals(50, (int) GameHarness.onGL(() -> highScore().get()));
		assertEquals(List.of(LEADERBOARD + "=3"), rec.scores);

		// 60 points, then off the right edge
		TestGame.waitClickableSeconds(15);
		UiDriver.tap(GameHarness.onGL(() -> UiDriver.findText("Restart")));
		GameHarness.waitUntilSeconds(() -> GameHarness.onGL(() -> UiDriver.top() == view.layer), 10);
		GameHarness.onGL(() -> UiDriver.write(view, "time", 60 * 90));
		GameHarness.frames(1);
		GameHarness.onGL(() -> view.moveCat(20));
		UiDriver.waitForText("Your score: 60", 900);
		assertTrue(GameHarness.onGL(() -> UiDriver.texts(UiDriver.top())).contains("Best score: 60"));
		assertEquals(List.of(LEADERBOARD + "=3", LEADERBOARD + "=60"), rec.scores);

		// the better score was saved: the next run reads it
		TestGame.start(false);
		assertEquals(60, (int) GameHarness.onGL(() -> highScore().get()));
	}

	@Test
	void rocketAndObstacleCollideByTheirPolygons() {
		GameHarness.onGL(() -> {
			Pixmap pixmap = new Pixmap(1, 2, Pixmap.Format.RGBA8888);
			Texture texture = new Texture(pixmap);
			try {
				// the rocket's sprite covers 3..5 x 1..5; its polygon spans x 3.4..4.5, y 1.2..4.8
				Ship ship = new Ship(new TextureRegion(texture));
				ship.setPosition(3, 1);
				Polygon rocket = ship.collisionPolygon;

				Obstacle inside = square(1).createObstacle(3.7f, 2f);
				assertTrue(rocket.intersects(inside.getCollisionPolygon()));
				assertTrue(inside.getCollisionPolygon().intersects(rocket));

				// beside the rocket's pointed top: inside its box, outside its outline
				Obstacle corner = square(0.15f).createObstacle(3.45f, 4.6f);
				assertFalse(rocket.intersects(corner.getCollisionPolygon()));
				// Now at x 3.95..4.1 and y 2.6..2.75, well inside the rocket.
				corner.move(0.5f, -2f);
				assertTrue(rocket.intersects(corner.getCollisionPolygon()));
				// Moving the ship moves its polygon, so the same reference sees the new place.
				ship.setPosition(6, 1);
				assertFalse(rocket.intersects(corner.getCollisionPolygon()));
				ship.setPosition(3, 1);

				// a thin bar across the rocket: no corner of either is inside the other
				Obstacle bar = bar(4, 0.2f).createObstacle(2, 2.5f);
				assertTrue(rocket.intersects(bar.getCollisionPolygon()));
				bar.getCollisionPolygon().collisionEnabled = false;
				// With collisionEnabled off on the obstacle, intersects is false even though the
				// shapes overlap.
				assertFalse(rocket.intersects(bar.getCollisionPolygon()));

				// a standing bar right of the rocket, turned a quarter about its centre, reaches it
				Obstacle standing = bar(0.2f, 4).createObstacle(5.9f, 1);
				assertFalse(rocket.intersects(standing.getCollisionPolygon()));
				standing.setRotationSpeed(90);
				standing.update();
				assertTrue(rocket.intersects(standing.getCollisionPolygon()));
			} finally {
				texture.dispose();
				pixmap.dispose();
			}
		});
	}

	// ------------------------------------------------------------------ helpers

	private static ObstacleDescription square(float size) {
		return bar(size, size);
	}

	private static ObstacleDescription bar(float width, float height) {
		// A rectangle whose corners run counter-clockwise from the origin.
		return new ObstacleDescription(null, 0, 0, width, height, new Point(0, 0), new Point(width, 0),
				new Point(width, height), new Point(0, height));
	}

	/** Puts one of the game's obstacles over the rocket, as a falling one would arrive. */
	private static void hitShip(EasterEggView view) {
		GameHarness.onGL(() -> {
			Ship ship = (Ship) UiDriver.read(view, "ship");
			@SuppressWarnings("unchecked")
			ObstacleDescription round = ((List<ObstacleDescription>) UiDriver.read(view, "obstacleDescriptions")).get(8);
			// Clears the sky first, so only this obstacle can hit. It is placed 0.5 right of and 1
			// above the ship's position.
			view.stones.clear();
			view.stones.add(round.createObstacle(ship.getX() + 0.5f, ship.getY() + 1f));
		});
	}

	private static boolean rocketShows(EasterEggView view, String regionField) {
		Sprite sprite = (Sprite) UiDriver.read(UiDriver.read(view, "ship"), "cat");
		TextureRegion region = (TextureRegion) UiDriver.read(view, regionField);
		// Compares the texture and the region origin, since a Sprite keeps no reference to the
		// region it was set from.
		return sprite.getTexture() == region.getTexture() && sprite.getRegionX() == region.getRegionX()
				&& sprite.getRegionY() == region.getRegionY();
	}

	private static int life(EasterEggView view) {
		return GameHarness.onGL(() -> (int) UiDriver.read(view, "life"));
	}

	private static int points(EasterEggView view) {
		return ((SafeVariable) UiDriver.read(view, "points")).get();
	}

	private static SafeVariable highScore() {
		return TestGame.game().profileSave.safeVariables.easter_egg_high_score;
	}

	private static EasterEggView openEasterEgg() {
		TestGame.waitClickableSeconds(15);
		tapCat();
		tapCat();
		tapCat();
		return waitForView();
	}

	/** Taps the middle of the main menu's cat click area (the one with nothing drawn in it). */
	private static void tapCat() {
		Widget cat = GameHarness.onGL(() -> {
			for (Widget w : (List<Widget>) UiDriver.read(UiDriver.top(), "widgets")) {
				// The cat is the ClickableItem with no child widgets.
				if (w instanceof ClickableItem && w.widgets.isEmpty()) {
					return w;
				}
			}
			throw new AssertionError("no cat on the top layer");
		});
		UiDriver.tap(cat);
	}

	/** Waits for the rocket game to be loaded, on top and taking input. */
	private static EasterEggView waitForView() {
		GameHarness.waitUntilSeconds(() -> {
			EasterEggView v = UiDriver.listener(EasterEggView.class);
			return v != null && GameHarness.onGL(() -> UiDriver.top() == v.layer);
		}, 20);
		TestGame.waitClickableSeconds(15);
		return UiDriver.listener(EasterEggView.class);
	}

	/** A touch held down at (x, y) as fractions of the screen, y from the top. */
	private static void touchDown(float x, float y) {
		// Fractions are scaled by the screen size; e.g. 0.75 of a width of 540 is x 405. Calls go
		// straight to the input processor.
		GameHarness.onGL(() -> Gdx.input.getInputProcessor().touchDown((int) (x * Gdx.graphics.getWidth()),
				(int) (y * Gdx.graphics.getHeight()), 0, 0));
	}

	private static void touchUp(float x, float y) {
		GameHarness.onGL(() -> Gdx.input.getInputProcessor().touchUp((int) (x * Gdx.graphics.getWidth()),
				(int) (y * Gdx.graphics.getHeight()), 0, 0));
		// One frame passes, so the release takes effect before the caller reads state.
		GameHarness.frames(1);
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Rethrows the interrupt unchecked, so the test fails instead of carrying on early.
			throw new IllegalStateException(e);
		}
	}

}
