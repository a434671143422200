package pl.evvinex.catintospace.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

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
		new Lwjgl3Application(new Main(new StandInLauncherController()), config);
	}
}
