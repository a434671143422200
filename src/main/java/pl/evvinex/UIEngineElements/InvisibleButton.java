/*
 * Provides a rectangular touch area that draws nothing, sized from the Space given to the
 * constructor. A press inside fires the touch listener and sets clicked and justClicked; dragging
 * outside clears clicked; a release inside while still pressed fires the click listener, and any
 * release after a press fires the untouch listener. draw only resets justClicked, so justClicked()
 * reports a press until the next draw call.
 */
package pl.evvinex.UIEngineElements;

import pl.evvinex.UIEngine.CameraEffects;
import pl.evvinex.UIEngine.EventCounter;
import pl.evvinex.UIEngine.OnClickListener;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngine.Scissors;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.UIEngine.WidgetInterface;

public class InvisibleButton extends Widget implements WidgetInterface
{
	
	

	
	public void draw(Renderer ren, float elapsed,Scissors scissors,CameraEffects cameraEffects) {
		
		// Called each frame, so justClicked is true only between a press and the next draw.
		justClicked = false;
	}
	
	public boolean debug;
	
	
	private boolean justClicked;

	public boolean justClicked() {
		return justClicked;
	}
	
	public InvisibleButton(Space space) {
		x = space.getX();
		y = space.getY();
		width = space.getWidth();
		height = space.getHeight();
		
		
	}

	
	private boolean clicked;

	private float clickedX,clickedY;

	public boolean isClicked() {
		return clicked;
	}
	
	public void touchDown(float tapX, float tapY,int pointer,int button,EventCounter eventCounter) {
		
		// Only the first handler of the event reacts, but event() is counted on every hit inside
		// the area.
		if(tapX > x && tapX < x+width && tapY > y && tapY < y+height)
		{
			frame = 0;
		if(eventCounter.first())
		{
		
		if(touchLst != null)
			touchLst.fire();
		System.out.println("KLYK");
		justClicked = true;
		clicked = true;
		clickedX = tapX;
		clickedY = tapY;
		}
		eventCounter.event();
		}
	}
	public void touchDragged(int x, int y,int pointer,EventCounter eventCounter)
	{
		
		if(clicked)
		{
			
			frame = 0;
			
			System.out.println("dragA "+clicked);
			if(eventCounter.first())
			{
			System.out.println("drag");
			float dx = x;
			float dy = y;
			float sofarx = Math.abs(dx-clickedX);
			float sofary =Math.abs(dy-clickedY);
			if(sofary>3)
				clicked = false;
			
			clicked = false;
			
			// The press is kept only while the pointer stays strictly inside the area.
			if(dx > this.x && dx < this.x+width && dy > this.y && dy < this.y+height)
			{
				clicked  =true;
			}
			
			System.out.println("dragE "+clicked);
			}
			eventCounter.event();
		}
	}
	
	private int frame = 0;
	
	public void tap(float x, float y, int count, int button,EventCounter ec) {
	
	}

	
	
	public void touchUp(int x, int y,int pointer,int button,EventCounter eventCounter) {

		if(clicked)
		{
			// A release outside the area fires no click and is not counted on the event counter.
			if(x > this.x && x < this.x+width && y > this.y && y < this.y+height)
			{
		clicked = false;
		if(eventCounter.first())
		{
			System.out.println("end");
			System.out.println("endc");
		
		if(isListener)
		{
			listener.fire();
		}

		}
		eventCounter.event();
			}
			// Fires for any release that ends a press, inside or outside, whichever handler came
			// first.
			if(untouchLst != null)
				untouchLst.fire();
		}
		clicked = false;
	}
	private boolean isListener;
	private OnClickListener listener;
	private float fontScale = 1;
	private OnClickListener touchLst;
	private OnClickListener untouchLst;
	public void setOnClickListener(OnClickListener listener)
	{
		isListener = true;
		this.listener = listener;
	}
	private boolean isLongListener;
	private OnClickListener longListener;
	public void setOnLongPressListener(OnClickListener listener)
	{
		isLongListener = true;
		this.longListener = listener;
	}
	public void fireListener()
	{
		if(isListener)
		listener.fire();
	}
	public void setOnTouchListener(OnClickListener listener)
	{
		touchLst = listener;
	}
	public void setOnUnTouchListener(OnClickListener listener)
	{
		untouchLst=listener;
	}

	
	@Override
	public void update(float dx, float dy) {
		
	}


}
