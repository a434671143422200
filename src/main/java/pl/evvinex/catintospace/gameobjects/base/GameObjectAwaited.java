/*
 * Holds a pending build made of an x, a y and a GameObjectBuildInterface. It draws a short
 * horizontal marker line at its y and forwards to prep.build when asked.
 */
package pl.evvinex.catintospace.gameobjects.base;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class GameObjectAwaited {
	public GameObjectBuildInterface prep;
	private float x;
	private float y;

	/**
	 * Narrows a double y to float; otherwise it matches the float constructor.
	 */
	public GameObjectAwaited(double y, float x, GameObjectBuildInterface prep){
		this.prep = prep;
		this.x = x;
		this.y = (float)y;
	}    public GameObjectAwaited(float y, float x, GameObjectBuildInterface prep){
		this.prep = prep;
		this.x = x;
		this.y = y;
	}

	public float getY() {
		return y;
	}

	public  void draw(ShapeRenderer renderer){
		renderer.line(0,y,30,y);
	}
	/**
	 * Builds at the stored x and at the y passed in, which can differ from getY().
	 */
	public void build(float y){
		prep.build(x,y);
	}
}
