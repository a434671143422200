/*
 * Decoration tied to a platform: its update is empty, so it never collides or changes on its own.
 * The listener registered in the constructor moves its sprite and bounds by each platform shift
 * and stores the platform's fade, which draw uses as the sprite alpha.
 */
package pl.evvinex.catintospace.gameobjects.powerups;

import com.badlogic.gdx.graphics.g2d.Sprite;

import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.catintospace.catstage.CatStageViewObjectInterface;
import pl.evvinex.catintospace.gameobjects.base.Bounds;
import pl.evvinex.catintospace.gameobjects.base.GameObject;
import pl.evvinex.catintospace.gameobjects.base.GameObjectInfo;
import pl.evvinex.catintospace.gameobjects.base.ManipulateChildrenGameObjectsInterface;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.IPlatformChangedPowerup;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatform;

public class FinalEggies implements GameObject{
	private Sprite sprite;
	private Bounds bounds;
	private GameObjectInfo info;
	protected float fade = 1;
	public FinalEggies(Sprite sprite,Bounds bounds,StaticPlatform p){
		p.setOnPowerupPositionChange(new IPlatformChangedPowerup() {
			@Override
			public void moved(float x, float y) {
				// bounds is read when moved fires but is assigned later in the constructor, so a
				// call to moved during registration would throw.
				FinalEggies.this.bounds.move(x, y);
				sprite.setPosition(sprite.getX() + x, sprite.getY() + y);
			}

			@Override
			public void fadeChanged(float fade) {
				FinalEggies.this.fade = fade;
			}
		});
		this.sprite = sprite;
		sprite.setFlip(true, false);
		this.bounds = bounds;
		this.info = new GameObjectInfo();
	}
	@Override
	public void draw(Renderer renderer) {
		if(sprite!=null)sprite.draw(renderer.batch,fade);
	}

	@Override
	public void addToGame(CatStageViewObjectInterface controller) {
		// No controller reference is kept, because none of the other methods uses one.
		controller.addGameObject(this);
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
	public void update(CatStageViewObjectInterface controller) {
		
	}

	@Override
	public void removeFromGame(CatStageViewObjectInterface csvoi) {
		csvoi.getGameObjectArray().remove(this);
	}
	@Override
	public void manipulateChildrenGameObjects(ManipulateChildrenGameObjectsInterface inter) {
		
	}

}
