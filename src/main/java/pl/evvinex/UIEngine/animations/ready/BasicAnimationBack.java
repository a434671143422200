/*
 * Slides a layer from the screen centre off to the left over 0.25 seconds at full opacity, as the
 * interpolated value goes from 0 to 1.
 */
package pl.evvinex.UIEngine.animations.ready;

import com.badlogic.gdx.Gdx;

import pl.evvinex.UIEngine.animations.Animation;
import pl.evvinex.UIEngine.animations.Interpolator;
import pl.evvinex.UIEngine.animations.LayerEffects;

public class BasicAnimationBack implements Animation {

	private Interpolator interpolator;
	
	public BasicAnimationBack() {
		this.interpolator = new BasicInterpolator();
	}
	
	@Override
	public boolean animateLayer(LayerEffects layer, float time) {
		
		float interpolatedValue = interpolator.getValue(time / getFullTime());
		
		interpolatedValue = 1.0F - interpolatedValue;
		
		layer.fade = 1.0F;
		
		// On an 800-wide screen, an inverted value of 1 gives 400 (centred) and 0 gives -400, half
		// a screen past the left edge.
		layer.pos_x = (-Gdx.graphics.getWidth() / 2.0F) + (Gdx.graphics.getWidth() * interpolatedValue);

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
