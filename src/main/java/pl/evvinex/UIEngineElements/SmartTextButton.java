/*
 * Composite button whose children are an Image filling its space and a SmartTextField in a cropped
 * part of that space, plus any widgets passed to add. Each touch handler calls the Widget base
 * handler first and then tracks a press inside the bounds; a drag that leaves the bounds cancels
 * the press, and a release while still pressed fires the click listener. While pressed, draw
 * widens the shared CameraEffects view by 10% around the button's centre for the children and
 * restores it afterwards.
 */
package pl.evvinex.UIEngineElements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.ArrayList;

import pl.evvinex.UIEngine.CameraEffects;
import pl.evvinex.UIEngine.EventCounter;
import pl.evvinex.UIEngine.OnClickListener;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngine.Scissors;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.UIEngine.WidgetInterface;

public class SmartTextButton extends Widget implements WidgetInterface
{
    /**
     * When set, draw outlines the bounds in yellow.
     */
    public boolean debug;

    private boolean clicked;
    private float clickedX,clickedY;
    private boolean isListener;
    private OnClickListener listener;
    public boolean clickable;

    private Image image;
    private SmartTextField textField;


    public SmartTextButton(Space space, TextureRegion image, BitmapFont font, String text, float percentageWidth, float percentageHeight,boolean border, Color borderColor)
    {
        space.setBounds(this);

        widgets=new ArrayList<>();
        this.image=new Image(space,image);

        // The text area is the button's space cropped by the two percentage arguments.
        Space space1 = new Space(space).crop(percentageWidth,percentageHeight);

        textField=new SmartTextField(space1,font,text,border,borderColor);

        widgets.add(this.image);
        widgets.add(textField);
        areWidgets=true;
    }

    public SmartTextButton(Space space, Texture image, BitmapFont font, String text, float percentageWidth, float percentageHeight,boolean border, Color borderColor)
    {
        space.setBounds(this);

        widgets=new ArrayList<>();
        this.image=new Image(space,image);

        widgets.add(this.image);

        Space space1 = new Space(space).crop(percentageWidth,percentageHeight);

        textField=new SmartTextField(space1,font,text,border,borderColor);

        widgets.add(this.image);
        widgets.add(textField);
        areWidgets=true;
    }

    /**
     * Extra children are appended after the image and text field, so draw handles them after those
     * two, in the order added.
     */
    public void add(Widget widget)
    {
        widgets.add(widget);
    }

    public void add(Widget... w)
    {
        for(Widget widget : w)
        {
            widgets.add(widget);
        }

    }

    @Override
    public void update(float deltaTime, float time)
    {
    }

    @Override
    public void draw(Renderer renderer, float delta,Scissors scissors,CameraEffects cameraEffects)
    {
        renderer.beginSpriteBatch();
        boolean result=true;

        // Children are drawn only when the button's rectangle is not wholly outside the screen
        // size reported by Gdx.graphics.
        if(getX()>Gdx.graphics.getWidth())
        {
            result=false;
        }
        if(getY()>Gdx.graphics.getHeight())
        {
            result=false;
        }
        if(getX()+getWidth()<0)
        {
            result=false;
        }
        if(getY()+getHeight()<0)
        {
            result=false;
        }
        if(result)
        {
            // The view values are saved because cameraEffects is the caller's object, passed on to
            // every child here, so any change must be undone after drawing.
            float oldCamWidth = cameraEffects.viewWidth;
            float oldCamHeight = cameraEffects.viewHeight;
            float oldCamX = cameraEffects.viewX;
            float oldCamY = cameraEffects.viewY;

            float cX,cY,oCR,oCT;

            if(clicked)
            {
                cX = getX()+getWidth()/2;
                cY = getY()+getHeight()/2;

                oCR = cameraEffects.viewX + cameraEffects.viewWidth;
                oCT = cameraEffects.viewY + cameraEffects.viewHeight;

                float offset = 0.1f;

                // Scales the view rectangle by 1 + offset about the button centre: the left and
                // bottom edges move away from the centre and width and height become 1.1 times the
                // old values; viewX 0, width 1000 and centre x 500 give viewX -50 and width 1100.
                float oX = (cameraEffects.viewX - cX)*(1+offset) + cX;
                float oY = (cameraEffects.viewY - cY)*(1+offset) + cY;
                float oCTr = cY + (oCT-cY)*(1+offset) - oY;
                float oCRr = cX + (oCR-cX)*(1+offset) - oX;


                cameraEffects.viewX = oX;
                cameraEffects.viewY = oY;
                cameraEffects.viewWidth = oCRr;
                cameraEffects.viewHeight = oCTr;
            }

            for(int i=0;i<widgets.size();i++)
            {
                widgets.get(i).draw(renderer,delta,scissors,cameraEffects);
            }

            if(clicked)
            {
                cameraEffects.viewY = oldCamY;
                cameraEffects.viewHeight = oldCamHeight;
                cameraEffects.viewX = oldCamX;
                cameraEffects.viewWidth = oldCamWidth;
            }

            if(debug)
            {
                renderer.beginShapeRenderer(ShapeRenderer.ShapeType.Line);
                renderer.getRenderer(Color.YELLOW).rect(x,y,width,height);
            }
        }
    }

    @Override
    public void touchDown(float x, float y, int pointer, int button,EventCounter eventCounter)
    {
        // The base handler runs before this button's own check, and the press is taken only if the
        // counter still reports first afterwards.
        super.touchDown(x,y,pointer,button,eventCounter);
        if(eventCounter.first())
        {
            if(x>this.x)
            {
                if(x<this.x+width)
                {
                    if(y>this.y)
                    {
                        if(y<this.y+height)
                        {
                            if(eventCounter.first())
                            {
                                clicked=true;
                                clickedX=x;
                                clickedY=y;
                            }
                            // The event is recorded for any press inside the bounds that reached
                            // this check.
                            eventCounter.event();
                        }
                    }
                }
            }
        }

    }

    @Override
    public void touchUp(int x, int y, int pointer, int button,EventCounter eventCounter)
    {
        super.touchUp(x,y,pointer,button,eventCounter);
        // Fires the listener only when the press survived until release; clicked is cleared at the
        // end in every case.
        if(eventCounter.first())
        {
            if(clicked)
            {
                clicked=false;
                if(eventCounter.first())
                {
                    if(isListener)
                        listener.fire();
                }
                eventCounter.event();
            }
        }
        clicked=false;
    }

    @Override
    public void touchDragged(int x, int y, int pointer,EventCounter counter)
    {
        super.touchDragged(x,y,pointer,counter);
        if(counter.first())
        {
            if(clicked)
            {
                if(counter.first())
                {
                    float move = Math.abs(x - clickedX);
                    if(Math.abs(y - clickedY)>3)
                    {
                        clicked=false;
                    }

                    // Whatever the vertical check decided, the press stays active only if the
                    // dragged point is still strictly inside the bounds; once it leaves, clicked
                    // is false and later drags skip this block, so the press stays cancelled for
                    // the rest of the gesture.
                    clicked=false;
                    if(x>this.x)
                    {
                        if(x<this.x+width)
                        {
                            if(y>this.y)
                            {
                                if(y<this.y+height)
                                {
                                    clicked=true;
                                }
                            }
                        }
                    }
                }
                // Recorded whenever the press was active at the start of this drag.
                counter.event();
            }
        }

    }

    public void setOnClickListener(OnClickListener listener)
    {
        isListener=true;
        this.listener=listener;
    }

    /**
     * Fires the click listener without any touch, and does nothing when none has been set.
     */
    public void fireListener()
    {
        if(isListener)
        {
            listener.fire();
        }
    }

    public Image getImage()
    {
        return image;
    }

    /**
     * Changes only the Image child; the text field keeps its own content and space.
     */
    public void setImage(TextureAtlas.AtlasRegion region)
    {
        image.setTexture(region);
    }

    public void setText(String text)
    {
        textField.setText(text);
    }


}
