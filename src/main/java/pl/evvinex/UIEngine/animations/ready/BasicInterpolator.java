package pl.evvinex.UIEngine.animations.ready;

import pl.evvinex.UIEngine.animations.Interpolator;

/**
 * Ease in and out (smoothstep, t*t*(3-2t)) with time clamped to the range 0 to 1; for example 0.5
 * returns 0.5, 0.25 returns 0.15625 and 1.08 returns 1.
 */
public class BasicInterpolator implements Interpolator {

	public BasicInterpolator() {
		
	}
	
	@Override
	public float getValue(float time) {
		
		// Inputs slightly past 1 happen on the last frame of an animation, so they must give
		// exactly 1.
		if (time <= 0.0F) {
			return 0.0F;
		}
		
		if (time >= 1.0F) {
			return 1.0F;
		}
		
		// The slope is 0 at both ends, so motion eases in and out: 0.75 gives 0.84375.
		return time * time * (3.0F - 2.0F * time);
	}

}
