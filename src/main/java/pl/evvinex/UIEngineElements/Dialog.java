/*
 * Builds a popup container: a background Image filling an area centred on 0.5 (optionally offset),
 * and a cropped inner Space that callers use to place content. Children draw in insertion order,
 * so the background added first sits under later widgets. touchDown forwards a press to the
 * children only when it falls strictly inside the dialog's own bounds.
 */
package pl.evvinex.UIEngineElements;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import pl.evvinex.UIEngine.CameraEffects;
import pl.evvinex.UIEngine.EventCounter;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngine.Scissors;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.UIEngine.WidgetInterface;

public class Dialog extends Widget implements WidgetInterface {

    private Image img;
    public Space area;
    public Space space;
    private boolean debug;
    public Dialog(float width, float height, Texture background,
                  float cropX, float cropY, float offsetX, float offsetY) {
        // Centres the area on 0.5 before the offset: width 0.6 with zero offset gives x = 0.2,
        // spanning 0.2 to 0.8.
        area = new Space(0.5f-width/2+offsetX,0.5f-height/2+offsetY,width,height,0f);
        img = new Image(area, background);
        this.space = new Space(area);
        // space starts as a copy of the area and is then cropped by cropX and cropY, leaving an
        // inner region for content.
        space.crop(cropX,cropY);
        widgets = new ArrayList<>();
        widgets.add(img);
        areWidgets = true;
        // Widget bounds cover the whole background area, not the cropped inner space.
        area.setBounds(this);
    }

    public Dialog(float width, float height, TextureRegion background,
                  float cropX, float cropY) {

        // Same layout without an offset; the area Space is built with the region as its last
        // argument instead of 0f.
        area = new Space(0.5f-width/2,0.5f-height/2,width,height,background);
        img = new Image(area, background);
        this.space = new Space(area);
        space.crop(cropX,cropY);
        widgets = new ArrayList<>();
        widgets.add(img);
        areWidgets = true;
        area.setBounds(this);
    }

    public Dialog(float width, float height, Texture background,
                  float cropX, float cropY, boolean debug) {
        this.debug = debug;
        // The local area is used only to build the image and space; this constructor does not
        // assign the area field.
        Space area = new Space(0.5f-width/2,0.5f-height/2,width,height,0f);
        img = new Image(area, background);
        this.space = new Space(area);
        space.crop(cropX,cropY);
        widgets = new ArrayList<>();
        widgets.add(img);
        areWidgets = true;
        // Here the widget bounds come from the cropped inner space, so touches are accepted only
        // inside the cropped region.
        space.setBounds(this);
    }

    public void add(Widget widget) {
        widgets.add(widget);
    }

    /**
     * Accepts only Image children; other widgets added with add cannot be removed through this
     * method.
     */
    public void remove(Image widget) {
        if(widgets.contains(widget)) {
            widgets.remove(widget);
        }
    }

    /**
     * Draws children in list order, background first.
     */
    public void draw(Renderer renderer, float delta, Scissors rect, CameraEffects effect) {
        renderer.beginSpriteBatch();
        for(int i = 0; i < widgets.size(); i++) {
            widgets.get(i).draw(renderer, delta, rect, effect);
        }
    }


    @Override
    public void touchDown(float x, float y, int pointer, int button, EventCounter counter) {
        System.out.println("DIALOG TACZ "+areWidgets);
        if (areWidgets) {
            for (int i = 0; i < widgets.size(); i++) {
                // The same bounds test is repeated for each child. A point on or outside any edge
                // reaches no child, and a point inside reaches every child in list order.
                if (x <= this.x || x >= this.x + this.width) {

                } else {
                    if(y <= this.y || y >= this.y + this.height) {

                    } else {
                        System.out.println("DIALOG TACZing ");
                        widgets.get(i).touchDown(x, y, pointer, button, counter);
                    }
                }
            }
        }
    }

}
