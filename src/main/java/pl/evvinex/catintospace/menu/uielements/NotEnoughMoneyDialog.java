/*
 * Builds a modal layer telling the player they cannot afford something, and offers coins for
 * watching an ad. The constructor lays out the whole layer once: a dialog background, a heading
 * band, a bank-frame image, a scrolling message, and Show ad and Close buttons. show() then hands
 * that prebuilt layer to the shared UI. Show ad opens a GetRewardDialog whose rewarded callback
 * credits 150 coins, saves the profile, closes this layer and finally notifies the caller's
 * RewardListener. The bank-frame texture belongs to this instance and is freed when the layer
 * leaves the UI.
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

public class NotEnoughMoneyDialog {
    private Layer layer;
    private TextField textField;

    private SmartTextButton cancelButton;

    /**
     * The listener is called only after a successful ad reward, once the coins are credited and
     * saved; nothing in this class calls its cancelled method.
     */
    public NotEnoughMoneyDialog(RewardListener listener) {
        layer=new Layer(Resources.instance().getUI(),false);
        layer.setShowingAnimation(new BasicAnimationFade());
        layer.setHideAnimation(new BasicAnimationBackFade());
        layer.setMask(true,0.5f);

        // getRegionWidth() is an int, but the float height product makes this a float division;
        // for example, a 700x500 region gives 700/(500*1.4) = 1.0.
        float ratio=Resources.instance().getMainData().DIALOG.getRegionWidth()/(Resources.instance().getMainData().DIALOG.getRegionHeight()*1.4f);
        Space dialogSpace=new Space(0.05f,0.2f,0.9f,0.6f,ratio);
        layer.add(new Image(dialogSpace,Resources.instance().getMainData().DIALOG));

        Space dialogCropped=new Space(dialogSpace).crop(0.01f,0.01f);

        // One split value yields two bands: spaces[0] holds the heading text, and spaces[1] is
        // subdivided again below.
        Space[] spaces= dialogCropped.splitVertical(true,new float[]{0.17f });
        TextureRegion buttonRegion=Resources.instance().getMainData().BUTTON;



        // Two split values yield three bands: spaces3[0] holds the bank frame, spaces3[1] the
        // message and spaces3[2] the two buttons; the loop then crops each band by 0.1.
        Space[] spaces3=spaces[1].splitVertical(true,new float[]{0.2f,0.7f});
        for(Space space:spaces3)space.crop(0.1f);
        // Loaded per dialog instance rather than taken from the shared resources, so this class
        // must dispose it; the remove-from-UI handler below does that.
        final Texture bankFrameTexture=new Texture("game/shared/seperate_textures/bank_frame.png");
        TextureRegion bankFrame=new TextureRegion(bankFrameTexture);

        final BankFrame bankFrameImage=new BankFrame(new Space(
                Space.createSpaceInsideAnother(spaces3[0],0,0,1,1),
                bankFrame,
                SpacePosition.CENTER),bankFrame);
        bankFrameImage.setClickable(false);



        VerticalScrollView itemsScrollView=new VerticalScrollView(spaces3[1].cropHeight(0.07f),0);

        // Scale that makes the font's cap height 5% of the screen height; for example, a 1080 px
        // screen and a 27 px cap height give 1080*0.05/27 = 2.
        float sc=Gdx.graphics.getHeight()*0.05f/Resources.instance().getMainData().BUTTON_FONT.getCapHeight();
        TextField field1=new TextField(0.5f,Resources.instance().getMainData().BUTTON_FONT,"You don't have enough money! Watch an ad or play game!",Align.center);
        field1.setScale(sc);
        field1.setSpace(spaces3[1]);
        itemsScrollView.add(field1);

        layer.add(itemsScrollView);

        layer.add(bankFrameImage);

        // Splits the button band in half: the left part gets Show ad and the right part gets
        // Close.
        Space[] buttons=spaces3[2].splitHorizontal(true,0.5f);

        SmartTextButton showAdButton=new SmartTextButton(new Space(buttons[0].crop(0.1f),buttonRegion),buttonRegion,
                Resources.instance().getMainData().BUTTON_FONT,"Show ad",0.1f,0.3f,false, Color.BLACK);
        layer.add(showAdButton);

        cancelButton=new SmartTextButton(new Space(buttons[1].crop(0.1f),buttonRegion),buttonRegion,
                Resources.instance().getMainData().BUTTON_FONT,"Close",0.1f,0.3f,false, Color.BLACK);
        layer.add(cancelButton);

        layer.add(new SmartTextField(spaces[0].crop(0.1f),Resources.instance().getMainData().BUTTON_FONT,"You can't afford this!",false, Color.WHITE));



        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                layer.close();
            }
        });


        showAdButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                // The order is credit, save, close, then notify, so the caller's rewarded() runs
                // after the coin total is already updated and stored; a cancelled ad does nothing
                // and leaves this dialog open.
                GetRewardDialog getRewardDialog=new GetRewardDialog(1, new RewardListener() {
                    @Override
                    public void rewarded() {
                        Resources.instance().getMain().profileSave.safeVariables.coins.add(150);
                        Resources.instance().getMain().profileSave.save();
                        layer.close();
                        listener.rewarded();
                    }
                    @Override
                    public void cancelled() {
                    }
                },"You have got bonus 150 money!");
                getRewardDialog.show();
            }
        });

        // Frees the bank-frame texture when the layer is removed, which ties the texture's
        // lifetime to the layer and not to this object.
        layer.setOnRemoveFromUIEvent(new OnRenderEvent() {
            @Override
            public void fire() {
                bankFrameTexture.dispose();
            }
        });
        layer.setOnKeybackClose(true);

    }

    /**
     * Each call adds the same layer instance that the constructor built.
     */
    public void show(){
        Resources.instance().getUI().addAndShowLayer(layer);
    }

}
