/*
 * Arranges child widgets in a grid of equal cells, filled left to right and row by row downward
 * from the top edge. The constructors fix the column count and spacing from the width. One spreads
 * leftover width into the gaps; the other takes given margins and centres the block. Each add
 * re-runs reposition, which places every child and resizes the grid so its top edge stays put and
 * its bottom follows the last row. With clickable set, a press and release inside the bounds fire
 * the listener after super has handled each touch.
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
import pl.evvinex.UIEngine.Widget;
import pl.evvinex.UIEngine.WidgetInterface;

public class GridLayout extends Widget implements WidgetInterface {
    private float cellWidth;
    private float cellHeight;
    public boolean isMargin = true;
    float horizontalMargin;
    public float verticalMargin;
    private boolean clicked;
    private boolean isListener;
    private float clickedX;
    private float clickedY;
    private OnClickListener listener;
    private int columns;
    /**
     * Left offset of the first column inside the grid, used to centre the block.
     */
    float startAddX = 0;

    public boolean debug;
    public boolean clickable;

    public GridLayout(float width, float cellWidth, float cellHeight) {
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.width = width;
        widgets = new ArrayList<>();
        areWidgets = true;
        // A cell wider than the grid leaves room for no column, so construction fails with an
        // exception.
        if (cellWidth > getWidth()) {
            throw new RuntimeException("ERROREK (nie) FAJNY");
        }
        // Auto margins: as many cells fit as possible. For example width 100 and cell 30 give 3
        // columns; rest = 100 - (90 + 2) = 8, so margin 4. With one column the margins are 0.
        columns = (int) ((width - cellWidth) / cellWidth);
        columns++;
        float thatRest = width - (columns * cellWidth + (columns - 1));
        horizontalMargin = columns > 1 ? thatRest / (columns - 1) : 0;
        // In this mode rows are spaced by the same gap as columns.
        verticalMargin = columns > 1 ? thatRest / (columns - 1) : 0;
        startAddX = 0;
    }


    public GridLayout(float width, float cellWidth, float cellHeight, float horizontalMargin, float verticalMargin) {
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.horizontalMargin = horizontalMargin;
        this.verticalMargin = verticalMargin;
        this.width = width;
        widgets = new ArrayList<>();
        areWidgets = true;
        if (cellWidth > getWidth()) {
            throw new RuntimeException("ERROREK (nie) FAJNY");
        }
        // Example: width 110, cell 30 and margin 5 give (110 - 30) / 35 = 2, so 3 columns. The
        // rest is 110 - (90 + 10) = 10, so the columns start 5 in from the left.
        columns = (int) ((width - cellWidth) / (cellWidth + horizontalMargin));
        columns++;
        // center the columns horizontally
        float thatRest = width - (columns * cellWidth + (columns - 1) * horizontalMargin);
        startAddX = thatRest * 0.5f;
    }

    public void add(Widget widget) {
        widgets.add(widget);
        reposition();
    }

    // lays widgets out row by row, growing downwards from the top edge
    public void reposition() {
        float px = x + startAddX;
        // The top edge maxY is fixed before height changes, and the first row sits one cellHeight
        // below it.
        float py = y + getHeight() - cellHeight;
        float maxY = y + getHeight();
        for (int i = 0; i < widgets.size(); i++) {
            // Every columns-th child starts a new row one cellHeight plus verticalMargin lower;
            // with 3 columns, the fourth child opens the second row at the left.
            if (i > 0 && i % columns == 0) {
                px = x + startAddX;
                py = py - (cellHeight + verticalMargin);
            }
            widgets.get(i).setPosition(px, py);
            px += cellWidth + horizontalMargin;
        }
        // Height spans from the top edge to the last row's bottom, and y becomes that bottom, so
        // the top edge stays unchanged. Example: top 200, cellHeight 20, margin 4 and two rows
        // give py 156, height 44 and y 156.
        height = maxY - py;
        y = maxY - height;
    }

    public void add(Widget... widgets) {
        for (Widget b : widgets) {
            add(b);
        }
    }

    @Override
    public void update(float deltaTime, float cameraScale) {

    }

    @Override
    public void draw(Renderer renderer, float deltaTime, Scissors scissors, CameraEffects cameraEffects) {
        renderer.beginSpriteBatch();
        boolean inCamera = getX() <= Gdx.graphics.getWidth();
        if (getY() > Gdx.graphics.getHeight()) inCamera = false;
        if (getX() + getWidth() < 0) inCamera = false;
        if (getY() + getHeight() < 0) inCamera = false;
        if (inCamera) {
            for (int i = 0; i < widgets.size(); i++) {
                widgets.get(i).draw(renderer, deltaTime, scissors, cameraEffects);
            }
            // Outlines the grid bounds in red with the shape renderer.
            if (debug) {
                renderer.beginShapeRenderer(ShapeRenderer.ShapeType.Line);
                renderer.getRenderer(Color.RED).rect(x, y, width, height);
            }
        }
    }

    @Override
    public void touchDown(float xx, float yy, int touchedPointer, int button, EventCounter eventCounter) {
        // The base Widget handling runs first. The grid only takes the press if
        // eventCounter.first() still holds afterwards and clickable is set.
        super.touchDown(xx, yy, touchedPointer, button, eventCounter);

        if (eventCounter.first()) {
            if (clickable) {
                if (xx > x && xx < x + width) {
                    if (yy > y && yy < y + height) {
                        if (eventCounter.first()) {

                            clicked = true;
                            clickedX = xx;
                            clickedY = yy;
                        }
                        eventCounter.event();
                    }
                }
            }
        }
    }


    @Override
    public void touchDragged(int xx, int yy, int pointer, EventCounter eventCounter) {
        super.touchDragged(xx, yy, pointer, eventCounter);
        if (eventCounter.first()) {
            if (clicked) {
                if (xx > x && xx < x + width) {
                    if (yy > y && yy < y + height) {
                        if (eventCounter.first()) {
                            if (clickable) {
                                // Whatever the distance moved, the press stays held only while the
                                // drag point is inside the bounds.
                                if (Math.abs(xx - clickedX) > 3 || Math.abs(yy - clickedY) > 3)
                                    clicked = false;
                                clicked = false;
                                if (xx > x && xx < x + width) {
                                    if (yy > y && yy < y + height) {
                                        clicked = true;
                                    }
                                }
                            }
                        }
                        eventCounter.event();
                    }
                }
            }
        }
    }

    @Override
    public void touchUp(int xx, int yy, int touchedPointer, int button, EventCounter eventCounter) {
        super.touchUp(xx, yy, touchedPointer, button, eventCounter);
        // The listener only fires when the release lies inside the bounds and eventCounter.first()
        // holds. clicked is cleared afterwards in every case.
        if (eventCounter.first()) {
            if (clicked) {
                if (clickable) {
                    clicked = false;
                    if (eventCounter.first()) {

                        if (isListener && xx > x && xx < x + width && yy > y && yy < y + height) listener.fire();
                    }


                    eventCounter.event();


                }
            }
        }
        clicked = false;
    }



    public void setOnClickListener(OnClickListener listener) {
        isListener = true;
        this.listener = listener;
    }


    public void fireListener() {
        // Fires the listener directly, with no touch involved.
        if (isListener) listener.fire();
    }

    public void removeAll() {
        widgets.clear();
        // Moving y up by the old height returns it to the top edge, so the next add lays out from
        // the same top.
        y += getHeight();
        height = 0;
    }
}
