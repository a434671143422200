/*
 * Draws a push button as a textured sprite, optionally with a centred label or with a second
 * texture shown while pressed. A touchDown inside the bounds fires the touch-down listener, swaps
 * in the pressed texture and remembers which pointer pressed. A touchUp from that same pointer
 * swaps the texture back and fires the touch-up listener. While clicked or clickedAlways is set,
 * draw renders sprite and label shrunk toward 90%, and each draw passes alpha to the sprite as its
 * fade. setClickedAlways and reset change the pressed look from code without a touch.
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

public class GameButton extends Widget implements WidgetInterface {
    public boolean debug;
    private boolean animation;
    private int animationFrames = 6;
    private int frame = 0;
    private boolean isText;
    private String text;
    public boolean clicked;
    /**
     * Copied to the sprite's fade at the start of every draw, so a change shows on the next frame.
     */
    public float alpha = 1;
    private float clickedX;
    private float clickedY;
    private OnClickListener listenerOnTouchDown;
    private OnClickListener listenerOnTouchUp;
    private OnClickListener longListener;
    private boolean isListener;
    private JDSprite s;
    private JDFont bf;
    private GlyphLayout bf2;
    private int clickedFrames;
    /**
     * Keeps the pressed look whatever the touches; draw scales the button down while it is set.
     */
    private boolean clickedAlways;
    private boolean areTwoTextures;
    private Texture tex1;
    private Texture tex2;
    private boolean isLongListener;
    /**
     * The pointer that started the current press; touchUp ignores releases from any other pointer.
     */
    private int clickedPointer;

    /**
     * Texture-only button: bf and bf2 stay unset, and with isText false every font use is skipped.
     */
    public GameButton(Space space, Texture texture) {
        x = space.getX();
        y = space.getY();
        width = space.getWidth();
        height = space.getHeight();
        s = new JDSprite();
        s.sprite = new Sprite(texture);
        s.sprite.setBounds(x, y, width, height);
        isText = false;
        s.sprite.setOriginCenter();
    }

    /**
     * texture1 is the released look and texture2 the pressed one. The origin is centred before rot
     * is applied, so the sprite turns about its middle.
     */
    public GameButton(Space space, Texture texture1, Texture texture2, float rot) {
        x = space.getX();
        y = space.getY();
        width = space.getWidth();
        height = space.getHeight();
        s = new JDSprite();
        s.sprite = new Sprite(texture1);
        s.sprite.setBounds(x, y, width, height);
        isText = false;
        areTwoTextures = true;
        tex1 = texture1;
        tex2 = texture2;
        s.sprite.setOriginCenter();
        s.sprite.setRotation(rot);
    }

    /**
     * The caption is measured immediately so the first draw can centre it.
     */
    public GameButton(Space space, Texture texture, String text, BitmapFont font) {
        x = space.getX();
        y = space.getY();
        width = space.getWidth();
        height = space.getHeight();
        s = new JDSprite();
        s.sprite = new Sprite(texture);
        s.sprite.setBounds(x, y, width, height);
        bf = new JDFont(font);
        bf2 = new GlyphLayout();
        bf2.setText(font, text);
        this.text = text;
        s.sprite.setOriginCenter();
        isText = true;
    }


    @Override
    public void update(float deltaTime, float cameraScale) {
        s.sprite.setBounds(x, y, width, height);
    }

    @Override
    public void draw(Renderer renderer, float deltaTime, Scissors scissors, CameraEffects cameraEffects) {
        s.fade = alpha;
        // The button is visible unless it lies wholly outside the window, such as x past the
        // screen width or x + width below 0.
        boolean inCamera = getX() <= Gdx.graphics.getWidth();
        if (getY() > Gdx.graphics.getHeight()) inCamera = false;
        if (getX() + getWidth() < 0) inCamera = false;
        if (getY() + getHeight() < 0) inCamera = false;

        if (inCamera) {

            renderer.beginSpriteBatch();
            float textPositionX = x + width * 0.51f;
            float textPositionY = y + height * 0.50f;
            if (animation || clicked || clickedAlways) {

                // While animating, frame steps once per draw from 0; otherwise it is fixed at 3,
                // the bottom of the curve. With 6 frames, frame 0 gives scale 1, frame 1 about
                // 0.967, frame 3 gives 0.9 and frame 6 gives 1.
                if (animation) {
                    frame++;
                } else {
                    frame = animationFrames / 2;
                }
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
                    bf.font.getData().setScale(scale);
                    bf2.setText(bf.font, text);
                }

                // frame reaches 7 on the seventh animated draw, which ends the animation and
                // restores full size.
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
                    bf.set(text, textPositionX - bf2.width / 2f, textPositionY + bf2.height / 2f);
                    renderer.render(bf, cameraEffects);
                }

            }
            // The font scale persists on its data, so it is reset after drawing to keep setText
            // measuring at full size.
            if (isText) bf.font.getData().setScale(1f);
        }
    }


    @Override
    public void touchDown(float x, float y, int pointer, int button, EventCounter eventCounter) {
        if (x > this.x && x < this.x + this.width) {
            if (y > this.y && y < this.y + this.height) {
                frame = 0;
                if (eventCounter.first()) {
                    // The touch-down listener runs before the texture swap and before clicked is
                    // set.
                    if(listenerOnTouchDown != null)
                        listenerOnTouchDown.fire();
                    if (areTwoTextures) s.sprite.setTexture(tex2);
                    System.out.println("KLYK");
                    this.animation = false;
                    this.clicked = true;
                    // Recording the pointer lets touchUp match the release to this finger when
                    // several touches are active.
                    this.clickedPointer = pointer;
                    this.clickedX = x;
                    this.clickedY = y;
                }
                eventCounter.event();
            }
        }
    }


    @Override
    public void touchDragged(int x, int y, int pointer, EventCounter eventCounter) {
        // A drag never clears clicked here, so sliding off the button still lets the release
        // count.
        if (clicked) {
            frame = 0;
            if (eventCounter.first()) {
                if (x > this.x && x < this.x + this.width) {

                    if (y > this.y && y < this.y + this.height) {

                        clicked = true;

                    }
                }
            }
            eventCounter.event();
        }
    }

    /**
     * Releases the button from code: the released texture is restored and clicked cleared without
     * firing any listener.
     */
    public void reset() {
        if (areTwoTextures) s.sprite.setTexture(tex1);
        clicked = false;
    }

    @Override
    public void touchUp(int x, int y, int pointer, int button, EventCounter eventCounter) {
        // only the pointer that pressed the button can release it
        if (clicked && clickedPointer==pointer) {

            // The texture and clicked are restored before the eventCounter check, so the button
            // looks released even if another widget took the event. The touch-up listener only
            // fires when first() holds.
            if (areTwoTextures) s.sprite.setTexture(tex1);
            clicked = false;
            if (eventCounter.first()) {
                animation = false;

                if(listenerOnTouchUp != null){
                    listenerOnTouchUp.fire();
                }
            }


            eventCounter.event();


        }

    }

    /**
     * This stores the touch-down listener, which touchDown calls on a press.
     */
    public void setOnClickListener(OnClickListener listener) {
        isListener = true;
        this.listenerOnTouchDown = listener;
    }

    public void setOnTouchUpListener(OnClickListener listener) {
        isListener = true;
        this.listenerOnTouchUp = listener;
    }

    /**
     * The layout is re-measured here, so centring uses the new label width straight away.
     */
    public void setText(String text) {
        this.text = text;
        // On a texture-only button the text is stored but never measured or drawn.
        if (isText) bf2.setText(bf.font, text);
    }


    private void onLongPress() {

    }

    /**
     * Also sets clicked to match the flag. On two-texture buttons it picks texture2 for true and
     * texture1 for false.
     */
    public void setClickedAlways(boolean clickedAlways) {
        this.clickedAlways = clickedAlways;
        clicked = clickedAlways;
        if (clickedAlways && areTwoTextures) s.sprite.setTexture(tex2);
        if (!clickedAlways && areTwoTextures) s.sprite.setTexture(tex1);
    }
}
