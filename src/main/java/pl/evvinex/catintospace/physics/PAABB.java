/*
 * collides treats pos as a centre and size as half-extents, and tests the per-axis centre distance
 * against the summed sizes.
 */
package pl.evvinex.catintospace.physics;

public class PAABB {
    protected PVector pos;
    protected PVector size;

    public PAABB(PVector pos, PVector size) {
        this.pos = pos;
        this.size = size;
    }

    public static boolean collides(PAABB one, PAABB two) {
        float distx = one.pos.x - two.pos.x;
        float disty = one.pos.y - two.pos.y;
        if (distx < 0)
            distx = -distx;
        if (disty < 0)
            disty = -disty;

        // The test is strict, so touching boxes do not collide: centres 3 apart with half-widths 1
        // and 2 give false.
        return (distx < one.size.x + two.size.x && disty < one.size.y + two.size.y);
    }
}
