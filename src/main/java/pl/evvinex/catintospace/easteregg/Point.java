package pl.evvinex.catintospace.easteregg;

/**
 * Mutable 2D point of the easter egg's collision polygons.
 */
public class Point {
    public float x;
    public float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
