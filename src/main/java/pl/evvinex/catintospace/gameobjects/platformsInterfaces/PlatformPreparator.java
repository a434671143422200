/*
 * Holds a physics line as two endpoints relative to a platform origin, plus a category id that is
 * stamped on each line it creates. StaticPlatformPreparator reads its min and max coordinates to
 * size platform bounds, and calls createPhysicLine to place a PLine at a world position. flipX and
 * changePoints edit this object in place and return it, so every preparator copy sharing it sees
 * the change.
 */
package pl.evvinex.catintospace.gameobjects.platformsInterfaces;

import pl.evvinex.catintospace.physics.PLine;

public class PlatformPreparator {
    private float x1;
    private float y1;
    private float x2;
    private float y2;
    private int lineCategory;

    public PlatformPreparator(float x1,float y1,float x2,float y2,int lineCategory){
        this.x1=x1;
        this.y1=y1;
        this.x2=x2;
        this.y2=y2;
        this.lineCategory=lineCategory;
    }
    public float getX1(){
        return x1;
    }
    public float getY1(){
        return y1;
    }
    public float getX2(){
        return x2;
    }
    public float getY2(){
        return y2;
    }
    public PLine createPhysicLine(float x,float y){
        PLine line=new PLine(x1+x,y1+y,x+x2,y+y2);
        line.setId(lineCategory);
        return line;
    }
    /**
     * Mirrors both x coordinates around the vertical line x=center; e.g. center 5 turns x1=2 into
     * 8 and x2=7 into 3.
     */
    public PlatformPreparator flipX(float center){
        x1=center-x1+center;
        x2=center+(center-x2);
        return this;
    }
    /**
     * Swaps which endpoint comes first without moving the segment.
     */
    public PlatformPreparator changePoints(){
        float oldX2=x2;
        float oldY2=y2;
        x2=x1;
        y2=y1;
        x1=oldX2;
        y1=oldY2;
        return this;
    }

    public float getMinX() {
        return x1>x2?x2:x1;
    }
    public float getMaxX() {
        return x1>x2?x1:x2;
    }
    public float getMinY() {
        return y1>y2?y2:y1;
    }
    public float getMaxY() {
        return y1>y2?y1:y2;
    }
}
