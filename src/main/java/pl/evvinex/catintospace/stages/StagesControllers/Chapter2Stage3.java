/*
 * Defines chapter 2, stage 3. getGameController builds a new StageController with a fixed object
 * pool and platform settings, wraps it in a Chapter2GameController, and attaches a finish listener
 * to the result. getStageViewController returns a plain view controller with no start help. The
 * unlocked and ended flags are the only mutable state. save writes both flags as one text line and
 * load reads them back in the same order, so the two methods must keep the same field order.
 */
package pl.evvinex.catintospace.stages.StagesControllers;

import pl.evvinex.Engine.Saving.ProfileContent;
import pl.evvinex.catintospace.catstage.CatStageControllerInterface;
import pl.evvinex.catintospace.gameobjects.base.LocalizedGameObjectBuilder;
import pl.evvinex.catintospace.stages.ChapterControllers.AddAwaitedObjectsToNormalGameInterface;
import pl.evvinex.catintospace.stages.ChapterControllers.Chapter2GameController;
import pl.evvinex.catintospace.stages.ChapterControllers.GameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameController;
import pl.evvinex.catintospace.stages.ChapterControllers.PowerupManager;
import pl.evvinex.catintospace.stages.ChapterControllers.StageController;
import pl.evvinex.catintospace.stages.ChapterControllers.StageViewController;
import pl.evvinex.catintospace.stages.Stage;

public class Chapter2Stage3 implements Stage{
    final int CHAPTER_NUM = 2;
    final int STAGE_NUM = 3;
    /**
     * Starts false by Java default and is changed only by setEnded or load. It is the second value
     * in the save line.
     */
    private boolean ended;
    /**
     * Written as the first value in the save line and restored from values[0].
     */
    boolean unlocked = false;

    @Override
    public CatStageControllerInterface getGameController() {
        StageController controller = new StageController(new AddAwaitedObjectsToNormalGameInterface() {
            @Override
            public void addAwaitedObjectsToGame(GameBuilderHelper h, PowerupManager manager) {
                // The cast requires the helper passed in to be a NormalGameBuilderHelper; any
                // other GameBuilderHelper subtype throws ClassCastException here.
                NormalGameBuilderHelper helper = (NormalGameBuilderHelper)h;
                helper.availablePetsPowerups.add(manager.mainMobBuildInterface);

                helper.availableBadPowerups.add(manager.ogorBuildInterface);
                helper.availableGoodPowerups.add(manager.klebuszekBuildInterface);
                // After this callback the must-have list holds six entries: two klebuszek, one
                // ogor and three mainMob. Every entry is built with the same 0f, 1f arguments.
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.klebuszekBuildInterface, 0f, 1f));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.klebuszekBuildInterface, 0f, 1f));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.ogorBuildInterface, 0f, 1f));

                // The three ogor entries below go to the separate not-must-have list, in addition
                // to the single ogor entry in the must-have list.
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.ogorBuildInterface, 0f, 1f));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.ogorBuildInterface, 0f, 1f));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.ogorBuildInterface, 0f, 1f));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.mainMobBuildInterface, 0f, 1f));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.mainMobBuildInterface, 0f, 1f));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.mainMobBuildInterface, 0f, 1f));
            }
        });
        // All tuning fields are set before the controller is passed to Chapter2GameController.
        // Platforms 1 and 2 share the 0.2f to 1f distance range, while platform 3 gets min and max
        // both 0.0f.
        controller.maxY = 270;
        controller.allowDiagonalPlatforms = true;
        controller.platform2Chance = 10;
        controller.platform1Chance = 10;
        controller.platform3Chance = 8;
        controller.minDistanceAfterPlatform1 = 0.2f;
        controller.maxDistanceAfterPlatform1 = 1f;
        controller.minDistanceAfterPlatform2 = 0.2f;
        controller.maxDistanceAfterPlatform2 = 1f;
        controller.minDistanceAfterPlatform3 = 0.0f;
        controller.maxDistanceAfterPlatform3 = 0.0f;
        // Only the wrapper's ngc field is kept. Each call builds a new StageController and game
        // controller, so calls never share an instance.
        CatStageControllerInterface ngc = new Chapter2GameController(controller, new NormalGameController()).ngc;

        // The listener receives the same controller it is attached to, this stage, STAGE_NUM (3)
        // and the literals 1, 150 and 50. It is attached before the return, so the caller always
        // gets a controller with a listener.
        ngc.setOnGameFinished(EndGameListeners.createOnFinishWithinChapterListener(ngc,this, 1, STAGE_NUM,150, 50));
        return ngc;
    }

    @Override
    public StageViewController getStageViewController() {
        // No startHelpLayers are assigned, so this stage opens without a queued help layer.
        StageViewController controller = new StageViewController();

        return controller;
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
        String key = "StageSave";

        // For a fresh stage this writes StageSave|chapter2stage3=false,false, with unlocked first
        // and ended second.
        content.addText(key+"|"+getStageId()+"="+unlocked+","+ended);
    }

    @Override
    public void load(String key, String[] attr, String[] values) {
        // Lines for other stages are skipped by an exact, case-sensitive match of attr[0] against
        // the id. attr must hold at least one element, because this check runs outside the try.
        if(attr[0].contentEquals(getStageId())) {
            try {
                // Boolean.valueOf gives true only for "true" in any case, so any other text gives
                // false. If values has one element, unlocked is already set when the missing
                // second index throws. The exception is caught and printed, and ended stays as it
                // was.
                unlocked = Boolean.valueOf(values[0]);
                ended = Boolean.valueOf(values[1]);
            }catch (Exception e) {e.printStackTrace();}
        }
    }

    @Override
    public void setUnlocked(boolean val) {
        unlocked = val;
    }

    @Override
    public void setEnded(boolean val) {
        ended = val;
    }

    @Override
    public String getStageId() {
        // With CHAPTER_NUM 2 and STAGE_NUM 4 replaced by 3, this returns "chapter2stage3", the key
        // that both save and load depend on.
        return "chapter"+CHAPTER_NUM+"stage"+STAGE_NUM;
    }

    @Override
    public int getStageType() {
        return 0;
    }
}
