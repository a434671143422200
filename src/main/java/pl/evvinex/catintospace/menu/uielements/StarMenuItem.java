/*
 * Builds a menu tile for one star of an InfinityStage: a frame button above a star image, with two
 * lines of text on the frame. The constructor reads the star's description, taken state and
 * unlocked state from the stage once, and chooses the frame texture, star texture and text from
 * them. Clicking a frame that is unlocked but not yet taken calls stage.unlockStar once and
 * switches the frame to the taken icon. Drawing culls the tile when it is off-screen and otherwise
 * draws the children in order.
 */
package pl.evvinex.catintospace.menu.uielements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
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
import pl.evvinex.UIEngineElements.Button;
import pl.evvinex.UIEngineElements.Image;
import pl.evvinex.UIEngineElements.SmartTextField;
import pl.evvinex.catintospace.Upgrade;
import pl.evvinex.catintospace.stages.InfinityStage;

public class StarMenuItem extends Widget implements WidgetInterface {

    private Button frameImage;
    private Image starImage;
    private SmartTextField powerupText;
    private SmartTextField powerupDescText;
    private Upgrade upgrade;
    public boolean debug=false;


    public StarMenuItem(Space space, final TextureRegion star, final TextureRegion lock_star, BitmapFont bitmapFont, final InfinityStage stage, final int starNum, final TextureRegion unlocked_frame, TextureRegion locked_frame, final TextureRegion rewardTakenIconTexture){
        space.setBounds(this);
        widgets=new ArrayList<>();
        areWidgets=true;
        // The description needs at least two CRLF-separated lines, because descriptions[0] and
        // descriptions[1] are read below; a single-line description throws
        // ArrayIndexOutOfBoundsException.
        String[] descriptions=stage.getStarDescription(starNum).split("\r\n");
        // These are captured once and do not change when the star is claimed later, which is why
        // the click handler keeps its own claimed flag.
        final boolean taken=stage.isRewardTaken(starNum);
        final boolean unlocked=stage.isStar(starNum);

        TextureRegion frameTexture;

        // Taken has priority over unlocked: an unlocked and taken star shows the reward-taken
        // icon, an unlocked untaken star shows the unlocked frame, and every other star shows the
        // locked frame.
        if(taken)frameTexture=rewardTakenIconTexture;
        else if(unlocked)frameTexture=unlocked_frame;
        else frameTexture=locked_frame;


        // A float division through 1.2f; for example, a 240x200 frame gives 240/(200*1.2) = 1.0.
        float ratio=frameTexture.getRegionWidth()/(frameTexture.getRegionHeight()*1.2f);

        // The frame takes the band from 0 to 0.6 of the tile, aligned with SpacePosition.UP; the
        // star takes the remaining band from 0.6 to 1.
        Space frameSpace=new Space(Space.createSpaceInsideAnother(space,0,0,1,0.6f),ratio, SpacePosition.UP);
        frameImage=new Button(frameSpace,frameTexture);


        frameImage.setOnClickListener(new OnClickListener() {
            // Per-handler flag that blocks a second unlockStar call, because unlocked and taken
            // were fixed at construction.
            boolean claimed=false;
            @Override
            public void fire() {
                if(unlocked&&!taken&&!claimed){
                    stage.unlockStar(starNum);
                    claimed=true;
                    frameImage.setTexture(rewardTakenIconTexture);
                }
            }
        });

        Space starSpace=new Space(Space.createSpaceInsideAnother(space,0,0.6f,1,0.4f),star, SpacePosition.DOWN);
        starImage=new Image(starSpace,star);
        // A locked star shows lock_star, but in the space that was sized from star.
        if(!unlocked)starImage.setTexture(lock_star);


        add(frameImage);
        add(starImage);


        // The frame space is cropped by 0.2 and split at 0.5: index 0 gets the first description
        // line and index 1 gets the second.
        Space[] textSpaces=frameSpace.crop(0.2f).splitVertical(true,new float[]{0.5f});
        powerupText=new SmartTextField(textSpaces[0],bitmapFont,descriptions[0],true, Color.BLACK);
        add(powerupText);

        powerupDescText=new SmartTextField(textSpaces[1],bitmapFont,descriptions[1],true, Color.BLACK);
        add(powerupDescText);

        // A claimable star shows CLAIM and REWARD instead of its description lines.
        if(unlocked&&!taken) {
            powerupText.setText("CLAIM");
            powerupDescText.setText("REWARD");
        }


    }

    /**
     * Children are drawn in the order they were added: frame, star, then the two texts.
     */
    public void add(Widget widget){
        widgets.add(widget);
    }
    public void add(Widget... wd){
        for(Widget widget:wd){
            widgets.add(widget);
        }
    }

    @Override
    public void update(float delta, float fwdAngle) {

    }

    @Override
    public void draw(Renderer renderer, float delta, Scissors scissors, CameraEffects camera) {
        renderer.beginSpriteBatch();

        // Skips every child when the tile lies wholly outside the screen.
        if(getX()>Gdx.graphics.getWidth())return;
        if(getY()>Gdx.graphics.getHeight())return;
        if(getX()+getWidth()<0)return;
        if(getY()+getHeight()<0)return;

        for(int i=0;i<widgets.size();i++) {
            widgets.get(i).draw(renderer, delta, scissors, camera);
        }

        if(debug) {
            renderer.beginShapeRenderer(ShapeRenderer.ShapeType.Line);
            renderer.getRenderer(Color.YELLOW).rect(x, y, width, height);
        }
    }

}
