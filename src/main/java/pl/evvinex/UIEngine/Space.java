package pl.evvinex.UIEngine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * One axis-aligned rectangle in screen pixels, origin bottom-left, y up, the same frame as the
 * widget fields and touch input.
 * 
 * Boxes given as fractions of the screen are converted to pixels when the Space is built. When an
 * aspect (width over height) is given, only the biggest rectangle with that aspect that fits in
 * the box is kept, as UIBox does: on a 1000x500 screen the box (0.05, 0.2, 0.9, 0.6) is (50, 100,
 * 900, 300), and aspect 2 gives (200, 100, 600, 300).
 * 
 * crop, cropHeight, addAreaPercentage and multiply change this Space and return it; the split and
 * create methods return new Spaces and leave this one as it is. The getters read the fields, so a
 * caller may write x, y or size directly.
 */
public class Space {

	/**
	 * Units value meaning the numbers are already pixels.
	 */
	static final int PIXELS = 1;
	/**
	 * Units value meaning fractions of the screen size; any value other than PIXELS counts as this.
	 */
	static final int SCREEN = 0;

	/**
	 * Left edge in pixels; every getter reads this field directly.
	 */
	public float x;
	public float y;
	/**
	 * Copies build their own SpaceSize, so changing one Space's size never touches another's.
	 */
	public SpaceSize size;

	// constructors
	/**
	 * Create Space from a box given as fractions of the screen
	 * 
	 * @param x
	 *            Left relative to screen width
	 * @param y
	 *            Bottom relative to screen height
	 * @param width
	 *            Width relative to screen width
	 * @param height
	 *            Height relative to screen height
	 * @param aspect
	 *            Width over height of the kept rectangle; 0 keeps the whole box
	 */
	public Space(float x, float y, float width, float height, float aspect) {
		this(x, y, width, height, aspect, SCREEN);
	}

	/**
	 * Create Space from a box
	 * 
	 * @param aspect
	 *            Width over height of the kept rectangle; 0 keeps the whole box
	 * @param units
	 *            1 when the box is in pixels, 0 when it is in fractions of the screen
	 */
	public Space(float x, float y, float width, float height, float aspect, int units) {
		this(x, y, width, height, aspect, units, SpacePosition.CENTER);
	}

	/**
	 * Create Space from a box given as fractions of the screen, keeping the texture's aspect
	 */
	public Space(float x, float y, float width, float height, Texture texture) {
		this(x, y, width, height, aspectOf(texture), SCREEN);
	}

	/**
	 * Create Space from a box given as fractions of the screen, keeping the region's aspect
	 */
	public Space(float x, float y, float width, float height, TextureRegion region) {
		this(x, y, width, height, aspectOf(region), SCREEN);
	}

	/**
	 * Create Space from a box, keeping the texture's aspect
	 * 
	 * @param units
	 *            1 when the box is in pixels, 0 when it is in fractions of the screen
	 */
	public Space(float x, float y, float width, float height, Texture texture, int units) {
		this(x, y, width, height, aspectOf(texture), units);
	}

	/**
	 * Create Space from a box given as fractions of the screen, keeping the texture's aspect and
	 * placing the rectangle in the box by position
	 */
	public Space(float x, float y, float width, float height, Texture texture, SpacePosition position) {
		this(x, y, width, height, aspectOf(texture), SCREEN, position);
	}

	/**
	 * Create Space from a box given as fractions of the screen, keeping the region's aspect and
	 * placing the rectangle in the box by position
	 */
	public Space(float x, float y, float width, float height, TextureRegion region, SpacePosition position) {
		this(x, y, width, height, aspectOf(region), SCREEN, position);
	}

	/**
	 * Create Space at (x, y) in pixels with a copy of the given size
	 */
	public Space(float x, float y, SpaceSize size) {
		this.x = x;
		this.y = y;
		// A new SpaceSize is made, so later crops or multiplies of this Space leave the given size
		// alone.
		this.size = new SpaceSize(size.width, size.height, PIXELS);
	}

	/**
	 * Copy of the space; the copy has its own size
	 */
	public Space(Space space) {
		this(space.x, space.y, space.size);
	}

	/**
	 * The biggest rectangle with the region's aspect, centred in the space
	 */
	public Space(Space space, TextureRegion region) {
		this(space, aspectOf(region), SpacePosition.CENTER);
	}

	/**
	 * The biggest rectangle with the texture's aspect, centred in the space
	 */
	public Space(Space space, Texture texture) {
		this(space, aspectOf(texture), SpacePosition.CENTER);
	}

	/**
	 * The biggest rectangle with the given aspect, centred in the space; 0 copies the space
	 */
	public Space(Space space, float aspect) {
		this(space, aspect, SpacePosition.CENTER);
	}

	/**
	 * The biggest rectangle with the region's aspect, placed in the space by position
	 */
	public Space(Space space, TextureRegion region, SpacePosition position) {
		this(space, aspectOf(region), position);
	}

	/**
	 * The biggest rectangle with the texture's aspect, placed in the space by position
	 */
	public Space(Space space, Texture texture, SpacePosition position) {
		this(space, aspectOf(texture), position);
	}

	/**
	 * The biggest rectangle with the given aspect, placed in the space by position; for example
	 * LEFT puts it flush with the left edge and centred vertically
	 */
	public Space(Space space, float aspect, SpacePosition position) {
		this(space.getX(), space.getY(), space.getWidth(), space.getHeight(), aspect, PIXELS, position);
	}

	/**
	 * Box in pixels when units is 1, else in fractions of the screen; the rectangle with the
	 * aspect is placed in the box by position.
	 */
	private Space(float x, float y, float width, float height, float aspect, int units, SpacePosition position) {
		// Created in pixels with zeros because fit writes width and height straight into it.
		size = new SpaceSize(0, 0, PIXELS);
		// Only exactly 1 counts as pixels; any other units value is treated as fractions of the
		// screen.
		if (units == PIXELS) {
			fit(x, y, width, height, aspect, position);
		} else {
			// Fractions of the screen; 0.5 on a 1000 px wide screen gives 500.
			fit(x * Gdx.graphics.getWidth(), y * Gdx.graphics.getHeight(), width * Gdx.graphics.getWidth(),
					height * Gdx.graphics.getHeight(), aspect, position);
		}
	}

	private static float aspectOf(Texture texture) {
		return (float) texture.getWidth() / (float) texture.getHeight();
	}

	private static float aspectOf(TextureRegion region) {
		return (float) region.getRegionWidth() / (float) region.getRegionHeight();
	}

	/**
	 * Keeps the biggest rectangle with the aspect inside the box (in pixels) and places it. A box
	 * wider than the aspect keeps its height, otherwise it keeps its width.
	 */
	private void fit(float boxX, float boxY, float boxWidth, float boxHeight, float aspect, SpacePosition position) {
		float width;
		float height;
		// Aspect 0 keeps the whole box, so there is no free space and the position has no effect.
		if (aspect == 0) {
			width = boxWidth;
			height = boxHeight;
		} else if ((boxWidth / boxHeight) > aspect) {
			height = boxHeight;
			width = aspect * height;
		} else {
			// For example, a 400x400 box with aspect 2 keeps 400 wide and becomes 200 high.
			width = boxWidth;
			height = width / aspect;
		}
		size.width = width;
		size.height = height;
		align(boxX, boxY, boxWidth, boxHeight, position);
	}

	/**
	 * Places the current size inside the box (in pixels) by position.
	 */
	private void align(float boxX, float boxY, float boxWidth, float boxHeight, SpacePosition position) {
		// After fit, at least one of freeX and freeY is 0.
		float freeX = boxWidth - size.width;
		float freeY = boxHeight - size.height;
		switch (position) {
		case LEFT:
			x = boxX;
			y = boxY + freeY / 2;
			break;
		case RIGHT:
			x = boxX + freeX;
			y = boxY + freeY / 2;
			break;
		case UP:
			x = boxX + freeX / 2;
			y = boxY + freeY;
			break;
		case DOWN:
			x = boxX + freeX / 2;
			y = boxY;
			break;
		case LEFT_UP_CORNER:
			x = boxX;
			y = boxY + freeY;
			break;
		case RIGHT_UP_CORNER:
			x = boxX + freeX;
			y = boxY + freeY;
			break;
		case CENTER:
		// The position must not be null, because a switch on a null enum throws
		// NullPointerException before default is reached.
		default:
			x = boxX + freeX / 2;
			y = boxY + freeY / 2;
			break;
		}
	}

	/**
	 * New Space inside the parent, given as fractions of it, with y measured from its bottom; (0,
	 * 0, 0.15, 0.1) is the bottom-left 15% by 10%
	 */
	public static Space createSpaceInsideAnother(Space parent, float x, float y, float width, float height) {
		// The parent's fractions are turned into pixels here, so the child is built in PIXELS with
		// no aspect.
		return new Space(parent.getX() + x * parent.getWidth(), parent.getY() + y * parent.getHeight(),
				width * parent.getWidth(), height * parent.getHeight(), 0, PIXELS);
	}

	/**
	 * New Space between a and b: part 0 gives a, 1 gives b and 0.5 the rectangle halfway
	 */
	public static Space createMixedSpace(Space a, Space b, float part) {
		// Each value is linear in part: with a at x 0 and b at x 100, part 0.25 gives 25. Parts
		// outside 0 to 1 extrapolate past a or b.
		return new Space(a.getX() + (b.getX() - a.getX()) * part, a.getY() + (b.getY() - a.getY()) * part,
				a.getWidth() + (b.getWidth() - a.getWidth()) * part,
				a.getHeight() + (b.getHeight() - a.getHeight()) * part, 0, PIXELS);
	}

	/**
	 * New Space inside this one, given as fractions of it, as createSpaceInsideAnother
	 */
	public Space createNewSpace(float x, float y, float width, float height) {
		return createSpaceInsideAnother(this, x, y, width, height);
	}

	/**
	 * Point in pixels given as fractions of this space, y from its bottom
	 */
	public Point getPoint(float x, float y) {
		// Fractions outside 0 to 1 give points outside the space.
		return new Point(getX() + x * getWidth(), getY() + y * getHeight());
	}

	/**
	 * Removes the fraction of the size, half from each side, keeping the centre and the aspect;
	 * 0.1 on a 100x50 space gives 90x45, and the 0.5 picture margin of the help dialogs halves it.
	 * Changes this space.
	 */
	public Space crop(float fraction) {
		return crop(fraction, fraction);
	}

	/**
	 * Removes fractionX of the width and fractionY of the height, half from each side, keeping
	 * the centre. Changes this space.
	 */
	public Space crop(float fractionX, float fractionY) {
		// The old size is read first because x moves by half of what the width loses: crop(0.1) on
		// x 0, width 100 gives x 5, width 90.
		float width = size.width;
		float height = size.height;
		x += fractionX * width / 2;
		size.width = width - fractionX * width;
		y += fractionY * height / 2;
		size.height = height - fractionY * height;
		return this;
	}

	/**
	 * Removes the fraction of the height, half from the bottom and half from the top, as
	 * crop(0, fraction). Changes this space.
	 */
	public Space cropHeight(float fraction) {
		return crop(0, fraction);
	}

	/**
	 * Grows each side by a fraction of the current size, in the order left, top, right, bottom
	 * (negative values shrink it); all zeros leave it unchanged. Changes this space.
	 */
	public Space addAreaPercentage(float left, float top, float right, float bottom) {
		float width = size.width;
		float height = size.height;
		// For example, left 0.1 on x 100, width 200 moves x to 80 and widens the space to 220.
		x -= left * width;
		size.width = width + (left + right) * width;
		// Only bottom moves y, because the top edge grows upward from y.
		y -= bottom * height;
		size.height = height + (top + bottom) * height;
		return this;
	}

	/**
	 * Scales this space by the factor about the point (centerX, centerY) in pixels; 2 about the
	 * screen centre zooms in. Changes this space.
	 */
	public Space multiply(float factor, float centerX, float centerY) {
		// For example, x 100 scaled by 2 about centre 500 goes to -300; the centre point itself
		// stays fixed.
		x = centerX + (x - centerX) * factor;
		y = centerY + (y - centerY) * factor;
		size.width *= factor;
		size.height *= factor;
		return this;
	}

	/**
	 * Splits into horizontal bands stacked from the top, cuts measured from the top as fractions
	 * of the height: n cuts give n+1 bands, index 0 at the top. (true, 0.2) gives the top 20% and
	 * the bottom 80%.
	 * 
	 * @param fromTop
	 *            Every caller passes true; the value is not read
	 */
	public Space[] splitVertical(boolean fromTop, float... cuts) {
		Space[] spaces = new Space[cuts.length + 1];
		// Bands are measured down from the top edge: on y 0, height 100, cut 0.2 gives band 0 at y
		// 80, height 20, and band 1 at y 0, height 80.
		float top = getY() + getHeight();
		float previous = 0;
		for (int i = 0; i < spaces.length; i++) {
			// Cuts must rise from 0 to 1, because a cut smaller than the one before it gives a
			// negative height.
			float next = (i < cuts.length) ? cuts[i] : 1;
			spaces[i] = new Space(getX(), top - next * getHeight(), getWidth(), (next - previous) * getHeight(), 0,
					PIXELS);
			previous = next;
		}
		return spaces;
	}

	/**
	 * Splits into vertical bands side by side, cuts measured from the left as fractions of the
	 * width: n cuts give n+1 bands, index 0 at the left. (true, 0.5) gives the left and right
	 * halves.
	 * 
	 * @param fromLeft
	 *            Every caller passes true; the value is not read
	 */
	public Space[] splitHorizontal(boolean fromLeft, float... cuts) {
		Space[] spaces = new Space[cuts.length + 1];
		float previous = 0;
		for (int i = 0; i < spaces.length; i++) {
			// The last band always runs to fraction 1, the right edge, and cuts must rise or
			// widths turn negative.
			float next = (i < cuts.length) ? cuts[i] : 1;
			spaces[i] = new Space(getX() + previous * getWidth(), getY(), (next - previous) * getWidth(), getHeight(),
					0, PIXELS);
			previous = next;
		}
		return spaces;
	}

	/**
	 * Writes this space into the widget's x, y, width and height, with no other call on the widget
	 */
	public void setBounds(Widget widget) {
		widget.x = getX();
		widget.y = getY();
		widget.width = getWidth();
		widget.height = getHeight();
	}

	/**
	 * As setBounds(widget), with the widget inset by padding pixels on every side; every caller
	 * passes 0
	 */
	public void setBounds(Widget widget, float padding) {
		widget.x = getX() + padding;
		widget.y = getY() + padding;
		// The padding is taken once per side: padding 5 on width 100 gives 90.
		widget.width = getWidth() - 2 * padding;
		widget.height = getHeight() - 2 * padding;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getWidth() {
		return size.width;
	}

	public float getHeight() {
		return size.height;
	}

	/**
	 * Width over height
	 */
	public float getRatio() {
		// A zero height gives an infinite ratio, or NaN when the width is 0 too.
		return getWidth() / getHeight();
	}
}
