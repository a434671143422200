package pl.evvinex.catintospace.stages.ChapterControllers;

/**
 * State of the death line below the camera: its height y and the distance deadHeight it trails
 * below the camera bottom. The rules that move it live in the game controllers.
 */
public class DeadLine {
    /**
     * World height. It starts at 0, and reset sets it back to 0.
     */
    public float y = 0;
    /**
     * Zero until setDeadLineHeight is called, and reset leaves it unchanged.
     */
    public float deadHeight;
    /**
     * Starts false, and reset clears it again.
     */
    private boolean active = false;

    public void setDeadLineHeight(float deadHeight) {
        this.deadHeight = deadHeight;
    }

    public float getY() {
        return y;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Back to the state of a new line, inactive at y 0, but deadHeight is kept: it is set only
     * once by the controller, and the view divides by it every frame.
     */
    public void reset() {
        active = false;
        y = 0;
    }
}
