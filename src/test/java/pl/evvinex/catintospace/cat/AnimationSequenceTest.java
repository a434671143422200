/*
 * Drives AnimationSequence with three regions cut from one texture and checks, update by update,
 * which region is current. It also checks whether update and panelClicked report a change,
 * covering both the timed cycle and a tap's jump.
 */
package pl.evvinex.catintospace.cat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import pl.evvinex.GameHarness;

/**
 * Frames "1","2","3","2" in a loop, "1" held 120 updates and the others 8; a tap jumps to "2".
 */
public class AnimationSequenceTest {

	@Test
	public void framesChangeOnTimeAndOnClick() {
		GameHarness.onGL(() -> {
			Pixmap pixmap = new Pixmap(30, 10, Pixmap.Format.RGBA8888);
			Texture texture = new Texture(pixmap);
			pixmap.dispose();
			// The regions are compared by identity with findRegion, so the same atlas that setUp
			// reads must be queried.
			TextureAtlas atlas = new TextureAtlas();
			atlas.addRegion("1", texture, 0, 0, 10, 10);
			atlas.addRegion("2", texture, 10, 0, 10, 10);
			atlas.addRegion("3", texture, 20, 0, 10, 10);
			try {
				AnimationSequence a = new AnimationSequence();
				a.setUp(atlas);
				assertSame(atlas.findRegion("1"), a.getCurrentRegion());

				// 120 updates return false, then the 121st returns true and shows "2"; each later
				// frame switches on its ninth update.
				assertUnchangedFor(a, 120);
				assertTrue(a.update());
				assertSame(atlas.findRegion("2"), a.getCurrentRegion());
				assertUnchangedFor(a, 8);
				assertTrue(a.update());
				assertSame(atlas.findRegion("3"), a.getCurrentRegion());
				assertUnchangedFor(a, 8);
				assertTrue(a.update());
				assertSame(atlas.findRegion("2"), a.getCurrentRegion());
				assertUnchangedFor(a, 8);
				assertTrue(a.update());
				// The fourth switch closes the cycle 1, 2, 3, 2 and comes back to the long-held
				// "1".
				assertSame(atlas.findRegion("1"), a.getCurrentRegion());

				// A tap while resting shows "2" at once and restarts its 8-update timer.
				assertUnchangedFor(a, 50);
				assertTrue(a.panelClicked());
				assertSame(atlas.findRegion("2"), a.getCurrentRegion());
				// Already on "2": the tap changes nothing.
				assertFalse(a.panelClicked());
				// The timer restarted at the tap, so "3" comes exactly nine updates after it.
				assertUnchangedFor(a, 8);
				assertTrue(a.update());
				assertSame(atlas.findRegion("3"), a.getCurrentRegion());
				// From "3" a tap still jumps back to "2"; only being on "2" already makes it
				// return false.
				assertTrue(a.panelClicked());
				assertSame(atlas.findRegion("2"), a.getCurrentRegion());
			} finally {
				texture.dispose();
			}
		});
	}

	/**
	 * The message carries the update index, so a failure shows how early a switch came.
	 */
	private static void assertUnchangedFor(AnimationSequence a, int updates) {
		for (int i = 0; i < updates; i++) {
			assertFalse(a.update(), "update " + i);
		}
	}
}
