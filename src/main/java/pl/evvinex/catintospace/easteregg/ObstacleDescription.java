/*
 * A template for obstacles: a texture, a sprite offset and size relative to a spawn point, and
 * collision points in the same local coordinates. createObstacle builds an obstacle from it, and
 * scale resizes the template in place.
 */
package pl.evvinex.catintospace.easteregg;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class ObstacleDescription {
    public TextureRegion texture;
    public Point[] collisionPoints;

    public float x,y,width,height;

    public ObstacleDescription(TextureRegion texture, float x, float y, float width, float height, Point... collisionPoints){
        this.texture = texture;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.collisionPoints =  collisionPoints;
        init();
    }

    public void init(){

    }

    public Obstacle createObstacle(float x, float y){
        // Each obstacle gets fresh Point objects, translated to the spawn point. Moving or
        // rotating one obstacle therefore leaves the template and other obstacles untouched.
        Point[] tmp = new Point[collisionPoints.length];
        for(int i=0;i< collisionPoints.length;i++){
            tmp[i] = new Point(collisionPoints[i].x+x, collisionPoints[i].y+y);
        }
        Obstacle result = new Obstacle(texture, x,y,this.x,this.y,width,height,  tmp);
        // Math.random() is in [0,1), so the speed falls in [-0.3,0.3) degrees per update.
        result.setRotationSpeed((Math.random() - 0.5d) * 2d * 0.3f);
        return result;
    }

    /**
     * Changes only obstacles created after this call, because existing ones hold their own point
     * copies.
     */
    public void scale(float scale){
        width*= scale;
        height *= scale;
        x *= scale;
        y *= scale;
        for (int i = 0; i < collisionPoints.length; i++) {
            collisionPoints[i].x *= scale;
            collisionPoints[i].y *= scale;
        }
    }

    public float getWidth() {
        return width;
    }
}
