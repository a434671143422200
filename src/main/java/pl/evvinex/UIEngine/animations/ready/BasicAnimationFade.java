/*
 * Slides a layer in from the right to the screen centre over 0.25 seconds, with its opacity equal
 * to the interpolated value. The int constructor gives a still, opaque, centred variant.
 */
package pl.evvinex.UIEngine.animations.ready;

import com.badlogic.gdx.Gdx;

import pl.evvinex.UIEngine.animations.Animation;
import pl.evvinex.UIEngine.animations.Interpolator;
import pl.evvinex.UIEngine.animations.LayerEffects;

public class BasicAnimationFade implements Animation {

	private Interpolator interpolator;
	
	private boolean no = false;
	
	public BasicAnimationFade() {
		this.interpolator = new BasicInterpolator();
		
	}
	
	/**
	 * The argument is not read and no interpolator is created; the still branch of animateLayer
	 * never uses one.
	 */
	public BasicAnimationFade(int i) {
		no = true;
	}
	
	@Override
	public boolean animateLayer(LayerEffects layer, float time) {
		
		if (!no) {
			float interpolatedValue = interpolator.getValue(time / getFullTime());
			
			layer.fade = interpolatedValue;
			
			// A value of 0 places the centre at 1.5 widths and a value of 1 at half a width, for
			// example 1200 to 400 on an 800-wide screen.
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
