/*
 * Plays a one-shot five-frame poof animation centred on a given point, then flags itself for
 * deletion. Frames come from fixed atlas region names. The sprite's width is the size argument and
 * its height follows the first region's aspect ratio. The animation advances inside draw using the
 * frame delta time, while update does nothing, so the timing depends on draw being called every
 * frame.
 */
package pl.evvinex.catintospace.gameobjects.powerups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.catintospace.catstage.CatStageViewObjectInterface;
import pl.evvinex.catintospace.gameobjects.base.Bounds;
import pl.evvinex.catintospace.gameobjects.base.GameObject;
import pl.evvinex.catintospace.gameobjects.base.GameObjectInfo;
import pl.evvinex.catintospace.gameobjects.base.ManipulateChildrenGameObjectsInterface;

public class PoofAnimationObject implements GameObject {
	private GameObjectInfo info;
	float time;
	float speed = 1f;
	float frameTime = 0.5f;
	int actualFrame = 0;
	private TextureRegion[] regions;
	private Sprite sprite;
	private Bounds bounds;

	public PoofAnimationObject(float x, float y, float size,TextureAtlas poofAtlas) {
		sprite = new Sprite();
		sprite.setFlip(true, false);
		// Frames are read from the atlas argument passed in.
		info = new GameObjectInfo();
		frameTime = 0.1f;
		regions = new TextureRegion[5];
		regions[0] = poofAtlas.findRegion("poof1");
		regions[1] = poofAtlas.findRegion("poof2");
		regions[2] = poofAtlas.findRegion("poof3");
		regions[3] = poofAtlas.findRegion("poof4");
		regions[4] = poofAtlas.findRegion("poof5");
		Vector2 position=new Vector2(x,y);
		
		// With size 2 and a 64x32 first region, the height is 1 and the sprite's corner lands at
		// (x-1, y-0.5), which centres it on the point.
		float height = (float) regions[0].getRegionHeight()
				/ (float) regions[0].getRegionWidth() * size;
		sprite.setRegion(regions[0]);
		sprite.setBounds(0, 0, size, height);
		sprite.setPosition(position.x - size * 0.5f, position.y - height
				* 0.5f);
		bounds = new Bounds(sprite);
	}

	@Override
	public void manipulateChildrenGameObjects(
			ManipulateChildrenGameObjectsInterface mcgoi) {

	}

	@Override
	public void draw(Renderer renderer) {
		sprite.draw(renderer.batch);
		System.out.println(sprite.getX());
		time += Gdx.graphics.getDeltaTime();
		// At 0.1 s per frame, 0.25 s of elapsed time gives index 2. At 0.5 s the index reaches 5,
		// past the last region, so it wraps to frame 0 and the object is marked for deletion.
		int frameIndex = (int) (time / frameTime);
		if (actualFrame != frameIndex) {
			actualFrame = frameIndex;
			if (actualFrame >= regions.length) {
				actualFrame = 0;
				time = 0;
				info.setToDelete(true);
			}
			sprite.setRegion(regions[actualFrame]);
		}
	}

	@Override
	public void update(CatStageViewObjectInterface csvoi) {
		
		
	}

	@Override
	public void addToGame(CatStageViewObjectInterface csvoi) {
		csvoi.addGameObject(this);

	}

	@Override
	public Bounds getBounds() {

		return bounds;
	}

	@Override
	public GameObjectInfo getInfo() {
		return info;
	}

	@Override
	public void removeFromGame(CatStageViewObjectInterface csvoi) {
		csvoi.getGameObjectArray().remove(this);
	}

}
