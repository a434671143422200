package pl.evvinex.UIEngine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
* This class represents (x,y,width,height) rectangle on screen.
* The box is given relative to screen size; x, y, width and height hold
* the biggest rectangle with the given aspect that fits centered in the box.
*/
public class UIBox {

	
	private boolean isColor;
	private Color color;
	
	public float x;
	public float y;
	public float width;
	public float height;
	
	public float xBox;
	public float yBox;
	public float widthBox;
	public float heightBox;

	// constructors
	/**
	 * Create UIBox
	 * 
	 * @param left
	 *            Left
	 * @param bottom
	 *            Bottom
	 * @param widthIn
	 *            Width
	 * @param heightIn
	 *            Height
	 * @param aspect
	 *            Aspect
	 */
	public UIBox(float left, float bottom, float widthIn, float heightIn, float aspect, Color color) {
		init(left, bottom, widthIn, heightIn, aspect);
		this.color = color;
		isColor = true;
	}

	/**
	 * Create UIBox
	 * 
	 * @param left
	 *            Left
	 * @param bottom
	 *            Bottom
	 * @param widthIn
	 *            Width
	 * @param heightIn
	 *            Height
	 * @param aspect
	 *            Aspect
	 */
	public UIBox(float left, float bottom, float widthIn, float heightIn, float aspect) {
		init(left, bottom, widthIn, heightIn, aspect);
	}
	
	/**
	 * Create UIBox and register in UIBoxes
	 * 
	 * @param left
	 *            Left relative to screen width
	 * @param bottom
	 *            Bottom relative to screen height
	 * @param widthIn
	 *            Width relative to screen width
	 * @param heightIn
	 *            Height relative to screen height
	 * @param aspect
	 *            Aspect
	 */
	public UIBox(float left, float bottom, float widthIn, float heightIn, float aspect,UIBoxes panel,Color color) {
		init(left, bottom, widthIn, heightIn, aspect);
		this.color = color;
		isColor = true;
		panel.add(this);
	}
	
	private void init(float left, float bottom, float widthIn,
			float heightIn, float aspect) 
	{
		// Inputs are fractions of screen size; 0.5 on a 1280 px wide screen gives 640.
		xBox=left*Gdx.graphics.getWidth();
		yBox=bottom*Gdx.graphics.getHeight();
		widthBox=widthIn*Gdx.graphics.getWidth();
		heightBox=heightIn*Gdx.graphics.getHeight();

		// calculate aspect
		if (aspect == 0)
		{
			x=xBox;
			y=yBox;
			width=widthBox;
			height=heightBox;
		} else if ((widthBox / heightBox) > aspect) {
			y=yBox;
			height=heightBox;
			width=aspect*height;
			x=xBox+((widthBox-width)/2);
		}
		else
		{
			// Box taller than or equal to the aspect: full width, height trimmed and centered
			// vertically.
			x=xBox;
			width=widthBox;
			height=(1/aspect)*width;
			y=yBox+((heightBox-height)/2);
		}
	}
	
	public void draw(ShapeRenderer shapeRenderer) {

		if (isColor) {
			// Color is copied so the renderer's previous color can be restored after drawing.
			Color previousColor = shapeRenderer.getColor().cpy();
			shapeRenderer.setColor(color);
			shapeRenderer.rect(x, y, width, height);
			shapeRenderer.setColor(previousColor);
		} else {
			shapeRenderer.rect(x, y, width, height);
		}
	}
	
	/**
	 * Draws the outer requested box rather than the aspect-fitted rectangle.
	 */
	public void drawBox(ShapeRenderer shapeRenderer) {

		if (isColor) {
			Color previousColor = shapeRenderer.getColor().cpy();
			shapeRenderer.setColor(color);
			shapeRenderer.rect(xBox, yBox, widthBox, heightBox);
			shapeRenderer.setColor(previousColor);
		} else {
			shapeRenderer.rect(xBox, yBox, widthBox, heightBox);
		}
	}
	
	public void debugText() {
		System.out.println("DEBUG TEXT OF UIBOX "+x+" "+y+" "+width+" "+height);
	}
}
