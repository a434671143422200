/*
 * Describes the third stage of chapter one, which starts locked. Besides the three main-mob
 * entries of stage two, its callback registers klebuszekBuildInterface among the good powerups and
 * adds two entries for it to mustHaveObjects. The settings lift the height limit to 160, raise the
 * third platform chance to 7 and widen the distance after platform 1 to 3. The view controller
 * queues the glomerulus help layer, and the unlocked and ended flags are saved and loaded in the
 * shared StageSave line format.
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

public class Chapter1Stage3 implements Stage {

    boolean unlocked = false;
    final int CHAPTER_NUM = 1;
    final int STAGE_NUM = 3;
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
                // Each add creates its own builder, so the list gets three main-mob entries
                // followed by two klebuszek entries.
                ngbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface,0,1));
                ngbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface,0,1));
                ngbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface,0,1));
                // Registering in availableGoodPowerups is separate from the mustHaveObjects
                // entries below it.
                ngbh.availableGoodPowerups.add(powerupManager.klebuszekBuildInterface);
                ngbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.klebuszekBuildInterface,0,1));
                ngbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.klebuszekBuildInterface,0,1));
            }
        });
        sc.maxY = 160;
        sc.allowDiagonalPlatforms = false;
        sc.platform2Chance = 10;
        sc.platform1Chance = 10;
        // The third chance goes from stage two's 2 to 7, and the other two stay at 10.
        sc.platform3Chance = 7;
        sc.minDistanceAfterPlatform1 = 0.2f;
        // The distance after platform 1 now ranges from 0.2 to 3, up from a maximum of 2 in stage
        // two.
        sc.maxDistanceAfterPlatform1 = 3f;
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
        sl.addToQueue(ingh.glomerulusHelpLayer);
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
        // Writes for example StageSave|chapter1stage3=true,false once the stage is unlocked but
        // not finished.
        profileContent.addText("StageSave|" + getStageId() + "=" + unlocked + "," + ended);
    }

    @Override
    public void load(String Section, String[] attributes, String[] values) {
        // Records for other stage ids are skipped, and the flags stay unchanged.
        if (attributes[0].contentEquals(getStageId())) {
            try {
                // Any value other than "true" in any letter case loads as false. A missing second
                // value is caught and printed after unlocked has already been set.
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
        // Yields chapter1stage3, the key that both save and load use.
        return "chapter" + CHAPTER_NUM + "stage" + STAGE_NUM;
    }

    @Override
    public int getStageType() {
        return 0;
    }
}
