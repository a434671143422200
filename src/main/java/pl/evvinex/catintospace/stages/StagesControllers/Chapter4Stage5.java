/*
 * Sets up one playable stage. It uses the same platform settings, controller wrapping and save
 * format as chapter4stage4, but its callback fills the object lists with different repeat counts.
 * getGameController builds and returns the game controller with a finish listener attached, and
 * save and load keep the unlocked and ended flags in a single "StageSave|" record keyed by
 * getStageId.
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

public class Chapter4Stage5 implements Stage {
    /**
     * These flags are the only state kept between sessions; they stay false until load or the
     * setters change them.
     */
    private boolean ended;
    boolean unlocked = false;
    final int CHAPTER_NUM = 4;
    /**
     * STAGE_NUM is handed to the finish listener below.
     */
    final int STAGE_NUM = 5;

    @Override
    public CatStageControllerInterface getGameController() {
        // The callback passed to the StageController constructor fills the helper's lists when it
        // is invoked with a helper and a PowerupManager.
        StageController sc = new StageController(new AddAwaitedObjectsToNormalGameInterface() {
            @Override
            public void addAwaitedObjectsToGame(GameBuilderHelper gaBuilderHelper, PowerupManager powerups) {
                // The helper must be a NormalGameBuilderHelper, or this cast throws
                // ClassCastException.
                NormalGameBuilderHelper helper = (NormalGameBuilderHelper)gaBuilderHelper;
                helper.availablePetsPowerups.add(powerups.mainMobBuildInterface);
                helper.availableBadPowerups.add(powerups.ogorBuildInterface);
                helper.availableBadPowerups.add(powerups.beeBuildInterface);
                helper.availableGoodPowerups.add(powerups.myszBuildInterface);
                helper.availableGoodPowerups.add(powerups.packaBuildInterface);
                // mustHaveObjects and notMustHaveObjects hold a new LocalizedGameObjectBuilder per
                // add, each wrapping one build interface with the arguments 0 and 1, while the
                // available* lists hold the build interfaces themselves.
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.packaBuildInterface, 0, 1));
                helper.availableBadPowerups.add(powerups.trabkaBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.trabkaBuildInterface, 0, 1));
                // Here trabkaBuildInterface gets two notMustHaveObjects entries, against five in
                // chapter4stage4.
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.trabkaBuildInterface, 0, 1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.trabkaBuildInterface, 0, 1));
                helper.availableGoodPowerups.add(powerups.klebuszekBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.klebuszekBuildInterface, 0, 1));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.klebuszekBuildInterface, 0, 1));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.ogorBuildInterface, 0, 1));
                // ogorBuildInterface gets one mustHaveObjects entry and five notMustHaveObjects
                // entries, because every line adds a separate builder.
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.ogorBuildInterface, 0, 1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.ogorBuildInterface, 0, 1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.ogorBuildInterface, 0, 1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.ogorBuildInterface, 0, 1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.ogorBuildInterface, 0, 1));
                // Three mainMobBuildInterface entries and two myszBuildInterface entries go into
                // mustHaveObjects.
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.mainMobBuildInterface, 0, 1));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.mainMobBuildInterface, 0, 1));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.mainMobBuildInterface, 0, 1));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.myszBuildInterface, 0, 1));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerups.myszBuildInterface, 0, 1));
            }
        });
        // All the platform values are assigned before sc reaches the Chapter4GameController
        // constructor.
        sc.maxY = 330;
        sc.allowDiagonalPlatforms = true;
        sc.platform2Chance = 10;
        sc.platform1Chance = 10;
        sc.platform3Chance = 8;
        sc.minDistanceAfterPlatform1 = 1.0F;
        sc.maxDistanceAfterPlatform1 = 2.0F;
        sc.minDistanceAfterPlatform2 = 1.0F;
        sc.maxDistanceAfterPlatform2 = 2.0F;
        // Platform 3 has 0.0 as both its minimum and maximum distance; platforms 1 and 2 range
        // from 1.0 to 2.0.
        sc.minDistanceAfterPlatform3 = 0.0F;
        sc.maxDistanceAfterPlatform3 = 0.0F;
        // fadeBlocksOnHit is false, yet fadeBlocksOnHitTime is still set to 4.0.
        sc.fadeBlocksOnHit = false;
        sc.fadeBlocksOnHitTime = 4.0F;
        // Only ngc is kept from the Chapter4GameController; the wrapper itself is dropped.
        CatStageControllerInterface cs = new Chapter4GameController(sc,new NormalGameController()).ngc;

        // The listener is set before return, and each call creates new controller and listener
        // objects.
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
        // With unlocked true and ended true, the record reads
        // "StageSave|chapter4stage5=true,true".
        content.addText("StageSave|"+getStageId()+"="+unlocked+","+ended);
    }

    @Override
    public void load(String description, String[] id, String[] values) {
        // Because id[0] is read before the try, an empty id array throws out of load; a
        // non-matching id leaves both flags untouched.
        if (id[0].contentEquals(getStageId())) {
            try {
                // Boolean.valueOf returns true only for "true", ignoring letter case. A values
                // array with only one element updates unlocked, then the caught index error leaves
                // ended as it was.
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
        // save and load both use this string, so it must stay equal to the id in saved profiles.
        return "chapter4stage5";
    }

    @Override
    public int getStageType() {
        return 0;
    }
}
