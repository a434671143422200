/*
 * Draws a text string followed by an icon texture, scaled together so the pair fits a Space. The
 * constructor and setText measure the text with a GlyphLayout and widen it by a share of the
 * icon's width. They then pick one font scale so the combined block fills the space's width or its
 * height, and record which in alignWidth. draw applies that scale to the font, places the text and
 * then the icon sprite directly to its right, and resets the font's scale and color afterwards. In
 * the height-fitted case, xAlign chooses left, centered or right placement.
 */
package pl.evvinex.catintospace.menu.uielements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import pl.evvinex.UIEngine.CameraEffects;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngine.Scissors;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.UIEngine.WidgetInterface;
import pl.evvinex.UIEngine.primitives.JDFont;
import pl.evvinex.UIEngine.primitives.JDSprite;

public class MoneySmartView extends Widget implements WidgetInterface {
    private float ratio;
    private JDFont jdFont;
    private GlyphLayout glyphLayout;
    private String text;
    private float scale1, diff;
    private float addWidthPercent;
    private float texWPH;
    boolean alignWidth = true;
    public float alpha = 1.0f;
    public int xAlign = 1, yAlign = 1;
    private Color color;
    private JDSprite jdSprite;
    private float texHeightPercent;
    private float heightAddition;
    public boolean descentNotNegative;
    private boolean areDescent;
    private int align;
    public boolean debug;

    public MoneySmartView(Space space, BitmapFont font, String text, boolean areDescent, Color color, TextureRegion texture, float texHeightPercent, float addWidthPercent) {
        this.addWidthPercent = addWidthPercent;
        this.texWPH = (float) texture.getRegionWidth()/(float) texture.getRegionHeight();
        this.texHeightPercent = texHeightPercent;
        this.color = color;
        this.areDescent = areDescent;
        this.ratio = space.getRatio();
        jdFont = new JDFont(font);
        glyphLayout = new GlyphLayout();
        glyphLayout.setText(font, text);
        this.text = text;


        // BitmapFont's descent is negative, so cap height minus descent includes the part below
        // the baseline. When descent is not counted, adding it back leaves just the cap height.
        float textHeight = font.getCapHeight()-font.getDescent();
        if (!areDescent) textHeight += font.getDescent();

        float textWidth = glyphLayout.width;

        System.out.println("TYP1 " + scale1 + " " + textWidth + " " + textHeight*texHeightPercent*texWPH + " " + texWPH);
        // textHeight times texHeightPercent is the icon's unscaled height, and times texWPH its
        // width. addWidthPercent sets how much of that width counts, e.g. 20 × 0.8 × 1.5 × 1 adds
        // 24.
        textWidth += textHeight*texHeightPercent*texWPH*addWidthPercent;
        float textRatio = textWidth/textHeight;

        scale1 = 0.0f;

        // Scale so that text plus icon fit either the full width or the full height of the space
        if(textRatio > ratio) {
            // The block is wider than the space's shape, so width decides the scale, e.g.
            // textWidth 120 and textHeight 20 give ratio 6 > 3.
            scale1 = space.getWidth()/textWidth;
            System.out.println("TYP1 " + scale1 + " " + textWidth + " " + textHeight*texHeightPercent*texWPH + " " + texWPH);
            alignWidth = true;
        } else {
            // Height decides here, and diff is half the unused width, e.g. width 300 and scaled
            // width 200 give diff 50.
            scale1 = space.getHeight()/textHeight;
            float scaledWidth = textWidth*scale1;
            diff = (space.getWidth() - scaledWidth)/2.0f;

            alignWidth = false;
        }

        x = space.getX();
        y = space.getY();

        space.setBounds(this);
        System.out.println("HEIGHT1 " + height);
        jdSprite = new JDSprite();
        jdSprite.sprite = new Sprite(texture);
        jdSprite.sprite.setBounds(x, y, width, height);
    }

    @Override
    public void draw(Renderer renderer, float delta, Scissors scissors, CameraEffects cameraEffects) {

        // Drawing is skipped when the widget lies entirely off any screen edge.
        boolean draw = (getX() > Gdx.graphics.getWidth()) ? false : true;
        draw = (getY() > Gdx.graphics.getHeight()) ? false : draw;
        draw = ((getX() + getWidth()) < 0) ? false : draw;
        draw = ((getY() + getHeight()) < 0) ? false : draw;

        if(draw) {
            // The font may be shared, so its scale and color are set here and put back after
            // drawing.
            jdFont.font.getData().setScale(scale1);
            if(color!=null) jdFont.font.setColor(new Color(color.r, color.g, color.b, alpha));
            renderer.beginSpriteBatch();

            float alignOffset = diff;

            // xAlign 0 draws at the left edge, 1 centers with diff, and 2 pushes to the right with
            // twice diff, e.g. diff 50 gives 0, 50 or 100.
            if(xAlign == 0) alignOffset=0;
            if(xAlign == 2) alignOffset*=2;

            if(alignWidth) {

                float descent = jdFont.font.getDescent();

                if (descentNotNegative) descent = -descent;

                if (!areDescent) descent = 0;

                // Half the visible text height (cap height, plus the descent when it is counted)
                // added to the middle of the widget vertically centers the text.
                descent = (jdFont.font.getCapHeight() - descent)/2.0f;

                jdFont.set(text, x, y + descent + height/2.0f);

                renderer.render(jdFont, cameraEffects);
                // The icon starts where the scaled text ends, at the scaled glyph height times
                // texHeightPercent, with its width multiplied by texWPH to keep the texture's
                // proportions.
                jdSprite.sprite.setBounds(x+glyphLayout.width*scale1, (y+descent + height/2.0f) - height + 0.5f*glyphLayout.height*scale1*texHeightPercent, glyphLayout.height*scale1*texHeightPercent*texWPH, glyphLayout.height*scale1*texHeightPercent);
                renderer.render(jdSprite, cameraEffects);
            } else {
                float descent = jdFont.font.getDescent();

                if(descentNotNegative) descent = -descent;

                if(!areDescent) descent = 0;

                descent = (jdFont.font.getCapHeight() - descent);
                jdFont.set(text, x+alignOffset, y+descent);

                renderer.render(jdFont, cameraEffects);
                jdSprite.sprite.setBounds(x+alignOffset+glyphLayout.width*scale1, (y+descent) - height, glyphLayout.height*scale1*texHeightPercent*texWPH, glyphLayout.height*scale1*texHeightPercent);
                renderer.render(jdSprite, cameraEffects);
            }

            if(debug) {
                renderer.beginShapeRenderer(ShapeRenderer.ShapeType.Line);
                renderer.getRenderer(Color.YELLOW).rect(x, y, width, height);
                renderer.getRenderer(Color.GREEN).rect(x, y, glyphLayout.width, glyphLayout.height);
                renderer.getRenderer(Color.PURPLE).rect(x + alignOffset, y, glyphLayout.width*scale1, glyphLayout.height + jdFont.font.getDescent());
            }
            // Without this reset, later users of the font would inherit scale1 and this color.
            jdFont.font.getData().setScale(1.0f);
            if(color!=null) jdFont.font.setColor(new Color(1f, 1f, 1f, 1f));
        }
    }





    /**
     * The text is re-measured and the scale chosen again inside the widget's current width and
     * height. Unlike the constructor, this also adds the descent back to textHeight when
     * descentNotNegative is set.
     */
    public void setText(String text) {
        glyphLayout = new GlyphLayout();
        glyphLayout.setText(jdFont.font, text);
        this.text = text;


        float textHeight = jdFont.font.getCapHeight()-jdFont.font.getDescent();
        if (!areDescent) textHeight += jdFont.font.getDescent();

        if(descentNotNegative) textHeight += jdFont.font.getDescent();

        float textWidth = glyphLayout.width + textHeight*texHeightPercent*texWPH*addWidthPercent;
        float textRatio = textWidth/textHeight;

        scale1 = 0.0f;

        if(textRatio > ratio) {
            scale1 = getWidth()/textWidth;
            alignWidth = true;
        } else {
            scale1 = getHeight()/textHeight;
            float scaledWidth = textWidth*scale1;
            diff = (getWidth() - scaledWidth)/2.0f;

            alignWidth = false;
        }


        x = getX();
        y = getY();
    }


    public void setColor(Color color) {
        this.color = color;
    }

    public void setColorAlpha(float alpha) {
        this.alpha = alpha;
    }
}
