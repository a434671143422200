package pl.evvinex.catintospace.gameobjects.platformsInterfaces;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pl.evvinex.GameHarness;

/**
 * The sprite box is the offset box moved to (x, y), a new sprite each call; flipX mirrors the
 * picture in the same box without touching the shared region.
 */
public class TexturePreparatorTest {

	@Test
	public void spriteBoxAndFlip() {
		GameHarness.onGL(() -> {
			Pixmap pixmap = new Pixmap(64, 32, Pixmap.Format.RGBA8888);
			Texture texture = new Texture(pixmap);
			pixmap.dispose();
			// The texture is disposed in finally, so a failed assert does not leave it allocated.
			try {
				TextureRegion region = new TextureRegion(texture, 0, 0, 32, 32);
				// The arguments are read as region, minX, minY, width and height, with max = min +
				// size: maxX = -1 + 6 = 5, maxY = 0.5 + 3 = 3.5.
				TexturePreparator tp = new TexturePreparator(region, -1f, 0.5f, 6f, 3f);

				assertEquals(-1f, tp.getMinX(), 1e-6f);
				assertEquals(0.5f, tp.getMinY(), 1e-6f);
				assertEquals(5f, tp.getMaxX(), 1e-6f);
				assertEquals(3.5f, tp.getMaxY(), 1e-6f);

				// The sprite box starts at (x + minX, y + minY) = (2 - 1, 10 + 0.5) = (1, 10.5),
				// sized 6 by 3.
				Sprite a = tp.createSprite(2f, 10f);
				assertBox(a, 1f, 10.5f, 6f, 3f);
				assertFalse(a.isFlipX());

				// Each call gives a new sprite, so moving b must not move a.
				Sprite b = tp.createSprite(2f, 10f);
				assertNotSame(a, b);
				b.translate(1f, 1f);
				assertBox(a, 1f, 10.5f, 6f, 3f);

				tp.setFlipX(true);
				Sprite c = tp.createSprite(2f, 10f);
				assertBox(c, 1f, 10.5f, 6f, 3f);
				assertTrue(c.isFlipX());
				// Mirrored: u and u2 of the sprite are swapped compared to the region.
				assertEquals(region.getU2(), c.getU(), 1e-6f);
				assertEquals(region.getU(), c.getU2(), 1e-6f);
				// The region is shared with other preparators and must stay as it was.
				assertFalse(region.isFlipX());
				assertEquals(-1f, tp.getMinX(), 1e-6f);
				assertEquals(5f, tp.getMaxX(), 1e-6f);

				// Setting flipX to true a second time must keep it flipped, not toggle it back.
				tp.setFlipX(true);
				assertTrue(tp.createSprite(0f, 0f).isFlipX());
			} finally {
				texture.dispose();
			}
		});
	}

	private static void assertBox(Sprite s, float x, float y, float w, float h) {
		assertEquals(x, s.getX(), 1e-5f);
		assertEquals(y, s.getY(), 1e-5f);
		assertEquals(w, s.getWidth(), 1e-5f);
		assertEquals(h, s.getHeight(), 1e-5f);
	}
}
