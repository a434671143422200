/*
 * Draws one textured sprite in a rectangle taken from a Space, with optional fade, rotation about
 * the centre or a chosen pivot, and a click listener. update() keeps the sprite's bounds in step
 * with the widget and advances any smooth rotation started by setSmoothRotation, which
 * interpolates between a start and a target angle over a number of 60-per-second frames. draw()
 * skips the sprite when it lies fully off the screen. Touch handlers react only after
 * setOnClickListener and fire on a release inside the image that follows a press inside it.
 */
package pl.evvinex.UIEngineElements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import pl.evvinex.UIEngine.CameraEffects;
import pl.evvinex.UIEngine.EventCounter;
import pl.evvinex.UIEngine.OnClickListener;
import pl.evvinex.UIEngine.Point;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngine.Scissors;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.UIEngine.WidgetInterface;
import pl.evvinex.UIEngine.animations.Interpolator;
import pl.evvinex.UIEngine.animations.ready.BasicInterpolator2;
import pl.evvinex.UIEngine.animations.ready.SmoothSettableInterpolator;
import pl.evvinex.UIEngine.primitives.JDSprite;

public class Image extends Widget implements WidgetInterface {

	public boolean debug;
	public float alpha = 1f;
	public Space space;
	/**
	 * The sprite may stay null when the constructor gets a null texture, until setTexture(Texture)
	 * creates one.
	 */
	public JDSprite s;
	/**
	 * Set once a pivot point is given, so update() stops resetting the origin to the centre.
	 */
	private boolean rotation;
	private float nextRotation;
	private float firstRotation;
	public Image(Space paddingSpace, Texture texture) {	
		this.x = paddingSpace.getX();
		this.y = paddingSpace.getY();
		this.width = paddingSpace.getWidth();
		this.height = paddingSpace.getHeight();
		this.space = paddingSpace;
		s = new JDSprite();
		if(texture != null) {
			s.sprite = new Sprite(texture);
			s.sprite.setBounds(x, y, width, height);
			createdSprite = true;
		}
	}
	public Image(Space paddingSpace, TextureRegion texture) {	
		this.x = paddingSpace.getX();
		this.y = paddingSpace.getY();
		this.width = paddingSpace.getWidth();
		this.height = paddingSpace.getHeight();
		this.space = paddingSpace;
		s = new JDSprite();
		if(texture != null) {
			s.sprite = new Sprite(texture);
			s.sprite.setBounds(x, y, width, height);
			createdSprite = true;
		}
	}
	@Override
	public void update(float sec, float research) {		
		// Bounds are reapplied every frame so moves of the widget by its container reach the
		// sprite.
		s.sprite.setBounds(x, y, width, height);
		if(isInterpolator && interpolator != null) {
			interpolatorFrame++;
			if(interpolatorFrame >= interpolatorFrames) {
				interpolatorFrame = interpolatorFrames;
				isInterpolator = false;
			}
			// Progress runs from 1/frames to 1; the rotation is first plus the interpolated
			// fraction of the distance to next.
			float current = interpolatorFrame / (float)interpolatorFrames;
			if(!rotation) {
				s.sprite.setOriginCenter();
			}
			s.sprite.setRotation(firstRotation + (nextRotation - firstRotation) * interpolator.getValue(current));
		}
	}
	@Override
	public void draw(Renderer renderer, float sec, Scissors scissors, CameraEffects cE) {
		boolean visible = true;
		if(s.sprite.getX() > Gdx.graphics.getWidth()) {
			visible = false;
		}
		else if(s.sprite.getY() > Gdx.graphics.getHeight()) {
			visible = false;
		}
		else if(s.sprite.getX()+s.sprite.getWidth() < 0) {
			visible = false;
		}
		else if(s.sprite.getY()+s.sprite.getHeight() < 0) {
			visible = false;
		}
		if(visible) {
			s.fade = alpha;
			renderer.beginSpriteBatch();
			renderer.render(s, cE);
		}
		if(debug) {
			ShapeRenderer r = renderer.getRenderer(Color.YELLOW);
			renderer.beginShapeRenderer(ShapeRenderer.ShapeType.Line);
			r.rect(x,y,width,height);
		}
	}
	private Interpolator interpolator;
	private int interpolatorFrames, interpolatorFrame;
	private boolean isInterpolator;
	public void setRotation(float rotation, Point r) {
		s.sprite.setOrigin(r.x-s.sprite.getX(), r.y-s.sprite.getY());
		s.sprite.setRotation(rotation);
		this.rotation = true;
	}
	public void setRotation(float rotation) {
		s.sprite.setOriginCenter();
		s.sprite.setRotation(rotation);
	}
	
	public void setSmoothRotation(float rotation, float ss) {
		// A rotation equal to this exact value leaves the current animation untouched.
		if(rotation == 9009909f) {
			return;
		}
		float next = nextRotation;
		float nExt = rotation;
		float first = firstRotation;
		float dest = 1f;
		float last = s.sprite.getRotation();
		// The factor compares the remaining span of the running animation with the span of the new
		// one, to rescale the current slope.
		float lastNeddedDeg = Math.abs(next - first);
		float newNeddedDeg = Math.abs(nExt - last);			
		float factor = (lastNeddedDeg / newNeddedDeg);
		isInterpolator = true;
		float current = interpolatorFrame / (float)interpolatorFrames;
		if(interpolator == null) {
			interpolator = new BasicInterpolator2();
		}
		else {
			// continue from the slope the running rotation has at this moment
			float bCurrent = current - 0.01f;
			
			float dist = 0.01f;
			
			float value = first+((next-first)*interpolator.getValue(bCurrent));
			float innerDist = first+((next-first)*interpolator.getValue(current))-value;
			
			float slope = (factor * innerDist) / newNeddedDeg;
			float angle = (float)Math.atan2(slope,dist);
			// With no recent movement the new curve starts flat, and the sign follows the
			// direction of the running rotation.
			if(innerDist == 0) angle = 0;
			if(nextRotation > s.sprite.getRotation()) {
				angle = -angle;
			}
			interpolator = new SmoothSettableInterpolator(-angle, 0, 1, 0.5f, 30);
		}
		// The new animation starts from the angle shown now, so an interrupted rotation continues
		// without a jump.
		firstRotation = s.sprite.getRotation();
		nextRotation = rotation;
		interpolatorFrame = 0;
		// ss is in seconds at 60 frames per second: 0.5 gives 30 frames, and any result under 1
		// becomes 1.
		interpolatorFrames = (int)(ss*60*dest);
		if(interpolatorFrames < 1) 
			interpolatorFrames = 1;
	}
	public void setTexture(Texture texture) {
		// A sprite built in a constructor only swaps its texture; otherwise a sprite is created
		// and fitted to the widget's bounds.
		if(createdSprite) {
			s.sprite.setTexture(texture);
		}
		else {
			this.s.sprite = new Sprite(texture);
			this.s.sprite.setBounds(x, y, width, height);
		}
	}
	public void setTexture(TextureRegion region) {
		this.s.sprite.setRegion(region);
	}
	private boolean flipX, flipY;
	public void setFlip(boolean flipX, boolean flipY) {
		this.flipX = flipX;
		this.flipY = flipY;
		this.s.sprite.setFlip(flipX, flipY);
	}
	private boolean createdSprite;
	
	private boolean clicked;
	private float clickedX;
	private float clickedY;
	@Override
	public void touchDown(float screenX, float screenY, int pointer, int button,
			EventCounter eventCounter) {
		// Without a click listener the image ignores touches and reports no events.
		if(isListener) {
			if(screenX > x && screenX < x+width &&
				screenY > y && screenY < y+height) {
					if(eventCounter.first()) {
						System.out.println("KLYK");
						clicked = true;
						clickedX = screenX;
						clickedY = screenY;
					}
				eventCounter.event();
			}
		}
	}
	@Override
	public void touchDragged(int screenX, int screenY, int pointer, EventCounter eventCounter) {
		if(isListener) {
			if(clicked) {
				System.out.println("dragA "+clicked);
				if(eventCounter.first()) {
					System.out.println("drag");
					if(Math.abs(screenX-clickedX) > 3 ||
							Math.abs(screenY-clickedY) > 3) {
						clicked = false;
					}
					// the press stays active only while the pointer is inside the image
					clicked = false;
					if(screenX > x && screenX < x+width &&
							screenY > y && screenY < y+height) {
							clicked = true;
						}
					System.out.println("dragE "+clicked);
				}
				eventCounter.event();
			}
		}
	}
	@Override
	public void touchUp(int screenX, int screenY, int pointer, int button,
			EventCounter eventCounter) {
		// Fires only when the release is inside the image and the press is still held; clicked is
		// cleared either way.
		if(isListener) {
			if(clicked && 
					screenX > x && screenX < x+width &&
					screenY > y && screenY < y+height) {
				clicked = false;
				if(eventCounter.first()) {
					if(isListener) {
						listener.fire();
					}
				}
				eventCounter.event();
			}
		}
		clicked = false;
	}	
	private boolean isListener;
	private OnClickListener listener;
	public void setOnClickListener(OnClickListener listener) {
		isListener = true;
		this.listener = listener;
	}
}
