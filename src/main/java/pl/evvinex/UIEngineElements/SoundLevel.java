/*
 * Draws a horizontal level meter: a white outline of the widget bounds, with a green bar filled
 * from the left in proportion to the last value passed to update.
 */
package pl.evvinex.UIEngineElements;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import pl.evvinex.UIEngine.CameraEffects;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngine.Scissors;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.UIEngine.WidgetInterface;

public class SoundLevel extends Widget implements WidgetInterface {

    float soundPercent = 0;

    public SoundLevel(Space space) {
        space.setBounds(this);
    }

    public void update(float soundPercent) {
        this.soundPercent = soundPercent;
    }

    @Override
    public void draw(Renderer render, float delta, Scissors scissors, CameraEffects cameraEffects) {
        render.beginShapeRenderer(ShapeRenderer.ShapeType.Line);
        render.getRenderer(new Color(1, 1, 1, 1)).rect(x, y, width, height);

        render.beginShapeRenderer(ShapeRenderer.ShapeType.Filled);
        // soundPercent acts as a fraction, so 0.5 fills half the width; nothing clamps it, so
        // values above 1 draw past the outline.
        render.getRenderer(new Color(0, 1, 0, 1)).rect(x, y, width * soundPercent, height);
    }


}
