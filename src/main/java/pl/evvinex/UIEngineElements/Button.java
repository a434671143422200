/*
 * A tappable widget that draws a background sprite and, optionally, centred text, with press
 * feedback and click, long-press and touch callbacks. A press inside the bounds sets clicked. A
 * drag keeps it only while the pointer stays inside, and a release inside fires the click
 * listener. While clicked, draw shrinks sprite and text to 0.9 scale and counts draw calls. After
 * 60 of them it fires the long-press listener and clears clicked, so no click follows. The
 * inherited x, y, width and height are copied into the sprite whenever update runs.
 */
package pl.evvinex.UIEngineElements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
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
import pl.evvinex.UIEngine.primitives.JDFont;
import pl.evvinex.UIEngine.primitives.JDSprite;

public class Button extends Widget implements WidgetInterface {

    // BACKGROUND
    private boolean animation;
    private int animationFrames = 6; // ile klatek
    /**
     * Animation step; touchDown and touchDragged reset it to 0, and draw pins it at 3 while the
     * button is held.
     */
    private int frame = 0;
    private Color fontColor = Color.WHITE;
    /**
     * Multiplied into the press scale, so text keeps its chosen size relative to the shrinking
     * background.
     */
    private float fontScale = 1f;
    private GlyphLayout glyphLayout;
    private String text;
    // LISTENER
    private OnClickListener listener;
    /**
     * Set only by setOnClickListener; click firing checks this flag rather than testing the
     * listener for null.
     */
    private boolean isListener;
    private OnClickListener longListener;
    private boolean isLongListener;
    /**
     * When false, touchDown ignores the button, so no press can start and therefore no drag or
     * release can produce a click.
     */
    public boolean clickable = true;
    /**
     * Fired on press, not release, and only when counter.first() is true at that moment.
     */
    private OnClickListener touchLst;
    /**
     * True from an accepted press until release, a drag leaving the bounds, or the long-press
     * timeout in draw.
     */
    private boolean clicked;
    /**
     * Counts draw calls while held; any draw with clicked false resets it to 0.
     */
    private int clickedFrames;
    /**
     * Press position, the reference point for drag distance in touchDragged.
     */
    private float clickedX;
    private float clickedY;
    /**
     * Flag to display borders
     */
    public boolean debug;
    /**
     * True only for the two text constructors; it guards every use of jdFont and glyphLayout,
     * which are not created otherwise.
     */
    private boolean isText;
    private JDSprite jdSprite;
    private JDFont jdFont;

    public Button(Space space, Texture backgroundTexture) {
        x = space.getX();
        y = space.getY();
        width = space.getWidth();
        height = space.getHeight();

        this.jdSprite = new JDSprite();
        jdSprite.sprite = new Sprite(backgroundTexture);
        jdSprite.sprite.setBounds(x, y, width, height);
        this.isText = false;

        // Centred origin makes the press scale shrink the button toward its middle.
        jdSprite.sprite.setOriginCenter();
    }

    /**
     * The layout is measured here, but draw measures it again every time, because the font scale
     * changes during the press animation.
     */
    public Button(Space space, Texture backgroundTexture, String text, BitmapFont font) {
        x = space.getX();
        y = space.getY();
        width = space.getWidth();
        height = space.getHeight();

        this.jdSprite = new JDSprite();
        jdSprite.sprite = new Sprite(backgroundTexture);
        jdSprite.sprite.setBounds(x, y, width, height);
        this.jdFont = new JDFont(font);
        this.glyphLayout = new GlyphLayout();
        this.glyphLayout.setText(font, text);

        this.text = text;
        jdSprite.sprite.setOriginCenter();
        this.isText = true;
    }

    public Button(Space space, TextureRegion backgroundTexture) {
        x = space.getX();
        y = space.getY();
        width = space.getWidth();
        height = space.getHeight();

        this.jdSprite = new JDSprite();
        jdSprite.sprite = new Sprite(backgroundTexture);
        jdSprite.sprite.setBounds(x, y, width, height);
        this.isText = false;

        jdSprite.sprite.setOriginCenter();
    }

    public Button(Space space, TextureRegion backgroundTexture, String text, BitmapFont font) {
        x = space.getX();
        y = space.getY();
        width = space.getWidth();
        height = space.getHeight();

        this.jdSprite = new JDSprite();
        jdSprite.sprite = new Sprite(backgroundTexture);
        jdSprite.sprite.setBounds(x, y, width, height);
        this.jdFont = new JDFont(font);
        this.glyphLayout = new GlyphLayout();
        this.glyphLayout.setText(font, text);

        this.text = text;
        jdSprite.sprite.setOriginCenter();
        this.isText = true;
    }

    @Override
    public void update(float delta, float currentTime) {

        // Re-applies the widget bounds to the sprite. This also overwrites any bounds set by
        // setTexture(Texture) or setTextureWithRatio.
        jdSprite.sprite.setBounds(x, y, width, height);
    }

    @Override
    public void draw(Renderer renderer, float delta, Scissors rect, CameraEffects effect) {

        // Culls against the screen size from Gdx.graphics. With x = -50 and width = 40 the right
        // edge is -10, so the button is skipped. While culled, clickedFrames does not advance.
        boolean inview = true;
        if (getX() > Gdx.graphics.getWidth()) {
            inview = false;
        }
        if (getY() > Gdx.graphics.getHeight()) {
            inview = false;
        }
        if (getX() + getWidth() < 0) {
            inview = false;
        }
        if (getY() + getHeight() < 0) {
            inview = false;
        }

        if (inview) {

            if (clicked) {
                clickedFrames++;
                // After 60 held draw calls the long-press fires once. Clearing clicked first means
                // touchUp will not also fire the click listener for the same press. The delay in
                // seconds depends on how often draw runs.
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

            float xx = x;
            float ww = width;
            float yy = y;
            float hh = height;
            // The centre comes from the unscaled bounds, so text stays centred while sprite and
            // font shrink.
            float xCenter = xx + ww * 0.5f;
            float yCenter = yy + hh * 0.5f;

            if (animation || clicked) {

                if (animation) {
                    frame++;
                } else {
                    // Held without animation, frame is pinned at 3. That gives 3/6 = 0.5, then
                    // (0.5 - 0.5) × 2 = 0, so the scale is 0.9 for as long as the press lasts.
                    frame = 3;
                }

                // The scale is piecewise linear over frame/animationFrames: it goes from 1 at
                // frame 0 to 0.9 at frame 3, and back to 1 at frame 6.
                float animationSpeed = (float) frame / (float) animationFrames;
                animationSpeed = (animationSpeed - 0.5f) * 2f;

                float scaleable = 1f;
                if (animationSpeed < 0f) {
                    animationSpeed = animationSpeed + 1f;
                    scaleable = -0.100000024f * animationSpeed + 1f;
                } else {
                    scaleable = 0.100000024f * animationSpeed + 0.9f;
                }

                renderer.beginSpriteBatch();

                jdSprite.sprite.setScale(scaleable);
                if (isText) {
                    // The font scale is the press scale times fontScale. For example, 0.9 × 1.5 =
                    // 1.35 while pressed.
                    jdFont.font.getData().setScale(scaleable * fontScale);
                }

                // Past the last frame the animation ends and both sprite and font return to their
                // resting scales.
                if (frame > (animationFrames + 0)) {

                    animation = false;
                    jdSprite.sprite.setScale(1f);
                    if (isText) {
                        jdFont.font.getData().setScale(1f * fontScale);
                    }
                }

            } else {
                // Not pressed or animating: resting scales, with text at exactly fontScale.
                if (isText) {
                    jdFont.font.getData().setScale(1f * fontScale);
                }
                jdSprite.sprite.setScale(1f);
            }

            if(inview) {
                if (isText)
                    jdFont.font.setColor(fontColor);

                renderer.render(jdSprite,effect);

                if (isText) {
                    // The layout is remeasured at the current scale before positioning. BitmapFont
                    // draws with y at the top of the text, so the text is shifted by half its
                    // height. Centre (100, 50) with a 40×10 layout gives a draw position of (80,
                    // 55).
                    glyphLayout.setText(jdFont.font, text);
                    jdFont.set(text, xCenter - glyphLayout.width / 2, yCenter + glyphLayout.height / 2);
                    renderer.render(jdFont,effect);
                }
            }
            
            if (isText) {
                // The scale is stored on the font's data, which any other widget given the same
                // BitmapFont also reads, so it is put back to 1 after drawing.
                jdFont.font.getData().setScale(1f);
            }

            // Prints the bounds and outlines them in yellow.
            if (debug) {
                System.out.println(x + " " + y + " " + width + " " + height);
                renderer.beginShapeRenderer(ShapeRenderer.ShapeType.Line);
                renderer.getRenderer(Color.YELLOW).rect(x, y, width, height);
            }

        }

    }

    @Override
    public void touchDown(float x, float y, int pointer, int button, EventCounter counter) {

        // The test uses strict inequalities, so a press exactly on an edge is ignored.
        if (clickable && x > this.x && x < this.x + this.width) {
            if (y > this.y && y < this.y + this.height) {
                frame = 0;
                // The press is only accepted, and the touch listener only fires, when first() is
                // true. counter.event() is still recorded for any hit inside the bounds.
                if (counter.first()) {
                    if (touchLst != null) {
                        touchLst.fire();
                    }
                    System.out.println("KLYK");
                    animation = false;
                    clicked = true;
                    clickedX = x;
                    clickedY = y;
                }
                counter.event();
            }
        }
    }

    @Override
    public void touchDragged(int screenX, int screenY, int pointer, EventCounter counter) {

                // Threshold of 5% of screen height; on a 1080-pixel-tall screen that is 54.
                float maxDist = Gdx.graphics.getHeight() * 0.05f;

                if(clicked) {
                    System.out.println("dragA "+clicked);
                    frame = 0;
                    if (counter.first()) {
                        System.out.println("drag");
                        float xd = screenX;
                        float xda = Math.abs(xd-clickedX);
                        float yd = screenY;
                        float yda = Math.abs(yd-clickedY);
                        // After these lines clicked is true only when the drag point is strictly
                        // inside the bounds. Because this block runs only while clicked is true,
                        // dragging back inside after leaving cannot revive the press.
                        if(yda > maxDist)
                            clicked = false;
                            clicked = false;
                            if (xd > this.x && xd < this.x + this.width) {
                                if (yd > this.y && yd < this.y + this.height) {
                                    clicked = true;
                                }
                            }
                        System.out.println("dragE "+clicked);
                    }
                    counter.event();
                }
    }

    @Override
    public void tap(float x, float y, int count, int button, EventCounter counter) {

    }

    @Override
    public void touchUp(int screenX, int screenY, int pointer, int button, EventCounter counter) {

                // A click needs both an active press and a release strictly inside the bounds. The
                // listener fires only when counter.first() is true.
                if(clicked) {
                    if (screenX > this.x && screenX < this.x + this.width) {
                        if (screenY > this.y && screenY < this.y + this.height) {
                            clicked = false;
                            if (counter.first()) {
                                animation = false;
                                System.out.println("end");

                                System.out.println("endc");

                                if (isListener) {
                                    listener.fire();
                                }
                            }
                            counter.event();
                        }
                    }
                }
                // Cleared unconditionally, so a release outside the bounds cancels the press
                // without firing.
                clicked = false;
    }

    /**
     * Replaces any earlier click listener and enables click firing.
     */
    public void setOnClickListener(OnClickListener listener) {
        isListener = true;
        this.listener = listener;
    }

    /**
     * Replaces any earlier long-press listener; it is fired from draw after 60 held draw calls.
     */
    public void setOnLongPressListener(OnClickListener listener) {
        isLongListener = true;
        this.longListener = listener;
    }

    /**
     * Fires the click listener directly, with no animation and no counter check.
     */
    public void fireListener() {
        if (isListener) {
            listener.fire();
        }
    }

    /**
     * Takes effect on the next draw, because the layout is remeasured there. It has no visible
     * effect on a button built without text.
     */
    public void setText(String text) {
        this.text = text;
    }

    public void setFontColor(Color color) {
        this.fontColor = color;
    }

    public void setTexture(TextureRegion texture) {
        // Restores full fade, undoing setNullTexture or setAlpha. The sprite keeps its current
        // bounds.
        this.jdSprite.fade = 1;
        this.jdSprite.sprite.setRegion(texture);
    }

    /**
     * Sprite bounds come from a Space built from the current bounds and the region. The next
     * update call resets them to the plain widget bounds.
     */
    public void setTextureWithRatio(TextureRegion texture) {
        this.jdSprite.fade = 1;
        Space cropModel = new Space(x, y, width, height, 0.0f, 1);
        Space cropSpace = new Space(cropModel, texture);
        this.jdSprite.sprite.setBounds(cropSpace.x, cropSpace.y, cropSpace.size.width, cropSpace.size.height);
        this.jdSprite.sprite.setRegion(texture);
    }

    /**
     * Unlike the TextureRegion overload, this also recomputes the sprite bounds through a Space
     * built from the current bounds and the texture.
     */
    public void setTexture(Texture texture) {
        this.jdSprite.fade = 1;
        Space cropModel = new Space(x, y, width, height, 0.0f, 1);
        Space cropSpace = new Space(cropModel, texture);
        this.jdSprite.sprite.setBounds(cropSpace.x, cropSpace.y, cropSpace.size.width, cropSpace.size.height);
        this.jdSprite.sprite.setTexture(texture);
    }

    private void onLongPress() {

    }

    public void setOnTouchListener(OnClickListener listener) {
        this.touchLst = listener;
    }

    /**
     * The origin is re-centred first so the rotation pivots on the middle even if the bounds have
     * changed since construction.
     */
    public void setRotation(float rotation) {
        jdSprite.sprite.setOriginCenter();
        jdSprite.sprite.setRotation(rotation);
    }

    /**
     * Only sets fade to 0; the texture stays attached, and any setTexture call sets fade back to
     * 1.
     */
    public void setNullTexture() {
        this.jdSprite.fade = 0;
    }

    public void setFontScale(float fontScale) {
        this.fontScale = fontScale;
    }

    /**
     * Moves and resizes both the widget and its sprite, and re-centres the origin so scaling and
     * rotation stay centred.
     */
    public void setSpace(Space space) {
        x = space.getX();
        y = space.getY();
        width = space.getWidth();
        height = space.getHeight();
        jdSprite.sprite.setBounds(x, y, width, height);
        jdSprite.sprite.setOriginCenter();
    }

    public void setAlpha(float alpha) {
        this.jdSprite.fade = alpha;
    }

    public JDSprite getSprite() {
        return jdSprite;
    }
}
