/*
 * Holds one obstacle with a drawn texture and a collision polygon, and keeps the two in step. x
 * and y are the spawn point, and sX and sY are the sprite's lower-left corner in absolute
 * coordinates. Each update() call turns both the drawn rotation and the polygon by rotSpeed
 * degrees. move() shifts the sprite, the spawn point and the polygon by the same amount.
 */
package pl.evvinex.catintospace.easteregg;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import pl.evvinex.UIEngine.Renderer;

public class Obstacle {
    private Polygon collisionPolygon;
    private TextureRegion texture;
    float x, y;
    private float sX,sY,width,height;
    float rotation = 0;
    private double rotSpeed;

    public Obstacle(TextureRegion texture, float x, float y, float sX, float sY, float width, float height, Point[] collisionPoitns){
        this.texture = texture;
        this.x = x;
        this.y = y;
        // The offset is stored as an absolute position: x=10 with an offset of 1 gives sX=11.
        this.sX = sX + x;
        this.sY = sY + y;
        this.width = width;
        this.height = height;
        collisionPolygon = new Polygon(collisionPoitns);
    }

    public Obstacle(Texture texture, float x, float y, float sX, int i) {
        this.x = x;
        this.y = y;
    }

    public void update(){
        rotation += rotSpeed;
        // The pivot is the sprite centre, which matches the origin given to batch.draw. This lets
        // the image and the polygon turn together: the image in degrees, the polygon in radians.
        collisionPolygon.rotateAround(new Point(sX+ 0.5f * width, sY + 0.5f * height), (float)Math.toRadians(rotSpeed));
    }
    public void draw(Renderer renderer){
        renderer.beginSpriteBatch();
        renderer.batch.draw(texture, sX,sY, width * 0.5f, height * 0.5f, width, height, 1, 1,rotation);
        renderer.endSpriteBatch();
        renderer.beginShapeRenderer(ShapeRenderer.ShapeType.Line);
        renderer.endShapeRenderer();
    }
    public void move(float velX, float velY){
        x += velX;
        y += velY;
        sX += velX;
        sY += velY;
        // The polygon's points are absolute, so they have to be moved along with the sprite.
        collisionPolygon.move(velX, velY);
    }

    public Polygon getCollisionPolygon() {
        return collisionPolygon;
    }

    public void setRotationSpeed(double v) {
        rotSpeed = v;
    }

    public float getHeight() {
        return height;
    }

    /**
     * Returns the sprite's bottom edge, sY, not the spawn y.
     */
    public float getY() {
        return sY;
    }
}
