/*
 * Wraps an InformationDialog in its own UI Layer with fade-in and fade-out animations and a
 * half-opaque mask. Tapping OK or pressing back closes that layer. show pushes the layer onto the
 * shared UI, and setOnKeyback replaces the default back handler.
 */
package pl.evvinex.catintospace.menu.uielements;

import pl.evvinex.UIEngine.Layer;
import pl.evvinex.UIEngine.OnClickListener;
import pl.evvinex.UIEngine.OnKeyBackListener;
import pl.evvinex.UIEngine.animations.ready.BasicAnimationBackFade;
import pl.evvinex.UIEngine.animations.ready.BasicAnimationFade;
import pl.evvinex.catintospace.Resources;

public class InformationDialogLayer {

    public InformationDialog dialog;
    private Layer layer;

    public InformationDialogLayer(String title, String content) {
        dialog = new InformationDialog(title, content);
        // The listener reads the layer field only when clicked, so it works even though layer is
        // assigned after this call.
        dialog.okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                layer.close();
            }
        });

        layer = new Layer(Resources.instance().getUI(), false);
        layer.setShowingAnimation(new BasicAnimationFade());
        layer.setHideAnimation(new BasicAnimationBackFade());
        layer.setMask(true, 0.5f);
        layer.add(dialog);
        layer.setOnKeyback(new OnKeyBackListener() {
            @Override
            public void fire() {
                layer.close();
            }
        });
    }

    public void show() {
        Resources.instance().getUI().addAndShowLayer(layer);
    }

    public void closeLayer() {
        layer.close();
    }

    public void setOnKeyback(OnKeyBackListener onKeyBack) {
        layer.setOnKeyback(onKeyBack);
    }
}
