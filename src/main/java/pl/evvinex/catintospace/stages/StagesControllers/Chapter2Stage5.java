/*
 * Defines chapter 2, stage 5. Its game setup repeats stage 4's object pool and platform settings
 * exactly, while its view controller sets no start help layers. getGameController assembles a new
 * StageController, wraps it in a Chapter2GameController and attaches a finish listener before
 * returning it. The unlocked and ended flags are the stage's only state; save writes them into a
 * single id-tagged line and load restores them from that line in the same order.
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

public class Chapter2Stage5 implements Stage{
    final int CHAPTER_NUM = 2;
    final int STAGE_NUM = 5;
    /**
     * False until setEnded or load assigns it. It is written second in the save line.
     */
    private boolean ended;
    /**
     * Written first in the save line and read from values[0].
     */
    boolean unlocked = false;

    @Override
    public CatStageControllerInterface getGameController() {
        StageController controller = new StageController(new AddAwaitedObjectsToNormalGameInterface() {
            @Override
            public void addAwaitedObjectsToGame(GameBuilderHelper h, PowerupManager manager) {
                // The helper must be a NormalGameBuilderHelper, otherwise this cast throws
                // ClassCastException.
                NormalGameBuilderHelper helper = (NormalGameBuilderHelper)h;
                helper.availablePetsPowerups.add(manager.mainMobBuildInterface);

                helper.availableBadPowerups.add(manager.ogorBuildInterface);
                // The must-have list ends with eight entries: two mysz, two klebuszek, one ogor
                // and three mainMob. The available pet, bad and good lists each get the matching
                // build interfaces once.
                helper.availableGoodPowerups.add(manager.myszBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.myszBuildInterface, 0f, 1f));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.myszBuildInterface, 0f, 1f));
                helper.availableGoodPowerups.add(manager.klebuszekBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.klebuszekBuildInterface, 0f, 1f));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.klebuszekBuildInterface, 0f, 1f));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.ogorBuildInterface, 0f, 1f));

                // The not-must-have list receives three ogor entries of its own, kept apart from
                // the must-have ogor.
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.ogorBuildInterface, 0f, 1f));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.ogorBuildInterface, 0f, 1f));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.ogorBuildInterface, 0f, 1f));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.mainMobBuildInterface, 0f, 1f));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.mainMobBuildInterface, 0f, 1f));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.mainMobBuildInterface, 0f, 1f));
            }
        });
        // These values match stage 4. Platforms 1 and 2 use a 0.2f to 1f distance range, and
        // platform 3 has min and max both 0.0f. All are set before the controller is wrapped
        // below.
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
        // Each call creates a new StageController and game controller; the wrapper is discarded
        // once its ngc field is taken.
        CatStageControllerInterface ngc = new Chapter2GameController(controller, new NormalGameController()).ngc;

        // The listener gets the controller it is attached to, this stage, STAGE_NUM (5) and the
        // literals 1, 150 and 50.
        ngc.setOnGameFinished(EndGameListeners.createOnFinishWithinChapterListener(ngc,this, 1, STAGE_NUM,150, 50));
        return ngc;
    }

    @Override
    public StageViewController getStageViewController() {
        // No startHelpLayers are assigned, unlike stage 4, so no help is queued at the start.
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

        // A fresh stage writes StageSave|chapter2stage5=false,false. The order unlocked then ended
        // must match the indexes used in load.
        content.addText(key+"|"+getStageId()+"="+unlocked+","+ended);
    }

    @Override
    public void load(String key, String[] attr, String[] values) {
        // Lines are matched by exact, case-sensitive comparison of attr[0] with "chapter2stage5".
        // attr needs at least one element, because this check is not inside the try.
        if(attr[0].contentEquals(getStageId())) {
            try {
                // Boolean.valueOf returns true only for "true" ignoring case. A line with a single
                // value sets unlocked and then throws on values[1]. That exception is caught and
                // printed, leaving ended unchanged.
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
        // Yields "chapter2stage5".
        return "chapter"+CHAPTER_NUM+"stage"+STAGE_NUM;
    }

    @Override
    public int getStageType() {
        return 0;
    }

}
