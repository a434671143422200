package pl.evvinex.UIEngine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.HdpiUtils;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;

/**
 * Stack of clip rectangles: each pushed clip is cut to the one below it, and popping brings the
 * one below back, or turns clipping off when none is left.
 * 
 * Every push is kept, even when nothing is left of the clip; such a clip hides everything, and
 * the next pop still removes exactly it. Callers flush the batch before pushing and before
 * popping.
 */
public class Scissors {

	/**
	 * The last element is the clip in force, and every entry is already cut to the entries below
	 * it.
	 */
	private ArrayList<Rectangle> clips;

	public Scissors() {
		clips = new ArrayList<Rectangle>();
	}

	/**
	 * Pushes the clip, cut to the current one, and applies it.
	 */
	public void addScissor(Scissor scissor) {
		// Copied so that the cutting below never changes the Scissor's own rectangle.
		Rectangle clip = new Rectangle(scissor.rectangle);
		
		if (clips.isEmpty()) {
			// Only the first push turns the test on; later pushes only change the rectangle.
			Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
		} else {
			Rectangle parent = clips.get(clips.size() - 1);
			float left = Math.max(parent.x, clip.x);
			float right = Math.min(parent.x + parent.width, clip.x + clip.width);
			float bottom = Math.max(parent.y, clip.y);
			float top = Math.min(parent.y + parent.height, clip.y + clip.height);
			// No overlap leaves an empty clip at the corner where the two would meet.
			clip.set(left, bottom, Math.max(0, right - left), Math.max(0, top - bottom));
		}
		
		clips.add(clip);
		apply(clip);
	}

	/**
	 * Pops the last clip and applies the one below it; with none left clipping is turned off. A
	 * pop with nothing pushed does nothing.
	 */
	public void clearLastScissor() {
		if (clips.isEmpty()) {
			return;
		}
		
		// Removed before the emptiness check, so popping the only clip turns clipping off.
		clips.remove(clips.size() - 1);
		
		if (clips.isEmpty()) {
			Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
		} else {
			apply(clips.get(clips.size() - 1));
		}
	}

	/**
	 * Casting to int drops nothing, because every edge comes from rounded Scissor edges and their
	 * intersections.
	 */
	private void apply(Rectangle clip) {
		// A width or height of 0 lets nothing through.
		HdpiUtils.glScissor((int) clip.x, (int) clip.y, (int) clip.width, (int) clip.height);
	}
}
