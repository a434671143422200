/*
 * Builds Trabka objects 1 unit wide, with the height taken from the first texture's aspect ratio,
 * passing each one the whole texture array and one shared sound effect.
 */
package pl.evvinex.catintospace.gameobjects.powerups;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pl.evvinex.catintospace.gameobjects.base.Bounds;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatform;

public class TrabkaPreparator {
	TextureRegion[] trabkaTex;
	private com.badlogic.gdx.audio.Sound se;
	float width = 1f;
	float height = 1f;

	public TrabkaPreparator(Sound se, TextureRegion[] trabkaTex) {
		this.trabkaTex = trabkaTex;
		this.se = se;
		float ratio = ((float) trabkaTex[0].getRegionHeight() / (float) trabkaTex[0]
				.getRegionWidth());
		height = width * ratio;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public Trabka build(float x, float y, StaticPlatform platform) {
		Sprite sprite = new Sprite(trabkaTex[0]);
		sprite.setBounds(0, 0, width, height);
		sprite.setPosition(x, y);
		// The array needs at least two regions, because Trabka switches to index 1 after being
		// touched.
		return new Trabka(sprite, se, trabkaTex, new Bounds(sprite), platform);
	}

	public float getRandomX() {
		return 0;
	}
}
