/*
 * Vertical scrolling container that stacks child widgets from its top edge downward and clips
 * their drawing to its own rectangle. add, remove and updateUI lay out the children and decide
 * whether their total height exceeds the view. Only when it does, a press that started inside the
 * view followed by pan events shifts every child by the vertical delta, and correct then clamps
 * the stack to the view's edges. draw repeats that decision whenever the summed child height
 * changes, then renders an optional background sprite and the children under a scissor rectangle.
 */
package pl.evvinex.UIEngineElements;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.ArrayList;

import pl.evvinex.UIEngine.CameraEffects;
import pl.evvinex.UIEngine.EventCounter;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngine.Scissor;
import pl.evvinex.UIEngine.Scissors;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.UIEngine.WidgetInterface;
import pl.evvinex.UIEngine.primitives.JDSprite;

public class ScrollView extends Widget implements WidgetInterface
{
    /**
     * Optional background; only the Texture constructor creates it, and draw skips it when null.
     */
    private JDSprite sprite;
    /**
     * Total child height from the most recent getAllWidgetsHeight call, which draw compares
     * against to notice size changes.
     */
    private float lastHeight;
    /**
     * True when the children are taller than the view; pan scrolls only then.
     */
    private boolean movable;

    private float clickX,clickY;
    /**
     * Set by touchDown only when the press lands strictly inside the view, so pan ignores gestures
     * that started elsewhere.
     */
    private boolean clicked;

    public static int HORIZONTAL=1;
    public static int VERTICAL=2;
    private int type=0;

    public ScrollView(Space space,int type)
    {
        space.setBounds(this);
        widgets=new ArrayList<Widget>();
        areWidgets=true;
        this.type=type;
    }

    public ScrollView(Space space, Texture texture,int type,float add)
    {
        space.setBounds(this,add);
        sprite=new JDSprite();
        sprite.sprite=new Sprite(texture);
        sprite.sprite.setBounds(space.getX(),space.getY(),space.getWidth(),space.getHeight());

        widgets=new ArrayList<>();
        areWidgets=true;
        this.type=type;
    }

    @Override
    public void touchDown(float x, float y, int pointer, int button,EventCounter eventCounter)
    {
        clicked=false;
        // Edges are excluded, so a press exactly on the border does not start scrolling; the event
        // still reaches the base handler below either way.
        if(!(x>this.x && x<this.x+this.width && y>this.y && y<this.y+height))
        {

        }
        else{
            clicked=true;
            clickX=x;
            clickY=y;
        }

        super.touchDown(x,y,pointer,button,eventCounter);
    }

    @Override
    public void pan(float x, float y, float deltaX, float deltaY,EventCounter counter)
    {
        if(clicked)
        {
            if(movable)
            {
                for(int i=0;i<widgets.size();i++)
                {
                    widgets.get(i).move(0,deltaY);
                }

                // Once the pointer has moved more than 2 units vertically from the press point,
                // the gesture counts as a scroll rather than a tap on a child.
                if(Math.abs(clickY-y)>2)
                {
                    // drag far off-screen so the children drop their pending clicks
                    for(int i=0;i<widgets.size();i++)
                    {
                        widgets.get(i).touchDragged(-999999,-99999,0,counter);
                    }
                }
                // Clamping after every move keeps the content from being dragged past the first
                // child's top or the last child's bottom.
                correct();
            }
        }
    }

    @Override
    public void draw(Renderer renderer, float delta,Scissors scissors,CameraEffects cameraEffects)
    {
        // The left operand is read before getAllWidgetsHeight runs and overwrites lastHeight, so
        // this compares the previous total with the current one; add, remove and updateUI refresh
        // lastHeight too, so this branch only catches height changes made elsewhere, such as a
        // child resizing.
        if(lastHeight!=getAllWidgetsHeight())
        {
            if(getAllWidgetsHeight()>getHeight())
            {
                movable=true;
                correct();
                System.out.println("tak");
            }
            else{
                System.out.println("NIE");
                movable=false;
                setNonMovable();
            }
        }
            renderer.beginSpriteBatch();
            if(sprite!=null)
            {
                renderer.render(sprite,cameraEffects);
            }
            // Flushing before the scissor is added keeps the background out of the clip, and the
            // flush after the children makes their queued sprites draw while the clip is still
            // active.
            renderer.batch.flush();
            scissors.addScissor(new Scissor(x,y,width,height,cameraEffects));

            for(int i=0;i<widgets.size();i++)
        {
            widgets.get(i).draw(renderer,delta,scissors,cameraEffects);
        }
            renderer.batch.flush();
            scissors.clearLastScissor();

    }

    public void add(Widget widget)
    {
        widgets.add(widget);

        if(getAllWidgetsHeight()>getHeight())
        {
            if(widgets.size()>1)
            {
                // Each new child goes directly under the previous one: with the previous child at
                // y=70 and a new child 30 high, it is placed at y=40.
                widget.setPosition(x,widgets.get(widgets.size()-2).getY()-widget.getHeight());
            }
            else{
                // The first child of an overflowing view is pinned so its top meets the view's
                // top.
                widget.setPosition(x,y+getHeight()-widget.getHeight());
            }
            movable=true;
        }
        else{
            movable=false;
            if(widgets.size()>1)
            {
                widget.setPosition(x,widgets.get(widgets.size()-2).getY()-widget.getHeight());
            }
            // When everything fits, setNonMovable shifts the whole stack so the first child's top
            // meets the view's top; this also positions a lone first child, which the branch above
            // does not place.
            setNonMovable();
        }
    }

    public void remove(Widget widget)
    {
        widgets.remove(widget);
        if(getAllWidgetsHeight()>getHeight())
        {
            movable=true;
            correct();
        }
        else{
            movable=false;
            setNonMovable();
        }
    }

    private void correct()
    {
        if(widgets.size()>0)
        {
            // First pass: if the first child's top has dropped below the view's top, shift
            // everything up by the gap; a view at y=0, height 100 with the first child's top at 90
            // moves all children by +10.
            if(widgets.get(0).getY()+widgets.get(0).getHeight()<getY()+getHeight())
            {
                float add = getY()+getHeight() - (widgets.get(0).getY()+widgets.get(0).getHeight());
                for(int i=0;i<widgets.size();i++)
                {
                    widgets.get(i).move(0,add);
                }
            }
            // Second pass: if the last child's bottom sits above the view's bottom, shift
            // everything down by the difference.
            if(widgets.get(widgets.size()-1).getY()>getY())
            {
                float add = getY() - widgets.get(widgets.size()-1).getY();
                for(int i=0;i<widgets.size();i++)
                {
                    widgets.get(i).move(0,add);
                }
            }
        }

    }

    private void setNonMovable()
    {
        if(widgets.size()>0)
        {
            // Aligns the first child's top with the view's top, moves the rest by the same amount
            // and snaps every child back to the view's left edge.
            float add = getY()+getHeight() - (widgets.get(0).getY()+widgets.get(0).getHeight());
            for(int i=0;i<widgets.size();i++)
            {
                widgets.get(i).move(0,add);
                widgets.get(i).setPosition(x,widgets.get(i).getY());
            }
        }
    }

    public float getAllWidgetsHeight()
    {
        float add=0;
        for(int i=0;i<widgets.size();i++)
        {
            add+=widgets.get(i).getHeight();
        }
        // Side effect: caches the sum in lastHeight for draw's change check.
        lastHeight=add;
        return add;
    }

    public void updateUI()
    {
        if(widgets.size()>=1)
        {
            // Restacks from the view's top down with no gaps: heights 30 and 50 in a view at y=0,
            // height 100 place the children at y=70 and y=20.
            float y1 = y + getHeight();
            for(int i=0;i<widgets.size();i++)
            {
                widgets.get(i).setPosition(x,y1-widgets.get(i).getHeight());
                y1-=widgets.get(i).getHeight();
            }
        }

        if(getAllWidgetsHeight()>getHeight())
        {
            movable=true;
        }
        else{
            movable=false;
            setNonMovable();
        }
    }
}
