/*
 * Makes the same leftward exit as the plain back slide over 0.25 seconds, but the layer fades out
 * together with its movement.
 */
package pl.evvinex.UIEngine.animations.ready;

import com.badlogic.gdx.Gdx;

import pl.evvinex.UIEngine.animations.Animation;
import pl.evvinex.UIEngine.animations.Interpolator;
import pl.evvinex.UIEngine.animations.LayerEffects;

public class BasicAnimationBackFade implements Animation {

	private Interpolator interpolator;
	
	public BasicAnimationBackFade() {
		this.interpolator = new BasicInterpolator();
	}
	
	@Override
	public boolean animateLayer(LayerEffects layer, float time) {
		
		float interpolatedValue = interpolator.getValue(time / getFullTime());
		
		interpolatedValue = 1.0F - interpolatedValue;
		// Opacity tracks the inverted value, so the layer is fully transparent just as its centre
		// reaches minus half the width.
		layer.fade = interpolatedValue;
		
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
