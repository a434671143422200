package pl.evvinex.catintospace.saving;

/**
 * Class for saving endless stage
 */
public class EndlessStageSave {
    /**
     * Best score reached in the endless stage.
     */
    public int highScore;
    public boolean stageUnlocked;
}
