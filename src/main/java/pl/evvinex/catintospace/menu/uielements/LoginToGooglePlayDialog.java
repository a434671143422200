/*
 * Shows a sign-in progress dialog on its own masked, fading layer and starts a Google Play Games
 * login when shown. The constructor lays out a title, a scrollable status message and a single
 * button that first acts as Cancel. show adds the layer to the UI and hands a
 * GoogleLoginApiListener to the launcher controller. Each callback rewrites the message, relabels
 * the button and replaces its click handler. After a success or an already-connected state the
 * button ends the dialog through onOkClicked, and after a failure it ends it through
 * onFailOkClicked. Each of the three caller listeners may be null.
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
import pl.evvinex.catintospace.GoogleLoginApiListener;
import pl.evvinex.catintospace.Listener;
import pl.evvinex.catintospace.Resources;

public class LoginToGooglePlayDialog {

    private Listener onCancelClicked, onOkClicked, onFailOkClicked;
    private Layer l1;
    private TextField tf;
    private SmartTextButton cancelButton;


    public LoginToGooglePlayDialog(Listener onCancelClicked, Listener onOkClicked, Listener onFailOkClicked) {
        this.onCancelClicked = onCancelClicked;
        this.onOkClicked = onOkClicked;
        this.onFailOkClicked = onFailOkClicked;
        l1 = new Layer(Resources.instance().getUI(), false);
        l1.setShowingAnimation(new BasicAnimationFade());
        l1.setHideAnimation(new BasicAnimationBackFade());
        l1.setMask(true, 0.5f);

        // The background's aspect ratio is the texture's width over 1.2 times its height, e.g.
        // 600x400 gives 600/480 = 1.25.
        float ratio = (float) Resources.instance().getMainData().DIALOG.getRegionWidth()/(float)(Resources.instance().getMainData().DIALOG.getRegionHeight() * 1.2f);
        final Space space = new Space(0.050000012f, 0.050000012f, 0.9f, 0.9f, ratio);
        l1.add(new Image(space, Resources.instance().getMainData().DIALOG));
        // A 10% crop, then a split at 0.2, gives the title band at index 0 and the body at index
        // 1.
        Space[] croppedSpaces = space.crop(0.1f, 0.1f).splitVertical(true, new float[]{0.2f});
        TextureRegion buttonTexture = Resources.instance().getMainData().BUTTON;

        // The body's height is trimmed by 0.06 and split at 0.7: butt[0] holds the message and
        // butt[1] the button. Each piece then gets its own 10% crop.
        croppedSpaces[1].cropHeight(0.060f);
        Space[] butt = croppedSpaces[1].splitVertical(true, new float[]{0.7f});
        for(Space space1 : butt) {
            space1.crop(0.1f);
        }

        VerticalScrollView verticalScrollView = new VerticalScrollView(butt[0], 0);

        // The scale sets the font's cap height to 5% of the screen height, e.g. 800 pixels and a
        // cap height of 16 give 40/16 = 2.5.
        float scale = Gdx.graphics.getHeight()*0.05f/ Resources.instance().getMainData().BUTTON_FONT.getCapHeight();

        tf = new TextField(verticalScrollView.getWidth(), Resources.instance().getMainData().BUTTON_FONT, "Loggining in Google Play Games... \r\nIt may take a while.", Align.center);
        tf.setScale(scale);
        tf.setSpace(butt[0]);
        verticalScrollView.add(tf);
        l1.add(verticalScrollView);

        cancelButton = new SmartTextButton(new Space(butt[1], buttonTexture), buttonTexture, Resources.instance().getMainData().BUTTON_FONT, "Cancel", 0.1f, 0.3f, false, Color.BLACK);
        l1.add(cancelButton);

        l1.add(new SmartTextField(croppedSpaces[0], Resources.instance().getMainData().BUTTON_FONT, "Loggining in", false, Color.WHITE));


        // This handler applies only until a sign-in callback replaces it. It closes the layer
        // first and then notifies onCancelClicked if one was given.
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                l1.close();
                if(onCancelClicked!= null) onCancelClicked.fire();
            }
        });

    }

    public void show() {
        Resources.instance().getUI().addAndShowLayer(l1);
        // Sign-in starts only here, after the layer is visible. The callbacks change the tf and
        // cancelButton created in the constructor.
        Resources.instance().getMain().launcherController.loginToGoogleApi(new GoogleLoginApiListener() {
            @Override
            public void wasConnected() {
                // The player was already signed in, so the button becomes OK and leads to
                // onOkClicked, as on a fresh success.
                tf.setText("You are logged already!");
                cancelButton.setText("OK");
                cancelButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void fire() {
                        l1.close();
                        if(onOkClicked != null) onOkClicked.fire();
                    }
                });
            }

            @Override
            public void connected() {
                tf.setText("Logged in successfully!");
                cancelButton.setText("OK");
                cancelButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void fire() {
                        l1.close();
                        if(onOkClicked != null) onOkClicked.fire();
                    }
                });
            }

            @Override
            public void connectingFailed() {
                // On failure the button reads Dismiss and routes to onFailOkClicked instead of
                // onOkClicked.
                tf.setText("An error occured during loggining in!");
                cancelButton.setText("Dismiss");
                cancelButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void fire() {
                        l1.close();
                        if(onFailOkClicked != null) onFailOkClicked.fire();
                    }
                });
            }
        });
    }
}
