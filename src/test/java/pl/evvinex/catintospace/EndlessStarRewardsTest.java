package pl.evvinex.catintospace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.graphics.glutils.FileTextureData;

import pl.evvinex.GameHarness;
import pl.evvinex.UIEngine.Layer;
import pl.evvinex.UIEngine.UiDriver;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.UIEngine.primitives.JDSprite;
import pl.evvinex.UIEngineElements.Button;
import pl.evvinex.catintospace.catstage.CatStageControllerInterface;
import pl.evvinex.catintospace.catstage.CatStageView;
import pl.evvinex.catintospace.menu.uielements.ChapterChooser;
import pl.evvinex.catintospace.menu.uielements.StarMenuItem;
import pl.evvinex.catintospace.physics.PCircle;
import pl.evvinex.catintospace.stages.Stage;

/**
 * Job 19: claiming the endless stage's star rewards on the star tiles.
 */
class EndlessStarRewardsTest {

	private static final String LEVEL_ATLAS = "game/textures/main_menu/main_menu_choose_level.atlas";
	private static final String CHAPTERS_ATLAS = "game/textures/main_menu/main_menu_choose_chapter_chapters.atlas";
	private static final String TAKEN = "game/shared/seperate_textures/reward_taken.png";
	private static final String LOCKED = "game/shared/seperate_textures/reward_locked.png";

	// Job 19: an earned, untaken star reads CLAIM; a tap pays 200, marks it taken, saves and says
	// "Bonus coins!"; a second tap, a taken or a locked star pays nothing; taken shows reward_taken.
	@Test
	void claimAStarInThePreGameDialog() {
		// as saved: star 1 earned, star 2 earned and taken, star 3 not earned
		freshGame(0, "true,false,350,true,false,true,true,false,false");
		openLevelList(0);
		openPreGame();
		List<StarMenuItem> tiles = tiles();
		assertEquals(Arrays.asList("CLAIM", "REWARD"), texts(tiles.get(0)));
		assertEquals(TAKEN, frameTexture(tiles.get(1)));
		assertEquals(LOCKED, frameTexture(tiles.get(2)));
		assertEquals(Arrays.asList("Get 500 points ", " in one game"), texts(tiles.get(2)));

		claim(tiles.get(0), 200);
		assertEquals(200, coins());
		assertEquals("200", saved("safevariable|coins="));
		assertEquals("true,false,350,true,true,true,true,false,false", saved("StageSave|chapter1stage8="));
		assertEquals(TAKEN, frameTexture(tiles.get(0)));
		for (StarMenuItem tile : tiles) {
			UiDriver.tap(frame(tile));
			assertTrue(topTexts().contains("Infinity mode"), topTexts().toString());
		}
		assertEquals(200, coins());

		// opened again, the claimed star shows reward_taken and still pays nothing
		tapText("Back");
		waitUntil(() -> !topTexts().contains("Infinity mode"), 300);
		waitClickable();
		openPreGame();
		StarMenuItem first = tiles().get(0);
		assertEquals(TAKEN, frameTexture(first));
		assertFalse(texts(first).contains("CLAIM"));
		UiDriver.tap(frame(first));
		assertTrue(topTexts().contains("Infinity mode"), topTexts().toString());
		assertEquals(200, coins());
	}

	// Job 19: chapter 7 pays 400, 800 and 1600, each once, on the tiles of the pre-game dialog, the
	// endless pause layer and the endless dead layer.
	@Test
	void chapterSevenPaysMoreOnEveryLayer() {
		freshGame(6, "true,false,0,true,false,true,false,true,false");
		openLevelList(6);
		openPreGame();
		claim(tiles().get(0), 400);

		tapText("Start");
		UiDriver.waitForText("You are offline", 900);
		waitClickable();
		tapText("Ignore");
		CatStageView view = waitForStage();
		UiDriver.back();
		UiDriver.waitForText("Pause", 900);
		waitClickable();
		List<StarMenuItem> tiles = tiles();
		assertEquals(TAKEN, frameTexture(tiles.get(0)));
		claim(tiles.get(1), 800);
		UiDriver.tap(frame(tiles.get(1)));
		assertTrue(topTexts().contains("Pause"), topTexts().toString());
		tapText("Resume");
		waitUntil(() -> GameHarness.onGL(() -> UiDriver.top() == view.layer), 300);

		// a run of 2 points (held at y 17.5, then the fall) opens the dead layer
		for (int i = 0, stable = 0; stable < 30 && i < 900; i++) {
			int now = GameHarness.onGL(() -> {
				PCircle c = view.getCat().getPhysicCircle();
				c.active = false;
				c.pos.y = 17.5f;
				c.velocity.y = 0;
				return view.getPoints();
			});
			stable = now == 2 ? stable + 1 : 0;
			GameHarness.frames(1);
		}
		UiDriver.waitForText("Your score: 2", 3000);
		waitClickable();
		tiles = tiles();
		assertEquals(TAKEN, frameTexture(tiles.get(0)));
		assertEquals(TAKEN, frameTexture(tiles.get(1)));
		claim(tiles.get(2), 1600);
		UiDriver.tap(frame(tiles.get(2)));
		assertTrue(topTexts().contains("Your score: 2"), topTexts().toString());
		assertEquals(400 + 800 + 2 + 1600, coins());
		assertEquals("true,false,2,true,true,true,true,true,true", saved("StageSave|chapter7stage8="));
	}

	// ------------------------------------------------------------------ helpers

	private static Main game() {
		return Resources.instance().getMain();
	}

	/**
	 * A new player's start (intro already seen) whose saved profile has the chapter's stage 1 and
	 * its endless stage with the given saved line; the profile is saved.
	 */
	private static void freshGame(int chapter, String endlessLine) {
		TestGame.start(true);
		GameHarness.onGL(() -> {
			game().profileSave.introShown = true;
			game().stages.mainChapters.get(chapter).getStage(0).setUnlocked(true);
			Stage endless = game().stages.mainChapters.get(chapter).getStage(7);
			endless.load("StageSave", new String[] { endless.getStageId() }, endlessLine.split(","));
			game().profileSave.save();
		});
	}

	private static int coins() {
		return GameHarness.onGL(() -> game().profileSave.safeVariables.coins.get());
	}

	/** Taps the tile's frame, checks the bonus dialog and its amount, and closes it with OK. */
	private static void claim(StarMenuItem tile, int amount) {
		UiDriver.tap(frame(tile));
		UiDriver.waitForText("Bonus coins!", 900);
		waitClickable();
		assertTrue(topTexts().contains("You got: " + amount + " coins!"), topTexts().toString());
		tapText("OK");
		waitUntil(() -> !topTexts().contains("Bonus coins!"), 300);
		waitClickable();
	}

	private static void openPreGame() {
		TestGame.tapRegion(LEVEL_ATLAS, "letsgo");
		UiDriver.waitForText("Infinity mode", 900);
		waitClickable();
	}

	/** The top layer's star tiles, in their order 1, 2, 3. */
	private static List<StarMenuItem> tiles() {
		return GameHarness.onGL(() -> {
			List<StarMenuItem> out = new ArrayList<StarMenuItem>();
			for (Widget w : UiDriver.widgets(UiDriver.top())) {
				if (w instanceof StarMenuItem) {
					out.add((StarMenuItem) w);
				}
			}
			return out;
		});
	}

	private static Button frame(StarMenuItem tile) {
		return (Button) read(tile, "frameImage");
	}

	private static String frameTexture(StarMenuItem tile) {
		return GameHarness.onGL(() -> ((FileTextureData) ((JDSprite) read(frame(tile), "jdSprite")).sprite
				.getTexture().getTextureData()).getFileHandle().path());
	}

	private static List<String> texts(StarMenuItem tile) {
		return Arrays.asList(UiDriver.text((Widget) read(tile, "powerupText")),
				UiDriver.text((Widget) read(tile, "powerupDescText")));
	}

	/** The value of the saved profile line with the given key, read back through the game's Profile. */
	private static String saved(String key) {
		for (String line : GameHarness.onGL(() -> game().profileSave.profile.load())) {
			if (line.startsWith(key)) {
				return line.substring(key.length());
			}
		}
		throw new AssertionError("no saved line " + key);
	}

	private static List<String> topTexts() {
		return GameHarness.onGL(() -> UiDriver.texts(UiDriver.top()));
	}

	private static void tapText(String text) {
		UiDriver.tap(GameHarness.onGL(() -> UiDriver.findText(text)));
	}

	/** Main menu play, then the chapter on the chapter map, then waits for the level list. */
	private static void openLevelList(int chapter) {
		waitClickable();
		TestGame.tapRegion(TestGame.MAIN_MENU_ATLAS, "button_play");
		TestGame.waitForRegion(CHAPTERS_ATLAS, "choose_chapter", 900);
		waitClickable();
		ChapterChooser chooser = (ChapterChooser) GameHarness.onGL(() -> {
			for (Widget w : UiDriver.widgets(UiDriver.top())) {
				if (w instanceof ChapterChooser) {
					return w;
				}
			}
			return null;
		});
		// the map's opening zoom ends with frame -1
		waitUntil(() -> (int) read(chooser, "frame") == -1, 900);
		com.badlogic.gdx.graphics.g2d.Sprite s = GameHarness.onGL(
				() -> ((pl.evvinex.catintospace.menu.uielements.ChapterChooserSprite[]) read(chooser,
						"clickableSprites"))[chapter].getJDSprite().sprite);
		UiDriver.tapAt(s.getX() + s.getWidth() / 2, s.getY() + s.getHeight() / 2);
		TestGame.waitForRegion(LEVEL_ATLAS, "letsgo", 900);
		waitClickable();
	}

	/** Waits for the stage view to be loaded and built, and on top, and returns it. */
	private static CatStageView waitForStage() {
		waitUntil(() -> {
			CatStageView v = viewOrNull();
			return v != null && ((CatStageControllerInterface) read(v, "controller")).getGameView() != null
					&& GameHarness.onGL(() -> UiDriver.top() == v.layer && (boolean) read(v.layer, "clickable"));
		}, 1200);
		return viewOrNull();
	}

	private static CatStageView viewOrNull() {
		return GameHarness.onGL(() -> {
			for (Layer l : UiDriver.layers()) {
				for (Object o : (List<?>) read(l, "eventListeners")) {
					if (o instanceof CatStageView) {
						return (CatStageView) o;
					}
				}
			}
			return null;
		});
	}

	private static void waitClickable() {
		waitUntil(() -> GameHarness.onGL(() -> (boolean) read(UiDriver.top(), "clickable")), 900);
	}

	private static void waitUntil(BooleanSupplier condition, int maxFrames) {
		for (int i = 0; i < maxFrames; i++) {
			if (condition.getAsBoolean()) {
				return;
			}
			GameHarness.frames(1);
		}
		throw new AssertionError("condition not met in " + maxFrames + " frames");
	}

	private static Object read(Object o, String name) {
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
