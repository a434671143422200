/*
 * Builds Odkurzacz objects from shared textures and sounds plus tunable settings. Time, force,
 * infinity and the listener are passed into each object when it is built, so the setters affect
 * only objects built afterwards.
 */
package pl.evvinex.catintospace.gameobjects.powerups;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pl.evvinex.catintospace.gameobjects.base.Bounds;
import pl.evvinex.catintospace.gameobjects.base.GameObject;
import pl.evvinex.catintospace.gameobjects.base.GameObjectPreparator;

public class OdkurzaczPreparator implements GameObjectPreparator {
    /**
     * Width in world units; the constructor replaces height with a value from the texture's aspect
     * ratio.
     */
    float width = 2.5f;
    float height = 1.0f;
    private boolean infinity;
    private OdkurzaczOnUpdateListener lst;
    /**
     * Defaults: 15 seconds of pulling at 0.05 units per update, with infinity false and no
     * listener.
     */
    private float time = 15.0f;
    private float force = 0.05f;
    private TextureRegion hudIconTex;
    TextureRegion ogorTex;
    private Sound startSound, loopSound, endSound;


    public OdkurzaczPreparator(TextureRegion ogorTex, TextureRegion hudIconTex, Sound startSound, Sound loopSound, Sound endSound) {
        this.ogorTex = ogorTex;
        this.hudIconTex = hudIconTex;
        float ta = ogorTex.getRegionHeight();
        float tb = ogorTex.getRegionWidth();
        // e.g. a region 200 wide and 100 high gives height 2.5 * 100/200 = 1.25.
        height = width * ((float)ta/tb);
        this.startSound = startSound;
        this.loopSound = loopSound;
        this.endSound = endSound;
    }
    @Override
    public GameObject build(float x, float y) {
        Sprite s = new Sprite(ogorTex);
        s.setBounds(0, 0, width, height);
        // The x argument is ignored: the sprite is centred on x = 5 with its bottom at y.
        s.setPosition(5 - width*0.5f, y);

        return new Odkurzacz(s, new Bounds(s), infinity, force, time, lst, hudIconTex,
                startSound, loopSound, endSound);
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public float getRandomX() {
        return 0;
    }

    public void setUpdateListener(OdkurzaczOnUpdateListener lst) {
        this.lst = lst;
    }

    public void setInfinity(boolean infinity) {
        this.infinity = infinity;
    }

    public void set(float time, float force) {
        this.time = time;
        this.force = force;
    }
}
