/*
 * Loading layer that queues the required assets, polls its AssetManager each frame, then finishes
 * setup, closes itself and fires the given listener. The superclass is told not to call create,
 * because that would run before rld is assigned, so create is called once the fields are set.
 */
package pl.evvinex.catintospace;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;

import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngineLayouts.game.UIGame;
import pl.evvinex.UIEngineLayouts.game.UIGameInterface;

public class FirstLoadingLayer extends UIGame implements UIGameInterface{
	private Texture background;
	private Listener onLoad;
	private RequiredLoadableData rld;
	
	public FirstLoadingLayer(RequiredLoadableData rld, Listener onLoad) {
		super(Resources.instance().getUI(), false);
		this.onLoad = onLoad;
		this.rld = rld;
		
		create(getAssetManager());
	}
	
	@Override
	public void create(AssetManager am) {
		rld.setLoading(am);
	}
	
	@Override
	public boolean onLoad(AssetManager am) {
		// Returns true once every queued asset is loaded, which makes the layer call onLoaded.
		return am.update();
	}
	
	@Override
	public void onLoaded(AssetManager am) {
		rld.endLoading(am);
		layer.close();
		
		onLoad.fire();
	}
	
	@Override
	public void render(Renderer r) {
	}
	
	@Override
	public void dispose() {
	}
}
