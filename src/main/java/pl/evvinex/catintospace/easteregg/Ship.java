/*
 * The player's cat sprite with a fixed-shape collision polygon. The sprite is 2 world units wide,
 * with its height set from the texture's aspect ratio. setPosition moves the polygon by the same
 * difference as the sprite, which keeps them aligned.
 */
package pl.evvinex.catintospace.easteregg;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class Ship {

    private Sprite cat;
    Polygon collisionPolygon;

    public Ship(TextureRegion textureRegion){
        float width = 2;
        // Keeps the region's aspect ratio: a 50x100 region gives a height of 4.
        float height = (float) textureRegion.getRegionHeight() / textureRegion.getRegionWidth() * width;
        cat = new Sprite(textureRegion);
        cat.setBounds(0,0,width,height);
        // These points are in sprite units with the sprite at (0,0). They line up only because
        // setBounds places the sprite at the origin before any setPosition call.
        collisionPolygon = new Polygon(new Point[]{new Point(0.4f,0.2f),new Point(1.5f,0.2f),new Point(1.5f,3.2f),new Point(0.9f,3.8f),new Point(0.4f,3.2f)});
    }
    public void draw(SpriteBatch s){
        cat.draw(s);
    }

    public void draw(ShapeRenderer shapeRenderer){

    }

    public float getWidth(){
        return cat.getWidth();
    }

    public float getX(){
        return cat.getX();
    }

    public void setPosition(float x, float y) {
        // The delta is taken before cat.setPosition, which changes getX and getY. The polygon is
        // moved by this difference rather than placed at the new position.
        float velX = x - cat.getX();
        float velY = y - cat.getY();
        collisionPolygon.move(velX,velY);
        cat.setPosition(x,y);
    }

    public float getY() {
        return cat.getY();
    }

    public float getHeight() {
        return cat.getHeight();
    }

    public void setTexture(TextureAtlas.AtlasRegion atlasRegion) {
        // Only the image changes; the collision polygon keeps its shape.
        cat.setRegion(atlasRegion);
    }
}
