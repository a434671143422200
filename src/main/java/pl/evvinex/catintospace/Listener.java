/*
 * No-argument callback; FirstLoadingLayer fires it once loading finishes.
 */
package pl.evvinex.catintospace;

public interface Listener {
	public void fire();
}
