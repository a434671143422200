/*
 * Circle body holding position, velocity, force, mass, radius and a cached squared radius. draw
 * outlines it with 30 segments. intersects and distanceTo work from the centre distance.
 */
package pl.evvinex.catintospace.physics;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class PCircle extends PObject {
    public PVector newPos;
    public PVector velocity;
    public PVector baseVelocity;
    public PVector force;
    public PVector pos;
    public float velocityMultiplier = 1.0f;
    float mass;
    public float radious;
    public float radiousSquared;
    public boolean movable;
    public boolean intersecting;
    public boolean active = true;
    int groupID;

    /**
     * Vectors start at zero. radiousSquared is computed only here, so assigning radious later
     * leaves it unchanged.
     */
    public PCircle(float x, float y, float radios, float mass) {
        super(0);
        pos = new PVector(x, y);
        velocity = new PVector(0, 0);
        baseVelocity = new PVector(0, 0);
        force = new PVector(0, 0);
        newPos = new PVector(0,0);
        this.mass=mass;
        this.radious = radios;
        this.radiousSquared = radios * radios;
        this.mass=mass;
    }
    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public void addOnAnotherGroupHit(OnHitListener listener) {}

    @Override
    public void draw(ShapeRenderer sr) {
        sr.circle(pos.x, pos.y, radious, 30);
    }

    public boolean intersects(PCircle other) {
        // Strictly less-than, so touching circles do not count: radii 1 and 2 with centres 3 apart
        // give false.
        if (distanceTo(other) < radious + other.radious) {
            return true;
        }
        return false;
    }

    public float distanceTo(PCircle other) {
        float rise = other.pos.x-pos.x;
        float run =  other.pos.y-pos.y;

        return (float) Math.sqrt(run*run + rise*rise);
    }

    /**
     * Only pos, radius, mass, newPos and groupID are carried over. Velocity, force, baseVelocity
     * and the flags take the constructor defaults.
     */
    public PCircle copy() {
        PCircle other = new PCircle(pos.x, pos.y, radious, mass);
        other.newPos = this.newPos.copy();
        other.groupID = this.groupID;
        return other;
    }
}
