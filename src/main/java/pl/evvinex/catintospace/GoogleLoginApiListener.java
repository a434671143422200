/*
 * Receives the outcome of LauncherController.loginToGoogleApi.
 */
package pl.evvinex.catintospace;

public interface GoogleLoginApiListener {
	public void connected();
	public void connectingFailed();
	public void wasConnected();
}
