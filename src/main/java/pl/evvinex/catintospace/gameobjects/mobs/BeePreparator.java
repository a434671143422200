/*
 * Builds Bee instances from three atlas regions named bee1, bee2 and bee3, sized 2 units wide with
 * a height scaled by the aspect ratio of the first region. Every Bee it builds shares the same
 * regions array but gets its own Sprite and Bounds.
 */
package pl.evvinex.catintospace.gameobjects.mobs;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pl.evvinex.catintospace.gameobjects.base.Bounds;
import pl.evvinex.catintospace.gameobjects.base.GameObject;
import pl.evvinex.catintospace.gameobjects.base.GameObjectPreparator;

public class BeePreparator implements GameObjectPreparator {
    float width = 2;
    float height = 2;
    TextureRegion[] regions;

    public BeePreparator(TextureAtlas atlas){
        regions = new TextureRegion[3];
        regions[0] = atlas.findRegion("bee1");
        regions[1] = atlas.findRegion("bee2");
        regions[2] = atlas.findRegion("bee3");

        // ratio is the height of bee1 over its width; for example, a 64x48 region gives 0.75 and a
        // height of 1.5.
        float ratio = (float)regions[0].getRegionHeight()/(float)regions[0].getRegionWidth();
        height = width*ratio;
    }
    @Override
    public GameObject build(float x, float y) {

        // Each build gets its own Sprite, so bees animate and move independently while sharing
        // regions.
        Sprite sprite = new Sprite(regions[0]);
        sprite.setBounds(0,0,width,height);
        sprite.setPosition(x,y);
        // Bounds is created from the sprite after its size and position are set.
        Bounds bounds = new Bounds(sprite);
        return new Bee(sprite,regions,bounds);
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    /**
     * Returns 0 regardless of size.
     */
    @Override
    public float getRandomX() {
        return 0;
    }
}
