/*
 * Tracks a requested and an actual view rectangle for an OrthographicCamera and keeps a stack of
 * camera snapshots. The constructor and reset put the camera at the screen centre with zoom 1 and
 * a screen-sized viewport. load and loadW push the camera's current state onto the stack and
 * derive the actual view from a given CameraState. viewChanged compares the two rectangles.
 */
package pl.evvinex.UIEngine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

public class CameraEffects {
	public float viewX;
	public float viewY;
	public float viewWidth = Gdx.graphics.getWidth();
	public float viewHeight = Gdx.graphics.getHeight();
	
	public float actualViewX;
	public float actualViewY;
	public float actualViewWidth = Gdx.graphics.getWidth();
	public float actualViewHeight = Gdx.graphics.getHeight();
	
	private Renderer renderer;
	public OrthographicCamera cam;

	ArrayList<CameraState> states;

	private CameraState orginalState;
	
	public CameraEffects(OrthographicCamera cam, Renderer renderer) {
		this.renderer = renderer;
		this.cam = cam;
		
		states = new ArrayList<CameraState>();
		
		// Integer halving: a 1920x1080 screen gives position (960, 540), and a 1921-wide one also
		// gives 960. This places world origin at the bottom-left corner of the screen.
		cam.position.x = Gdx.graphics.getWidth() / 2;
		cam.position.y = Gdx.graphics.getHeight() / 2;
		
		cam.zoom = 1;
		
		cam.viewportWidth = Gdx.graphics.getWidth();
		cam.viewportHeight = Gdx.graphics.getHeight();
		
		cam.update();
		
		orginalState = saveState();
	}
	
	public CameraState saveState() {
		return new CameraState(cam);
	}
	
	public void reset(){

		this.viewX = 0;
		this.viewY = 0;
		this.viewWidth = Gdx.graphics.getWidth();
		this.viewHeight = Gdx.graphics.getHeight();
		
		actualViewX = 0;
		actualViewY = 0;
		actualViewWidth = Gdx.graphics.getWidth();
		actualViewHeight = Gdx.graphics.getHeight();
		
		cam.position.x = Gdx.graphics.getWidth() / 2;
		cam.position.y = Gdx.graphics.getHeight() / 2;
		
		cam.zoom = 1;
		
		cam.viewportWidth = Gdx.graphics.getWidth();
		cam.viewportHeight = Gdx.graphics.getHeight();
		
		states.clear();
	}
	
	public void load(CameraState state) {
		renderer.setCamera(cam);
		
		states.add(saveState());
		
		// The camera itself is not moved and the state's scale is not used. posX 960 on a
		// 1920-wide screen gives actualViewX 0.
		actualViewX = state.posX - Gdx.graphics.getWidth() / 2;
		actualViewY = state.posY - Gdx.graphics.getHeight() / 2;
		
		actualViewWidth = state.vx;
		actualViewHeight = state.vy;
	}
	
	public void loadW(CameraState state) {
		Vector3 v = new Vector3();
		v.x = state.posX * cam.zoom;
		v.y = state.posY * cam.zoom;
		cam.project(v);
		
		renderer.setCamera(cam);
		
		states.add(saveState());
		
		// Same offset as load but negated: posX 1000 on a 1920-wide screen gives actualViewX -40.
		actualViewX = -(state.posX - Gdx.graphics.getWidth() / 2);
		actualViewY = -(state.posY - Gdx.graphics.getHeight() / 2);
		
		actualViewWidth = state.vx;
		actualViewHeight = state.vy;

	}
	/**
	 * Resets to previous state
	 */
	public void prevState() {
		// Needs at least one saved state, otherwise remove throws
		// IndexOutOfBoundsException.
		loadW(states.remove(states.size() - 1));
		states.remove(states.size() - 1);
	}
	/**
	 * Checks if current view has been changed
	 */
	public boolean viewChanged() {
		// Exact float comparison, so any difference at all counts as a change.
		return !(viewX == actualViewX && viewY == actualViewY && viewWidth == actualViewWidth &&
				viewHeight == actualViewHeight);
	}
}
