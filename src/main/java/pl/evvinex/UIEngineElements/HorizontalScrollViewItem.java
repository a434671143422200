/*
 * A single cell of the horizontal scroll view that takes the parent's height, is split into
 * vertical slots and draws its children with a press effect. The constructor builds a unit-width
 * layout from the given sizes, and init() must run before draw(), because it sets the cell's width
 * and the padded slots that children are meant to be placed in. Touch handlers track a press that
 * fires the touch listener on down and the click listener on release, and while pressed draw()
 * temporarily zooms the shared camera view around the cell.
 */
package pl.evvinex.UIEngineElements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.ArrayList;

import pl.evvinex.UIEngine.CameraEffects;
import pl.evvinex.UIEngine.EventCounter;
import pl.evvinex.UIEngine.OnClickListener;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngine.Scissors;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.SpaceSize;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.UIEngine.WidgetInterface;

public class HorizontalScrollViewItem extends Widget implements WidgetInterface {	
	/**
	 * spaces1 is the unpadded layout from the constructor; spaces2 holds the same slots shifted
	 * right by half the margin once init() has run.
	 */
	private Space[] spaces1, spaces2;
	public boolean debug;
	public boolean clickable;
	private boolean init;
	
	public HorizontalScrollViewItem(HorizontalScrollView parent, float... sizes) {	
		height = parent.getHeight();
		// A one-pixel-wide space is split, so the slots carry relative positions that init()
		// widens to the real width.
		spaces1 = (new Space(0,0,1,height,0,1)).splitVertical(true, (sizes));
		widgets = new ArrayList<Widget>();		
		areWidgets = true;
	}		
	
	public void add(Widget widget) {
		widgets.add(widget);
	}
	
	/**
	 * vHeight becomes the larger of itself and every given width; the cell is 10% wider, e.g.
	 * vHeight 100 gives width 110 with slots at x+5 and width 100.
	 */
	public void init(float vHeight, SpaceSize... sizes) {		
		init = true;
		for(int i=0;i<sizes.length;i++) {
			if(sizes[i].width > vHeight) {
				vHeight = sizes[i].width;
			}
		}
		float vMargX = vHeight*0.1f;
		float vMargXD2 = vMargX / 2f;		
		width = vMargX+vHeight;
		spaces2 = new Space[spaces1.length];
		for(int i=0;i<spaces1.length;i++) {
			Space space1 = spaces1[i];
			Space space2 = new Space(space1.getX()+vMargXD2,space1.getY(),vHeight,space1.getHeight(),0,1);
			spaces2[i] = space2;
		}
	}
	
	public Space[] getPreSpaces() { return spaces1; }
	public Space[] getSpaces() { return spaces2; }
	
	@Override
	public void update(float render, float y) {
		
	}
	
	@Override
	public void draw(Renderer renderer, float sec, Scissors scissors, CameraEffects cE) {		
		if(!init)
			throw new RuntimeException("You have not initalized VerticalScrollViewItem!");
		renderer.beginSpriteBatch();
		boolean visible = true;
		// Skips drawing when the cell lies entirely off the screen.
		if(getX() > Gdx.graphics.getWidth()) {
			visible = false;
		}
		else if(getY() > Gdx.graphics.getHeight()) {
			visible = false;
		}
		else if(getX()+getWidth() < 0) {
			visible = false;
		}
		else if(getY()+getHeight() < 0) {
			visible = false;
		}
		if(visible) {
			// The view rectangle is saved so the zoom applied below can be undone after the
			// children are drawn.
			float xS = cE.viewWidth;
			float yS = cE.viewHeight;
			float xSP = cE.viewX;
			float ySP = cE.viewY;
			if(clicked) {
				// zoom the view by 5% around the item's centre while it is pressed
				float xKS = getX()+getWidth()/2;
				float yKS =getY()+getHeight()/2;
				float viewWeiLasS = cE.viewX+cE.viewWidth; 
				float viewHeiLasS = cE.viewY+cE.viewHeight; 
				
				// Each view edge is scaled by 1.05 around the item's centre, so a centre at 500
				// moves a left edge at 0 to -25.
				cE.viewX = (cE.viewX) - xKS;
				cE.viewX *= 1.05f;
				cE.viewX += xKS;
				cE.viewY = (cE.viewY) - yKS;
				cE.viewY *= 1.05f;
				cE.viewY += yKS;
				cE.viewWidth = (viewWeiLasS) - xKS;
				cE.viewWidth *= 1.05f;
				cE.viewWidth += xKS;
				cE.viewWidth = cE.viewWidth - cE.viewX;
				cE.viewHeight = (viewHeiLasS) - yKS;
				cE.viewHeight *= 1.05f;
				cE.viewHeight += yKS;
				cE.viewHeight = cE.viewHeight - cE.viewY;
			}
			for(int i=0;i<widgets.size();i++) {
				widgets.get(i).draw(renderer, sec, scissors, cE);
			}
			if(clicked) {		
				cE.viewWidth = xS;
				cE.viewHeight = yS;
				cE.viewX = xSP;
				cE.viewY = ySP;
			}
			if(debug) {
				renderer.beginShapeRenderer(ShapeRenderer.ShapeType.Line);
				ShapeRenderer r = renderer.getRenderer(Color.YELLOW);
				r.rect(x,y,width,height);
			}
		}
	}
	
	private boolean clicked;
	private float clickedX;
	private float clickedY;
	@Override
	public void touchDown(float screenX, float screenY, int pointer, int button,
			EventCounter eventCounter) {		
		super.touchDown(screenX, screenY, pointer, button, eventCounter);
		// The press is taken only when this handler is first for the event, and the touch listener
		// fires immediately on a touch inside.
		if(eventCounter.first()) {
			if(screenX > x && screenX < x+width &&
				screenY > y && screenY < y+height) {
					if(isListener2) {
						listener2.fire();
					}
					if(eventCounter.first()) {
						clicked = true;					
						clickedX = screenX;
						clickedY = screenY;
					}
				eventCounter.event();
			}
		}
	}		
	@Override
	public void touchDragged(int screenX, int screenY, int pointer, EventCounter eventCounter) {
		super.touchDragged(screenX, screenY, pointer, eventCounter);
		if(eventCounter.first()) {
			if(clicked) {
				if(eventCounter.first()) {
					if(Math.abs(screenX-clickedX) > 3 ||
						Math.abs(screenY-clickedY) > 3) {
						clicked = false;
					}
					// the press stays active only while the pointer is inside the item
					clicked = false;
					if(screenX > x && screenX < x+width &&
							screenY > y && screenY < y+height) {
						clicked = true;
					}
				}
				eventCounter.event();
			}
		}
	}
	@Override
	public void touchUp(int screenX, int screenY, int pointer, int button,
			EventCounter eventCounter) {		
		super.touchUp(screenX, screenY, pointer, button, eventCounter);
		// The click listener fires only if the press survived the drag, that is, the pointer was
		// still inside the cell.
		if(eventCounter.first()) {
			if(clicked) {
				clicked = false;
				if(eventCounter.first()) {
					if(isListener) {
						listener.fire();		
					}
				}
				eventCounter.event();
			}
		}	
		clicked = false;
	}
		
	private OnClickListener listener, listener2;
	private boolean isListener, isListener2;	
	public void setOnClickListener(OnClickListener listener) {
		isListener = true;
		this.listener = listener;
	}
	public void fireListener() {
		if(isListener) {
			listener.fire();
		}
	}
	public void setOnTouchListener(OnClickListener listener) {
		isListener2 = true;
		this.listener2 = listener;
	}
}
