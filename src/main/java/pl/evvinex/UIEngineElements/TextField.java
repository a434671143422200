/*
 * Draws text wrapped to a fixed width inside a box, with optional vertical placement. The
 * constructors lay out the text with GlyphLayout at the font's current scale, wrapping at the
 * width with left alignment (8 is Align.left). The text height comes from that layout plus
 * optional ascent and descent. draw passes y + height + heightAddition as the text position; the
 * halve constructors preset heightAddition, the center and vertical-align modes recompute it every
 * frame, and scale applies only while drawing.
 */
package pl.evvinex.UIEngineElements;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import pl.evvinex.UIEngine.CameraEffects;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngine.Scissors;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.SpaceSize;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.UIEngine.WidgetInterface;
import pl.evvinex.UIEngine.primitives.JDFont;

public class TextField extends Widget implements WidgetInterface {

    /**
     * Whether the font's descent and ascent are added to the measured text height in saveHeight
     * and getHeight2.
     */
    public boolean descent = true;
    public boolean ascent = true;
    /**
     * Fraction of the slack left below the text when isVerticalAlign is on: 1 puts the text at the
     * top of the box and 0 at the bottom.
     */
    public float verticalAlign = 0;


    public boolean debug;
    public Color color;
    /**
     * Centres the text vertically in draw; vertical align, if also on, overrides it.
     */
    public boolean center;

    /**
     * Set only by the width-only constructors, from the width and the measured text height.
     */
    public SpaceSize size;
    private JDFont bf;
    private GlyphLayout bf2;
    private String text;
    private int align;
    /**
     * Measured text height, kept apart from height so the box can be taller than its text.
     */
    private float textHeight;
    private float heightAddition;
    private float scale = 1;
    private boolean isVerticalAlign;

    public TextField(float width, BitmapFont font, String text, int align) {
        bf = new JDFont(font);
        bf2 = new GlyphLayout();
        bf2.setText(font, text, Color.WHITE, width, 8, true);
        this.text = text;
        this.width = width;
        saveHeight();
        this.align = align;
        color = Color.WHITE;

        size = new SpaceSize(width, height, 1);
    }

    public TextField(float width, BitmapFont font, String text, int align, boolean ascend, boolean descend) {
        this.ascent = ascend;
        this.descent = descend;

        bf = new JDFont(font);
        bf2 = new GlyphLayout();
        bf2.setText(font, text, Color.WHITE, width, 8, true);
        this.text = text;
        this.width = width;
        saveHeight();
        this.align = align;
        color = Color.WHITE;

        size = new SpaceSize(width, height, 1);
    }

    public TextField(Space prompt, BitmapFont font, String text, int align, float verticalAlign, boolean descent, boolean ascend) {
        this.ascent = ascend;
        this.descent = descent;


        width = prompt.getWidth();

        bf = new JDFont(font);
        bf2 = new GlyphLayout();

        bf2.setText(font, text);
        bf2.setText(font, text, Color.WHITE, width, 8, true);
        color = Color.WHITE;

        this.text = text;
        saveHeight();
        x = prompt.getX();
        y = prompt.getY();
        this.align = align;

        // The box takes the prompt height, so heightAddition starts at zero and draw's
        // vertical-align step places the text.
        height = prompt.getHeight();
        heightAddition = prompt.getHeight() - height;

        this.verticalAlign = verticalAlign;
        isVerticalAlign = true;
    }

    public TextField(Space prompt, BitmapFont font, String text, int align, boolean halve) {
        width = prompt.getWidth();

        bf = new JDFont(font);
        bf2 = new GlyphLayout();

        bf2.setText(font, text);
        bf2.setText(font, text, Color.WHITE, width, 8, true);
        color = Color.WHITE;

        this.text = text;
        saveHeight();
        x = prompt.getX();
        y = prompt.getY();
        this.align = align;
        // Here height stays the text height, so the slack lifts the text to the prompt top;
        // halving it centres the text instead. For example, prompt 100 and text 40 give 60, or 30
        // when halved.
        heightAddition = prompt.getHeight() - height;

        if (halve) {
            heightAddition /= 2;
        }
    }

    public TextField(Space prompt, BitmapFont font, String text, int align, boolean halve, boolean descent, boolean ascend) {
        this.ascent = ascend;
        this.descent = descent;

        width = prompt.getWidth();

        bf = new JDFont(font);
        bf2 = new GlyphLayout();

        bf2.setText(font, text);
        bf2.setText(font, text, Color.WHITE, width, 8, true);
        color = Color.WHITE;
        this.text = text;
        saveHeight();
        height = prompt.getHeight();
        x = prompt.getX();
        y = prompt.getY();
        this.align = align;
        heightAddition = prompt.getHeight() - height;

        if (halve) {
            heightAddition /= 2;
        }
    }

    public void setSpace(Space p) {
        x = p.getX();
        y = p.getY();
        width = p.getWidth();
        // Re-wraps at the new width and takes the resulting text height at the current scale;
        // textHeight is not refreshed.
        height = getHeight2();
    }

    public void setSpaceAndAlign(Space p) {
        x = p.getX();
        y = p.getY();
        width = p.getWidth();


        // The box gets the full space height, and center mode places the text in its middle using
        // textHeight.
        height = p.getHeight();
        center = true;
    }

    public void setVerticalAlign(boolean b, float percent) {
        this.verticalAlign = percent;
        this.isVerticalAlign = b;
    }

    @Override
    public void draw(Renderer render, float delta, Scissors scissors, CameraEffects cameraEffects) {
        bf.font.setColor(color);
        bf.font.getData().setScale(scale);

        render.beginSpriteBatch();

        if (center) {
            heightAddition = -((height - textHeight) / 2);
        }
        if (isVerticalAlign) {
            // Example: height 100, textHeight 40 and verticalAlign 0.25 give -45, leaving 45 above
            // the text and 15 below.
            heightAddition = -((height - textHeight) * (1 - verticalAlign));
        }

        bf.set(text, x, heightAddition + (y + height), width, align, true);
        render.render(bf, cameraEffects);

        if (debug) {
            render.beginShapeRenderer(ShapeRenderer.ShapeType.Line);
            render.getRenderer(Color.YELLOW).rect(x, y, width, height);
        }

        // Only the scale is reset; the colour set above stays on the shared font.
        bf.font.getData().setScale(1);
    }

    public void setText(String text) {
        bf2.setText(bf.font, text, Color.WHITE, width, 8, true);
        this.text = text;
        // Keeps the box height while saveHeight refreshes textHeight, so center and vertical-align
        // placement follow the new text.
        float height = this.height;
        saveHeight();
        this.height = height;
    }

    public void saveHeight() {
        float descend = 0;
        if (descent) {
            descend = -bf.font.getDescent();
        }
        float ascend = 0;
        if (ascent) {
            ascend = bf.font.getAscent();
        }
        height = bf2.height + descend + ascend;
        textHeight = height;
    }

    /**
     * Side effect: replaces the layout with one measured at the current scale and width, then
     * restores scale 1.
     */
    public float getHeight2() {
        bf.font.getData().setScale(scale);
        float descend = 0;
        if (descent) {
            descend = -bf.font.getDescent();
        }
        float ascend = 0;
        if (ascent) {
            ascend = bf.font.getAscent();
        }
        bf2.setText(bf.font, text, Color.WHITE, width, 4, true);
        bf.font.getData().setScale(1);
        return bf2.height + descend + ascend;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    /**
     * Stored heights are not recomputed; the new scale is seen at the next draw or getHeight2
     * call.
     */
    public void setScale(float s) {
        this.scale = s;
    }
}
