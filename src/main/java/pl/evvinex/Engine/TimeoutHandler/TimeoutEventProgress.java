package pl.evvinex.Engine.TimeoutHandler;

/**
 * Progress bar event
 */
public interface TimeoutEventProgress {

    /**
     * Call event (activate)
     * @param percent distanse of time. 0 means just started. 1 that timer has finished
     * @param frames time or frames from start
     * @param totalTime final time
     */
    void fire(float percent, float frames, float totalTime);
}
