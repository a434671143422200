package pl.evvinex.catintospace.cat;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * One in-game pose of the cat: a region drawn size world units wide, with the height following
 * the region's proportions, and shifted by an offset from the sprite's anchor.
 */
public class AnimationFrame {

	private TextureRegion region;
	private float offsetX;
	private float offsetY;
	private float width;
	private float height;

	public AnimationFrame(TextureRegion region, float offsetX, float offsetY, float size) {
		this.region = region;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		// A 100x200 region with size 0.9 is 0.9 wide and 1.8 high.
		this.width = size;
		// The region width must not be 0, or the height becomes infinite or NaN.
		this.height = size * region.getRegionHeight() / (float) region.getRegionWidth();
	}

	/**
	 * Expects the sprite already at its anchor (GameCat.setFrame). Unflipped, the frame goes to
	 * anchor + offset with a positive width. Flipped, the anchor sits one radius right of the body,
	 * so the x offset is subtracted and the width is negative: the result is the mirror image of
	 * the unflipped frame about the body's x.
	 */
	public void setToSprite(Sprite sprite, boolean flipX) {
		sprite.setRegion(region);
		// For example, offsetX 0.1 and width 0.9 at anchor x 2 span from 1.9 leftwards to 1.0 when
		// flipped.
		if (flipX)
			sprite.setBounds(sprite.getX() - offsetX, sprite.getY() + offsetY, -width, height);
		else
			sprite.setBounds(sprite.getX() + offsetX, sprite.getY() + offsetY, width, height);
	}
}
