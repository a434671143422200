/*
 * Implements a collectable powerup that bobs above a platform and, when it touches the cat, grants
 * a one-time rescue-on-death modifier. The constructor registers a callback with the platform.
 * When the platform moves, the callback shifts the sprite, the bounds and the bob baseline, and
 * when the platform fades it sets the draw alpha. Each update advances a 300-frame up-and-down
 * cycle, recentres a collision circle on the sprite and tests it against the cat's circle. A hit
 * shows a HUD icon, installs a listener on the modifier, spawns a poof and flags the paw for
 * deletion.
 */
package pl.evvinex.catintospace.gameobjects.powerups;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngineElements.Image;
import pl.evvinex.catintospace.Listener;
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

public class Paw implements GameObject {

	private Sprite sprite;
	private Bounds bounds;
	private PCircle physicCircle;
	/**
	 * Bob amplitude in world units. flyDownPosition is the lowest point of the bob and moves with
	 * the platform.
	 */
	float flyHeight = 4.0f;
	float flyDownPosition;
	int frame;
	int frames = 300;
	protected float fade = 1f;
	private CatStageViewObjectInterface controller;
	private com.badlogic.gdx.graphics.g2d.TextureRegion hudIcon;
	private GameObjectInfo info;
	private com.badlogic.gdx.audio.Sound reviveSound;

	public Paw(Sprite sprite, TextureRegion hudIcon, Bounds bounds,
			StaticPlatform platform, Sound reviveSound) {
		this.reviveSound=reviveSound;
		// The callback uses the constructor arguments, which are the same objects later stored in
		// the fields.
		platform.setOnPowerupPositionChange(new IPlatformChangedPowerup() {

			@Override
			public void moved(float xTranslation, float yTranslation) {
				sprite.setPosition(sprite.getX() + xTranslation, sprite.getY()
						+ yTranslation);
				bounds.move(xTranslation, yTranslation);
				flyDownPosition += yTranslation;
			}

			@Override
			public void fadeChanged(float fade) {
				Paw.this.fade = fade;
			}
		});
		this.sprite = sprite;
		this.hudIcon = hudIcon;
		flyDownPosition = sprite.getY();
		sprite.setFlip(true, false);
		physicCircle = new PCircle(0, 0, sprite.getWidth() * 0.5f, 0);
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
	public void update(final CatStageViewObjectInterface controller) {
		frame++;
		if (frame > frames) {
			frame = 0;
		}
		// t runs from 0 to 2 over one cycle: the first half rises by flyHeight*smoothstep(t) and
		// the second half falls back. Frame 75 gives t=0.5, so newY is 2 above the base, and frame
		// 150 gives the top, 4 above.
		float t = (float) frame / (float) frames * 2f;
		float newY;
		if (t <= 1f) {
			newY = flyDownPosition + (flyHeight * smoothstep(t));
		} else {
			newY = flyDownPosition + flyHeight - (flyHeight * smoothstep(t - 1f));
		}
		// The bounds are moved by the same delta so they stay aligned with the sprite.
		float dy = newY - sprite.getY();
		bounds.move(0, dy);
		sprite.setY(newY);
		PCircle catCircle = controller.getCat().getPhysicCircle();
		physicCircle.pos.set(sprite.getX() + sprite.getWidth() * 0.5f,
				sprite.getY() + sprite.getHeight() * 0.5f);
		if (physicCircle.distanceTo(catCircle) < physicCircle.radious
				+ catCircle.radious) {
			controller.getSoundManager().playMeow(2, 5, 8, 11);
			// Only a paw collected while the modifier is off adds the icon and listener; otherwise
			// it just meows and vanishes. When fired, the listener plays the revive sound, and
			// once the modifier is off it removes the icon and clears itself.
			if (!controller.getModifiers().rescueOnDeath.get()) {
			final Image img = controller.getPowerupManager().addImage(hudIcon);
			controller.getModifiers().rescueOnDeath.set(true);
			controller.getModifiers().rescueOnDeath.setListener(new Listener() {
				
				@Override
				public void fire() {
					Resources.instance().getMain().soundManager
					.playSound(reviveSound, SoundCategory.SOUND_EFFECT);
					if(!controller.getModifiers().rescueOnDeath.get()){
						controller.getPowerupManager().removeImage(img);
						controller.getModifiers().rescueOnDeath.setListener(null);
					}
				}
			});
			}
			info.setToDelete(true);
			controller.addGameObject(new PoofAnimationObject(physicCircle.pos.x,physicCircle.pos.y, 2,controller.getSharedData().poofAtlas));
		}
	}

	/**
	 * Cubic ease 3t²-2t³, which maps 0 to 0, 0.5 to 0.5 and 1 to 1, with zero slope at both ends.
	 */
	public float smoothstep(float t) {
		return t * t * (3.0f - 2.0f * t);
	}

	@Override
	public void removeFromGame(CatStageViewObjectInterface csvoi) {
		csvoi.getGameObjectArray().remove(this);
	}
}
