/*
 * Builds a dialog widget that shows a title, a scrollable message and an OK button over a dialog
 * background image, all sized as fractions of the screen. The constructor splits the background's
 * Space into three vertical bands and creates one child widget per band. The children go into the
 * inherited widgets list in drawing order, so the background image added first sits beneath the
 * rest. touchDown forwards touches inside this widget's bounds to the children, and draw starts
 * the sprite batch and then draws each child in list order. okButton is public so an owning object
 * can attach its click handler.
 */
package pl.evvinex.catintospace.menu.uielements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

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

public class InformationDialog extends Widget implements WidgetInterface {

    public Space space;
    public SmartTextButton okButton;
    public Space dialogSpace;

    private boolean debug;
    private Image img;
    private TextField tf;
    public InformationDialog(String title, String message) {
        width = 0.9f;
        height = 0.9f;
        // The aspect ratio is the dialog texture's width over 1.1 times its height, e.g. a 400x300
        // region gives 400/330 ≈ 1.21 rather than 1.33.
        float ratio = Resources.instance().getMainData().DIALOG.getRegionWidth()/(Resources.instance().getMainData().DIALOG.getRegionHeight()*1.1f);
        dialogSpace = new Space(0.5f - width/2, 0.5f - height/2, width, height, ratio);
        img = new Image(dialogSpace, Resources.instance().getMainData().DIALOG);
        space = new Space(dialogSpace);
        widgets = new ArrayList<Widget>();
        widgets.add(img);
        // After a 5% crop, the split at 0.16 and 0.8 yields three spaces: index 0 holds the title,
        // 1 the message and 2 the OK button, as used below.
        Space[] dialogSpaces =  dialogSpace.crop(0.05f, 0.05f).splitVertical(true, new float[]{0.16f, ((float)0.8f)});
        TextureRegion buttonTex = Resources.instance().getMainData().BUTTON;


        okButton = new SmartTextButton(new Space(dialogSpaces[2], buttonTex), buttonTex, Resources.instance().getMainData().BUTTON_FONT, "OK", 0.1f, 0.3f, false, Color.BLACK);
        widgets.add(okButton);


        SmartTextField smartTextField = new SmartTextField(dialogSpaces[0], Resources.instance().getMainData().BUTTON_FONT, title, false, Color.WHITE);
        widgets.add(smartTextField);


        dialogSpaces[1].crop(0.0f, 0.2f);
        VerticalScrollView verticalScrollView = new VerticalScrollView(dialogSpaces[1], 0);

        // The scale makes the font's cap height 5% of the screen height, e.g. a 1000-pixel screen
        // and a cap height of 20 give 50/20 = 2.5.
        float scale = Gdx.graphics.getHeight()*0.05f/ Resources.instance().getMainData().BUTTON_FONT.getCapHeight();

        tf = new TextField(0.5f, Resources.instance().getMainData().BUTTON_FONT, message, Align.center);
        tf.setScale(scale);
        tf.setSpace(dialogSpaces[1]);
        verticalScrollView.add(tf);
        widgets.add(verticalScrollView);

        // BUTTON_FONT is one shared object, so its scale is put back to 1 for the other widgets
        // that draw with it.
        Resources.instance().getMainData().BUTTON_FONT.getData().setScale(1.0f);
        // areWidgets must be true, or touchDown forwards nothing; setBounds gives this widget the
        // bounds that touchDown's hit test reads.
        areWidgets = true;
        dialogSpace.setBounds(this);
    }


    @Override
    public void touchDown(float screenX, float screenY, int pointer, int button, EventCounter eventCounter) {
        if(areWidgets) {
            for (int i = 0; i < widgets.size(); i++) {
                // The same bounds test runs for every child, so a touch inside the dialog reaches
                // all children, and a touch outside reaches none.
                if (screenX > x && screenX < x + width && screenY > y && screenY < y + height) {
                    System.out.println("DIALOG TACZing ");
                    widgets.get(i).touchDown(screenX, screenY, pointer, button, eventCounter);
                }
            }
        }
    }


    @Override
    public void draw(Renderer renderer, float delta, Scissors scissors, CameraEffects cameraEffects) {
        renderer.beginSpriteBatch();
        for(int i = 0; i < widgets.size(); i++) {
            widgets.get(i).draw(renderer, delta, scissors, cameraEffects);
        }
    }


    /**
     * New widgets are appended, so they draw above the ones already added.
     */
    public void add(Widget widget) {
        widgets.add(widget);
    }


    public void remove(Image img) {
        if(widgets.contains(img)) {
            widgets.remove(img);
        }
    }


}
