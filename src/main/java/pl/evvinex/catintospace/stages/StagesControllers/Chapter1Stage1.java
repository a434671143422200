/*
 * Describes the first stage of chapter one, the only one here that starts unlocked.
 * getGameController fills a StageController with this stage's limits and platform settings, passes
 * it with a new NormalGameController to Chapter1GameController, takes that object's ngc and
 * attaches an end-of-game listener to it. getStageViewController queues the jump help layer. The
 * unlocked and ended flags are the only mutable state; save writes them as one text line and load
 * restores them.
 */
package pl.evvinex.catintospace.stages.StagesControllers;

import pl.evvinex.Engine.Saving.ProfileContent;
import pl.evvinex.catintospace.catstage.CatStageControllerInterface;
import pl.evvinex.catintospace.helps.InGameHelps;
import pl.evvinex.catintospace.helps.StackableLayers;
import pl.evvinex.catintospace.stages.ChapterControllers.AddAwaitedObjectsToNormalGameInterface;
import pl.evvinex.catintospace.stages.ChapterControllers.Chapter1GameController;
import pl.evvinex.catintospace.stages.ChapterControllers.GameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameController;
import pl.evvinex.catintospace.stages.ChapterControllers.PowerupManager;
import pl.evvinex.catintospace.stages.ChapterControllers.StageController;
import pl.evvinex.catintospace.stages.ChapterControllers.StageViewController;
import pl.evvinex.catintospace.stages.Stage;

public class Chapter1Stage1 implements Stage {

    /**
     * Starts true, so the stage can be played before any saved profile is loaded; load may still
     * set it to false.
     */
    boolean unlocked = true;
    final int CHAPTER_NUM = 1;
    final int STAGE_NUM = 1;
    private boolean ended;

    @Override
    public CatStageControllerInterface getGameController() {
        // The callback body is empty, so this stage adds nothing to the builder.
        StageController sc = new StageController(new AddAwaitedObjectsToNormalGameInterface() {
            @Override
            public void addAwaitedObjectsToGame(GameBuilderHelper gbh, PowerupManager powerupManager) {

            }
        });
        sc.maxY = 140;
        sc.allowDiagonalPlatforms = false;
        sc.platform2Chance = 1;
        sc.platform1Chance = 1;
        // With the third chance at 0, the distance fields for platform 3 stay at their default of
        // 0.
        sc.platform3Chance = 0;
        sc.minDistanceAfterPlatform1 = 0.2f;
        sc.maxDistanceAfterPlatform1 = 1f;
        sc.minDistanceAfterPlatform2 = 0.2f;
        sc.maxDistanceAfterPlatform2 = 1f;
        CatStageControllerInterface ngc = new Chapter1GameController(sc, new NormalGameController()).ngc;
        ngc.setOnGameFinished(EndGameListeners.createOnFinishWithinChapterListener(ngc, this, 0, STAGE_NUM, 100, 50));
        return ngc;
    }

    @Override
    public StageViewController getStageViewController() {
        StageViewController svc = new StageViewController();
        StackableLayers sl = new StackableLayers();
        InGameHelps ingh = new InGameHelps();
        sl.addToQueue(ingh.jumpHelpLayer);
        svc.startHelpLayers = sl;
        return svc;
    }

    @Override
    public boolean isUnlocked() {
        return unlocked;
    }

    @Override
    public boolean isEnded() {
        return ended;
    }

    @Override
    public void save(ProfileContent profileContent) {
        // Writes for example StageSave|chapter1stage1=true,false, giving unlocked first and then
        // ended, which is the order load reads them back in.
        profileContent.addText("StageSave|" + getStageId() + "=" + unlocked + "," + ended);
    }

    @Override
    public void load(String Section, String[] attributes, String[] values) {
        // A record whose first attribute names another stage is ignored, and both flags keep their
        // values.
        if (attributes[0].contentEquals(getStageId())) {
            try {
                // Boolean.valueOf yields true only for "true" in any letter case. If values has
                // one entry, unlocked is updated first, and the ArrayIndexOutOfBoundsException for
                // ended is then caught and printed.
                unlocked = Boolean.valueOf(values[0]);
                ended = Boolean.valueOf(values[1]);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    @Override
    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    @Override
    public String getStageId() {
        return "chapter" + CHAPTER_NUM + "stage" + STAGE_NUM;
    }

    @Override
    public int getStageType() {
        return 0;
    }
}
