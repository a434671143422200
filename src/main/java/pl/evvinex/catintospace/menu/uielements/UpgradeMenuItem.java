/*
 * Builds a menu tile for one upgrade: a description bar with two text lines, an icon and a level
 * text, all inside one ClickableItem that spans the whole tile. The constructor builds the layout
 * once from fractions of the given space. Afterwards the setters change only the text or textures
 * of those existing widgets. Click handling is delegated: setOnClickListener installs the listener
 * on the ClickableItem wrapper, not on this widget.
 */
package pl.evvinex.catintospace.menu.uielements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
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
import pl.evvinex.catintospace.Upgrade;

public class UpgradeMenuItem extends Widget implements WidgetInterface {

    private ClickableItem clickableItem;
    private Image powerupDescImage;
    private Image powerupImage;
    private SmartTextField powerupText;
    private SmartTextField powerupDescText;
    private SmartTextField powerupLevelText;
    private Upgrade upgrade;
    public boolean debug;




    /**
     * desc1 fills the second text band of the bar and desc2 the level text; the first bar band
     * always starts as UPGRADE.
     */
    public UpgradeMenuItem(Upgrade upgrade, Space space, TextureRegion desc_bar_texture, TextureRegion powerup_icon_region,String desc1,String desc2, BitmapFont bitmapFont){
        this.upgrade=upgrade;
        space.setBounds(this);
        widgets=new ArrayList<>();
        areWidgets=true;

        // The wrapper spans the full tile, and every child below is added to it, so it is the only
        // entry in this widget's own list.
        clickableItem=new ClickableItem(Space.createSpaceInsideAnother(space,0,0,1,1));

        // The bar occupies the band from 0 to 0.4 of the tile.
        Space descSpace=new Space(Space.createSpaceInsideAnother(space,0,0,1,0.4f),desc_bar_texture);
        powerupDescImage=new Image(descSpace,desc_bar_texture);
        clickableItem.add(powerupDescImage);

        // The bar is cropped by 0.2 and split at 0.5: texts[0] gets UPGRADE, which setButtonText
        // later replaces, and texts[1] gets desc1.
        Space[] texts=descSpace.crop(0.2f).splitVertical(true,new float[]{0.5f});
        powerupDescText=new SmartTextField(texts[1],bitmapFont,desc1,true, Color.BLACK);
        clickableItem.add(powerupDescText);
        powerupText=new SmartTextField(texts[0],bitmapFont,"UPGRADE",true, Color.BLACK);
        clickableItem.add(powerupText);

        // The icon band runs from 0.4 to 0.9, so it overlaps the level band, which starts at 0.8.
        Space powerupIconSpace=new Space(Space.createSpaceInsideAnother(space,0,0.4f,1,0.5f),powerup_icon_region);
        powerupImage=new Image(powerupIconSpace,powerup_icon_region);
        clickableItem.add(powerupImage);

        // The bar texture is used only to build this space; no bar image is added here, only the
        // level text.
        Space levelSpace=new Space(Space.createSpaceInsideAnother(space,0,0.8f,1,0.2f),desc_bar_texture);
        powerupLevelText=new SmartTextField(levelSpace,bitmapFont,desc2,true, Color.BLACK);
        clickableItem.add(powerupLevelText);

        add(clickableItem);
    }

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

    /**
     * Goes to the wrapper, which holds every visible part of the tile.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        clickableItem.setOnClickListener(onClickListener);
    }

    /**
     * Replaces the level text, which starts as desc2.
     */
    public void setLvlText(String text) {
        powerupLevelText.setText(text);
    }

    public void setButtonText(String t) {
        powerupText.setText(t);
    }

    /**
     * Swaps the bar image behind the two bar texts; there is no separate button widget.
     */
    public void setButtonTexture(TextureAtlas.AtlasRegion buttonTexture) {
        powerupDescImage.setTexture(buttonTexture);
    }

    /**
     * Swaps the upgrade icon in its 0.4 to 0.9 band.
     */
    public void setPowerupTexture(TextureAtlas.AtlasRegion atlasRegion) {
        powerupImage.setTexture(atlasRegion);
    }
}
