/*
 * Draws the chapter-selection picture as seven stacked chapter sprites over a background, lets the
 * player scroll it vertically, and opens a level menu for a tapped chapter. The constructor lays
 * the sprites out in layout units, shifts them so their bounding box starts at (0,0), and saves
 * those bounds; setToSpace scales the saved bounds into any Space. Until frame becomes -1, draw
 * eases the picture from imageBoundsSpaceTemp toward desiredImageBoundsSpace and pan shifts that
 * target; after that, pan moves the sprites directly. After each such move, correct() pulls the
 * picture back so it covers boundsSpace vertically, and locked chapters are drawn through a
 * grayscale shader uniform.
 */
package pl.evvinex.catintospace.menu.uielements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.GdxRuntimeException;

import pl.evvinex.UIEngine.CameraEffects;
import pl.evvinex.UIEngine.EventCounter;
import pl.evvinex.UIEngine.Layer;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngine.Scissors;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.UIEngine.WidgetInterface;
import pl.evvinex.UIEngine.animations.ready.BasicInterpolator;
import pl.evvinex.UIEngine.animations.ready.IOSAnimation;
import pl.evvinex.UIEngine.primitives.JDSprite;
import pl.evvinex.catintospace.menu.ChooseChapterMenu;
import pl.evvinex.catintospace.menu.ChooseLevelMenu;

public class ChapterChooser extends Widget implements WidgetInterface {

	private float clickX;
	private float clickY;

	/**
	 * Set by touchDown when a press lands inside boundsSpace; pan does nothing unless it is true.
	 */
	private boolean clicked;

	/**
	 * Running sum of the pan deltas applied after the intro animation.
	 */
	private float deltaY;

	private boolean movable = true;
	
	/**
	 * Bounding box of all eight current sprite rectangles, refreshed by calculateBounds.
	 */
	float minX = 0;
	float maxX = 0;
	float minY = 0;
	float maxY = 0;

	private ChooseChapterMenu menu;

	private int animationSpeed;

	private TextureAtlas chooseLevelAtlas;

	private Layer thislayer;

	private ShaderProgram shaderProgram;

	private SpriteBatch batch;

	private Space boundsSpace;

	private ChapterChooserSprite backgroundSprite;
	public ChapterChooserSprite cellarSprite;
	public ChapterChooserSprite homeSprite;
	public ChapterChooserSprite roofSprite;
	public ChapterChooserSprite treesSprite;
	public ChapterChooserSprite leavesSprite;
	public ChapterChooserSprite skySprite;
	public ChapterChooserSprite spaceSprite;

	public ChapterChooserSprite[] allSprites;
	private ChapterChooserSprite[] allChapterSprites;
	private ChapterChooserSprite[] graySprites;
	private ChapterChooserSprite glowSprite;
	private ChapterChooserSprite[] normalSprites;
	private ChapterChooserSprite[] clickableSprites;

	/**
	 * Size of the laid-out picture in layout units; setToSpace divides by these to get its scale
	 * factors.
	 */
	private float firstWidth;

	private float firstHeight;

	/**
	 * Start space of the intro animation; the picture fills its full width and height.
	 */
	public Space imageBoundsSpaceTemp;
	
	private boolean animation;
	/**
	 * End space of the intro animation, set through setDesiredSpace; draw reads it while frame !=
	 * -1, so it must be set before the first draw.
	 */
	private Space desiredImageBoundsSpace;
	private Object preprelastDY;
	private Object prelastDY;
	private float lastDY;

	/**
	 * Intro animation step, from 0 up to maxFrames; -1 means finished, which switches pan from
	 * moving the target space to moving the sprites.
	 */
	private int frame;
	private int maxFrames;

	

	/**
	 * clickablesCount must be between 1 and 7: zero makes the normalSprites length negative with glow, and
	 * more than 7 makes the graySprites length negative.
	 */
	public ChapterChooser(ChooseChapterMenu menu, Layer layer, Space bounds, TextureAtlas atlas, TextureAtlas glowAtlas, Texture backgroundTexture, int clickablesCount, boolean hasGlow, TextureAtlas chooseLevelAtlas) {
		super();
		this.menu = menu;
		this.animationSpeed  = 1;
		this.chooseLevelAtlas = chooseLevelAtlas;
		this.thislayer = layer;
	    String vertexShader = Gdx.files.internal("game/textures/main_menu/chapter_chooser/vertex1.glsl").readString();
	    String fragmentShader = Gdx.files.internal("game/textures/main_menu/chapter_chooser/fragment1.glsl").readString();
	    shaderProgram = new ShaderProgram(vertexShader, fragmentShader);
	    // Stop at once with the compile log instead of drawing with a shader that failed to
	    // compile.
	    if (!shaderProgram.isCompiled()) {
	        throw new GdxRuntimeException("Couldn't compile shader: " + shaderProgram.getLog());
	    }
	    // A separate batch keeps the grayscale shader to this widget; draw swaps it into the
	    // renderer and then restores the renderer's own batch.
	    batch = new SpriteBatch();
	    batch.setShader(shaderProgram);

		this.boundsSpace = bounds;
		TextureAtlas.AtlasRegion cellar = atlas.findRegion( "cellar");
		TextureAtlas.AtlasRegion home = atlas.findRegion( "home");
		TextureAtlas.AtlasRegion roof = atlas.findRegion( "roof");
		TextureAtlas.AtlasRegion trees = atlas.findRegion( "trees");
		TextureAtlas.AtlasRegion leaves = atlas.findRegion( "leaves");
		TextureAtlas.AtlasRegion sky = atlas.findRegion( "sky");
		TextureAtlas.AtlasRegion space = atlas.findRegion( "space");

		backgroundSprite = new ChapterChooserSprite("background");
		backgroundSprite.jdSprite.sprite = new Sprite(backgroundTexture);
		cellarSprite = new ChapterChooserSprite("cellar");
		cellarSprite.jdSprite.sprite = new Sprite(cellar);
		homeSprite = new ChapterChooserSprite("home");
		homeSprite.jdSprite.sprite = new Sprite(home);
		roofSprite = new ChapterChooserSprite("roof");
		roofSprite.jdSprite.sprite = new Sprite(roof);
		treesSprite = new ChapterChooserSprite("trees");
		treesSprite.jdSprite.sprite = new Sprite(trees);
		leavesSprite = new ChapterChooserSprite("leaves");
		leavesSprite.jdSprite.sprite = new Sprite(leaves);
		skySprite = new ChapterChooserSprite("sky");
		skySprite.jdSprite.sprite = new Sprite(sky);
		spaceSprite = new ChapterChooserSprite("space");
		spaceSprite.jdSprite.sprite = new Sprite(space);

		allSprites = new ChapterChooserSprite[] { backgroundSprite, cellarSprite, homeSprite, roofSprite, treesSprite, leavesSprite,
				skySprite, spaceSprite };
		
		allChapterSprites = new ChapterChooserSprite[] { cellarSprite, homeSprite, roofSprite, treesSprite, leavesSprite,
				skySprite, spaceSprite };
		
		// Chapters from index clickablesCount upward are locked and drawn gray; e.g.
		// clickablesCount 3 gives four gray sprites, trees through space.
		graySprites = new ChapterChooserSprite[allChapterSprites.length-clickablesCount];
		{
			int i = clickablesCount;
			int k = 0;
			while(i<allChapterSprites.length){
				graySprites[k] = allChapterSprites[i];
				i++;
				k++;
			}
		}
		
		if(hasGlow){
			// The last unlocked chapter is the one that pulses with glow; with clickablesCount 3
			// that is roofSprite.
			glowSprite = allChapterSprites[clickablesCount-1];
		}
		
		// With glow, holds every unlocked chapter except the last one, which is drawn as glowSprite;
		// without glow, holds every unlocked chapter.
		normalSprites = new ChapterChooserSprite[hasGlow ? clickablesCount-1 : clickablesCount];
		{
			int i = 0;
			int k = 0;
			while(i<normalSprites.length){
				normalSprites[k] = allChapterSprites[i];
				i++;
				k++;
			}
		}
		
		// The first clickablesCount chapters, bottom to top, take touches; the array index becomes
		// the chapter index passed to ChooseLevelMenu.
		clickableSprites = new ChapterChooserSprite[clickablesCount];
		{
			int i = 0;
			int k = 0;

			
			while(i<clickablesCount){
				clickableSprites[k] = allChapterSprites[i];
				i++;
				k++;
			}
		}
		
		//calculate resources positions
		backgroundSprite.jdSprite.sprite.setBounds(-100, -45, 345, 614);
		cellarSprite.jdSprite.sprite.setBounds(0, 0, 143.6f, 63.6f);
		homeSprite.jdSprite.sprite.setBounds(0, 63.6f, 143.6f, 73.6f);
		roofSprite.jdSprite.sprite.setBounds(-19.6f, 136.3f, 186.2f, 56f);
		treesSprite.jdSprite.sprite.setBounds(19.4f, 173.8f, 109.1f, 138.8f);
		leavesSprite.jdSprite.sprite.setBounds(-43.3f, 298.1f, 228.8f, 105.6f);
		skySprite.jdSprite.sprite.setBounds(-12.6f, 421.3f, 178.8f, 54f);
		spaceSprite.jdSprite.sprite.setBounds(13.9f, 500.1f, 114.5f, 61.7f);
		
		//Calculate resources positions bounds
		this.calculateBounds();
		// With this layout the background encloses every chapter, so the box is x -100..245 and y
		// -45..569, giving 345 x 614.
		this.width = this.maxX-this.minX;
		this.height = this.maxY-this.minY;
		firstWidth = width;
		firstHeight = height;
		//align at bottom
		for (int i = 0; i < allSprites.length; i++) {
			// Shift so the box starts at (0,0); the background lands at (0,0) and cellar at
			// (100,45).
			allSprites[i].jdSprite.sprite.setX(allSprites[i].jdSprite.sprite.getX()-minX);
			allSprites[i].jdSprite.sprite.setY(allSprites[i].jdSprite.sprite.getY()-minY);
		}

		//set origins
		for (int i = 0; i < allSprites.length; i++) {
			// Origin is relative to the sprite, so (-x,-y) puts every origin at the picture's
			// shared lower-left corner.
			allSprites[i].jdSprite.sprite
					.setOrigin(-allSprites[i].jdSprite.sprite.getX(), -allSprites[i].jdSprite.sprite.getY());
			// These bounds are the fixed reference that setToSpace scales from.
			allSprites[i].saveInitBounds();
		}
		
		//glow textures
		for (int i = 0; i < allChapterSprites.length; i++) {
			// 6.39 is in layout units; setGlowAtlas turns it into a fraction of each sprite's
			// width, e.g. 6.39 / 143.6 ≈ 0.0445 for cellar.
			allChapterSprites[i].setGlowAtlas(glowAtlas, 6.39f);
		}
		this.imageBoundsSpaceTemp = new Space(0, 0.1f, 1, 0.8f, width / height);
		this.imageBoundsSpaceTemp = new Space(0, 0f, 1, 1f, width / height);
		setToSpace( imageBoundsSpaceTemp);
		
		// frame 0 starts the intro animation, which draw advances by animationSpeed each call
		// until it reaches maxFrames.
		frame = 0;
		this.maxFrames = 180;
		
		// Must come after setGlowAtlas, which loads the glow region and the glowSize this call
		// uses.
		if(glowSprite!=null)glowSprite.setGlowTexture();
	}


	/**
	 * Target of the intro animation; pan keeps shifting it vertically until the animation ends.
	 */
	public void setDesiredSpace(Space space){
		this.desiredImageBoundsSpace = space;		
	}

	/**
	 * The first sprite seeds all four values, so results from an earlier layout are discarded.
	 */
	private void calculateBounds() {
		//calculate bounds of all textures
		for (int i = 0; i < allSprites.length; i++) {
			if (i == 0) {
				minX = allSprites[i].jdSprite.sprite.getX();
				maxX = (allSprites[i].jdSprite.sprite.getX() + allSprites[i].jdSprite.sprite
						.getWidth());
				minY = allSprites[i].jdSprite.sprite.getY();
				maxY = (allSprites[i].jdSprite.sprite.getY() + allSprites[i].jdSprite.sprite
						.getHeight());
			} else {
				if (allSprites[i].jdSprite.sprite.getX() < minX) {
					minX = allSprites[i].jdSprite.sprite.getX();
				}
				if ((allSprites[i].jdSprite.sprite.getX() + allSprites[i].jdSprite.sprite
						.getWidth()) > maxX) {
					maxX = (allSprites[i].jdSprite.sprite.getX() + allSprites[i].jdSprite.sprite
							.getWidth());
				}
				if (allSprites[i].jdSprite.sprite.getY() < minY) {
					minY = allSprites[i].jdSprite.sprite.getY();
				}
				if ((allSprites[i].jdSprite.sprite.getY() + allSprites[i].jdSprite.sprite
						.getHeight()) > maxY) {
					maxY = (allSprites[i].jdSprite.sprite.getY() + allSprites[i].jdSprite.sprite
							.getHeight());
				}
			}
		}

	}
	/**
	 * Raises the picture if its top is below the top of boundsSpace and lowers it if its bottom is
	 * above the bottom; e.g. with bounds y 0 and height 800, a picture spanning y -100..700 moves
	 * up by 100.
	 */
	private void correct() {
		//correct resources positions
		//calculate offsets from veiwport, then substract offsets from sprite positions and recalculate bounds
		this.calculateBounds();
		// Up
		if (maxY < boundsSpace.getY()+boundsSpace.getHeight()) {
			float diffMaxMinY = boundsSpace.getY()+boundsSpace.getHeight() - maxY;
			moveAllWidgets(0, diffMaxMinY);
		}
		// Down
		if (minY > boundsSpace.getY()) {
			float dif = boundsSpace.getY()-minY;
			moveAllWidgets(0, dif);
		}
	}

	/**
	 * moves all widgets of specified offset (symple use only)
	 * @param x
	 * @param y
	 */
	public void moveAllWidgets(float x, float y) {
		// Moves only the main sprites; draw re-derives the glow bounds from the main sprite each
		// frame.
		for (int i = 0; i < allSprites.length; i++) {
			allSprites[i].jdSprite.sprite.setX(allSprites[i].jdSprite.sprite.getX() + x);
			allSprites[i].jdSprite.sprite.setY(allSprites[i].jdSprite.sprite.getY() + y);
		}
	}

	/**
	 * Does al needed transofrmation to scale all sprites into given space.
	 * 
	 * @param space
	 */
	public void setToSpace(Space space) {
		// E.g. a space 690 wide gives dx 2, so cellar's saved x of 100 becomes 200 plus space.x.
		// Positions come from the saved init bounds, so earlier moves and corrections are
		// discarded.
		float dx = space.getWidth() / this.firstWidth;
		float dy = space.getHeight() / this.firstHeight;
		
		for (int i = 0; i < allSprites.length; i++) {
			allSprites[i].setBounds(allSprites[i].getX() * dx + space.getX(), allSprites[i].getY() * dy
					+ space.getY(), allSprites[i].getWidth() * dx, allSprites[i].getHeight() * dy);
		}
		space.setBounds(this);
	}
	
	public void setBoundsOfSpriteBasedOnAnother(JDSprite a, JDSprite base, float x, float y, float width, float height){
		return;
	}
	public void setPositionOfSpriteBasedOnAnother(JDSprite a, JDSprite base, float x, float y){
		// x and y are fractions of base's size; e.g. 0.5 and 1 put a's lower-left corner at base's
		// top centre.
		a.sprite.setPosition(base.sprite.getX() + base.sprite.getWidth() * x, base.sprite.getY() + base.sprite.getHeight() * y);
	}
	
	@Override
	public void update(float x, float y) {
		for (int i = 0; i < allSprites.length; i++) {
			// Shifts every sprite by the offset without clamping to boundsSpace.
			allSprites[i].move(x, y);
		}
	}
	
	@Override
	public void touchDown(float screenX, float screenY, int pointer, int button, EventCounter eventCounter) {
		
		if( frame != -1){
			Space dms = new Space(imageBoundsSpaceTemp);
			dms.y -= (screenY-Gdx.graphics.getHeight()*0.5f);
			dms.multiply(2.0f, Gdx.graphics.getWidth() * 0.5f, Gdx.graphics.getHeight() * 0.5f);
		}
		
		// Speeds up the rest of the intro: 180 steps at 15 per draw finish in 12 draws.
		animationSpeed = 15;

		this.clicked = false;
		// This widget claims the touch only when eventCounter.first() is true.
		if (eventCounter.first()) {
			if(animation) eventCounter.event();
			animation = false;
			for (int i = clickableSprites.length - 1; i >= 0; i--) {
				// Clear every press first, so that after this touch at most one sprite is pressed.
				clickableSprites[i].touchReset();
			}
			// Search from the top chapter downward and stop at the first hit.
			for (int i = clickableSprites.length - 1; i >= 0; i--) {
				if (clickableSprites[i].touchDown(screenX, screenY, pointer)) {
					break;
				}
			}
			// if screen click is inside of boundsSpace
			if (screenX > boundsSpace.getX()
					&& screenX < boundsSpace.getX() + boundsSpace.getWidth()
					&& screenY > boundsSpace.getY()
					&& screenY < boundsSpace.getY()
							+ boundsSpace.getHeight()) {
				this.clicked = true;
				animation = false;
				this.clickX = screenX;
				this.clickY = screenY;
				eventCounter.inherit();				
			}
		}

		super.touchDown(screenX, screenY, pointer, button, eventCounter);
	}
	
	@Override
	public void touchDragged(int screenX, int screenY, int pointer, EventCounter eventCounter) {

		// Each pressed sprite cancels its press once the finger moves more than 5% of the screen
		// height.
		for (int i = clickableSprites.length - 1; i >= 0; i--) {
			clickableSprites[i].touchDragged(screenX, screenY, pointer);
		}
		super.touchDragged(screenX, screenY, pointer, eventCounter);
	}
	
	@Override
	public void touchUp(int screenX, int screenY, int pointer, int button, EventCounter eventCounter) {
	
		for (int i = clickableSprites.length - 1; i >= 0; i--) {
			ChapterChooserSprite s = clickableSprites[i];
			// touchUp returns true only for a sprite that is still pressed, i.e. a tap that no
			// drag cancelled; i is its chapter index.
			if (s.touchUp(screenX, screenY, pointer)) {
				IOSAnimation showAnimation =  new IOSAnimation(s.jdSprite.sprite);
				ChooseLevelMenu lm = new ChooseLevelMenu(menu, this.thislayer, showAnimation, i, -1, chooseLevelAtlas);
				lm.layer.setShowingAnimation(showAnimation);
				// These scales make the tapped sprite fill the screen. Example: screen width 1080
				// and sprite x 405, width 270 give scale 4 and a target x range of -1620..2700, so
				// the sprite maps to 0..1080.
				float xScale = (float)( Gdx.graphics.getWidth() / showAnimation.s.getWidth());
				float yScale = (float)( Gdx.graphics.getHeight() / showAnimation.s.getHeight());
				Layer lay = this.thislayer;
				// zoom this layer into the clicked chapter
				lay.setAnimation( new IOSAnimation(0, 0, Gdx.graphics.getWidth()*1, Gdx.graphics.getHeight()*1, 
												   -showAnimation.s.getX()*xScale, -showAnimation.s.getY()*yScale, 
												   -showAnimation.s.getX()*xScale+Gdx.graphics.getWidth()*xScale, -showAnimation.s.getY()*yScale+Gdx.graphics.getHeight()*yScale) );
				lay.unleashJustAnimation();
				lm.show();

			}
		}
		
		super.touchUp(screenX, screenY, pointer, button, eventCounter);
	}
	
	
	@Override
	public void pan(float screenX, float screenY, float deltaX, float deltaY, EventCounter eventCounter) {
		System.out.println("PANING "+this.clicked+" "+this.movable);
		// After the intro, drags move the sprites directly and correct() clamps them; the last
		// three deltas are kept, newest in lastDY.
		if (this.clicked && this.movable && frame == -1) {
			
			preprelastDY = prelastDY;
			prelastDY = this.lastDY;
			this.lastDY = deltaY;
			this.deltaY += deltaY;

			for (int i = 0; i < allSprites.length; i++) {
				allSprites[i].move(0, deltaY);
			}
			animation = false;
			this.correct();
		}
		// During the intro, drags move the animation target instead, clamped so its bottom stays
		// at or below the bounds bottom and its top at or above the bounds top; e.g. bounds y 0,
		// height 800 and a target 1600 high allow y from -800 to 0.
		if(this.clicked && this.movable && frame != -1){
			// 1 - correct
			desiredImageBoundsSpace.y += deltaY;
			calculateBounds();
			if(desiredImageBoundsSpace.y > boundsSpace.y){
				desiredImageBoundsSpace.y = boundsSpace.y;
			}
			if(desiredImageBoundsSpace.y + desiredImageBoundsSpace.getHeight() < boundsSpace.y + boundsSpace.getHeight()){
				desiredImageBoundsSpace.y = boundsSpace.y + boundsSpace.getHeight() - desiredImageBoundsSpace.getHeight();
			}
		}
	}
	
	@Override
	public void draw(Renderer r, float deltaTime, Scissors scissors, CameraEffects effects) {

		//check animation
		if( frame >= maxFrames){
			frame = -1;
		}
		if( frame != -1){ 
			frame+=animationSpeed;
			// Progress through the intro, eased by BasicInterpolator before the two spaces are
			// mixed.
			float part = (float) ((float)frame / (float)maxFrames);
			BasicInterpolator f = new BasicInterpolator();
			float temp = f.getValue(part);
			
			// 2 - lerp
			
			Space sp = Space.createMixedSpace(imageBoundsSpaceTemp, desiredImageBoundsSpace, temp);

			// Positions are rebuilt from the init bounds every frame, so correct() has to follow
			// to clamp the new layout.
			setToSpace(sp);
			// 3 - correct and repeat
			this.correct();
		}
		
		// 1 - normal render
		r.beginShapeRenderer(ShapeRenderer.ShapeType.Filled);
		
		// YELLOW TEST
		r.renderRect(0, 0, Gdx.graphics.getWidth(), backgroundSprite.getY(),  Color.YELLOW, effects);
				
		// DARK BLUE
		Sprite bs = backgroundSprite.jdSprite.sprite;
		float sx = bs.getY() + bs.getHeight();
		
		// Fills the screen above the background's top edge, e.g. a top at 1500 on a 1920-tall
		// screen fills 1500..1920.
		if (sx < Gdx.graphics.getHeight()) {
			Color c = new Color((float) 4 / 255, (float) 11 / 255, (float) 20 / 255, 1);
			r.renderRect(0, sx, Gdx.graphics.getWidth(), Gdx.graphics.getHeight() - sx, c, effects);
		}
		// LIGHT GREEN
		if (bs.getY() > 0) {
			Color c = new Color((float) 175 / 255, (float) 206 / 255, (float) 107 / 255, 1);
			r.renderRect(0, 0, Gdx.graphics.getWidth(), 0 + bs.getY(), c, effects);	
		}
		
		r.end();
		
		// Swap in the shader batch; the saved batch is put back at the end of draw.
		SpriteBatch saveBatch = r.batch;
		r.batch = this.batch;
		r.beginSpriteBatch();
		
		//NORMAL
		shaderProgram.setUniformi("gray_scale", 0);		
		backgroundSprite.draw(r, effects);
		
		// Flush before changing the uniform so that sprites already queued are drawn with the
		// previous value.
		batch.flush();
		
		//GRAY SCALE
		shaderProgram.setUniformi("gray_scale", 1);		
		for(ChapterChooserSprite j : graySprites){
			j.draw(r, effects);	
		}
		
		batch.flush();
		
		//NORMAL
		shaderProgram.setUniformi("gray_scale", 0);		
		// Unlocked chapters and the glow sprite are drawn last, so they sit above the gray ones
		// where they overlap.
		for(ChapterChooserSprite j : normalSprites){
			j.draw(r, effects);	
		}
		if(glowSprite!=null)glowSprite.draw(r, effects);
		
		r.end();
		
		r.batch = saveBatch;
	}


	public void setAnimation(boolean animation) {
		// false skips to the end of the intro: frame = maxFrames makes the next draw set -1, and
		// the final target layout is applied and clamped now; true changes nothing.
		if(animation==false){
			frame = maxFrames;
			setToSpace( Space.createMixedSpace(imageBoundsSpaceTemp, desiredImageBoundsSpace, 1));
			this.correct();
		}
	}
	/**
	 * Null unless the constructor got hasGlow.
	 */
	public ChapterChooserSprite getGlowSprite(){
		return glowSprite;
	}
}
