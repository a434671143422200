/*
 * Handle through which a video can be closed.
 */
package pl.evvinex.catintospace;

public interface VideoController
{
	public void close();
}
