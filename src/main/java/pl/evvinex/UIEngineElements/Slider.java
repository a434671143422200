/*
 * Horizontal slider built from a track sprite and a thumb sprite laid out in the widget's space. A
 * press strictly inside the bounds, accepted only when the EventCounter reports it first, marks
 * the slider as pressed. While pressed, touchDragged moves the thumb to follow the pointer, clamps
 * it between the track walls and reports the resulting 0 to 1 fraction to an
 * OnValueChangeListener, and a release inside the bounds fires the click listener. draw skips the
 * widget when it is wholly off screen and otherwise renders track, thumb and optional centred
 * text, shrinking the thumb while pressed. setValue maps a fraction back onto the same thumb
 * range.
 */
package pl.evvinex.UIEngineElements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import pl.evvinex.UIEngine.CameraEffects;
import pl.evvinex.UIEngine.EventCounter;
import pl.evvinex.UIEngine.OnClickListener;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngine.Scissors;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.SpacePosition;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.UIEngine.WidgetInterface;
import pl.evvinex.UIEngine.primitives.JDFont;
import pl.evvinex.UIEngine.primitives.JDSprite;
import pl.evvinex.catintospace.menu.uielements.OnValueChangeListener;

public class Slider extends Widget implements WidgetInterface
{
    private JDSprite thumb,track;

    private JDFont font;
    private GlyphLayout glyphLayout;
    private String text;

    private boolean animation;
    /**
     * Length of the press animation in frames; draw advances frame once per call while animating
     * and stops after frame passes this value.
     */
    private int animationFrames=6;
    private int frame=0;
    public boolean debug;
    /**
     * Set by an accepted touchDown and cleared by touchUp or a large vertical drag; while true the
     * thumb is drawn scaled and drags move it.
     */
    private boolean clicked;
    private float clickedX,clickedY;
    private boolean isListener;
    private OnClickListener longListener;
    private OnClickListener listener;
    private OnClickListener touchLst;
    private boolean isLongListener;

    private boolean isText;

    private Color fontColor=Color.WHITE;

    public boolean clickable=true;

    private OnValueChangeListener onValueChangeListener;

    public Slider(Space space, TextureRegion track,TextureRegion thumb)
    {
        Space thmb = new Space(space,thumb,SpacePosition.LEFT);

        Space trk = new Space(space,track);

        x=space.getX();
        y=space.getY();
        width=space.getWidth();
        height=space.getHeight();

        this.thumb =new JDSprite();
        this.thumb.sprite=new Sprite(thumb);
        this.thumb.sprite.setBounds(thmb.getX(),thmb.getY(),thmb.getWidth(),thmb.getHeight());
        // No text is supplied here, so the text branches in draw are skipped.
        isText=false;

        // A centred origin makes the press scaling in draw shrink the thumb around its middle.
        this.thumb.sprite.setOriginCenter();

        this.track=new JDSprite();
        this.track.sprite=new Sprite(track);
        this.track.sprite.setBounds(trk.getX(),trk.getY(),trk.getWidth(),trk.getHeight());
    }

    @Override
    public void update(float deltaTime, float time)
    {

    }

    @Override
    public void draw(Renderer renderer, float delta,Scissors scissors,CameraEffects cameraEffects)
    {
        boolean result=true;

        // The slider is skipped only when its rectangle lies wholly outside the screen size
        // reported by Gdx.graphics.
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

        if(result==true)
        {
            renderer.beginSpriteBatch();

            float x1 = x+width*0.5f;
            float y1 = y+height*0.5f;

            if(animation || clicked)
            {
                float scale;
                if(animation)
                {
                    frame++;
                }
                else{
                    // A held press without the animation stays at frame 3, the midpoint of the
                    // dip.
                    frame=3;
                }

                // Maps frame 0..6 to -1..1 and then to a scale that dips from 1 down to 0.9 and
                // back: frame 0 gives 1.0, frame 1 about 0.967, frame 3 gives 0.9 and frame 6
                // gives 1.0 again.
                float addNow = (float) frame / (float)animationFrames ;

                addNow = (addNow-0.5f)*2;

                if(addNow<0)
                {
                    addNow=1+addNow;
                    scale=1-(addNow*0.1f);
                }
                else {
                    scale = 0.9f + (addNow*0.1f);
                }

                renderer.beginSpriteBatch();

                thumb.sprite.setScale(scale);

                // Past the last frame the animation ends and the thumb returns to full size.
                if(frame>animationFrames)
                {
                    animation=false;
                    thumb.sprite.setScale(1);
                }
            }
            else{
                thumb.sprite.setScale(1);
            }

            if(result)
            {
                if(isText)
                font.font.setColor(fontColor);
                renderer.render(track,cameraEffects);

                renderer.render(thumb,cameraEffects);

                if(isText)
                {
                    glyphLayout.setText(font.font,text);

                    // Half the layout's width and height are used to centre the text on the
                    // slider's middle point x1, y1.
                    font.set(text,x1-glyphLayout.width/2,y1+glyphLayout.height/2);
                    renderer.render(font,cameraEffects);
                }
            }
            if(isText)
            font.font.getData().setScale(1);

            if(debug)
            {
                System.out.println(x+" "+y+" "+width+" "+height);
                renderer.beginShapeRenderer(ShapeRenderer.ShapeType.Line);
                renderer.getRenderer(Color.YELLOW).rect(x,y,width,height);
            }
        }
    }

    @Override
    public void tap(float x, float y, int count, int button,EventCounter eventCounter)
    {

    }

    @Override
    public void touchDown(float x, float y, int pointer, int button,EventCounter eventCounter)
    {
        if(clickable)
        {
            if (x > this.x) {
                if (x < this.x + width) {
                    if (y > this.y) {
                        if (y < this.y + height) {
                            frame = 0;

                            // Only the first handler to see this press starts it: it fires the
                            // touch listener, records the press point and marks the slider
                            // pressed; the counter's event call below follows any press inside the
                            // bounds.
                            if (eventCounter.first()) {
                                if (touchLst != null) {
                                    touchLst.fire();
                                }

                                System.out.println("KLYK");

                                animation = false;
                                clicked = true;

                                clickedX = x;
                                clickedY = y;
                            }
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
        if(clicked)
        {
            if(x>this.x)
            {
                if(x<this.x+width)
                {
                    if(y>this.y)
                    {
                        if(y<this.y+height)
                        {
                            {
                                clicked=false;
                                // The click listener fires only if the release lands inside the
                                // bounds while the press is still active and this is the first
                                // handler for the event.
                                if(eventCounter.first())
                                {
                                    animation=false;
                                    System.out.println("end");
                                    System.out.println("endc");
                                    if(isListener)
                                        listener.fire();
                                }
                                eventCounter.event();
                            }

                        }
                    }
                }
            }
        }
        // Cleared in every case, so a release outside the bounds ends the press without firing.
        clicked=false;
    }

    @Override
    public void touchDragged(int x, int y, int pointer,EventCounter counter)
    {
        // Both thresholds scale with the screen height: on a screen 1000 high, a vertical drift
        // over 500 cancels the press, and the thumb follows only once the pointer is more than 5
        // horizontally from the press point.
        float space = Gdx.graphics.getHeight() *0.5f;
        float spaceX = Gdx.graphics.getHeight() *0.005f;
        if(clicked)
        {
            frame=0;
            if(counter.first())
            {
                if(Math.abs(y-clickedY)>space)
                {
                    clicked=false;
                }
                if(clicked)
                {
                    if(Math.abs(x-clickedX)>spaceX)
                    {
                        // Centres the thumb on the pointer, then clamps it so it stays wholly on
                        // the track.
                        float posX = x - thumb.sprite.getWidth()*0.5f;

                        float leftWall = getX();
                        float rightWall =getX()+getWidth() - thumb.sprite.getWidth() ;

                        if(posX<leftWall)
                        {
                            posX=leftWall;
                        }
                        if(posX>rightWall)
                        {
                            posX=rightWall;
                        }

                        // Fraction of the travel range: slider x=100, width 300 and thumb width 50
                        // give walls 100 and 350, so a pointer at 250 yields posX 225 and value
                        // 0.5. If the thumb is as wide as the slider the range is zero and the
                        // division yields NaN.
                        float value = (posX-leftWall)/(rightWall-leftWall);

                        // Reported only when an OnValueChangeListener has been set.
                        if(onValueChangeListener!=null)
                        onValueChangeListener.valueChanged(value);

                        thumb.sprite.setX(posX);
                    }

                }
            }
            // Recorded whenever the slider is pressed, even when another handler came first.
            counter.event();
        }
    }

    public void setOnClickListener(OnClickListener listener)
    {
        isListener=true;
        this.listener=listener;
    }


    public void setOnLongPressListener(OnClickListener listener)
    {
        isLongListener=true;
        this.longListener = listener;
    }

    private void onLongPress()
    {

    }

    public void setSpace(Space space)
    {
        x=space.getX();
        y=space.getY();
        width=space.getWidth();
        height=space.getHeight();

        // The thumb is re-bounded to the left of the space and the track to the space, as in the constructor.
        Space thmb = new Space(space,thumb.sprite,SpacePosition.LEFT);
        Space trk = new Space(space,track.sprite);
        thumb.sprite.setBounds(thmb.getX(),thmb.getY(),thmb.getWidth(),thmb.getHeight());
        thumb.sprite.setOriginCenter();
        // The thumb's previous position is not kept; setValue can move it again afterwards.
        track.sprite.setBounds(trk.getX(),trk.getY(),trk.getWidth(),trk.getHeight());
    }

    public void setOnValueChangeListener(OnValueChangeListener listener)
    {
        this.onValueChangeListener = listener;
    }

    public void setValue(float progress)
    {
        float leftWall = getX();
        float rightWall =getX()+getWidth() - thumb.sprite.getWidth() ;


        // Inverse of the drag mapping: with the walls above, progress 0.5 puts the thumb at 225.
        // progress is not clamped and no listener is notified.
        float newX = leftWall + (rightWall-leftWall)*progress;

        thumb.sprite.setX(newX);


    }
}
