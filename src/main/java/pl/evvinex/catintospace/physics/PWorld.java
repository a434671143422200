/*
 * Moves circle bodies through a world of line segments, one time step per call to simulate2, and
 * pushes them out of any segment they run into. For each circle, simulate2 folds force into
 * velocity, splits the frame's movement into sub-steps of at most half the radius, and for each
 * sub-step finds candidate lines by bounding box, tests them exactly, sorts the hits by distance
 * and resolves each one. Lines flagged with newPointUpdate are tested against the area they sweep
 * toward their pending endpoints, and are only moved onto those endpoints after every circle has
 * been stepped. The scratch line buffers are fields shared by all sub-steps, so the class is meant
 * for one caller at a time. draw, add, remove and reset work on the same two lists that simulate2
 * walks.
 */
package pl.evvinex.catintospace.physics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Owns the bodies and segments and the scratch buffers the collision pass reuses; the flags below
 * switch debug output and optional collision branches.
 */
public class PWorld {
    /**
     * Damping factor used twice: it scales the force a circle gets while resting on a line, and it
     * scales the circle's velocity after a side hit is resolved. At 0.5, a side hit halves
     * whatever speed is left.
     */
    float mnoznikVelocityNaPlatformie = 0.5f;
    /**
     * When set, simulate2 prints per-step velocities and positions, and draws the resolved circles
     * and lines with shapeRenderer.
     */
    boolean debug = false;
    /**
     * When set, simulate2 draws colour-coded markers for each stage of the side test: green
     * candidate, yellow contact, pink moving away, white resolved.
     */
    boolean debug2 = false;
    /**
     * Off by default, so hits reported at a segment end (collisionPlace -1 or 1) are not resolved
     * unless this is turned on.
     */
    boolean cornersCollision = false;
    /**
     * Off by default, so a side contact that fails the main test leaves the new position
     * unchanged, even though the side-2 projection is still computed.
     */
    boolean twoSideCollision = false;

    /**
     * Scratch buffers reused by every sub-step and cleared at the start of each one; they carry
     * the candidate, hit and sorted-hit lists between the phases of a single sub-step.
     */
    PLineArray linesToCheckChunk = new PLineArray(1000);
    PArray2<Integer> linesToCheckChunkI = new PArray2<>(Integer.class,100);
    PLineArray linesHited = new PLineArray(500);
    /**
     * Kept in step with linesHited: entry n holds the circle-to-line data for line n, and the sort
     * swaps both arrays together.
     */
    PCircleToPLineArray linesHited2 = new PCircleToPLineArray(500);
    PLineArray linesHitedSorted = new PLineArray(500);
    PLineArray linesMightBeHited = new PLineArray(500);
    PLineArray linesMightBeHited2 = new PLineArray(500);
    PTime time = new PTime();


    /**
     * Bodies stepped by simulate2 in list order; the order matters because lines with pending
     * points move only after all of them are done.
     */
    ArrayList<PCircle> objects;
    private ArrayList<PLine> lines;
    private int[] chunksTi;

    public PWorld() {
        time.active = false;
        this.objects = new ArrayList<>();
        this.lines = new ArrayList<>();
    }

    /**
     * Advances every circle by deltaTimeInput seconds against every collision-enabled line.
     * shapeRenderer is only drawn to when a debug flag is set. When clearForce is true, each
     * circle's force is zeroed once it has been applied, so it acts for one call only.
     */
    public void simulate2(ShapeRenderer shapeRenderer,float deltaTimeInput, int PWorldIt, int itNum, boolean clearForce) {
        time.clear();
        time.add("P1 bullet");
        float deltaTime = deltaTimeInput;
        time.add("P1 end of start ");
        if (debug) System.out.println("P LOOP");

        //Restartuje zasady kolizji dla wszystkich linii
        for (int i = 0; i < lines.size(); i++) {
            // Runs once before any circle moves, so the collision records that lines build during
            // this call start from the state that resetCollisions leaves.
            lines.get(i).resetCollisions();
        }
        for (int j = 0; j < objects.size(); j++) {
            PCircle i=objects.get(j);
            // Snapshot taken before any sub-step. Later tests on it compare against where the
            // circle was at the start of this call, not at the start of the current sub-step.
            PCircle old = objects.get(j).copy();
            PVector speedC=i.velocity.copy();
            PVector forceC = i.force.copy();
            // Force is expressed per 1/60 s frame and rescaled to the real step: deltaTime 1/30
            // doubles it, and deltaTime 1/120 halves it.
            forceC.x *= (deltaTime / 0.016666668f);
            forceC.y *= (deltaTime / 0.016666668f);
            boolean objectOnPlatform = false;
            for (int k = 0; k < lines.size(); k++) {
                if (lines.get(k).collisionEnabled) {
                    // A circle already recorded as touching this line is treated as resting on it,
                    // and gets the force projected along the line instead of the raw force.
                    if(lines.get(k).oldCollisions.contains(i)){
                        objectOnPlatform = true;
                        double angle = lines.get(k).angle;
                        float sin = (float) -Math.sin(angle);
                        float cos = (float) Math.cos(angle);
                        PVector m1 = new PVector(0,0);
                        // (cos, -sin) equals (cos angle, sin angle), the line's direction, because
                        // sin holds minus the sine. The push along it is -sin(angle)*|fy| +
                        // cos(angle)*fx. At angle 0 this is just fx, so vertical force is dropped
                        // on a flat line.
                        PVector pT = new PVector(cos,-sin);
                        pT.multiply(sin);
                        forceC.calculateDistance();
                        pT.multiply(Math.abs(forceC.y));
                        m1.x += pT.x;
                        m1.y += pT.y;
                        //normal
                        PVector pN = new PVector(cos,-sin);
                        pN.multiply(cos);
                        forceC.calculateDistance();
                        pN.multiply(forceC.x);
                        m1.x += pN.x;
                        m1.y += pN.y;
                        // The projected push is damped before it is added. Each resting line adds
                        // its own share, so two resting lines add twice.
                        m1.x *= mnoznikVelocityNaPlatformie;
                        m1.y *= mnoznikVelocityNaPlatformie;
                        i.velocity.x += m1.x;
                        i.velocity.y += m1.y;
                        i.velocity.calculateDistance();
                    }
                }
            }
            // Free circles take the whole rescaled force as a change in velocity.
            if (!objectOnPlatform) {
                i.velocity.x += forceC.x;
                i.velocity.y += forceC.y;
                i.velocity.calculateDistance();
            }
            if (clearForce) {
                i.force.x = 0;
                i.force.y = 0;
            }


            if (debug) System.out.println("WIĘC V: "+ i.velocity.x + " " + i.velocity.y+ " "+i.velocity.distance+" : "+i.pos.x + " " + i.pos.y);
            PVector velocityD = new PVector(i.velocity.x, i.velocity.y);
            velocityD.calculateDistance();
            // Displacement for this call: velocity times velocityMultiplier times deltaTime. The
            // distance is set by hand from velocityD's length, so it matches that product even
            // though the vector was copied and scaled.
            PVector velocity1 = i.velocity.copy().multiply(i.velocityMultiplier * deltaTime);
            velocity1.distance = velocityD.distance * deltaTime * i.velocityMultiplier;
            i.baseVelocity.calculateDistance();
            velocity1.add(i.baseVelocity);

            // distance becomes the sum of the two lengths, not the length of their vector sum. The
            // sub-step count below is based on this sum.
            velocity1.distance += i.baseVelocity.distance;


            // Velocity turned into a per-frame displacement at a fixed 60 Hz, plus the base
            // velocity. The side test uses only its direction, relative to the line's normal.
            PVector velocityTotal = new PVector(i.velocity.x,i.velocity.y).multiply(1/60f);
            velocityTotal.add(i.baseVelocity);

            if (debug2) {
                shapeRenderer.setColor(Color.ORANGE);
                PVector velT = i.velocity.copy().multiply(2);
                shapeRenderer.line(i.pos.x, i.pos.y, i.pos.x + velT.x, i.pos.y + velT.y);
            }

            // baseVelocity has already been read into velocity1 and velocityTotal, so clearing it
            // here means it moves the circle during this call only.
            i.baseVelocity.clear();
            if (velocity1.distance > -0.001f) {
                // Divides by the summed distance to get the per-unit direction. Below 0.001 the
                // direction is forced to zero, so a near-still circle takes one zero-length step.
                float velocityX = velocity1.x / velocity1.distance;
                if (velocity1.distance < 0.001f) velocityX = 0;
                float velocityY = velocity1.y / velocity1.distance;
                if (velocity1.distance < 0.001f) velocityY = 0;
                // The largest sub-step is half the radius, so the circle cannot skip across a thin
                // line in one step. Example: radius 10, distance 12 gives step 5, N = 2, lastIter
                // 2, so the steps are 5, 5, 2. A distance of 4 gives N = 0 and a single step of 4.
                float osobnyVel = i.radious / 2;
                int N = 0;
                float lastIter = velocity1.distance;
                if (velocity1.distance > osobnyVel) {
                    N = (int) (velocity1.distance / osobnyVel);
                    lastIter = velocity1.distance - N * osobnyVel;
                }
                // The N full steps come first and the remainder last. An exact multiple leaves a
                // final step of length zero, which still runs the collision checks.
                for (int mt = 0; mt < N + 1; mt++) {
                    if (mt == N) {
                        velocity1.set(velocityX * lastIter, velocityY * lastIter);
                        velocity1.distance = lastIter;
                    } else {
                        velocity1.set(velocityX * osobnyVel, velocityY * osobnyVel);
                        velocity1.distance = osobnyVel;
                    }
                    i.newPos.x = i.pos.x + velocity1.x;
                    i.newPos.y = i.pos.y + velocity1.y;
                    if (debug) System.out.println("WIĘC Vel: "+ i.velocity.x + " " + i.velocity.y+" : "+i.newPos.x + " "+i.pos.x);
                    if (debug) System.out.println("WIĘC Vel0: "+ velocity1.x + " " + velocity1.y+" : "+i.newPos.x + " "+i.pos.x);
                    // Inactive circles move freely. continue skips only the collision phase of
                    // this sub-step, not the remaining sub-steps.
                    if (i.active == false) {
                        i.pos.x=i.newPos.x;
                        i.pos.y=i.newPos.y;
                        continue;
                    }
                    linesToCheckChunk.clean();
                    linesHited.clean();
                    linesHited2.clean();
                    linesHitedSorted.clean();
                    linesMightBeHited.clean();
                    linesMightBeHited2.clean();
                    // Rebuilt every sub-step from the live list, so enabling or disabling a line
                    // takes effect at once.
                    for (int k = 0; k < lines.size(); k++) {
                        if (lines.get(k).collisionEnabled) {
                            linesToCheckChunk.add(lines.get(k));
                        }
                    }
                    // Broad phase: a box around the tentative position, padded 0.1 beyond the
                    // radius. It picks candidate lines by their stored boxes.
                    PAABB aabb = new PAABB(i.newPos, new PVector(i.radious + 0.1f, i.radious + 0.1f));
                    //Box z nową pozycją
                    for (int k = 0; k < linesToCheckChunk.size(); k++) {
                        // Lines with a pending endpoint move skip the box test and are always
                        // candidates, because the test below covers the whole area they sweep.
                        if (linesToCheckChunk.get(k).newPointUpdate) {
                            linesMightBeHited.add(linesToCheckChunk.get(k));
                        } else if (PAABB.collides(aabb, linesToCheckChunk.get(k).aabb)) {
                            linesMightBeHited.add(linesToCheckChunk.get(k));
                        }
                    }
                    //Sprawdza czy kolizja
                    PLineArray linesMightBeHited3 = linesMightBeHited;
                    for (int k = 0; k < linesMightBeHited3.size(); k++) {
                        // Computed for every candidate. Whatever the branch, this value is what
                        // gets stored with a hit and later used as the sort key.
                        PCircleToPLine coll = linesMightBeHited3.get(k).getIntersectionWithPCircle(i);
                        if (linesMightBeHited3.get(k).newPointUpdate) {
                            //Czy nowa pozycja circle jest wewnątrz prostokata
                            ArrayList<PVector> poly = new ArrayList<>();
                            poly.add(linesMightBeHited3.get(k).p1);
                            poly.add(linesMightBeHited3.get(k).p2);
                            poly.add(linesMightBeHited3.get(k).p2N);
                            poly.add(linesMightBeHited3.get(k).p1N);
                            if (polygonContainsPoint(poly, i.newPos)) {
                                linesHited.add(linesMightBeHited3.get(k));
                                linesHited2.add(coll);
                                continue;
                            }
                            else{
                                // Outside the quad, the circle still counts as hit if its new
                                // centre is within radius (plus tolerance) of any of the four quad
                                // edges.
                                PCircleToPLine coll1 = linesMightBeHited3.get(k).getIntersectionWithPCircle(i.newPos,linesMightBeHited3.get(k).p1,linesMightBeHited3.get(k).p2);
                                PCircleToPLine coll12 = linesMightBeHited3.get(k).getIntersectionWithPCircle(i.newPos,linesMightBeHited3.get(k).p1N,linesMightBeHited3.get(k).p2N);
                                PCircleToPLine coll13 = linesMightBeHited3.get(k).getIntersectionWithPCircle(i.newPos,linesMightBeHited3.get(k).p1,linesMightBeHited3.get(k).p1N);
                                PCircleToPLine coll14 = linesMightBeHited3.get(k).getIntersectionWithPCircle(i.newPos,linesMightBeHited3.get(k).p2,linesMightBeHited3.get(k).p2N);
                                PCircleToPLine coll21 = linesMightBeHited3.get(k).getIntersectionWithPCircle(i.pos,linesMightBeHited3.get(k).p1,linesMightBeHited3.get(k).p2);
                                PCircleToPLine coll22 = linesMightBeHited3.get(k).getIntersectionWithPCircle(i.pos,linesMightBeHited3.get(k).p1N,linesMightBeHited3.get(k).p2N);
                                PCircleToPLine coll23 = linesMightBeHited3.get(k).getIntersectionWithPCircle(i.pos,linesMightBeHited3.get(k).p1,linesMightBeHited3.get(k).p1N);
                                PCircleToPLine coll24 = linesMightBeHited3.get(k).getIntersectionWithPCircle(i.pos,linesMightBeHited3.get(k).p2,linesMightBeHited3.get(k).p2N);
                                ArrayList l = new ArrayList();
                                l.add(coll1);
                                l.add(coll12);
                                l.add(coll13);
                                l.add(coll14);
                                boolean hited = false;
                                for (Object o : l) {
                                    // The tolerance is on squared values. With radius 1 a line
                                    // counts as hit while distanceSquared < 1.005, which allows a
                                    // sliver of separation.
                                    if (((PCircleToPLine)o).distanceSquared-i.radiousSquared < 0.005f) {
                                        linesHited.add(linesMightBeHited3.get(k));
                                        linesHited2.add(coll);
                                        hited = true;
                                        break;
                                    }
                                }
                                if(hited)continue;
                            }
                            // Falls back to the plain circle-to-line test when neither the quad
                            // nor its edges caught the circle.
                            if(coll.distanceSquared - i.radiousSquared < 0.005f) {
                                linesHited.add(linesMightBeHited3.get(k));
                                linesHited2.add(coll);
                            }
                        }
                        else{
                            if(coll.distanceSquared - i.radiousSquared < 0.005f) {
                                linesHited.add(linesMightBeHited3.get(k));
                                linesHited2.add(coll);
                            }
                        }
                    }
                    //Sortowanie po odległości
                    boolean sorting = true;
                    // Bubble sort by ascending distanceSquared, so the nearest line is resolved
                    // first. sorint shrinks each pass because the largest value has already
                    // reached the end.
                    int sorint = 0;
                    while (sorting) {
                        sorting = false;
                        sorint++;
                        for (int ii = 0; ii < linesHited.size() - sorint; ii++) {
                            if (linesHited2.get(ii).distanceSquared > linesHited2.get(ii + 1).distanceSquared) {
                                PLine temp1 = linesHited.get(ii);
                                PCircleToPLine temp2 = linesHited2.get(ii);
                                // Swaps go straight through the backing arrays, and both arrays
                                // are swapped together so hit n and its data stay paired.
                                linesHited.array[ii] = linesHited.array[ii + 1];
                                linesHited2.array[ii] = linesHited2.array[ii + 1];
                                linesHited.array[ii + 1] = temp1;
                                linesHited2.array[ii + 1] = temp2;
                                sorting = true;
                            }
                        }
                    }
                    //Collision
                    PLineArray linesHited3 = linesHited;
                    for (int k = 0; k < linesHited3.size(); k++) {
                        if(debug2) {
                            linesHited3.get(k).draw(shapeRenderer, Color.GREEN,0,mt);
                        }
                        // datatd1 is re-measured against the circle as it stands now, which
                        // already includes pushes from nearer lines resolved earlier in this loop.
                        // datatd2 measures the start-of-call snapshot.
                        PCircleToPLine datatd1 = linesHited3.get(k).getIntersectionWithPCircle(i);
                        PCircleToPLine datatd2 = linesHited3.get(k).getIntersectionWithOldPCircle(old);
                        boolean canCollide = datatd2.distanceSquared - i.radiousSquared < 0.005f|| datatd1.distanceSquared < -i.radiousSquared*(1-0.005f);
                        if (datatd1.distanceSquared - i.radiousSquared < 0.005f) {
                            //Side
                            if(debug2) {
                                linesHited3.get(k).draw(shapeRenderer, Color.YELLOW,0,mt);
                            }
                            // collisionPlace 0 is a contact on the side of the segment; -1 and 1
                            // are the p1 and p2 ends, handled in the corner branch.
                            if (datatd1.collisionPlace == 0) {
                                if(debug2) {
                                    linesHited3.get(k).draw(shapeRenderer, Color.PURPLE,0,mt);
                                }

                                if (debug2){
                                    shapeRenderer.setColor(Color.YELLOW);
                                    shapeRenderer.circle(i.newPos.x,i.newPos.y+i.radious+(float)mt,i.radious,36);
                                }
                                if(datatd2.distanceSquared - i.radiousSquared < -0.005f){
                                    if (debug2){
                                        shapeRenderer.setColor(Color.RED);
                                        shapeRenderer.circle(i.newPos.x-i.radious,i.newPos.y+i.radious+(float)mt,i.radious,36);
                                    }
                                }

                                if(datatd1.collisionSide != 1) {
                                    if (debug2) {
                                        shapeRenderer.setColor(Color.BROWN);
                                        shapeRenderer.circle(i.newPos.x - i.radious * 2f, i.newPos.y + i.radious + (float) mt, i.radious, 36);
                                    }
                                }
                                PVector velocityToTest = velocityTotal.copy();
                                // A moving line's own displacement is subtracted, so the direction
                                // test uses the circle's velocity relative to the line.
                                if(linesHited3.get(k).newPointUpdate){
                                    Vector2 delta = linesHited3.get(k).getNewPointVector();
                                    velocityToTest.x-=delta.x;
                                    velocityToTest.y-=delta.y;
                                }
                                velocityToTest.calculateDistance();
                                // The reversed normal is the direction a circle moves in when it
                                // heads into the face.
                                PVector normal1 = linesHited3.get(k).normal.copy().multiply(-1);
                                double angle1 = java.lang.Math.atan2(normal1.y, normal1.x);
                                double angle2 = java.lang.Math.atan2(velocityToTest.y, velocityToTest.x);
                                if(angle2 < 0) {
                                    angle2 += Math.PI * 2;
                                }
                                if(angle1 < 0){
                                    angle1 += Math.PI * 2;
                                }
                                angle1 = Math.toDegrees(angle1);
                                angle2 = Math.toDegrees(angle2);
                                boolean hitedNormal = true;
                                // Angle difference in degrees folded toward the range 0 to 180.
                                // For example, 350 and 10 give |(340 + 540) % 360 - 180| = 20.
                                double d = Math.abs((angle1 - angle2 + 540) % 360 - 180);
                                // The circle counts as hitting the face only if its relative
                                // velocity is within 90 degrees of the reversed normal. Example:
                                // reversed normal at 270 and motion at 260 give d = 10, so it is a
                                // hit; motion at 80 gives d = 170, so it is moving away. Near-zero
                                // relative speed always counts as a hit.
                                if(velocityToTest.distance > 0.005f && d > 90.005f) {
                                    canCollide = false;
                                    hitedNormal = false;
                                    if (debug2) {
                                        shapeRenderer.setColor(Color.PINK);
                                        shapeRenderer.circle(i.newPos.x - i.radious * 3f, i.newPos.y + i.radious + (float) mt, i.radious, 36);
                                    }
                                }

                                // && binds before ||. The first case is a circle that began clear
                                // on side 1, is still on side 1 and moves into the face. The
                                // second is a circle that began clear on side 1 and is now on side
                                // -1, meaning it crossed the line; it is resolved whatever its
                                // direction.
                                if (datatd1.collisionSide == 1 && datatd2.collisionSide==1 && datatd2.distanceSquared - i.radiousSquared > -0.005f && hitedNormal|| datatd1.collisionSide == -1 && datatd2.collisionSide==1 && datatd2.distanceSquared - i.radiousSquared > -0.005f) {
                                    boolean p1hited = linesHited3.get(k).newPointUpdate;

                                    linesHited3.get(k).hit(i);
                                    if(debug) {
                                        shapeRenderer.circle(i.newPos.x, i.newPos.y, i.radious, 36);
                                    }
                                    if (debug2) {
                                        linesHited3.get(k).draw(shapeRenderer, Color.WHITE,0,mt);
                                        shapeRenderer.setColor(Color.WHITE);
                                        shapeRenderer.circle(i.newPos.x - i.radious * 1f, i.newPos.y + i.radious + (float) k, i.radious, 36);
                                    }
                                    linesHited3.get(k).addCollisionWith(i);
                                    if(debug) {
                                        linesHited3.get(k).draw(shapeRenderer, Color.WHITE);
                                    }
                                    // Projects the new centre onto the line returned by
                                    // getMathLineAhead(1, radius): a perpendicular through newPos
                                    // is intersected with it.
                                    PMathLine mathLine2 = linesHited3.get(k).getMathLineAhead(1, i.radious);
                                    PMathLine mathForCircle = mathLine2.createPerpendicular();
                                    //CircleCollision
                                    mathForCircle.setPoint(i.newPos);
                                    PVector newPos1 = mathLine2.getIntersection(mathForCircle);
                                    i.newPos.x = newPos1.x;
                                    i.newPos.y = newPos1.y;
                                    if (debug) System.out.println("WIĘC Vel2: "+ i.velocity.x + " " + i.velocity.y+" : "+i.newPos.x + " "+i.pos.x);
                                    PCircleToPLine collData2 = linesHited3.get(k).getIntersectionWithPCircle(i);
                                    PVector nairl = new PVector(linesHited3.get(k).p2.x-linesHited3.get(k).p1.x,linesHited3.get(k).p2.y-linesHited3.get(k).p1.y);
                                    // The angle difference is not wrapped, but |sin| repeats every
                                    // 180 degrees, so that does not matter. Moving straight into
                                    // the normal gives about 0 and stops the circle; moving along
                                    // the surface gives 1 and keeps its speed.
                                    double value2 = Math.abs(angleBetween2Lines(i.velocity,linesHited3.get(k).normal));
                                    float nairlxx = (float)Math.abs(Math.sin(value2));
                                    if (debug) System.err.println("ANGUL " + Math.toDegrees(value2)+ " "+nairlxx+" "+i.velocity.x+" "+i.velocity.y+" : ");
                                    float nx = (float) Math.cos(linesHited3.get(k).p1minAngle);
                                    float ny = (float) Math.sin(linesHited3.get(k).p1minAngle);
                                    // Scales the whole velocity, so its direction is kept and only
                                    // its length shrinks. The remaining sub-steps still use
                                    // velocityX and velocityY taken earlier, so the new velocity
                                    // shows only from the next call.
                                    i.velocity.x*=nairlxx;
                                    i.velocity.y*=nairlxx;
                                    //Mnożenie prędkości
                                    i.velocity.x *= mnoznikVelocityNaPlatformie;
                                    i.velocity.y *= mnoznikVelocityNaPlatformie;
                                } else {
                                    // Same projection onto the side-2 line, but it is only applied
                                    // when twoSideCollision is set.
                                    PMathLine mathLine2 = linesHited3.get(k).getMathLineAhead(2, i.radious);
                                    PMathLine mathForCircle = mathLine2.createPerpendicular();
                                    mathForCircle.setPoint(i.newPos);
                                    PVector newPos1 = mathLine2.getIntersection(mathForCircle);
                                    if (twoSideCollision) {
                                        i.newPos.x = newPos1.x;
                                        i.newPos.y = newPos1.y;
                                    }
                                }
                            }
                            //Corner
                            else if(cornersCollision) {
                                if (datatd1.collisionPlace == -1) {
                                    //P1
                                    //Get rotation of circle to that point
                                    PVector p1 = linesHited3.get(k).p1;
                                    // Intersects the circle's path (the infinite line through pos
                                    // and newPos) with a circle of the body's radius around the
                                    // corner. This gives where the centre would first touch the
                                    // corner and where it would leave it.
                                    List<PVector> circleLineInter = getCircleLineIntersectionPoint(i.pos, i.newPos, p1,
                                            i.radious);
                                    PVector sec = null;
                                    //Not one point?
                                    if (circleLineInter.size() == 0) {
                                        // The path never comes within radius of the corner, so the
                                        // sub-step is cancelled and the circle stays at pos.
                                        i.newPos.x = i.pos.x;
                                        i.newPos.y = i.pos.y;
                                    } else if (circleLineInter.size() != 1) {
                                        PVector firts = null, secondt = null;
                                        float firstD = i.pos.distanceSquaredTo(circleLineInter.get(0));
                                        float secondD = i.pos.distanceSquaredTo(circleLineInter.get(1));
                                        // The intersection nearer the old position is the first
                                        // contact and becomes newPos; the farther one is kept in
                                        // sec as the exit point.
                                        if (secondD < firstD) {
                                            firts = circleLineInter.get(1);
                                            secondt = circleLineInter.get(0);
                                        } else {
                                            firts = circleLineInter.get(0);
                                            secondt = circleLineInter.get(1);
                                        }
                                        i.newPos.x = firts.x;
                                        i.newPos.y = firts.y;
                                        sec = secondt;
                                    } else {
                                        i.newPos.x = circleLineInter.get(0).x;
                                        i.newPos.y = circleLineInter.get(0).y;
                                    }
                                    //Change of rotation? IF sec = null then returned only one collision
                                    if (sec != null) {
                                        PVector changedRotation = new PVector((i.newPos.x + sec.x) / 2, (i.newPos.y + sec.y) / 2);
                                        // Movement left in this sub-step after travelling from pos
                                        // to the contact point.
                                        float leftAddvDist = velocity1.distance - i.pos.distanceTo(i.newPos);
                                        float dist = p1.distanceTo(changedRotation);
                                        // The rotation radius is fixed to the body radius, because
                                        // both points lie on the radius circle around the corner.
                                        dist = i.radious;
                                        float firstAngle = (float) Math.atan2((sec.y-p1.y), (sec.x-p1.x));
                                        float secondAngle = (float) Math.atan2((i.newPos.y-p1.y), (i.newPos.x-p1.x));
                                        // Maps atan2 output into [0, 2π): for example, -π/2
                                        // becomes 3π/2.
                                        if (firstAngle<0){
                                            firstAngle=(float)(Math.PI*2-(-firstAngle));
                                        }
                                        if (secondAngle<0){
                                            secondAngle=(float)(Math.PI*2-(-secondAngle));
                                        }
                                        // angle1 goes round one way from contact to exit, and
                                        // angle2 the other way. Example: exit 350 degrees and
                                        // contact 10 degrees give angle1 = 340 and angle2 = -20.
                                        float angle1 = (firstAngle - secondAngle);
                                        float angle2 = (float)(Math.PI * 2 - secondAngle + firstAngle);
                                        if ((firstAngle>secondAngle)) {
                                            angle2 = (float)-((Math.PI - firstAngle + (Math.PI + secondAngle)));
                                        }
                                        // Keeps whichever way round is shorter; in the example
                                        // above, -20 degrees.
                                        if(!(Math.abs(angle1) < Math.abs(angle2))){
                                            angle1=angle2;
                                        }
                                        // The value equals 2 × radius × |angle1|. Example: radius
                                        // 10 and angle π/2 give about 31.4.
                                        float arcLen = (float) (dist * (2 * Math.PI) * (Math.abs(angle1) / (Math.PI)));
                                        // If the leftover movement covers the whole turn, the
                                        // circle leaves at the exit point and goes on in a
                                        // straight line along the step direction for what remains.
                                        if (leftAddvDist > arcLen) {
                                            //selected is rest
                                            float restAddvDist = leftAddvDist - arcLen;
                                            PVector restG = velocity1.copy();
                                            restG.normalize();
                                            i.newPos.x = sec.x + restG.x * restAddvDist;
                                            i.newPos.y = sec.y + restG.y * restAddvDist;
                                        } else {
                                            //selected on curvine
                                            //Where is coliziona? Between sec and i.newPos
                                            float pertangle = linesHited3.get(k).clampEdgeAngle(1, (secondAngle + angle1 * (leftAddvDist / arcLen)) % 360);
                                            i.newPos.x = (float) (p1.x + (dist) * Math.cos(pertangle));
                                            i.newPos.y = (float) (p1.y + (dist) * Math.sin(pertangle));
                                        }
                                    }
                                }
                                // Mirror of the p1 branch for the p2 end. Both are separate ifs,
                                // but collisionPlace holds only one value at a time.
                                if (datatd1.collisionPlace == 1) {
                                    //P2
                                    PVector p2 = linesHited3.get(k).p2;
                                    List<PVector> circleLineInter = getCircleLineIntersectionPoint(i.pos, i.newPos, p2,
                                            i.radious);
                                    PVector sec = null;
                                    if (circleLineInter.size() == 0) {
                                        i.newPos.x = i.pos.x;
                                        i.newPos.y = i.pos.y;
                                    } else if (circleLineInter.size() != 1) {
                                        PVector firts = null, secondt = null;
                                        float firstD = i.pos.distanceSquaredTo(circleLineInter.get(0));
                                        float secondD = i.pos.distanceSquaredTo(circleLineInter.get(1));
                                        if (secondD < firstD) {
                                            firts = circleLineInter.get(1);
                                            secondt = circleLineInter.get(0);
                                        } else {
                                            firts = circleLineInter.get(0);
                                            secondt = circleLineInter.get(1);
                                        }
                                        i.newPos.x = firts.x;
                                        i.newPos.y = firts.y;
                                        sec = secondt;
                                    } else {
                                        i.newPos.x = circleLineInter.get(0).x;
                                        i.newPos.y = circleLineInter.get(0).y;
                                    }
                                    if (sec != null) {
                                        PVector changedRotation = new PVector((i.newPos.x + sec.x) / 2, (i.newPos.y + sec.y) / 2);
                                        float leftAddvDist = velocity1.distance - i.pos.distanceTo(i.newPos);
                                        float dist = (p2.distanceTo(changedRotation));
                                        dist = i.radious;
                                        float firstAngle = (float) Math.atan2((sec.y - p2.y), (sec.x - p2.x));
                                        float secondAngle = (float) Math.atan2((i.newPos.y - p2.y), (i.newPos.x - p2.x));
                                        if (firstAngle < 0) {
                                            firstAngle = (float) (Math.PI * 2 - (-firstAngle));
                                        }
                                        if (secondAngle < 0) {
                                            secondAngle = (float) (Math.PI * 2 - (-secondAngle));
                                        }
                                        float angle1 = (firstAngle - secondAngle);
                                        float angle2 = (float) (Math.PI * 2 - secondAngle + firstAngle);
                                        if (firstAngle > secondAngle) {
                                            angle2 = -(float) ((Math.PI - firstAngle + (Math.PI + secondAngle)));
                                        }
                                        if (!(Math.abs(angle1) < Math.abs(angle2))) {
                                            angle1 = angle2;
                                        }
                                        float arcLen = (float) (dist * (2 * Math.PI) * (Math.abs(angle1) / (Math.PI)));
                                        if (leftAddvDist > arcLen) {
                                            //selected is rest
                                            float restAddvDist = leftAddvDist - arcLen;
                                            PVector restG = velocity1.copy();
                                            restG.normalize();
                                            i.newPos.x = sec.x + restG.x * restAddvDist;
                                            i.newPos.y = sec.y + restG.y * restAddvDist;
                                        } else {
                                            //selected on curvine
                                            //Where is coliziona? Between sec and i.newPos
                                            float pertangle = linesHited3.get(k).clampEdgeAngle(2, (secondAngle + angle1 * (leftAddvDist / arcLen)) % 360);
                                            i.newPos.x = (float) (p2.x + (dist) * Math.cos(pertangle));
                                            i.newPos.y = (float) (p2.y + (dist) * Math.sin(pertangle));
                                            // datatd1 is refreshed after the circle is moved round
                                            // the p2 corner.
                                            datatd1 = linesHited3.get(k).getIntersectionWithPCircle(i);
                                        }
                                    }
                                }
                            }
                        }

                    }
                    // Second broad phase, using an unpadded box around the resolved position.
                    PAABB newBox = new PAABB(i.newPos, new PVector(i.radious, i.radious));
                    for (int k = 0; k < linesToCheckChunk.size(); k++) {
                        if (PAABB.collides(newBox, linesToCheckChunk.get(k).aabb)) {
                            linesMightBeHited2.add(linesToCheckChunk.get(k));
                        }
                    }
                    // Looks for a line the resolved position still cuts into beyond tolerance. It
                    // only reports this with debug on; the position below is accepted either way.
                    for (int k = 0; k < linesMightBeHited2.size(); k++) {
                        PCircleToPLine finaln = linesMightBeHited2.get(k).getIntersectionWithPCircle(i);
                        if(finaln.distanceSquared - i.radiousSquared < -0.005f) {
                            if (debug) System.out.println("KOLIZYJE Z INNYM " + k);
                            break;
                        }
                    }
                    //Accept pos and loop again
                    i.pos.x = i.newPos.x;
                    i.pos.y = i.newPos.y;
                }
            }
        }
        for (int i = 0; i < objects.size(); i++) {
            for (int l = 0; l < objects.size(); l++) {
            }
            PCircle iCircle = objects.get(i);
        }
        // Lines commit their pending endpoints only after every circle has been stepped, so all
        // circles in this call test against the same swept quads.
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).newPointUpdate) {
                lines.get(i).setNewPoint();
            }
        }

        // Profiling labels recorded in time during the call are printed and cleared together at
        // the end.
        time.add("end of everything");
        time.print();
        time.clear();

    }

    /**
     * Lines are drawn first, so circles show on top of them. The colour left on the renderer
     * afterwards is red.
     */
    public void draw(ShapeRenderer shapeRenderer) {
        for (int i2 = 0; i2 < lines.size(); i2++) {
            lines.get(i2).draw(shapeRenderer);
        }
        for (int i2 = 0; i2 < objects.size(); i2++) {
            objects.get(i2).draw(shapeRenderer);
        }
        shapeRenderer.setColor(Color.RED);
    }

    /**
     * Added circles join the next simulate2 call. The list does not reject duplicates, so a circle
     * added twice is stepped twice.
     */
    public void add(PCircle i) {
        objects.add(i);
    }

    /**
     * ArrayList.remove(Object) takes out only the first matching entry.
     */
    public void remove(PLine line) {
        lines.remove(line);
    }

    /**
     * Added lines become collision candidates on the next sub-step, as long as their
     * collisionEnabled is true.
     */
    public void add(PLine line0) {
        lines.add(line0);
    }

    /**
     * Projects p onto the line through a and b as parameter t, where 0 is at a and 1 is at b, then
     * clamps to the segment. Example: a (0,0), b (10,0), p (4,3) gives t 0.4 and returns (4,0); p
     * (15,2) gives t 1.5 and returns b.
     */
    public PVector distanceBettwenSegmentAndPoint(PVector a, PVector b, PVector p) {
        // Returns the point of segment ab closest to point p
        float px = a.x;
        float py = a.y;
        float dx = b.x - a.x;
        float dy = b.y - a.y;
        float l2 = dx * dx + dy * dy;  // i.e. |b-a|^2 -  avoid a sqrt
        float t = -1;
        // A zero-length segment leaves t at -1, so a is returned.
        if (l2 != 0) t = ((p.x - a.x) * dx + (p.y - a.y) * dy) / l2;
        if (t < 0) {
            // stays at a
        } else if (t > 1) {
            py = b.y;
            px = b.x;
        } else {
            px += dx * t;
            py += t * dy;
        }
        return new PVector(px, py);
    }

    /**
     * Points at distance radius from center on the infinite line through pointA and pointB.
     * Returns an empty list on a miss and one point when the line is tangent. Coincident A and B
     * give an empty list.
     */
    public static List<PVector> getCircleLineIntersectionPoint(PVector pointA, PVector pointB, PVector center, double radius) {
        double baX = pointB.x - pointA.x;
        double baY = pointB.y - pointA.y;
        double caX = center.x - pointA.x;
        double caY = center.y - pointA.y;

        // a is the squared length of the direction; zero means A and B coincide and there is no
        // line.
        double a = baX * baX + baY * baY;
        if (a == 0) {
            return Collections.emptyList();
        }
        // Points on the line are A + t·(B - A). Setting their distance to center equal to radius
        // gives a·t² - 2·bBy2·t + c = 0. Dividing by a leaves the reduced form used below.
        double bBy2 = baX * caX + baY * caY;
        double c = caX * caX + caY * caY - radius * radius;

        double pBy2 = bBy2 / a;
        double q = c / a;

        // Negative means the line misses the circle. Example: A (0,0), B (10,0), center (5,0),
        // radius 2 gives pBy2 0.5, q 0.21 and disc 0.04.
        double disc = pBy2 * pBy2 - q;
        if (disc < 0) {
            return Collections.emptyList();
        }
        // if disc == 0 ... dealt with later
        double tmpSqrt = Math.sqrt(disc);
        // Both factors are the negated roots, so subtracting them from A moves forward along B -
        // A. In the example they are -0.3 and -0.7, giving (3,0) and (7,0).
        double abScalingFactor1 = -pBy2 + tmpSqrt;
        double abScalingFactor2 = -pBy2 - tmpSqrt;

        // p1 is the root with the smaller t, so along the direction from A to B it comes before
        // p2. Callers that need the nearer point measure distances themselves.
        PVector p1 = new PVector(pointA.x - baX * abScalingFactor1, pointA.y
                - baY * abScalingFactor1);
        if (disc == 0) { // abScalingFactor1 == abScalingFactor2
            return Collections.singletonList(p1);
        }
        PVector p2 = new PVector(pointA.x - baX * abScalingFactor2, pointA.y
                - baY * abScalingFactor2);
        // Every return is a fixed-size or immutable list, so callers must not add to it.
        return Arrays.asList(p1,p2);
    }

    public void remove(PCircle i) {
        objects.remove(i);
    }

    /**
     * Even-odd ray casting: a ray from p toward +x flips result at each polygon edge it crosses.
     * The vertex order only needs to go around the shape. Points exactly on an edge may be counted
     * either way.
     */
    public boolean polygonContainsPoint(ArrayList<PVector> polyPoints, PVector p) {
        int i, j;
        boolean result = false;
        for (i = 0, j = polyPoints.size() - 1; i < polyPoints.size(); j = i++) {
            // The straddle test comes first, so the division below only runs when the edge's two y
            // values differ and cannot divide by zero.
            if ((polyPoints.get(i).y > p.y) != (polyPoints.get(j).y > p.y) &&
                    (p.x < (polyPoints.get(j).x - polyPoints.get(i).x) * (p.y - polyPoints.get(i).y) / (polyPoints.get(j).y - polyPoints.get(i).y) + polyPoints.get(i).x)) {
                result = !result;
            }
        }
        return result;
    }

    /**
     * Returns the raw difference of the two atan2 angles in radians, which lies in (-2π, 2π) and
     * is not wrapped. Example: (0,1) against (1,0) gives π/2.
     */
    public static double angleBetween2Lines(PVector line1, PVector line2)
    {
        double angle1 = Math.atan2(line1.y, line1.x);
        double angle2 = Math.atan2(line2.y, line2.x);
        return angle1-angle2;
    }

    /**
     * Returns the live list, so changes made by the caller affect the next simulate2 call
     * directly.
     */
    public ArrayList<PLine> getLines() {
        return lines;
    }

    /**
     * Empties both lists but leaves the settings flags and buffers as they are.
     */
    public void reset() {
        lines.clear();
        objects.clear();
    }
}
