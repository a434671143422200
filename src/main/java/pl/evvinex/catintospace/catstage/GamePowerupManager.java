/*
 * Owns one powerup window placed on a given layer and forwards image adds, removals and resets to
 * it, so callers never handle the window itself.
 */
package pl.evvinex.catintospace.catstage;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pl.evvinex.UIEngine.Layer;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngineElements.Image;
import pl.evvinex.catintospace.menu.uielements.PowerupWindow;

public class GamePowerupManager
{
    private PowerupWindow pw;

    public GamePowerupManager(Layer layer)
    {
        // prepare powerup window
        pw = new PowerupWindow(new Space(0, 0.15f, 1, 0.07f, 0));
        // Adding the window here means each manager puts exactly one window on the layer it was
        // built with.
        layer.add(pw);
    }

    public Image addImage(TextureRegion imgReg)
    {
        return pw.addImage(imgReg);
    }

    public void removeImage(Image img)
    {
        pw.removeImage(img);
    }

    public void reset()
    {
        pw.reset();
    }
}
