/*
 * Builds Suszarka objects 6 units wide, taking the height from the first texture's aspect ratio
 * and placing each one at x 0 and a caller-given y.
 */
package pl.evvinex.catintospace.gameobjects.powerups;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pl.evvinex.catintospace.gameobjects.base.Bounds;
import pl.evvinex.catintospace.gameobjects.base.GameObject;

public class SuszarkaPreparator {
	TextureRegion[] suszarkaTex;
	float width = 6f;
	float height = 1f;
	private Sound sound;

	public SuszarkaPreparator(TextureRegion[] suszarkaTex, Sound sound) {
		this.sound = sound;
		this.suszarkaTex = suszarkaTex;
		float ratio = ((float) suszarkaTex[0].getRegionHeight() / (float) suszarkaTex[0]
				.getRegionWidth());
		height = width * ratio;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public GameObject build(float randomY) {
		Sprite sprite = new Sprite(suszarkaTex[0]);
		sprite.setBounds(0, 0, width, height);
		sprite.setPosition(0, randomY);
		// The bounds span x 0 to 10 at the sprite's height, whichever side the sprite ends up on.
		return new Suszarka(sprite, suszarkaTex, new Bounds(0, sprite.getY(),
				10f, sprite.getHeight()), sound);
	}

	public float getRandomX() {
		return 0;
	}
}
