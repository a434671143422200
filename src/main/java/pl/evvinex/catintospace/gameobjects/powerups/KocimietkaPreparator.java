/*
 * Builds Kocimietka pickups that share one texture, one music track and one constructor interface,
 * sized 1 wide with a height matching the texture's aspect ratio.
 */
package pl.evvinex.catintospace.gameobjects.powerups;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pl.evvinex.catintospace.gameobjects.base.Bounds;
import pl.evvinex.catintospace.gameobjects.base.GameObject;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatform;

public class KocimietkaPreparator {
    TextureRegion ogorTex;
    private Music music;
    private KocimietkaConstructorInterface pakaController;
    float width = 1.0f;
    float height = 1.0f;

    public KocimietkaPreparator(Music music, TextureRegion ogorTex, KocimietkaConstructorInterface pakaController) {
        this.ogorTex = ogorTex;
        this.music = music;
        this.pakaController = pakaController;
        // A 100 by 150 region gives ratio 1.5, so the height is 1.5.
        float orgSafeBounds = ((float) ogorTex.getRegionHeight()) / ((float) ogorTex.getRegionWidth());
        this.height = (width) * orgSafeBounds;
    }

    /**
     * Returns 0 whatever the texture or size.
     */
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
     * Every pickup gets its own sprite and bounds but the same Music instance, so all pickups
     * built here start and stop one shared track.
     */
    public GameObject build(float x, float y, StaticPlatform staticPlatform) {
        Sprite ogorSprite = new Sprite(ogorTex);
        ogorSprite.setBounds(0, 0, width, height);
        ogorSprite.setPosition(x, y);
        return new Kocimietka(ogorSprite, new Bounds(ogorSprite), music, pakaController, staticPlatform);
    }
}
