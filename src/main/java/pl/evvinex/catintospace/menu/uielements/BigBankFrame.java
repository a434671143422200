/*
 * A wider bank frame holding a button background, a black balance view reading "BANK: " and the
 * coin count with the money icon, and a plus icon pulsing at the right edge, all inside one
 * ClickableItem. A click opens GetMoneyDialog, and a granted reward calls refresh(). Unlike
 * BankFrame, it does not poll the save while drawing, so the text changes only when refresh() is
 * called.
 */
package pl.evvinex.catintospace.menu.uielements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.ArrayList;

import pl.evvinex.UIEngine.CameraEffects;
import pl.evvinex.UIEngine.OnClickListener;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngine.Scissors;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.SpacePosition;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.UIEngine.WidgetInterface;
import pl.evvinex.UIEngineElements.ClickableItem;
import pl.evvinex.UIEngineElements.Image;
import pl.evvinex.UIEngineElements.SmartTextField;
import pl.evvinex.catintospace.Resources;
import pl.evvinex.catintospace.Upgrade;

/**
 * Kadr sklepu na '+'
 *
 */
public class BigBankFrame extends Widget implements WidgetInterface {
    public boolean debug;
    private Upgrade upgrade;
    private SmartTextField powerupText;
    private Image powerupImage;
    private SmartTextField powerupLevelText;
    private SmartTextField powerupDescText;
    private Image powerupDescImage;
    /**
     * Length in seconds of each of the plus icon's three fade phases.
     */
    public float plusFadeTime = 1f;
    float time = 0f;
    private ClickableItem clickableItem;
    float currentTime = 0f;
    private MoneySmartView stf;
    private Image plusImg;

    /**
     * Clickable frame showing the bank balance; opens the get-money dialog on click
     *
     * @param space
     * @param buttonTexture
     * @param moneyTexture
     */
    public BigBankFrame(Space space, TextureRegion buttonTexture, TextureRegion moneyTexture) {
        // Copies the space's position and size onto this widget for the visibility check in draw.
        space.setBounds(this);
        widgets = new ArrayList<Widget>();
        areWidgets = true;
        clickableItem = new ClickableItem(Space.createSpaceInsideAnother(space, 0, 0, 1, 1));
        Space space3 = new Space(Space.createSpaceInsideAnother(space, 0, 0, 1, 1), buttonTexture);
        powerupDescImage = new Image(space3, buttonTexture);
        clickableItem.add(powerupDescImage);
        // The balance is read once here; later changes show only after refresh().
        stf = new MoneySmartView(new Space(space).crop(0.15f, 0.3f), Resources.instance().getMainData().BUTTON_FONT, "BANK: " + String.valueOf(Resources.instance().getMain().profileSave.safeVariables.coins.get()), false, Color.BLACK, moneyTexture, 0.75f, 1f);
        clickableItem.add(stf);

        // The plus icon takes the right 15 percent of the frame, from x 0.85 to 1.0, and is pinned
        // to the right-up corner of that area.
        Space smallPlus = Space.createSpaceInsideAnother(space3, 0.85f, 0, 0.15f, 1).crop(0.1f);
        plusImg = new Image(new Space(smallPlus, Resources.instance().getMainData().PLUS_ICON, SpacePosition.RIGHT_UP_CORNER), Resources.instance().getMainData().PLUS_ICON);
        clickableItem.add(plusImg);

        widgets.add(clickableItem);

        clickableItem.setOnClickListener(new OnClickListener() {

            @Override
            public void fire() {
                new GetMoneyDialog(new RewardListener() {

                    @Override
                    public void rewarded() {
                        // Only a granted reward refreshes the text; a cancel leaves it unchanged.
                        refresh();
                    }

                    @Override
                    public void cancelled() {
                    }
                }).show();
            }
        });
    }

    /**
     * Left empty; the plus animation runs in draw.
     */
    @Override
    public void update(float delta, float scale) {
    }

    public void add(Widget obj) {
        widgets.add(obj);
    }

    public void add(Widget... obj) {
        for (Widget button : obj)
            widgets.add(button);
    }

    @Override
    public void draw(Renderer renderer, float delta, Scissors scissors, CameraEffects camera) {
        renderer.beginSpriteBatch();

        {
            // Frame time comes from Gdx.graphics rather than the delta argument.
            time += Gdx.graphics.getDeltaTime();
            if (time > plusFadeTime * 3)
                time = 0;
            // Fade in, hold and fade out, each plusFadeTime long; at the default of 1 second, time
            // 0.5 gives alpha 0.5, time 2.5 gives 0.5 while fading out, and time returns to 0 once
            // it passes 3 seconds.
            float plusImTransp = (time < plusFadeTime) ? time / plusFadeTime : (time < plusFadeTime * 2) ? 1f : (time < plusFadeTime * 3) ? 1f - ((time - plusFadeTime * 2) / plusFadeTime) : 0;
            plusImg.alpha = plusImTransp;
        }


        // Children are skipped only when the frame lies wholly off screen in pixel coordinates; a
        // frame that is partly visible draws in full.
        boolean isvisibleGlobaly = (getX() > Gdx.graphics.getWidth()) ? false : true;
        isvisibleGlobaly = (getY() > Gdx.graphics.getHeight()) ? false : isvisibleGlobaly;
        isvisibleGlobaly = getX() + getWidth() < 0 ? false : isvisibleGlobaly;
        isvisibleGlobaly = getY() + getHeight() < 0 ? false : isvisibleGlobaly;

        if (isvisibleGlobaly) {
            for (int i = 0; i < widgets.size(); i++) {
                widgets.get(i).draw(renderer, delta, scissors, camera);
            }
            if (debug) {
                renderer.beginShapeRenderer(ShapeRenderer.ShapeType.Line);
                renderer.getRenderer(Color.YELLOW).rect(this.x, y, width, height);
            }
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        clickableItem.setOnClickListener(onClickListener);
    }

    public void setLvlText(String text) {
        powerupLevelText.setText(text);
    }

    public void setButtonText(String text) {
        powerupText.setText(text);
    }

    public void setButtonTexture(TextureAtlas.AtlasRegion buttonTexture) {
        // Swaps the texture of the background button image.
        powerupDescImage.setTexture(buttonTexture);
    }

    public void setPowerupTexture(TextureAtlas.AtlasRegion powerupTexture) {
        powerupImage.setTexture(powerupTexture);
    }

    public void refresh() {
        // Rebuilds the text with the same "BANK: " prefix as the constructor, from the saved coin
        // count.
        stf.setText("BANK: " + Resources.instance().getMain().profileSave.safeVariables.coins.get());
    }

}
