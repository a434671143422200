/*
 * Implements a hazard that blows the cat sideways while it is level with the sprite. A looping
 * sound plays, and its volume rises as the cat gets vertically closer. The constructor picks a
 * side at random and mirrors the sprite. Each update cycles two animation regions and computes a
 * force from the vertical distance, which drives the looped sound's volume. While the cat is
 * inside the sprite's height, update also pushes the cat's physics circle horizontally. Removing
 * the object from the game stops the looped sound.
 */
package pl.evvinex.catintospace.gameobjects.powerups;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.catintospace.Resources;
import pl.evvinex.catintospace.SoundCategory;
import pl.evvinex.catintospace.SoundID;
import pl.evvinex.catintospace.catstage.CatStageViewObjectInterface;
import pl.evvinex.catintospace.gameobjects.base.Bounds;
import pl.evvinex.catintospace.gameobjects.base.GameObject;
import pl.evvinex.catintospace.gameobjects.base.GameObjectInfo;
import pl.evvinex.catintospace.gameobjects.base.ManipulateChildrenGameObjectsInterface;
import pl.evvinex.catintospace.physics.PCircle;

public class Suszarka implements GameObject {

	private Sprite sprite;
	private Bounds bounds;
	private int frame;
	private CatStageViewObjectInterface controller;
	private TextureRegion[] textures;
	private GameObjectInfo info;
	private boolean doneOnce;
	private com.badlogic.gdx.audio.Sound sound;
	float volume = 0.3f;
	boolean leftSide = true;
	SoundID soundID = null;

	public Suszarka(Sprite sprite, TextureRegion[] textures, Bounds bounds,
			Sound sound) {
		this.sound = sound;
		if (Math.random() > 0.5) {
			leftSide = false;
			// Right-side placement puts the sprite's right edge at x 10, the width of the bounds
			// the preparator builds.
			sprite.setX(10f - sprite.getWidth());
		}
		this.sprite = sprite;
		this.textures = textures;
		sprite.setFlip(leftSide, false);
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
			sprite.draw(renderer.batch);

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
	public void update(CatStageViewObjectInterface csvoi) {
		frame++;
		// Frames 11 to 20 show region 2; on frame 21 the counter resets and region 1 shows, so
		// after the first cycle frames 1 to 10 keep region 1. The flip is reapplied because
		// setRegion replaces the texture coordinates.
		if (frame > 10) {
			sprite.setRegion(textures[2]);
			sprite.setFlip(leftSide, false);
		}
		if (frame > 20) {
			frame = 0;
			sprite.setRegion(textures[1]);
			sprite.setFlip(leftSide, false);
		}
		PCircle physicCircle = csvoi.getCat().getPhysicCircle();
		float sprY = sprite.getY() + (sprite.getHeight() * 0.5f);
		float dy=Math.abs(physicCircle.pos.y-sprY);
		// wind strength falls off linearly up to 12 units away
		float actualForce=1f-(dy>12f?12f:dy)/12f;
		// The loop starts only above 0.01 and stops once the force drops below 0.01; in between,
		// only the volume changes.
		if (soundID == null) {
			if (actualForce > 0.01f) {
				soundID = Resources.instance().getMain().soundManager
						.loopSound(sound, SoundCategory.SOUND_EFFECT, actualForce*volume);
			}
		} else {
			System.out.println("FORCE: "+actualForce);
			if (actualForce < 0.01f) {
				sound.stop(soundID.getId());
				soundID = null;
			} else {
				soundID.setDefaultVolume(actualForce * volume);
			}
		}
		if (physicCircle.pos.y > sprite.getY()
				&& physicCircle.pos.y < sprite.getY() + sprite.getHeight()) {
			if (!doneOnce) {
				doneOnce = true;
				csvoi
						.getSoundManager()
						.playMeow(4, 7);
			}
			// The push of 0.5 is added on every update the cat stays inside the sprite's height.
			if (leftSide) {
				physicCircle.force.x += 0.5f;
			} else {
				physicCircle.force.x -= 0.5f;
			}
		}
	}

	@Override
	public void removeFromGame(CatStageViewObjectInterface csvoi) {
		if (soundID != null) {
			soundID.stop();
		}
		csvoi.getGameObjectArray().remove(this);

	}
}
