/*
 * Single callback with no arguments and no result, invoked through fire.
 */
package pl.evvinex.UIEngine;

public interface OnClickListener {
	public void fire();
}
