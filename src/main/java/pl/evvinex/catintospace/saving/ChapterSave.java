/*
 * Holds save data for one chapter: seven normal stage records and one endless stage record, all
 * created empty by the constructor.
 */
package pl.evvinex.catintospace.saving;

/**
 * Class for saving content of single chapter
 */
public class ChapterSave {

    StageSave[] stages = new StageSave[7];
    private EndlessStageSave endlessStage;

    public ChapterSave() {

        for (int i = 0; i < stages.length; i++)
            stages[i] = new StageSave();

        endlessStage = new EndlessStageSave();

    }

    public StageSave[] getStages() {
        return stages;
    }

}
