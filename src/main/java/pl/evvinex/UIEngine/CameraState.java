/*
 * Holds a camera's position, its zoom as scale, and its viewport size as vx and vy, either copied
 * from an OrthographicCamera or given directly. Later camera changes do not alter it.
 */
package pl.evvinex.UIEngine;

import com.badlogic.gdx.graphics.OrthographicCamera;

public class CameraState {
	public float posX;
	public float posY;
	public float scale;
	public float vx;
	public float vy;

	/**
	 * Keeps position, zoom and viewport size of the given camera
	 */
	public CameraState(OrthographicCamera cam) {
		posX = cam.position.x;
		posY = cam.position.y;
		scale = cam.zoom;
		
		vx = cam.viewportWidth;
		vy = cam.viewportHeight;
	}
	
	public CameraState(float posX, float posY, float scale, float vx, float vy) {
		this.posX = posX;
		this.posY = posY;
		this.scale = scale;
		this.vx = vx;
		this.vy = vy;
	}

}
