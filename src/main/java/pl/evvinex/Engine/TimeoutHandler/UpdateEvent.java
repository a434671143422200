package pl.evvinex.Engine.TimeoutHandler;

/**
 * Simple interface for update events
 */
public interface UpdateEvent {
    /**
     * update event
     * @param time current time
     * @return return true if ready to remove task
     */
    boolean update(float time);
}
