package pl.evvinex.catintospace.desktop;

import java.awt.EventQueue;

import javax.swing.JOptionPane;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;

import pl.evvinex.catintospace.Main;

/**
 * Starts the game as a desktop program: a portrait LWJGL3 window running Main with the
 * stand-in platform services.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Cat platform game");
		config.setWindowedMode(540, 960);
		config.setForegroundFPS(60);
		// The anonymous subclass puts DesktopInput in place of the backend input, so text prompts
		// open a dialog.
		new Lwjgl3Application(new Main(new StandInLauncherController()), config) {
			@Override
			public Lwjgl3Input createInput(Lwjgl3Window window) {
				return new DesktopInput(window);
			}
		};
	}

	/**
	 * The LWJGL3 backend has no text prompt (its getTextInput cancels at once), so the cat
	 * rename asks in a desktop input dialog; the answer reaches the listener on the render thread.
	 */
	static class DesktopInput extends DefaultLwjgl3Input {

		DesktopInput(Lwjgl3Window window) {
			super(window);
		}

		@Override
		public void getTextInput(TextInputListener listener, String title, String text, String hint) {
			// The four-argument form goes through the five-argument one, so both forms get the
			// dialog.
			getTextInput(listener, title, text, hint, OnscreenKeyboardType.Default);
		}

		@Override
		public void getTextInput(final TextInputListener listener, final String title, final String text,
				String hint, OnscreenKeyboardType type) {
			// The dialog runs on the AWT event thread, so the render thread keeps drawing frames
			// while it is open.
			EventQueue.invokeLater(new Runnable() {
				@Override
				public void run() {
					// The title is the dialog message and text is the prefilled answer. Null means
					// the dialog was cancelled or closed; an empty answer is still passed on as
					// input.
					final String answer = JOptionPane.showInputDialog(null, title, text);
					// The answer is handed back through postRunnable, so the listener always runs
					// on the render thread.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							if (answer == null) {
								listener.canceled();
							} else {
								listener.input(answer);
							}
						}
					});
				}
			});
		}
	}
}
