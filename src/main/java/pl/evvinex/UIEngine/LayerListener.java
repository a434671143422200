/*
 * Callback that receives the Layer which triggered it, through fire.
 */
package pl.evvinex.UIEngine;

public interface LayerListener {
	public void fire(Layer caller);
}
