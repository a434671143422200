/*
 * Holds a stack of widgets that is drawn bottom to top and receives input top to bottom, plus
 * plain event listeners that get touch and key events after the widgets. Each frame, draw steps
 * the active show, hide or custom animation by a fixed 1/60 of time and turns the animation's
 * LayerEffects into a CameraState loaded on the shared CameraEffects. It then paints an optional
 * dim mask and draws either a loading sprite or the widgets. A layer built with loading true shows
 * the loading sprite until loaded() is called, which starts the showing animation. When the hiding
 * animation finishes, the layer takes itself out of the UI's layer list and draw returns false.
 */
package pl.evvinex.UIEngine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

import pl.evvinex.UIEngine.animations.Animation;
import pl.evvinex.UIEngine.animations.LayerEffects;
import pl.evvinex.UIEngine.primitives.JDSprite;
import pl.evvinex.UIEngine.touch.EventListener;

public class Layer {
	/**
	 * Values of animation_type that choose which of the three Animation objects draw steps.
	 */
	int ANIMATION_SHOWING = 0;
	int ANIMATION_HIDING = 1;
	int ANIMATION_JUST = 2;
	
	public int animationFrames = 30;
	
	public float viewX;
	public float viewY;
	/**
	 * Sizes are read from Gdx.graphics when the layer is built, so the libGDX graphics backend
	 * must already exist.
	 */
	public float viewWidth = Gdx.graphics.getWidth();
	public float viewHeight = Gdx.graphics.getHeight();
	
	public float actualViewX;
	public float actualViewY;
	public float actualViewWidth = Gdx.graphics.getWidth();
	public float actualViewHeight = Gdx.graphics.getHeight();
	
	/**
	 * Mask alpha, set by setMask. With no maskColor it is also scaled by the renderer fade.
	 */
	float maskFade = 0.5f;
	
	ArrayList<Widget> widgets;
	public boolean isOnRender;
	private OnRenderEvent onRender;
	public boolean mask;
	
	/**
	 * True while the loading sprite replaces the widgets; loaded() clears it and starts the
	 * showing animation.
	 */
	boolean loading;
	float loading1 = 0;
	float loading2 = 180;
	float loadingSpeed = 8;
	float loadingSpeed2 = 5;
	private UI ui;
	int loadingStatus = 0;
	/**
	 * Frames drawn since loading began; it picks the loading texture and ramps the sprite's alpha.
	 */
	private int loadingFrame;
	Color loadingColor;
	private Color loadingColorPreset = new Color(25f/255f, 100f/255f, 60f/255f, 1f);
	private OnRenderEvent preWidgetRender;
	
	ArrayList<EventListener> eventListeners;
	
	boolean animation;
	
	boolean clickable;
	public boolean outsideClickable;
	
	int animation_type;
	private Animation showAnimation;
	private Animation hideAnimation;
	
	/**
	 * Fade value handed to every widget's draw; show(), loaded() and the end of hiding set it to
	 * 0.
	 */
	float fade;
	
	/**
	 * Layer - an object that contains every widget that belongs to it.
	 * 
	 * Interactions are passed from the top of the widget stack.
	 */
	public Layer(UI ui, boolean loading) {
		eventListeners = new ArrayList<EventListener>();
		this.loading = loading;
		this.ui = ui;
		widgets = new ArrayList<Widget>();
		
		loadingColor = loadingColorPreset;
	}
	
	/**
	 * Leaves loading false and loadingColor null, so the layer starts straight on its widgets.
	 */
	public Layer(UI ui) {
		eventListeners = new ArrayList<EventListener>();
		this.ui = ui;
		widgets = new ArrayList<Widget>();
	}
	
	private OnRenderEvent onLoadedListener;
	boolean isKeybackListener;
	boolean isKeybackListenerClose;
	private OnKeyBackListener keyback;
	/**
	 * Seconds of animation elapsed, advanced by 1/60 per drawn frame and reset to 0 when an
	 * animation completes.
	 */
	private float time;
	/**
	 * Filled by the active Animation each frame with position, scale, view size and fade.
	 */
	private LayerEffects effects = new LayerEffects();
	private Animation justAnimation;
	private OnRenderEvent onShow;
	private Color maskColor;
	private OnRenderEvent preLoadWidgetRender;
	boolean closeOnBack;
	private OnRenderEvent onRemoveFromUI;
	

	public void setOnRemoveFromUIEvent(OnRenderEvent event) {
		this.onRemoveFromUI = event;
	}
	
	public void setCustomRender(OnRenderEvent event) {
		this.preWidgetRender = event;
	}
	
	public void setCustomLoadRender(OnRenderEvent event) {
		this.preLoadWidgetRender = event;
	}
	

	public void addTouchListener(EventListener eventListener) {
		this.eventListeners.add(eventListener);
	}
	
	public void removeFromUI () {
		// onRemoveFromUI fires even when the layer was not in ui.layers, so a second call fires it
		// again.
		if (ui.layers.contains(this)) {
			this.ui.layers.remove(this);
		}
		
		if (onRemoveFromUI != null) {
			onRemoveFromUI.fire();
		}
	}
	
	/**
	 * Make the layer hide by using ANIMATION_HIDING effect
	 */
	public void close () {
		// Input stays disabled from here on. hideAnimation must be set, or the hiding branch of
		// draw throws NullPointerException.
		this.clickable = false;
		this.animation = true;
		this.animation_type = ANIMATION_HIDING;
	}

	/**
	 * Make the layer fade in by using ANIMATION_SHOWING effect
	 */
	public void show() {
		// time is not reset here; it is 0 only if the previous animation ran to completion.
		// showAnimation must be set before the next draw.
		this.fade = 0;

		this.animation = true;
		this.clickable = false;
		this.animation_type = ANIMATION_SHOWING;
	}
	
	public void setShowingAnimation(Animation animation) {
		showAnimation = animation;
	}
	
	public void setHideAnimation(Animation animation) {
		hideAnimation = animation;
	}

	public void setAnimation(Animation animation) {
		justAnimation = animation;
	}
	
	public void unleashJustAnimation() {
		// Does nothing when no animation was set with setAnimation, so draw never reaches a null
		// justAnimation.
		if (justAnimation != null) {
			animation = true;
			clickable = false;
			
			animation_type = ANIMATION_JUST;
		}
	}
	
	/**
	 * Draws the layer
	 * @param clickable - widgets are drawn only when this is true
	 * @return returns false if the layer is removed after the hiding animation
	 */
	public boolean draw(Renderer renderer, Scissors scissors, CameraEffects cameraEffects, boolean clickable) {
		// Clears the camera-state stack and restores the full-screen view before this layer is
		// drawn.
		cameraEffects.reset();
		
		renderer.setFade(1);
		
		// Each branch either completes the animation, restoring a full-screen CameraState (screen
		// centre, zoom 1, screen size) and fade 1, or loads the effects the animation wrote for
		// this moment.
		if (animation) {
			if (animation_type == ANIMATION_SHOWING) {
				if (this.showAnimation.animateLayer(effects, this.time)) {
					animation = false;
					
					this.time = 0;
					
					this.clickable = true;
					// onShow fires once, on the frame the showing animation completes, after input
					// is re-enabled.
					if (onShow != null) {
						onShow.fire();
					}
					
					cameraEffects.load(new CameraState(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, 1, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
					renderer.fade = 1;

				} else {
					cameraEffects.load(new CameraState(effects.pos_x, effects.pos_y, effects.scale, effects.view_w, effects.view_h));
					renderer.fade = effects.fade;
				}
				
			} else if (animation_type == ANIMATION_JUST) {
				if (this.justAnimation.animateLayer(effects, this.time)) {
					animation = false;
					this.time = 0;
					this.clickable = true;
					
					renderer.fade = 1;
					
					cameraEffects.load(new CameraState(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, 1, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
				} else {
					cameraEffects.load(new CameraState(effects.pos_x, effects.pos_y, effects.scale, effects.view_w, effects.view_h));
					renderer.fade = effects.fade;
				}
			} else  if (animation_type == ANIMATION_HIDING) {
				// Completing the hide removes the layer at once and returns before the mask, hooks
				// and widgets are drawn, so that frame paints nothing of it.
				if (this.hideAnimation.animateLayer(effects, this.time)) {
					animation = false;
					
					this.time = 0;
					fade = 0;
					
					removeFromUI();
					
					System.out.println("USUWAM");
					return false;
				} else {
					cameraEffects.load(new CameraState(effects.pos_x, effects.pos_y, effects.scale, effects.view_w, effects.view_h));
					renderer.fade = effects.fade;
				}
			}
			
			// Fixed step of 1/60 s regardless of real frame time; at 30 fps a one-second animation
			// takes two seconds of wall time.
			this.time += 0.016666668f;
			
			renderer.setFade(effects.fade);
			
		} else {
			// No animation: full-screen camera state and full opacity.
			cameraEffects.load(new CameraState(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, 1, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
			renderer.fade = 1;
		}
		
		// The mask is skipped while loading and covers the whole screen from the origin.
		if (mask && !loading) {
			float xp = ui.camera.position.x;
			float yp = ui.camera.position.y;
			float zoom = ui.camera.zoom;
			float w = ui.camera.viewportWidth;
			float h = ui.camera.viewportHeight;

			renderer.beginShapeRenderer(ShapeRenderer.ShapeType.Filled);
			
			// With no maskColor the black mask's alpha follows the current layer fade; a custom
			// colour uses maskFade alone.
			if(maskColor == null) {
				renderer.getRenderer(new Color(0, 0, 0, maskFade * renderer.fade)).rect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			} else {
				renderer.renderRect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), new Color(maskColor.r, maskColor.g, maskColor.b, maskFade), cameraEffects);
			}
			
		}
		
		// The onRender hook runs after the mask and before the loading or widget pass.
		if (this.isOnRender) {
			this.onRender.fire();
		}
		
		if (loading) {
			if (preLoadWidgetRender != null) {
				preLoadWidgetRender.fire();
			}
			renderer.beginSpriteBatch();

			JDSprite s = ui.getLoadingScreenJDSprite();

			// switch between the two loading frames every 15 frames
			int f = loadingFrame % 30;
			// With loadingFrame 14, f is 14 and texture 0 is used; at 20 texture 1 is used.
			// Texture 0 holds 16 frames of each 30 and texture 1 holds 14.
			if (f >= 0 && f <= 15) {
				Texture t = ui.getLoadingScreenFrame(0);
				s.sprite.setTexture(t);
			} else {
				Texture t = ui.getLoadingScreenFrame(1);
				s.sprite.setTexture(t);
			}

			// Alpha ramps from 0 to 1 over the first ten frames: frame 5 gives 0.5, and frame 12
			// is clamped to 1.
			float ld = loadingFrame / 10f;
			if (ld > 1) {
				ld = 1;
			}

			s.sprite.draw(renderer.batch, ld);
			// Rotation accumulates on the loading sprite, one degree per drawn frame.
			s.sprite.rotate(1);
			
			loadingFrame++;
		} else {
			if (preWidgetRender != null) {
				preWidgetRender.fire();
			}
			// Widgets go in list order, so later-added ones paint over earlier ones. All are
			// skipped when the clickable argument is false.
			for (int i =0; i<widgets.size(); i++) {
				if (clickable && widgets.get(i).visible) {
					widgets.get(i).draw(renderer, fade, scissors, ui.cameraEffects);
				}
			}
		}


		// Leaves the camera-state stack empty and the view full-screen for whatever is drawn next.
		cameraEffects.reset();
		return true;

	}
	
	public  void setOnLoadedListener(OnRenderEvent event) {
		this.onLoadedListener = event;
	}

	public void loaded() {
		// Fires onLoadedListener before leaving loading mode. showAnimation must be set because
		// the showing branch runs on the next draw, with time starting one 1/60 step ahead.
		if (this.onLoadedListener != null) {
			this.onLoadedListener.fire();
		}
		
		loadingFrame = 0;

		this.loading = false;
		animation = true;
		
		animation_type = ANIMATION_SHOWING;
		fade = 0;
		time = 1f / 60f;
	}
	
	
	public void touchDown(float x, float y, int pointer, int button, EventCounter ec) {
		// Widgets receive the event from last-added to first, all sharing the same EventCounter.
		// The listeners get it afterwards with coordinates truncated to int.
		for (int i = widgets.size()-1; i>=0; i--) {
			widgets.get(i).touchDown(x, y, pointer, button, ec);
		}
		
		for(EventListener eventListener : this.eventListeners) {
			eventListener.touchDown((int)x, (int)y, pointer, button);
		}
	}

	public void tap(float x, float y, int count, int button, EventCounter ec) {
		// Only widgets get taps, long presses, flings, pans, zooms and pinches; the event
		// listeners are not called for these.
		for (int i = widgets.size()-1; i>=0; i--) {
			widgets.get(i).tap(x, y, count, button, ec);
		}
	}

	public void longPress(float x, float y, EventCounter ec) {
		for (int i = widgets.size()-1; i>=0; i--) {
			widgets.get(i).longPress(x, y, ec);
		}
	}

	public void fling(float velocityX, float velocityY, int button, EventCounter ec) {
		for (int i = widgets.size()-1; i>=0; i--) {
			widgets.get(i).fling(velocityX, velocityY, button, ec);
		}
	}

	public void pan(float x, float y, float deltaX, float deltaY, EventCounter ec)  {
		for (int i = widgets.size()-1; i>=0; i--) {
			widgets.get(i).pan(x, y, deltaX, deltaY, ec);
		}
	}

	public void panStop(float x, float y, int pointer, int button, EventCounter ec) {
		for (int i = widgets.size()-1; i>=0; i--) {
			widgets.get(i).panStop(x, y, pointer, button, ec);
		}
	}

	public void zoom(float initialDistance, float distance, EventCounter ec) {
		for (int i = widgets.size()-1; i>=0; i--) {
			widgets.get(i).zoom(initialDistance, distance, ec);
		}
	}

	public void pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2, EventCounter ec) {
		for (int i = widgets.size()-1; i>=0; i--) {
			widgets.get(i).pinch(initialPointer1, initialPointer2, pointer1, pointer2, ec);
		}
	}

	public void keyDown(int keycode, EventCounter ec) {
		// BACK or ESCAPE fires the keyback hook and/or starts closing, then still goes on to
		// widgets and listeners.
		if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
			if (this.isKeybackListener) {
				keyback.fire();
			}
			
			if (this.isKeybackListenerClose) {
				close();
			}
		}
		
		
		for (int i = widgets.size()-1; i>=0; i--) {
			widgets.get(i).keyDown(keycode, ec);
		}
		
		for(EventListener eventListener : this.eventListeners) {
			eventListener.keyDown(keycode);
		}
	}

	public void keyUp(int keycode, EventCounter ec) {
		for (int i = widgets.size()-1; i>=0; i--) {
			widgets.get(i).keyUp(keycode, ec);
		}
		
		for(EventListener eventListener : this.eventListeners) {
			eventListener.keyUp(keycode);
		}
	}

	public void keyTyped(char character, EventCounter ec) {
		for (int i = widgets.size()-1; i>=0; i--) {
			widgets.get(i).keyTyped(character, ec);
		}
		
		for(EventListener eventListener : this.eventListeners) {
			eventListener.keyTyped(character);
		}
	}

	public void touchUp(int screenX, int screenY, int pointer, int button, EventCounter ec) {
		for (int i = widgets.size()-1; i>=0; i--) {
			widgets.get(i).touchUp(screenX, screenY, pointer, button, ec);
		}
		
		for(EventListener eventListener : this.eventListeners) {
			eventListener.touchUp(screenX, screenY, pointer, button);
		}
	}

	public void touchDragged(int screenX, int screenY, int pointer, EventCounter ec) {
		for (int i = widgets.size()-1; i>=0; i--) {
			widgets.get(i).touchDragged(screenX, screenY, pointer, ec);
		}
		
		for(EventListener eventListener : this.eventListeners) {
			eventListener.touchDragged(screenX, screenY, pointer);
		}
	}

	public void mouseMoved(int screenX, int screenY, EventCounter ec) {
		for (int i = widgets.size()-1; i>=0; i--) {
			widgets.get(i).mouseMoved(screenX, screenY, ec);
		}
		
		for(EventListener eventListener : this.eventListeners) {
			eventListener.mouseMoved(screenX, screenY);
		}
	}

	public void scrolled(int i, EventCounter ec) {
		for (int j = widgets.size()-1; j>=0; j--) {
			widgets.get(j).scrolled(i, ec);
		}
		
		for(EventListener eventListener : this.eventListeners) {
			eventListener.scrolled(i);
		}
	}
	
	public void add(Widget widget) {
		// The added widget ends on top: it is drawn last and offered input first.
		this.widgets.add(widget);
	}
	
	public void add(Widget ... widget) {
		for (int i = 0; i<widget.length; i++) {
			this.widgets.add(widget[i]);
		}
	}

	public void addOnRender(OnRenderEvent re) {
		// Only one onRender hook is kept; a later call replaces it.
		isOnRender = true;
		this.onRender = re;
	}

	public void setOnKeyback(OnKeyBackListener onKeyBackListener) {
		this.isKeybackListener = true;
		this.keyback = onKeyBackListener;
	}
	
	public void setOnKeybackClose(boolean condition) {
		this.isKeybackListenerClose = condition;
	}

	public void setMask(boolean b, float f) {
		this.mask = b;
		this.maskFade = f;
	}

	public void setOnShow(OnRenderEvent onShow) {
		this.onShow = onShow;
	}

	/**
	 * b is stored as loading, so true shows the loading sprite, while false goes straight to
	 * widgets without starting the showing animation.
	 */
	public void setLoaded(boolean b) {
		this.loading = b;
	}

	public void setMaskColor(Color color) {
		this.maskColor = color;
	}
	
}
