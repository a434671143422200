package pl.evvinex.UIEngine;

import com.badlogic.gdx.Gdx;

/**
 * Width and height of a Space in screen pixels.
 */
public class SpaceSize {

	public float width;
	public float height;

	/**
	 * @param width
	 *            Width
	 * @param height
	 *            Height
	 * @param units
	 *            1 when width and height are pixels and are kept as they are; 0 when they are
	 *            fractions of the screen size, e.g. 0.5 on a 1000 px wide screen gives 500
	 */
	public SpaceSize(float width, float height, int units) {
		// Only exactly 1 keeps the values as pixels.
		if (units == Space.PIXELS) {
			this.width = width;
			this.height = height;
		} else {
			// The screen size is read once, so a later resize does not change this size.
			this.width = width * Gdx.graphics.getWidth();
			this.height = height * Gdx.graphics.getHeight();
		}
	}
}
