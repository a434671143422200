package pl.evvinex.catintospace.stages;

import pl.evvinex.Engine.Saving.ProfileContent;
import pl.evvinex.catintospace.catstage.CatStageControllerInterface;
import pl.evvinex.catintospace.stages.ChapterControllers.StageViewController;

/**
 * Interface for a single stage
 */
public interface Stage {

    /**
     * @param save data get from save file for selected stage
     * @param args contain additionals params to save
     * @param resultArgs result for arguments
     */
    void load(String save, String[] args, String[] resultArgs);

    /**
     * @param profileContent -> instance of profile content
     */
    void save(ProfileContent profileContent);

    /**
     * Controller that runs the gameplay of this stage.
     */
    CatStageControllerInterface getGameController();

    StageViewController getStageViewController();

    /**
     * Type code used to tell stage kinds apart.
     */
    int getStageType();

    String getStageId();

    /**
     * Unlocked and ended flags are set by callers and read back through these accessors.
     */
    boolean isUnlocked();

    boolean isEnded();

    void setUnlocked(boolean unlocked);

    void setEnded(boolean ended);


}
