/*
 * Builds a modal dialog layer offering BONUS_MONEY coins for watching a rewarded video ad, with a
 * bank frame above the message. The constructor splits one Space into a title row plus frame,
 * message and button rows, and show() adds the layer to the shared UI. Show ad opens a
 * GetRewardDialog of type 1; when it reports a reward, the coins are added, the profile is saved,
 * this layer closes and finally the caller's listener is told.
 */
package pl.evvinex.catintospace.menu.uielements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

import pl.evvinex.UIEngine.Layer;
import pl.evvinex.UIEngine.OnClickListener;
import pl.evvinex.UIEngine.OnRenderEvent;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.SpacePosition;
import pl.evvinex.UIEngine.animations.ready.BasicAnimationBackFade;
import pl.evvinex.UIEngine.animations.ready.BasicAnimationFade;
import pl.evvinex.UIEngineElements.Image;
import pl.evvinex.UIEngineElements.SmartTextButton;
import pl.evvinex.UIEngineElements.SmartTextField;
import pl.evvinex.UIEngineElements.TextField;
import pl.evvinex.UIEngineElements.VerticalScrollView;
import pl.evvinex.catintospace.Resources;

public class GetMoneyDialog {

    /**
     * Coins granted per watched ad; it is also built into both message texts, so changing it keeps
     * the wording in step.
     */
    public static final int BONUS_MONEY = 150;
    private TextField tf;
    private SmartTextButton cancelButton;
    private Layer l1 = new Layer(Resources.instance().getUI(), false);
    /**
     * listener.rewarded() is called without a null check, so callers that can be rewarded must
     * pass a listener.
     */
    public GetMoneyDialog(final RewardListener listener) {
        l1.setShowingAnimation(new BasicAnimationFade());
        l1.setHideAnimation(new BasicAnimationBackFade());
        l1.setMask(true, 0.5f);
        // With a 600x400 region, mratio = 600/(400*1.4) ≈ 1.07; the same 1.4 divisor is used by
        // the fish dialog.
        float mratio = (Resources.instance().getMainData().DIALOG.getRegionWidth())/((float)Resources.instance().getMainData().DIALOG.getRegionHeight()*1.4f);
        Space space = new Space(0.050000012f,0.19999999f,0.9f,0.6f, mratio);
        l1.add(new Image(space, Resources.instance().getMainData().DIALOG));
        Space[]s = new Space(space).crop(0.01f,0.01f).splitVertical(true,0.17f);
        TextureRegion tr = Resources.instance().getMainData().BUTTON;

        // Fractions 0.2 and 0.7 yield three rows (bank frame, message, buttons), each cropped by
        // 0.1 in place.
        Space[]s2 = s[1].splitVertical(true, 0.2f,0.7f);
        for (Space s3 : s2) {
            s3.crop(0.1f);
        }

        final Texture bankFrameTexture = new Texture("game/shared/seperate_textures/bank_frame.png");
        TextureRegion bfTR = new TextureRegion(bankFrameTexture);
        // The frame Space is built from the whole frame row, the texture region and CENTER,
        // keeping the frame centred in that row.
        BankFrame bankFrame = new BankFrame(new Space(Space.createSpaceInsideAnother(s2[0], 0,0,1,1), bfTR, SpacePosition.CENTER), bfTR);
        bankFrame.setClickable(false);



        VerticalScrollView scr = new VerticalScrollView(s2[1].cropHeight(0.07f),0f);

        // Font scale so the cap height is 5% of the screen height, e.g. a 720-pixel screen and cap
        // height 12 give 36/12 = 3.0.
        float ff = ((float)(Gdx.graphics.getHeight() * 0.05f)/(float)Resources.instance().getMainData().BUTTON_FONT.getCapHeight());

        TextField textField = new TextField(0.5f, Resources.instance().getMainData().BUTTON_FONT, "Wanna bonus "+BONUS_MONEY+" money? Watch an ad!", Align.center);
        textField.setScale(ff);
        textField.setSpace(s2[1]);
        scr.add(textField);
        l1.add(scr);

        l1.add(bankFrame);
        s2 = s2[2].splitHorizontal(true, 0.5f);
        SmartTextButton button = new SmartTextButton(new Space(s2[0].crop(0.1f), tr), tr, Resources.instance().getMainData().BUTTON_FONT, "Show ad", 0.1f, 0.3f, false, Color.BLACK);
        l1.add(button);
        final SmartTextButton cancelButton = new SmartTextButton(new Space(s2[1].crop(0.1f), tr), tr, Resources.instance().getMainData().BUTTON_FONT, "Close", 0.1f, 0.3f, false, Color.BLACK);
        l1.add(cancelButton);
        l1.add(new SmartTextField(s[0].crop(0.1f), Resources.instance().getMainData().BUTTON_FONT, "More moneyyy!", false, Color.WHITE));

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                l1.close();
            }
        });


        button.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                GetRewardDialog grd = new GetRewardDialog(1,  new RewardListener() {
                    @Override
                    public void rewarded() {
                        // Coins are added and saved before listener.rewarded(), so the stored
                        // balance is already updated when the caller is notified.
                        Resources.instance().getMain().profileSave.safeVariables.coins.add(BONUS_MONEY);
                        Resources.instance().getMain().profileSave.save();
                        l1.close();
                        listener.rewarded();
                    }

                    // A cancelled ad leaves this dialog open, so the player can try again or close
                    // it.
                    @Override
                    public void cancelled() {

                    }
                }, "You have got bonus " + BONUS_MONEY + " money!");
                grd.show();
            }
        });
        l1.setOnRemoveFromUIEvent(new OnRenderEvent() {
            @Override
            public void fire() {
                // bankFrameTexture belongs to this dialog instance and is freed only once the
                // layer is removed from the UI.
                bankFrameTexture.dispose();
            }
        });
        l1.setOnKeybackClose(true);
    }

    public void show() {
        Resources.instance().getUI().addAndShowLayer(l1);
    }

}
