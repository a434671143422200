/*
 * Builds Packa objects 1.7 units wide with a height from the texture's aspect ratio, giving each
 * the shared HUD icon and platform controller and a randomly chosen side.
 */
package pl.evvinex.catintospace.gameobjects.powerups;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pl.evvinex.catintospace.gameobjects.base.Bounds;

public class PackaPreparator {
    float width = 1.7f;
    float height = 1.0f;
    private KocimietkaConstructorInterface controller;
    TextureRegion packaTex;
    private TextureRegion packaHudIcon;

    public PackaPreparator(TextureRegion packaTex, TextureRegion packaHudIcon, KocimietkaConstructorInterface controller) {
        this.controller = controller;
        this.packaTex = packaTex;
        this.packaHudIcon = packaHudIcon;
        float ta = packaTex.getRegionHeight();
        float tb = packaTex.getRegionWidth();
        // e.g. a region 100 wide and 50 high gives height 1.7 * 50/100 = 0.85.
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

    public Packa build(float x, float y) {
        Sprite s = new Sprite(packaTex);
        s.setBounds(0, 0, width, height);
        s.setPosition(x, y);

        // Math.random() > 0.5 puts about half of the pickups on each side; the ones on the right
        // are then moved to the right edge by Packa's constructor.
        return new Packa(s, packaHudIcon, new Bounds(s), Math.random() > 0.5, controller);
    }
}
