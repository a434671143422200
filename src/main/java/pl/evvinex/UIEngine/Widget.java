/*
 * Forms a tree of screen rectangles that draws and routes input down to nested widgets. Each input
 * method first forwards the event to the widgets a TouchListener supplies, then, when areWidgets
 * is set, to each child in list order; only touchDown filters children by a hit test on this
 * widget's bounds. One EventCounter travels unchanged through the whole walk, so every receiver of
 * an event sees the same counter. Moving works the same way: setPosition turns an absolute target
 * into a delta for move, which shifts the children before the widget itself and then calls the
 * update hook.
 */
package pl.evvinex.UIEngine;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public class Widget implements WidgetInterface{
	
	/**
	 * Read only while areWidgets is true, so a subclass that sets the flag must also create this
	 * list.
	 */
	public ArrayList<Widget> widgets;
	protected boolean areWidgets;
	public boolean visible = true;
	public float width;
	public float height;
	public float x;
	public float y;
	/**
	 * Optional extra receivers of input; it is asked for its widgets afresh on every event, and
	 * they get the event even when they are not children.
	 */
	protected TouchListener touchListener;
	
    @Override
	public void draw(Renderer renderer,float delta,Scissors scissors,CameraEffects cameraEffects)
	{		
		// Children draw in list order, each with the same renderer, scissors and camera effects.
		if(areWidgets)
		{
			for(int i = 0;i < widgets.size();i++)
			{
				widgets.get(i).draw(renderer,delta,scissors,cameraEffects);
			}
		}
	}
	
	//INPUTPROCESSOR
	
	public void tap(float x, float y, int count, int button,EventCounter eventCounter)
	{
		//touchlistener
		if(touchListener != null)
		{
			// This local array shadows the widgets field only inside this block; the child loop
			// below reads the field again.
			Widget[] widgets = touchListener.getTouchWidgets();
			
			for(int i = 0;i<widgets.length;i++)
			{
				widgets[i].tap(x, y, count, button,eventCounter);
			}
		}
		
		// Children receive the tap with unchanged coordinates; any hit checks are their own.
		if(areWidgets)
		{
			for(int i = 0;i < widgets.size();i++)
			{
				widgets.get(i).tap(x, y, count, button,eventCounter);
			}
		}
	}
	
	public void longPress(float x, float y,EventCounter eventCounter)
	{
		//touchlistener
		if(touchListener != null)
		{
			Widget[] widgets = touchListener.getTouchWidgets();
			
			for(int i = 0;i<widgets.length;i++)
			{
				widgets[i].longPress(x, y,eventCounter);
			}
		}
		
		if(areWidgets)
		{
			for(int i = 0;i < widgets.size();i++)
			{
				widgets.get(i).longPress(x, y,eventCounter);
			}
		}
	}
	
	/**
	 * Velocities pass through as UITouch received them, with no flip, unlike pan's deltaY.
	 */
	public void fling(float velocityX, float velocityY, int button,EventCounter eventCounter)
	{
		//touchlistener
		if(touchListener != null)
		{
			Widget[] widgets = touchListener.getTouchWidgets();
			
			for(int i = 0;i<widgets.length;i++)
			{
				widgets[i].fling(velocityX, velocityY, button,eventCounter);
			}
		}
		
		if(areWidgets)
		{
			for(int i = 0;i < widgets.size();i++)
			{
				widgets.get(i).fling(velocityX, velocityY, button,eventCounter);
			}
		}
	}
	
	/**
	 * UITouch delivers y flipped to a bottom-left origin and deltaY negated, so both match the
	 * widget coordinates.
	 */
	public void pan(float x, float y, float deltaX, float deltaY,EventCounter eventCounter)
	{
		
		//touchlistener
		if(touchListener != null)
		{
			Widget[] widgets = touchListener.getTouchWidgets();
			
			for(int i = 0;i<widgets.length;i++)
			{
				widgets[i].pan(x, y, deltaX, deltaY,eventCounter);
			}
		}
		
		if(areWidgets)
		{
			for(int i = 0;i < widgets.size();i++)
			{
				widgets.get(i).pan(x, y, deltaX, deltaY,eventCounter);
			}
		}
	}
	
	public void panStop(float x, float y, int pointer, int button,EventCounter eventCounter)
	{
		//touchlistener
		if(touchListener != null)
		{
			Widget[] widgets = touchListener.getTouchWidgets();
			
			for(int i = 0;i<widgets.length;i++)
			{
				widgets[i].panStop(x, y, pointer, button,eventCounter);
			}
		}
		
		if(areWidgets)
		{
			for(int i = 0;i < widgets.size();i++)
			{
				widgets.get(i).panStop(x, y, pointer, button,eventCounter);
			}
		}
	}
	
	public void zoom(float initialDistance, float distance,EventCounter eventCounter)
	{		
		//touchlistener
		if(touchListener != null)
		{
			Widget[] widgets = touchListener.getTouchWidgets();
			
			for(int i = 0;i<widgets.length;i++)
			{
				widgets[i].zoom(initialDistance, distance,eventCounter);
			}
		}
		
		if(areWidgets)
		{
			for(int i = 0;i < widgets.size();i++)
			{
				widgets.get(i).zoom(initialDistance, distance,eventCounter);
			}
		}
	}
	
	public void pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2,EventCounter eventCounter)
	{
		//touchlistener
		if(touchListener != null)
		{
			Widget[] widgets = touchListener.getTouchWidgets();
			
			for(int i = 0;i<widgets.length;i++)
			{
				widgets[i].pinch(initialPointer1, initialPointer2, pointer1, pointer2,eventCounter);
			}
		}
		
		if(areWidgets)
		{
			for(int i = 0;i < widgets.size();i++)
			{
				widgets.get(i).pinch(initialPointer1, initialPointer2, pointer1, pointer2,eventCounter);
			}
		}
	}
	
	
	public void keyDown(int keycode,EventCounter eventCounter)
	{
		//touchlistener
		if(touchListener != null)
		{
			Widget[] widgets = touchListener.getTouchWidgets();
			
			for(int i = 0;i<widgets.length;i++)
			{
				widgets[i].keyDown(keycode, eventCounter);
			}
		}
		
		if(areWidgets)
		{
			for(int i = 0;i < widgets.size();i++)
			{
				widgets.get(i).keyDown(keycode,eventCounter);
			}
		}
	}
	
	public void keyUp(int keycode,EventCounter eventCounter)
	{
		//touchlistener
		if(touchListener != null)
		{
			Widget[] widgets = touchListener.getTouchWidgets();
			
			for(int i = 0;i<widgets.length;i++)
			{
				widgets[i].keyUp(keycode, eventCounter);
			}
		}
		
		if(areWidgets)
		{
			for(int i = 0;i < widgets.size();i++)
			{
				widgets.get(i).keyUp(keycode,eventCounter);
			}
		}
	}
	
	public void keyTyped(char character,EventCounter eventCounter)
	{
		//touchlistener
		if(touchListener != null)
		{
			Widget[] widgets = touchListener.getTouchWidgets();
			
			for(int i = 0;i<widgets.length;i++)
			{
				widgets[i].keyTyped(character, eventCounter);
			}
		}
		
		if(areWidgets)
		{
			for(int i = 0;i < widgets.size();i++)
			{
				widgets.get(i).keyTyped(character,eventCounter);
			}
		}
	}
	
	/**
	 * touchUp and touchDragged reach every child without a bounds test, so children hear the
	 * release even after the pointer has left this widget.
	 */
	public void touchUp(int x, int y, int pointer, int button,EventCounter eventCounter)
	{
		//touchlistener
		if(touchListener != null)
		{
			Widget[] widgets = touchListener.getTouchWidgets();
			
			for(int i = 0;i<widgets.length;i++)
			{
				widgets[i].touchUp(x, y, pointer, button, eventCounter);
			}
		}
		
		if(areWidgets)
		{
			for(int i = 0;i < widgets.size();i++)
			{
				widgets.get(i).touchUp(x, y, pointer, button, eventCounter);
			}
		}
	}
	
	public void touchDragged(int x, int y, int pointer,EventCounter eventCounter)
	{
		//touchlistener
		if(touchListener != null)
		{
			Widget[] widgets = touchListener.getTouchWidgets();
			
			for(int i = 0;i<widgets.length;i++)
			{
				widgets[i].touchDragged(x, y, pointer, eventCounter);
			}
		}
		
		if(areWidgets)
		{
			for(int i = 0;i < widgets.size();i++)
			{
				widgets.get(i).touchDragged(x, y, pointer, eventCounter);
			}
		}
	}
	
	public void touchDown(float x, float y, int pointer, int button,EventCounter eventCounter)
	{
		//touchlistener
		if(touchListener != null)
		{
			Widget[] widgets = touchListener.getTouchWidgets();
			
			for(int i = 0;i<widgets.length;i++)
			{
				// Listener widgets get touchDown without the bounds test that children face below.
				widgets[i].touchDown(x, y, pointer, button,eventCounter);
			}
		}
		
		if(areWidgets)
		{
			for(int i = 0;i < widgets.size();i++)
			{
				// A child gets the touch only when it falls strictly inside this widget: with x 0
				// and width 100, a touch at 100 is dropped and one at 50 reaches every child. The
				// test uses this widget's bounds, not the child's, so it gives the same result on
				// each pass.
				if(x > this.x && x < this.x+width && y > this.y && y < this.y+height)
				{
					widgets.get(i).touchDown(x, y, pointer, button, eventCounter);
				}
			}
		}
	}
	
	public void mouseMoved(int x, int y,EventCounter eventCounter)
	{
		//touchlistener
		if(touchListener != null)
		{
			Widget[] widgets = touchListener.getTouchWidgets();
			
			for(int i = 0;i<widgets.length;i++)
			{
				widgets[i].mouseMoved(x, y,eventCounter);
			}
		}
		
		if(areWidgets)
		{
			for(int i = 0;i < widgets.size();i++)
			{
				widgets.get(i).mouseMoved(x, y,eventCounter);
			}
		}
	}
	
	/**
	 * amount is the vertical scroll amount, cast to int by UITouch.
	 */
	public void scrolled(int amount,EventCounter eventCounter)
	{
		//touchlistener
		if(touchListener != null)
		{
			Widget[] widgets = touchListener.getTouchWidgets();
			
			for(int i = 0;i<widgets.length;i++)
			{
				widgets[i].scrolled(amount,eventCounter);
			}
		}
		
		if(areWidgets)
		{
			for(int i = 0;i < widgets.size();i++)
			{
				widgets.get(i).scrolled(amount,eventCounter);
			}
		}
	}

	
	//COMMON METHODS
	public void update(float dot1,float dot2)
	{
	}
	
	/**
	 * Hook for subclasses to recompute their position; does nothing here
	 */
	@Override
	public void positionUpdate()
	{
	}
	
	public float getWidth()
	{
		return width;
	}
	
	public float getHeight()
	{
		return height;
	}

	/**
	 * Return widget x
	 */
	public float getX()
	{
		return x;
	}

	/**
	 * Return widget y
	 */
	public float getY()
	{
		return y;
	}
	
	/**
	 * Set position on screen
	 * @param x new x position
	 * @param y new y position
	 */
	public void setPosition(float x,float y)
	{
		// Converts the target into a delta: at x 10 with y unchanged, setPosition(30, y) calls
		// move(20, 0), and the children shift by the same 20.
		this.move(x-this.x,y-this.y);	
	}
	
	/**
	 * Move widget and childs by x and y
	 * @param dx delta x move
	 * @param dy delta y move
	 */
	public void move(float dx,float dy)
	{
		//recursive move childs
		if(areWidgets)
		{
			for(int i = 0;i < widgets.size();i++)
			{
				// Each child's move shifts its own children and calls its own update, so the whole
				// subtree moves by one delta.
				widgets.get(i).move(dx, dy);
			}
		}
		
		//primary move
		x += dx;
		// The widget's own position changes after its children, so the following update call sees
		// x and y already shifted.
		y += dy;
		
		//notify subclasses about the move
		update(dx,dy);
	}
}
