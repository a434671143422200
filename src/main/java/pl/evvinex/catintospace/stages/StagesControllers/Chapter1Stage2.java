/*
 * Describes the second stage of chapter one, which stays locked until setUnlocked or a saved
 * record enables it. Its object callback puts the main mob in the pets list and adds three entries
 * for it to mustHaveObjects. The settings raise the height limit to 150 and give the third
 * platform kind a nonzero chance. The view controller queues the chapter's first mob help layer,
 * and save and load keep the unlocked and ended flags in the same one-line format as the other
 * stages.
 */
package pl.evvinex.catintospace.stages.StagesControllers;

import pl.evvinex.Engine.Saving.ProfileContent;
import pl.evvinex.catintospace.catstage.CatStageControllerInterface;
import pl.evvinex.catintospace.gameobjects.base.LocalizedGameObjectBuilder;
import pl.evvinex.catintospace.helps.InGameHelps;
import pl.evvinex.catintospace.helps.StackableLayers;
import pl.evvinex.catintospace.stages.ChapterControllers.AddAwaitedObjectsToNormalGameInterface;
import pl.evvinex.catintospace.stages.ChapterControllers.Chapter1GameController;
import pl.evvinex.catintospace.stages.ChapterControllers.GameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameController;
import pl.evvinex.catintospace.stages.ChapterControllers.PowerupManager;
import pl.evvinex.catintospace.stages.ChapterControllers.StageController;
import pl.evvinex.catintospace.stages.ChapterControllers.StageViewController;
import pl.evvinex.catintospace.stages.Stage;

public class Chapter1Stage2 implements Stage {

    boolean unlocked = false;
    final int CHAPTER_NUM = 1;
    final int STAGE_NUM = 2;
    private boolean ended;

    @Override
    public CatStageControllerInterface getGameController() {
        StageController sc = new StageController(new AddAwaitedObjectsToNormalGameInterface() {
            @Override
            public void addAwaitedObjectsToGame(GameBuilderHelper gbh, PowerupManager powerupManager) {
                // The cast assumes the builder passed in is a NormalGameBuilderHelper; any other
                // GameBuilderHelper throws ClassCastException here.
                NormalGameBuilderHelper ngbh = (NormalGameBuilderHelper) gbh;
                ngbh.availablePetsPowerups.add(powerupManager.mainMobBuildInterface);
                // Each line creates its own LocalizedGameObjectBuilder with the same arguments, so
                // the list gains three items, not one.
                ngbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface,0,1));
                ngbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface,0,1));
                ngbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface,0,1));
            }
        });
        sc.maxY = 150;
        sc.allowDiagonalPlatforms = false;
        sc.platform2Chance = 10;
        sc.platform1Chance = 10;
        // Chances of 10, 10 and 2 replace stage one's 1, 1 and 0, so the third platform kind is no
        // longer at zero.
        sc.platform3Chance = 2;
        sc.minDistanceAfterPlatform1 = 0.2f;
        sc.maxDistanceAfterPlatform1 = 2f;
        sc.minDistanceAfterPlatform2 = 0.2f;
        sc.maxDistanceAfterPlatform2 = 1f;
        // Both bounds are 0, so the distance range after platform 3 is fixed at zero.
        sc.minDistanceAfterPlatform3 = 0f;
        sc.maxDistanceAfterPlatform3 = 0f;
        CatStageControllerInterface ngc = new Chapter1GameController(sc, new NormalGameController()).ngc;
        ngc.setOnGameFinished(EndGameListeners.createOnFinishWithinChapterListener(ngc, this, 0, STAGE_NUM, 100, 50));
        return ngc;
    }

    @Override
    public StageViewController getStageViewController() {
        StageViewController svc = new StageViewController();
        InGameHelps ingh = new InGameHelps();
        StackableLayers sl = new StackableLayers();
        sl.addToQueue(ingh.mob1Chapter1HelpLayer);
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
        // A fresh, locked stage writes StageSave|chapter1stage2=false,false.
        profileContent.addText("StageSave|" + getStageId() + "=" + unlocked + "," + ended);
    }

    @Override
    public void load(String Section, String[] attributes, String[] values) {
        // Only the record whose first attribute is chapter1stage2 changes these flags.
        if (attributes[0].contentEquals(getStageId())) {
            try {
                // Any value other than "true" in any letter case loads as false. Too few values
                // are caught and printed, possibly after unlocked has already changed.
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
