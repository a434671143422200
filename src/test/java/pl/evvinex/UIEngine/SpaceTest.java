/*
 * Checks Space layout arithmetic against pixel rectangles: fitting a box to a width/height ratio,
 * placing the fit along the free axis, in-place crops and growth, splits into independent pieces,
 * and boxes placed inside others with y counted from the bottom. Only the first test reads the
 * window size, so only it runs on the render thread.
 */
package pl.evvinex.UIEngine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;

import pl.evvinex.GameHarness;

/**
 * Space layout rules, with the worked example of the spec (a 1000x500 screen box, given here as
 * the same pixels in fractions of the test window).
 */
public class SpaceTest {

	/**
	 * Tolerance in pixels.
	 */
	private static final float E = 0.01f;

	private static void assertRect(float x, float y, float w, float h, Space s) {
		assertEquals(x, s.getX(), E, "x");
		assertEquals(y, s.getY(), E, "y");
		assertEquals(w, s.getWidth(), E, "width");
		assertEquals(h, s.getHeight(), E, "height");
	}

	/**
	 * Ratio 0 leaves the box unfitted and the final 1 keeps the numbers as pixels, as the
	 * unchanged px(100, 0, 200, 50) later shows.
	 */
	private static Space px(float x, float y, float w, float h) {
		return new Space(x, y, w, h, 0, 1);
	}

	@Test
	public void workedExampleFitCropAndSplit() {
		GameHarness.onGL(() -> {
			float sw = Gdx.graphics.getWidth();
			float sh = Gdx.graphics.getHeight();
			// The box (50, 100, 900, 300) in pixels, given as screen fractions; 900/300 = 3 > 2,
			// so the height is kept and the width centred.
			Space s = new Space(50 / sw, 100 / sh, 900 / sw, 300 / sh, 2f);
			// Width 300 * 2 = 600, centred: x = 50 + (900 - 600) / 2 = 200.
			assertRect(200, 100, 600, 300, s);

			// crop takes the fraction off in total, half from each side
			assertSame(s, s.crop(0.1f, 0.1f));
			// 60 of the width and 30 of the height come off: x 200 + 30, y 100 + 15.
			assertRect(230, 115, 540, 270, s);

			Space[] bands = s.splitVertical(true, 0.2f);
			assertEquals(2, bands.length);
			// With true the first band is the top one: 0.2 of 270 is 54, starting at 115 + 216 =
			// 331.
			assertRect(230, 331, 540, 54, bands[0]);
			assertRect(230, 115, 540, 216, bands[1]);
			// Splitting leaves the source unchanged.
			assertRect(230, 115, 540, 270, s);
		});
	}

	@Test
	public void tallBoxKeepsWidthAndCentresVertically() {
		// Ratio 0.5 on a 100 width gives height 200, centred in 400 at y (400 - 200) / 2 = 100.
		assertRect(0, 100, 100, 200, new Space(0, 0, 100, 400, 0.5f, 1));
		assertRect(10, 120, 100, 200, new Space(px(10, 20, 100, 400), 0.5f));
	}

	@Test
	public void positionsPlaceTheFitAlongTheFreeAxis() {
		Space wide = px(0, 0, 400, 100);
		assertRect(0, 0, 100, 100, new Space(wide, 1f, SpacePosition.LEFT));
		assertRect(300, 0, 100, 100, new Space(wide, 1f, SpacePosition.RIGHT));
		assertRect(150, 0, 100, 100, new Space(wide, 1f, SpacePosition.CENTER));
		Space tall = px(0, 0, 100, 400);
		assertRect(0, 300, 100, 100, new Space(tall, 1f, SpacePosition.UP));
		assertRect(0, 0, 100, 100, new Space(tall, 1f, SpacePosition.DOWN));
		assertRect(0, 300, 100, 100, new Space(tall, 1f, SpacePosition.LEFT_UP_CORNER));
		assertRect(300, 0, 100, 100, new Space(wide, 1f, SpacePosition.RIGHT_UP_CORNER));
	}

	@Test
	public void cropsChangeTheSpaceInPlace() {
		Space s = px(0, 0, 100, 40);
		s.crop(0.1f);
		assertRect(5, 2, 90, 36, s);
		assertSame(s, s.cropHeight(0.5f));
		assertRect(5, 11, 90, 18, s);
		s.addAreaPercentage(0, 0, 0, 0);
		assertRect(5, 11, 90, 18, s);
		// left, top, right, bottom
		s.addAreaPercentage(0.5f, 1f, 0, 0.5f);
		// Width 90 + 45 + 0 = 135 from x 5 - 45; height 18 + 18 + 9 = 45 from y 11 - 9.
		assertRect(-40, 2, 135, 45, s);
		s.multiply(2, 0, 0);
		// With these arguments position and size both double.
		assertRect(-80, 4, 270, 90, s);
	}

	@Test
	public void copiesAndSplitsAreIndependent() {
		Space s = px(100, 0, 200, 50);
		Space copy = new Space(s);
		copy.crop(0.25f);
		assertRect(100, 0, 200, 50, s);

		// The cut points 0.25 and 0.75 of the 200 width give cells of 50, 100 and 50.
		Space[] cells = s.splitHorizontal(true, 0.25f, 0.75f);
		assertEquals(3, cells.length);
		assertRect(100, 0, 50, 50, cells[0]);
		assertRect(150, 0, 100, 50, cells[1]);
		assertRect(250, 0, 50, 50, cells[2]);
		cells[0].crop(0.1f);
		assertRect(150, 0, 100, 50, cells[1]);
		assertRect(100, 0, 200, 50, s);
	}

	@Test
	public void insideAnotherCountsYFromTheBottom() {
		Space parent = px(260, 130, 480, 240);
		// 0.15 of 480 is 72 and 0.1 of 240 is 24, at the parent's bottom-left corner.
		assertRect(260, 130, 72, 24, Space.createSpaceInsideAnother(parent, 0, 0, 0.15f, 0.1f));
		Space bar = Space.createSpaceInsideAnother(parent, 0, 0.89f, 1, 0.11f);
		// 0.89 + 0.11 = 1, so the bar's top meets the parent top at 130 + 240.
		assertEquals(370, bar.getY() + bar.getHeight(), E);
		// x 260 + 0.25 * 480, y 130 + 0.1 * 240, size 0.5 * 480 by 0.3 * 240.
		assertRect(380, 154, 240, 72, parent.createNewSpace(0.25f, 0.1f, 0.5f, 0.3f));

		Space mixed = Space.createMixedSpace(px(0, 0, 100, 100), px(100, 200, 300, 100), 0.5f);
		// At 0.5 each field lies halfway between the two spaces: x (0 + 100) / 2, width (100 +
		// 300) / 2.
		assertRect(50, 100, 200, 100, mixed);
	}
}
