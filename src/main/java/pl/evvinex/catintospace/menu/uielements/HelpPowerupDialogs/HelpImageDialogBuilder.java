/*
 * Builds a modal dialog layer with a title, a vertical scroll list of clickable images and a Close
 * button. The constructor sets fade-in and fade-out animations and a half-opacity mask, then calls
 * create, which only hands the asset manager to the listener's startLoading. onLoaded lays out the
 * widgets, creates the scroll view and only then passes the dialog to the listener's stopLoading.
 * From that point addImage can fill the list, because addImage needs the scroll view.
 */
package pl.evvinex.catintospace.menu.uielements.HelpPowerupDialogs;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pl.evvinex.UIEngine.OnClickListener;
import pl.evvinex.UIEngine.OnRenderEvent;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.animations.ready.BasicAnimationBackFade;
import pl.evvinex.UIEngine.animations.ready.BasicAnimationFade;
import pl.evvinex.UIEngineElements.Button;
import pl.evvinex.UIEngineElements.Image;
import pl.evvinex.UIEngineElements.SmartTextButton;
import pl.evvinex.UIEngineElements.SmartTextField;
import pl.evvinex.UIEngineElements.TextField;
import pl.evvinex.UIEngineElements.VerticalScrollView;
import pl.evvinex.UIEngineElements.VerticalScrollViewItem;
import pl.evvinex.UIEngineLayouts.game.UIGame;
import pl.evvinex.UIEngineLayouts.game.UIGameInterface;
import pl.evvinex.catintospace.Resources;

public class HelpImageDialogBuilder extends UIGame implements UIGameInterface {
    private HelpImageDialogBuilderListener lst;
    private VerticalScrollView vsv;
    private String titleText;

    private TextField tf;
    private SmartTextButton cancelButton;

    public HelpImageDialogBuilder(String titleText, HelpImageDialogBuilderListener lst) {
        super(Resources.instance().getUI(), false);
        this.lst=lst;
        this.layer.setShowingAnimation(new BasicAnimationFade());
        this.layer.setHideAnimation(new BasicAnimationBackFade());
        this.layer.setMask(true, 0.5f);
        this.titleText = titleText;

        // Runs last, after lst and titleText are assigned, because create calls lst at once and
        // onLoaded later reads titleText.
        create(this.getAssetManager());
    }

    @Override
    public void create(AssetManager assets) {
        lst.startLoading(assets);
    }

    @Override
    public void dispose() {

    }

    @Override
    public void onLoaded(final AssetManager assets) {
        // Aspect ratio for the window Space: the DIALOG region's width over 1.3 times its height,
        // so a 260 by 200 region gives 260 / 260 = 1.0.
        float dialogRatio = (float)Resources.instance().getMainData().DIALOG.getRegionWidth()/
                            (float)(1.3F * Resources.instance().getMainData().DIALOG.getRegionHeight());

        Space spaceWindow = new Space(0.050000012f, 0.19999999f, 0.9f, 0.6f, dialogRatio);

        Image background = new Image(spaceWindow, Resources.instance().getMainData().DIALOG);

        layer.add(background);

        Space layoutSpace = new Space(spaceWindow);
        layoutSpace.crop(0.01f, 0.01f);

        // Index 0 holds the title and index 1 holds the rest of the dialog body.
        Space []mainSpaces = layoutSpace.splitVertical(true, 0.17f);

        final TextureRegion bReg = Resources.instance().getMainData().BUTTON;

        // The body is split again: temp[0] becomes the scroll view and temp[1] holds the Close
        // button.
        Space [] temp = mainSpaces[1].splitVertical(true, 0.75f);

        for(Space sp : temp)
            sp.crop(0.1f);

        vsv = new VerticalScrollView(temp[0], 0.00f);

        layer.add(vsv);

        SmartTextButton cancelButton = new SmartTextButton(new Space(temp[1].crop(0.1f), bReg), bReg,
                Resources.instance().getMainData().BUTTON_FONT, "Close",
                0.1f, 0.3f, false, Color.BLACK);

        layer.add(cancelButton);

        SmartTextField title = new SmartTextField(mainSpaces[0].crop(0.1f), Resources.instance().getMainData().BUTTON_FONT,
                titleText, false, Color.WHITE);

        layer.add(title);

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                layer.close();
            }
        });

        // AssetManager.dispose releases everything loaded through this dialog's manager once the
        // layer leaves the UI.
        layer.setOnRemoveFromUIEvent(new OnRenderEvent() {
            @Override
            public void fire() {
                getAssetManager().dispose();
            }
        });

        layer.setOnKeybackClose(true);

        // Called only after vsv exists, so the listener may call addImage from here.
        lst.stopLoading(assets, this);
    }

    @Override
    public void render(Renderer renderer) {

    }

    /**
     * Wraps the texture in a clickable Button inside a new scroll item; vsv must already be set by
     * onLoaded.
     */
    public void addImage(float scale, Texture texture, OnClickListener listener){
        VerticalScrollViewItem vsvi = new VerticalScrollViewItem(vsv);
        vsvi.isMargin=true;
        // Item height is the scroll view height times scale, so scale 0.5 with a 400-high view
        // gives a 200-high item.
        Space space = new Space(0, 0, vsv.getWidth(), vsv.getHeight() * scale, texture, 1);
        vsvi.init(space.getHeight());
        Button button = new Button(new Space(vsvi.getSpaces()[0], texture), texture);
        button.setOnClickListener(listener);
        vsvi.add(button);
        vsv.add(vsvi);
    }
}
