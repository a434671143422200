/*
 * A yes/no dialog drawn as a single widget. It lays out a background, a title, a scrolling message
 * and YES and NO buttons inside a box of 0.9 by 0.9 of the screen, keeps them in its own widget
 * list, and forwards drawing and touches to them. The buttons are public so that a caller, such as
 * AskDialogLayer, attaches their click listeners; the dialog itself reacts to neither button.
 */
package pl.evvinex.catintospace.menu.uielements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import pl.evvinex.UIEngine.CameraEffects;
import pl.evvinex.UIEngine.EventCounter;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngine.Scissors;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.UIEngine.WidgetInterface;
import pl.evvinex.UIEngineElements.Image;
import pl.evvinex.UIEngineElements.SmartTextButton;
import pl.evvinex.UIEngineElements.SmartTextField;
import pl.evvinex.UIEngineElements.TextField;
import pl.evvinex.UIEngineElements.VerticalScrollView;
import pl.evvinex.catintospace.Resources;

public class AskDialog extends Widget implements WidgetInterface {

    public SmartTextButton okButton;
    public SmartTextButton cancelButton;
    private TextField tf;
    /**
     * The dialog's outer space; at the end of the constructor its bounds are copied onto this
     * widget.
     */
    public Space s1;
    public Space space;
    private boolean debug;
    private Image img;

    public AskDialog(String title, String message) {
        // These fractions only size s1; s1.setBounds(this) at the end sets this widget's bounds
        // from s1.
        width = 0.9f;
        height = 0.9f;
        s1 = new Space(0.5f - width / 2, 0.5f - height / 2, width, height, Resources.instance().getMainData().DIALOG);
        img = new Image(s1, Resources.instance().getMainData().DIALOG);
        space = new Space(s1);
        widgets = new ArrayList<>();
        // The background image goes into the list first, so draw paints it under every other
        // widget.
        widgets.add(img);
        Space copy = s1.crop(0.1f, 0.1f);
        // Two split points give three spaces: index 0 for the title, index 1 for the message and
        // index 2 for the buttons.
        Space[] dialogTitle = copy.splitVertical(true, new float[]{0.2f, 0.75f});

        TextureRegion buttonRegion = Resources.instance().getMainData().BUTTON;
        Space button = dialogTitle[2];
        // The button row is split at half its width, one half for each button.
        Space elementsSpace[] = button.splitHorizontal(true, 0.5f);

        okButton = new SmartTextButton(new Space(elementsSpace[0], buttonRegion), buttonRegion, Resources.instance().getMainData().BUTTON_FONT, "YES", 0.1f, 0.3f, false, Color.BLACK);
        widgets.add(okButton);

        cancelButton = new SmartTextButton(new Space(elementsSpace[1], buttonRegion), buttonRegion, Resources.instance().getMainData().BUTTON_FONT, "NO", 0.1f, 0.3f, false, Color.BLACK);
        widgets.add(cancelButton);

        SmartTextField stf = new SmartTextField(dialogTitle[0], Resources.instance().getMainData().BUTTON_FONT, title, false, Color.WHITE);
        widgets.add(stf);

        copy = dialogTitle[1].crop(0f, 0.2f);
        VerticalScrollView vs = new VerticalScrollView(dialogTitle[1], 0f);
        float visibleHeight = ((float) Gdx.graphics.getHeight() * 0.05f);
        // Capital letters are scaled to 5 percent of screen height; for 1080 pixels and a cap
        // height of 27 that is 54 / 27 = 2.
        float scale = visibleHeight / Resources.instance().getMainData().BUTTON_FONT.getCapHeight();
        {
            tf = new TextField(0.5f, Resources.instance().getMainData().BUTTON_FONT, message, 1);
            tf.setScale(scale);
            tf.setSpace(dialogTitle[1]);
        }
        vs.add(tf);
        widgets.add(vs);

        // Sets the shared button font's scale back to 1, since the same font object is used by
        // other widgets.
        Resources.instance().getMainData().BUTTON_FONT.getData().setScale(1f);
        areWidgets = true;
        // Copies s1's position and size onto this widget; the hit test in touchDown reads them.
        s1.setBounds(this);
    }

    @Override
    public void touchDown(float x, float y, int pointer, int button, EventCounter counter) {
        if (areWidgets)
            for (int i = 0; i < widgets.size(); i++) {
                // A touch is passed to every child, in list order, only when it lies strictly
                // inside the dialog's box; a touch on the edge or outside reaches none of them.
                if (x > this.x && x < this.x + this.width && y > this.y && y < this.y + this.height) {
                    System.out.println("DIALOG TACZing ");
                    widgets.get(i).touchDown(x, y, pointer, button, counter);
                }
            }
    }

    @Override
    public void draw(Renderer renderer, float delta, Scissors scissors, CameraEffects camera) {
        renderer.beginSpriteBatch();
        // Children draw in list order, so later ones are painted over earlier ones.
        for (int i = 0; i < widgets.size(); i++) {
            widgets.get(i).draw(renderer, delta, scissors, camera);
        }
    }

    public void add(Widget obj) {
        widgets.add(obj);
    }

    public void remove(Image obj) {
        // Removes the image only when it is present in the list.
        if (widgets.contains(obj))
            widgets.remove(obj);
    }

}
