/*
 * Builds a one-off UI layer that presents a game object's picture, a description text and an OK
 * button on the shared dialog background, taking the button texture and font from Resources. All
 * of the work happens in the constructor, and the finished Layer is left in the public field for
 * the caller to show.
 */
package pl.evvinex.catintospace.helps;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pl.evvinex.UIEngine.Layer;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.animations.ready.BasicAnimation;
import pl.evvinex.UIEngine.animations.ready.BasicAnimationBack;
import pl.evvinex.UIEngineElements.Dialog;
import pl.evvinex.UIEngineElements.Image;
import pl.evvinex.UIEngineElements.SmartTextButton;
import pl.evvinex.UIEngineElements.SmartTextField;
import pl.evvinex.catintospace.Resources;

public class GameObjectInformationLayer implements StackableLayer {
    public Layer layer;

    public GameObjectInformationLayer(String description, TextureRegion m) {
        layer = new Layer(Resources.instance().getUI(), false);
        layer.setShowingAnimation(new BasicAnimation());
        layer.setHideAnimation(new BasicAnimationBack());
        Dialog dialog = new Dialog(1, 1, Resources.instance().getMainData().DIALOG, 0.02f, 0.1f);

        // The cropped dialog area is cut at two fractions into three bands: s[0] holds the
        // description, s[1] the picture and s[2] the OK button.
        Space[] s = dialog.area.crop(0.02f, 0.1f).splitVertical(true, 0.2f, 0.75f);
        TextureRegion btn = Resources.instance().getMainData().BUTTON;
        dialog.add(new SmartTextButton(new Space(s[2], btn), btn, Resources.instance().getMainData().BUTTON_FONT, "OK", 0.1f, 0.3f, false, Color.BLACK));
        // The picture is added to the layer directly, not to the dialog, so it sits beside the
        // dialog rather than among its children.
        Image im = new Image(s[1], m);
        layer.add(im);
        dialog.add(new SmartTextField(s[0], Resources.instance().getMainData().BUTTON_FONT,
                description, false, Color.WHITE));
        layer.add(dialog);
    }

    @Override
    public void close() {

    }

    @Override
    public void addNext(StackableLayer next) {

    }
}
