/*
 * A container widget that draws its child widgets and turns a press inside its own bounds into a
 * click. touchDown marks it clicked and touchDragged keeps that only while the pointer stays
 * inside. touchUp fires the listener and clears the flag. Each handler calls the Widget base
 * method first. While clicked, draw scales the shared CameraEffects view rectangle by 1.1 around
 * the item's centre for the children, then restores it.
 */
package pl.evvinex.UIEngineElements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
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

public class ClickableItem extends Widget implements WidgetInterface {

    // LISTENER
    private OnClickListener listener;
    private boolean isListener;
    public boolean clickable = true;
    private boolean clicked;
    private float clickedX;
    private float clickedY;
    /**
     * Flag to display borders
     */
    public boolean debug;

    /**
     * Bounds are copied from the Space. The child list starts empty and areWidgets is set, as
     * Dialog also does for its children.
     */
    public ClickableItem(Space space) {
        space.setBounds(this);
        this.widgets = new ArrayList<>();
        areWidgets = true;
    }

    public void add(Widget widget) {
        widgets.add(widget);
    }

    /**
     * Children are appended in argument order, which is also their draw order.
     */
    public void add(Widget... widgets) {
        for (Widget widget : widgets) {
            this.widgets.add(widget);
        }
    }

    @Override
    public void update(float delta, float currentTime) {

    }

    @Override
    public void draw(Renderer renderer, float delta, Scissors rect, CameraEffects effect) {
        renderer.beginSpriteBatch();

        // Same screen-size culling as Button: an item fully off any side draws none of its
        // children.
        boolean inview = true;
        if (getX() > Gdx.graphics.getWidth()) {
            inview = false;
        }
        if (getY() > Gdx.graphics.getHeight()) {
            inview = false;
        }
        if (getX() + getWidth() < 0) {
            inview = false;
        }
        if (getY() + getHeight() < 0) {
            inview = false;
        }

        if (inview) {

            // The view rectangle is saved because effect is shared with widgets drawn after this
            // one and must be restored.
            float r1 = effect.viewWidth;
            float r2 = effect.viewHeight;
            float r3 = effect.viewX;
            float r4 = effect.viewY;
            if (clicked) {
                float centerX = getX() + getWidth() / 2f;
                float centerY = getY() + getHeight() / 2f;
                float pr1 = effect.viewX + effect.viewWidth;
                float pr2 = effect.viewY + effect.viewHeight;
                // Each edge moves 1.1 times farther from the centre. With view (0, 0, 100, 100)
                // and centre (50, 50): viewX = -50 × 1.1 + 50 = -5, and viewWidth = 50 × 1.1 + 50
                // + 5 = 110.
                effect.viewX = (effect.viewX - centerX) * (1.1f) + centerX;
                effect.viewY = (effect.viewY - centerY) * (1.1f) + centerY;
                effect.viewWidth = (pr1 - centerX) * (1.1f) + centerX - effect.viewX;
                effect.viewHeight = (pr2 - centerY) * (1.1f) + centerY - effect.viewY;
            }

            for (int i = 0; i < widgets.size(); i++) {
                widgets.get(i).draw(renderer, delta, rect, effect);
            }

            // Restores the saved view so later widgets see the unscaled rectangle.
            if (clicked) {
                effect.viewWidth = r1;
                effect.viewHeight = r2;
                effect.viewX = r3;
                effect.viewY = r4;
            }

            if (debug) {
                renderer.beginShapeRenderer(ShapeRenderer.ShapeType.Line);
                renderer.getRenderer(Color.YELLOW).rect(x, y, width, height);
            }
        }

    }

    @Override
    public void touchDown(float x, float y, int pointer, int button, EventCounter counter) {
        // The base handling runs before this item's own checks, so the counter state it leaves
        // behind is what first() reports here.
        super.touchDown(x, y, pointer, button, counter);

                if (counter.first()) {
                    if (clickable) {
                        // Strict inequalities, so a press exactly on an edge does not start a
                        // click.
                        if (x > this.x && x < this.x + this.width) {
                            if (y > this.y && y < this.y + this.height) {
                                if (counter.first()) {
                                    clicked = true;
                                    clickedX = x;
                                    clickedY = y;
                                }
                                counter.event();
                            }
                        }
                    }
                }
    }

    @Override
    public void touchDragged(int screenX, int screenY, int pointer, EventCounter counter) {
        // Drag threshold of 5% of screen height.
        float maxDist = Gdx.graphics.getHeight() * 0.05f;

        super.touchDragged(screenX, screenY, pointer, counter);

        if (counter.first()) {
            if (clicked) {
                if (counter.first()) {
                    float xd = screenX;
                    float xda = Math.abs(xd - clickedX);
                    float yd = screenY;
                    float yda = Math.abs(yd - clickedY);
                    // After these lines clicked is true only while the drag point is strictly
                    // inside the bounds. Leaving cancels the press for the rest of the gesture,
                    // because this block needs clicked to still be true.
                    if (yda > maxDist)
                        clicked = false;
                    clicked = false;
                    if (xd > this.x && xd < this.x + this.width) {
                        if (yd > this.y && yd < this.y + this.height) {
                            clicked = true;
                        }
                    }
                }
                counter.event();
            }
        }
    }

    @Override
    public void touchUp(int screenX, int screenY, int pointer, int button, EventCounter counter) {
        super.touchUp(screenX, screenY, pointer, button, counter);

        // The listener fires only when a press is still active and first() is true after the base
        // touchUp has run. Unlike Button, the release point is not checked against the bounds
        // here.
        if (counter.first()) {
            if (clicked) {
                clicked = false;
                if (counter.first()) {
                    if (isListener) {
                        listener.fire();
                    }
                }
                counter.event();
            }
        }
        // Always cleared, so no press survives past a release.
        clicked = false;
    }

    public void setOnClickListener(OnClickListener listener) {
        isListener = true;
        this.listener = listener;
    }

    /**
     * Fires the click listener directly, without any touch or counter check.
     */
    public void fireListener() {
        if (isListener) {
            listener.fire();
        }
    }
}
