package pl.evvinex.Engine.TimeoutHandler;

/**
 * Interface class to update every frame.
 */
public interface TimeTaskInterface {
    /**
     * Update event. TimeoutHandler will use update() method to update the task
     * @param delta delta time
     * @return return true if task is ready to finish
     */
    boolean update(float delta);

    /**
     * This is task name. If name is not unique, TimeoutHandler refuses to add the task
     * @return task id
     */
    String getId();

    /**
     * When update() will return true this event will be fired
     * @return event to fire, or null
     */
    TimeoutEvent getEvent();
}
