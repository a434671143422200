/*
 * Wraps a Layer with the stock show and hide animations; show adds and displays it through the UI.
 */
package pl.evvinex.UIEngineLayouts.game;

import pl.evvinex.UIEngine.Layer;
import pl.evvinex.UIEngine.UI;
import pl.evvinex.UIEngine.animations.ready.BasicAnimation;
import pl.evvinex.UIEngine.animations.ready.BasicAnimationBack;

public class UILayer {
	private UI ui;
	public Layer layer;
	
	public UILayer(UI ui) {
		this.ui = ui;
		
		layer = new Layer(ui);
		layer.setShowingAnimation(new BasicAnimation());
		layer.setHideAnimation(new BasicAnimationBack());
	}
	
	public void show() {
		ui.addAndShowLayer(layer);
	}
}
