/*
 * Identity interpolation clamped to 0..1: 0.4 stays 0.4, 1.3 becomes 1 and -0.2 becomes 0.
 */
package pl.evvinex.UIEngine.animations.ready;

import pl.evvinex.UIEngine.animations.Interpolator;

public class BasicInterpolator2 implements Interpolator {

	public BasicInterpolator2() {
		
	}
	
	@Override
	public float getValue(float time) {
		
		if (time < 0.0F) {
			time = 0.0F;
		}
		
		if (time > 1.0F) {
			time = 1.0F;
		}
		
		return time;
	}

}
