/*
 * Contract for timed effects that write a layer's drawing parameters.
 */
package pl.evvinex.UIEngine.animations;

public interface Animation {
	
	public boolean animateLayer(LayerEffects layer, float time);
	
	public float getFullTime();
	
	public Interpolator getInterpolation();
	
}
