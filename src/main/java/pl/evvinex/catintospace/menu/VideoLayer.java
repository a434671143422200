package pl.evvinex.catintospace.menu;

import pl.evvinex.UIEngine.OnClickListener;
import pl.evvinex.UIEngine.OnKeyBackListener;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngineElements.ClickableItem;
import pl.evvinex.UIEngineLayouts.game.UILayer;
import pl.evvinex.catintospace.Resources;
import pl.evvinex.catintospace.VideoController;

/**
 * Opaque black layer that stands over the screen while the platform plays a video. A tap or the
 * back key skips the video through the controller and closes the layer; when the video ends by
 * itself, the caller's videoEnded closes it.
 * The remove-from-UI slot of the layer is left to the caller.
 */
public class VideoLayer extends UILayer {
    private VideoController controller;
    /**
     * Makes skip run only once, even when taps and the back key arrive together or repeat.
     */
    private boolean skipped;

    public VideoLayer(VideoController controller) {
        super(Resources.instance().getUI());
        this.controller = controller;

        // A full mask hides the menus below while the video plays.
        layer.setMask(true, 1f);

        // Covers the whole layer from 0 to 1 on both axes, so a tap anywhere skips.
        ClickableItem skipArea = new ClickableItem(new Space(0, 0, 1, 1, 0));
        skipArea.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                skip();
            }
        });
        layer.add(skipArea);

        layer.setOnKeyback(new OnKeyBackListener() {
            @Override
            public void fire() {
                skip();
            }
        });
    }

    /**
     * Asks the platform once to stop the video and closes the layer, so that the caller's next
     * screen opens whether or not the platform reports the end; further taps do nothing.
     */
    private void skip() {
        if (skipped)
            return;
        skipped = true;
        // The controller is told to close before the layer goes, and neither call is repeated on
        // later taps.
        controller.close();
        layer.close();
    }
}
