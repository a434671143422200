/*
 * Builds a modal help dialog on a single layer: a dialog background, a "Fish" title, a FishWindow
 * with the fish timer and count, a scrolling explanation text and a Close button. The constructor
 * lays everything out once from nested Space splits, and show() only adds the prepared layer to
 * the shared UI. The frame texture is loaded from a file for this dialog alone and is released
 * when the layer leaves the UI.
 */
package pl.evvinex.catintospace.menu.uielements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pl.evvinex.UIEngine.Layer;
import pl.evvinex.UIEngine.OnClickListener;
import pl.evvinex.UIEngine.OnRenderEvent;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.SpacePosition;
import pl.evvinex.UIEngine.animations.ready.BasicAnimation;
import pl.evvinex.UIEngine.animations.ready.BasicAnimationBack;
import pl.evvinex.UIEngine.animations.ready.BasicAnimationBackFade;
import pl.evvinex.UIEngine.animations.ready.BasicAnimationFade;
import pl.evvinex.UIEngineElements.Image;
import pl.evvinex.UIEngineElements.SmartTextButton;
import pl.evvinex.UIEngineElements.SmartTextField;
import pl.evvinex.UIEngineElements.TextField;
import pl.evvinex.UIEngineElements.VerticalScrollView;
import pl.evvinex.catintospace.Resources;

public class FishHelpDialog {

    private SmartTextButton cancelButton;
    private Layer layer = new Layer(Resources.instance().getUI(),false);
    private TextField textField;

    public FishHelpDialog(){
        layer.setShowingAnimation(new BasicAnimation());
        layer.setHideAnimation(new BasicAnimationBack());
        layer.setShowingAnimation(new BasicAnimationFade());
        layer.setHideAnimation(new BasicAnimationBackFade());
        layer.setMask(true,0.5f);

        // Aspect ratio for the dialog space: region width over 1.4 times region height, so a 700
        // by 500 region gives 700 / (500 * 1.4) = 1.0.
        float ratio = ((float)Resources.instance().getMainData().DIALOG.getRegionWidth()/((float)Resources.instance().getMainData().DIALOG.getRegionHeight()*1.4f));
        Space dialogSpace = new Space(0.050000012f,0.19999999f,0.9f,0.6f,ratio);
        layer.add(new Image(dialogSpace,Resources.instance().getMainData().DIALOG));

        Space dialogSpaceC = new Space(dialogSpace).crop(0.01f,0.01f);

        // split[0] becomes the title row and split[1] the body.
        Space[] split = dialogSpaceC.splitVertical(true,0.17f);

        TextureRegion buttonTexture = Resources.instance().getMainData().BUTTON;

        // The body is used as three pieces: [0] holds the fish window, [1] the help text and [2]
        // the Close button.
        Space[] spaceArray = split[1].splitVertical(true,0.15f,0.8f);

        for(Space space : spaceArray){
            space.crop(0.1f);
        }

        // libGDX reads this path as an internal file; the texture is not taken from the shared
        // resources, so its GPU memory is released by the removal handler below.
        Texture tmp = new Texture("game/shared/seperate_textures/fish_frame.png");

        final TextureRegion frameTexture = new TextureRegion(tmp);

        Space fishWindowSpace = Space.createSpaceInsideAnother(spaceArray[0],0,0,1,1);
        FishWindow fishWindow = new FishWindow(new Space(fishWindowSpace,frameTexture,SpacePosition.CENTER),frameTexture);


        VerticalScrollView scrollLayout = new VerticalScrollView(spaceArray[1].cropHeight(0),0);

        // Scales the font so its capital letters stand 5% of the screen height tall; on a
        // 1080-pixel screen with a cap height of 27 that is 54 / 27 = 2.
        float textScale = (Gdx.graphics.getHeight()*0.05f) / Resources.instance().getMainData().BUTTON_FONT.getCapHeight();

        TextField textField = new TextField(0.5f,Resources.instance().getMainData().BUTTON_FONT,"Your cat will get tired after jumping a lot! Only fish can refresh your cat and make him able to jump longer. To play then you must wait or watch an advertisement",1);

        textField.setScale(textScale);
        textField.setSpace(spaceArray[1]);

        scrollLayout.add(textField);

        layer.add(scrollLayout);

        layer.add(fishWindow);

        SmartTextButton backButton = new SmartTextButton(new Space(spaceArray[2].crop(0.1f),buttonTexture),buttonTexture,Resources.instance().getMainData().BUTTON_FONT,"Close",0.1f,0.3f,false,Color.BLACK);

        layer.add(backButton);

        SmartTextField titleText = new SmartTextField(split[0].crop(0.1f),Resources.instance().getMainData().BUTTON_FONT,"Fish",false,Color.WHITE);

        layer.add(titleText);

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                layer.close();
            }
        });

        // Frees the texture loaded above once the layer leaves the UI; the fish window draws that
        // texture, so the layer is not meant to be drawn after this.
        layer.setOnRemoveFromUIEvent(new OnRenderEvent() {
            @Override
            public void fire() {
                tmp.dispose();
            }
        });

        layer.setOnKeybackClose(true);

    }

    /**
     * Each call adds the same layer instance that the constructor prepared.
     */
    public void show(){
        Resources.instance().getUI().addAndShowLayer(layer);
    }
}
