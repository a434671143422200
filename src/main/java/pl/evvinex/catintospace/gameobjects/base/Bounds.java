package pl.evvinex.catintospace.gameobjects.base;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Axis-aligned rectangle in world units; y is the bottom edge, since the world's y axis points
 * up. It is mutable and shared by reference, so a move is seen by everyone holding it.
 */
public class Bounds {
    /**
     * Width and height are fixed after construction. Only y can be set directly; x changes only
     * through move.
     */
    private float x;
    private float y;
    private float width;
    private float height;

    public Bounds(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Copies the sprite's box once; later moves of the sprite are not seen here.
     */
    public Bounds(Sprite sprite) {
        this(sprite.getX(), sprite.getY(), sprite.getWidth(), sprite.getHeight());
    }

    public float getX() {
        return x;
    }

    /**
     * Bottom edge; the top edge is getY() + getHeight().
     */
    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /**
     * Adds to the position in place, so moves from several callers add up: moving by (1, 2) and
     * then by (-1, 3) leaves x unchanged and y 5 higher.
     */
    public void move(float dx, float dy) {
        x += dx;
        y += dy;
    }

    /**
     * Sets the bottom edge to an absolute value, while move adds to it.
     */
    public void setY(float y) {
        this.y = y;
    }

    /**
     * An independent copy; moving one does not move the other.
     */
    public Bounds copy() {
        return new Bounds(x, y, width, height);
    }
}
