/*
 * Wraps an AskDialog in a modal, fading layer with a half mask. YES runs the caller's listener and
 * then closes the layer, while NO and the back key only close it. A removal callback set through
 * setOnRemoveFromUIEvent runs when the layer leaves the UI.
 */
package pl.evvinex.catintospace.menu.uielements;

import pl.evvinex.UIEngine.Layer;
import pl.evvinex.UIEngine.OnClickListener;
import pl.evvinex.UIEngine.OnKeyBackListener;
import pl.evvinex.UIEngine.OnRenderEvent;
import pl.evvinex.UIEngine.animations.ready.BasicAnimationBackFade;
import pl.evvinex.UIEngine.animations.ready.BasicAnimationFade;
import pl.evvinex.catintospace.Resources;

public class AskDialogLayer {
	public AskDialog dialog;
	private Layer layer;
	private OnRenderEvent widgetEvent;

	/**
	 * Okno zawierajace dialog, zarzadza tym dialogiem
	 * 
	 * @param title
	 * @param message
	 * @param okRunnable
	 */
	public AskDialogLayer(String title, String message, final OnClickListener okRunnable) {
		dialog = new AskDialog(title, message);
		// These listeners read layer only when they fire, so it does not matter that layer is
		// assigned below. okRunnable must be non-null and runs before the close.
		dialog.okButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void fire() {
				okRunnable.fire();
				layer.close();
			}
		});
		
		dialog.cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void fire() {
				layer.close();
			}
		});
		
		layer = new Layer(Resources.instance().getUI(), false);
		layer.setShowingAnimation(new BasicAnimationFade());
		layer.setHideAnimation(new BasicAnimationBackFade());
		layer.setMask(true, 0.5f);
		layer.add(dialog);
		
		layer.setOnKeyback(new OnKeyBackListener() {
			
			@Override
			public void fire() {
				layer.close();
			}
		});
		
		layer.setOnRemoveFromUIEvent(new OnRenderEvent() {
			
			@Override
			public void fire() {
				// The field is read on each removal, so a callback set after construction still
				// takes effect; with none set nothing runs.
				if(widgetEvent!=null)
				widgetEvent.fire();
			}
		});
	}

	/**
	 * Show the dialog
	 */
	public void show() {
		Resources.instance().getUI().addAndShowLayer(layer);
	}

	public void setOnKeybackEvent(final OnKeyBackListener keyback) {
		// Replaces the default back handler: the caller's listener runs first, then the layer
		// closes.
		layer.setOnKeyback(new OnKeyBackListener() {
			
			@Override
			public void fire() {
				keyback.fire();
				layer.close();
			}
		});
	}
	
	public void setOnRemoveFromUIEvent(OnRenderEvent renderEvent) {
		this.widgetEvent = renderEvent;
	}
	
	public void close() {
		layer.close();
	}

}
