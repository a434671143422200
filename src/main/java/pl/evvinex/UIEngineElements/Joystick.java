/*
 * Draws an on-screen joystick: a base sprite and a knob half its size that starts centred. A touch
 * on the base captures that pointer and places the knob at once through touchDragged; later drags
 * of the same pointer move the knob, clamped to the base radius, and update the angle, distance
 * and horizontal axis osX. Releasing that pointer recentres the knob and zeroes osX. The owner
 * polls updateListener to pass distance and angle to the listener.
 */
package pl.evvinex.UIEngineElements;

import com.badlogic.gdx.graphics.Texture;

import pl.evvinex.UIEngine.CameraEffects;
import pl.evvinex.UIEngine.EventCounter;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngine.Scissors;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.UIEngine.WidgetInterface;
import pl.evvinex.UIEngine.primitives.JDSprite;

public class Joystick extends Widget implements WidgetInterface
{
	
	private JDSprite s,s2;

	float joystick2Percent = 0.5f;
	
	public Joystick(Space space,Texture tex,Texture tex2)
	{
		x = space.x;
		y = space.y;
		width = space.size.width;
		height = space.size.height;
		s = new JDSprite(tex);
		s.sprite.setBounds(x, y, width, height);
		s2 = new JDSprite(tex2);
		s2.sprite.setBounds(x+width*(1-joystick2Percent)/2, y+height*(1-joystick2Percent)/2, width*joystick2Percent, height*joystick2Percent);
	}
	
	

	@Override
	public void draw(Renderer ren, float elapsed,Scissors scissors,CameraEffects cameraEffects) {
		s.fade =.3f;
		s2.fade =.3f;
		ren.beginSpriteBatch();
		ren.render(s,cameraEffects);
		ren.render(s2,cameraEffects);
	}
	

	private int selectedPointer;
	

	@Override
	public void touchUp(int x, int y,int pointer,int button,EventCounter eventCounter) {
		if(selected && selectedPointer == pointer)
		{
			selected = false;
			osX = 0;
			s2.sprite.setBounds(this.x+width*(1-joystick2Percent)/2, this.y+height*(1-joystick2Percent)/2, width*joystick2Percent, height*joystick2Percent); 

		}
	}
	private float distFull;
	
		public float osX;
		private float dist;
		private double angle1;



	@Override
	public void touchDragged(int x, int y,int pointer,EventCounter eventCounter) {
		if(selected && selectedPointer == pointer)
		{
			
			float px = this.x + width/2;
			float py = this.y + height/2;
			
			double a = distFull;
			double b = angle1;
			// Adding 180 degrees to atan2 of centre minus touch gives the angle from centre to
			// touch; a touch straight right of centre yields 2π, whose cosine is 1.
			angle1= Math.atan2(py - y, px - x);
			
			angle1+=Math.toRadians(180);

			dist= (float) Math.sqrt(Math.pow(x-px, 2) + Math.pow(y-py,2));
			distFull=dist;
			
			
			// The radius is half the base width; the base height isn't used.
			float rad = s.sprite.getWidth()/2;
			
			s2.sprite.setPosition(x-s2.sprite.getWidth()/2,y-s2.sprite.getHeight()/2);
			
			double dist2 = Math.sqrt(Math.pow(x-px, 2) + Math.pow(y-py,2));
			// Example: radius 50 and a touch 80 right of centre move the knob to 50 right and set
			// dist to 50, so osX is 1; a touch 10 right gives osX 0.2. distFull keeps the
			// unclamped 80.
			if(dist>rad)
			{
				// knob clamped to the edge of the base
				double dx = Math.cos(angle1)*rad;
				double dy = Math.sin(angle1)*rad;
				
				s2.sprite.setPosition((float)dx+px-s2.sprite.getWidth()/2,(float)dy+py-s2.sprite.getHeight()/2);
				
			
				dist=rad;
			}
			double dx = Math.cos(angle1)*(dist/rad);
			
			osX = (float) dx;
			System.out.println("SIEMA "+(osX));
			
		}
	}



	
	
	private boolean selected;
	private boolean isListener;
	private JoystickListener1 lst;
	private boolean isListener2;
	private JoystickListener1 lst2;

	
	
	public void setListener(JoystickListener1 listener)
	{
		isListener = true;
		lst = listener;
	}
	public void setListener2(JoystickListener1 listener)
	{
		isListener2 = true;
		lst2 = listener;
	}
	
	@Override
	public void touchDown(float x, float y,int pointer,int button,EventCounter eventCounter) {
		System.out.println("TOUCH1");
		if(x > s.sprite.getX() && x < s.sprite.getX()+s.sprite.getWidth() && y > s.sprite.getY() && y < s.sprite.getY()+s.sprite.getHeight())
		{
			if(eventCounter.first())
			{selected = true; 
			selectedPointer = pointer;
			
		// A new EventCounter is passed so this internal call doesn't act on the caller's counter.
		touchDragged((int)x,(int)y,pointer,new EventCounter());
		System.out.println("TOUCH2");
			}
			eventCounter.event();
		}
		
	}



	
	public void updateListener()
	{
		if(isListener)
		{
			if(selected)
				lst.fire(dist,(float) angle1);
		}
	}
	
}
