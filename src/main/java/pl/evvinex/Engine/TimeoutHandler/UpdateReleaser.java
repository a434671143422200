/*
 * Wraps an UpdateEvent as a task. Each update adds the frame delta to a running total and passes
 * that total on, so the event alone decides when the task ends.
 */
package pl.evvinex.Engine.TimeoutHandler;

/**
 * Simple class to use as update with event. Use UpdateEvent interface
 */
public class UpdateReleaser implements TimeTaskInterface {

    float currentTime;

    private String id;
    UpdateEvent event;

    public UpdateReleaser(String id, UpdateEvent updateEvent){
        this.id = id;
        event = updateEvent;
    }


    @Override
    public boolean update(float delta) {
        currentTime +=  delta;
        return event.update(currentTime);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public TimeoutEvent getEvent() {
        // Returns null, so TimeoutHandler queues no event when this task finishes.
        return null;
    }


}
