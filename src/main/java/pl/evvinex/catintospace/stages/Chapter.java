/*
 * Groups a chapter's stages in one array; setStages returns the chapter for chaining, and
 * addStagesToArray appends them in order, doing nothing when no array was set.
 */
package pl.evvinex.catintospace.stages;

import java.util.ArrayList;

public class Chapter {

    Stage[] stages;

    public Chapter setStages(Stage[] stages) {
        this.stages = stages;
        return this;
    }

    public void addStagesToArray(ArrayList<Stage> stageList) {
        if (stages != null) {
            for (int i = 0; i < stages.length; i++)
                stageList.add(stages[i]);
        }
    }

    public Stage getStage(int stage) {
        return stages[stage];
    }

    public Stage[] getStages() {
        return stages;
    }
}
