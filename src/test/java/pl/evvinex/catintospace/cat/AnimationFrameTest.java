/*
 * Checks on the GL thread that AnimationFrame.setToSprite gives a sprite the frame's texture, its
 * width and a height kept to the region's proportions, and moves it by the frame's offsets from
 * the position already set. When flipped, it mirrors the sprite with a negative width.
 */
package pl.evvinex.catintospace.cat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pl.evvinex.GameHarness;

/**
 * The frame's size follows the region's proportions, and the flipped frame is the mirror image of
 * the unflipped one about the body's x, with the anchors GameCat.setFrame uses.
 */
public class AnimationFrameTest {

	@Test
	public void flippedFrameMirrorsAboutBody() {
		GameHarness.onGL(() -> {
			Pixmap pixmap = new Pixmap(100, 200, Pixmap.Format.RGBA8888);
			Texture texture = new Texture(pixmap);
			pixmap.dispose();
			try {
				TextureRegion region = new TextureRegion(texture);
				AnimationFrame frame = new AnimationFrame(region, 0.3f, -1.9f, 0.9f);
				float bodyX = 5f, bodyY = 3f, r = 0.7f;

				Sprite plain = new Sprite();
				plain.setPosition(bodyX - r, bodyY - r);
				frame.setToSprite(plain, false);
				assertSame(texture, plain.getTexture());
				assertEquals(0.9f, plain.getWidth(), 1e-5f);
				// 1.8 is the width 0.9 times the region's 200/100 height-to-width ratio, taken
				// from the 100x200 pixmap.
				assertEquals(1.8f, plain.getHeight(), 1e-5f);
				// Offsets add to the sprite's set position: x = 5 - 0.7 + 0.3 = 4.6, y = 3 - 0.7 -
				// 1.9 = 0.4.
				assertEquals(bodyX - r + 0.3f, plain.getX(), 1e-5f);
				assertEquals(bodyY - r - 1.9f, plain.getY(), 1e-5f);

				Sprite flipped = new Sprite();
				// The flipped sprite starts from the body's right side, since its negative width
				// draws leftwards from x.
				flipped.setPosition(bodyX + r, bodyY - r);
				frame.setToSprite(flipped, true);
				assertEquals(-0.9f, flipped.getWidth(), 1e-5f);
				assertEquals(1.8f, flipped.getHeight(), 1e-5f);
				assertEquals(plain.getY(), flipped.getY(), 1e-5f);
				// Left and right edges swap places around the body's x.
				float plainLeft = plain.getX();
				float plainRight = plain.getX() + plain.getWidth();
				float flippedLeft = flipped.getX() + flipped.getWidth();
				float flippedRight = flipped.getX();
				// The plain sprite spans 4.6 to 5.5, so the mirror must span 4.5 to 5.4: flipped x
				// is 5.4 and the width -0.9 reaches back to 4.5.
				assertEquals(bodyX - (plainRight - bodyX), flippedLeft, 1e-5f);
				assertEquals(bodyX + (bodyX - plainLeft), flippedRight, 1e-5f);
			} finally {
				// Disposed in finally so a failed assertion still frees the texture.
				texture.dispose();
			}
		});
	}
}
