package pl.evvinex.catintospace.gameobjects.platformsInterfaces;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Texture half of a platform template, the twin of PlatformPreparator: the picture and its box
 * relative to the platform origin. Shared between copies of a StaticPlatformPreparator.
 */
public class TexturePreparator {
    private TextureRegion region;
    private float offsetX;
    private float offsetY;
    private float width;
    private float height;
    /**
     * False by default, so sprites are not mirrored until setFlipX(true) is called.
     */
    private boolean flipX;

    public TexturePreparator(Texture texture,float offsetX,float offsetY,float width,float height){
        // Wraps the whole texture as one region.
        this(new TextureRegion(texture),offsetX,offsetY,width,height);
    }

    public TexturePreparator(TextureRegion region,float offsetX,float offsetY,float width,float height){
        this.region=region;
        this.offsetX=offsetX;
        this.offsetY=offsetY;
        this.width=width;
        this.height=height;
    }

    /**
     * A new sprite on every call, since each platform moves its own. Its box is (x+offsetX,
     * y+offsetY, width, height); with flipX the picture is mirrored inside that same box.
     */
    public Sprite createSprite(float x,float y){
        // Each sprite gets its own position and flip, but all of them share the same texture.
        Sprite sprite=new Sprite(region);
        // With x 100, y 50, offsetX -10 and offsetY 5, the sprite box starts at (90, 55).
        sprite.setBounds(x+offsetX,y+offsetY,width,height);
        sprite.setFlip(flipX,false);
        return sprite;
    }

    /**
     * Mirrors the picture horizontally for sprites created from now on; the box does not change.
     */
    public void setFlipX(boolean flipX){
        this.flipX=flipX;
    }

    /**
     * The min and max getters give the picture's extent relative to the platform origin. For
     * example, offsetX -10 with width 40 spans -10 to 30.
     */
    public float getMinX() {
        return offsetX;
    }
    public float getMinY() {
        return offsetY;
    }
    public float getMaxX() {
        return offsetX+width;
    }
    public float getMaxY() {
        return offsetY+height;
    }
}
