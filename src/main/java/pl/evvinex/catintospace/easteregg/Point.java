package pl.evvinex.catintospace.easteregg;

/**
 * Mutable 2D point of the easter egg's collision polygons, which name it without an import; it is
 * the engine's point.
 */
public class Point extends pl.evvinex.UIEngine.Point {

	/**
	 * Only forwards to the engine point; this class adds no fields of its own.
	 */
	public Point(float x, float y) {
		super(x, y);
	}
}
