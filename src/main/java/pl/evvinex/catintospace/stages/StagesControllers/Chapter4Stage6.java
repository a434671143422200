/*
 * Configures one playable stage. Like chapter4stage4 and chapter4stage5, it uses a callback to
 * fill the NormalGameBuilderHelper lists, applies fixed platform values to a StageController,
 * wraps it in a Chapter4GameController and returns the resulting ngc with a finish listener. It
 * also adds suszarkaBuildInterface to the object lists, and it queues dryerHelpLayer as a start
 * help layer in its view controller. save and load keep the unlocked and ended flags in one
 * "StageSave|" record keyed by getStageId.
 */
package pl.evvinex.catintospace.stages.StagesControllers;

import pl.evvinex.Engine.Saving.ProfileContent;
import pl.evvinex.catintospace.catstage.CatStageControllerInterface;
import pl.evvinex.catintospace.gameobjects.base.LocalizedGameObjectBuilder;
import pl.evvinex.catintospace.helps.InGameHelps;
import pl.evvinex.catintospace.helps.StackableLayers;
import pl.evvinex.catintospace.stages.ChapterControllers.AddAwaitedObjectsToNormalGameInterface;
import pl.evvinex.catintospace.stages.ChapterControllers.Chapter4GameController;
import pl.evvinex.catintospace.stages.ChapterControllers.GameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameController;
import pl.evvinex.catintospace.stages.ChapterControllers.PowerupManager;
import pl.evvinex.catintospace.stages.ChapterControllers.StageController;
import pl.evvinex.catintospace.stages.ChapterControllers.StageViewController;
import pl.evvinex.catintospace.stages.Stage;

public class Chapter4Stage6 implements Stage {
    /**
     * Both flags default to false and are changed only by load or the setters.
     */
    private boolean ended;
    boolean unlocked = false;
    final int CHAPTER_NUM = 4;
    /**
     * STAGE_NUM is passed to the finish listener in getGameController.
     */
    final int STAGE_NUM = 6;

    @Override
    public CatStageControllerInterface getGameController() {
        // The StageController receives this callback in its constructor; when called, it fills the
        // helper's lists from the given PowerupManager.
        StageController sc = new StageController(new AddAwaitedObjectsToNormalGameInterface() {
            @Override
            public void addAwaitedObjectsToGame(GameBuilderHelper gaBuilderHelper, PowerupManager powerups) {
                // A helper that is not a NormalGameBuilderHelper makes this cast throw
                // ClassCastException.
                NormalGameBuilderHelper helper = (NormalGameBuilderHelper)gaBuilderHelper;
                helper.availablePetsPowerups.add(powerups.mainMobBuildInterface);
                helper.availableBadPowerups.add(powerups.ogorBuildInterface);
                helper.availableBadPowerups.add(powerups.beeBuildInterface);
                helper.availableGoodPowerups.add(powerups.myszBuildInterface);
                helper.availableGoodPowerups.add(powerups.packaBuildInterface);
                // Every add to mustHaveObjects or notMustHaveObjects builds a new
                // LocalizedGameObjectBuilder with the arguments 0 and 1, so repeated lines add
                // separate entries.
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.packaBuildInterface, 0, 1));
                helper.availableBadPowerups.add(powerups.trabkaBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.trabkaBuildInterface, 0, 1));
                // trabkaBuildInterface has one mustHaveObjects entry and two notMustHaveObjects
                // entries.
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.trabkaBuildInterface, 0, 1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.trabkaBuildInterface, 0, 1));
                helper.availableGoodPowerups.add(powerups.klebuszekBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.klebuszekBuildInterface, 0, 1));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.klebuszekBuildInterface, 0, 1));
                // suszarkaBuildInterface is the object this stage adds beyond chapter4stage5. It
                // joins availableBadPowerups and gets two mustHaveObjects entries.
                helper.availableBadPowerups.add(powerups.suszarkaBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.suszarkaBuildInterface, 0, 1));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.suszarkaBuildInterface, 0, 1));
                // ogorBuildInterface gets one entry in each list, against five notMustHaveObjects
                // entries in chapter4stage5.
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.ogorBuildInterface, 0, 1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.ogorBuildInterface, 0, 1));
                // mainMobBuildInterface is added three times to mustHaveObjects, and
                // myszBuildInterface twice.
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.mainMobBuildInterface, 0, 1));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.mainMobBuildInterface, 0, 1));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.mainMobBuildInterface, 0, 1));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.myszBuildInterface, 0, 1));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.myszBuildInterface, 0, 1));
            }
        });
        // These fields are set before sc is passed to Chapter4GameController, so the controller
        // sees them from construction.
        sc.maxY = 330;
        sc.allowDiagonalPlatforms = true;
        sc.platform2Chance = 10;
        sc.platform1Chance = 10;
        sc.platform3Chance = 8;
        sc.minDistanceAfterPlatform1 = 1.0F;
        sc.maxDistanceAfterPlatform1 = 2.0F;
        sc.minDistanceAfterPlatform2 = 1.0F;
        sc.maxDistanceAfterPlatform2 = 2.0F;
        // Platform 3 has 0.0 for both distance bounds; platforms 1 and 2 use 1.0 to 2.0.
        sc.minDistanceAfterPlatform3 = 0.0F;
        sc.maxDistanceAfterPlatform3 = 0.0F;
        // Fading on hit is off, though fadeBlocksOnHitTime is still given 4.0.
        sc.fadeBlocksOnHit = false;
        sc.fadeBlocksOnHitTime = 4.0F;
        // The Chapter4GameController is used only to reach its ngc field; the wrapper itself is
        // not stored.
        CatStageControllerInterface cs = new Chapter4GameController(sc,new NormalGameController()).ngc;

        // A new controller and listener are created on every call, and the listener is attached
        // before return.
        cs.setOnGameFinished(EndGameListeners.createOnFinishWithinChapterListener(cs,this,3,STAGE_NUM, 250, 50));
        return cs;
    }

    @Override
    public StageViewController getStageViewController() {
        // Unlike the other stages, which return a bare StageViewController, this one puts a
        // StackableLayers queue holding dryerHelpLayer from a new InGameHelps into
        // startHelpLayers.
        StageViewController svc = new StageViewController();
        StackableLayers stackableLayers = new StackableLayers();
        stackableLayers.addToQueue(new InGameHelps().dryerHelpLayer);
        svc.startHelpLayers = stackableLayers;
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
    public void save(ProfileContent content) {
        // For example, unlocked true and ended false produces
        // "StageSave|chapter4stage6=true,false".
        content.addText("StageSave|"+getStageId()+"="+unlocked+","+ended);
    }

    @Override
    public void load(String description, String[] id, String[] values) {
        // id must have at least one element, since id[0] is read outside the try; records for
        // other stages are skipped.
        if (id[0].contentEquals(getStageId())) {
            try {
                // Any value other than "true", in any letter case, becomes false. If values has
                // one element, unlocked changes and the caught index error leaves ended unchanged.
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
        // This id is written by save and matched by load, so changing it would orphan saved
        // progress for this stage.
        return "chapter4stage6";
    }

    @Override
    public int getStageType() {
        return 0;
    }
}
