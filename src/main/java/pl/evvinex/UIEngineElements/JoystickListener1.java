/*
 * Receives knob distance from centre and its angle in radians.
 */
package pl.evvinex.UIEngineElements;

public interface JoystickListener1
{
	public abstract void fire(float dist, float angle);
}
