/*
 * Builds a modal about screen on its own UI layer: a background image, a title, a scrolling text
 * with shuffled credit lines and a story passage, and a close button. All layout happens once, in
 * the constructor, by carving the dialog's Space into a title area, a text area and a button area.
 * show() then hands the finished layer to the shared UI. Either the close button or the back key
 * closes it.
 */
package pl.evvinex.catintospace.menu.uielements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.Collections;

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
import pl.evvinex.catintospace.Resources;

/**
 * Okno rezerwujace ekrna i wyswietlajace duuuzo tekstu (i przewijac go jesli sie zmiesci)
 */
public class AboutDialog {
    /**
     * The layer that owns every widget of the dialog; show() adds it to the UI and the close
     * listener closes it.
     */
    private Layer layer;
    private SmartTextButton cancelButton;
    private TextField tf;

    /**
     * Stworz dialog z wiadomoscia
     */
    public AboutDialog() {
        layer = new Layer(Resources.instance().getUI(), false);
        layer.setShowingAnimation(new BasicAnimationFade());
        layer.setHideAnimation(new BasicAnimationBackFade());
        layer.setMask(true, 0.5f);
        float width = 0.9f;
        float height = 0.6f;
        // Width of the DIALOG region divided by 1.3 times its height, so the space is flatter than
        // the texture; a 390 by 300 region gives 390 / 390 = 1.0.
        float aspectRatio = Resources.instance().getMainData().DIALOG.getRegionWidth() / ((float) Resources.instance().getMainData().DIALOG.getRegionHeight() * 1.3f);
        // Centres a box of 0.9 by 0.6 of the screen: the left edge is 0.5 - 0.45 = 0.05 and the
        // bottom is 0.5 - 0.3 = 0.2.
        Space dialogSpace = new Space(0.5f - width / 2, 0.5f - height / 2, width, height, aspectRatio);

        Image widget = new Image(dialogSpace, Resources.instance().getMainData().DIALOG);
        layer.add(widget);
        // The crops below work on this copy, so dialogSpace, already held by the background image,
        // is left as it is.
        Space copy = new Space(dialogSpace);
        Space crop = copy.crop(0.01f, 0.01f);
        // The split at 0.17 gives two spaces: index 0 is used for the title and index 1 for the
        // body below it.
        Space[] dialogTitle = crop.splitVertical(true, new float[]{0.17f});

        TextureRegion buttonRegion = Resources.instance().getMainData().BUTTON;
        Space elementsSpace[] = dialogTitle[1].splitVertical(true, new float[]{.75f});
        // The result of crop is dropped here, so this loop counts on crop changing each space
        // itself.
        for (Space s : elementsSpace) {
            s.crop(0.1f);
        }

        TextField tf = null;
        VerticalScrollView vs = new VerticalScrollView(elementsSpace[0], 0f);
        // Text size follows screen height, with capital letters at 4.5 percent of it; on a 1080
        // pixel screen with a cap height of 27 the scale is 48.6 / 27 = 1.8.
        float visibleHeight = ((float) Gdx.graphics.getHeight() * 0.045f);
        float scale = visibleHeight / Resources.instance().getMainData().BUTTON_FONT.getCapHeight();
        {
            ArrayList<String> authors = new ArrayList<String>();
            authors.add("Programmer: Alex Example");
            authors.add("Music: Sam Example");
            authors.add("Graphics: Kim Example");
            // The credit lines come out in a new random order each time the dialog is built.
            Collections.shuffle(authors);

            // Lines are joined with CRLF breaks; the scroll view lets the text run past the
            // visible area.
            tf = new TextField(0.5f, Resources.instance().getMainData().BUTTON_FONT, "Version: 1.10\r\n" + authors.get(0) + "\r\n" + authors.get(1) + "\r\n" + authors.get(2) + "\r\nStarlight Games 2018" +
                    "\r\nUsed framework: LibGDX" +
                    "\r\n" +
                    "\r\nHe woke up in dark, steamy, as he thought, basement. He wanted to wipe his eyes from dust, but he quickly found out that he can’t – his arms were tied with a thick rope to one from pipes. He have jerked, checking the strength of the ties. Rope successfully limited his movement. He glanced around all the basement. Spider webs covered all the ceiling, only one small window casted the rays of the sun to centre of room, and in front of him, there were white doors, undoubtedly locked by padlock from the outside...", 1);
            tf.setScale(scale);
            // The text field takes the scroll view's space, elementsSpace[0].
            tf.setSpace(elementsSpace[0]);
        }
        vs.add(tf);
        layer.add(vs);

        // The close button sits in the second body space, below the text.
        SmartTextButton button2 = new SmartTextButton(new Space(elementsSpace[1].crop(0.1f), buttonRegion), buttonRegion, Resources.instance().getMainData().BUTTON_FONT, "Close", 0.1f, 0.3f, false, Color.BLACK);
        layer.add(button2);
        SmartTextField stf = new SmartTextField(dialogTitle[0].crop(0.1f), Resources.instance().getMainData().BUTTON_FONT, "Cat into Space", false, Color.WHITE);
        layer.add(stf);

        button2.setOnClickListener(new OnClickListener() {

            @Override
            public void fire() {
                layer.close();
            }

        });
        // Lets the back key close the layer as well as the close button.
        layer.setOnKeybackClose(true);
    }

    /**
     * Pokaz na ekranie
     */
    public void show() {
        // Each call hands this instance's one layer to the UI; the widgets are built only once, in
        // the constructor.
        Resources.instance().getUI().addAndShowLayer(layer);
    }

}
