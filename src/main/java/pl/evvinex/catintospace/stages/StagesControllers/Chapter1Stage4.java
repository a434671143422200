/*
 * Describes the fourth stage of chapter one, which starts locked. Its callback uses three object
 * kinds: the main mob as a pet, klebuszekBuildInterface as a good powerup and ogorBuildInterface
 * as a bad powerup. Each kind then gets entries in mustHaveObjects, and three more ogor entries go
 * to notMustHaveObjects. The settings lift the height limit to 170, drop the third platform chance
 * to 1 and widen the distance after platform 1 to 5. The view controller queues the ogor help
 * layer, and save and load keep the two flags in the shared StageSave line.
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

public class Chapter1Stage4 implements Stage {

    boolean unlocked = false;
    final int CHAPTER_NUM = 1;
    final int STAGE_NUM = 4;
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
                // ogorBuildInterface goes into the bad list; it is the first of the chapter's
                // stages to use that list.
                ngbh.availableBadPowerups.add(powerupManager.ogorBuildInterface);
                ngbh.availableGoodPowerups.add(powerupManager.klebuszekBuildInterface);
                // mustHaveObjects ends up in insertion order: two klebuszek entries, one ogor
                // entry, then three main-mob entries, six in all.
                ngbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.klebuszekBuildInterface,0,1));
                ngbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.klebuszekBuildInterface,0,1));
                ngbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface,0,1));
                // Three more ogor entries go into the separate notMustHaveObjects list, so ogor
                // appears in both lists, with one must-have entry and three others.
                ngbh.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface,0,1));
                ngbh.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface,0,1));
                ngbh.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface,0,1));
                ngbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface,0,1));
                ngbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface,0,1));
                ngbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface,0,1));
            }
        });
        sc.maxY = 170;
        sc.allowDiagonalPlatforms = false;
        sc.platform2Chance = 10;
        sc.platform1Chance = 10;
        // The third platform chance falls back to 1 from stage three's 7.
        sc.platform3Chance = 1;
        sc.minDistanceAfterPlatform1 = 0.2f;
        // The upper distance after platform 1 is 5, the widest of the four stages, which use 1, 2,
        // 3 and 5.
        sc.maxDistanceAfterPlatform1 = 5f;
        sc.minDistanceAfterPlatform2 = 0.2f;
        sc.maxDistanceAfterPlatform2 = 1f;
        sc.minDistanceAfterPlatform3 = 0f;
        sc.maxDistanceAfterPlatform3 = 0f;
        CatStageControllerInterface ngc = new Chapter1GameController(sc, new NormalGameController()).ngc;
        ngc.setOnGameFinished(EndGameListeners.createOnFinishWithinChapterListener(ngc, this, 0, STAGE_NUM, 100, 50));
        return ngc;
    }

    @Override
    public StageViewController getStageViewController() {
        StageViewController svc = new StageViewController();
        StackableLayers sl = new StackableLayers();
        InGameHelps ingh = new InGameHelps();
        sl.addToQueue(ingh.ogorLayer);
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
        // Writes for example StageSave|chapter1stage4=true,true once the stage is unlocked and
        // finished.
        profileContent.addText("StageSave|" + getStageId() + "=" + unlocked + "," + ended);
    }

    @Override
    public void load(String Section, String[] attributes, String[] values) {
        // Records for other stage ids are skipped, and the flags stay unchanged.
        if (attributes[0].contentEquals(getStageId())) {
            try {
                // Any value other than "true" in any letter case loads as false. Too few values
                // are caught and printed, and unlocked may already be updated by then.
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
