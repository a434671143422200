/*
 * Displays an image with a line of text to its right and behaves as a button. The constructor
 * splits the given width into image, gap and text by fractions, then sizes the widget to the
 * taller of image and text; setSpace places both parts and update shifts them by an offset. A
 * touch inside the bounds marks it pressed, dragging out clears that, and releasing while still
 * pressed fires the click listener; draw shrinks the image while pressed.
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

//Element, ktory jest polaczeniem obrazka i napisu
public class ImageTextWidget extends Widget implements WidgetInterface
{
	Texture tex;
	private JDSprite s;
	private float spriteHeight;
	private TextField tf;
	public SpaceSize size;
	boolean status=false;
	float spriteWidth;
	float textfieldWidth;
	private float odstep;
	public ImageTextWidget(float width,float spriteprocent,float odstepprocent,Texture tex, String text, BitmapFont bmf)
	{
		// Example: width 200, spriteprocent 0.2 and odstepprocent 0.05 give a 40 wide image, a 10
		// wide gap and 150 for the text.
		this.spriteWidth = spriteprocent*width;
		this.textfieldWidth = width*(1 - (spriteprocent + odstepprocent));
		this.odstep = odstepprocent*width;
		this.tex = tex;
		s = new JDSprite();
        s.sprite = new Sprite(tex); 
		s.sprite.setBounds(0, 0, spriteWidth, height);
		// Keeps the texture's aspect ratio: a 64 by 32 texture at image width 40 gives height 20.
		spriteHeight = ((float)tex.getHeight()/tex.getWidth())*spriteWidth;
		 tf = new TextField(textfieldWidth,bmf,text,8);
		size = new SpaceSize(width,Math.max(tf.height, spriteHeight),1);
		setSpace(new Space(0, 0, size));
	}
	public void setSpace(Space space) {
		
		space.setBounds(this);
		// Both the image and the text are centred vertically within the space's height.
		s.sprite.setBounds(x, y+space.getHeight()/2-spriteHeight/2, spriteWidth, spriteHeight);
		tf.setSpace(new Space(x+spriteWidth+odstep, y+space.getHeight()/2-tf.height/2, space.getWidth()-spriteWidth-odstep, space.getHeight(), 0, 1));
	}
	public void update(float dx, float dy) {
		s.sprite.setPosition(s.sprite.getX()+dx, s.sprite.getY()+dy);
		tf.move(dx, dy);
	}
	public void draw(Renderer ren, float elapsed,Scissors scissors,CameraEffects cameraEffects) {
		ren.beginSpriteBatch();
		boolean draw = true;
		// Skips drawing when the image lies wholly off screen; the text is culled with it.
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
		// Strict comparisons, so a touch exactly on an edge misses; event() is counted for every
		// hit, even when eventCounter.first() is false.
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
			
			// The press survives a drag only while the pointer stays inside the bounds.
			if(dx > this.x && dx < this.x+width && dy > this.y && dy < this.y+height)
			{
				clicked  =true;
			}
			
			
			}
			eventCounter.event();
		}
	}
	@Override
	public void touchUp(int x, int y,int pointer,int button,EventCounter eventCounter) {
		if(clicked)
		{
			
			// The release position isn't tested here; a drag out of bounds has already cleared
			// clicked.
			clicked = false;
			if(eventCounter.first())
			{
				
				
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
	public void fireListener()
	{
		if(isListener)
		listener.fire();
	}
	private OnClickListener onselected;
	public void setOnSelected(OnClickListener l)
	{
		onselected = l;
	}
}
