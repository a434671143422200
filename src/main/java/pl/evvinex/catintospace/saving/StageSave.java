package pl.evvinex.catintospace.saving;

/**
 * Class for saving normal stage
 */
public class StageSave {

    /**
     * Whether the player may enter this stage.
     */
    public boolean stageUnlocked;
    public int starsGot;

}
