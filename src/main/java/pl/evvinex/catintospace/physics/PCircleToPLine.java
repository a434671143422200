/*
 * Result of a circle-to-line check: the closest point on the line, the squared distance, and side
 * and place codes stored exactly as given.
 */
package pl.evvinex.catintospace.physics;

public class PCircleToPLine {
    PVector locationOnPLine;
    float distanceSquared;
    int collisionSide;
    int collisionPlace;

    public PCircleToPLine(PVector loc, float dist2, int side, int collPla) {
        locationOnPLine = loc;
        distanceSquared = dist2;
        collisionSide = side;
        collisionPlace = collPla;
    }
}
