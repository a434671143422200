package pl.evvinex.Engine.TimeoutHandler;

/**
 * Timer with event after time
 */
public class TimeoutReleaser implements TimeTaskInterface{
    float currentTime;


    TimeoutEvent event;
    public String id;
    float eventTime;
    private TimeoutEventProgress progress;

    /**
     * Timer with timer
     * @param id timer id
     * @param sec number of second to fire event
     * @param event event
     */
    public TimeoutReleaser(String id, float sec, TimeoutEvent event){
        this.event = event;
        this.id = id;
        eventTime = (float)(sec);
    }

    /**
     * Constructor for frames counter
     * @param id timer id
     * @param frames number of frames to realize event. Lock the value /60fps in seconds to realize event
     * @param event event object
     */
    public TimeoutReleaser(String id, int frames, TimeoutEvent event){
        this.event = event;
        this.id = id;
        // Fixed at 60 per second whatever the real frame rate, so 90 frames gives 1.5 s.
        eventTime = frames / 60f;
    }

    /**
     * Constructor with sec and progress event
     * @param id id
     * @param seconds number of seconds
     * @param event event
     * @param progress progress event object
     */
    public TimeoutReleaser(String id, float seconds, TimeoutEvent event, TimeoutEventProgress progress){
        this.id = id;
        this.event = event;
        this.progress = progress;
        this.eventTime = seconds;
    }

    @Override
    public boolean update(float delta){

        // Once finished it keeps returning true without adding time.
        if(currentTime >= eventTime){
            return true;
        } else {
            currentTime += delta;
            // Progress is not fired on the finishing update, so the last reported percent is below
            // 1. With eventTime 0 progress never fires.
            if (currentTime >= eventTime) {
                return true;
            } else {
                if (progress != null) progress.fire(getPercent(), currentTime, eventTime);
            }
        }
        return false;
    }

    /**
     * Get the percent as number between 0-1
     * @return elapsed part of the time
     */
    public float getPercent(){
        // Can exceed 1 when the last delta overshoots eventTime.
        return (float)currentTime / eventTime;
    }

    /**
     * update percent of curent working event
     * @param v float 0-1
     */
    public void setPercent(float v){
        currentTime =  v * eventTime;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public TimeoutEvent getEvent() {
        return event;
    }

    /**
     * extend the time after which the event fires
     * @param time time as float
     */
    public void addTime(float time) {
        // Takes effect on the next update, and later percentages shrink accordingly.
        eventTime += time;
    }

    /**
     * Sets the elapsed seconds directly, without firing progress.
     */
    public void setTime(float v) {
        currentTime = v;
    }
}
