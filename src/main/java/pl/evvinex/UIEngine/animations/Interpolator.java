/*
 * Maps a time or progress value to an eased output value.
 */
package pl.evvinex.UIEngine.animations;

public interface Interpolator {
	
	public float getValue(float time);
	
}
