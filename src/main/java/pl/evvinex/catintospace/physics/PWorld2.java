/*
 * Advances circles through a world of line segments, splitting each frame's movement into small
 * steps and pushing the circles back out of any line they touch. simulate2 is the per-frame entry
 * point. It turns each circle's force into velocity, which is redirected along a line the circle
 * rested on last frame. It then moves the circle by the mean of its old and new velocity plus a
 * one-shot base velocity, in steps of at most half its radius. Each step finds candidate lines by
 * bounding box, tests them exactly, sorts the hits by distance and resolves them in that order.
 * The scratch arrays on the instance are shared by every circle and cleaned before each step, so
 * calls to simulate2 must not overlap.
 */
package pl.evvinex.catintospace.physics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PWorld2 {

    private int[] chunksTi;

    /**
     * Circles advanced by simulate2, in insertion order. Each circle's whole motion for the frame
     * is finished before the next one starts, and circles are tested only against lines, never
     * against one another.
     */
    ArrayList<PCircle> objects;

    /**
     * Velocity damping used in two places: every frame a circle rests on a line, and on a landing
     * hit after the angle-based slow-down. With 0.5, a velocity of (4, 0) becomes (2, 0).
     */
    float mnoznikVelocityNaPlatformie = 0.5f;

    /**
     * When true, simulate2 prints state and draws hit lines and circles on the ShapeRenderer it
     * receives, so that renderer must then be non-null.
     */
    boolean debug = false;


    /**
     * When false, hits whose collisionPlace is not 0 get no response at all.
     */
    boolean cornersCollision = false;
    /**
     * When false, a hit from side 2, or one where the circle already overlapped the line before
     * the step, is detected but the circle is not moved out.
     */
    boolean twoSideCollision = false;

    /**
     * Scratch lists reused by every step of every circle and cleaned at the start of each step:
     * enabled lines, broad-phase candidates, confirmed hits and post-move candidates.
     */
    PLineArray linesToCheckChunk = new PLineArray(1000);
    PArray2<Integer> linesToCheckChunkI = new PArray2<Integer>(Integer.class, 100);

    PLineArray linesHited = new PLineArray(500);
    /**
     * Kept index-aligned with linesHited: entry k holds the intersection result for line k, and
     * the sort relies on this when it swaps both lists together.
     */
    PCircleToPLineArray linesHited2 = new PCircleToPLineArray(500);

    PLineArray linesHitedSorted = new PLineArray(500);

    PLineArray linesMightBeHited = new PLineArray(500);
    PLineArray linesMightBeHited2 = new PLineArray(500);

    PTime time = new PTime();

    public PWorld2() {
        // The timer is switched off here, but simulate2 still adds marks to it, prints it and
        // clears it on each call.
        time.active = false;
        objects = new ArrayList<PCircle>();
        linesMap = new ArrayList<PLine>();
    }

    /**
     * Every line in the world, including disabled ones. Only lines with collisionEnabled take part
     * in collisions, but every line is drawn and gets resetCollisions and setNewPoint.
     */
    private ArrayList<PLine> linesMap;

    /**
     * delta is the frame time used to scale forces and movement. passOutForces zeroes each
     * circle's force after it is applied; otherwise the same force acts again next frame.
     * shapeRenderer is used only when debug is set.
     */
    public void simulate2(ShapeRenderer shapeRenderer, float delta, boolean passOutForces) {
        time.clear();
        time.add("P1 bullet");

        time.add("P1 end of start ");
        if(debug)
            System.out.println("P LOOP");

        // Collision bookkeeping of every line is reset before any circle moves. The platform test
        // below reads oldCollisions, and landings during the steps record new contacts through
        // addCollisionWith.
        for (int i = 0; i < linesMap.size(); i++) {
            linesMap.get(i).resetCollisions();
        }
        for (int i = 0; i < objects.size(); i++) {
            PCircle circle = objects.get(i);

            // The old velocity is kept so that the movement can use the mean of the old and new
            // velocity.
            PVector oldv = circle.velocity.copy();
            // Modify velocity by modifying it's final fator "Forces"
            PVector f = circle.force.copy();
            // Forces are tuned per 1/60 s frame, so they are rescaled by how many such frames
            // delta covers. Example: delta 1/30 doubles the force. The scaling is done on a copy,
            // so the stored force keeps its value.
            f.x *= (delta/(1f/60f));
            f.y *= (delta/(1f/60f));

            // Collide with platform
            boolean onPlarform = false;

            // Platform pass: for each enabled line that lists the circle in oldCollisions, only
            // the part of the force along that line is applied.
            for (int g = 0; g < linesMap.size(); g++) {
                if (!linesMap.get(g).collisionEnabled)
                    continue;

                if (linesMap.get(g).oldCollisions.contains(circle)) {
                    float usin = (float) (-Math.sin(linesMap.get(g).angle));
                    float ucos = (float) (Math.cos(linesMap.get(g).angle));


                    // The vector (cos a, sin a) is the line's unit direction, since usin is -sin
                    // a. The first addition scales it by -sin a times |f.y|, and the second by cos
                    // a times f.x. Example: on a flat line, where a is 0, the first addition adds
                    // nothing and the second adds f.x along x, so a vertical force moves nothing.
                    PVector v = new PVector(ucos, -usin);
                    v.multiply(usin);
                    f.calculateDistance();
                    v.multiply(Math.abs(f.y));
                    circle.velocity.x += v.x;
                    circle.velocity.y += v.y;

                    v = new PVector(ucos, -usin);
                    v.multiply(ucos);
                    f.calculateDistance();
                    v.multiply(f.x);
                    circle.velocity.x += v.x;
                    circle.velocity.y += v.y;

                    // Damping runs once for each line holding the circle, so a circle held by two
                    // lines is damped twice in one frame.
                    circle.velocity.x *= mnoznikVelocityNaPlatformie;
                    circle.velocity.y *= mnoznikVelocityNaPlatformie;
                    circle.velocity.calculateDistance();
                    onPlarform = true;
                }
            }
            // In free flight, the whole scaled force goes into velocity.
            if (!onPlarform) {
                circle.velocity.x += f.x;
                circle.velocity.y += f.y;
                circle.velocity.calculateDistance();
            }

            if (passOutForces) {
                circle.force.x = 0;
                circle.force.y = 0;
            }

            if (debug)
                System.out.println("WIĘC V: " + circle.velocity.x + " " + circle.velocity.y + " " + circle.velocity.distance
                    + " : " + circle.pos.x + " " + circle.pos.y);
            // Trapezoid integration. Example: an old velocity of (0,0), a new one of (0,-10),
            // delta 0.1 and multiplier 1 give a move of (0,-0.5).
            PVector vt = new PVector((circle.velocity.x + oldv.x) * 0.5f, (circle.velocity.y + oldv.y) * 0.5f);
            vt.calculateDistance();
            PVector v0 = vt.copy().multiply(circle.velocityMultiplier * (1.0f) * delta);
            // distance is set from vt's length, scaled the same way, rather than being recomputed
            // from v0.
            v0.distance = vt.distance * (delta) * circle.velocityMultiplier;

            // Base velocity adds to this frame only and is cleared right after, so it must be set
            // again every frame. v0.distance becomes the sum of the two lengths, which can exceed
            // the length of the summed vector. Because ax and ay are divided by this same sum, the
            // steps together still add up to v0.
            circle.baseVelocity.calculateDistance();
            v0.add(circle.baseVelocity.copy().multiply(circle.velocityMultiplier * (1.0f) * delta));
            v0.distance += (circle.baseVelocity.distance * (delta) * circle.velocityMultiplier);

            // ZEROWAINE xD
            circle.baseVelocity.clear();

            // ax and ay are v0 divided by its travel length. Below 0.001 both are forced to 0, so
            // a near-zero length cannot blow up the division and the circle stays where it is.
            if (v0.distance > -0.001f) {
                // STWORZ WEKTOR KIERUNKU
                float ax = v0.x / v0.distance;
                if (v0.distance < 0.001f)
                    ax = 0;
                float ay = v0.y / v0.distance;
                if (v0.distance < 0.001f)
                    ay = 0;
                // Rozdziel to na mniejsze kawałki

                float split = circle.radious / (float) (2);
                float left = v0.distance;
                int howManySplits = 0;
                if (v0.distance > split) {
                    howManySplits = (int) (v0.distance / split); // Robimy loopy,
                    // sprawdzimy dla
                    // circli w teraz
                    // pozycji o
                    left = v0.distance - split * howManySplits; // i użyjemy
                    // ratio to wesly
                }
                // The last iteration moves by the remainder. When the length is an exact multiple
                // of split, that remainder is 0 and the last step leaves the circle where it is.
                for (int g = 0; g < howManySplits + 1; g++) {
                    // SET MOVE:
                    if (g == howManySplits) {
                        v0.set(ax * left, ay * left);
                        v0.distance = left;
                    } else {
                        v0.set(ax * split, ay * split);
                        v0.distance = split;
                    }
                    // newPos is the tentative position. Collision response edits it, and pos only
                    // takes its value at the end of the step.
                    circle.newPos.x = circle.pos.x + v0.x;
                    circle.newPos.y = circle.pos.y + v0.y;

                    if (debug) {
                        System.out.println("WIĘC Vel: " + circle.velocity.x + " " + circle.velocity.y + " : " + circle.newPos.x + " " + circle.pos.x);
                        System.out.println("WIĘC Vel0: " + v0.x + " " + v0.y + " : " + circle.newPos.x + " " + circle.pos.x);
                    }

                    // Inactive circles skip all collision work and move freely.
                    if (circle.active) {
                        linesToCheckChunk.clean();
                        linesHited.clean();
                        linesHited2.clean();
                        linesHitedSorted.clean();
                        linesMightBeHited.clean();
                        linesMightBeHited2.clean();
                        for (int i1 = 0; i1 < linesMap.size(); i1++) {
                            if (linesMap.get(i1).collisionEnabled)
                                linesToCheckChunk.add(linesMap.get(i1));
                        }
                        // Moving lines, those with newPointUpdate set, skip the box test and are
                        // always candidates. Other lines must overlap a box around newPos padded
                        // 0.1 beyond the radius.
                        PAABB paabb = new PAABB(circle.newPos, new PVector(circle.radious + 0.1f, circle.radious + 0.1f));
                        for (int c = 0; c < linesToCheckChunk.size(); c++) {
                            if (linesToCheckChunk.get(c).newPointUpdate) {
                                linesMightBeHited.add(linesToCheckChunk.get(c));
                            } else if (PAABB.collides(paabb, linesToCheckChunk.get(c).aabb)) {
                                linesMightBeHited.add(linesToCheckChunk.get(c));
                            }
                        }
                        PLineArray linesMightBeHited = this.linesMightBeHited;
                        for (int v = 0; v < linesMightBeHited.size(); v++) {
                            // c is the line's own intersection result for the circle, and it is
                            // recorded with the hit whichever test below accepts it.
                            PCircleToPLine c = linesMightBeHited.get(v).getIntersectionWithPCircle(circle);
                            // A moving line sweeps the quad p1, p2, p2N, p1N. The circle counts as
                            // hit if its centre lies inside that quad or if any of the quad's four
                            // edges comes within the radius.
                            if (linesMightBeHited.get(v).newPointUpdate) {
                                ArrayList<PVector> list = new ArrayList<PVector>();
                                list.add(linesMightBeHited.get(v).p1);
                                list.add(linesMightBeHited.get(v).p2);
                                list.add(linesMightBeHited.get(v).p2N);
                                list.add(linesMightBeHited.get(v).p1N);
                                if (polygonContainsPoint(list, circle.newPos)) {
                                    linesHited.add(linesMightBeHited.get(v));
                                    linesHited2.add(c);
                                    continue;
                                } else {
                                    PCircleToPLine edge1 = linesMightBeHited.get(v).getIntersectionWithPCircle(circle.newPos,
                                            linesMightBeHited.get(v).p1, linesMightBeHited.get(v).p2);
                                    PCircleToPLine edge2 = linesMightBeHited.get(v).getIntersectionWithPCircle(circle.newPos,
                                            linesMightBeHited.get(v).p1N, linesMightBeHited.get(v).p2N);
                                    PCircleToPLine edge3 = linesMightBeHited.get(v).getIntersectionWithPCircle(circle.newPos,
                                            linesMightBeHited.get(v).p1, linesMightBeHited.get(v).p1N);
                                    PCircleToPLine edge4 = linesMightBeHited.get(v).getIntersectionWithPCircle(circle.newPos,
                                            linesMightBeHited.get(v).p2, linesMightBeHited.get(v).p2N);

                                    ArrayList<PCircleToPLine> lista = new ArrayList<PCircleToPLine>();
                                    lista.add(edge1);
                                    lista.add(edge2);
                                    lista.add(edge3);
                                    lista.add(edge4);
                                    boolean hited = false;
                                    for (PCircleToPLine edge : lista) {
                                        // Touch tolerance: a squared distance up to 0.001 beyond
                                        // the squared radius still counts as a hit.
                                        if (edge.distanceSquared - circle.radiousSquared < 0.001f) {
                                            linesHited.add(linesMightBeHited.get(v));
                                            linesHited2.add(c);
                                            hited = true;
                                            break;
                                        }
                                    }
                                    if (hited)
                                        continue;
                                }
                            }
                            // This static test is also reached by a moving line that neither swept
                            // test caught.
                            if (c.distanceSquared - circle.radiousSquared < 0.001f) {
                                linesHited.add(linesMightBeHited.get(v));
                                linesHited2.add(c);
                            }
                        }
                        // Sort hits by distance
                        boolean hurry = true;
                        int j = 0;
                        while (hurry) {
                            hurry = false;
                            j++;
                            for (int p = 0; p < linesHited.size() - j; p++) {
                                if (linesHited2.get(p).distanceSquared > linesHited2.get(p + 1).distanceSquared) {
                                    final PLine line = linesHited.get(p);
                                    final PCircleToPLine d = linesHited2.get(p);
                                    linesHited.array[p] = linesHited.array[p + 1];
                                    linesHited2.array[p] = linesHited2.array[p + 1];
                                    linesHited.array[p + 1] = line;
                                    linesHited2.array[p + 1] = d;
                                    hurry = true;
                                }
                            }
                        }
                        // Hits are resolved nearest first. Each one recomputes its intersection,
                        // because earlier responses in this loop may already have moved newPos.
                        PLineArray t = linesHited;
                        for (int l = 0; l < t.size(); l++) {
                            PCircleToPLine c = t.get(l).getIntersectionWithPCircle(circle);
                            PCircleToPLine old = t.get(l).getIntersectionWithOldPCircle(circle);
                            if (old.distanceSquared - circle.radiousSquared < 0.001f) {

                            }
                            if (c.distanceSquared - circle.radiousSquared < 0.001f) {
                                // collisionPlace 0 takes the response for the body of the segment.
                                // Other values are resolved around end points, and only when
                                // cornersCollision is on.
                                if (c.collisionPlace == 0) {
                                    // Zmien pozycje, i odbij kąt
                                    if (c.collisionSide == 1 && old.distanceSquared - circle.radiousSquared > -0.001f) {
                                        t.get(l).hit(circle);
                                        if (debug) {
                                            t.get(l).draw(shapeRenderer, Color.ORANGE);
                                            shapeRenderer.circle(circle.newPos.x, circle.newPos.y, circle.radious, 36);
                                        }
                                        t.get(l).addCollisionWith(circle);

                                        if (debug)
                                            t.get(l).draw(shapeRenderer, Color.WHITE);

                                        // The centre is moved onto the line offset by the radius
                                        // on side 1, at the foot of the perpendicular from newPos,
                                        // so the circle ends up exactly touching the surface.
                                        PMathLine normalLine = t.get(l).getMathLineAhead(1, circle.radious);
                                        PMathLine perp = normalLine.createPerpendicular();
                                        perp.setPoint(circle.newPos);
                                        PVector v = normalLine.getIntersection(perp);
                                        circle.newPos.x = (v.x);
                                        circle.newPos.y = (v.y);
                                        if (debug)
                                            System.out.println("WIĘC Vel2: " + circle.velocity.x + " " + circle.velocity.y + " : "
                                                    + circle.newPos.x + " " + circle.pos.x);
                                        t.get(l).getIntersectionWithPCircle(circle);
                                        new PVector(t.get(l).p2.x - t.get(l).p1.x,
                                                t.get(l).p2.y - t.get(l).p1.y);

                                        // The speed kept is the absolute sine of the angle between
                                        // velocity and the line normal: moving straight into the
                                        // surface keeps nothing, and grazing it keeps all. Because
                                        // only the absolute sine is used, an angle that is off by
                                        // 2π gives the same result. Example: 30 degrees keeps 0.5,
                                        // and the damping below halves that to 0.25.
                                        double angle = Math.abs(angleBetween2Lines(circle.velocity, t.get(l).normal));
                                        float speedMultiplierOnAir = (float) Math.abs(Math.sin(angle));
                                        if (debug)
                                            System.err.println("ANGUL " + Math.toDegrees(angle) + " " + speedMultiplierOnAir + " "
                                                    + circle.velocity.x + " " + circle.velocity.y + " : ");

                                        float cos = (float) Math.cos(t.get(l).p1minAngle);

                                        float sin = (float) Math.sin(t.get(l).p1minAngle);

                                        circle.velocity.x *= speedMultiplierOnAir;
                                        circle.velocity.y *= speedMultiplierOnAir;

                                        circle.velocity.x *= mnoznikVelocityNaPlatformie;
                                        circle.velocity.y *= mnoznikVelocityNaPlatformie;

                                    } else {
                                        // Same projection onto the offset line on side 2, applied
                                        // only when twoSideCollision is set.
                                        PMathLine normalLine = t.get(l).getMathLineAhead(2, circle.radious);
                                        PMathLine perp = normalLine.createPerpendicular();
                                        perp.setPoint(circle.newPos);
                                        PVector v = normalLine.getIntersection(perp);
                                        if (twoSideCollision) {
                                            circle.newPos.x = (v.x);
                                            circle.newPos.y = (v.y);
                                        }
                                    }
                                } else if (cornersCollision) {
                                    // DETERMINE CIRCLE HIT
                                    if (c.collisionPlace == -1) {

                                        PVector edg = t.get(l).p1;
                                        // These are the crossings of the line through pos and
                                        // newPos with a circle of the given radius around the
                                        // corner, which are the centre positions where the circle
                                        // just touches that corner.
                                        List<PVector> li = getCircleLineIntersectionPoint(circle.pos, circle.newPos, edg, circle.radious);
                                        PVector lowest = null;
                                        // With no crossing, the step is cancelled. With one, the
                                        // centre goes to the tangent point. With two, it goes to
                                        // the crossing nearer pos, and the farther one becomes
                                        // lowest, the exit point.
                                        if (li.size() == 0) {
                                            // Nie zmieniaj pozycji
                                            // Zmien kąt
                                            circle.newPos.x = (circle.pos.x);
                                            circle.newPos.y = (circle.pos.y);
                                        } else if (li.size() == 1) {
                                            // Wyciagnij pozycje
                                            circle.newPos.x = (li.get(0).x);
                                            circle.newPos.y = (li.get(0).y);
                                        } else {
                                            // Kłopoty
                                            // Sprawdz ktore bliej

                                            float dist = circle.pos.distanceSquaredTo(li.get(0));
                                            if (circle.pos.distanceSquaredTo(li.get(1)) < dist) {
                                                circle.newPos.x = (li.get(1).x);
                                                circle.newPos.y = (li.get(1).y);
                                                lowest = li.get(0);
                                            } else {
                                                circle.newPos.x = ((li.get(0).x));
                                                circle.newPos.y = ((li.get(0).y));
                                                lowest = li.get(1);
                                            }
                                        }
                                        if (lowest != null) {
                                            PVector between = new PVector((circle.newPos.x + lowest.x) / 2.0f,
                                                    (circle.newPos.y + lowest.y) / 2.0f);

                                            // distanceToMove is what is left of this step after
                                            // the entry point is reached.
                                            float distanceToMove = v0.distance - circle.pos.distanceTo(circle.newPos);

                                            float distToAlpha = edg.distanceTo(between);
                                            float ph = circle.radious;

                                            // The angles of exit and entry around the corner are
                                            // moved into the range 0 to 2π, and alfa becomes the
                                            // shorter signed turn between them. Example: with
                                            // entry at 350 degrees and exit at 10, alfa starts at
                                            // -340 and invalfa is +20, so the +20 turn is chosen.
                                            float angN = (float) Math.atan2(lowest.y - edg.y, lowest.x - edg.x);
                                            float angP = (float) Math.atan2(circle.newPos.y - edg.y, circle.newPos.x - edg.x);

                                            float debugalfa = Math.abs(angP - angN);
                                            if (angN < 0) {
                                                angN = (float) (Math.PI * 2 - -angN);
                                            }
                                            if (angP < 0) {
                                                angP = (float) (Math.PI * 2 - -angP);
                                            }

                                            float alfa = angN - angP;
                                            float invalfa = (float) (Math.PI * 2 - angP + angN);
                                            if (angN > angP) {
                                                invalfa = (float) -(Math.PI * 2 - angN + angP);
                                            }
                                            if (!(Math.abs(alfa) < Math.abs(invalfa))) {
                                                alfa = invalfa;
                                            }

                                            // This works out to 2 times radius times |alfa|.
                                            float lengthOfArc = (float) ((circle.radious * (Math.PI * 2)) * (Math.abs(alfa) / (Math.PI)));
                                            // If the remaining travel exceeds that value, the
                                            // circle goes to the exit point and continues along
                                            // the step's direction for the rest. Otherwise it
                                            // turns around the corner by the matching share of
                                            // alfa, clamped by the line, and sits at the radius
                                            // from the corner.
                                            if (distanceToMove > lengthOfArc) {
                                                // this could do go further
                                                float leftToGo = distanceToMove - lengthOfArc;
                                                PVector d = v0.copy();
                                                d.normalize();
                                                circle.newPos.x = (lowest.x + d.x * leftToGo);
                                                circle.newPos.y = (lowest.y + d.y * leftToGo);
                                            } else {

                                                float n = (float) (angP + (alfa * (distanceToMove / lengthOfArc)));
                                                n %= 360;
                                                n = t.get(l).clampEdgeAngle(1, n);
                                                circle.newPos.x = (float) ((edg.x + (circle.radious * Math.cos(n))));
                                                circle.newPos.y = (float) ((edg.y + (circle.radious * Math.sin(n))));
                                            }
                                        }
                                    }
                                    if (c.collisionPlace == 1) {
                                        // The same corner handling for p2, with clampEdgeAngle
                                        // side 2.
                                        PVector edg = t.get(l).p2;
                                        List<PVector> li = getCircleLineIntersectionPoint(circle.pos, circle.newPos, edg, circle.radious);
                                        PVector lowest = null;
                                        if (li.size() == 0) {
                                            // Nie zmieniaj pozycji
                                            // Zmien kąt
                                            circle.newPos.x = (circle.pos.x);
                                            circle.newPos.y = (circle.pos.y);
                                            lowest = null;
                                        } else if (li.size() == 1) {
                                            // Wyciagnij pozycje
                                            circle.newPos.x = (li.get(0).x);
                                            circle.newPos.y = (li.get(0).y);
                                        } else {
                                            // Kłopoty
                                            // Sprawdz ktore bliej

                                            float dist = circle.pos.distanceSquaredTo(li.get(0));
                                            if (circle.pos.distanceSquaredTo(li.get(1)) < dist) {
                                                circle.newPos.x = (li.get(1).x);
                                                circle.newPos.y = (li.get(1).y);
                                                lowest = li.get(0);
                                            } else {
                                                lowest = li.get(1);
                                                circle.newPos.x = ((li.get(0).x));
                                                circle.newPos.y = ((li.get(0).y));
                                            }
                                        }
                                        if (lowest != null) {
                                            PVector between = new PVector((circle.newPos.x + lowest.x) / 2.0f,
                                                    (circle.newPos.y + lowest.y) / 2.0f);

                                            float distanceToMove = v0.distance - circle.pos.distanceTo(circle.newPos);

                                            float distToAlpha = edg.distanceTo(between);
                                            float ph = circle.radious;
                                            float angN = (float) Math.atan2(lowest.y - edg.y, lowest.x - edg.x);
                                            float angP = (float) Math.atan2(circle.newPos.y - edg.y, circle.newPos.x - edg.x);

                                            float debugalfa = Math.abs(angP - angN);
                                            if (angN < 0) {
                                                angN = (float) (Math.PI * 2 - -angN);
                                            }
                                            if (angP < 0) {
                                                angP = (float) (Math.PI * 2 - -angP);
                                            }

                                            float alfa = angN - angP;
                                            float invalfa = (float) (Math.PI * 2 - angP + angN);
                                            if (angN > angP) {
                                                invalfa = (float) -(Math.PI * 2 - angN + angP);
                                            }
                                            if (!(Math.abs(alfa) < Math.abs(invalfa))) {
                                                alfa = invalfa;
                                            }
                                            float lengthOfArc = (float) ((circle.radious * (Math.PI * 2)) * (Math.abs(alfa) / (Math.PI)));
                                            if (distanceToMove > lengthOfArc) {
                                                PVector d = v0.copy();
                                                d.normalize();
                                            } else {

                                                // Set the pos to one on this arc and right angle to next
                                                // Prawidlowa rotacja
                                                // Ale tylko obwod gdzie ten
                                                float n = (float) (angP + (alfa * (distanceToMove / lengthOfArc)));
                                                n %= 360;
                                                n = t.get(l).clampEdgeAngle(2, n);
                                                circle.newPos.x = (float) ((edg.x + (circle.radious * Math.cos(n))));
                                                circle.newPos.y = (float) ((edg.y + (circle.radious * Math.sin(n))));
                                                t.get(l).getIntersectionWithPCircle(circle);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // After the response, lines overlapping a box of exactly the radius around
                        // newPos are collected. The scan below only reports, in debug mode, the
                        // first one still overlapped beyond the tolerance, and it does not change
                        // the position.
                        PAABB paabb1 = new PAABB(circle.newPos, new PVector(circle.radious, circle.radious));
                        for (int c = 0; c < linesToCheckChunk.size(); c++) {
                            if (PAABB.collides(paabb1, linesToCheckChunk.get(c).aabb)) {
                                linesMightBeHited2.add(linesToCheckChunk.get(c));
                            }
                        }

                        PLineArray linesInChunk2 = linesMightBeHited2;
                        int will = 0;
                        for (will = 0; will < linesInChunk2.size(); will++) {
                            PCircleToPLine in = linesInChunk2.get(will).getIntersectionWithPCircle(circle);
                            if (in.distanceSquared - circle.radiousSquared < -0.001f) {
                                if (debug)
                                    System.out.println("KOLIZYJE Z INNYM " + will);
                                break;
                            }
                        }

                        // The step is committed here, so the next step starts from the resolved
                        // position.
                        circle.pos.x = (circle.newPos.x);
                        circle.pos.y = (circle.newPos.y);
                    } else {
                        circle.pos.x = (circle.newPos.x);
                        circle.pos.y = (circle.newPos.y);
                    }
                }
            }
        }
        for (int i = 0; i < objects.size(); i++) {
            for (int g = 0; g < objects.size(); g++) {
            }
            PCircle circle = objects.get(i);
        }
        // Moving lines commit their new points only after all circles have moved, so every circle
        // in this call is tested against the same swept quads.
        for (int i = 0; i < linesMap.size(); i++) {
            if (linesMap.get(i).newPointUpdate) {
                linesMap.get(i).setNewPoint();
            }
        }
        time.add("end of everything");
        // The timer's marks are printed and dropped on every call.
        time.print();
        time.clear();
    }

    // Rysuj wszystko pomijaj ze soba.
    public void draw(ShapeRenderer shapeRenderer) {
        // Lines are drawn before circles, so circles appear on top. The renderer is left with red
        // as its colour.
        for (int i1 = 0; i1 < linesMap.size(); i1++) {
            linesMap.get(i1).draw(shapeRenderer);
        }
        for (int i = 0; i < objects.size(); i++) {
            PCircle circle = objects.get(i);
            circle.draw(shapeRenderer);
        }
        shapeRenderer.setColor(Color.RED);
    }

    // Dodaj objekt do tego swiata
    public void add(PCircle circle) {
        objects.add(circle);
    }

    public void remove(PLine line) {
        // Once removed, a line is no longer collided with, drawn, reset or updated.
        linesMap.remove(line);
    }

    public void add(PLine line) {
        linesMap.add(line);
    }

    /**
     * Returns the closest point on segment l1-l2 to point, not a distance. u is the projection of
     * point onto the segment as a fraction of its length; below 0 it selects l1 and above 1 it
     * selects l2. Example: with l1 (0,0), l2 (10,0) and point (4,3), dot is 40, something is 100,
     * u is 0.4 and the result is (4,0). Point (-2,1) gives u -0.2 and returns (0,0).
     */
    public PVector distanceBettwenSegmentAndPoint(PVector l1, PVector l2, PVector point) {

        float x = l1.x;
        float y = l1.y;

        float xw2 = l2.x;
        float yw2 = l2.y;

        float px = xw2 - x;
        float py = yw2 - y;

        float dot = (point.x - x) * px + (point.y - y) * py;

        float something = px * px + py * py;

        float u;
        if (something != 0) {
            u = dot / something;
        } else {
            // A zero-length segment gets u -1, so l1 is returned and no division by zero happens.
            u = -1;
        }

        if (!(u < 0)) {
            if (u > 1) {
                y = yw2;
                x = xw2;
            } else {
                x += px * u;
                y += u * py;
            }
        }
        return new PVector(x, y);
    }

    /**
     * Returns the crossings of the infinite line through pointA and pointB, so points beyond the
     * segment are included. The returned lists are fixed-size and cannot have elements added.
     */
    public static List<PVector> getCircleLineIntersectionPoint(PVector pointA, PVector pointB, PVector center,
                                                               double radius) {
        double baX = pointB.x - pointA.x;
        double baY = pointB.y - pointA.y;
        double caX = center.x - pointA.x;
        double caY = center.y - pointA.y;

        // Quadratic in t for |A + t*(B-A) - center|^2 = r^2, with a = |B-A|^2, bBy2 = (B-A)·(C-A)
        // and c = |C-A|^2 - r^2. If A equals B then a is 0 and an empty list is returned.
        double a = baX * baX + baY * baY;
        if (a == 0) {
            return Collections.emptyList();
        }
        double bBy2 = baX * caX + baY * caY;
        double c = caX * caX + caY * caY - radius * radius;

        double pBy2 = bBy2 / a;
        double q = c / a;

        double disc = pBy2 * pBy2 - q;
        if (disc < 0) {
            return Collections.emptyList();
        }
        // if disc == 0 ... dealt with later
        double tmpSqrt = Math.sqrt(disc);
        // The scaling factor is the root negated, which is why it is subtracted from pointA.
        // Example: with A (0,0), B (1,0), centre (5,0) and radius 1, a is 1, pBy2 is 5, q is 24
        // and disc is 1, so p1 is (4,0) and p2 is (6,0).
        double abScalingFactor1 = -pBy2 + tmpSqrt;
        PVector p1 = new PVector(pointA.x - baX * abScalingFactor1, pointA.y - abScalingFactor1 * baY);
        // Only an exactly zero discriminant, a tangent line, gives a single point.
        if (disc == 0) { // abScalingFactor1 == abScalingFactor2
            return Collections.singletonList(p1);
        }
        double abScalingFactor2 = -pBy2 - tmpSqrt;
        PVector p2 = new PVector(pointA.x - baX * abScalingFactor2, pointA.y - baY * abScalingFactor2);
        return Arrays.asList(p1, p2);
    }

    public void remove(PCircle circle) {
        objects.remove(circle);
    }

    /**
     * Even-odd ray casting: a ray from p towards +x toggles oddNodes at each edge it crosses. j
     * trails i as the previous vertex, starting at the last one so that the polygon is closed. An
     * empty list returns false.
     */
    public boolean polygonContainsPoint(ArrayList<PVector> points, PVector p) {
        int j = points.size() - 1;
        boolean oddNodes = false;

        for (int i = 0; i < points.size(); i++) {
            if (((points.get(i).y > p.y) != (points.get(j).y > p.y))) {
                // The y test above guarantees the two vertices differ in y, so this division never
                // divides by zero. Example: for the square (0,0), (10,0), (10,10), (0,10) and p
                // (5,5), only the edge at x 10 lies right of p, so one toggle leaves p inside.
                if (p.x < ((points.get(j).x - points.get(i).x) * (p.y - points.get(i).y) / (points.get(j).y - points.get(i).y) + points.get(i).x)) {
                    oddNodes = !oddNodes;
                }
            }
            j = i;
        }

        return oddNodes;
    }

    // Vector1 -> Vector2,
    public static double angleBetween2Lines(PVector vector1, PVector vector2) {
        double angle1 = Math.atan2(vector1.y, vector1.x);
        double angle2 = Math.atan2(vector2.y, vector2.x);
        return angle1 - angle2;
    }

    /**
     * Returns the same list the world simulates, not a copy, so changes made through it affect the
     * next simulate2 call.
     */
    public ArrayList<PLine> getLines() {
        return linesMap;
    }

}
