package pl.evvinex.Engine.TimeoutHandler;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;

/**
 * Timer for release callbacks
 */
public class TimeoutHandler {
    private ArrayList<TimeTaskInterface> timeouts = new ArrayList<>();
    private ArrayList<TimeoutEvent> events = new ArrayList<>();

    /**
     * push task to update list
     * @param task timer
     */
    public void add(TimeTaskInterface task){
        boolean canAdd = true;
        for(int i =0;i<timeouts.size();i++){
            // Tasks with a null id never count as duplicates, so any number of them may be added.
            if(task.getId() != null && timeouts.get(i).getId() != null) {
                if (timeouts.get(i).getId().contentEquals(task.getId())) {
                    canAdd = false;
                }
            }
        }
        if(canAdd){
            timeouts.add(task);
        } else {
            System.err.println("TIMEOUT HANDLER: ID "+task.getId()+" ALREADY EXIST");
        }
    }

    /**
     * called every frame; updates all timeout tasks and fires events of finished ones
     */
    public void update(){

        for(int i =0;i<timeouts.size();i++){
            // Every task gets the same frame delta.
            if(timeouts.get(i).update(Gdx.graphics.getDeltaTime())){
                // Events are collected and fired after the loop, so tasks they add or remove do
                // not disturb this iteration. Tasks added by an event first update next frame.
                if(timeouts.get(i).getEvent() != null)events.add(timeouts.get(i).getEvent());
                timeouts.remove(i);
                // Steps back because remove shifted the next task into index i.
                i--;
            }
        }

        for (int j = 0; j <events.size();j++) {
            events.get(j).fire();
        }
        // Cleared so each event fires only once.
        events.clear();

    }

    /**
     * remove task with id
     * @param id task id
     */
    public void remove(String id) {
        // Prints an error instead of throwing when no id matches.
        boolean remove = false;
        for(int i =0;i<timeouts.size();i++){
            if(timeouts.get(i).getId() != null) {
                if (timeouts.get(i).getId().contentEquals(id)) {
                    timeouts.remove(i);
                    remove = true;
                }
            }
        }
        if(!remove){
            System.err.println("TIMEOUT HANDLER: CANNOT FIND AND REMOVE TIMEOUT WITH ID: "+id);
        }
    }

    /**
     * remove all tasks
     */
    public void removeAll() {
        timeouts.clear();
    }

    /**
     * return true when task exist
     * @param id task id
     * @return true when is exist
     */
    public boolean has(String id){
        for(int i =0;i<timeouts.size();i++){
            if(timeouts.get(i).getId() != null) {
                if (timeouts.get(i).getId().contentEquals(id)) {
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * return task from id
     * @param id task id
     * @return task
     */
    public TimeTaskInterface get(String id){
        for(int i =0;i<timeouts.size();i++){
            if(timeouts.get(i).getId() != null) {
                if (timeouts.get(i).getId().contentEquals(id)) {
                    return timeouts.get(i);
                }
            }
        }
        // null when no task has this id.
        return null;
    }

    /**
     * check many tasks is exist as array of String
     * @param id tasks
     * @return true when in array there is in iterator id of task
     */
    public boolean has(String... id){
        // true as soon as any one id is present. An empty array gives false.
        for (int j = 0; j <id.length;j++) {
            for (int i = 0; i < timeouts.size(); i++) {
                if (timeouts.get(i).getId() != null) {
                    if (timeouts.get(i).getId().contentEquals(id[j])) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
