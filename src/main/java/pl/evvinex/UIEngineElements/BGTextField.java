/*
 * Keeps a background sprite sized to a Space, plus a font and a GlyphLayout measured for the given
 * text. update copies the inherited bounds into the sprite. draw opens the sprite batch and, while
 * the animation flag is set, steps a press-scale animation on both sprite and font. It then puts
 * the font scale back to 1.
 */
package pl.evvinex.UIEngineElements;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;

import pl.evvinex.UIEngine.CameraEffects;
import pl.evvinex.UIEngine.OnClickListener;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngine.Scissors;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.UIEngine.WidgetInterface;

     public class BGTextField extends Widget implements WidgetInterface {
        
// BACKGROUND
    private Sprite sprite;
    private boolean animation;
    private int animationFrames = 6; // ile klatek
    private int frame = 0;
    private BitmapFont font;
    private GlyphLayout glyphLayout;
    private String text;
  // LISTENER
    private OnClickListener listener;
    private boolean isListener;
        
        public BGTextField(Space space, Texture backgroundTexture, String text, BitmapFont font) {
            x = space.getX();
            y = space.getY();
            width = space.getWidth();
            height = space.getHeight();
            
// BACKGROUND
            this.sprite = new Sprite(backgroundTexture);
            // The sprite takes the Space's bounds now; update re-applies them later, so changing
            // x, y, width or height moves the background.
            this.sprite.setBounds(x, y, width, height);
            this.font = font;
            this.glyphLayout = new GlyphLayout();
            this.glyphLayout.setText(font, text);
            this.text = text;
                   
            // The origin is centred so setScale shrinks and grows the background around its
            // middle, not its lower-left corner.
            sprite.setOriginCenter(); 
        }

        @Override
        public void update(float delta, float currentTime) {
            
             // Copies the current widget bounds into the sprite so that any change to them shows
             // on the next draw.
             sprite.setBounds(x,y,width,height);               
        }        
        
        public void draw(Renderer renderer, float delta, Scissors rect, CameraEffects effect) {
            renderer.beginSpriteBatch();
            
            float xx = x;
            float ww = width;
            float yy = y;
            float hh = height;
            if (animation) {
                frame++;
                
                // With animationFrames = 6 the scale runs from 1 at frame 0 down to 0.9 at frame 3
                // and back to 1 at frame 6. For frame 1: 1/6 maps to -0.667, shifted to 0.333,
                // giving 1 - 0.1 × 0.333 ≈ 0.967.
                float animationSpeed = (float) frame / (float) animationFrames;
                animationSpeed = (animationSpeed - 0.5f) * 2f;

                float scaleable = 1f;
                if (animationSpeed < 0f) {
                    animationSpeed = animationSpeed + 1f;
                    scaleable = -0.100000024f * animationSpeed + 1f;
                } else {
                    scaleable = 0.100000024f * animationSpeed + 0.9f;
                }
                sprite.setScale(scaleable);
                font.getData().setScale(scaleable);
                glyphLayout.setText(font, text);

            // Once frame passes animationFrames (frame 7) the animation stops, and sprite and font
            // return to full size.
            if(frame > (animationFrames + 0)) {
                    animation = false;
                    sprite.setScale(1f);
                    font.getData().setScale(1f);
                    glyphLayout.setText(font, text);
                }
            }
            // The scale lives on the BitmapFont's data rather than on this widget, so it is reset
            // to stop the shrink carrying over into other text drawn with the same font.
            font.getData().setScale(1f);
            
        }

     
    }
