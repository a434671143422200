package pl.evvinex.UIEngine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;

/**
 * Receives both gesture and raw input and forwards each event to clickable layers, topmost first.
 */
public class UITouch implements InputProcessor,GestureDetector.GestureListener{
	
	private InputProcessor processor;
	private UI ui;
	
	public UITouch(UI ui1) {

		ui = ui1;
		
		InputMultiplexer multiplexer = new InputMultiplexer();
		GestureDetector.GestureListener gestureListener = this;
		// Gesture detector is added before this, so gesture events are seen first, then raw
		// events.
		multiplexer.addProcessor(new GestureDetector(gestureListener));
		multiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(multiplexer);

	}
	
	/**
	 * Layer not in the UI is never clickable; the topmost needs only its own clickable flag; a
	 * lower layer also needs every layer above it to be outsideClickable.
	 */
	private boolean isLayerClickable(Layer layer)
	{
		//if layer is in the ui
		if(ui.layers.contains(layer))
		{
			//layer is below the topmost one
			if(ui.layers.indexOf(layer) < ui.layers.size()-1)
			{
				boolean response = true;
				
				//check if all layers above let clicks through
				for(int i = (ui.layers.size()-1);i > ui.layers.indexOf(layer);i--)
				{
					if(!ui.layers.get(i).outsideClickable) response = false;
				}
				
				return (response && layer.clickable);
			}
			else
			{
				return layer.clickable;
			}
		}
		else
		{
			return false;
		}
	}
	
	public void doWithAllLayers(LayerListener layerListener)
	{
		//get list of layers, topmost first
		Layer[] list = new Layer[ui.layers.size()];
		// j fills the array forward while i walks the list backward, reversing the order.
		for(int i = (ui.layers.size()-1),j=0;i >= 0;i--)
		{
			list[j] = ui.layers.get(i);
			j++;
		}

		//fire on clickable layers from top to bottom
		for(int i = 0;i < list.length;i++)
		{
			// Clickability is rechecked per layer against the current list, not the snapshot.
			if(isLayerClickable(list[i]))
			{
				layerListener.fire(list[i]);
			}
		}
	}

	/**
	 * Gesture touch down does nothing on layers; they get touch down
	 * from the InputProcessor event
	 */
	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		// Gesture touch down is left empty because layers already receive touch down from the raw
		// event handler.
		EventCounter counter = new EventCounter();
  		doWithAllLayers(new LayerListener()
  		{
			public void fire(Layer layer) {
			}
  		});

		// Returning false lets the multiplexer pass the event on to the next processor.
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		EventCounter counter = new EventCounter();
    	//inform layers
  		doWithAllLayers(new LayerListener()
  		{
  			//method fired on all clickable layers
			public void fire(Layer layer) {
				// Y is flipped to bottom-left origin: on an 800 px high screen, y 100 becomes 700.
				layer.tap(x,Gdx.graphics.getHeight()-y,count,button,counter); 
			}
  		});
		    	
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		EventCounter counter = new EventCounter();
    	//inform layers
  		doWithAllLayers(new LayerListener()
  		{
  			//method fired on all clickable layers
			public void fire(Layer layer) {
				layer.longPress(x,Gdx.graphics.getHeight()-y,counter); 
			}
  		});
    	
		return false;
	}
	

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		EventCounter counter = new EventCounter();
    	//inform layers
  		doWithAllLayers(new LayerListener()
  		{
  			//method fired on all clickable layers
			public void fire(Layer layer) {
				layer.fling(velocityX,velocityY,button,counter); 
			}
  		});

		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		EventCounter counter = new EventCounter();
    	//inform layers
  		doWithAllLayers(new LayerListener()
  		{
  			//method fired on all clickable layers
			public void fire(Layer layer) {
				// DeltaY is negated to match the flipped y axis.
				layer.pan(x,Gdx.graphics.getHeight()-y,deltaX,-deltaY,counter); 
			}
  		});

		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		EventCounter counter = new EventCounter();
    	//inform layers
  		doWithAllLayers(new LayerListener()
  		{
  			//method fired on all clickable layers
			public void fire(Layer layer) {
				layer.panStop(x,Gdx.graphics.getHeight()-y,pointer,button,counter); 
			}
  		});

		return false;
	}
	
	
	@Override
	public boolean zoom(float initialDistance, float distance) {
		EventCounter counter = new EventCounter();
    	//inform layers
  		doWithAllLayers(new LayerListener()
  		{
			//method fired on all clickable layers
			public void fire(Layer layer) {
				layer.zoom(initialDistance,distance,counter); 
			}
  		});

		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		EventCounter counter = new EventCounter();
    	//inform layers
  		doWithAllLayers(new LayerListener()
  		{
  			//method fired on all clickable layers
			public void fire(Layer layer) {
				layer.pinch(initialPointer1,initialPointer2,pointer1,pointer2,counter); 
			}
  		});

		return false;
	}

	@Override
	public void pinchStop() {
	}
	
	@Override
	public boolean keyDown(int keycode) {
		EventCounter counter = new EventCounter();
    	//inform layers
  		doWithAllLayers(new LayerListener()
  		{
  			//method fired on all clickable layers
			public void fire(Layer layer) {
				layer.keyDown(keycode,counter); 
			}
  		});
		
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		EventCounter counter = new EventCounter();
    	//inform layers
  		doWithAllLayers(new LayerListener()
  		{
  			//method fired on all clickable layers
			public void fire(Layer layer) {
				layer.keyUp(keycode,counter); 
			}
  		});
		
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		EventCounter counter = new EventCounter();
    	//inform layers
  		doWithAllLayers(new LayerListener()
  		{
  			//method fired on all clickable layers
			public void fire(Layer layer) {
				layer.keyTyped(character,counter); 
			}
  		});
		
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		if (processor != null) {
			// Extra processor, set through set, gets raw coordinates before the layers and cannot
			// stop them.
			processor.touchDown(x, y, pointer, button);
		}
		EventCounter counter = new EventCounter();
    	//inform layers
  		doWithAllLayers(new LayerListener()
  		{
  			//method fired on all clickable layers
			public void fire(Layer layer) {
				layer.touchDown(x,Gdx.graphics.getHeight()-y,pointer,button,counter); 
			}
  		});
    	
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		if (processor != null) {
			processor.touchUp(x, y, pointer, button);
		}
		EventCounter counter = new EventCounter();
    	//inform layers
  		doWithAllLayers(new LayerListener()
  		{
  			//method fired on all clickable layers
			public void fire(Layer layer) {
				layer.touchUp(x,Gdx.graphics.getHeight()-y,pointer,button,counter);
			}
  		});

		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		if (processor != null) {
			processor.touchDragged(x, y, pointer);
		}
		EventCounter counter = new EventCounter();
    	//inform layers
  		doWithAllLayers(new LayerListener()
  		{
  			//method fired on all clickable layers
			public void fire(Layer layer) {
				layer.touchDragged(x,Gdx.graphics.getHeight()-y,pointer,counter);
			}
  		});

		return false;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		EventCounter counter = new EventCounter();
    	//inform layers
  		doWithAllLayers(new LayerListener()
  		{
  			//method fired on all clickable layers
			public void fire(Layer layer) {
				// Like touch events, y is flipped to bottom-left origin here.
				layer.mouseMoved(x,Gdx.graphics.getHeight()-y,counter);
			}
  		});

		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		EventCounter counter = new EventCounter();
    	//inform layers
  		doWithAllLayers(new LayerListener()
  		{
  			//method fired on all clickable layers
			public void fire(Layer layer) {
				layer.scrolled((int) amountY,counter);
			}
  		});
		
		return false;
	}

	/**
	 * A cancelled touch ends like a released one, so widgets do not stay pressed.
	 */
	@Override
	public boolean touchCancelled(int x, int y, int pointer, int button) {
		return touchUp(x, y, pointer, button);
	}

	/**
	 * Only touchDown, touchUp and touchDragged are forwarded to this processor.
	 */
	public void set(InputProcessor processor1) {

		processor = processor1;

	}

}
