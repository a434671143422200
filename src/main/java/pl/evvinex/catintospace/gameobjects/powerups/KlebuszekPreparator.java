/*
 * Builds Klebuszek pickups that share one texture and one HUD icon, sized 0.7 wide and as tall as
 * the texture's aspect ratio allows.
 */
package pl.evvinex.catintospace.gameobjects.powerups;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pl.evvinex.catintospace.gameobjects.base.Bounds;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatform;

public class KlebuszekPreparator {
    TextureRegion ogorTex;
    float width = 0.7f;
    float height = 1.0f;

    private TextureRegion packaHudIcon;

    public KlebuszekPreparator(TextureRegion ogorTex, TextureRegion packaHudIcon) {
        this.ogorTex = ogorTex;
        this.packaHudIcon = packaHudIcon;
        // Height follows the region's shape: a 64 by 128 region gives ratio 2, so height is 0.7 *
        // 2 = 1.4.
        float orgSafeBounds = ((float) ogorTex.getRegionHeight()) / ((float) ogorTex.getRegionWidth());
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
     * Each call makes its own sprite, sized before it is placed, and ties the new pickup to the
     * given platform's callbacks.
     */
    public Klebuszek build(float x, float y, StaticPlatform staticPlatform) {
        Sprite ogorSprite = new Sprite(ogorTex);
        ogorSprite.setBounds(0, 0, width, height);
        ogorSprite.setPosition(x, y);
        return new Klebuszek(ogorSprite, packaHudIcon, new Bounds(ogorSprite), staticPlatform);
    }
}
