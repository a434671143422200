package pl.evvinex.UIEngine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;

import pl.evvinex.UIEngine.primitives.JDFont;
import pl.evvinex.UIEngineElements.BackListener;
import pl.evvinex.UIEngineElements.Scaling;
import pl.evvinex.UIEngine.primitives.JDSprite;

/**
 * Holds the one SpriteBatch and the one ShapeRenderer everything draws with; at most one of them
 * is drawing at a time. The begin methods switch between them lazily and may be called again
 * while the same one is drawing.
 * 
 * render and renderRect take widget pixels and map them from the camera effects' view to its
 * actual view with Scaling.scaleSprite's formula, so layer animations move and scale what is drawn.
 */
public class Renderer {

	/**
	 * Callers may swap in their own batch while nothing is drawing; begin and end act on the
	 * batch held here at the time.
	 */
	public SpriteBatch batch;
	/**
	 * Like the batch, this is reached only through the field, so begin, end and dispose act on
	 * whichever ShapeRenderer it holds at the time.
	 */
	public ShapeRenderer renderer;

	/**
	 * Layer opacity from 0 to 1, multiplied into everything drawn through render and renderRect.
	 */
	public float fade = 1;

	/**
	 * Screen projection, 0 to width and 0 to height in pixels, restored by removeCamera.
	 */
	private Matrix4 screenProjection;

	/**
	 * Needs a GL context, so it is created in create() or later.
	 */
	public Renderer() {
		batch = new SpriteBatch();
		renderer = new ShapeRenderer();
		// The size is read once, at construction, so a later window resize does not change the
		// projection removeCamera restores.
		screenProjection = new Matrix4().setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		batch.setProjectionMatrix(screenProjection);
		renderer.setProjectionMatrix(screenProjection);
	}

	/**
	 * Ends the shapes if they are drawing and begins the batch if it is not drawing.
	 */
	public void beginSpriteBatch() {
		// Ending the shapes first keeps at most one of the two drawing, so their output is not
		// interleaved out of order.
		endShapeRenderer();
		// SpriteBatch.begin throws when the batch is already drawing, so it is begun only when
		// idle.
		if (!batch.isDrawing()) {
			batch.begin();
		}
	}

	/**
	 * Ends the batch if it is drawing and begins the shapes with the type, switching the type if
	 * they are already drawing with another one. Blending is on, so alpha in colours is used.
	 */
	public void beginShapeRenderer(ShapeRenderer.ShapeType type) {
		endSpriteBatch();
		// SpriteBatch.end turns blending off, so it is turned on again for every shape run.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		if (renderer.isDrawing() && renderer.getCurrentType() != type) {
			// set(type) would need autoShapeType, so the shapes are ended and begun again.
			renderer.end();
		}
		// The batch is either idle here or was just ended above.
		if (!renderer.isDrawing()) {
			renderer.begin(type);
		}
	}

	public void endSpriteBatch() {
		if (batch.isDrawing()) {
			batch.end();
		}
	}

	public void endShapeRenderer() {
		if (renderer.isDrawing()) {
			renderer.end();
		}
	}

	/**
	 * Ends whichever of the batch and the shapes is drawing.
	 */
	public void end() {
		endSpriteBatch();
		endShapeRenderer();
	}

	/**
	 * Sets the shape colour and returns the ShapeRenderer; it does not begin it, and the fade is
	 * not applied.
	 */
	public ShapeRenderer getRenderer(Color color) {
		renderer.setColor(color);
		return renderer;
	}

	/**
	 * Draws the sprite with alpha sprite fade times layer fade, mapped through the camera effects;
	 * the sprite's bounds are restored afterwards. A fade of 0 draws nothing.
	 */
	public void render(JDSprite jdSprite, CameraEffects cameraEffects) {
		beginSpriteBatch();
		// For example, a sprite fade of 0.5 under a layer fade of 0.4 draws at alpha 0.2.
		float alpha = jdSprite.fade * fade;
		// Returning before scaleSprite leaves the sprite's bounds untouched, so there is nothing
		// to restore.
		if (alpha <= 0) {
			return;
		}
		// Scaling maps the sprite into the actual view and gives back a listener that restores it.
		BackListener restore = Scaling.scaleSprite(jdSprite.sprite, cameraEffects);
		jdSprite.sprite.draw(batch, alpha);
		restore.fire();
	}

	/**
	 * Draws the text as the JDFont's drawingType says, mapped through the camera effects: the
	 * position and width are mapped and the font scale follows the view scale. The colour alpha is
	 * multiplied by the layer fade. Font scale and colour are restored afterwards.
	 */
	public void render(JDFont jdFont, CameraEffects cameraEffects) {
		beginSpriteBatch();
		BitmapFont font = jdFont.font;
		// The font is shared, so its scale and alpha are saved here and put back after drawing.
		float scaleX = font.getData().scaleX;
		float scaleY = font.getData().scaleY;
		float alpha = font.getColor().a;
		float x = jdFont.x;
		float y = jdFont.y;
		float width = jdFont.width;
		if (cameraEffects.viewChanged()) {
			// For example, scale 1 with a view 200 wide shown in an actual view 400 wide gives 2.
			float newScaleX = scaleX * cameraEffects.actualViewWidth / cameraEffects.viewWidth;
			float newScaleY = scaleY * cameraEffects.actualViewHeight / cameraEffects.viewHeight;
			// BitmapFontData refuses a zero scale; such text would have no size anyway.
			if (newScaleX == 0 || newScaleY == 0 || Float.isNaN(newScaleX) || Float.isNaN(newScaleY)) {
				// Nothing on the font has been changed yet, so this return needs no restore.
				return;
			}
			font.getData().setScale(newScaleX, newScaleY);
			x = mapX(x, cameraEffects);
			y = mapY(y, cameraEffects);
			width = mapWidth(width, cameraEffects);
		}
		// This writes into the font's own colour object, so it must be reset below before anything
		// else draws with the font.
		font.getColor().a = alpha * fade;
		// Only drawingType 1 uses width, alignType and wrap; any other value draws unwrapped at
		// (x, y).
		if (jdFont.drawingType == 1) {
			font.draw(batch, jdFont.text, x, y, width, jdFont.alignType, jdFont.wrap);
		} else {
			font.draw(batch, jdFont.text, x, y);
		}
		font.getColor().a = alpha;
		font.getData().setScale(scaleX, scaleY);
	}

	/**
	 * Draws a filled rectangle mapped through the camera effects, with the colour's alpha
	 * multiplied by the layer fade. Callers begin the shapes with ShapeType.Filled first; if nothing
	 * is drawing they are begun filled here.
	 */
	public void renderRect(float x, float y, float width, float height, Color color, CameraEffects cameraEffects) {
		// If the shapes are already drawing, their type is kept as it is and is not switched to
		// Filled.
		if (!renderer.isDrawing()) {
			beginShapeRenderer(ShapeRenderer.ShapeType.Filled);
		}
		// The copy is needed because getColor returns the renderer's own Color, which setColor
		// below overwrites.
		Color previous = renderer.getColor().cpy();
		// For example, colour alpha 0.8 under a fade of 0.5 is drawn at 0.4.
		renderer.setColor(color.r, color.g, color.b, color.a * fade);
		renderer.rect(mapX(x, cameraEffects), mapY(y, cameraEffects), mapWidth(width, cameraEffects),
				mapHeight(height, cameraEffects));
		renderer.setColor(previous);
	}

	/**
	 * Draws with the camera's projection from now on, in the batch and the shapes.
	 */
	public void setCamera(OrthographicCamera camera) {
		setProjection(camera.combined);
	}

	/**
	 * Goes back to the screen projection in pixels.
	 */
	public void removeCamera() {
		setProjection(screenProjection);
	}

	private void setProjection(Matrix4 projection) {
		// A drawing batch flushes itself when the matrix changes.
		batch.setProjectionMatrix(projection);
		renderer.setProjectionMatrix(projection);
		// A drawing ShapeRenderer takes a new matrix only when it begins again, which flush does.
		if (renderer.isDrawing()) {
			renderer.flush();
		}
	}

	public void setFade(float fade) {
		// The value is not clamped, so anything outside 0 to 1 reaches the alpha as it is.
		this.fade = fade;
	}

	/**
	 * Frees the batch and the shapes.
	 */
	public void dispose() {
		// Ending first means neither the batch nor the shapes is disposed while still drawing.
		end();
		batch.dispose();
		renderer.dispose();
	}

	// Mapping from the view to the actual view; e.g. x 150 in a view from 100 of width 200, shown
	// in an actual view from 0 of width 400, gives 100.

	static float mapX(float x, CameraEffects cameraEffects) {
		// Without a view change, widget pixels are used as they are.
		if (!cameraEffects.viewChanged()) {
			return x;
		}
		return cameraEffects.actualViewX
				+ cameraEffects.actualViewWidth * ((x - cameraEffects.viewX) / cameraEffects.viewWidth);
	}

	static float mapY(float y, CameraEffects cameraEffects) {
		if (!cameraEffects.viewChanged()) {
			return y;
		}
		return cameraEffects.actualViewY
				+ cameraEffects.actualViewHeight * ((y - cameraEffects.viewY) / cameraEffects.viewHeight);
	}

	static float mapWidth(float width, CameraEffects cameraEffects) {
		if (!cameraEffects.viewChanged()) {
			return width;
		}
		// For example, width 50 in a view 200 wide, shown 400 wide, gives 100.
		return cameraEffects.actualViewWidth * (width / cameraEffects.viewWidth);
	}

	static float mapHeight(float height, CameraEffects cameraEffects) {
		if (!cameraEffects.viewChanged()) {
			return height;
		}
		// For example, height 30 in a view 100 high, shown 50 high, gives 15.
		return cameraEffects.actualViewHeight * (height / cameraEffects.viewHeight);
	}
}
