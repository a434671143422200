/*
 * Shows a radio-button image that switches between off and on textures, with text to its right,
 * and takes part in a RadioGroup. The constructor only computes the image and text widths and the
 * overall size; setSpace then places the parts. Touch handling matches a push button: press
 * inside, drag out to cancel, release to act. Releasing an unselected button turns it on and makes
 * its group turn the others off; the click listener fires on every release that completes a press.
 */
package pl.evvinex.UIEngineElements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;

import pl.evvinex.UIEngine.CameraEffects;
import pl.evvinex.UIEngine.EventCounter;
import pl.evvinex.UIEngine.OnClickListener;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngine.Scissors;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.SpaceSize;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.UIEngine.WidgetInterface;
import pl.evvinex.UIEngine.primitives.JDSprite;

public class RadioButton extends Widget implements WidgetInterface
{

	Texture tex_on,tex_off;
	private JDSprite s;
	private float spriteHeight;
	private TextField tf;
	public SpaceSize size;
	boolean status=false;
	float spriteWidth;
	float textfieldWidth;
	public RadioButton(float width,float spriteprocent,Texture tex_off,Texture tex_on, String text, BitmapFont bmf)
	{
		// No gap here: spriteprocent 0.25 of width 200 gives a 50 wide image and 150 for the text.
		this.spriteWidth = spriteprocent*width;
		this.textfieldWidth = width*(1 - (spriteprocent));
		this.tex_on = tex_on;
		this.tex_off = tex_off;
		s = new JDSprite();
        s.sprite = new Sprite(tex_off); 
		s.sprite.setBounds(0, 0, spriteWidth, height);
		// Height follows the off texture's aspect ratio; the on texture is drawn into the same
		// bounds.
		spriteHeight = ((float)tex_off.getHeight()/tex_off.getWidth())*spriteWidth;
		 tf = new TextField(textfieldWidth,bmf,text,8);
		size = new SpaceSize(width,Math.max(tf.height, spriteHeight),1);
	}
	
	public void setSpace(Space space) {
		space.setBounds(this);
		s.sprite.setBounds(x, y+space.getHeight()/2-spriteHeight/2, spriteWidth, spriteHeight);
		tf.setSpace(new Space(x+spriteWidth, y-space.getHeight()/2+tf.height/2, space.getWidth()-spriteWidth, space.getHeight(), 0, 1));
	}
	public void update(float dx, float dy) {
		s.sprite.setPosition(s.sprite.getX()+dx, s.sprite.getY()+dy);
		tf.move(dx, dy);
	}
	public void draw(Renderer ren, float elapsed,Scissors scissors,CameraEffects cameraEffects) {
		ren.beginSpriteBatch();
		boolean draw = true;
		// Culling uses only the image; when it is wholly off screen the text is skipped too.
		if(s.sprite.getX()>Gdx.graphics.getWidth())
			draw= false;
		if(s.sprite.getY()>Gdx.graphics.getHeight())
			draw= false;
		if(s.sprite.getX()+s.sprite.getWidth()<0)
			draw= false;
		if(s.sprite.getY()+s.sprite.getHeight()<0)
			draw= false;
		if(draw)
		{
		
		if(clicked)
		{
			s.sprite.setOriginCenter();
			s.sprite.setScale(.9f);
			
		}
		ren.render(s, cameraEffects);
		tf.draw(ren,elapsed, scissors, cameraEffects);
		if(clicked)
			s.sprite.setScale(1);
		}
		
	}
	
	private boolean clicked;
	private float clickedX,clickedY;
	@Override
	public void touchDown(float tapX, float tapY,int pointer,int button,EventCounter eventCounter) {
		if(tapX > x && tapX < x+width && tapY > y && tapY < y+height)
		{
		if(eventCounter.first())
		{
		clicked = true;
		clickedX = tapX;
		clickedY = tapY;
		}
		eventCounter.event();
		}
	}
	@Override
	public void touchDragged(int x, int y,int pointer,EventCounter eventCounter)
	{
		if(clicked)
		{
			
		
			if(eventCounter.first())
			{
			float dx = x;
			float dy = y;
			float sofarx = Math.abs(dx-clickedX);
			float sofary =Math.abs(dy-clickedY);
			if(sofary>3)
				clicked = false;
			
			clicked = false;
			
			if(dx > this.x && dx < this.x+width && dy > this.y && dy < this.y+height)
			{
				clicked  =true;
			}
			
			
			}
			eventCounter.event();
		}
	}
	public void changeStatus(boolean newStatus,boolean notifyGroup)
	{
		// onselected fires only when the button turns on, never on turning off.
		status=newStatus;
		if(status)
		{
			s.sprite.setTexture(tex_on);
			if(onselected!=null)
			onselected.fire();
		}
		else
			s.sprite.setTexture(tex_off);
		// The group calls back with notifyGroup false, which stops the group from being notified
		// again in a loop.
		if(group!=null && notifyGroup)
			group.setSelected(this);
	}
	@Override
	public void touchUp(int x, int y,int pointer,int button,EventCounter eventCounter) {
		if(clicked)
		{
			
			clicked = false;
			if(eventCounter.first())
			{
				
				// Tapping an already selected button leaves it on; a button is not turned off by
				// its own touch.
				if(status == false)
					changeStatus(!status,true);
				if(isListener)
					listener.fire();
				

			}
			eventCounter.event();
		}
		clicked = false;
	}
	private boolean isListener;
	private OnClickListener listener;
	public void setOnClickListener(OnClickListener listener)
	{
		isListener = true;
		this.listener = listener;
	}
	private boolean isLongListener;
	private OnClickListener longListener;
	private RadioGroup group;
	public void fireListener()
	{
		if(isListener)
		listener.fire();
	}
	public void setOnLongPressListener(OnClickListener listener)
	{
		isLongListener = true;
		this.longListener = listener;
	}
	
	/**
	 * Called by RadioGroup's constructor; the status is applied without notifying the group, which
	 * is still being built.
	 */
	public void setRadio(RadioGroup radioGroup, boolean selected) {
		this.group = radioGroup;
		this.changeStatus(selected,false);
	}
	private OnClickListener onselected;
	public void setOnSelected(OnClickListener l)
	{
		onselected = l;
	}
}
