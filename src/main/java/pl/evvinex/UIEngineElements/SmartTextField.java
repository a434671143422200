/*
 * Draws a single line of text scaled to fill a Space's box. The constructors measure the text at
 * the font's current scale and pick one scale factor that fits either the box width or the box
 * height, plus a horizontal centring offset. draw applies that scale and the colour with alpha to
 * the shared font, places the baseline, and then restores scale 1 and white. setText repeats the
 * fit against the widget's own bounds, while setTextWithoutCalc and setTextDigital swap the text
 * but keep the old scale.
 */
package pl.evvinex.UIEngineElements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import pl.evvinex.UIEngine.CameraEffects;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngine.Scissors;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.UIEngine.WidgetInterface;
import pl.evvinex.UIEngine.primitives.JDFont;

public class SmartTextField extends Widget implements WidgetInterface {

    public boolean debug;
    /**
     * In draw this flips the sign of the font descent used to place the baseline; in setText it
     * adds one more descent term to the measured height.
     */
    public boolean descentNotNegative;
    boolean alignWidth = true;
    /**
     * Replaces the colour's own alpha when drawing.
     */
    public float alpha = 1f;
    // 0 = left, 1 = center, 2 = right
    public int xAlign = 1;
    public int yAlign = 1;
    private Color color = Color.WHITE;
    private boolean areDescent;
    private float heightAddition;
    /**
     * Aspect threshold taken from the Space; a text whose width-to-height ratio exceeds it is
     * fitted by width.
     */
    private float ratio;
    private JDFont bf;
    private GlyphLayout bf2;
    private String text;
    private int align;
    /**
     * Font scale applied only while drawing; the font is put back to scale 1 after each draw.
     */
    private float scale1;
    /**
     * Half of the horizontal space left over, set only when the text is fitted by height.
     */
    private float diff;

    public SmartTextField(Space space, BitmapFont font, String text, boolean areDescent) {
        this.areDescent = areDescent;

        ratio = space.getRatio();

        bf = new JDFont(font);
        bf2 = new GlyphLayout();
        bf2.setText(font, text);
        this.text = text;

        // getDescent is negative in libGDX, so subtracting it adds the descender depth; without
        // descent the height falls back to cap height alone.
        float h = font.getCapHeight() - font.getDescent();

        if (!areDescent) {
            h += font.getDescent();
        }

        //SCALE. NEED TO CENTER HORIZONTAL
        float ratioNumb = bf2.width / h;
        scale1 = 0;

        // Example: text 100 wide and 25 high gives a ratio of 4. Fitting by width gives scale =
        // space width / 100; otherwise scale = space height / 25, e.g. 50/25 = 2, drawn width 200,
        // and a 300-wide space leaves diff = 50 on each side.
        if (ratioNumb > ratio) {
            scale1 = space.getWidth() / bf2.width;
            alignWidth = true;
        } else {
            scale1 = space.getHeight() / h;

            float w = bf2.width * scale1;

            diff = (space.getWidth() - w) / 2;
            alignWidth = false;
        }

        x = space.getX();
        y = space.getY();

        space.setBounds(this);

        System.out.println("HEIGHT1 " + height);
    }

    /**
     * Same fit as the first constructor, with a custom colour; a null colour leaves the font's
     * colour untouched in draw.
     */
    public SmartTextField(Space space, BitmapFont font, String text, boolean areDescent, Color c) {
        color = c;
        this.areDescent = areDescent;

        ratio = space.getRatio();

        bf = new JDFont(font);
        bf2 = new GlyphLayout();
        bf2.setText(font, text);
        this.text = text;

        float h = font.getCapHeight() - font.getDescent();

        if (!areDescent) {
            h += font.getDescent();
        }

        //SCALE. NEED TO CENTER HORIZONTAL
        float ratioNumb = bf2.width / h;
        scale1 = 0;

        if (ratioNumb > ratio) {
            scale1 = space.getWidth() / bf2.width;
            alignWidth = true;
        } else {
            scale1 = space.getHeight() / h;

            float w = bf2.width * scale1;

            diff = (space.getWidth() - w) / 2;
            alignWidth = false;
        }

        x = space.getX();
        y = space.getY();

        space.setBounds(this);

        System.out.println("HEIGHT1 " + height);
    }


    @Override
    public void draw(Renderer render, float delta, Scissors scissors, CameraEffects cameraEffects) {
        // Skips drawing only when the widget lies wholly outside the screen rectangle from
        // Gdx.graphics; partly visible widgets are still drawn.
        boolean isIn = true;

        if (getX() > Gdx.graphics.getWidth())
            isIn = false;

        if (getY() > Gdx.graphics.getHeight())
            isIn = false;

        if (getX() + getWidth() < 0)
            isIn = false;

        if (getY() + getHeight() < 0)
            isIn = false;

        if (isIn) {

            // The scale goes onto the font's data, so every metric read below (descent, cap
            // height) is already multiplied by scale1.
            bf.font.getData().setScale(scale1);
            if (color != null) {
                bf.font.setColor(new Color(this.color.r, this.color.g, this.color.b, alpha));
            }

            render.beginSpriteBatch();

            // diff is half the slack, so 0 gives left, diff gives centred and 2×diff flush right;
            // only the height-fitted branch uses this offset.
            float w = diff;

            if (xAlign == 0)
                w = 0;
            if (xAlign == 2)
                w = w * 2;

            if (alignWidth) {
                float d = bf.font.getDescent();
                if (descentNotNegative) {
                    d = -d;
                }
                float hh = d;
                if (!areDescent) {
                    hh = 0;
                }

                // Width-fitted text spans the box, so only vertical placement is needed: the
                // baseline sits half the widget height plus half the glyph height above y.
                bf.set(text, x, y + (bf.font.getCapHeight() - hh) / 2 + height / 2);
                render.render(bf, cameraEffects);
            } else {
                float descend = bf.font.getDescent();
                if (descentNotNegative) {
                    descend = -descend;
                }
                float height = descend;
                if (!areDescent) {
                    height = 0;
                }

                // Height-fitted text fills the box height, so the baseline sits cap height, less
                // the optional descent term, above y.
                bf.set(text, x + w, y + (bf.font.getCapHeight() - height));
                render.render(bf, cameraEffects);
            }
            if (debug) {
                render.beginShapeRenderer(ShapeRenderer.ShapeType.Line);
                render.getRenderer(Color.YELLOW).rect(x, y, width, height);
                render.getRenderer(Color.GREEN).rect(x, y, bf2.width, bf2.height);
                render.getRenderer(Color.PURPLE).rect(x + w, y, bf2.width * scale1, bf2.height + bf.font.getDescent());
            }

            // Restoring scale 1 and white means later users of the same BitmapFont, including
            // setText's measurement, see unscaled metrics.
            bf.font.getData().setScale(1);
            if (color != null) {
                bf.font.setColor(new Color(1, 1, 1, 1));
            }
        }
    }


    public void setText(String text) {
        bf2 = new GlyphLayout();

        bf2.setText(bf.font, text);
        this.text = text;

        // Unlike the constructors, the fit here uses the widget's current bounds instead of a
        // Space.
        float h = bf.font.getCapHeight() - bf.font.getDescent();

        if (!areDescent) {
            h += bf.font.getDescent();
        }

        if (descentNotNegative) {
            h += bf.font.getDescent();
        }

        //SCALE. NEED TO CENTER HORIZONTAL
        float ratioNumb = bf2.width / h;
        scale1 = 0;

        if (ratioNumb > ratio) {
            scale1 = getWidth() / bf2.width;
            alignWidth = true;
        } else {
            scale1 = getHeight() / h;

            float w = bf2.width * scale1;

            diff = (getWidth() - w) / 2;
            alignWidth = false;
        }

        x = getX();
        y = getY();
    }

    /**
     * Keeps the previous scale and offset, so a longer text is not refitted to the box.
     */
    public void setTextWithoutCalc(String text) {
        this.text = text;
    }

    public void setColor(Color c) {
        color = c;
    }

    /**
     * Left-pads with zeros to d characters: "7" with d = 3 gives "007", and a text longer than d
     * yields an empty string.
     */
    public void setTextDigital(String text, int d) {
        String output = "";
        int diff = d - text.length();

        if (diff >= 0) {
            for (int i = 0; i < diff; i++) {
                output += "0";
            }
            output += text;
        }
        setTextWithoutCalc(output);
    }

    public void setColorAlpha(float a) {
        this.alpha = a;
    }
}
