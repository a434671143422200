/*
 * Holds a font together with the text, position and layout settings for one text draw. drawingType
 * records which set overload ran last: 0 for a plain position, 1 for a layout with width,
 * alignment and wrap.
 */
package pl.evvinex.UIEngine.primitives;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class JDFont {

    public BitmapFont font;
    public String text;
    public float x;
    public float y;
    public float width;
    public boolean wrap;
    public int alignType;
    /**
     * Starts at 0, so a JDFont drawn before any set call is treated as the plain-position mode.
     */
    public int drawingType = 0;

    public JDFont(BitmapFont font) {
        this.font = font;
    }

    public void set(String text, float x, float y) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.drawingType = 0;
    }

    public void set(String text, float x, float y, float width, int alignType, boolean wrap) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.width = width;
        this.alignType = alignType;
        this.wrap = wrap;
        this.drawingType = 1;
    }
}
