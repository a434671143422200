/*
 * Holds the stack of layers, the camera and the loading-screen icon, and draws the layers each
 * frame. The last layer in the list is the topmost: draw renders only the top two, and the UITouch
 * made by setInputProcessor walks the layers from the end. Camera effects are reset after each
 * frame, so they last one frame only.
 */
package pl.evvinex.UIEngine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;

import java.util.ArrayList;

import pl.evvinex.UIEngine.primitives.JDSprite;

public class UI{
	public UITouch touchProcessor;
	public Renderer renderer;
	/**
	 * Ordered bottom to top; addAndShowLayer appends, so the newest layer is the topmost.
	 */
	ArrayList<Layer> layers;
	Scissors scissors;
	public OrthographicCamera camera;
	public CameraEffects cameraEffects;
	
	//loading screen icon
	private Texture loading1, loading2;
	
	//sprite for icon
	private JDSprite loadingJDSprite;

	public UI(Renderer rend) {

		//initialize variables
		renderer = rend;
		layers = new ArrayList<Layer>();
		scissors = new Scissors();
		camera = new OrthographicCamera();

		// camera
		float w = Gdx.graphics.getWidth();
		float h = Gdx.graphics.getHeight();
		camera = new OrthographicCamera(w,(h/w)*w);
		// Centering the camera on half its viewport puts world (0,0) at the screen's bottom-left
		// corner.
		camera.position.set(camera.viewportWidth / 2f, camera.viewportHeight / 2f, 0);
		cameraEffects = new CameraEffects(camera, renderer);
		
		//prepare loading icons
		loading1 = new Texture("game/shared/loading_icon/loading1.png");
		loading2 = new Texture("game/shared/loading_icon/loading2.png");
		
		//prepare loading screen icon
			
		//prepare sprite
		float loadingWidth = Gdx.graphics.getWidth()*0.15f;
		// The icon is 15% of screen width with the texture's aspect kept: on a 1000-pixel-wide
		// screen a 200x100 texture gives 150x75, and centering then sets x to 500 - 75 = 425.
		float loadingHeight = (float) loading1.getHeight()/loading1.getWidth()*loadingWidth;
			
		//create sprite
		loadingJDSprite = new JDSprite(loading1);
		float loadingX = Gdx.graphics.getWidth()*0.5f;
		float loadingY = Gdx.graphics.getHeight()*0.5f;
		loadingX = loadingX-0.5f*loadingWidth;
		loadingY = loadingY-0.5f*loadingHeight;
		loadingJDSprite.sprite.setBounds(loadingX,loadingY,loadingWidth,loadingHeight);
		loadingJDSprite.sprite.setOriginCenter();
	}
	
	public void draw(Renderer renderer)
	{
	  	// With five layers only indexes 3 and 4 draw; with one or two layers every layer draws.
	  	for(int i = 0;i < layers.size();i++)
    	{    
    		//draw only the two topmost layers; repeat the index when draw returns false
    		if(i>=(layers.size()-2) && !layers.get(i).draw(renderer,scissors,cameraEffects,true))
    		{
    			// This cancels the loop's increment, so the same layer draws again until its draw
    			// returns true.
    			i--;
    		}
    	}
	  	
    	//reset camera effects for next drawing frames
  		cameraEffects.reset();		
	}
	
	public void addAndShowLayer(Layer layer)
	{
		layers.add(layer);
		layer.show();
	}
	
	public void draw() {
		renderer.beginSpriteBatch();
		draw(renderer);
		renderer.beginSpriteBatch();
	  	renderer.end();
	}
	
	public void setInputProcessor()
	{
		// The UITouch constructor installs itself as libGDX's input processor, so layers get no
		// input before this call.
		touchProcessor = new UITouch(this);
	}
	
	/**
	 * Get loading screen's sprite
	 */
	public JDSprite getLoadingScreenJDSprite()
	{
		return loadingJDSprite;
	}
	
	/**
	 * Get loading screen's frames
	 */
	public Texture getLoadingScreenFrame(int num)
	{
		// 0 and 1 pick the two frames; any other number gives null.
		if(num == 0)
		{
			return loading1;
		}
		if(num == 1)
		{
			return loading2;
		}
		
		return null;
	}
}
