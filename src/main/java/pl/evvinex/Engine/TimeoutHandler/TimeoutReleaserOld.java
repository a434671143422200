/*
 * Counts frames instead of seconds. Each update call adds one frame and returns true once the
 * count reaches the target; on the frames before that, it reports progress.
 */
package pl.evvinex.Engine.TimeoutHandler;

/**
 * Class to release the event
 */
public class TimeoutReleaserOld {
    int currentFrame;
    int eventFrame;

    TimeoutEvent event;
    TimeoutEvent removeEvent;
    public String id;
    private TimeoutEventProgress progress;

    public TimeoutReleaserOld(String id, float sec, TimeoutEvent event){
        this.event = event;
        this.id = id;
        // Seconds are turned into frames at 60 per second and truncated, so 0.5 s gives 30 frames
        // and 0.01 s gives 0, which finishes on the first update.
        this.eventFrame = (int)(sec * 60);
    }
    public TimeoutReleaserOld(String id, int frames, TimeoutEvent event){
        this.event = event;
        this.id = id;
        eventFrame = frames;
    }
    public TimeoutReleaserOld(String id, int frames, TimeoutEvent event,TimeoutEvent removeEvent){
        this.event = event;
        this.id = id;
        this.removeEvent = removeEvent;
        eventFrame = frames;
    }

    public TimeoutReleaserOld(String id, int frames, TimeoutEvent event, TimeoutEventProgress progress){
        this.id = id;
        this.event = event;
        this.progress = progress;
        eventFrame = frames;
    }

    public boolean update(){

        // Once the count has been reached, later calls keep returning true without counting
        // further.
        if(currentFrame >= eventFrame){
            return true;
        } else {
            currentFrame++;
            if (currentFrame >= eventFrame) {
                return true;
            } else {
                // Progress is not reported on the finishing frame. With 3 frames, it reports 1/3
                // and 2/3, then the third call returns true.
                if (progress != null) progress.fire(getPercent(), currentFrame, eventFrame);
            }
        }
        return false;
    }

    public float getPercent(){
        return (float)currentFrame / eventFrame;
    }

    public float getFullTime() {
        return eventFrame/60f;
    }

    /**
     * The result is truncated, so 0.5 of 3 frames sets the count to 1.
     */
    public void setPercent(float v){currentFrame = (int)(v * eventFrame);}
}
