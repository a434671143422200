package pl.evvinex.catintospace.cat;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * The cat-home idle animation, counted in frames like the main menu cat: regions "1", "2", "3",
 * "2" in a loop, the resting region "1" held for 120 frames and the others for 8. A tap jumps to
 * region "2".
 */
public class AnimationSequence {

	/**
	 * Region names in play order; the loop goes back to the start after the last one.
	 */
	private static final String[] SEQUENCE = { "1", "2", "3", "2" };
	private static final int REST_FRAMES = 120;
	private static final int FRAMES = 8;

	private TextureRegion[] regions;
	private int current;
	private int frame;

	/**
	 * Binds the frames to the atlas and starts from the resting frame.
	 */
	public void setUp(TextureAtlas atlas) {
		regions = new TextureRegion[SEQUENCE.length];
		for (int i = 0; i < SEQUENCE.length; i++) {
			// Indexes 1 and 3 both hold region "2"; findRegion returns null for a name the atlas
			// lacks.
			regions[i] = atlas.findRegion(SEQUENCE[i]);
		}
		current = 0;
		frame = 0;
	}

	/**
	 * Called once per rendered frame. Returns true when the current region changed.
	 */
	public boolean update() {
		// Before setUp, nothing advances.
		if (regions == null)
			return false;
		frame++;
		// The switch comes on the 121st call after the resting index starts and on the 9th call
		// after any other index starts.
		if ((current != 0 && frame > FRAMES) || (current == 0 && frame > REST_FRAMES)) {
			frame = 0;
			current++;
			if (current >= SEQUENCE.length)
				current = 0;
			return true;
		}
		return false;
	}

	/**
	 * Jumps to the second frame and restarts its timer. Returns true when that changes the region,
	 * false when region "2" was already shown.
	 */
	public boolean panelClicked() {
		if (regions == null)
			return false;
		TextureRegion before = regions[current];
		current = 1;
		frame = 0;
		// Region objects are compared, so jumping from index 3, which holds the same region "2",
		// reports no change.
		return regions[current] != before;
	}

	public TextureRegion getCurrentRegion() {
		// This throws NullPointerException before setUp, because regions is still null.
		return regions[current];
	}
}
