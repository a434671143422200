package pl.evvinex.catintospace.easteregg;

/**
 * One cross-section of the rainbow trail, from (x1, y1) to (x2, y2).
 */
public class RainbowNode {
    /**
     * The fields are public, so nodes can also be changed in place without move.
     */
    public float x1;
    public float y1;
    public float x2;
    public float y2;

    public RainbowNode(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    /**
     * Shifts both end points by the same amount.
     */
    public void move(float dx, float dy) {
        // Both ends shift equally, so the section keeps its length and angle.
        x1 += dx;
        y1 += dy;
        x2 += dx;
        y2 += dy;
    }
}
