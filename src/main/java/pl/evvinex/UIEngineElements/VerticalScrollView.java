/*
 * Scrollable vertical list widget: child widgets are stacked top to bottom, with index 0 at the
 * top, and scrolling moves every child by the same vertical offset. A touch inside the bounds arms
 * dragging, and pan shifts the children by each drag delta. touchUp turns the last three deltas
 * into a fling speed, which draw decays frame by frame. After a drag or fling step, correct()
 * clamps the stack so the first child's top meets the view top and the last child's bottom meets
 * the view bottom at the two ends; when the content fits, setNonMovable() pins it to the top
 * instead. draw also clips the children to the bounds and paints a proportional scrollbar.
 */
package pl.evvinex.UIEngineElements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.ArrayList;
import java.util.Collections;

import pl.evvinex.UIEngine.CameraEffects;
import pl.evvinex.UIEngine.EventCounter;
import pl.evvinex.UIEngine.Renderer;
import pl.evvinex.UIEngine.Scissor;
import pl.evvinex.UIEngine.Scissors;
import pl.evvinex.UIEngine.Space;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.UIEngine.WidgetInterface;
import pl.evvinex.UIEngine.primitives.JDSprite;

public class VerticalScrollView extends Widget implements WidgetInterface {

    public boolean debug;

    /**
     * Total child height as of the last getAllWidgetsHeight() call; draw compares against it to
     * detect content changes, and restoreItemsY() sets it to -1 to force that check.
     */
    private float lastHeight;
    /**
     * True only while content is taller than the view; it gates dragging, flinging and the
     * scrollbar.
     */
    private boolean movable;
    private boolean animation;

    /**
     * The last three pan deltas, newest first, are averaged in touchUp for the fling;
     * animationSpeed is the per-frame shift, and a positive value moves children up.
     */
    private float lastDY, prelastDY, preprelastDY, clickY, clickX, animationSpeed;
    private boolean clicked;
    /**
     * Total drag of the current gesture; compound += on an int truncates each float delta toward
     * zero before adding it.
     */
    private int deltaY;

    private JDSprite sprite;

    private float savedItemsY;

    public boolean scissorsEnabled = true;

    public VerticalScrollView(Space space, float depth) {
        space.setBounds(this, depth);
        this.widgets = new ArrayList<>();
        areWidgets = true;
    }

    public VerticalScrollView(Space space, Texture background_texture, float depth) {
        space.setBounds(this, depth);

        sprite = new JDSprite();
        sprite.sprite = new Sprite(background_texture);
        sprite.sprite.setBounds(space.getX(), space.getY(), space.getWidth(), space.getHeight());

        this.widgets = new ArrayList<>();
        areWidgets = true;
    }

    public void touchDragged(int screenX, int screenY, int pointer, EventCounter counter) {
        super.touchDragged(screenX, screenY, pointer, counter);
    }

    /**
     * Any new touch stops a running fling, and if one was running the touch is reported as an
     * event on counter.
     */
    public void touchDown(float screenX, float screenY, int pointer, int button, EventCounter counter) {
        clicked = false;
        if (animation)
            counter.event();
        animation = false;
        animationSpeed = 0;
        // Strict bounds test: touches exactly on an edge do not arm dragging.
        if (screenX > x && screenX < x + width && screenY > y && screenY < y + height) {
            clicked = true;
            animation = false;
            this.clickX = screenX;
            this.clickY = screenY;

            counter.inherit();
        }

        super.touchDown(screenX, screenY, pointer, button, counter);
    }

    public void pan(float x, float y, float deltaX, float deltaY, EventCounter counter) {
        if (clicked && movable) {
            // Shift the delta history so touchUp can average the three most recent pans.
            preprelastDY = prelastDY;
            prelastDY = lastDY;
            lastDY = deltaY;
            this.deltaY += deltaY;

            for (int i = 0; i < widgets.size(); i++) {
                widgets.get(i).move(0, deltaY);
            }
            animation = false;
            correct();
        }
    }

    public void touchUp(int screenX, int screenY, int pointer, int button, EventCounter counter) {
        clicked = false;
        animation = true;
        animationSpeed = 0;
        // A fling needs three non-zero recent deltas, so a short or paused drag releases with
        // speed 0 and no animation. Example: deltas 30, 24 and 18 give 24 * 1, then capped to
        // ±animationSpeedMax.
        if (lastDY != 0 && prelastDY != 0 && preprelastDY != 0)
            animationSpeed = (lastDY + prelastDY + preprelastDY) / 3 * animationSpeedMnoznik;
        if (animationSpeed > animationSpeedMax) animationSpeed = animationSpeedMax;
        if (animationSpeed < -animationSpeedMax) animationSpeed = -animationSpeedMax;
        if (animationSpeed == 0) animation = false;
        System.out.println("SPID " + lastDY + " " + animationSpeed);
        lastDY = 0;
        prelastDY = 0;
        preprelastDY = 0;

        // Drags of 2 pixels or less in total are not reported as an event.
        if (Math.abs(deltaY) > 2)
            counter.event();

        counter.inherit();
        deltaY = 0;

        super.touchUp(screenX, screenY, pointer, button, counter);
    }


    private float animationSpeedMnoznik = 1f;
    /**
     * The fling cap is a twelfth of the screen height per frame, evaluated once when the view is
     * constructed.
     */
    private float animationSpeedMax = Gdx.graphics.getHeight() / 12f;
    /**
     * Speed lost per frame; a fling at 14 stops after 20 frames.
     */
    private float animationSpeedDecrease = 0.7f;

    public void draw(Renderer renderer, float delta, Scissors scissors, CameraEffects ce) {
        float last = lastHeight;
        // getAllWidgetsHeight() also overwrites lastHeight, so last must be read first; a change
        // in total height re-decides whether the list scrolls.
        if (getAllWidgetsHeight() != last) {
            if (getAllWidgetsHeight() > getHeight()) {
                movable = true;
                correct();
            } else {
                movable = false;
                setNonMovable();
            }
        }
        if (!movable) animation = false;
        // Decay the speed toward zero, move every child by it, and stop early if correct() had to
        // clamp at either end.
        if (animation) {
            if (animationSpeed > 0) {
                animationSpeed -= animationSpeedDecrease;
                if (animationSpeed <= 0) animation = false;
            } else {
                animationSpeed += animationSpeedDecrease;
                if (animationSpeed >= 0) animation = false;
            }
            for (int i = 0; i < widgets.size(); i++) {
                widgets.get(i).move(0, animationSpeed);
            }
            if (correct()) animation = false;
        }

        renderer.beginSpriteBatch();
        if (sprite != null) {
            renderer.render(sprite, ce);
        }
        renderer.batch.flush();
        // Clip the children to the view's rectangle, widened by one pixel.
        if (scissorsEnabled) scissors.addScissor(new Scissor(x, y, width + 1, height + 1, ce));

        for (int i = 0; i < widgets.size(); i++) {
            // Only children that overlap the view vertically are drawn.
            if (widgets.get(i).y < y + height && widgets.get(i).y + widgets.get(i).height > y)
                widgets.get(i).draw(renderer, delta, scissors, ce);
        }
        renderer.batch.flush();
        // Remove the clip pushed above so later widgets are not clipped by it.
        if (scissorsEnabled) scissors.clearLastScissor();

        if (movable) {
            // positionJump is how far the top child has scrolled past the view top, divided by the
            // overflow: 0 at the top and 1 at the bottom. Example: view at y 0 with height 400,
            // content 1000, scrolled 300 gives 300/600 = 0.5, barHeight 100, maxBarY 300 and barY
            // 150.
            float heightJump = lastHeight - this.getHeight();
            float positionJump = (widgets.get(0).getY() + widgets.get(0).getHeight() - (this.getY() + this.getHeight())) / heightJump;

            float barHeight = getHeight() * 0.25f;
            float barWidth = getWidth() * 0.01f;
            float maxBarY = getY() + getHeight() - barHeight;
            float barY = maxBarY + (getY() - maxBarY) * positionJump;
            float barX = getX() + getWidth() - barWidth;


            renderer.beginShapeRenderer(ShapeRenderer.ShapeType.Filled);
            renderer.renderRect(barX, barY, barWidth, barHeight, scrollColor, ce);
        }
        if (debug) {
            setNonMovable();
            renderer.beginShapeRenderer(ShapeRenderer.ShapeType.Line);
            renderer.getRenderer(Color.GREEN).rect(x, y, width, height);

        }
    }

    public Color scrollColor = new Color(251 / 255f, 238 / 255f, 196 / 255f, 1);


    /**
     * Places the new widget directly below the previous one, at the previous child's y minus its
     * own height. If the list fits, setNonMovable() then realigns everything to the top, which
     * also places a lone first child.
     */
    public void add(Widget widget) {
        widgets.add(widget);
        if (getAllWidgetsHeight() > getHeight()) {
            if (widgets.size() > 1)
                widget.setPosition(x, widgets.get(widgets.size() - 2).getY() - widget.getHeight());
            else widget.setPosition(x, y + getHeight() - widget.getHeight());

            movable = true;
        } else {
            movable = false;
            if (widgets.size() > 1)
                widget.setPosition(x, widgets.get(widgets.size() - 2).getY() - widget.getHeight());
            setNonMovable();
        }
    }


    /**
     * Children after the removed one move up by its height to close the gap. When the first child
     * is removed nothing moves here, and correct() or setNonMovable() re-anchors the list at the
     * top. A widget not in the list changes nothing except the movable re-check.
     */
    public void remove(Widget widget) {
        float height = widget.getHeight();
        int index = widgets.indexOf(widget);
        if (index > 0)
            if (index < widgets.size() - 1)
                for (int a = index + 1; a < widgets.size(); a++) {
                    widgets.get(a).move(0, height);
                }
        widgets.remove(widget);

        if (getAllWidgetsHeight() > getHeight()) {
            movable = true;
            correct();
        } else {
            movable = false;
            setNonMovable();
        }

    }


    //zwraca true gdy cala zawartosc przesunela sie
    private boolean correct() {
        boolean result = false;
        if (widgets.size() > 0) {
            float top_corrector = 0, bottom_corrector = 0;
            // The first child's top edge is below the view top, so shift everything up by the gap.
            if ((widgets.get(0).getY() + widgets.get(0).getHeight()) < (getY() + getHeight())) {
                top_corrector = (getY() + getHeight()) - (widgets.get(0).getY() + widgets.get(0).getHeight());
                for (int i = 0; i < widgets.size(); i++) {
                    widgets.get(i).move(0, top_corrector);
                }
                result = true;
            }
            // The last child's bottom (its y) is above the view bottom, so shift everything down.
            // If the content is shorter than the view, both checks fire and the list ends aligned
            // to the bottom; callers with short content call setNonMovable() instead.
            if ((widgets.get(widgets.size() - 1).getY()) > getY()) {
                bottom_corrector = (getY()) - widgets.get(widgets.size() - 1).getY();
                for (int i = 0; i < widgets.size(); i++) {
                    widgets.get(i).move(0, bottom_corrector);
                }
                result = true;
            }
        }

        return result;
    }

    /**
     * Shifts all children so the first child's top meets the view top, keeping their spacing, and
     * resets each child's x to the view's x.
     */
    private void setNonMovable() {
        if (widgets.size() > 0) {
            float y = (getY() + getHeight() - widgets.get(0).getHeight()) - widgets.get(0).getY();
            for (int i = 0; i < widgets.size(); i++) {
                widgets.get(i).move(0, y);
                widgets.get(i).setPosition(x, widgets.get(i).getY());
            }
        }
    }

    /**
     * Sum of child heights, which matches the stack's extent only when children are laid end to
     * end; it also updates lastHeight as a side effect.
     */
    public float getAllWidgetsHeight() {
        float height = 0;
        for (int i = 0; i < widgets.size(); i++) {
            height += widgets.get(i).getHeight();
        }
        lastHeight = height;
        return height;
    }


    /**
     * Re-stacks every child from the view's top in list order, discarding any scroll offset, then
     * re-decides whether the list scrolls.
     */
    public void updateUI() {
        if (widgets.size() >= 1) {
            float top = y + getHeight();
            for (int i = 0; i < widgets.size(); i++) {
                widgets.get(i).setPosition(x, top - widgets.get(i).getHeight());
                top -= widgets.get(i).getHeight();
            }
        }
        if (getAllWidgetsHeight() > getHeight()) {
            movable = true;
        } else {
            movable = false;
            setNonMovable();
        }
    }


    /**
     * Only swaps two children that are adjacent in the list. Example: with heights 50 above and 80
     * below, the upper moves down 80 and the lower moves up 50, so they trade places while the
     * pair's outer edges stay put.
     */
    public void swap(Widget widget1, Widget widget2) {
        int i1 = widgets.indexOf(widget1);
        int i2 = widgets.indexOf(widget2);
        int distance = Math.abs(i2 - i1);
        System.out.println("DEBUG " + i1 + " " + i2);
        if (distance == 1 && i1 >= 0 && i2 >= 0) {
            if (i1 < i2) {
                widget1.move(0, -widget2.getHeight());
                widget2.move(0, widget1.getHeight());
            } else {
                widget1.move(0, widget2.getHeight());
                widget2.move(0, -widget1.getHeight());
            }
            Collections.swap(widgets, i1, i2);
        }
    }

    public void removeAll() {
        widgets.clear();
        movable = false;
        setNonMovable();
    }

    /**
     * Records the first child's y, which requires at least one child; restoreItemsY() later
     * scrolls back to it.
     */
    public void saveItemsY() {
        savedItemsY = widgets.get(0).y;
    }

    public void restoreItemsY() {
        if (widgets.size() > 0) {
            // Move every child by the difference to return to the saved offset, clamp it, and
            // clear lastHeight so the next draw re-checks scrolling.
            float dif = savedItemsY - widgets.get(0).y;
            for (int i = 0; i < widgets.size(); i++) {
                widgets.get(i).move(0, dif);
            }
            animation = false;
            correct();
            lastHeight = -1f;
        }
    }

}
