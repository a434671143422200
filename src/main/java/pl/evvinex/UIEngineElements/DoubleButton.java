/*
 * Draws a two-state toggle button: a textured sprite with a centred label that alternates between
 * two captions. A press inside the bounds sets clicked, and draw reads it each frame to shrink the
 * sprite and label and to count how long the press lasts. Holding for more than 60 draws turns the
 * press into a long press. A release while still clicked fires the listener for the current
 * status, flips status between 0 and 1 and swaps the caption.
 */
package pl.evvinex.UIEngineElements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;

import pl.evvinex.UIEngine.CameraEffects;
import pl.evvinex.UIEngine.EventCounter;
import pl.evvinex.UIEngine.OnClickListener;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngine.Scissors;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.UIEngine.WidgetInterface;
import pl.evvinex.UIEngine.primitives.JDFont;
import pl.evvinex.UIEngine.primitives.JDSprite;

public class DoubleButton extends Widget implements WidgetInterface {
    private boolean isListener2;
    private boolean isLongListener;
    public boolean debug;
    private boolean animation;
    private int animationFrames = 6;
    private int frame = 0;
    private boolean isText;
    /**
     * Caption currently drawn, which is text1 or text2 after each toggle, or whatever setText last
     * set.
     */
    private String text;
    private String text1;
    private String text2;
    private boolean clicked;
    private float clickedX;
    private float clickedY;
    /**
     * Toggle state: 0 shows text1 and fires listener on release, 1 shows text2 and fires
     * listener2. touchUp only writes 1 - status, so it stays 0 or 1.
     */
    int status = 0;
    private OnClickListener listener;
    private OnClickListener listener2;
    private OnClickListener longListener;
    private boolean isListener;
    private JDSprite s;
    private JDFont bf;
    private GlyphLayout bf2;
    /**
     * Number of consecutive draws the button has stayed pressed; any draw where it is not pressed
     * resets it to 0.
     */
    private int clickedFrames;

    /**
     * Position and size are copied from the space once. The label starts as text1 and is measured
     * at once so the first draw can centre it. Centring the sprite origin makes setScale shrink it
     * about its middle.
     */
    public DoubleButton(Space space, Texture texture, String text1, String text2, BitmapFont font) {
        x = space.getX();
        y = space.getY();
        width = space.getWidth();
        height = space.getHeight();
        s = new JDSprite();
        s.sprite = new Sprite(texture);
        s.sprite.setBounds(x, y, width, height);
        bf = new JDFont(font);
        bf2 = new GlyphLayout();
        bf2.setText(font, text1);
        this.text = text1;
        this.text1 = text1;
        this.text2 = text2;
        s.sprite.setOriginCenter();
        isText = true;
    }


    @Override
    public void update(float deltaTime, float cameraScale) {
        // Bounds are pushed to the sprite on every update, so moving or resizing the widget shows
        // on the next draw.
        s.sprite.setBounds(x, y, width, height);
    }

    @Override
    public void draw(Renderer renderer, float deltaTime, Scissors scissors, CameraEffects cameraEffects) {
        // The button counts as visible unless it lies wholly outside the window; with an 800 wide
        // window, x 790 and width 50 is drawn but x 810 is not. Off screen, even the long-press
        // count stops.
        boolean inCamera = getX() <= Gdx.graphics.getWidth();
        if (getY() > Gdx.graphics.getHeight()) inCamera = false;
        if (getX() + getWidth() < 0) inCamera = false;
        if (getY() + getHeight() < 0) inCamera = false;

        if (inCamera) {


            // holding the button long enough counts as a long press
            if (clicked) {
                clickedFrames++;
                // The count passes 60 on the 61st held draw. clicked is cleared before the long
                // listener fires, so the later touchUp skips the toggle and no click listener
                // runs.
                if (clickedFrames > 60) {
                    clicked = false;
                    onLongPress();
                    if (isLongListener) {
                        longListener.fire();
                    }

                }
            } else {
                clickedFrames = 0;
            }


            renderer.beginSpriteBatch();
            float textPositionX = x + width * 0.51f;
            float textPositionY = y + height * 0.50f;
            if (animation || clicked) {

                // The scale is a V over frame/animationFrames. Frame 0 gives x1 = -1 and scale 1,
                // frame 3 gives x1 = 0 and scale 0.9, and frame 6 gives scale 1 again. Pinning a
                // held press at 3 of 6 draws it at 90%.
                if (!animation) frame = animationFrames / 2;
                float scale;
                float x1 = (float) frame / animationFrames;
                x1 = (x1 - 0.5f) * 2f;
                if (x1 < 0) scale = 1f - (x1 + 1) * 0.1f;
                else scale = 0.9f + x1 * 0.1f;


                float sPositionOldX = s.sprite.getX();
                float sSizeOldX = s.sprite.getWidth();
                float deltaX = (sSizeOldX - sSizeOldX * scale) * 0.5f;
                float sPositionOldY = s.sprite.getY();
                float sSizeOldY = s.sprite.getHeight();
                float deltaY = (sSizeOldY - sSizeOldY * scale) * 0.5f;


                int offsetSmallestScreenX = Gdx.graphics.getWidth() / 2;
                int offsetSmallestScreenY = Gdx.graphics.getHeight() / 2;
                int offsetLargestScreenX = Gdx.graphics.getWidth() / 2;
                int offsetLargestScreenY = Gdx.graphics.getHeight() / 2;


                renderer.beginSpriteBatch();
                s.sprite.setScale(scale);
                if (isText) {
                    // The font is scaled too and the caption re-measured, so the centring below
                    // uses the shrunken size.
                    bf.font.getData().setScale(scale);
                    bf2.setText(bf.font, text);
                }

                if (frame > animationFrames) {
                    animation = false;
                    s.sprite.setScale(1);
                    if (isText) {
                        bf.font.getData().setScale(1);
                        bf2.setText(bf.font, text);
                    }

                }
            } else {
                s.sprite.setScale(1);
            }

            if (inCamera) {
                renderer.render(s, cameraEffects);
                if (isText) {
                    // The label is centred on a point at 51% of the width and half the height,
                    // using the width and height measured at the scale set above.
                    bf.set(text, textPositionX - bf2.width / 2f, textPositionY + bf2.height / 2f);
                    renderer.render(bf, cameraEffects);
                }

            }
            // The scale stays on the font's data, so it is put back to 1 after each draw;
            // otherwise setText would measure at the shrunken size.
            if (isText) bf.font.getData().setScale(1f);
        }
    }

    @Override
    public void touchDown(float x, float y, int pointer, int button, EventCounter eventCounter) {
        // The strict comparisons exclude the edges, so a touch exactly on the border does not
        // press.
        if (x > this.x && x < this.x + this.width) {
            if (y > this.y && y < this.y + this.height) {
                frame = 0;
                // The press only takes effect when eventCounter.first() holds, but event() is
                // recorded for any touch inside the bounds.
                if (eventCounter.first()) {

                    System.out.println("KLYK");
                    this.animation = false;
                    this.clicked = true;
                    this.clickedX = x;
                    this.clickedY = y;
                }
                eventCounter.event();
            }
        }
    }

    @Override
    public void tap(float x, float y, int count, int button, EventCounter eventCounter) {

    }

    @Override
    public void touchDragged(int x, int y, int pointer, EventCounter eventCounter) {
        if (clicked) {
            System.out.println("dragA " + clicked);
            frame = 0;
            if (eventCounter.first()) {
                System.out.println("drag");
                if (Math.abs(x - clickedX) > 3 || Math.abs(y - clickedY) > 3)
                    clicked = false;
                clicked = false;
                // Whatever the distance moved, the press stays held only while the finger is
                // strictly inside the bounds. Sliding off cancels it, so the release will not
                // toggle.
                if (x > this.x && x < this.x + this.width) {
                    if (y > this.y && y < this.y + this.height) {
                        clicked = true;
                    }
                }
                System.out.println("dragE " + clicked);
            }
            eventCounter.event();
        }
    }

    @Override
    public void touchUp(int x, int y, int pointer, int button, EventCounter eventCounter) {
        if (clicked) {
            clicked = false;
            if (eventCounter.first()) {
                animation = false;
                System.out.println("end");


                {
                    System.out.println("endc");
                    // fire the listener of the current state, then toggle the state
                    if (status == 0 && isListener) listener.fire();
                    if (status == 1 && isListener2) listener2.fire();
                    status = 1 - status;
                    if (status == 0) {
                        setText(text1);
                    }
                    if (status == 1) {
                        setText(text2);
                    }

                }

            }

            eventCounter.event();

        }
        // Cleared even when this button was not pressed, so no release leaves it held.
        clicked = false;
    }

    public void setOnClickListener(OnClickListener listener) {
        isListener = true;
        this.listener = listener;
    }

    public void setOnClickListener2(OnClickListener listener) {
        isListener2 = true;
        this.listener2 = listener;
    }


    public void setOnLongPressListener(OnClickListener listener) {
        isLongListener = true;
        this.longListener = listener;
    }

    /**
     * Fires the state-0 listener directly, without changing status or the caption.
     */
    public void fireListener() {
        if (isListener) listener.fire();
    }

    /**
     * Re-measuring here keeps the label centred for the new caption from the next draw.
     */
    public void setText(String text) {
        this.text = text;
        bf2.setText(bf.font, text);
    }

    private void onLongPress() {

    }
}
