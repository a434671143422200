/*
 * Builds ChapterMob instances from the atlas regions mob1, mob2, mob3 and mob2 again. Width comes
 * from renderWidth and height from the aspect ratio of mob1. Frame time, speed and points are
 * stored once and passed to every mob built, and all of them share one regions array.
 */
package pl.evvinex.catintospace.gameobjects.mobs;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pl.evvinex.catintospace.gameobjects.base.Bounds;
import pl.evvinex.catintospace.gameobjects.base.GameObject;
import pl.evvinex.catintospace.gameobjects.base.GameObjectPreparator;

public class  ChapterMobPreparator implements GameObjectPreparator {
    /**
     * The initial 2 is always replaced by renderWidth in the constructor.
     */
    float width = 2;
	private float speed;
	private float frameTime;
	private int points;
	private float height;
	TextureRegion[] regions;

    public ChapterMobPreparator(TextureAtlas atlas, float renderWidth,float frameTime, float speed, int points){
        width = renderWidth;
		this.speed = speed;
		this.frameTime = frameTime;
		this.points = points;
        regions = new TextureRegion[4];
		regions[0] = atlas.findRegion("mob1");
		regions[1] = atlas.findRegion("mob2");
		regions[2] = atlas.findRegion("mob3");
		// Repeating mob2 makes the cycle run 1, 2, 3, 2 and then back to 1.
		regions[3] = atlas.findRegion("mob2");

        // For example, renderWidth 3 with a 40x80 region gives a ratio of 2 and a height of 6.
        float ratio = (float)regions[0].getRegionHeight()/(float)regions[0].getRegionWidth();
        height = width*ratio;
    }
    @Override
    public GameObject build(float x, float y) {

        // Each mob gets a new Sprite and Bounds, while the regions array is shared.
        Sprite sprite = new Sprite(regions[0]);
        sprite.setBounds(0,0,width,height);
        sprite.setPosition(x,y);
        Bounds bounds = new Bounds(sprite);
        return new ChapterMob(sprite,regions,bounds,frameTime,speed,points);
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
