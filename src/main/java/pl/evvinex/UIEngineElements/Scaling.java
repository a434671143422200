/*
 * The bounds are changed in place, so the returned listener has to be fired to put them back; when
 * the view is unchanged a listener that does nothing is returned.
 */
package pl.evvinex.UIEngineElements;

import com.badlogic.gdx.graphics.g2d.Sprite;

import pl.evvinex.UIEngine.CameraEffects;

public class Scaling {
	
	// maps the sprite from the view to the actual view; the returned listener restores its bounds
	public static BackListener scaleSprite(final Sprite sprite,final CameraEffects cam)
	{
		
		if(cam.viewChanged())
		{
		final float s_x = sprite.getX(),s_y = sprite.getY(),s_w = sprite.getWidth(),s_h = sprite.getHeight();
		// Example: view x 0 width 100, actual x 50 width 200 and sprite x 25 width 10 give px
		// 0.25, a new x of 100 and width 20.
		float px = (s_x-cam.viewX)/(cam.viewWidth);
		float py = (s_y-cam.viewY)/(cam.viewHeight);
		float w = (s_w)/(cam.viewWidth);
		float h = (s_h)/(cam.viewHeight);
		sprite.setBounds(cam.actualViewX + cam.actualViewWidth*px, cam.actualViewY + cam.actualViewHeight*py, cam.actualViewWidth*w, cam.actualViewHeight*h);
		return new BackListener()
		{
			
			@Override
			public void fire() {
				sprite.setBounds(s_x, s_y,s_w,s_h);
			}
		};
		}
		return new BackListener()
		{
			
			@Override
			public void fire() {
				
			}
		};
	}
	
}
