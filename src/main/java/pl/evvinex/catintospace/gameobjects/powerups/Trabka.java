/*
 * Implements a platform powerup that reacts to the cat's touch: it plays sounds, switches to its
 * second texture and turns off the platform's first physics line for 1.5 seconds. The constructor
 * registers a platform callback so that platform moves shift the sprite and bounds, and platform
 * fades set the draw alpha. Each update recentres a collision circle on the sprite. The stan field
 * makes the touch test run only until the first hit. A timeout handler later restores the line and
 * spawns a poof.
 */
package pl.evvinex.catintospace.gameobjects.powerups;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pl.evvinex.Engine.TimeoutHandler.TimeoutEvent;
import pl.evvinex.Engine.TimeoutHandler.TimeoutReleaser;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.catintospace.Resources;
import pl.evvinex.catintospace.SoundCategory;
import pl.evvinex.catintospace.catstage.CatStageViewObjectInterface;
import pl.evvinex.catintospace.gameobjects.base.Bounds;
import pl.evvinex.catintospace.gameobjects.base.GameObject;
import pl.evvinex.catintospace.gameobjects.base.GameObjectInfo;
import pl.evvinex.catintospace.gameobjects.base.ManipulateChildrenGameObjectsInterface;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.IPlatformChangedPowerup;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatform;
import pl.evvinex.catintospace.physics.PCircle;

public class Trabka implements GameObject {

	private Sprite sprite;
	private Bounds bounds;
	private PCircle physicCircle;
	private CatStageViewObjectInterface controller;
	private TextureRegion[] textures;
	private StaticPlatform platform;
	/**
	 * 1 means untouched. It is set to 2 on the first touch, after which update skips the collision
	 * test.
	 */
	private int stan = 1;
	private GameObjectInfo info;
	private float fade = 1f;
	private com.badlogic.gdx.audio.Sound soundEffect;

	public Trabka(Sprite sprite, Sound soundEffect, TextureRegion[] textures,
			Bounds bounds, StaticPlatform platform) {
		platform.setOnPowerupPositionChange(new IPlatformChangedPowerup() {

			@Override
			public void moved(float xTranslation, float yTranslation) {
				sprite.setPosition(sprite.getX() + xTranslation, sprite.getY()
						+ yTranslation);
				bounds.move(xTranslation, yTranslation);
			}

			@Override
			public void fadeChanged(float fade) {
				Trabka.this.fade = fade;
			}
		});
		this.platform = platform;
		this.soundEffect = soundEffect;
		this.sprite = sprite;
		this.textures = textures;

		// The collision radius is 0.3 of the sprite width, smaller than the sprite's half-width.
		physicCircle = new PCircle(0, 0, sprite.getWidth() * 0.3f, 0);
		this.bounds = bounds;
		info = new GameObjectInfo();
	}

	@Override
	public void manipulateChildrenGameObjects(
			ManipulateChildrenGameObjectsInterface mcgoi) {

	}

	@Override
	public void draw(Renderer renderer) {
		if (sprite != null)
			sprite.draw(renderer.batch, fade);

	}

	@Override
	public void addToGame(CatStageViewObjectInterface controller) {
		this.controller = controller;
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
		// The circle is recentred on every update, so it follows the sprite when the platform
		// moves it.
		physicCircle.pos.set(sprite.getX() + sprite.getWidth() * 0.5f,
				sprite.getY() + sprite.getHeight() * 0.5f);
		if (stan == 1) {
			PCircle cat = controller.getCat().getPhysicCircle();
			if (physicCircle.distanceTo(cat) < physicCircle.radious
					+ cat.radious) {
				Resources.instance().getMain().soundManager.playSound(soundEffect, SoundCategory.SOUND_EFFECT);
				controller
						.getSoundManager()
						.playMeow(4, 7);
				platform.getPhysicLine(0).setActive(false);
				sprite.setRegion(textures[1]);
				stan = 2;
				info.setToDelete(true);
				controller.getTimeoutHandler().add(new TimeoutReleaser("TRĄBKA"+Math.random(), 1.5f, new TimeoutEvent() {
					
					@Override
					public void fire() {
						platform.getPhysicLine(0).setActive(true);
						PoofAnimationObject object = new PoofAnimationObject(physicCircle.pos.x,physicCircle.pos.y, 2,controller.getSharedData().poofAtlas);
						controller.addGameObject(object);
						
					}
				}) {
				});
			}
		}
	}

	@Override
	public void removeFromGame(CatStageViewObjectInterface csvoi) {
		csvoi.getGameObjectArray().remove(this);
	}

}
