package pl.evvinex.UIEngine;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.IntBuffer;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.BufferUtils;

import pl.evvinex.GameHarness;

/**
 * Scissors pushes and pops stay paired, an empty clip included, and clips follow the camera
 * effects.
 */
public class ScissorsTest {

	private static int[] box() {
		// Room for 16 ints; the scissor box fills only the first four, which are x, y, width and
		// height.
		IntBuffer b = BufferUtils.newIntBuffer(16);
		Gdx.gl.glGetIntegerv(GL20.GL_SCISSOR_BOX, b);
		return new int[] { b.get(0), b.get(1), b.get(2), b.get(3) };
	}

	private static boolean enabled() {
		return Gdx.gl.glIsEnabled(GL20.GL_SCISSOR_TEST);
	}

	@Test
	public void emptyClipThenPopRestoresOuterClip() {
		GameHarness.onGL(() -> {
			// A fresh camera without effects maps clip coordinates one to one onto window pixels.
			CameraEffects ce = new CameraEffects(new OrthographicCamera(), null);
			Scissors scissors = new Scissors();

			scissors.addScissor(new Scissor(10, 20, 100, 50, ce));
			assertTrue(enabled());
			assertArrayEquals(new int[] { 10, 20, 100, 50 }, box());

			scissors.addScissor(new Scissor(50, 40, 100, 100, ce));
			// Nested clips intersect: (50, 40, 100, 100) inside (10, 20, 100, 50) leaves x 50 to
			// 110 and y 40 to 70, a 60 by 30 box.
			assertArrayEquals(new int[] { 50, 40, 60, 30 }, box());

			// Outside the outer clip: nothing may be drawn, and the pop must still match.
			scissors.addScissor(new Scissor(300, 300, 10, 10, ce));
			// The test stays enabled with an empty box, so nothing draws instead of the clip being
			// lifted.
			assertTrue(enabled());
			int[] empty = box();
			assertTrue(empty[2] == 0 || empty[3] == 0);

			// Each pop restores the box below it, and the empty clip counts as a level.
			scissors.clearLastScissor();
			assertArrayEquals(new int[] { 50, 40, 60, 30 }, box());
			scissors.clearLastScissor();
			assertArrayEquals(new int[] { 10, 20, 100, 50 }, box());
			assertTrue(enabled());
			scissors.clearLastScissor();
			// Popping the last clip turns the scissor test off.
			assertFalse(enabled());
		});
	}

	@Test
	public void clipIsMappedThroughCameraEffects() {
		GameHarness.onGL(() -> {
			CameraEffects ce = new CameraEffects(new OrthographicCamera(), null);
			// The view is shown at half size from the screen centre, as a zoom animation does.
			ce.actualViewX = ce.viewWidth / 2;
			ce.actualViewWidth = ce.viewWidth / 2;
			Scissors scissors = new Scissors();
			scissors.addScissor(new Scissor(0, 0, 200, 100, ce));
			int[] b = box();
			// The clip is popped before the assertions, so a failure leaves no scissor test
			// enabled.
			scissors.clearLastScissor();
			assertArrayEquals(new int[] { Math.round(ce.viewWidth / 2), 0, 100, 100 }, b);
			assertFalse(enabled());
		});
	}
}
