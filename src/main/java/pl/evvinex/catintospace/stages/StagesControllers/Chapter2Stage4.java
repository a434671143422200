/*
 * Defines chapter 2, stage 4. Its game uses the same platform tuning and finish listener as the
 * neighbouring chapter 2 stages, but its object pool adds mysz as a good powerup with two
 * must-have copies. getStageViewController queues the mouse help layer so it shows at stage start.
 * The unlocked and ended flags are the only state kept between runs: save emits them as one line
 * and load parses that line back, field for field, when its id matches.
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

public class Chapter2Stage4 implements Stage{
    final int CHAPTER_NUM = 2;
    final int STAGE_NUM = 4;
    /**
     * Default false from Java. Only setEnded and load change it, and it is saved as the second
     * value.
     */
    private boolean ended;
    /**
     * Saved as the first value and restored from values[0].
     */
    boolean unlocked = false;

    @Override
    public CatStageControllerInterface getGameController() {
        StageController controller = new StageController(new AddAwaitedObjectsToNormalGameInterface() {
            @Override
            public void addAwaitedObjectsToGame(GameBuilderHelper h, PowerupManager manager) {
                // The cast throws ClassCastException unless the caller passes a
                // NormalGameBuilderHelper.
                NormalGameBuilderHelper helper = (NormalGameBuilderHelper)h;
                helper.availablePetsPowerups.add(manager.mainMobBuildInterface);

                helper.availableBadPowerups.add(manager.ogorBuildInterface);
                // Both mysz and klebuszek are registered as good powerups. Together with ogor and
                // mainMob, the must-have list ends with eight entries: two mysz, two klebuszek,
                // one ogor and three mainMob.
                helper.availableGoodPowerups.add(manager.myszBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.myszBuildInterface, 0f, 1f));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.myszBuildInterface, 0f, 1f));
                helper.availableGoodPowerups.add(manager.klebuszekBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.klebuszekBuildInterface, 0f, 1f));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.klebuszekBuildInterface, 0f, 1f));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.ogorBuildInterface, 0f, 1f));

                // These three ogor entries fill the not-must-have list, which is separate from the
                // one ogor in the must-have list.
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.ogorBuildInterface, 0f, 1f));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.ogorBuildInterface, 0f, 1f));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.ogorBuildInterface, 0f, 1f));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.mainMobBuildInterface, 0f, 1f));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.mainMobBuildInterface, 0f, 1f));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.mainMobBuildInterface, 0f, 1f));
            }
        });
        // The fields are assigned before the controller is handed to Chapter2GameController.
        // Platform 3's distance range is collapsed to exactly 0.0f, while platforms 1 and 2 range
        // from 0.2f to 1f.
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
        // A new StageController and wrapped game controller are created on every call, and only
        // the ngc field of the wrapper is returned.
        CatStageControllerInterface ngc = new Chapter2GameController(controller, new NormalGameController()).ngc;

        // STAGE_NUM passes 4 to the listener, alongside this stage, the controller itself and the
        // literals 1, 150 and 50.
        ngc.setOnGameFinished(EndGameListeners.createOnFinishWithinChapterListener(ngc,this, 1, STAGE_NUM,150, 50));
        return ngc;
    }

    @Override
    public StageViewController getStageViewController() {
        StageViewController controller = new StageViewController();
        // The mouse help layer is the only entry queued, so it is the single start help shown for
        // this stage.
        StackableLayers layers = new StackableLayers();
        layers.addToQueue(new InGameHelps().mouseHelpLayer);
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

        // A fresh stage produces StageSave|chapter2stage4=false,false, with unlocked before ended,
        // matching the indexes load reads.
        content.addText(key+"|"+getStageId()+"="+unlocked+","+ended);
    }

    @Override
    public void load(String key, String[] attr, String[] values) {
        // Only a line whose attr[0] exactly equals "chapter2stage4" is applied. An empty attr
        // array throws here, outside the try.
        if(attr[0].contentEquals(getStageId())) {
            try {
                // Any value other than "true" in any case parses as false. If only one value is
                // present, unlocked is updated and the missing second index throws. The exception
                // is caught and printed, and ended keeps its old value.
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
        // Concatenates to "chapter2stage4" for chapter 2, stage 4.
        return "chapter"+CHAPTER_NUM+"stage"+STAGE_NUM;
    }

    @Override
    public int getStageType() {
        return 0;
    }
}
