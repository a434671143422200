/*
 * Callback that Layer.keyDown fires on BACK or ESCAPE once registered.
 */
package pl.evvinex.UIEngine;

public interface OnKeyBackListener {
	public void fire();
}
