package pl.evvinex.UIEngineElements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

import pl.evvinex.UIEngine.CameraEffects;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngine.Scissors;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.UIEngine.WidgetInterface;
import pl.evvinex.UIEngine.primitives.JDSprite;

/**
 * Static sprite filling its space; drawing is skipped when it lies fully off screen.
 */
public class Seperator extends Widget implements WidgetInterface
{
    public Space space;
    public JDSprite s;

    public Seperator(Space space,Texture texture)
    {
        x=space.getX();
        y=space.getY();
        width=space.getWidth();
        height=space.getHeight();
        this.space=space;

        s=new JDSprite();
        // With a null texture s.sprite stays unset, so update and draw depend on a texture having
        // been given.
        if(texture!=null)
        {
            s.sprite=new Sprite(texture);
            s.sprite.setBounds(x,y,width,height);

        }
    }

    @Override
    public void update(float deltaTime, float time)
    {
        // Keeps the sprite in step with x,y,width,height every frame, so it follows moves made by
        // a parent container.
        s.sprite.setBounds(x,y,width,height);
    }

    @Override
    public void draw(Renderer renderer, float delta,Scissors scissors,CameraEffects cameraEffects)
    {
        boolean result=true;
        // Cull test against the screen size, not against the camera view.
        if(s.sprite.getX()>Gdx.graphics.getWidth())
        {
            result=false;
        }
        if(s.sprite.getY()>Gdx.graphics.getHeight())
        {
            result=false;
        }

        if(s.sprite.getX()+s.sprite.getWidth()<0)
        {
            result=false;
        }
        if(s.sprite.getY()+s.sprite.getHeight()<0)
        {
            result=false;
        }

        if(result==true)
        {
            renderer.beginSpriteBatch();

            renderer.render(s,cameraEffects);
        }
    }
}
