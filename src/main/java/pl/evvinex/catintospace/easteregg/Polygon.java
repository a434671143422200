/*
 * A 2D shape with mutable points in absolute coordinates, tested for overlap with another polygon.
 * intersects combines vertex containment in both directions with edge-crossing tests. move and
 * rotateAround change the stored points in place, and the constructor keeps the caller's array
 * rather than copying it. Setting collisionEnabled to false on either polygon makes intersects
 * return false.
 */
package pl.evvinex.catintospace.easteregg;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class Polygon {

    Point[] points;
    boolean collisionEnabled=true;

    public Polygon(Point[] points){
        this.points = points;
    }

    /**
     * The cheap vertex-in-polygon checks come first. The segment tests then catch shapes that
     * cross with no vertex inside the other, such as two thin rectangles forming a plus.
     */
    public boolean intersects(Polygon other){
        if(!collisionEnabled||!other.collisionEnabled)
            return false;
        for (int i = 0; i < points.length; i++) {
            if(other.contains(points[i])){
                return true;
            }
        }
        for (int i = 0; i < other.points.length; i++) {
            if(contains(other.points[i]))
                return true;
        }
        // Edges are taken as consecutive point pairs (i, i+1) and (j, j+1).
        for (int i = 0; i < points.length-1; i++) {
            for (int j = 0; j < other.points.length-1; j++) {
                if(lineIntersects(points[i],points[i+1],other.points[j],other.points[j+1])!=null){
                    return true;
                }
            }
        }
        return false;
    }

    public boolean contains(Point point)
    {
        // Ray casting: count edge crossings of a horizontal ray from the point
        int j = points.length - 1;
        boolean  oddNodes = false;
        for (int i = 0; i < points.length; i++)
        {
            // An edge counts only if it straddles the point's y. The strict > makes a vertex lying
            // exactly on the ray count once. The straddle also guarantees the two y values differ,
            // so the division below is never by zero.
            if ((points[i].y > point.y) != (points[j].y > point.y))
            {
                if (point.x < (float)(points[j].x - points[i].x) * (point.y - points[i].y) / (points[j].y - points[i].y) + points[i].x)
                {
                    oddNodes = !oddNodes;
                }
            }
            j = i;
        }
        return oddNodes;
    }

    /**
     * Solves the two segments parametrically. t runs along p0-p1 and s along p2-p3, and the
     * segments meet when both lie in [0,1]. For parallel segments the shared denominator is zero,
     * so s and t become NaN or infinite, the range test fails, and the result is null. Callers
     * here only check for non-null, since the coordinates are cut to int.
     */
    static Point lineIntersects(Point p0, Point p1, Point p2, Point p3) {
        double s1_x, s1_y, s2_x, s2_y;
        s1_x = p1.x - p0.x;
        s1_y = p1.y - p0.y;
        s2_x = p3.x - p2.x;
        s2_y = p3.y - p2.y;

        double s, t;
        s = (-s1_y * (p0.x - p2.x) + s1_x * (p0.y - p2.y)) / (-s2_x * s1_y + s1_x * s2_y);
        t = (s2_x * (p0.y - p2.y) - s2_y * (p0.x - p2.x)) / (-s2_x * s1_y + s1_x * s2_y);

        if (s >= 0 && s <= 1 && t >= 0 && t <= 1)
        {
            // Collision detected
            return new Point((int)(p0.x + (t * s1_x)), (int)(p0.y + (t * s1_y)));
        }

        return null; // No collision
    }

    public void move(float velX, float velY) {
        for (Point p :points) {
            p.x += velX;
            p.y += velY;
        }
    }

    /**
     * Rotates each point counterclockwise by the angle in radians about the pivot. For example,
     * (1,0) turned about (0,0) by π/2 becomes (0,1).
     */
    public void rotateAround(Point point, float anglers) {
        for(int i=0; i<points.length;i++){
            // Both new coordinates are computed from the old x and y before either is written
            // back. Overwriting x first would corrupt the y result.
            double s = point.x +  (points[i].x- point.x)*Math.cos(anglers)-(points[i].y- point.y)*Math.sin(anglers);
            double s2 = point.y + (points[i].x - point.x)*Math.sin(anglers)+(points[i].y- point.y)*Math.cos(anglers);
            points[i].x = (float) s;
            points[i].y = (float) s2;
        }
    }

    public void draw(ShapeRenderer renderer){
        // Draws the closing edge from the last point to the first, then each consecutive edge.
        renderer.line(points[0].x, points[0].y, points[points.length-1].x, points[points.length-1].y);
        for (int i = 0; i < points.length-1; i++) {
            renderer.line(points[i].x, points[i].y, points[i+1].x, points[i+1].y);
        }
    }
}
