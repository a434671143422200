package pl.evvinex.catintospace.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import pl.evvinex.GameHarness;
import pl.evvinex.UIEngine.Layer;
import pl.evvinex.UIEngine.UiDriver;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.UIEngine.primitives.JDSprite;
import pl.evvinex.UIEngineElements.ClickableItem;
import pl.evvinex.catintospace.TestGame;

/**
 * Jobs 2, 3 and 5 on the main menu, from the program's start: petting the cat, the fanpage band
 * and the quit question.
 */
class MainMenuJobsTest {

	/** Job 2: a tap on the cat jumps its animation to frame 1, which then plays 2, 1 and rests on 0. */
	@Test
	void tappingTheCatPlaysItsAnimation() {
		TestGame.start(true);
		Layer menuLayer = TestGame.settledTop();
		MainMenu menu = (MainMenu) TestGame.screenOf(menuLayer);
		assertTrue(GameHarness.onGL(() -> UiDriver.texts(menuLayer)).contains("PET ME!"));
		TextureAtlas.AtlasRegion[] frames = (TextureAtlas.AtlasRegion[]) UiDriver.read(menu, "catAnimationFrames");
		Sprite cat = ((JDSprite) UiDriver.read(menu, "catSprite")).sprite;

		// the cat's click area is the smaller of the menu's two clickable areas (the other is the
		// fanpage band)
		UiDriver.tap(clickables(menuLayer).get(0));
		List<Integer> seen = new ArrayList<Integer>();
		// 40 frames are sampled, and a frame index is recorded only when it differs from the last
		// one recorded.
		for (int i = 0; i < 40; i++) {
			int shown = GameHarness.onGL(() -> shownFrame(cat, frames));
			if (seen.isEmpty() || seen.get(seen.size() - 1) != shown) {
				seen.add(shown);
			}
			GameHarness.frames(1);
		}
		// frames 1 and 3 are the same picture (bgkittanim2), so the loop shows 1, 2, 1, 0
		assertEquals(List.of(1, 2, 1, 0), seen);
		// it has no other effect: the menu stays
		assertSame(menuLayer, UiDriver.top());
	}

	/** Job 3: the bottom band opens the fanpage through Gdx.net.openURI; with no browser the game goes on. */
	@Test
	void fanpageBandOpensTheFanpageAndTheGameGoesOn() {
		TestGame.start(true);
		Layer menuLayer = TestGame.settledTop();
		assertTrue(GameHarness.onGL(() -> UiDriver.texts(menuLayer)).containsAll(List.of("CLICK TO", "LIKE OUR", "FANPAGE!")));
		List<String> opened = new ArrayList<String>();
		// Kept so the real Net can be put back in finally and can serve every other call.
		Net real = Gdx.net;
		// as Gdx.net is where no browser can open: openURI answers false
		Net noBrowser = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[] { Net.class },
				(proxy, method, args) -> {
					if (method.getName().equals("openURI")) {
						opened.add((String) args[0]);
						return false;
					}
					// Every method but openURI goes through to the real Net.
					return method.invoke(real, args);
				});
		GameHarness.onGL(() -> Gdx.net = noBrowser);
		try {
			List<ClickableItem> areas = clickables(menuLayer);
			// The fanpage band is the largest clickable area, so it is last after the sort.
			UiDriver.tap(areas.get(areas.size() - 1));
			GameHarness.frames(10);
		} finally {
			// Restored even if the tap throws, so later tests see the real Gdx.net.
			GameHarness.onGL(() -> Gdx.net = real);
		}
		// Exactly one openURI call, with the fanpage address.
		assertEquals(List.of("https://www.facebook.com/examplestudio/"), opened);
		assertSame(menuLayer, UiDriver.top());
		// still answering taps: the cat reacts
		UiDriver.tap(clickables(menuLayer).get(0));
		// Frame 1 is where a tap on the cat jumps the animation (Job 2).
		assertEquals(1, UiDriver.read(TestGame.screenOf(menuLayer), "currentFrameImage"));
	}

	/**
	 * Job 5: button_exit and BACK ask "Do you really want to quit?"; "NO" returns to the menu.
	 * ("YES" calls Gdx.app.exit(), which would end the shared test window; it is checked in the
	 * running program.)
	 */
	@Test
	void exitAndBackAskBeforeQuittingAndNoReturns() {
		TestGame.start(true);
		Layer menuLayer = TestGame.settledTop();

		TestGame.tapRegion(TestGame.MAIN_MENU_ATLAS, "button_exit");
		answerNo(menuLayer);

		// BACK on the menu must raise the same question as button_exit.
		UiDriver.back();
		answerNo(menuLayer);
	}

	private static void answerNo(Layer menuLayer) {
		UiDriver.waitForText("Do you really want to quit?", 200);
		Layer ask = TestGame.settledTop();
		assertTrue(GameHarness.onGL(() -> UiDriver.texts(ask)).containsAll(List.of("Exit", "YES", "NO")));
		UiDriver.tap(GameHarness.onGL(() -> UiDriver.findText("NO")));
		for (int i = 0; i < 200 && UiDriver.top() != menuLayer; i++) {
			GameHarness.frames(1);
		}
		assertSame(menuLayer, TestGame.settledTop());
		// The question layer must be removed, not just covered.
		assertTrue(!UiDriver.layers().contains(ask));
	}

	/** Index of the cat frame the sprite shows (0..2; frame 3 reuses frame 1's picture). */
	private static int shownFrame(Sprite s, TextureAtlas.AtlasRegion[] frames) {
		// Only frames 0..2 are tried, since frame 3 shares frame 1's picture; -1 when none
		// matches.
		for (int i = 0; i < 3; i++) {
			if (s.getTexture() == frames[i].getTexture() && s.getRegionX() == frames[i].getRegionX()
					&& s.getRegionY() == frames[i].getRegionY()) {
				return i;
			}
		}
		return -1;
	}

	/** The layer's clickable areas, smallest first. */
	private static List<ClickableItem> clickables(Layer layer) {
		List<ClickableItem> out = new ArrayList<ClickableItem>();
		for (Widget w : GameHarness.onGL(() -> UiDriver.widgets(layer))) {
			if (w instanceof ClickableItem) {
				out.add((ClickableItem) w);
			}
		}
		// Sorted by area, so the cat comes first and the fanpage band last.
		out.sort((a, b) -> Float.compare(a.width * a.height, b.width * b.height));
		return out;
	}
}
