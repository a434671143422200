/*
 * Lays child widgets out in one horizontal row and, when their total width exceeds the view's
 * width, lets the user drag the row and fling it with momentum, clipping the children to the
 * view's bounds. Touch handlers record drag steps and move every child by the same dx. touchUp
 * turns the last drag steps into a speed that draw() decays frame by frame. correct() keeps the
 * row from leaving a gap at either edge, and setNonMovable() pins the row to the left edge when
 * nothing needs scrolling. The movable flag, the lastWidth cache and the drag history are shared
 * between input and drawing, and draw() also paints an optional background sprite and a scrollbar.
 */
package pl.evvinex.UIEngineElements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.ArrayList;

import pl.evvinex.UIEngine.CameraEffects;
import pl.evvinex.UIEngine.EventCounter;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngine.Scissor;
import pl.evvinex.UIEngine.Scissors;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.UIEngine.WidgetInterface;
import pl.evvinex.UIEngine.primitives.JDSprite;

public class HorizontalScrollView extends Widget implements WidgetInterface {
	private boolean animation;
	private float animationSpeed;
	
	public boolean debug;
	
	private float animationSpeedMnoznik = 1f; 
	/**
	 * Upper bound on fling speed in pixels per frame; on a 1200-pixel-high screen it is 100.
	 */
	private float animationSpeedMax = Gdx.graphics.getHeight() / 12f;
	/**
	 * Subtracted from the fling speed's magnitude each frame; a speed of 10 stops after about 15
	 * frames.
	 */
	private float animationSpeedDecrease = 0.7f;
	
	/**
	 * Total drag distance of the current gesture; compound assignment truncates each float dx to
	 * int.
	 */
	private int deltaX;
	
	/**
	 * Total child width at the last measurement; draw() compares against it to notice added,
	 * removed or resized children.
	 */
	private float lastWidth;
	/**
	 * The last three drag steps, newest first, which touchUp averages into a fling speed.
	 */
	private float lastDX;
	private float prelastDX;
	private float preprelastDX;
	
	/**
	 * When set, drags and flings only take effect while the pointer is inside the view's
	 * rectangle.
	 */
	public boolean disableOutsideScroll;
	
	private boolean movable;
	
	private JDSprite sprite;
	
	public HorizontalScrollView(Space space, float paddingX) {
		space.setBounds(this, paddingX);
		widgets = new ArrayList<Widget>();
		areWidgets = true;
	}
	
	public HorizontalScrollView(Space space, Texture texture, float paddingX) {	
		space.setBounds(this, paddingX);
		sprite = new JDSprite();
		sprite.sprite = new Sprite(texture);
		sprite.sprite.setBounds(space.getX(), space.getY(), space.getWidth(), space.getHeight());
		widgets = new ArrayList<Widget>();
		areWidgets = true;
	}
	
	public HorizontalScrollView(Space space, Space paddingSpace, Texture texture) {	
		// Bounds come from paddingSpace while the background sprite fills the outer space.
		paddingSpace.setBounds(this);		
		sprite = new JDSprite();
		sprite.sprite = new Sprite(texture);
		sprite.sprite.setBounds(space.getX(), space.getY(), space.getWidth(), space.getHeight());
		widgets = new ArrayList<Widget>();
		areWidgets = true;
	}
	
	@Override
	public void touchDragged(int screenX, int screenY, int pointer, EventCounter eventCounter) {
		super.touchDragged(screenX, screenY, pointer, eventCounter);
	}
	
	private float clickX;
	private float clickY;
	private boolean clicked;	
	@Override
	public void touchDown(float touchX, float touchY, int pointer, int field,
			EventCounter eventCounter) {		
		// Any touch stops a running fling; the counter gets an event when a fling was interrupted.
		clicked = false;
		if(animation) {
			eventCounter.event();
		}
		animation = false;
		animationSpeed = 0;
		if(touchX > x && touchX < x+width &&
			touchY > y && touchY < y+height) {
				clicked = true;
				animation = false;
				this.clickX = touchX;
				this.clickY = touchY;
				eventCounter.inherit();
		}		
		super.touchDown(touchX, touchY, pointer, field, eventCounter);
	}
	
	@Override
	public void pan(float screenX, float screenY, float dx, float dy,
			EventCounter eventCounter) {	
		// Only a drag that began inside the view moves content, and only when the content is wider
		// than the view.
		if(clicked && movable) {
			preprelastDX = prelastDX;
			prelastDX = lastDX;
			lastDX = dx;
			deltaX += dx;
			boolean move = false;
			move = (disableOutsideScroll) ? 
					(screenX > x && screenX < x+width &&
					screenY > y && screenY < y+height) : 
					true;
			if(move) {
				for(int i=0;i<widgets.size();i++) {
					widgets.get(i).move(dx,0);
				}
			}
			animation = false;
			// Clamps after every step so a drag cannot pull either end of the row past the view's
			// edge.
			correct();
		}
	}
	
	@Override
	public void touchUp(int screenX, int screenY, int pointer, int button,
			EventCounter eventCounter) {		
		clicked = false;
		boolean move = false;
		// Every release starts a fling unless disableOutsideScroll is set and the release lies
		// outside the view.
		animation = true;
		animationSpeed = 0;
		if(disableOutsideScroll) {
			animation = false;
			move = (screenX > x && screenX < x+width &&
					screenY > y && screenY < y+height) ? true : false;
			animation = (screenX > x && screenX < x+width &&
					screenY > y && screenY < y+height) ? true : false;
		}
		else {
			move = true;
		}
		if(move) {
			// fling speed is the average of the last three drag steps
			if(lastDX != 0 && prelastDX != 0 && preprelastDX != 0) { 
				 animationSpeed = ((lastDX+prelastDX+preprelastDX)/3f)*animationSpeedMnoznik;
			}	
			 if(animationSpeed > animationSpeedMax) {
				 animationSpeed = animationSpeedMax;
			 }
			 if(animationSpeed < -animationSpeedMax) {
				 animationSpeed =- animationSpeedMax;
			 }
			 if(animationSpeed == 0)
				 animation = false;
			 System.out.println("SPID "+lastDX+" "+animationSpeed);
			lastDX = 0f;
			prelastDX = 0f;
			preprelastDX = 0f;
		}
		// A gesture that moved the content more than 2 pixels in total is reported to the event
		// counter.
		if(Math.abs(deltaX) > 2) {
			eventCounter.event();
		}
		eventCounter.inherit();
		deltaX = 0;
		
		super.touchUp(screenX, screenY, pointer, button, eventCounter);
	}
	
	@Override
	public void draw(Renderer renderer, float sec, Scissors scissors, CameraEffects cE) {
		float newWidth = lastWidth;
		// getAllWidgetsWidth() also refreshes lastWidth, so this block runs once per change of
		// total width.
		if(getAllWidgetsWidth() != newWidth) {
			if(getAllWidgetsWidth() > getWidth()) {
				movable = true;
				correct();
			}
			else {
				movable = false;
				setNonMovable();
			}
		}
		if(!movable) {
			animation = false;
		}
		// Speed decays toward zero each frame, and the fling also stops as soon as correct() had
		// to push the row back from an edge.
		if(animation) {
			if(animationSpeed > 0) {
				animationSpeed -= animationSpeedDecrease;
				if(animationSpeed <= 0) {
					animation = false;
				}
			}
			else {
				animationSpeed += animationSpeedDecrease;
				if(animationSpeed >= 0) {
					animation = false;
				}
			}
			for(int i=0;i<widgets.size();i++) {
				widgets.get(i).move(animationSpeed,0);
			}
			if(correct()) {
				animation = false;
			}
		}
		renderer.beginSpriteBatch();
		if(sprite != null) {
			renderer.render(sprite, cE);
		}
		renderer.batch.flush();
		// Children are clipped to the view, and the clip is removed again after they are drawn.
		scissors.addScissor(new Scissor(x,y,width+1,height+1, cE));
		for(int i=0;i<widgets.size();i++) {
			widgets.get(i).draw(renderer, sec, scissors, cE);
		}
		renderer.batch.flush();
		scissors.clearLastScissor();
		
		if(movable) {
			float allWidth = lastWidth;
			float dw = allWidth-getWidth(); 
			// Fraction of the scrollable distance already scrolled: 1000 px of content in a 400 px
			// view gives dw 600, and a row shifted 300 px left gives 0.5, placing a 100 px bar at
			// x+150.
			float scrollPercent = (x-widgets.get(0).getX())/dw;
			float scrollbarWidth = getWidth()*0.25f;
			float scrollBarHeight = getHeight()*0.003f;
			float scrollbarX = getX() + (((getX()+getWidth()-scrollbarWidth-getX()) * (scrollPercent)));
			float scrollbarY = getY();
			renderer.beginShapeRenderer(ShapeRenderer.ShapeType.Filled);
			renderer.renderRect(scrollbarX,scrollbarY, scrollbarWidth, scrollBarHeight, Color.GREEN, cE);
		}
		
		if(debug) {
			setNonMovable();
			renderer.beginShapeRenderer(ShapeRenderer.ShapeType.Line);
			ShapeRenderer r = renderer.getRenderer(Color.GREEN);
			r.rect(x,y,width,height);
		}
	}
		
	/**
	 * The new widget is placed directly right of the previous one; with content that fits,
	 * setNonMovable() then aligns the row to the left edge and resets y.
	 */
	public void add(Widget widget) {		
		widgets.add(widget);
		if(getAllWidgetsWidth() > getWidth()) {
			float xy = 0f;
			if(widgets.size() > 1) {
				xy = widgets.get(widgets.size()-2).getX()+widgets.get(widgets.size()-2).getWidth();
				
				widget.setPosition(xy, y);
				
			}
			else {
				widget.setPosition(x, y);
			}
			movable = true;
		}
		else {
			movable = false;
			if(widgets.size() > 1) {
				widget.setPosition(widgets.get(widgets.size()-2).getX()+widgets.get(widgets.size()-2).getWidth(),y);
			}
			setNonMovable();
		}
	}
	public void remove(Widget widget) {
		float allWidth = widget.getWidth();
		int widgetIndex = widgets.indexOf(widget);
		// Widgets after a removed middle widget shift left by its width so the row stays
		// contiguous.
		if(widgetIndex > 0 && widgetIndex < widgets.size()-1) {
			for(int i=widgetIndex+1; i<widgets.size(); i++) {
				widgets.get(i).move(-allWidth,0);
			}
		}
		widgets.remove(widget);
		if(getAllWidgetsWidth() > getWidth()) {		
			movable = true;
			correct();
		}
		else {
			movable = false;
			setNonMovable();
		}
	}
	// Pushes the content back so no gap shows at either edge; returns whether anything moved.
	private boolean correct() {
		int widgetsSize = widgets.size();
		boolean correct = false;
		if(widgetsSize > 0) {
			// A gap on the left shifts every widget left by it, e.g. first widget at x+20 moves
			// all by -20; a gap on the right shifts all right by that gap.
			if(widgets.get(0).getX() > getX()) {
				float overstep = getX() - widgets.get(0).getX();
				for(int i=0;i<widgets.size();i++) {
					widgets.get(i).move(overstep,0);
				}
				correct = true;
			}
			if((widgets.get(widgets.size()-1).getX()+widgets.get(widgets.size()-1).getWidth()) < getX()+getWidth()) {
				float over = getX()+getWidth() - 
						(widgets.get(widgets.size()-1).getX()+widgets.get(widgets.size()-1).getWidth());
				for(int i=0;i<widgets.size();i++) {
					widgets.get(i).move(over,0);
				}
				correct = true;
			}
		}
		return correct;
	}
	
	private void setNonMovable() {
		if(widgets.size() > 0) {
			// Moves the row so its first widget starts at the view's left edge and puts every
			// widget on the view's y.
			float wid = getX() - widgets.get(0).getX();
			for(int i=0;i<widgets.size();i++) {
				widgets.get(i).move(wid,0);
				widgets.get(i).setPosition(widgets.get(i).getX(), y);
			}
		}
	}
	
	public float getAllWidgetsWidth() {
		float ret = 0;
		for(int i=0;i<widgets.size();i++) {
			ret += widgets.get(i).getWidth();
		}
		lastWidth = ret;
		return ret;
	}
	
	/**
	 * Repacks the children edge to edge starting at the view's x, then recomputes whether
	 * scrolling is possible.
	 */
	public void updateUI() {
		if(widgets.size() >= 1) {
			float offX = x;
			for(int i=0;i<widgets.size();i++) {
				widgets.get(i).setPosition(offX, y);
				offX += widgets.get(i).getWidth();
			}
		}
		if(getAllWidgetsWidth() > getWidth()) {		
			movable = true;
		}
		else {
			movable = false;
			setNonMovable();
		}
	}
	
	public void removeAll() {
		widgets.clear();
		movable = false;
		setNonMovable();
	}
	
	
	private float savedItemsY;
	/**
	 * Stores the first widget's x, which restoreItemsY later moves the row back to.
	 */
	public void saveItemsY() {
		savedItemsY = widgets.get(0).x;
	}
	public void restoreItemsY() {
		if(widgets.size() > 0) {
			float wid = savedItemsY - widgets.get(0).x;
			for(int i=0;i<widgets.size();i++) {
				widgets.get(i).move(wid,0);
			}
			animation = false;
			correct();
			// Forces the next draw() to re-evaluate movable, since no real width equals -1.
			lastWidth = -1;
		}
	}
}
