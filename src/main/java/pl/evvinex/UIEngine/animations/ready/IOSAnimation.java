/*
 * Zooms a layer between two rectangles over 0.75 seconds, blending its position, view size and
 * zoom from a first rectangle to a final one, and can also fade it. Each constructor fixes the
 * rectangles as corner pairs (x1,y1)-(x2,y2) and (x3,y3)-(x4,y4), then precomputes fitted viewport
 * sizes, zoom factors and their reciprocals from the current screen size. animateLayer only blends
 * these values with the interpolated progress. The icon constructors run from the icon's bounds
 * out to the full screen while fading in, and the reversing constructor swaps a base animation's
 * rectangles and fades out.
 */
package pl.evvinex.UIEngine.animations.ready;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;

import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.animations.Animation;
import pl.evvinex.UIEngine.animations.Interpolator;
import pl.evvinex.UIEngine.animations.LayerEffects;
import pl.evvinex.UIEngineElements.Button;

public class IOSAnimation implements Animation {

	private Interpolator interpolator;
	
	/**
	 * First rectangle: (x1,y1) is the corner where the layer's position starts and (x2,y2) is the
	 * opposite corner, so its size is x2 - x1 by y2 - y1.
	 */
	float x1;
	float y1;
	float x2;
	float y2;
	
	/**
	 * Final rectangle in the same layout; the default and icon constructors make it the whole
	 * screen, from (0,0) to (width,height).
	 */
	public float x3;
	float y3;
	public float x4;
	float y4;
	
	/**
	 * Screen centre minus each rectangle's first corner, with the centre found by integer halving.
	 */
	private float center_first_x;
	private float center_first_y;
	private float center_final_x;
	private float center_final_y;
	
	/**
	 * Viewport size fitted to each rectangle's aspect ratio; the viewport fields ending in 2 hold
	 * their reciprocals.
	 */
	private float firstViewportW;
	private float firstViewportH;
	private float finalViewportW;
	private float finalViewportH;
	
	
	/**
	 * Zoom that stretches each rectangle across the screen along its fitted axis, for example 800
	 * / 100 = 8 for a 100-wide rectangle on an 800-wide screen.
	 */
	float scale_first;
	float scale_final;
	
	/**
	 * Reciprocals of the zooms; animateLayer blends these rather than the zooms themselves.
	 */
	float scale_first2;
	float scale_final2;
	
	/**
	 * A value of 0 keeps full opacity, 1 fades in with progress and -1 fades out.
	 */
	private int fading = 0;
	
	public static final int REVERSE = 1;
	
	private float finalViewportW2;
	private float finalViewportH2;
	private float firstViewportW2;
	private float firstViewportH2;
	
	/**
	 * Icon bounds set by the sprite and button constructors; the other constructors leave it null.
	 */
	public Space s;
	
	/**
	 * Starts from a rectangle over the first 1% of the screen in each axis and ends at the full
	 * screen, without fading. On an 800x480 screen the first rectangle is 8 by 4.8, which gives
	 * scale_first of about 100 and scale_final of 1.
	 */
	public IOSAnimation() {
		this.interpolator = new BasicInterpolator();
		
		x1 = Gdx.graphics.getWidth() * 0;
		y1 = Gdx.graphics.getHeight() * 0;
		x2 = Gdx.graphics.getWidth() * 0.01F;
		y2 = Gdx.graphics.getHeight() * 0.01F;
		
		x3 = Gdx.graphics.getWidth() * 0;
		y3 = Gdx.graphics.getHeight() * 0;
		x4 = Gdx.graphics.getWidth() * 1;
		y4 = Gdx.graphics.getHeight() * 1;
		
		center_first_x = (Gdx.graphics.getWidth() / 2) - x1;
		center_first_y = (Gdx.graphics.getHeight() / 2) - y1;
		center_final_x = (Gdx.graphics.getWidth() / 2) - x3;
		center_final_y = (Gdx.graphics.getHeight() / 2) - y3;
		
		float screenWidth = Gdx.graphics.getWidth();
		float screenHeight = Gdx.graphics.getHeight();
		float screenRatio = (float)screenWidth / (float)screenHeight;
		
		float scale1W = x2 - x1;
		float scale1H = y2 - y1;
		float scale1Ratio = scale1W / scale1H;
		
		float scale2W = x4 - x3;
		float scale2H = y4 - y3;
		float scale2Ratio = scale2W / scale2H;
		
		float viewW = Gdx.graphics.getWidth();
		float viewH = Gdx.graphics.getHeight();
		
		firstViewportW = 0.0F;
		firstViewportH = 0.0F;
		
		finalViewportW = 0.0F;
		finalViewportH = 0.0F;
		
		
		// The first rectangle keeps the full view width when its ratio is below the screen's,
		// whereas the final rectangle's test below takes the width branch when its ratio is above
		// the screen's.
		if (scale1Ratio < screenRatio) {
			//Save W as view W
			firstViewportW = viewW;
			firstViewportH = (scale1Ratio / screenRatio) * viewH;
			
			scale_first = screenWidth / scale1W;
			
		} else {
			//Save H as view H
			firstViewportH = viewH;
			firstViewportW = (scale1Ratio / screenRatio) * viewW;
			
			scale_first = screenHeight / scale1H;
		}
		
		if (scale2Ratio > screenRatio) {
			//Save W as view W
			finalViewportW = viewW;
			finalViewportH = (scale2Ratio / screenRatio) * viewH;
			
			scale_final = screenWidth / scale2W;
		} else {
			//Save H as view H
			finalViewportH = viewH;
			finalViewportW = (scale2Ratio / screenRatio) * viewW;
			
			scale_final = screenHeight / scale2H;
		}
		
		//Inverse of scale_first and scale_final
		scale_first2 = 1 / scale_first;
		scale_final2 = 1 / scale_final;
		

		
	}

	/**
	 * Zooms from the sprite's bounds, as returned by Space, out to the full screen while fading
	 * in. The first rectangle is always fitted by width; if Space reports a zero width,
	 * scale_first becomes infinite and its reciprocal 0, and float division throws no exception.
	 */
	public IOSAnimation(Sprite icon) {
		fading = 1;
		
		s = new Space(icon.getX(), icon.getY(), icon.getWidth(), icon.getHeight(), (float)Gdx.graphics.getWidth() / (float)Gdx.graphics.getHeight(), 1);
		this.interpolator = new BasicInterpolator();
		
		x1 = s.getX();
		y1 = s.getY();
		x2 = x1 + s.getWidth();
		y2 = y1 + s.getHeight();
		
		x3 = Gdx.graphics.getWidth() * 0;
		y3 = Gdx.graphics.getHeight() * 0;
		x4 = Gdx.graphics.getWidth() * 1;
		y4 = Gdx.graphics.getHeight() * 1;
		
		center_first_x = (Gdx.graphics.getWidth() / 2) - x1;
		center_first_y = (Gdx.graphics.getHeight() / 2) - y1;
		center_final_x = (Gdx.graphics.getWidth() / 2) - x3;
		center_final_y = (Gdx.graphics.getHeight() / 2) - y3;
		
		float screenWidth = Gdx.graphics.getWidth();
		float screenHeight = Gdx.graphics.getHeight();
		float screenRatio = (float)screenWidth / (float)screenHeight;
		
		float scale1W = x2 - x1;
		float scale1H = y2 - y1;
		float scale1Ratio = scale1W / scale1H;
		
		float scale2W = x4 - x3;
		float scale2H = y4 - y3;
		float scale2Ratio = scale2W / scale2H;
		
		float viewW = Gdx.graphics.getWidth();
		float viewH = Gdx.graphics.getHeight();
		
		firstViewportW = 0.0F;
		firstViewportH = 0.0F;
		
		finalViewportW = 0.0F;
		finalViewportH = 0.0F;
		
		
		//Save W as view W
		firstViewportW = viewW;
		firstViewportH = (scale1Ratio / screenRatio) * viewH;
		
		scale_first = screenWidth / scale1W;
			
			
		if (scale2Ratio > screenRatio) {
			//Save W as view W
			finalViewportW = viewW;
			finalViewportH = (scale2Ratio / screenRatio) * viewH;
			
			scale_final = screenWidth / scale2W;
		} else {
			//Save H as view H
			finalViewportH = viewH;
			finalViewportW = (scale2Ratio / screenRatio) * viewW;
			
			scale_final = screenHeight / scale2H;
		}
		
		// Reciprocal viewport sizes, which animateLayer blends the same way as the zoom
		// reciprocals.
		finalViewportW2 = 1 / finalViewportW;
		finalViewportH2 = 1 / finalViewportH;
		firstViewportW2 = 1 / firstViewportW;
		firstViewportH2 = 1 / firstViewportH;
		
		//Inverse of scale_first and scale_final
		scale_first2 = 1 / scale_first;
		scale_final2 = 1 / scale_final;
		
	}
	
	/**
	 * Works the same as the sprite constructor, but reads the button's x, y, width and height
	 * fields.
	 */
	public IOSAnimation(Button icon) {
		fading = 1;
		
		s = new Space(icon.x, icon.y, icon.width, icon.height, (float)Gdx.graphics.getWidth() / (float)Gdx.graphics.getHeight(), 1);
		this.interpolator = new BasicInterpolator();
		
		x1 = s.getX();
		y1 = s.getY();
		x2 = x1 + s.getWidth();
		y2 = y1 + s.getHeight();
		
		x3 = Gdx.graphics.getWidth() * 0;
		y3 = Gdx.graphics.getHeight() * 0;
		x4 = Gdx.graphics.getWidth() * 1;
		y4 = Gdx.graphics.getHeight() * 1;
		
		center_first_x = (Gdx.graphics.getWidth() / 2) - x1;
		center_first_y = (Gdx.graphics.getHeight() / 2) - y1;
		center_final_x = (Gdx.graphics.getWidth() / 2) - x3;
		center_final_y = (Gdx.graphics.getHeight() / 2) - y3;
		
		float screenWidth = Gdx.graphics.getWidth();
		float screenHeight = Gdx.graphics.getHeight();
		float screenRatio = (float)screenWidth / (float)screenHeight;
		
		float scale1W = x2 - x1;
		float scale1H = y2 - y1;
		float scale1Ratio = scale1W / scale1H;
		
		float scale2W = x4 - x3;
		float scale2H = y4 - y3;
		float scale2Ratio = scale2W / scale2H;
		
		float viewW = Gdx.graphics.getWidth();
		float viewH = Gdx.graphics.getHeight();
		
		firstViewportW = 0.0F;
		firstViewportH = 0.0F;
		
		finalViewportW = 0.0F;
		finalViewportH = 0.0F;
		
		
		//Save W as view W
		firstViewportW = viewW;
		firstViewportH = (scale1Ratio / screenRatio) * viewH;
		
		scale_first = screenWidth / scale1W;
			
			
		if (scale2Ratio > screenRatio) {
			//Save W as view W
			finalViewportW = viewW;
			finalViewportH = (scale2Ratio / screenRatio) * viewH;
			
			scale_final = screenWidth / scale2W;
		} else {
			//Save H as view H
			finalViewportH = viewH;
			finalViewportW = (scale2Ratio / screenRatio) * viewW;
			
			scale_final = screenHeight / scale2H;
		}
		
		finalViewportW2 = 1 / finalViewportW;
		finalViewportH2 = 1 / finalViewportH;
		firstViewportW2 = 1 / firstViewportW;
		firstViewportH2 = 1 / firstViewportH;
		
		//Inverse of scale_first and scale_final
		scale_first2 = 1 / scale_first;
		scale_final2 = 1 / scale_final;
		
	}
	
	/**
	 * Takes both rectangles as corners, never fades and fits both by width. A 100x100 first
	 * rectangle on an 800x480 screen (ratio about 1.667) gives firstViewportH = 1 / 1.667 * 480 =
	 * 288 and scale_first = 8. Equal corner coordinates give zero sizes, which lead to infinite or
	 * NaN values rather than an error.
	 */
	public IOSAnimation(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4 ) {
		this.interpolator = new BasicInterpolator();
		
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		
		this.x3 = x3;
		this.y3 = y3;
		this.x4 = x4;
		this.y4 = y4;
		
		fading = 0;
		
		//Offsets of the first and final corner points from the display center
		center_first_x = (Gdx.graphics.getWidth() / 2) - x1;
		center_first_y = (Gdx.graphics.getHeight() / 2) - y1;
		center_final_x = (Gdx.graphics.getWidth() / 2) - x3;
		center_final_y = (Gdx.graphics.getHeight() / 2) - y3;
		
		float screenWidth = Gdx.graphics.getWidth();
		float screenHeight = Gdx.graphics.getHeight();
		float screenRatio = (float)screenWidth / (float)screenHeight;
		
		float scale1W = x2 - x1;
		float scale1H = y2 - y1;
		
		float scale2W = x4 - x3;
		float scale2H = y4 - y3;
		
		float viewW = Gdx.graphics.getWidth();
		float viewH = Gdx.graphics.getHeight();
		
		//Set them to 0 for beggining
		firstViewportW = 0.0F;
		firstViewportH = 0.0F;
		
		finalViewportW = 0.0F;
		finalViewportH = 0.0F;
		
		//Calculate view W, H and scale
		firstViewportW = viewW;
		firstViewportH = (scale1W / scale1H / screenRatio) * viewH;
		
		scale_first = screenWidth / scale1W;
		
		finalViewportW = viewW;
		finalViewportH = (scale2W / scale2H / screenRatio) * viewH;
		
		scale_final = screenWidth / scale2W;
		
		finalViewportW2 = 1 / finalViewportW;
		finalViewportH2 = 1 / finalViewportH;
		firstViewportW2 = 1 / firstViewportW;
		firstViewportH2 = 1 / firstViewportH;
		
		//Inverse of scale_first and scale_final
		scale_first2 = 1 / scale_first;
		scale_final2 = 1 / scale_final;
		
	}
	
	/**
	 * Plays base backwards: its final rectangle becomes the first one and its first becomes the
	 * final one, and the layer fades out. Only base's corners are copied, and the int is not read.
	 * fading is set after this(...) because the delegated constructor resets it to 0.
	 */
	public IOSAnimation(IOSAnimation base, int reverse) {
		this(base.x3, base.y3, base.x4, base.y4, base.x1, base.y1, base.x2, base.y2);
		
		fading = -1;
	}
	
	/**
	 * Progress is time / 0.75 fed through the interpolator, and the method returns true once time
	 * reaches 0.75. The layer ends up with scale from the reciprocal blend, fade from the fading
	 * mode, and position and view size from the corner blend, which is written last.
	 */
	@Override
	public boolean animateLayer(LayerEffects layer, float time) {

		float interpolatedValue = interpolator.getValue(time / getFullTime());
		
		layer.view_w = interpolate(firstViewportW, finalViewportW, interpolatedValue);
		layer.view_h = interpolate(firstViewportH, finalViewportH, interpolatedValue);
		
		float scale2 = interpolate(scale_first, scale_final, interpolatedValue);
		
		// Blending in reciprocal space keeps 1/scale linear: with scale_first 100 and scale_final
		// 1, halfway gives 1 / ((0.01 + 1) / 2), about 1.98, not the 50.5 of a direct blend.
		layer.scale = 1 / interpolate(scale_first2, scale_final2, interpolatedValue);
		
		float view_w_2 = interpolate(firstViewportW2, finalViewportW2, interpolatedValue);
		float view_h_2 = interpolate(firstViewportH2, finalViewportH2, interpolatedValue);
		
		layer.view_w = 1 / view_w_2;
		layer.view_h = 1 / view_h_2;
		
		
		layer.view_w = Gdx.graphics.getWidth();
		layer.view_h = Gdx.graphics.getHeight();
		
		float sci1 = scale_first2;
		float sci2 = scale_final2;
		
		float sca = scale_first2;
		float sca2 = scale_first;
		float sca3 = scale_final;
		float sca4 = scale_first;
		
		layer.pos_x = interpolate(center_first_x, center_final_x, interpolatedValue) * (layer.scale) * (layer.view_w / Gdx.graphics.getWidth());
		
		layer.pos_y = interpolate(center_first_y, center_final_y, interpolatedValue) * (layer.scale) * (layer.view_h / Gdx.graphics.getHeight());
		
		layer.fade = 1;
		
		// With fading 1, fade equals progress, for example 0.25 a quarter of the way through; with
		// -1 it is 1 minus progress.
		if (fading == 1) {
			layer.fade = interpolate(0, 1, interpolatedValue);
		}
		
		if (fading == -1) {
			layer.fade = interpolate(1, 0, interpolatedValue);
		}
		
		// The screen size is halved as an integer before it is widened to float, so an 801-pixel
		// width gives 400.
		float wid = Gdx.graphics.getWidth() / 2;
		float hei = Gdx.graphics.getHeight() / 2;
		
		float aa1 = x1 + wid;
		float aa2 = y1 + hei;
		
		float bb1 = x2 + wid;
		float bb2 = y2 + hei;
				
		float cc1 = x3 + wid;
		float cc2 = y3 + hei;
		
		float dd1 = x4 + wid;
		float dd2 = y4 + hei;
		
		// Position blends the first corners shifted by half the screen, and view size blends the
		// rectangle widths and heights. For the default constructor on an 800x480 screen, the
		// position stays at (400, 240) while the view grows from 8 by 4.8 to 800 by 480.
		layer.pos_x = interpolate(aa1, cc1, interpolatedValue);
		layer.pos_y = interpolate(aa2, cc2, interpolatedValue);
		
		layer.view_w = interpolate(bb1 - aa1, dd1 - cc1, interpolatedValue);
		layer.view_h = interpolate(bb2 - aa2, dd2 - cc2, interpolatedValue);
		
		if (time >= getFullTime()) {
			return true;
		}
		
		return false;
	}

	@Override
	public Interpolator getInterpolation() {
		return interpolator;
	}

	@Override
	public float getFullTime() {
		return 0.75F;
	}
	
	/**
	 * Linear blend: a value of 0 gives min and 1 gives max, for example interpolate(8, 800, 0.5) =
	 * 404; values outside 0..1 extrapolate.
	 */
	float interpolate(float min, float max, float value) {
		return min + (max - min) * value;
	}

}
