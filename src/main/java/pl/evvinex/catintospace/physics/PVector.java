/*
 * Mutable 2D float vector used by the physics code; most operations change this vector in place,
 * and some add overloads and multiply return this for chaining. The distance field is a stored
 * length that only calculateDistance and setDistance change and that copy carries over; it is not
 * updated when x or y change.
 */
package pl.evvinex.catintospace.physics;

public class PVector {

    public float x, y;

    float distance;

    public PVector(float x, float y){
        this.x = x;
        this.y = y;
    }

    public PVector(double x, double y){
        this.x = ( float ) x;
        this.y = ( float ) y;
    }

    public void set(float x, float y){
        this.x = x;
        this.y = y;
    }

    public PVector add(PVector v, float velocity){
        x += v.x * velocity;
        y += v.y * velocity;
        return this;
    }

    public PVector add(PVector v){
        x += v.x ;
        y += v.y ;
        return this;
    }

    public void add(float rx, float ry) {
        this.x += rx;
        this.y += ry;
    }

    public float distanceTo(PVector v2){
        return ( float ) Math.hypot(v2.x - x, v2.y - y);
    }

    public float distanceSquaredTo(PVector v2){
        float dx = v2.x - x;
        float dy = v2.y - y;
        return (dx * dx) + (dy * dy);
    }

    /**
     * Manhattan distance |dx| + |dy|, for example 5 from (0,0) to (2,3); it needs no square root.
     */
    public float distanceAproxTo(PVector v2){
        return Math.abs(v2.x - x) + Math.abs(v2.y - y);
    }

    public PVector copy() {
        PVector v = new PVector(x, y);
        v.setDistance(distance);
        return v;
    }

    public void normalize() {
        float len = distanceTo(new PVector(0, 0));
        // A zero vector is left unchanged instead of being divided by 0.
        if (len == 0) return;
        x /= len;
        y /= len;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public PVector multiply(float i) {
        x *= i;
        y *= i;
        return this;
    }

    /**
     * Sets this vector to point rotated counterclockwise by angle radians around center, leaving
     * point unchanged; for example (1,0) about (0,0) by pi/2 gives about (0,1).
     */
    public void rotate(PVector center, PVector point, double angle){
        float x, y;
        float x1 = point.x;
        float y1 = point.y;

        x = ( float ) ((x1 - center.x) * Math.cos(angle) - (y1 - center.y) * Math.sin(angle) + center.x) ;
        y = ( float ) ((x1 - center.x) * Math.sin(angle) + (y1 - center.y) * Math.cos(angle) + center.y) ;

        this.x = x;
        this.y = y;
    }

    /**
     * Rotates this vector in place around center with the same formula.
     */
    public void rotate(PVector center, double angle){
        float x, y;
        float x1 = this.x;
        float y1 = this.y;

        x = ( float ) ((x1 - center.x) * Math.cos(angle) - (y1 - center.y) * Math.sin(angle) + center.x) ;
        y = ( float ) ((x1 - center.x) * Math.sin(angle) + (y1 - center.y) * Math.cos(angle) + center.y) ;

        this.x = x;
        this.y = y;
    }

    /**
     * Same rotation as rotate(center, angle), with diff used as the centre.
     */
    public void rotateAroundDiff(PVector diff, double angle){
        float x, y;
        float x1 = this.x;
        float y1 = this.y;



        x = ( float ) ((x1 - diff.x) * Math.cos(angle) - (y1 - diff.y) * Math.sin(angle) + diff.x) ;
        y = ( float ) ((x1 - diff.x) * Math.sin(angle) + (y1 - diff.y) * Math.cos(angle) + diff.y) ;

        this.x = x;
        this.y = y;
    }

    /**
     * Stores the vector's current length in distance; later changes to x or y do not refresh it.
     */
    public void calculateDistance() {
        distance = ( float ) Math.hypot(x, y);
    }

    public void clear() {
        x = 0;
        y = 0;
    }
}
