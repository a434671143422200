/*
 * Hook Layer fires for rendering, showing, loading and removal events.
 */
package pl.evvinex.UIEngine;

public interface  OnRenderEvent {
	public void fire();
}
