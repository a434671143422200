/*
 * Mutable drawing state that animations overwrite frame by frame; the defaults centre the layer on
 * a full-screen, unscaled, opaque, unrotated view.
 */
package pl.evvinex.UIEngine.animations;

import com.badlogic.gdx.Gdx;

public class LayerEffects {

	/**
	 * The width is halved as an integer before it is widened to float, so an 801-pixel width gives
	 * 400.
	 */
	public float pos_x = Gdx.graphics.getWidth() / 2;
	public float pos_y = Gdx.graphics.getHeight() / 2;
	
	public float width = Gdx.graphics.getWidth();
	public float height = Gdx.graphics.getHeight();
	
	public float view_w = Gdx.graphics.getWidth();
	public float view_h = Gdx.graphics.getHeight();
	
	public float scale = 1.0F;
	public float fade = 1.0F;
	
	public float rotation = 0.0F;
	
}
