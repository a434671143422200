package pl.evvinex.UIEngine;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.ArrayList;

/**
 * This class represents (x,y,width,height) array of rectangle
 * use for debugging widget UIBox positions
 */
public class UIBoxes {

	/**
	 * Draw order follows insertion order.
	 */
	ArrayList<UIBox> boxes;

	/** Prepare boxes array */
	public UIBoxes() {
		boxes = new ArrayList<UIBox>();
	}

	/** Add box to boxes array */
	public void add(UIBox box) {
		boxes.add(box);
	}
	
	/**
	 * Draws the aspect-fitted rectangles of all registered boxes.
	 */
	public void debug(ShapeRenderer shapeRenderer) {
		for(int i=0;i<boxes.size();i++)
		{
			boxes.get(i).draw(shapeRenderer);
		}
	}

	/**
	 * Draws the outer requested boxes of all registered boxes.
	 */
	public void debugBox(ShapeRenderer shapeRenderer) {
		for (int i = 0; i < boxes.size(); i++) {
			boxes.get(i).drawBox(shapeRenderer);
		}
	}
}
