/*
 * Result of linecircleIntersectionParam: the closest segment point, the squared distance and the
 * parameter clamped to [0, 1].
 */
package pl.evvinex.catintospace.physics;

public class PCircleToPLine2 {
    PVector locationOnPLine;
    float distanceSquared;
    float collisionParam;

    public PCircleToPLine2(PVector loc, float dist2, float param) {
        locationOnPLine = loc;
        distanceSquared = dist2;
        collisionParam = param;
    }
}
