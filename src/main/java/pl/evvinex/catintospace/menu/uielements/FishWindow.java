/*
 * Shows the fish-refill status as one tappable strip: a background image holding a countdown that
 * alternates with a BONUS FISH label, the current fish count, and a pulsing plus icon. Every child
 * sits inside one ClickableItem, the only entry in this widget's own list. draw does all the work:
 * once per 61 calls it asks the profile's FishManager to update and refreshes the texts, and on
 * every call it advances two timers that drive the alpha cycles while the manager reports it is
 * updating. Tapping opens a GetFishDialog only in that state.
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
import pl.evvinex.catintospace.FishManager;
import pl.evvinex.catintospace.Resources;
import pl.evvinex.catintospace.Upgrade;

public class FishWindow extends Widget implements WidgetInterface{

    public boolean debug;
    /**
     * Timing of the countdown and bonus labels, in seconds: fade in, hold for title1time, fade
     * out, bonus fade in, hold for title2time, fade out, then restart; with the defaults one cycle
     * lasts 0.5 + 2 + 0.5 + 0.5 + 2 + 0.5 = 6 seconds.
     */
    public float fadeTime=0.5f;
    float title1time=2f;
    float title2time=2f;
    float currentTime=0f;
    /**
     * Length of each third of the plus icon's pulse: fade in, stay fully visible, fade out.
     */
    public float plusFadeTime = 1f;
    /**
     * Starts above 60 so the first draw refreshes the texts at once; after that the refresh runs
     * on every 61st draw.
     */
    private int frames=61;
    private ClickableItem clickableItem;
    private Image powerupDescImage;
    private SmartTextField titleText;
    private SmartTextField bonusText;
    private SmartTextField fishCount;
    private Image plusImg;
    private FishManager fishManager;

    public FishWindow(Space space, TextureRegion bgTexture) {
        space.setBounds(this);
        widgets = new ArrayList<>();
        areWidgets = true;


        clickableItem = new ClickableItem(Space.createSpaceInsideAnother(space,0,0,1,1));

        // The background area is fitted to the frame texture, and the other areas are fractions of
        // it: the left 60% for the two alternating labels, 0.6 to 0.8 for the count and 0.75 to
        // 1.0 for the plus icon.
        Space descSpace = new Space(Space.createSpaceInsideAnother(space,0,0,1,1),bgTexture);

        powerupDescImage = new Image(descSpace,bgTexture);
        clickableItem.add(powerupDescImage);


        Space titleSpace = Space.createSpaceInsideAnother(descSpace,0,0,0.6f,1);
        titleSpace = titleSpace.crop(0.2f,0.3f);
        titleText = new SmartTextField(titleSpace, Resources.instance().getMainData().BUTTON_FONT,"10:50",true, Color.WHITE);
        clickableItem.add(titleText);
        // Shares the countdown's area and starts invisible; only the alpha cycle in draw brings it
        // in.
        bonusText = new SmartTextField(titleSpace.crop(0.2f), Resources.instance().getMainData().BUTTON_FONT,"BONUS FISH",true, Color.WHITE);
        bonusText.alpha=0;
        clickableItem.add(bonusText);


        Space fishSpace = Space.createSpaceInsideAnother(descSpace,0.6f,0,0.2f,1);
        fishCount = new SmartTextField(fishSpace.crop(0.2f,0.3f), Resources.instance().getMainData().BUTTON_FONT,"2",true, Color.WHITE);
        // Shows the saved count at once in place of the placeholder text, before the first refresh
        // in draw.
        fishCount.setText(String.valueOf(Resources.instance().getMain().profileSave.fish.getFishCount()));
        clickableItem.add(fishCount);

        add(clickableItem);

        Space plusSpace = Space.createSpaceInsideAnother(descSpace,0.75f,0,0.25f,1);
        plusSpace=plusSpace.crop(0.1f);

        plusImg = new Image(new Space(plusSpace,Resources.instance().getMainData().PLUS_ICON, SpacePosition.CENTER), Resources.instance().getMainData().PLUS_ICON);

        clickableItem.add(plusImg);

        fishManager = Resources.instance().getMain().profileSave.fish;

        clickableItem.setOnClickListener(new OnClickListener() {
            @Override
            public void fire() {
                // Tapping does nothing while the manager is not updating.
                if(fishManager.isUpdating()) {
                    GetFishDialog fishDialog = new GetFishDialog();
                    fishDialog.show();
                }
            }
        });

    }

    public void add(Widget added) {
        widgets.add(added);
    }
    /**
     * Turns tapping of the whole strip on or off through the ClickableItem.
     */
    public void setClickable(boolean clickable) {
        clickableItem.clickable=clickable;
    }

    /**
     * Appends in argument order, which is also the order draw uses.
     */
    public void add(Widget... widgets){
        for(Widget added : widgets){
            this.widgets.add(added);
        }
    }

    @Override
    public void update(float delta, float realtime) {



    }



    @Override
    public void draw(Renderer renderer, float delta, Scissors scissors, CameraEffects camera) {

        renderer.beginSpriteBatch();

        frames++;
        if(frames>60){
            frames=0;

            // update() is called only here, so the manager's state advances only while this widget
            // is being drawn; the count is refreshed in both branches.
            fishManager.update();
            if(fishManager.isUpdating()) {
                // Example: 125 seconds to go gives minutes 2 and seconds 5, shown as 2:05; 45
                // gives 0:45 and 7 gives 0:07.
                long timeToGo = fishManager.getSecondsToGo();
                long seconds = timeToGo%60;
                long minutes = timeToGo/60l;
                if(minutes>0){
                    if(seconds>9)  titleText.setText(minutes+":"+seconds);
                    else titleText.setText(minutes+":0"+seconds);
                }else{
                    if(seconds>9)  titleText.setText("0:"+seconds);
                    else titleText.setText("0:0"+seconds);
                }
                fishCount.setText(String.valueOf(fishManager.getFishCount()));
            }else{
                fishCount.setText(String.valueOf(fishManager.getFishCount()));
            }
        }

        if(fishManager.isUpdating()) {

            // Both timers add Gdx.graphics.getDeltaTime() rather than the delta argument, and they
            // run before the on-screen test, so the cycles keep going while the widget is off
            // screen.
            time += Gdx.graphics.getDeltaTime();

            float alpha = 0;

            // Example with plusFadeTime 1: at time 0.4 the alpha is 0.4, from 1 to 2 it is 1, and
            // at 2.25 it is 1 - 0.25 / 1 = 0.75; past 3 the pulse restarts from 0.
            if (time > plusFadeTime * 3f) time = 0;


            if (time < plusFadeTime) {
                alpha = time / plusFadeTime;
            } else if (time < plusFadeTime * 2f) {
                alpha = 1f;
            } else if (time < plusFadeTime * 3f) {
                alpha = (time - plusFadeTime * 2f);
                alpha = 1f - (alpha / plusFadeTime);
            } else {
                alpha = 0;
            }
            plusImg.alpha=alpha;



            // Example with the defaults: at 1.0 the countdown is fully shown, at 2.75 its alpha is
            // 1 - 0.25 / 0.5 = 0.5, and at 3.25 the bonus label's alpha is 0.25 / 0.5 = 0.5.
            currentTime += Gdx.graphics.getDeltaTime();
            if (currentTime > 0 && currentTime < fadeTime) {
                titleText.alpha = (currentTime / fadeTime);
                bonusText.alpha = 0;
            } else if (currentTime >= fadeTime && currentTime < fadeTime + title1time) {
                titleText.alpha = (1);
                bonusText.alpha = 0;
            } else if (currentTime >= fadeTime + title1time && currentTime < fadeTime + title1time + fadeTime) {
                titleText.alpha = (1 - (currentTime - (fadeTime + title1time)) / fadeTime);
                bonusText.alpha = 0;
            } else if (currentTime >= fadeTime + title1time + fadeTime && currentTime < fadeTime + title1time + fadeTime + fadeTime) {
                titleText.alpha = (0);
                bonusText.alpha = (currentTime - (fadeTime + title1time + fadeTime)) / fadeTime;
            } else if (currentTime >= fadeTime + title1time + fadeTime + fadeTime && currentTime < fadeTime + title1time + fadeTime + fadeTime +title2time) {
                titleText.alpha = (0);
                bonusText.alpha = (1);
            }else if (currentTime >= fadeTime + title1time + fadeTime + fadeTime + title2time && currentTime < fadeTime + title1time + fadeTime + fadeTime +title2time+fadeTime) {
                titleText.alpha = (0);
                bonusText.alpha = 1-(currentTime - (fadeTime + title1time + fadeTime + fadeTime +title2time)) / fadeTime;
            } else if (currentTime >= fadeTime + title1time + fadeTime + fadeTime + title2time + fadeTime) {
                currentTime = 0;
                titleText.alpha = (0);
                bonusText.alpha = (0);
            }
        }else{
            // When the manager is not updating the timer labels and the plus icon are hidden,
            // leaving only the background and the count visible.
            plusImg.alpha = (0);
            titleText.alpha = (0);
            bonusText.alpha = (0);

        }

        // Treated as visible unless wholly past one screen edge; the list holds only the
        // ClickableItem, which carries every other child.
        boolean isOnScreen = true;

        if (getX() > Gdx.graphics.getWidth()) isOnScreen = false;
        if (getY() > Gdx.graphics.getHeight()) isOnScreen = false;
        if (getX() + getWidth() < 0) isOnScreen = false;
        if (getY() + getHeight() < 0) isOnScreen = false;

        if (isOnScreen) {
            for(int i=0;i<widgets.size();i++) {
                widgets.get(i).draw(renderer, delta, scissors, camera);
            }
            if(debug) {
                renderer.beginShapeRenderer(ShapeRenderer.ShapeType.Line);
                renderer.getRenderer(Color.YELLOW).rect(x, y, width, height);
            }
        }



    }


    /**
     * Hands the listener to the ClickableItem, the same object the constructor gave its
     * GetFishDialog handler.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.clickableItem.setOnClickListener(listener);
    }
    public void setLvlText(String s) {
        this.powerupLevelText.setText(s);
    }

    public void setButtonText(String s) {
        this.powerupText.setText(s);
    }

    /**
     * Changes the background image only; the child areas keep the layout worked out from the
     * texture passed to the constructor.
     */
    public void setButtonTexture(TextureAtlas.AtlasRegion textureRegion) {
        powerupDescImage.setTexture(textureRegion);
    }

    public void setPowerupTexture(TextureAtlas.AtlasRegion textureRegion) {
        powerupImage.setTexture(textureRegion);
    }
    private float time;
    private Upgrade upgrade;
    private SmartTextField powerupText;
    private Image powerupImage;
    private SmartTextField powerupLevelText;
    private SmartTextField powerupDescText;
}
