/*
 * Row widget for VerticalScrollView that arranges column spaces and reports taps. The constructor
 * sizes the row to the scroll view's width and builds either one full-width space or ratio-split
 * columns. init() must be called before draw: it fixes the row height and builds the padded column
 * spaces that getSpaces() returns. While a press is armed, the children are drawn under a view
 * widened by 5% about the row centre. The listener fires on a release inside the row after a press
 * inside it.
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
import pl.evvinex.UIEngine.SpaceSize;
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.UIEngine.WidgetInterface;

public class VerticalScrollViewItem extends Widget implements WidgetInterface {
    /**
     * Must be true for touches to arm a press or fire the listener.
     */
    public boolean clickable;
    private boolean init;
    private OnClickListener listener;
    private boolean isListener;
    private boolean clicked;
    private float clickedX, clickedY;

    /**
     * When false, init() adds no padding, so the row is exactly as tall as its tallest space.
     */
    public boolean isMargin = true;


    public boolean debug;

    public VerticalScrollViewItem(VerticalScrollView verticalScrollView) {
        this.width = verticalScrollView.getWidth();
        // The row's spaces start at the origin with height 1; init() keeps their x and width and
        // replaces their y and height.
        Space space = new Space(0, 0, width, 1, 0, 1);
        Space[] spaces = new Space[1];
        spaces[0] = space;
        spaces1 = spaces;
        widgets = new ArrayList<>();
        areWidgets = true;
    }

    public VerticalScrollViewItem(VerticalScrollView verticalScrollView, float... ratio) {
        this.width = verticalScrollView.getWidth();
        Space space = new Space(0, 0, width, 1, 0, 1);
        // Column spaces come from splitting this space with the given ratios.
        spaces1 = space.splitHorizontal(true, ratio);
        widgets = new ArrayList<>();
        areWidgets = true;
    }

    public void add(Widget component) {
        widgets.add(component);
    }


    public void add(Widget... object) {
        for (Widget i : object) {
            widgets.add(i);
        }
    }

    /**
     * The row height is the largest of minimalHeight and the given heights, plus a margin of half
     * of it. Each column space sits a quarter of that height above the row origin, so the padding
     * is even above and below. Example: a tallest height of 80 gives margin 40, row height 120,
     * and spaces at y 20 with height 80.
     */
    public void init(float minimalHeight, SpaceSize... spaceSizes) {
        init = true;
        if (spaceSizes != null) {
            for (int i = 0; i < spaceSizes.length; i++) {
                if (spaceSizes[i].height > minimalHeight) {
                    minimalHeight = spaceSizes[i].height;
                }
            }
        }
        float margin = minimalHeight / 2f;
        float finalMargin = margin / 2f;
        if (!isMargin) {
            margin = 0;
            finalMargin = 0;
        }
        height = minimalHeight + margin;

        Space[] spaces = new Space[spaces1.length];
        for (int i = 0; i < spaces1.length; i++) {
            Space row = spaces1[i];
            Space newSpace = new Space(row.getX(), row.getY() + finalMargin, row.getWidth(), minimalHeight, 0, 1);
            spaces[i] = newSpace;
        }
        spaces2 = spaces;
    }


    /**
     * spaces1 holds the column layout from the constructor and spaces2 the padded one built by
     * init(); getSpaces() returns null before init().
     */
    private Space[] spaces1;
    private Space[] spaces2;

    public Space[] getPreSpaces() {
        return spaces1;
    }

    public Space[] getSpaces() {
        return spaces2;
    }

    public void draw(Renderer renderer, float deltaTime, Scissors scissors, CameraEffects ce) {
        if (init) {
            renderer.beginSpriteBatch();
            // Skip drawing when the row lies wholly outside the screen rectangle reported by
            // Gdx.graphics.
            if (!(this.getX() > Gdx.graphics.getWidth())) {
                if (!(this.getY() > Gdx.graphics.getHeight()))
                    if (!(this.getX() + this.getWidth() < 0))
                        if (!(this.getY() + this.getHeight() < 0)) {

                            // Save the camera view so the zoom below can be undone after the
                            // children draw.
                            float viewWidthOld = ce.viewWidth;
                            float viewHeightOld = ce.viewHeight;
                            float viewXOld = ce.viewX;
                            float viewYOld = ce.viewY;
                            if (clicked) {
                                float centerX = this.getX() + this.getWidth() / 2;
                                float centerY = this.getY() + this.getHeight() / 2;
                                float otherX = ce.viewX + ce.viewWidth;
                                float otherY = ce.viewY + ce.viewHeight;
                                // Scale the view rectangle by 1.05 about the row centre: with the
                                // centre at 50, a view from 0 to 100 becomes -2.5 to 102.5.
                                float jump = 1.05f;
                                ce.viewX = centerX + (ce.viewX - centerX) * jump;
                                ce.viewY = centerY + (ce.viewY - centerY) * jump;

                                otherX = centerX + (otherX - centerX) * jump;
                                otherY = centerY + (otherY - centerY) * jump;

                                ce.viewWidth = otherX - ce.viewX;
                                ce.viewHeight = otherY - ce.viewY;
                            }
                            for (int i = 0; i < widgets.size(); i++) {
                                widgets.get(i).draw(renderer, deltaTime, scissors, ce);
                            }

                            // Restore the view so later widgets draw with the unmodified camera
                            // values.
                            if (clicked) {
                                ce.viewWidth = viewWidthOld;
                                ce.viewHeight = viewHeightOld;
                                ce.viewX = viewXOld;
                                ce.viewY = viewYOld;
                            }

                            if (debug) {
                                renderer.beginShapeRenderer(ShapeRenderer.ShapeType.Line);
                                renderer.getRenderer(Color.RED).rect(x, this.y, width, height);
                            }

                        }
            }

        } else {
            throw new RuntimeException("You have not initalized VerticalScrollViewItem!");
        }
    }

    public void touchDown(float x, float y, int pointer, int button, EventCounter counter) {
        super.touchDown(x, y, pointer, button, counter);
        // Arms a press only when counter.first() holds, the row is clickable and the touch is
        // strictly inside the row; the touch is then reported as an event.
        if (counter.first() && clickable) {
            if (x > this.x) {
                if (x < this.x + this.width) {
                    if (y > this.y) {
                        if (y < this.y + this.height) {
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
    }

    public void touchDragged(int x, int y, int pointer, EventCounter counter) {
        super.touchDragged(x, y, pointer, counter);
        // A drag that stays inside an armed row keeps the press armed and is reported as an event.
        // A drag outside changes nothing here, and touchUp's own bounds test decides whether the
        // listener fires.
        if (counter.first() && clicked) {
            if (x > this.x) {
                if (x < this.x + this.width) {
                    if (y > this.y) {
                        if (y < this.y + this.height) {
                            if (counter.first() && clickable) {
                                float a = Math.abs(x - clickedX);
                                float b = Math.abs(y - clickedY);
                                if (b > 3) {
                                    clicked = false;
                                }
                                clicked = false;
                                if (x > this.x) {
                                    if (x < this.x + this.width) {
                                        if (y > this.y) {
                                            if (y < this.y + this.height) {
                                                clicked = true;
                                            }
                                        }
                                    }
                                }
                            }
                            counter.event();
                        }
                    }
                }
            }
        }
    }

    public void touchUp(int x, int y, int pointer, int button, EventCounter counter) {
        super.touchUp(x, y, pointer, button, counter);
        // The listener fires only if the press survived until a release inside the row and the
        // event was not already consumed. clicked is cleared in every case.
        if (counter.first() && clicked && clickable) {
            clicked = false;
            if (counter.first() && isListener && x > this.x && x < this.x + this.width && y > this.y && y < this.y + this.height) {
                listener.fire();
            }
            counter.event();
        }
        clicked = false;
    }

    /**
     * Also records that a listener exists; touchUp and fireListener() check this before calling
     * it.
     */
    public void setOnClickListener(OnClickListener listener) {
        isListener = true;
        this.listener = listener;
    }

    /**
     * Fires the listener directly, without any touch checks, and does nothing if none was set.
     */
    public void fireListener() {
        if (isListener) {
            listener.fire();
        }
    }

    public void update(float delta, float time) {

    }


}
