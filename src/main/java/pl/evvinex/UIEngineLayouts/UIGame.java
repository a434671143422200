package pl.evvinex.UIEngineLayouts;

import com.badlogic.gdx.assets.AssetManager;

import pl.evvinex.UIEngine.Layer;
import pl.evvinex.UIEngine.OnRenderEvent;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngine.UI;
import pl.evvinex.UIEngine.animations.ready.BasicAnimation;
import pl.evvinex.UIEngine.animations.ready.BasicAnimationBack;
import pl.evvinex.UIEngineLayouts.game.UIGameInterface;

/**
 * Wraps a Layer and its own AssetManager; the layer's load callback polls onLoad each frame until
 * it returns true, then marks the layer loaded and calls onLoaded.
 */
public class UIGame implements UIGameInterface {
	protected UI ui;
	private AssetManager am;
	public Layer layer;
	
	public UI getUI() { return ui; }
	
	/**Creates the new game also with Loading screen and assets management.
	 * 
	 * @param ui UI object
	 */
	public UIGame(UI ui) {
		// The layer is shown above the current one, and create runs inside the constructor, before
		// any subclass constructor body, so subclass fields are still unset when create is called.
		this(ui, true, true);
	}
	
	public AssetManager getAssetManager() {
		return am;
	}
	
	/**
	 * Calls create again on the same AssetManager, for instances built with createNow false.
	 */
	public void forceCreate() {
		create(am);
	}
	
	/**Creates the new game also with Loading screen and assets management.
	 * 
	 * @param ui UI object
	 * @param createNow if true then creates everything and loads created models.
	 */
	public UIGame(UI ui, boolean createNow) {
		// With createNow false, create is not called and assets are queued only through
		// forceCreate or by hand.
		this(ui, createNow, true);
	}
	
	/**Creates the new game also with Loading screen and assets management.
	 * 
	 * @param ui UI object
	 * @param createNow if true then creates everything and loads created models.
	 * @param showLayerAboveCurrent if true then together with new game top layer will be shown
	 */
	public UIGame(UI ui, boolean createNow, boolean showLayerAboveCurrent) {
		this.ui = ui;
		
		am = new AssetManager();
		layer = new Layer(ui, showLayerAboveCurrent);
		layer.setShowingAnimation(new BasicAnimation());
		layer.setHideAnimation(new BasicAnimationBack());
		
		layer.setCustomLoadRender(new OnRenderEvent() {
			@Override
			public void fire() {
				// onLoad returns true once every queued asset is finished, so loaded() and
				// onLoaded run on that frame.
				if(onLoad(am)) {
					layer.loaded();
					onLoaded(am);
				}
			}
		});
		
		layer.setCustomRender(new OnRenderEvent() {
			
			@Override
			public void fire() {
				render(ui.renderer);
			}
		});
		
		if(createNow)
			create(am);
	}
	
	/**Add UIGame to the shown layers
	 */
	public void show() {
		ui.addAndShowLayer(layer);
	}

	@Override
	public boolean onLoad(AssetManager am) {
		// Polls the owned AssetManager, not the argument; the two are the same object when called
		// from the layer callback.
		return this.am.update();
	}
	
	/**Use this function only when using custom loading layer!
	 */
	@Override
	public void onLoaded(AssetManager am) {
		
	}
	
	@Override
	public void render(Renderer r) {
		
	}
	
	@Override
	public void create(AssetManager am) {
		
	}
	
	@Override
	public void dispose() {
		// After dispose the AssetManager cannot be reused, and the layer is marked unloaded.
		am.dispose();
		layer.setLoaded(false);
	}
}
