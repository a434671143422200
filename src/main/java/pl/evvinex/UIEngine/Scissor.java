package pl.evvinex.UIEngine;

import com.badlogic.gdx.math.Rectangle;

/**
 * One clip rectangle for Scissors. It is given in widget pixels and kept in screen pixels, mapped
 * through the camera effects as Renderer maps what it draws, so the clip follows layer animations.
 */
public class Scissor {

	/**
	 * Screen pixels, edges rounded to whole pixels, width and height never negative.
	 */
	final Rectangle rectangle;

	/**
	 * A negative mapped size, as from a mirrored view, still ends up as a positive rectangle
	 * through the min and max below.
	 */
	public Scissor(float x, float y, float width, float height, CameraEffects cameraEffects) {
		float left = Renderer.mapX(x, cameraEffects);
		float bottom = Renderer.mapY(y, cameraEffects);
		float right = left + Renderer.mapWidth(width, cameraEffects);
		float top = bottom + Renderer.mapHeight(height, cameraEffects);
		
		// Edges are rounded rather than sizes, so the right edge of 10.4 + 20.4 becomes 31, not 30.
		int x0 = Math.round(Math.min(left, right));
		int x1 = Math.round(Math.max(left, right));
		int y0 = Math.round(Math.min(bottom, top));
		int y1 = Math.round(Math.max(bottom, top));
		// The edges are already whole numbers, so width and height are whole and never negative.
		rectangle = new Rectangle(x0, y0, x1 - x0, y1 - y0);
	}
}
