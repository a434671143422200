/*
 * Shows a modal "Get reward" layer that loads and plays a rewarded video ad and reports the
 * outcome to a RewardListener. The constructor builds the message field and a single Cancel
 * button; show() adds the layer, registers a RewardVideoController on the launcher controller,
 * then plays the ad at once if it is loaded, or else requests loading and plays it from the loaded
 * callback. Ad callbacks only change the text, the button label and the rewardGot flag. The
 * listener hears nothing until the player presses the button, which also unregisters the
 * controller and closes the layer.
 */
package pl.evvinex.catintospace.menu.uielements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

import pl.evvinex.UIEngine.Layer;
import pl.evvinex.UIEngine.OnClickListener;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.animations.ready.BasicAnimationBackFade;
import pl.evvinex.UIEngine.animations.ready.BasicAnimationFade;
import pl.evvinex.UIEngineElements.Image;
import pl.evvinex.UIEngineElements.SmartTextButton;
import pl.evvinex.UIEngineElements.SmartTextField;
import pl.evvinex.UIEngineElements.TextField;
import pl.evvinex.UIEngineElements.VerticalScrollView;
import pl.evvinex.catintospace.LauncherController;
import pl.evvinex.catintospace.Resources;
import pl.evvinex.catintospace.RewardVideoController;

public class GetRewardDialog {

    private String rewardGotText;
    private Layer l1;
    private TextField tf;
    private SmartTextButton cancelButton;
    /**
     * Set by onRewarded and read when the button is pressed to choose between rewarded() and
     * cancelled().
     */
    protected boolean rewardGot;

    /**
     * onReward may be null; both button paths check it before calling.
     */
    public GetRewardDialog(final int rewardType, final RewardListener onReward, String rewardGotText) {
        this.rewardGotText = rewardGotText;
        l1 = new Layer(Resources.instance().getUI(), false);
        l1.setShowingAnimation(new BasicAnimationFade());
        l1.setHideAnimation(new BasicAnimationBackFade());
        l1.setMask(true, 0.5f);
        // Uses a 1.2 divisor, so a 700x500 region gives 700/600 ≈ 1.17.
        float mratio = (Resources.instance().getMainData().DIALOG.getRegionWidth())/((float)Resources.instance().getMainData().DIALOG.getRegionHeight()*1.2f);
        Space space = new Space(0.050000012f,0.050000012f,0.9f,0.9f, mratio);
        l1.add(new Image(space, Resources.instance().getMainData().DIALOG));
        Space[]s = space.crop(0.1f,0.1f).splitVertical(true,0.2f);
        TextureRegion tr = Resources.instance().getMainData().BUTTON;

        s[1].cropHeight(0.06f);
        // One fraction gives two rows: the scrolling message (s2[0]) and the Cancel button
        // (s2[1]).
        Space[]s2 = s[1].splitVertical(true, 0.7f);
        for (Space s4 : s2) {
            s4.crop(0.1f);
        }

        VerticalScrollView scr = new VerticalScrollView(s2[0],0f);

        float ff = ((float)(Gdx.graphics.getHeight() * 0.05f)/(float)Resources.instance().getMainData().BUTTON_FONT.getCapHeight());

        // tf is kept as a field because the ad callbacks in show() replace its text.
        tf = new TextField(scr.getWidth(), Resources.instance().getMainData().BUTTON_FONT, "Loading ad... \r\nIt may take a while.", Align.center);
        tf.setScale(ff);
        tf.setSpace(s2[0]);
        scr.add(tf);
        l1.add(scr);

        cancelButton = new SmartTextButton(new Space(s2[1], tr), tr, Resources.instance().getMainData().BUTTON_FONT, "Cancel", 0.1f, 0.3f, false, Color.BLACK);
        l1.add(cancelButton);
        l1.add(new SmartTextField(s[0], Resources.instance().getMainData().BUTTON_FONT, "Get reward", false, Color.WHITE));
        final LauncherController lController = Resources.instance().getMain().launcherController;
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                // Clearing the controller first keeps later ad callbacks from updating this dialog
                // once it is closing.
                lController.setRewardVideoController(null);
                l1.close();
                // A press after onRewarded counts as success, so the button doubles as the OK
                // confirmation; a press before that or after a failure reports cancelled().
                if(rewardGot) {
                    if(onReward!=null)
                        onReward.rewarded();
                }else if(onReward!=null) {
                    onReward.cancelled();
                }
            }
        });


    }

    public void show() {
        Resources.instance().getUI().addAndShowLayer(l1);
        final LauncherController lController = Resources.instance().getMain().launcherController;
        // Registered before the load or show call below, so callbacks raised by that call reach
        // this dialog.
        lController.setRewardVideoController(new RewardVideoController() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // Completes the load path: when isRewardVideoLoaded(0) was false, the ad is shown
                // as soon as it arrives.
                lController.showRewardVideoAd(0);
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Each ending callback unregisters the controller; the dialog stays open with a
                // message until the player presses the button.
                lController.setRewardVideoController(null);
                tf.setText("You haven't watched all the ad :(");
            }

            @Override
            public void onRewarded(String reward, int amount) {
                lController.setRewardVideoController(null);
                tf.setText(rewardGotText);
                // Relabelling to OK tells the player that pressing the button now delivers the
                // reward.
                cancelButton.setText("OK");
                rewardGot = true;
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                lController.setRewardVideoController(null);
                tf.setText("Error occured during ad loading. Check internet connection.");
            }
        });
        // Index 0 is used for the check, the load and the show alike.
        if (lController.isRewardVideoLoaded(0)) {
            lController.showRewardVideoAd(0);
        }else {

            lController.loadRewardVideoAd(0);
        }
    }

}
