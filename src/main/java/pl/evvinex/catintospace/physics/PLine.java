/*
 * Models a straight segment that circles collide with. It keeps its endpoints, a unit normal, edge
 * angles for each end and a bounding box, and reset rebuilds all of these whenever setPoints moves
 * the line. Callers project a circle's new or previous position onto the segment with the
 * getIntersection methods, which report the closest point, the squared distance, the side and
 * whether the projection fell before, on or past the segment. Circles recorded through
 * addCollisionWith are pushed along when the line moves, and resetCollisions starts a new
 * collection round. setNewPoint clears the moved flag that makes getIntersectionWithOldPCircle use
 * the endpoints from before the last move.
 */
package pl.evvinex.catintospace.physics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public class PLine extends PObject {

    boolean collisionEnabled = true;
    /**
     * Circles touching the line this round; addCollisionWith keeps them unique and setPoints
     * nudges them when the line moves.
     */
    public ArrayList<PCircle> collisions = new ArrayList<>();
    /**
     * Snapshot of collisions taken by resetCollisions just before that list is cleared.
     */
    ArrayList<PCircle> oldCollisions = new ArrayList<>();
    PVector p1;
    PVector p2;
    /**
     * Endpoints from before the most recent setPoints; they start with the same coordinates as p1
     * and p2 but are separate objects.
     */
    public PVector p1N;
    public PVector p2N;
    /**
     * Direction from p1 to p2 in radians, in (-pi, pi] as atan2 returns it.
     */
    public double angle;
    /**
     * Unit vector perpendicular to the line, the p1-to-p2 direction turned a quarter
     * counterclockwise: for (0,0)-(2,0) it is (0,1).
     */
    PVector normal;
    /**
     * Unit vector along the line from p1 toward p2.
     */
    private  PVector normalnormal;
    /**
     * Edge angles in radians, each in [0, 2pi); the p2 bounds reuse the p1 values in swapped
     * order, see the constructor.
     */
    float p1minAngle;
    float p1maxAngle;
    float p1centerAngle;
    float p2centerAngle;
    float p2maxAngle;
    float p2minAngle;
    /**
     * Box centred on the segment's midpoint, with the half-width and half-height as its size:
     * (0,0)-(2,0) gives position (1,0) and size (1,0).
     */
    PAABB aabb;
    private PVector p1_old, p2_old;
    private int id;
    /**
     * Set by setPoints and cleared only by setNewPoint; while it is set,
     * getIntersectionWithOldPCircle uses p1N and p2N.
     */
    public boolean newPointUpdate;
    /**
     * Displacement of p1 in the last setPoints; null until setPoints first runs.
     */
    private Vector2 diff;

    private OnHitListener onHitListener;

    public PLine(float x1, float y1, float x2, float y2) {
        super(1);
        p1 = new PVector(x1, y1);
        p2 = new PVector(x2, y2);
        p1N = new PVector(x1, y1);
        p2N = new PVector(x2, y2);


        float length = p1.distanceTo(p2);

        angle = Math.atan2(p2.y - p1.y, p2.x - p1.x);

        float diffY = y2 - y1;
        float diffX = x2 - x1;
        normal = new PVector(-diffY / length, diffX / length);

       normalnormal = new PVector(diffX / length, diffY / length);



        // atan2 returns (-pi, pi], and a negative result a becomes 2pi + a, so every edge angle
        // lies in [0, 2pi). For (0,0)-(2,0) this gives p1min pi/2, p1max 3pi/2, p1center 0 and
        // p2center pi.
        p1minAngle = (float) Math.atan2(normal.y, normal.x);
        if (p1minAngle < 0) {
            p1minAngle = -p1minAngle;
            p1minAngle = (float) (Math.PI * 2f - p1minAngle);
        }

        p1maxAngle = (float) Math.atan2(-normal.y, -normal.x);
        if (p1maxAngle < 0) {
            p1maxAngle = -p1maxAngle;
            p1maxAngle = (float) (Math.PI * 2f - p1maxAngle);
        }

        p1centerAngle = (float) Math.atan2(normalnormal.y, normalnormal.x);
        if (p1centerAngle < 0) {
            p1centerAngle = -p1centerAngle;
            p1centerAngle = (float) (Math.PI * 2f - p1centerAngle);
        }

        p2centerAngle = (float) Math.atan2(-normalnormal.y, -normalnormal.x);
        if (p2centerAngle < 0) {
            p2centerAngle = -p2centerAngle;
            p2centerAngle = (float) (Math.PI * 2f - p2centerAngle);
        }

        // The normal directions bound both ends, so p2 takes p1's bounds in swapped order: in the
        // example p2max is pi/2 and p2min is 3pi/2.
        p2maxAngle = p1minAngle;
        p2minAngle = p1maxAngle;

        PVector aabbPos = new PVector((p1.x + p2.x) / 2f, (p1.y + p2.y) / 2f);
        PVector aabbSize = new PVector(Math.abs(p2.x - p1.x) / 2f, Math.abs(p2.y - p1.y) / 2f);

        aabb = new PAABB(aabbPos, aabbSize);
    }

    /**
     * Rebuilds the derived values. Length, angle and the box come from the stored p1 and p2, while
     * the normal and its companion come from the arguments, so the stored points must already
     * equal the arguments, as setPoints ensures.
     */
    public void reset(float x1, float y1, float x2, float y2) {
        float length = p1.distanceTo(p2);

        float diffY = y2 - y1;
        float diffX = x2 - x1;
        normal = new PVector(-diffY / length, diffX / length);

        normalnormal = new PVector( diffX / length, diffY/  length);

        angle = Math.atan2(p2.y - p1.y, p2.x - p1.x);

        p1minAngle = (float) Math.atan2(normal.y, normal.x);
        if (p1minAngle < 0) {
            p1minAngle = -p1minAngle;
            p1minAngle = (float) (Math.PI * 2f - p1minAngle);
        }

        p1maxAngle = (float) Math.atan2(-normal.y, -normal.x);
        if (p1maxAngle < 0) {
            p1maxAngle = -p1maxAngle;
            p1maxAngle = (float) (Math.PI * 2f - p1maxAngle);
        }

        p1centerAngle = (float) Math.atan2(normalnormal.y, normalnormal.x);
        if (p1centerAngle < 0) {
            p1centerAngle = -p1centerAngle;
            p1centerAngle = (float) (Math.PI * 2f - p1centerAngle);
        }

        p2centerAngle = (float) Math.atan2(-normalnormal.y, -normalnormal.x);
        if (p2centerAngle < 0) {
            p2centerAngle = -p2centerAngle;
            p2centerAngle = (float) (Math.PI * 2f - p2centerAngle);
        }


        p2maxAngle = p1minAngle;
        p2minAngle = p1maxAngle;

        PVector aabbPos = new PVector(
                (p1.x + p2.x) / 2f,
                (p1.y + p2.y) / 2f
        );
        PVector aabbSize = new PVector(
                Math.abs(p2.x - p1.x) / 2f,
                Math.abs(p2.y - p1.y) / 2f
        );

        aabb = new PAABB(aabbPos, aabbSize);
    }

    /**
     * Moves the line in three steps: it keeps the old endpoints in p1N and p2N, stores the new
     * ones, then rebuilds everything with reset. The order matters because reset reads the stored
     * points.
     */
    public void setPoints(float x1, float y1, float x2, float y2) {
        p1N.x = p1.x;
        p1N.y = p1.y;
        p2N.x = p2.x;
        p2N.y = p2.y;

        p1.x = x1;
        p1.y = y1;
        p2.x = x2;
        p2.y = y2;
        // Only p1's displacement is recorded: moving p1 from (0,0) to (1,2) gives diff (1,2),
        // whatever p2 did.
        diff = new Vector2(p1.x, p1.y).sub(new Vector2(p1N.x, p1N.y));

        newPointUpdate = true;
        // move all objects touching this line along with it

        for (int i = 0; i < collisions.size(); i++) {
            // Each circle still listed since the last resetCollisions gets the full displacement
            // added to its baseVelocity.
            collisions.get(i).baseVelocity.x += diff.x;
            collisions.get(i).baseVelocity.y += diff.y;
            newPointUpdate = true;
        }

        reset(x1, y1, x2, y2);
    }

    public PVector getPoint1() {
        return p1;
    }

    public PVector getPoint2() {
        return p2;
    }

    @Override
    public void draw(ShapeRenderer shapeRenderer) {
        shapeRenderer.line(p1.x, p1.y, p2.x, p2.y);
    }

    /**
     * Projects point onto the segment from start to end. param is the position along it, 0 at
     * start and 1 at end. Below 0 the closest point stays at start with place -1; above 1 it is
     * end with place 1; otherwise it is the point in between with place 0. Example: start (0,0),
     * end (4,0) and point (1,2) give param 0.25, closest point (1,0), place 0, squared distance 4
     * and direction 1.
     */
    public PCircleToPLine getIntersectionWithPCircle(PVector point, PVector start, PVector end) {

        float x = start.x;
        float y = start.y;
        float x1 = end.x;
        float y1 = end.y;
        float x2 = point.x;
        float y2 = point.y;

        float A = x2 - x;
        float B = y2 - y;
        float C = x1 - x;
        float D = y1 - y;

        // Sign of the cross product: 1 when the point lies left of start-to-end (the
        // counterclockwise side), -1 on the right or exactly on the line.
        int direction = (C * B - D * A) > 0 ? 1 : -1;

        float dot = A * C + B * D;
        float len_sq = C * C + D * D;
        // A zero-length segment keeps param at -1, so the result is start with place -1.
        float param = -1;
        if (len_sq != 0) //in case of 0 length line
            param = dot / len_sq;


        int place = 0;

        if (param < 0) {
            place = -1;
        } else if (param > 1) {
            x = x1;
            y = y1;
            place = 1;
        } else {
            x += param * C;
            y += param * D;
            place = 0;
        }

        float dx = x2 - x;
        float dy = y2 - y;
        return new PCircleToPLine(new PVector(x, y), dx * dx + dy * dy, direction, place);
    }

    /**
     * Same projection as the three-point overload, measured against this line's p1-p2 and the
     * circle's newPos.
     */
    public PCircleToPLine getIntersectionWithPCircle(PCircle circle) {

        float x = p1.x;
        float y = p1.y;
        float x1 = p2.x;
        float y1 = p2.y;
        float x2 = circle.newPos.x;
        float y2 = circle.newPos.y;

        float A = x2 - x;
        float B = y2 - y;
        float C = x1 - x;
        float D = y1 - y;

        int direction = (C * B - D * A) > 0 ? 1 : -1;

        float dot = A * C + B * D;
        float len_sq = C * C + D * D;
        float param = -1;
        if (len_sq != 0) //in case of 0 length line
            param = dot / len_sq;


        int place = 0;

        if (param < 0) {
            place = -1;
        } else if (param > 1) {
            x = x1;
            y = y1;
            place = 1;
        } else {
            x += param * C;
            y += param * D;
            place = 0;
        }

        float dx = x2 - x;
        float dy = y2 - y;
        return new PCircleToPLine(new PVector(x, y), dx * dx + dy * dy, direction, place);
    }

    /**
     * Same projection using the circle's current pos. While newPointUpdate is set it uses the
     * endpoints from before the last move, so the previous position is measured against the
     * previous segment.
     */
    public PCircleToPLine getIntersectionWithOldPCircle(PCircle circle) {

        float x = p1.x;
        float y = p1.y;
        float x1 = p2.x;
        float y1 = p2.y;

        if (newPointUpdate) {
            x = p1N.x;
            y = p1N.y;
            x1 = p2N.x;
            y1 = p2N.y;
        }

        float x2 = circle.pos.x;
        float y2 = circle.pos.y;

        float A = x2 - x;
        float B = y2 - y;
        float C = x1 - x;
        float D = y1 - y;

        int direction = (C * B - D * A) > 0 ? 1 : -1;

        float dot = A * C + B * D;
        float len_sq = C * C + D * D;
        float param = -1;
        if (len_sq != 0) //in case of 0 length line
            param = dot / len_sq;


        int place = 0;

        if (param < 0) {
            place = -1;
        } else if (param > 1) {
            x = x1;
            y = y1;
            place = 1;
        } else {
            x += param * C;
            y += param * D;
            place = 0;
        }

        float dx = x2 - x;
        float dy = y2 - y;
        return new PCircleToPLine(new PVector(x, y), dx * dx + dy * dy, direction, place);
    }

    /**
     * Draws the line in the given colour, shifted by (x, y) plus an extra half unit upward.
     */
    public void draw(ShapeRenderer shapeRenderer, Color color, float x, float y) {
        y += 0.5f;
        shapeRenderer.setColor(color);
        shapeRenderer.line(p1.x + x, p1.y + y, p2.x + x, p2.y + y);
    }

    public void draw(ShapeRenderer shapeRenderer, Color color) {
        shapeRenderer.setColor(color);
        float y = 0.5f;
        shapeRenderer.line(p1.x, p1.y + y, p2.x, p2.y + y);
    }

    /**
     * Snaps an angle near an end to a normal direction. Type 1 checks the arcs from p1max to
     * p1center and from p1center to p1min, and type 2 checks the matching arcs at p2. An angle
     * equal to the centre matches the first arc. Any other type, or an angle outside these arcs,
     * is returned unchanged. With the (0,0)-(2,0) example, type 1 maps 0.2 to pi/2 and 6.0 to
     * 3pi/2, while pi is returned as it is.
     */
    public float clampEdgeAngle(int type, float angle) {
        if (type == 1) {
            if (isAngleBettwen(p1maxAngle, p1centerAngle, angle)) {
                return p1maxAngle;
            }
            if (isAngleBettwen(p1centerAngle, p1minAngle, angle)) {
                return p1minAngle;
            }
        }
        if (type == 2) {
            if (isAngleBettwen(p2maxAngle, p2centerAngle, angle)) {
                return p2maxAngle;
            }
            if (isAngleBettwen(p2centerAngle, p2minAngle, angle)) {
                return p2minAngle;
            }
        }

        return angle;
    }

    /**
     * Builds a line with this line's slope through p1, offset by distance along the normal for
     * type 1 and against it for any other type. Because the normal has unit length, this is the
     * parallel line at that distance.
     */
    public PMathLine getMathLineAhead(int type, float distance) {
        if (type == 1) {
            PVector pVector = p1.copy();
            pVector.add(normal.x * distance, normal.y * distance);
            return new PMathLine(p1, p2, pVector);
        } else {

            PVector pVector = p1.copy();
            pVector.add(-normal.x * distance, -normal.y * distance);
            return new PMathLine(p1, p2, pVector);
        }
    }

    /**
     * Inclusive arc test on angles in radians. When maxAngle is not above minAngle, the arc wraps
     * through 0, so (3pi/2, pi/2) accepts both 6.0 and 0.2; equal bounds accept every angle.
     */
    public boolean isAngleBettwen(float minAngle, float maxAngle, float angle) {
        if (maxAngle > minAngle) {
            if (angle >= minAngle && angle <= maxAngle) {
                return true;
            }
        } else {
            if (angle >= minAngle || angle <= maxAngle) {
                return true;
            }
        }
        return false;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Clears the moved flag, after which getIntersectionWithOldPCircle uses the current endpoints
     * again.
     */
    public void setNewPoint() {
        newPointUpdate = false;
    }

    /**
     * Adds each circle only once; contains compares with equals.
     */
    public void addCollisionWith(PCircle p) {
        if (!collisions.contains(p)) {
            collisions.add(p);
        }
    }

    /**
     * Starts a new collision round: the current list becomes oldCollisions and collisions is
     * emptied, so a later setPoints pushes no circles until new ones are added.
     */
    public void resetCollisions() {
        oldCollisions.clear();
        oldCollisions.addAll(collisions);
        collisions.clear();
    }

    public int getId() {
        return id;
    }

    public void setActive(boolean active) {
        collisionEnabled = active;
    }

    /**
     * Passes the circle to the listener set by setOnHitListener and does nothing if none is set.
     */
    public void hit(PCircle p) {
        if (onHitListener != null) {
            onHitListener.onHit(p);
        }
    }

    public void setOnHitListener(OnHitListener listener) {
        onHitListener = listener;
    }

    /**
     * Draws a 3-unit stroke from the midpoint along the normal, which shows the left side of
     * p1-to-p2.
     */
    public void drawNormal(ShapeRenderer g, Color c, int x, int y) {
        float startX = (p1.x + p2.x) * 0.5f  ;
        float startY = (p1.y + p2.y) * 0.5f  ;
        float endX = startX + normal.x * 3;
        float endY = startY + normal.y * 3;
        g.setColor(c);
        g.line(startX, startY, endX, endY);
    }

    /**
     * Returns the same Vector2 that setPoints stored, not a copy, and null before the first call.
     */
    public Vector2 getNewPointVector() {
        return diff;
    }
}
