/*
 * A clickable coin-balance frame for the menu: a background icon, a balance view, a hidden "BONUS
 * FISH" caption and a pulsing plus icon, all grouped in one ClickableItem. A click opens
 * GetMoneyDialog, and when a reward is granted refresh() shows the new coin count. draw() does all
 * the per-frame work. It polls the saved coin count, steps the plus icon's fade and sets the two
 * captions' alphas from currentTime. It draws the children only when the frame overlaps the
 * screen.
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
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.UIEngine.WidgetInterface;
import pl.evvinex.UIEngineElements.ClickableItem;
import pl.evvinex.UIEngineElements.Image;
import pl.evvinex.UIEngineElements.SmartTextField;
import pl.evvinex.catintospace.Resources;
import pl.evvinex.catintospace.Upgrade;

/**
 * Kadr sklepu na moneta
 *
 */
public class BankFrame extends Widget implements WidgetInterface {
    public boolean debug;
    private SmartTextField powerupDescText;
    private Image powerupDescImage;
    private Upgrade upgrade;
    private SmartTextField powerupText;
    private Image powerupImage;
    private SmartTextField powerupLevelText;
    /**
     * fadeTime, title1time, title2time and currentTime make up the caption schedule that draw
     * reads.
     */
    public float fadeTime = 0.5f;
    float title1time = 2f;
    float title2time = 2f;
    float currentTime = 0f;
    /**
     * Length in seconds of each of the plus icon's three fade phases.
     */
    public float plusFadeTime = 1f;
    private float time;
    private ClickableItem clickableItem;
    /**
     * Last coin value shown; draw compares it with the saved value and sets the text only when the
     * two differ.
     */
    private int currentMoney;
    private MoneySmartView stf;
    private int frames;
    private SmartTextField stf2;
    private Image plusImg;

    /**
     * Clickable frame showing the coin balance; opens the get-money dialog on click
     *
     * @param space
     * @param cashIcon
     */
    public BankFrame(Space space, TextureRegion cashIcon) {
        // Copies the space's position and size onto this widget; the visibility check in draw
        // reads them.
        space.setBounds(this);
        widgets = new ArrayList<Widget>();
        areWidgets = true;
        // The clickable item covers the whole space, so a touch anywhere on the frame reaches its
        // listener.
        clickableItem = new ClickableItem(Space.createSpaceInsideAnother(space, 0, 0, 1, 1));
        Space space3 = new Space(Space.createSpaceInsideAnother(space, 0, 0, 1, 1), cashIcon);
        powerupDescImage = new Image(space3, cashIcon);
        clickableItem.add(powerupDescImage);

        Space powerupDescSpace = Space.createSpaceInsideAnother(space3, 0, 0, 1, 1).crop(0.1f, 0.4f);
        stf2 = new SmartTextField(new Space(powerupDescSpace).crop(0.2f), Resources.instance().getMainData().BUTTON_FONT, "BONUS FISH", true, Color.WHITE);
        // Starts fully transparent; only the caption schedule in draw can raise its alpha.
        stf2.alpha = 0f;
        clickableItem.add(stf2);
        currentMoney = Resources.instance().getMain().profileSave.safeVariables.coins.get();
        stf = new MoneySmartView(new Space(powerupDescSpace).crop(0.05f), Resources.instance().getMainData().BUTTON_FONT, String.valueOf(currentMoney), false, Color.WHITE, Resources.instance().getMainData().CASH_ICON, 0.75f, 1f);
        clickableItem.add(stf);

        // The plus icon takes the left 30 percent of the frame's width.
        Space smallPlus = Space.createSpaceInsideAnother(space3, 0, 0, 0.3f, 1).crop(0.1f, 0);
        plusImg = new Image(new Space(smallPlus, Resources.instance().getMainData().PLUS_ICON), Resources.instance().getMainData().PLUS_ICON);
        clickableItem.add(plusImg);

        widgets.add(clickableItem);

        clickableItem.setOnClickListener(new OnClickListener() {

            @Override
            public void fire() {
                new GetMoneyDialog(new RewardListener() {

                    @Override
                    public void rewarded() {
                        // Only a granted reward refreshes the text here; a cancel changes nothing.
                        refresh();
                    }

                    @Override
                    public void cancelled() {
                    }
                }).show();
            }
        });
    }

    public void refresh() {
        // Reads the saved coin count again rather than using currentMoney, so the latest value
        // shows at once, between polls.
        stf.setText(String.valueOf(Resources.instance().getMain().profileSave.safeVariables.coins.get()));
    }

    /**
     * Left empty; all animation runs inside draw.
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

        // Refresh the coin balance every 30 frames
        frames++;
        // frames counts up and resets once it passes 30, so the save is read on every 31st draw
        // call rather than on every frame.
        if (frames > 30) {
            frames = 0;
            int newCoinsValue = Resources.instance().getMain().profileSave.safeVariables.coins.get();
            if (newCoinsValue != currentMoney) {
                currentMoney = newCoinsValue;
                stf.setText(String.valueOf(currentMoney));
            }
        }
        {
            // Uses the frame time from Gdx.graphics, not the delta argument.
            time += Gdx.graphics.getDeltaTime();
            if (time > plusFadeTime * 3)
                time = 0;
            // Three phases of plusFadeTime each: fade in, hold, fade out. With the default of 1
            // second, time 0.4 gives alpha 0.4, 1.5 gives 1 and 2.25 gives 1 - 0.25 = 0.75; past 3
            // seconds time returns to 0.
            float plusImTransp = (time < plusFadeTime) ? time / plusFadeTime : (time < plusFadeTime * 2) ? 1f : (time < plusFadeTime * 3) ? 1f - ((time - plusFadeTime * 2) / plusFadeTime) : 0;
            plusImg.alpha = plusImTransp;
        }

        //Fade between text
        if (currentTime > 0 && currentTime < fadeTime) {
            // The chain maps currentTime onto a six-part schedule: stf fades in over fadeTime,
            // holds for title1time and fades out, then stf2 fades in, holds for title2time and
            // fades out. Past the end, currentTime returns to 0. With the defaults the span is 0.5
            // + 2 + 0.5 + 0.5 + 2 + 0.5 = 6 seconds. A currentTime of 2.75 falls in the third part
            // and gives stf an alpha of 1 - 0.25 / 0.5 = 0.5. At exactly 0 no branch matches and
            // both alphas stay as they are.
            stf.alpha = currentTime / fadeTime;
            stf2.alpha = 0;
        } else if (currentTime >= fadeTime && currentTime < fadeTime + title1time) {
            stf.alpha = 1;
            stf2.alpha = 0;
        } else if (currentTime >= fadeTime + title1time && currentTime < fadeTime + title1time + fadeTime) {
            stf.alpha = 1 - ((currentTime - (fadeTime + title1time)) / fadeTime);
            stf2.alpha = 0;
        } else if (currentTime >= fadeTime + title1time + fadeTime && currentTime < fadeTime + title1time + fadeTime + fadeTime) {
            stf2.alpha = (currentTime - (fadeTime + title1time + fadeTime)) / fadeTime;
            stf.alpha = 0;
        } else if (currentTime >= fadeTime + title1time + fadeTime + fadeTime && currentTime < fadeTime + title1time + fadeTime + fadeTime + title2time) {
            stf.alpha = 0;
            stf2.alpha = 1;
        } else if (currentTime >= fadeTime + title1time + fadeTime + fadeTime + title2time && currentTime < fadeTime + title1time + fadeTime + fadeTime + title2time + fadeTime) {
            stf.alpha = 0;
            stf2.alpha = 1 - ((currentTime - (fadeTime + title1time + fadeTime + fadeTime + title2time)) / fadeTime);
        } else if (currentTime >= fadeTime + title1time + fadeTime + fadeTime + title2time + fadeTime) {
            currentTime = 0;
            stf.alpha = 0;
            stf2.alpha = 0;
        }

        // The frame counts as visible unless it lies wholly past the right or top edge, or wholly
        // before the left or bottom edge, of the screen in pixels; a frame partly on screen draws
        // in full.
        boolean isvisibleGlobaly = (getX() > Gdx.graphics.getWidth()) ? false : true;
        isvisibleGlobaly = (getY() > Gdx.graphics.getHeight()) ? false : isvisibleGlobaly;
        isvisibleGlobaly = getX() + getWidth() < 0 ? false : isvisibleGlobaly;
        isvisibleGlobaly = getY() + getHeight() < 0 ? false : isvisibleGlobaly;

        if (isvisibleGlobaly) {
            for (int i = 0; i < widgets.size(); i++) {
                widgets.get(i).draw(renderer, delta, scissors, camera);
            }
            // In debug mode a yellow outline shows this widget's bounds.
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
        // Swaps the texture of the background icon image that fills the frame.
        powerupDescImage.setTexture(buttonTexture);
    }

    public void setPowerupTexture(TextureAtlas.AtlasRegion powerupTexture) {
        powerupImage.setTexture(powerupTexture);
    }

    public void setClickable(boolean isClickable) {
        // Sets the clickable flag of the item that receives the frame's clicks.
        clickableItem.clickable = isClickable;
    }
}
