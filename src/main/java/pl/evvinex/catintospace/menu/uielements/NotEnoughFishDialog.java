/*
 * Tells the player they have no fish, using a fish-frame picture, a scrolling explanation and two
 * buttons. Wait simply closes the layer. Show ad opens a GetRewardDialog, and when it reports a
 * reward, fish are added to the profile, the profile is saved and this layer closes. A cancelled
 * reward leaves the dialog open. The frame texture is loaded for this dialog alone and disposed
 * when the layer leaves the UI.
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

public class NotEnoughFishDialog {
    private Layer layer;
    private TextField tf;
    private SmartTextButton cancelButton;

    public NotEnoughFishDialog() {
        layer = new Layer(Resources.instance().getUI(), false);
        layer.setShowingAnimation(new BasicAnimationFade());
        layer.setHideAnimation(new BasicAnimationBackFade());
        layer.setMask(true, 0.5f);

        // The background's aspect ratio is the texture's width over 1.4 times its height, e.g.
        // 700x400 gives 700/560 = 1.25.
        float ratio = (float) Resources.instance().getMainData().DIALOG.getRegionWidth()/(float)(Resources.instance().getMainData().DIALOG.getRegionHeight() * 1.4f);
        final Space space = new Space(0.050000012f, 0.19999999f, 0.9f, 0.6f, ratio);
        layer.add(new Image(space, Resources.instance().getMainData().DIALOG));
        // The copy is cropped rather than space itself, which the background image was built from.
        // Index 0 is the title band and index 1 the body.
        Space[] croppedSpaces = new Space(space).crop(0.01f, 0.01f).splitVertical(true, new float[]{0.17f});
        TextureRegion buttonTexture = Resources.instance().getMainData().BUTTON;

        // Splitting the body at 0.2 and 0.7 gives three parts: s[0] holds the fish frame, s[1] the
        // message and s[2] the buttons.
        Space[] s = croppedSpaces[1].splitVertical(true, new float[]{0.2f, 0.7f});


        for(Space space2 : s) space2.crop(0.1f);


        // This texture belongs to the dialog alone, and the remove-from-UI handler below disposes
        // it.
        final Texture texture = new Texture("game/shared/seperate_textures/fish_frame.png");
        TextureRegion fishFrame = new TextureRegion(texture);
        // The frame's space takes all of s[0], is fitted to the frame texture's shape and is
        // centered; clicks on the frame are turned off.
        FishWindow fishWindow = new FishWindow(new Space(Space.createSpaceInsideAnother(s[0], 0.0f, 0.0f, 1.0f, 1.0f), fishFrame, SpacePosition.CENTER), fishFrame);
        fishWindow.setClickable(false);

        VerticalScrollView verticalScrollView = new VerticalScrollView(s[1].cropHeight(0.07f), 0);

        float scale = Gdx.graphics.getHeight()*0.05f/ Resources.instance().getMainData().BUTTON_FONT.getCapHeight();

        TextField tf = new TextField(0.5f, Resources.instance().getMainData().BUTTON_FONT, "Your cat is too tired! To play you must wait or watch an advertisement", Align.center);
        tf.setScale(scale);
        tf.setSpace(s[1]);
        verticalScrollView.add(tf);
        layer.add(verticalScrollView);
        layer.add(fishWindow);

        // The button row is split in half: f4[0] holds Show ad and f4[1] holds Wait, each cropped
        // by 10%.
        Space[] f4 = s[2].splitHorizontal(true, 0.5f);
        final SmartTextButton testAd = new SmartTextButton(new Space(f4[0].crop(0.1f), buttonTexture), buttonTexture, Resources.instance().getMainData().BUTTON_FONT, "Show ad", 0.1f, 0.3f, false, Color.BLACK);
        layer.add(testAd);
        cancelButton = new SmartTextButton(new Space(f4[1].crop(0.1f), buttonTexture), buttonTexture, Resources.instance().getMainData().BUTTON_FONT, "Wait", 0.1f, 0.3f, false, Color.BLACK);
        layer.add(cancelButton);

        layer.add(new SmartTextField(croppedSpaces[0].crop(0.1f), Resources.instance().getMainData().BUTTON_FONT, "You don't have fish!", false, Color.WHITE));


        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                layer.close();
            }
        });

        testAd.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                GetRewardDialog getFishDialog = new GetRewardDialog(0, new RewardListener() {
                    @Override
                    public void rewarded() {
                        // Fish are credited and saved before the layer closes, so the reward is
                        // stored on disk even while the closing animation runs.
                        Resources.instance().getMain().profileSave.fish.fishesAddedByAdReward();
                        Resources.instance().getMain().profileSave.save();

                        layer.close();
                    }

                    @Override
                    public void cancelled() {

                    }
                }, "You got bonus fish!");

                getFishDialog.show();
            }
        });

        // Disposing the texture when the layer leaves the UI frees the texture loaded above,
        // however the layer was closed.
        layer.setOnRemoveFromUIEvent(new OnRenderEvent() {
            @Override
            public void fire() {
                texture.dispose();
            }
        });

        // The back key also closes this layer.
        layer.setOnKeybackClose(true);

    }

    public void show() {
        Resources.instance().getUI().addAndShowLayer(layer);
    }

}
