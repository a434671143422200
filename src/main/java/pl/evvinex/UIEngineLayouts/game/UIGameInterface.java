/*
 * Hooks UIGame calls: create queues assets, onLoad is polled each frame until true, then onLoaded
 * runs, render draws each frame.
 */
package pl.evvinex.UIEngineLayouts.game;

import com.badlogic.gdx.assets.AssetManager;

import pl.evvinex.UIEngine.Renderer;

public interface UIGameInterface {
	public boolean onLoad(AssetManager am);
	public void onLoaded(AssetManager am);
	public void render(Renderer renderer);
	public void create(AssetManager am);
	public void dispose();
}
