/*
 * Wraps a libGDX Sprite with a fade value that starts at 1; Button sets fade to 0, 1 or a given
 * alpha through its texture and alpha setters.
 */
package pl.evvinex.UIEngine.primitives;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class JDSprite {

    public Sprite sprite;
    public float fade = 1f;
    float lastX;
    float lastY;
    float lastWidth;
    float lastHeight;
    float lastRotation;

    /**
     * Creates an empty Sprite; Button replaces the sprite field right after construction.
     */
    public JDSprite() {
        sprite = new Sprite();
    }

    public JDSprite(Texture texture) {
        sprite = new Sprite(texture);
    }

    public JDSprite(TextureAtlas.AtlasRegion region) {
        sprite = new Sprite(region);
    }

    public Sprite getSprite() {
        return sprite;
    }
}
