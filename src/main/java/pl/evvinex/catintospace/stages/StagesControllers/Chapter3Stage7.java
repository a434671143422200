/*
 * Defines chapter 3, stage 7. It stocks the builder helper's powerup lists, tunes platform
 * spacing, and also turns on block fading and finalBirds. The StageController is wrapped in a
 * Chapter3GameController, and its controller gets a listener from
 * createOnFinishUnlockChapterListener instead of the within-chapter one. The start help queue
 * stays empty. Progress is the unlocked and ended pair, which save writes and load reads back
 * under the id chapter3stage7.
 */
package pl.evvinex.catintospace.stages.StagesControllers;

import pl.evvinex.Engine.Saving.ProfileContent;
import pl.evvinex.catintospace.catstage.CatStageControllerInterface;
import pl.evvinex.catintospace.gameobjects.base.LocalizedGameObjectBuilder;
import pl.evvinex.catintospace.helps.InGameHelps;
import pl.evvinex.catintospace.helps.StackableLayers;
import pl.evvinex.catintospace.stages.ChapterControllers.AddAwaitedObjectsToNormalGameInterface;
import pl.evvinex.catintospace.stages.ChapterControllers.Chapter3GameController;
import pl.evvinex.catintospace.stages.ChapterControllers.GameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameController;
import pl.evvinex.catintospace.stages.ChapterControllers.PowerupManager;
import pl.evvinex.catintospace.stages.ChapterControllers.StageController;
import pl.evvinex.catintospace.stages.ChapterControllers.StageViewController;
import pl.evvinex.catintospace.stages.Stage;

public class Chapter3Stage7 implements Stage {
    private boolean ended;
    boolean unlocked = false;

    final int CHAPTER_NUM = 3;
    final int STAGE_NUM = 7;

    @Override
    public CatStageControllerInterface getGameController() {
        StageController controller = new StageController(  new AddAwaitedObjectsToNormalGameInterface() {
            // The cast means this callback works only with a NormalGameBuilderHelper, and any
            // other helper throws ClassCastException.
            public void addAwaitedObjectsToGame(GameBuilderHelper helper, PowerupManager objectsContainer) {
                NormalGameBuilderHelper h = (NormalGameBuilderHelper)helper;

                h.availablePetsPowerups.add(objectsContainer.mainMobBuildInterface);
                h.availableBadPowerups.add(objectsContainer.ogorBuildInterface);
                h.availableBadPowerups.add(objectsContainer.beeBuildInterface);
                h.availableGoodPowerups.add(objectsContainer.myszBuildInterface);
                h.availableGoodPowerups.add(objectsContainer.packaBuildInterface);

                // Repeated adds give repeated entries. In total this callback queues 10 must-have
                // entries (1 packa, 1 trabka, 1 ogor, 3 mainMob, 2 mysz, 2 klebuszek) and 3
                // not-must-have entries (2 trabka, 1 ogor).
                h.mustHaveObjects.add(new LocalizedGameObjectBuilder(objectsContainer.packaBuildInterface,0,1));

                h.availableBadPowerups.add(objectsContainer.trabkaBuildInterface);
                h.mustHaveObjects.add(new LocalizedGameObjectBuilder(objectsContainer.trabkaBuildInterface,0,1));
                h.notMustHaveObjects.add(new LocalizedGameObjectBuilder(objectsContainer.trabkaBuildInterface,0,1));
                h.notMustHaveObjects.add(new LocalizedGameObjectBuilder(objectsContainer.trabkaBuildInterface,0,1));

                h.mustHaveObjects.add(new LocalizedGameObjectBuilder(objectsContainer.ogorBuildInterface,0,1));
                h.notMustHaveObjects.add(new LocalizedGameObjectBuilder(objectsContainer.ogorBuildInterface,0,1));

                h.mustHaveObjects.add(new LocalizedGameObjectBuilder(objectsContainer.mainMobBuildInterface,0,1));
                h.mustHaveObjects.add(new LocalizedGameObjectBuilder(objectsContainer.mainMobBuildInterface,0,1));
                h.mustHaveObjects.add(new LocalizedGameObjectBuilder(objectsContainer.mainMobBuildInterface,0,1));

                h.mustHaveObjects.add(new LocalizedGameObjectBuilder(objectsContainer.myszBuildInterface,0,1));
                h.mustHaveObjects.add(new LocalizedGameObjectBuilder(objectsContainer.myszBuildInterface,0,1));

                // klebuszek is added to availableGoodPowerups last, so it comes after mysz and
                // packa in that list.
                h.availableGoodPowerups.add(objectsContainer.klebuszekBuildInterface);
                h.mustHaveObjects.add(new LocalizedGameObjectBuilder(objectsContainer.klebuszekBuildInterface,0,1));
                h.mustHaveObjects.add(new LocalizedGameObjectBuilder(objectsContainer.klebuszekBuildInterface,0,1));
            }
        });
        // The platform chances and spacing match stage 6. What differs is maxY, here 255, and the
        // three settings at the end.
        controller.maxY = 255;
        controller.allowDiagonalPlatforms = true;
        controller.platform2Chance = 10;
        controller.platform1Chance = 10;
        controller.platform3Chance = 8;
        controller.minDistanceAfterPlatform1 = 3;
        controller.maxDistanceAfterPlatform1 = 5;
        controller.minDistanceAfterPlatform2 = 0.2f;
        controller.maxDistanceAfterPlatform2 = 1f;
        controller.minDistanceAfterPlatform3 = 0;
        controller.maxDistanceAfterPlatform3 = 0;
        // Turns on fading of hit blocks with 3.3f as its time, plus the finalBirds option. Stage 6
        // sets none of these.
        controller.fadeBlocksOnHit = true;
        controller.fadeBlocksOnHitTime = 3.3f;
        controller.finalBirds = true;

        NormalGameController gameView = new NormalGameController();
        Chapter3GameController ngc = new Chapter3GameController(controller,gameView);
        CatStageControllerInterface ctr = ngc.ngc;
        // This listener unlocks the next chapter rather than acting within the chapter. It
        // receives the controller and this stage, and the numbers are passed through unchanged.
        ctr.setOnGameFinished(EndGameListeners.createOnFinishUnlockChapterListener(ctr,this,3,0,200,50));

        return ctr;
    }

    @Override
    public StageViewController getStageViewController() {
        StageViewController ctr = new StageViewController();
        // Nothing is added to startHelpLayers, so this stage starts with an empty help queue.
        StackableLayers startHelpLayers = new StackableLayers();

        InGameHelps helps = new InGameHelps();

        ctr.startHelpLayers = startHelpLayers;
        return ctr;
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
    public void save(ProfileContent content) {
        // For example, StageSave|chapter3stage7=true,true once the stage is unlocked and ended.
        // load reads the values in this same order.
        content.addText("StageSave|"+getStageId()+"="+unlocked+","+ended);
    }

    @Override
    public void load(String headerData, String[] headers, String[] data) {
        // Other stages' lines are skipped. A missing value throws inside the try and is only
        // printed, which leaves the flags read before it already assigned.
        if(headers[0].contentEquals(getStageId())) {
            try {
                unlocked = Boolean.valueOf(data[0]);
                ended = Boolean.valueOf(data[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setUnlocked(boolean value) {
        unlocked = value;
    }

    @Override
    public void setEnded(boolean value) {
        ended = value;
    }

    @Override
    public String getStageId() {
       // The id is chapter3stage7, and it is used both when writing the save line and when
       // matching it in load.
       return "chapter3stage"+STAGE_NUM;
    }

    @Override
    public int getStageType() {
        return 0;
    }
}
