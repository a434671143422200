/*
 * Draws a clickable tile made of a background frame sprite with a cat sprite inset inside it, and
 * turns touch events into touch, click and long-press callbacks. touchDown sets the shared clicked
 * flag and records the press point. touchDragged keeps the flag only while the pointer stays
 * inside the bounds, and touchUp fires the click listener on a release inside the bounds. While
 * the flag is set, draw counts drawn frames and shrinks both sprites, and after more than 60 such
 * frames it ends the press as a long press. update keeps both sprites lined up with the widget
 * when it moves.
 */
package pl.evvinex.catintospace.menu.uielements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import pl.evvinex.UIEngine.CameraEffects;
import pl.evvinex.UIEngine.EventCounter;
import pl.evvinex.UIEngine.OnClickListener;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngine.Scissors;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.UIEngine.WidgetInterface;
import pl.evvinex.UIEngine.primitives.JDSprite;

public class ChooseCatFrame extends Widget implements WidgetInterface {

    /**
     * Divisor in the pressed-scale formula in draw; with frame fixed at 3 the ratio is 3 / 6 =
     * 0.5.
     */
    private int animationFrames = 6;
    private int frame = 0;
    private Color fontColor = Color.WHITE;
    private float fontScale = 1.0f;
    private TextureRegion catTexture;
    private boolean isText;
    private JDSprite frameSprite;
    private JDSprite catSprite;

    public boolean debug;

    /**
     * The widget bounds come from the space; the frame sprite fills that whole rectangle, while
     * the cat sprite gets its own smaller rectangle computed below.
     */
    public ChooseCatFrame(Space space, TextureRegion bgTexture, TextureRegion catTexture){
        this.x=space.getX();
        this.y=space.getY();
        this.width=space.getWidth();
        this.height=space.getHeight();
        this.catTexture=catTexture;

        frameSprite = new JDSprite();
        frameSprite.sprite = new Sprite(bgTexture);
        frameSprite.sprite.setBounds(x,y,width,height);

        catSprite = new JDSprite();
        catSprite.sprite = new Sprite(catTexture);

        // cat fitted inside the frame, shrunk by 20%
        Space vector1 = new Space(new Space(x,y,width,height, 0, 1), this.catTexture).crop(0.2f);

        catSprite.sprite.setBounds(vector1.x,vector1.y,vector1.getWidth(),vector1.getHeight());
        // libGDX sprites scale and rotate around their origin, so centring it makes the pressed
        // shrink pull both sprites towards their middles instead of towards the lower-left corner.
        catSprite.sprite.setOriginCenter();

        isText=false;
        frameSprite.sprite.setOriginCenter();
    }

    @Override
    public void draw(Renderer renderer, float delta, Scissors scissors, CameraEffects camera) {
        // The widget counts as visible unless it lies wholly beyond one screen edge; when it is
        // fully off screen nothing is drawn and the press counter does not advance.
        boolean isOnScreen=true;

        if(getX()>Gdx.graphics.getWidth()) isOnScreen=false;
        if(getY()>Gdx.graphics.getHeight()) isOnScreen=false;
        if(getX()+getWidth()<0) isOnScreen=false;
        if(getY()+getHeight()<0) isOnScreen=false;

        if(isOnScreen){
            // clickedFrames rises by one per drawn frame while pressed, so at 60 fps the long
            // press fires a little after one second; clearing clicked first means the later
            // touchUp will not also fire the click listener.
            if(clicked){
                clickedFrames++;
                if(clickedFrames>60){
                    clicked = false;
                    onLongPress();
                    if(isLongListener) longListener.fire();
                }
            }else{
                clickedFrames = 0;
            }

            renderer.beginSpriteBatch();

            float fx = x;
            float fwidth = width;
            float fheight = height;
            float fy = y;

            // do animation if clicked
            if (clicked) {
                frame=3;

                // Worked through: f = (3 / 6 - 0.5) * 2 = 0, so the second branch gives 0 *
                // 0.100000024 + 0.9 = 0.9, and a pressed tile is drawn at 90% of its size.
                float f = (((float) frame / animationFrames) - 0.5f) * 2f;

                float transformScale;
                if(f<0){
                    transformScale = (f + 1f) * -0.100000024f + 1f;
                }else{
                    transformScale = f * 0.100000024f + 0.9f;
                }

                renderer.beginSpriteBatch();
                frameSprite.sprite.setScale(transformScale);
                catSprite.sprite.setScale(transformScale);

                if(frame>animationFrames){
                    frameSprite.sprite.setScale(1);
                }
            }else{
                // Restores full size on every frame that is not pressed, which also undoes the
                // shrink after a release or a long press.
                frameSprite.sprite.setScale(1);
                catSprite.sprite.setScale(1);
            }

            if (isOnScreen) {
                renderer.render(frameSprite, camera);
                renderer.render(catSprite, camera);
            }

            // Prints the bounds each frame and outlines them in yellow.
            if(debug){
                System.out.println(x+ " " +y+" "+width+" "+height);

                renderer.beginShapeRenderer(ShapeRenderer.ShapeType.Line);
                renderer.getRenderer(Color.YELLOW).rect(x,y,width,height);
            }
        }
    }

    @Override
    public void update(float delta, float realtime) {
        // The gap between the widget position and the frame sprite position is how far the widget
        // moved since the last update; the cat sprite is shifted by the same amount so its inset
        // inside the frame is kept, while only the frame is resized to the current width and
        // height.
        float xz = x-frameSprite.sprite.getX();
        float yz = y-frameSprite.sprite.getY();

        frameSprite.sprite.setBounds(x,y,width,height);
        catSprite.sprite.setPosition(catSprite.sprite.getX()+xz,catSprite.sprite.getY()+yz);
    }

    @Override
    public void tap(float tapedX, float tapedY, int pointer, int button, EventCounter counter) {

    }

    /**
     * Set on a press inside the bounds and cleared on release, on a drag outside the bounds, or
     * when a long press completes; draw and all three touch handlers read it.
     */
    private boolean clicked;
    /**
     * Press point, compared against the drag coordinates in touchDragged.
     */
    private float clickedX;
    private float clickedY;
    /**
     * Number of draw calls since the press started; reset to zero on any draw while not pressed.
     */
    private int clickedFrames;
    private OnClickListener listener;
    private boolean isListener;
    private OnClickListener touchLst;
    private OnClickListener longListener;
    private boolean isLongListener;

    /**
     * Action fired when widget is held for more than 60 frames.
     */
    private void onLongPress() {

    }

    @Override
    public void touchDown(float touchedX, float touchedY, int pointer, int button, EventCounter counter) {
        // The bounds test uses strict comparisons, so a touch exactly on an edge is ignored.
        // counter.event() is recorded for every touch inside the bounds, but the touch listener,
        // the press state and the press point are set only when counter.first() is true.
        if (touchedX > this.x && touchedX < this.x + this.width)
            if (touchedY > this.y && touchedY < this.y + this.height) {
                frame=0;
                if (counter.first()) {
                    if (touchLst != null) touchLst.fire();

                    System.out.println("KLYK");
                    clicked = true;
                    clickedX = touchedX;
                    clickedY = touchedY;
                }
                counter.event();
            }

    }

    @Override
    public void touchDragged(int screenX, int screenY, int pointer, EventCounter counter) {
        if (clicked) {
            System.out.println("dragA "+clicked);

            frame=0;
            if (counter.first()) {
                System.out.println("drag");

                if (Math.abs(screenX - clickedX) > (3)) {
                    clicked = false;
                }
                if (Math.abs(screenY - clickedY) > (3)) {
                    clicked = false;

                }

                // Clearing and then re-testing here makes the press survive the drag only while
                // the drag point lies strictly inside the widget's rectangle.
                clicked = false;
                if (screenX > this.x && screenX < this.x + this.width)
                        if (screenY > this.y && screenY < this.y + this.height) {
                            clicked = true;
                        }
                System.out.println("dragE "+clicked);

            }
            counter.event();

        }
    }



    @Override
    public void touchUp(int screenX, int screenY, int pointer, int button, EventCounter counter) {
        // The click listener fires only when the press is still active, the release lies inside
        // the bounds and counter.first() is true; the final assignment clears the press in every
        // case, including releases outside the widget.
        if (clicked) {
            if (screenX > this.x && screenX < this.x + this.width)
                if (screenY > this.y && screenY < this.y + this.height) {
                    clicked = false;
                    if (counter.first()) {
                        System.out.println("end");
                        System.out.println("endc");
                        if (isListener) this.listener.fire();
                    }
                    counter.event();
                }
        }
        clicked = false;
    }

    /**
     * Add listener to this Button called on click.
     *
     * @param listener Listener object with code to run
     */
    public void setOnClickListener(OnClickListener listener) {
        // isListener guards every fire call, so fireListener and touchUp do nothing until a
        // listener has been set.
        this.isListener = true;
        this.listener = listener;
    }

    /**
     * Add listener to this Button called on long click.
     *
     * @param listener Listener object with code to run
     */
    public void setOnLongPressListener(OnClickListener listener) {
        this.isLongListener = true;
        this.longListener = listener;
    }

    /**
     * Fires the click listener directly, as if the tile had been tapped, without changing the
     * press state.
     */
    public void fireListener(){
        if(this.isListener){
            this.listener.fire();
        }
    }

    /**
     * Set text font color.
     *
     * @param color Color object
     */
    public void setFontColor(Color color) {
        this.fontColor = color;
    }

    /**
     * Called from touchDown at the start of a press; unlike the other listeners it is guarded by a
     * null check rather than a flag, so passing null turns it off.
     */
    public void setOnTouchListener(OnClickListener listener) {
        this.touchLst = listener;
    }

    /**
     * Only the frame sprite is rotated, around its centre; the cat sprite keeps its own rotation.
     */
    public void setRotation(float rotation) {
        this.frameSprite.sprite.setOriginCenter();
        this.frameSprite.sprite.setRotation(rotation);

    }

    public void setNullTexture() {
        frameSprite.fade = 0;
    }

    /**
     * Set text scale.
     *
     * @param scale Scale to set
     */
    public void setFontScale(float scale) {
        this.fontScale = scale;
    }

    public void setBackgroundRegion(TextureAtlas.AtlasRegion textureRegion) {
        this.frameSprite.sprite.setRegion(textureRegion);
    }



}
