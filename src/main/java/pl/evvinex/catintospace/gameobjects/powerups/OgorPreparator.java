/*
 * Builds Ogor objects at a given position on a given platform, 1 unit wide with the height taken
 * from the texture's aspect ratio.
 */
package pl.evvinex.catintospace.gameobjects.powerups;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pl.evvinex.catintospace.gameobjects.base.Bounds;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatform;
import pl.evvinex.catintospace.physics.PCircle;

public class OgorPreparator {
    float width = 1.0f;
    float height = 1.0f;
    TextureRegion ogorTex;
    private PCircle cat;

    public OgorPreparator(TextureRegion ogorTex) {
        this.ogorTex = ogorTex;
        float ta = ogorTex.getRegionHeight();
        float tb = ogorTex.getRegionWidth();
        // e.g. a region 64 wide and 128 high gives height 1 * 128/64 = 2.
        height = width * ((float)ta/tb);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getRandomX() {
        return 0;
    }

    public Ogor build(float x, float y, StaticPlatform platform) {
        Sprite s = new Sprite(ogorTex);
        s.setBounds(0, 0, width, height);
        // Unlike OdkurzaczPreparator, the given x is used as is.
        s.setPosition(x, y);

        return new Ogor(s, new Bounds(s), platform);
    }
}
