package pl.evvinex.Engine.TimeoutHandler;

/**
 * Event generator interface
 */
public interface TimeoutEvent {
    /**
     * Call this event (activate)
     */
    void fire();
}
