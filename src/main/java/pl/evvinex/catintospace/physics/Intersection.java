/*
 * Geometry helpers on PVector. The three segment methods share one parametric solve, where t is
 * the position along the first segment and s the position along the second. Two segments meet only
 * when both values lie in [0, 1]. linecircleIntersectionParam instead projects a point onto a
 * segment and clamps the projection.
 */
package pl.evvinex.catintospace.physics;

public class Intersection {
    public static boolean intersect(PVector startpoint1, PVector endpoint1, PVector startpoint2, PVector endpoint2) {
        float x1 = startpoint1.x;
        float y1 = startpoint1.y;
        float x2 = endpoint1.x;
        float y2 = endpoint1.y;
        float x3 = startpoint2.x;
        float y3 = startpoint2.y;
        float x4 = endpoint2.x;
        float y4 = endpoint2.y;
        float s1_x = x2 - x1;
        float s1_y = y2 - y1;
        float s2_x = x4 - x3;
        float s2_y = y4 - y3;
        // The denominator is the cross product of the two directions. For parallel, collinear or
        // zero-length segments it is zero, which gives NaN or infinity, so the range test fails.
        // Example: (0,0)-(2,0) against (1,-1)-(1,1) gives denominator 4 and s = t = 0.5.
        float s = (-s1_y * (x1 - x3) + s1_x * (y1 - y3)) / (-s2_x * s1_y + s1_x * s2_y);
        float t = (s2_x * (y1 - y3) - s2_y * (x1 - x3)) / (-s2_x * s1_y + s1_x * s2_y);
        return (s >= 0 && s <= 1 && t >= 0 && t <= 1);
    }

    public static PVector intersectionPoint(PVector startpoint1, PVector endpoint1, PVector startpoint2, PVector endpoint2) {
        float x1 = startpoint1.x;
        float y1 = startpoint1.y;
        float x2 = endpoint1.x;
        float y2 = endpoint1.y;
        float x3 = startpoint2.x;
        float y3 = startpoint2.y;
        float x4 = endpoint2.x;
        float y4 = endpoint2.y;
        float s1_x = x2 - x1;
        float s1_y = y2 - y1;
        float s2_x = x4 - x3;
        float s2_y = y4 - y3;
        float s = (-s1_y * (x1 - x3) + s1_x * (y1 - y3)) / (-s2_x * s1_y + s1_x * s2_y);
        float t = (s2_x * (y1 - y3) - s2_y * (x1 - x3)) / (-s2_x * s1_y + s1_x * s2_y);
        if (s >= 0 && s <= 1 && t >= 0 && t <= 1) {
            // The meeting point is the first segment's start plus t times its direction; for the
            // example above that is (1,0).
            return new PVector(x1 + (t * s1_x), y1 + (t * s1_y));
        } else{
            return null;
        }
    }

    public static float intersectionParam(PVector startpoint1, PVector endpoint1, PVector startpoint2, PVector endpoint2) {
        float x1 = startpoint1.x;
        float y1 = startpoint1.y;
        float x2 = endpoint1.x;
        float y2 = endpoint1.y;
        float x3 = startpoint2.x;
        float y3 = startpoint2.y;
        float x4 = endpoint2.x;
        float y4 = endpoint2.y;
        float s1_x = x2 - x1;
        float s1_y = y2 - y1;
        float s2_x = x4 - x3;
        float s2_y = y4 - y3;
        float s = (-s1_y * (x1 - x3) + s1_x * (y1 - y3)) / (-s2_x * s1_y + s1_x * s2_y);
        float t = (s2_x * (y1 - y3) - s2_y * (x1 - x3)) / (-s2_x * s1_y + s1_x * s2_y);
        if (s >= 0 && s <= 1 && t >= 0 && t <= 1) {
            return t;
        }else{
            // -1 marks "no hit", which cannot be confused with a real hit because real values of t
            // lie between 0 and 1.
            return -1;
        }
    }

    /**
     * Finds the point on the segment closest to pnt and returns that point, the squared distance
     * to it and the clamped parameter.
     */
    public static PCircleToPLine2 linecircleIntersectionParam(PVector pnt, PVector start, PVector end) {
        float testposx = pnt.x;
        float testposy = pnt.y;
        float x1 = start.x;
        float y1 = start.y;
        float x2 = end.x;
        float y2 = end.y;
        // length_squared is the length of the line segment, squared.
        float length_squared = ((x1-x2)*(x1-x2))+((y1-y2)*(y1-y2) );
        // u stays at -1 for a zero-length segment, so the clamp below picks the start point.
        float u=-1;
        if (length_squared != 0)
            u = ((testposx - x1) * (x2 - x1) + (testposy - y1) * (y2 - y1)) / length_squared;

        float closestu = 0;
        float closestx = 0;
        float closesty = 0;

        // (x1, y1) is the point where u==0.
        // (x2, y2) is the point where u==1.
        // u is between 0 and 1 if the test point's projection onto the ray between
        // (x1, y1) and (x2, y2) is between these two points.
        if (u < 0) {
            closestu = 0;
            closestx = x1;
            closesty = y1;
        }
        else if (u > 1) {
            closestu = 1;
            closestx = x2;
            closesty = y2;
        }
        else {
            closestu = u;
            // Example: point (1,2) on segment (0,0)-(4,0) gives length² 16, u = 4 / 16 = 0.25,
            // closest point (1,0) and squared distance 4.
            closestx = x1 + (u * (x2-x1));
            closesty = y1 + (u * (y2-y1));
        }

        float distancex = testposx - closestx;
        float distancey = testposy - closesty;
        // Kept squared so callers can compare it against squared radii without a square root.
        float distance2 = (distancex * distancex) + (distancey * distancey);

        return new PCircleToPLine2(new PVector(closestx, closesty), distance2, closestu);
    }
}
