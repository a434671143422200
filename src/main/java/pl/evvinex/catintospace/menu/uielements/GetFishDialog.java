/*
 * Builds a modal dialog layer that offers extra fish for watching a rewarded video ad. The
 * constructor splits one Space into a title row and three body rows holding a fish frame, a
 * scrolling message and the Show ad/Close buttons; show() then pushes the layer onto the shared
 * UI. Show ad opens a GetRewardDialog, and only when that dialog reports a reward are fish added,
 * the profile saved and this layer closed. The fish frame texture is loaded here and released when
 * the layer leaves the UI.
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

public class GetFishDialog {

    private TextField tf;
    private SmartTextButton cancelButton;
    private Layer l1 = new Layer(Resources.instance().getUI(), false);
    public GetFishDialog() {
        l1.setShowingAnimation(new BasicAnimationFade());
        l1.setHideAnimation(new BasicAnimationBackFade());
        l1.setMask(true, 0.5f);
        // mratio is the dialog image's width-to-height ratio divided by 1.4, so a 700x500 region
        // gives 700/(500*1.4) = 1.0; it shapes the Space that holds the dialog image.
        float mratio = (Resources.instance().getMainData().DIALOG.getRegionWidth())/((float)Resources.instance().getMainData().DIALOG.getRegionHeight()*1.4f);
        Space space = new Space(0.050000012f,0.19999999f,0.9f,0.6f, mratio);
        l1.add(new Image(space, Resources.instance().getMainData().DIALOG));
        Space[]s = new Space(space).crop(0.01f,0.01f).splitVertical(true,0.17f);
        TextureRegion tr = Resources.instance().getMainData().BUTTON;

        // Two fractions give three rows, used below as frame (s2[0]), message (s2[1]) and buttons
        // (s2[2]); each row is then cropped in place.
        Space[]s2 = s[1].splitVertical(true, 0.2f,0.7f);
        for (Space s3 : s2) {
            s3.crop(0.1f);
        }


        // Loaded per dialog instance rather than taken from Resources, which is why the remove
        // event below must dispose it.
        final Texture fishFrameTexture = new Texture("game/shared/seperate_textures/fish_frame.png");
        TextureRegion bfTR = new TextureRegion(fishFrameTexture);
        FishWindow bankFrame = new FishWindow(new Space(Space.createSpaceInsideAnother(s2[0], 0,0,1,1), bfTR, SpacePosition.CENTER), bfTR);
        bankFrame.setClickable(false);



        VerticalScrollView scr = new VerticalScrollView(s2[1].cropHeight(0.07f),0f);

        // Scale that makes the font's cap height equal 5% of the screen height: on a 1080-pixel
        // screen with cap height 18 this is 54/18 = 3.0.
        float ff = ((float)(Gdx.graphics.getHeight() * 0.05f)/(float)Resources.instance().getMainData().BUTTON_FONT.getCapHeight());

        TextField textField = new TextField(0.5f, Resources.instance().getMainData().BUTTON_FONT, "Wanna more fishes? Watch an ad!", Align.center);
        textField.setScale(ff);
        textField.setSpace(s2[1]);
        scr.add(textField);
        l1.add(scr);

        l1.add(bankFrame);
        // s2 is reused for the button row split into two halves, the left for Show ad and the
        // right for Close.
        s2 = s2[2].splitHorizontal(true, 0.5f);
        SmartTextButton button = new SmartTextButton(new Space(s2[0].crop(0.1f), tr), tr, Resources.instance().getMainData().BUTTON_FONT, "Show ad", 0.1f, 0.3f, false, Color.BLACK);
        l1.add(button);
        final SmartTextButton cancelButton = new SmartTextButton(new Space(s2[1].crop(0.1f), tr), tr, Resources.instance().getMainData().BUTTON_FONT, "Close", 0.1f, 0.3f, false, Color.BLACK);
        l1.add(cancelButton);
        l1.add(new SmartTextField(s[0].crop(0.1f), Resources.instance().getMainData().BUTTON_FONT, "More fishes!", false, Color.WHITE));

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                l1.close();
            }
        });


        button.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                GetRewardDialog grd = new GetRewardDialog(0,  new RewardListener() {
                    @Override
                    public void rewarded() {
                        // Runs only after the reward dialog's own button is pressed following a
                        // reward; saving straight after the change persists the new fish count
                        // before the layer closes.
                        Resources.instance().getMain().profileSave.fish.fishesAddedByAdReward();
                        Resources.instance().getMain().profileSave.save();
                        l1.close();
                    }

                    @Override
                    public void cancelled() {

                    }
                }, "You got bonus fish!");
                grd.show();
            }
        });
        // Ties the frame texture's GPU memory to this layer, so the frame must not be drawn after
        // removal.
        l1.setOnRemoveFromUIEvent(new OnRenderEvent() {
            @Override
            public void fire() {
                fishFrameTexture.dispose();
            }
        });
        l1.setOnKeybackClose(true);
    }

    public void show() {
        Resources.instance().getUI().addAndShowLayer(l1);
    }

}
