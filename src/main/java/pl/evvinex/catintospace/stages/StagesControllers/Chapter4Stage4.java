/*
 * Defines one playable stage. getGameController fills the NormalGameBuilderHelper object lists
 * through a callback, sets fixed platform settings on a StageController, wraps it in a
 * Chapter4GameController and returns that wrapper's ngc with a finish listener attached. The
 * unlocked and ended flags are the only per-profile state. save writes them as one text record,
 * and load restores them when the record's id matches getStageId, so both methods must agree on
 * the id and on the order: unlocked, then ended.
 */
package pl.evvinex.catintospace.stages.StagesControllers;

import pl.evvinex.Engine.Saving.ProfileContent;
import pl.evvinex.catintospace.catstage.CatStageControllerInterface;
import pl.evvinex.catintospace.gameobjects.base.LocalizedGameObjectBuilder;
import pl.evvinex.catintospace.stages.ChapterControllers.AddAwaitedObjectsToNormalGameInterface;
import pl.evvinex.catintospace.stages.ChapterControllers.Chapter4GameController;
import pl.evvinex.catintospace.stages.ChapterControllers.GameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameController;
import pl.evvinex.catintospace.stages.ChapterControllers.PowerupManager;
import pl.evvinex.catintospace.stages.ChapterControllers.StageController;
import pl.evvinex.catintospace.stages.ChapterControllers.StageViewController;
import pl.evvinex.catintospace.stages.Stage;

public class Chapter4Stage4 implements Stage {
    /**
     * Both flags start false until load or the setters change them, and isUnlocked and isEnded
     * read them back.
     */
    private boolean ended;
    boolean unlocked = false;
    final int CHAPTER_NUM = 4;
    /**
     * STAGE_NUM is passed to the finish listener in getGameController.
     */
    final int STAGE_NUM = 4;

    @Override
    public CatStageControllerInterface getGameController() {
        // The anonymous callback goes to the StageController constructor; when it runs, it fills
        // the helper's lists from the PowerupManager it is given.
        StageController sc = new StageController(new AddAwaitedObjectsToNormalGameInterface() {
            @Override
            public void addAwaitedObjectsToGame(GameBuilderHelper gaBuilderHelper, PowerupManager powerups) {
                // The cast requires a NormalGameBuilderHelper; any other GameBuilderHelper throws
                // ClassCastException here.
                NormalGameBuilderHelper helper = (NormalGameBuilderHelper)gaBuilderHelper;
                // The available* lists take the build interfaces directly, while mustHaveObjects
                // and notMustHaveObjects take a new LocalizedGameObjectBuilder around one, always
                // built with 0 and 1.
                helper.availablePetsPowerups.add(powerups.mainMobBuildInterface);
                helper.availableBadPowerups.add(powerups.ogorBuildInterface);
                helper.availableBadPowerups.add(powerups.beeBuildInterface);
                helper.availableGoodPowerups.add(powerups.myszBuildInterface);
                helper.availableGoodPowerups.add(powerups.packaBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.packaBuildInterface, 0, 1));
                helper.availableBadPowerups.add(powerups.trabkaBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.trabkaBuildInterface, 0, 1));
                // Each add creates its own builder, so repeated lines give separate entries:
                // trabkaBuildInterface appears once in mustHaveObjects and five times in
                // notMustHaveObjects.
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.trabkaBuildInterface, 0, 1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.trabkaBuildInterface, 0, 1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.trabkaBuildInterface, 0, 1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.trabkaBuildInterface, 0, 1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.trabkaBuildInterface, 0, 1));
                helper.availableGoodPowerups.add(powerups.klebuszekBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.klebuszekBuildInterface, 0, 1));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.klebuszekBuildInterface, 0, 1));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.ogorBuildInterface, 0, 1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.ogorBuildInterface, 0, 1));
                // Counted the same way, mainMobBuildInterface has three mustHaveObjects entries
                // and myszBuildInterface has two.
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.mainMobBuildInterface, 0, 1));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.mainMobBuildInterface, 0, 1));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.mainMobBuildInterface, 0, 1));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.myszBuildInterface, 0, 1));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.myszBuildInterface, 0, 1));
            }
        });
        // These plain field assignments happen before sc is passed to Chapter4GameController, so
        // the controller is built with them already in place.
        sc.maxY = 330;
        sc.allowDiagonalPlatforms = true;
        sc.platform2Chance = 10;
        sc.platform1Chance = 10;
        sc.platform3Chance = 8;
        sc.minDistanceAfterPlatform1 = 1.0F;
        sc.maxDistanceAfterPlatform1 = 2.0F;
        sc.minDistanceAfterPlatform2 = 1.0F;
        sc.maxDistanceAfterPlatform2 = 2.0F;
        // Platform 3 uses 0.0 for both its minimum and maximum distance, while platforms 1 and 2
        // use the range 1.0 to 2.0.
        sc.minDistanceAfterPlatform3 = 0.0F;
        sc.maxDistanceAfterPlatform3 = 0.0F;
        sc.fadeBlocksOnHit = false;
        sc.fadeBlocksOnHitTime = 4.0F;
        // Only the wrapper's ngc field is kept; this class does not store the
        // Chapter4GameController itself.
        CatStageControllerInterface cs = new Chapter4GameController(sc,new NormalGameController()).ngc;

        // Each call builds a fresh StageController, controller and listener, and the listener is
        // attached before the controller is returned.
        cs.setOnGameFinished(EndGameListeners.createOnFinishWithinChapterListener(cs,this,3,STAGE_NUM, 250, 50));
        return cs;
    }

    @Override
    public StageViewController getStageViewController() {
        return new StageViewController();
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
        // For example, unlocked true and ended false is written as
        // "StageSave|chapter4stage4=true,false".
        content.addText("StageSave|"+getStageId()+"="+unlocked+","+ended);
    }

    @Override
    public void load(String description, String[] id, String[] values) {
        // id[0] is read outside the try, so an empty id array throws out of load; records with any
        // other id are ignored.
        if (id[0].contentEquals(getStageId())) {
            try {
                // Boolean.valueOf gives true only for "true" in any letter case and false for
                // anything else, including null. If values has only one element, unlocked is still
                // set, and the index error on values[1] is caught and printed with ended
                // unchanged.
                unlocked = Boolean.valueOf(values[0]);
                ended = Boolean.valueOf(values[1]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void setUnlocked(boolean what) {
        unlocked = what;
    }

    @Override
    public void setEnded(boolean end) {
        ended = end;
    }

    @Override
    public String getStageId() {
        // save writes this id and load compares against it, so changing it stops earlier saved
        // progress from matching.
        return "chapter4stage4";
    }

    @Override
    public int getStageType() {
        return 0;
    }
}
