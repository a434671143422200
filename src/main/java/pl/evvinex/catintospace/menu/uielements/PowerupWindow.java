package pl.evvinex.catintospace.menu.uielements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.ArrayList;

import pl.evvinex.UIEngine.CameraEffects;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngine.Scissors;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.UIEngine.WidgetInterface;
import pl.evvinex.UIEngineElements.Image;

public class PowerupWindow extends Widget implements WidgetInterface {
    /**
     * When true, draw also outlines the window bounds in yellow.
     */
    public boolean debug;


    /**
     * Copies its bounds from the space and starts with an empty child list.
     */
    public PowerupWindow(Space space){
        space.setBounds(this);
        widgets=new ArrayList<>();
        areWidgets=true;
    }

    public Image addImage(TextureRegion region){
        // The cast prevents integer division: a 30x20 region gives 1.5, not 1.
        float ratio=region.getRegionWidth()/(float)region.getRegionHeight();
        // The image space starts from the window's full bounds with the region's aspect ratio;
        // reposition then moves it along x.
        Image image=new Image(new Space(getX(),getY(),getWidth(),getHeight(), ratio,1),region);
        widgets.add(image);
        reposition();
        return image;
    }

    /**
     * Centres the row by starting at the window's centre minus half the summed child widths, then
     * placing children left to right while keeping each child's y. For example, with window x=0,
     * width 100 and children 20 and 30 wide, start = 50-25 = 25, so the children land at x=25 and
     * x=45.
     */
    public void reposition(){
        float startpos=getX()+getWidth()*0.5f;
        float sumWidth=0;
        for (Widget widget:widgets){
            sumWidth+=widget.getWidth();
        }
        startpos-=sumWidth*0.5f;

        for(int i=0;i<widgets.size();i++){
            widgets.get(i).setPosition(startpos, widgets.get(i).getY());
            startpos+=widgets.get(i).getWidth();
        }
    }

    /**
     * If the image is not in the list, the list stays unchanged but the row is still re-centred.
     */
    public void removeImage(Image image){
        widgets.remove(image);
        reposition();
    }

    /**
     * Unlike addImage, this does not reposition; call reposition() afterwards to get a centred
     * row.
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

        // A window lying wholly outside the screen skips its children; the sprite batch has
        // already been begun above.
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
     * Clears all children without repositioning, since nothing is left to place.
     */
    public void reset() {
        widgets.clear();
    }
}
