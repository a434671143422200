/*
 * Callbacks for the end of a video and for receiving its VideoController.
 */
package pl.evvinex.catintospace;

public interface VideoListener
{
	public void videoEnded();
	public void controllerCreated(VideoController controller);
}
