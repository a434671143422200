/*
 * Defines chapter 2, stage 6, the largest object pool among these chapter 2 stages: it adds two
 * must-have and two not-must-have bee entries to the mysz, klebuszek, ogor and mainMob set. The
 * platform settings and finish listener follow the same pattern as the other chapter 2 stages.
 * getStageViewController queues the bee help layer so it shows when the stage starts. The unlocked
 * and ended flags are persisted by save as one line keyed by the stage id, and load restores them
 * when that id matches.
 */
package pl.evvinex.catintospace.stages.StagesControllers;

import pl.evvinex.Engine.Saving.ProfileContent;
import pl.evvinex.catintospace.catstage.CatStageControllerInterface;
import pl.evvinex.catintospace.gameobjects.base.LocalizedGameObjectBuilder;
import pl.evvinex.catintospace.helps.InGameHelps;
import pl.evvinex.catintospace.helps.StackableLayers;
import pl.evvinex.catintospace.stages.ChapterControllers.AddAwaitedObjectsToNormalGameInterface;
import pl.evvinex.catintospace.stages.ChapterControllers.Chapter2GameController;
import pl.evvinex.catintospace.stages.ChapterControllers.GameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameController;
import pl.evvinex.catintospace.stages.ChapterControllers.PowerupManager;
import pl.evvinex.catintospace.stages.ChapterControllers.StageController;
import pl.evvinex.catintospace.stages.ChapterControllers.StageViewController;
import pl.evvinex.catintospace.stages.Stage;

public class Chapter2Stage6 implements Stage{
    final int CHAPTER_NUM = 2;
    final int STAGE_NUM = 6;
    /**
     * Defaults to false and is set only through setEnded or load. It is stored as the second saved
     * value.
     */
    private boolean ended;
    /**
     * Stored as the first saved value and restored from values[0].
     */
    boolean unlocked = false;

    @Override
    public CatStageControllerInterface getGameController() {
        StageController controller = new StageController(new AddAwaitedObjectsToNormalGameInterface() {
            @Override
            public void addAwaitedObjectsToGame(GameBuilderHelper h, PowerupManager manager) {
                // This cast throws ClassCastException if the helper passed in is not a
                // NormalGameBuilderHelper.
                NormalGameBuilderHelper helper = (NormalGameBuilderHelper)h;
                helper.availablePetsPowerups.add(manager.mainMobBuildInterface);

                helper.availableBadPowerups.add(manager.ogorBuildInterface);
                // mysz and klebuszek are both good powerups, but their must-have copies are added
                // at different points, klebuszek here and mysz at the end. The must-have list ends
                // with ten entries: two klebuszek, one ogor, three mainMob, two bee and two mysz.
                helper.availableGoodPowerups.add(manager.myszBuildInterface);
                helper.availableGoodPowerups.add(manager.klebuszekBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.klebuszekBuildInterface, 0f, 1f));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.klebuszekBuildInterface, 0f, 1f));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.ogorBuildInterface, 0f, 1f));

                // The not-must-have list ends with five entries: these three ogor and the two bee
                // entries further down.
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.ogorBuildInterface, 0f, 1f));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.ogorBuildInterface, 0f, 1f));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.ogorBuildInterface, 0f, 1f));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.mainMobBuildInterface, 0f, 1f));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.mainMobBuildInterface, 0f, 1f));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.mainMobBuildInterface, 0f, 1f));
                // bee is never added to any available powerup list; it appears only as a must-have
                // or not-must-have entry.
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.beeBuildInterface, 0f, 1f));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.beeBuildInterface, 0f, 1f));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.beeBuildInterface, 0f, 1f));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.beeBuildInterface, 0f, 1f));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.myszBuildInterface, 0f, 1f));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.myszBuildInterface, 0f, 1f));
            }
        });
        // Platforms 1 and 2 get a 0.2f to 1f distance range, and platform 3 gets a fixed 0.0f.
        // Every field is set before the controller is wrapped on the next statement.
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
        // Each call produces a new StageController and game controller, and only the wrapper's ngc
        // field is returned.
        CatStageControllerInterface ngc = new Chapter2GameController(controller, new NormalGameController()).ngc;

        // The listener receives the controller it is attached to, this stage, STAGE_NUM (6) and
        // the literals 1, 150 and 50.
        ngc.setOnGameFinished(EndGameListeners.createOnFinishWithinChapterListener(ngc,this, 1, STAGE_NUM,150, 50));
        return ngc;
    }

    @Override
    public StageViewController getStageViewController() {
        StageViewController controller = new StageViewController();
        // Only the bee help layer is queued, so it is the single start help for this stage.
        StackableLayers layers = new StackableLayers();
        layers.addToQueue(new InGameHelps().beeHelpLayer);
        controller.startHelpLayers = layers;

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

        // A fresh stage writes StageSave|chapter2stage6=false,false, with unlocked first and ended
        // second.
        content.addText(key+"|"+getStageId()+"="+unlocked+","+ended);
    }

    @Override
    public void load(String key, String[] attr, String[] values) {
        // Only lines whose attr[0] exactly equals "chapter2stage6" are applied. attr must not be
        // empty, because this comparison runs before the try.
        if(attr[0].contentEquals(getStageId())) {
            try {
                // Any text other than "true" in any case becomes false. With only one value,
                // unlocked is updated and then values[1] throws. The exception is caught and
                // printed, so ended is left as it was.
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
        // Builds "chapter2stage6" from CHAPTER_NUM 2 and STAGE_NUM 6.
        return "chapter"+CHAPTER_NUM+"stage"+STAGE_NUM;
    }

    @Override
    public int getStageType() {
        return 0;
    }
}
