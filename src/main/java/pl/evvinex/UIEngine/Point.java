package pl.evvinex.UIEngine;

/**
 * A point in screen pixels, origin bottom-left, y up.
 */
public class Point {

	/**
	 * Public and mutable: callers may change x and y in place after construction.
	 */
	public float x;
	public float y;

	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
