/*
 * Wraps one chapter picture with an optional pulsing glow copy, a press state for touches, and a
 * saved copy of its layout bounds. ChapterChooser fills jdSprite, saves its bounds with
 * saveInitBounds and later rescales from getX..getHeight, which return those saved values rather
 * than the current position. touchDown presses the sprite and scales it to 95%, touchDragged can
 * cancel the press, and touchUp reports whether a press completed.
 */
package pl.evvinex.catintospace.menu.uielements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import pl.evvinex.UIEngine.CameraEffects;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngine.primitives.JDSprite;

public class ChapterChooserSprite {
	/**
	 * Changed only through setClicked, which also applies the press scale.
	 */
	private boolean clicked;
	private float clickedX;
	private float clickedY;
	
	//size of glow border (0.5 = 50%)
	float glowSize = 0;

	private String name;
	private TextureAtlas.AtlasRegion glowTexture;
	
	//0 - normal texture, 1 - glow texture
	int textureType = 0;
	
	/**
	 * Glow pulse counter, advanced once per draw and wrapped after 240.
	 */
	int frame = 0;
	
	public ChapterChooserSprite() {
		
	}
	
	/**
	 * Only this constructor creates jdSpriteGlow, which move and the glow drawing use.
	 */
	public ChapterChooserSprite(String name) {
		jdSpriteGlow = new JDSprite();
		jdSpriteGlow.sprite = new Sprite();
		this.name = name;
	}
	
	JDSprite jdSprite = new JDSprite();
	JDSprite jdSpriteGlow;

	float initX;
	float initY;
	float initW;
	float initH;
	/**
	 * Returns the saved layout bounds, not the sprite's current position.
	 */
	public float getX() {
		return initX;
	}
	public float getY() {
		return initY;
	}
	public float getWidth() {
		return initW;
	}
	public float getHeight() {
		return initH;
	}
	public void saveInitBounds() {
		initX = jdSprite.sprite.getX();
		initY = jdSprite.sprite.getY();
		initW = jdSprite.sprite.getWidth();
		initH = jdSprite.sprite.getHeight();
	}
	public void setInitBounds() {
		jdSprite.sprite.setBounds(initX, initY, initW, initH);
	}
	
	public void setGlowTexture(){
		textureType = 1;
		// draw recomputes these glow bounds from the main sprite every frame.
		jdSpriteGlow.sprite.setRegion(glowTexture);
		jdSpriteGlow.sprite.setBounds(initX-glowSize, initY-glowSize, initW+glowSize*2, initH+glowSize*2);
	}
	
	/**
	 * Call after jdSprite has its size, because glowSize is divided by its width.
	 */
	public void setGlowAtlas(TextureAtlas atlas, float size){
			//size/width = glow size as a fraction of the sprite width
			glowSize = (float)(size/jdSprite.sprite.getWidth());
			System.err.println("FINDING "+name);
			glowTexture = atlas.findRegion(name);
	}
	
	public void draw(Renderer r, CameraEffects cameraEffects){
		r.render(jdSprite, cameraEffects);
		if(textureType==1){
			// Pads every side by width*glowSize, using the width for the vertical padding too so
			// the border stays even; e.g. width 143.6 and glowSize 0.0445 pad about 6.39.
			jdSpriteGlow.sprite.setBounds( jdSprite.sprite.getX()-jdSprite.sprite.getWidth()*glowSize, jdSprite.sprite.getY()-jdSprite.sprite.getWidth()*glowSize, jdSprite.sprite.getWidth()+jdSprite.sprite.getWidth()*glowSize*2, jdSprite.sprite.getHeight()+jdSprite.sprite.getWidth()*glowSize*2);
			frame++;
			// Alpha rises over frames 1..120 and falls over 121..240, e.g. frame 180 gives 1.5,
			// mirrored to 0.5; after 240 the counter restarts at 0.
			float alpha = (float)((float)frame/(float)120);
			if(frame>120){
				alpha  =1- (alpha-1);
				if(alpha<0){alpha = 0;}
			}
			if(frame>240){
				frame = 0;
			}
			jdSpriteGlow.fade = alpha;
			r.render(jdSpriteGlow, cameraEffects);
		}
	}
	
	public void setBounds(float x, float y, float width, float height){
		jdSprite.sprite.setBounds(x, y, width, height);
	}
	
	public void move(float x, float y) {
		jdSprite.sprite.setPosition(jdSprite.sprite.getX() + x, jdSprite.sprite.getY() + y);
		jdSpriteGlow.sprite.setPosition(jdSpriteGlow.sprite.getX() + x, jdSpriteGlow.sprite.getY() + y);
	}

	public boolean touchDown(float screenX, float screenY, int pointer) {

		// Strict comparisons, so a touch exactly on an edge misses.
		if (screenX > jdSprite.sprite.getX()
				&& screenY > jdSprite.sprite.getY()
				&& screenX < jdSprite.sprite.getX() + jdSprite.sprite.getWidth()
				&& screenY < jdSprite.sprite.getY() + jdSprite.sprite.getHeight()) {
			setClicked(true);
			clickedX = screenX;
			clickedY = screenY;
			return true;
		}
		return false;
	}
	
	public void touchDragged(int screenX, int screenY, int pointer) {
		// Drag tolerance is 5% of the screen height on either axis, e.g. 96 px on a 1920-tall
		// screen.
		float delta = (float) Gdx.graphics.getHeight() * 0.05f;
		if (this.clicked) {
			if (Math.abs(((float) screenX) - clickedX) > delta) {
				setClicked(false);
			}
			if (Math.abs(((float) screenY) - clickedY) > delta) {
				setClicked(false);
			}
			if (((float) screenX) > jdSprite.sprite.getX()
					&& ((float) screenY) > jdSprite.sprite.getY()
					&& ((float) screenX) < jdSprite.sprite.getX() + jdSprite.sprite.getWidth()) {
				float py = jdSprite.sprite.getY();
				float ph = jdSprite.sprite.getHeight();
			}
		}
	}

	private void setClicked(boolean b) {
		clicked = b;
		if(clicked){
			float s = 0.95f;
			// Centring the origin makes the press scale shrink around the middle; it replaces the
			// origin that ChapterChooser's constructor set.
			jdSprite.sprite.setOriginCenter();
			jdSprite.sprite.setScale(s);
			if(textureType == 1){
				jdSpriteGlow.sprite.setOriginCenter();
				jdSpriteGlow.sprite.setScale(s);	
			}
		}
		else{
			float s = 1.0f;
			jdSprite.sprite.setOriginCenter();
			jdSprite.sprite.setScale(s);
			if(textureType == 1){
				jdSpriteGlow.sprite.setOriginCenter();
				jdSpriteGlow.sprite.setScale(s);	
			}
		}
	}

	/**
	 * Returns true only for a press that dragging did not cancel; the press is released either
	 * way.
	 */
	public boolean touchUp(float f, float g, int pointer) {
		if (this.clicked) {
			System.out.println("KLYK "+name);
			setClicked(false);
			
			return true;
		}
		setClicked(false);
		return false;
	}

	public JDSprite getJDSprite() {
		return jdSprite;
	}
	/**
	 * Releases the press without reporting a tap, so the result is always false.
	 */
	public boolean touchReset() {
		setClicked(false);
		return false;
	}
}
