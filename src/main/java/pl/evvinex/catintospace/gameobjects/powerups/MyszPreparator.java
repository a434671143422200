/*
 * Builds Mysz pickups from one texture region, at a fixed width of 1 and a height that keeps the
 * region's aspect ratio.
 */
package pl.evvinex.catintospace.gameobjects.powerups;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pl.evvinex.catintospace.gameobjects.base.Bounds;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatform;

public class MyszPreparator {
    TextureRegion ogorTex;
    float width = 1.0f;
    float height = 1.0f;

    public MyszPreparator(TextureRegion ogorTex) {
        this.ogorTex = ogorTex;
        float orgSafeBounds = ((float) ogorTex.getRegionHeight()) / ((float) ogorTex.getRegionWidth());
        // A 64 by 32 region gives ratio 0.5, so the height is 0.5.
        this.height = (width) * orgSafeBounds;
    }

    public float getRandomX() {
        return 0;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /**
     * Each call makes a fresh sprite, sized first and then placed at x, y, with bounds taken from
     * it.
     */
    public Mysz build(float x, float y, StaticPlatform staticPlatform) {
        Sprite ogorSprite = new Sprite(ogorTex);
        ogorSprite.setBounds(0, 0, width, height);
        ogorSprite.setPosition(x, y);
        return new Mysz(ogorSprite, new Bounds(ogorSprite), staticPlatform);
    }
}
