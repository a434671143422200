/*
 * Slides a layer horizontally into the screen centre over 0.25 seconds at full opacity, as the
 * interpolated value goes from 0 to 1. The int constructor gives a still variant that holds the
 * layer at the centre and finishes after the same time.
 */
package pl.evvinex.UIEngine.animations.ready;

import com.badlogic.gdx.Gdx;

import pl.evvinex.UIEngine.animations.Animation;
import pl.evvinex.UIEngine.animations.Interpolator;
import pl.evvinex.UIEngine.animations.LayerEffects;

public class BasicAnimation implements Animation {

	private Interpolator interpolator;
	
	private boolean no = false;
	
	public BasicAnimation() {
		this.interpolator = new BasicInterpolator();
		
	}
	
	/**
	 * The argument is not read, and the interpolator stays null, so getInterpolation returns null.
	 */
	public BasicAnimation(int i) {
		no = true;
	}
	
	@Override
	public boolean animateLayer(LayerEffects layer, float time) {
		
		if (!no) {
			float interpolatedValue = interpolator.getValue(time / getFullTime());
			
			layer.fade = 1.0F;
			
			// A value of 0 puts the centre at 1.5 widths (1200 on an 800-wide screen, off the
			// right edge), and a value of 1 puts it at 400, the middle.
			layer.pos_x = (Gdx.graphics.getWidth() + Gdx.graphics.getWidth() / 2.0F) - (Gdx.graphics.getWidth() * interpolatedValue);
		} else {
			layer.fade = 1.0F;
			layer.pos_x = Gdx.graphics.getWidth() / 2.0F;
		}
		
		if (time >= getFullTime()) {
			return true;
		}
		
		return false;
	}

	@Override
	public Interpolator getInterpolation() {
		return interpolator;
	}

	@Override
	public float getFullTime() {
		return 0.25F;
	}

}
