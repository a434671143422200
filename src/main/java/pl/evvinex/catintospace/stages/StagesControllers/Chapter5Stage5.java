/*
 * Sets up the fifth stage. getGameController builds a StageController around an anonymous
 * callback, wraps it with a new NormalGameController in a Chapter5GameController, and returns that
 * wrapper's ngc after attaching an end-of-game listener that refers back to this stage. When the
 * builder runs the callback, the callback sets chance 10 on the first straight and first two
 * diagonal static platform preparators and fills the available-powerup, must-have and
 * not-must-have collections. getStageViewController returns a StageViewController without further
 * setup. Unlocked and ended are saved and loaded as one "StageSave|chapter5stage5=unlocked,ended"
 * line, matched on load by getStageId.
 */
package pl.evvinex.catintospace.stages.StagesControllers;

import pl.evvinex.Engine.Saving.ProfileContent;
import pl.evvinex.catintospace.catstage.CatStageControllerInterface;
import pl.evvinex.catintospace.gameobjects.base.LocalizedGameObjectBuilder;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatformPreparator;
import pl.evvinex.catintospace.stages.ChapterControllers.AddAwaitedObjectsToNormalGameInterface;
import pl.evvinex.catintospace.stages.ChapterControllers.Chapter5GameController;
import pl.evvinex.catintospace.stages.ChapterControllers.GameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameController;
import pl.evvinex.catintospace.stages.ChapterControllers.PowerupManager;
import pl.evvinex.catintospace.stages.ChapterControllers.StageController;
import pl.evvinex.catintospace.stages.ChapterControllers.StageViewController;
import pl.evvinex.catintospace.stages.Stage;

public class Chapter5Stage5 implements Stage {

    @Override
    public CatStageControllerInterface getGameController() {
        StageController sc = new StageController(new AddAwaitedObjectsToNormalGameInterface(){

            @Override
            public void addAwaitedObjectsToGame(GameBuilderHelper h, PowerupManager pm) {
                // The cast throws ClassCastException if the builder passes a GameBuilderHelper
                // that is not a NormalGameBuilderHelper, and nothing is configured in that case.
                NormalGameBuilderHelper gbh = (NormalGameBuilderHelper)h;
                // The straight preparator gets setFloat(true, 2, 3, 2, 3) and setDistanceAfter(3,
                // 5). The two diagonal preparators below share setFloat(true, 0, 2, 2, 3) and
                // setDistanceAfter(1, 3). All three use chance 10 and setFadeOnLand(false, 1), and
                // the arrays need at least one straight and two diagonal entries.
                StaticPlatformPreparator preparator = gbh.staticStraightPlatformPreparatos[0];
                preparator.setChance(10);
                preparator.setFadeOnLand(false, 1);
                preparator.setFloat(true, 2, 3, 2, 3);
                preparator.setDistanceAfter(3, 5);

                StaticPlatformPreparator preparator_2 = gbh.staticDiagonalPlatformPreparatos[0];
                preparator_2.setChance(10);
                preparator_2.setFadeOnLand(false, 1);
                preparator_2.setFloat(true, 0, 2, 2, 3);
                preparator_2.setDistanceAfter(1, 3);

                StaticPlatformPreparator preparator_3 = gbh.staticDiagonalPlatformPreparatos[1];
                preparator_3.setChance(10);
                preparator_3.setFadeOnLand(false, 1);
                preparator_3.setFloat(true, 0, 2, 2, 3);
                preparator_3.setDistanceAfter(1, 3);
                /**
                 * Add one pet and its must-have objects
                 */
                gbh.availablePetsPowerups.add(pm.mainMobBuildInterface);
                // mainMob is registered once as a pet and then gets three must-have entries, each
                // a new builder spanning 0 to 1.
                gbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.mainMobBuildInterface, 0, 1));
                gbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.mainMobBuildInterface, 0, 1));
                gbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.mainMobBuildInterface, 0, 1));


                gbh.availableBadPowerups.add(pm.ogorBuildInterface);
                // ogor gets one must-have entry here and a single not-must-have entry just after
                // it.
                gbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.ogorBuildInterface, 0, 1));
                /**
                 * Set as not must have
                 */
                gbh.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.ogorBuildInterface, 0, 1));

                gbh.availableGoodPowerups.add(pm.myszBuildInterface);
                gbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.myszBuildInterface, 0, 1));
                gbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.myszBuildInterface, 0, 1));

                gbh.availableBadPowerups.add(pm.beeBuildInterface);
                // bee is listed as a bad powerup, then gets one must-have entry and two
                // not-must-have entries.
                gbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.beeBuildInterface, 0, 1));
                /**
                * Set as not must have
                */
                gbh.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.beeBuildInterface, 0, 1));
                gbh.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.beeBuildInterface, 0, 1));


                gbh.availableGoodPowerups.add(pm.packaBuildInterface);
                gbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.packaBuildInterface, 0, 1));

                // trabka is listed among the bad powerups, then gets one must-have entry and two
                // not-must-have entries.
                gbh.availableBadPowerups.add(pm.trabkaBuildInterface);
                gbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.trabkaBuildInterface, 0, 1));
                /**
                 * Set as not must have
                 */
                gbh.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.trabkaBuildInterface, 0, 1));
                gbh.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.trabkaBuildInterface, 0, 1));

                gbh.availableGoodPowerups.add(pm.klebuszekBuildInterface);
                gbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.klebuszekBuildInterface, 0, 1));
                gbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.klebuszekBuildInterface, 0, 1));

                gbh.availableBadPowerups.add(pm.suszarkaBuildInterface);
                // The two suszarka entries split the range at 0.5, one from 0 to 0.5 and one from
                // 0.5 to 1. Every other builder here spans 0 to 1.
                gbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.suszarkaBuildInterface, 0, 0.5f));
                gbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.suszarkaBuildInterface, 0.5f, 1));

                gbh.availableGoodPowerups.add(pm.pawBuildInterface);
                // Counting every add above, the callback makes 14 must-have and 5 not-must-have
                // add calls.
                gbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.pawBuildInterface, 0, 1));
            }
        });
        // These fields are assigned after the StageController is constructed and before the
        // wrapper is built from it. Platforms 1 and 2 use chance 10 with distances 3 to 5,
        // platform 3 uses chance 8 with 2 to 4, and diagonal platforms are allowed.
        sc.maxY = 360;
        sc.allowDiagonalPlatforms = true;
        sc.platform2Chance = 10;
        sc.platform1Chance = 10;
        sc.platform3Chance = 8;
        sc.minDistanceAfterPlatform1 = 3;
        sc.maxDistanceAfterPlatform1 = 5;
        sc.minDistanceAfterPlatform2 = 3;
        sc.maxDistanceAfterPlatform2 = 5;
        sc.minDistanceAfterPlatform3 = 2;
        sc.maxDistanceAfterPlatform3 = 4;
        sc.fadeBlocksOnHit = false;
        sc.fadeBlocksOnHitTime = 4;
        // Only ngc is returned; this stage does not store the Chapter5GameController.
        Chapter5GameController nm = new Chapter5GameController(sc, new NormalGameController());
        CatStageControllerInterface gc = nm.ngc;
        // The listener gets gc, this stage and the numbers 4, 5, 275 and 50 as they stand. It is
        // set before returning, so callers receive gc already wired.
        gc.setOnGameFinished(EndGameListeners.createOnFinishWithinChapterListener(gc, this, 4, 5, 275, 50));
        return gc;
    }

    @Override
    public StageViewController getStageViewController() {
        // No start help layers are assigned here, so the view controller keeps whatever its
        // constructor sets.
        StageViewController sc = new StageViewController();
        return sc;
    }
    final int CHAPTER_NUM = 5;
    final int STAGE_NUM = 5;
    /**
     * unlocked starts false, and ended takes Java's default of false, until load or a setter
     * changes them.
     */
    boolean unlocked = false;

    @Override
    public boolean isUnlocked() {
        return unlocked;
    }
    private boolean ended;

    @Override
    public boolean isEnded() {
        return ended;
    }

    @Override
    public void save(ProfileContent pc) {
        // For example, an unlocked stage that has not finished writes
        // "StageSave|chapter5stage5=true,false"; load takes values[0] as unlocked and values[1] as
        // ended.
        pc.addText("StageSave|"+getStageId()+"="+unlocked+","+ended);
    }

    @Override
    public void load(String name, String[] item, String[] values) {
        // Other stage ids are skipped, and a null or empty item array throws before the try. Text
        // other than "true" in any case parses as false. A values array with one element sets
        // unlocked, then the index error on values[1] is caught and printed, leaving ended
        // unchanged.
        if (item[0].contentEquals(this.getStageId())) {
            try {
                unlocked = Boolean.valueOf(values[0]);
                ended = Boolean.valueOf(values[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setUnlocked(boolean unlocked) { this.unlocked = unlocked; }



    @Override
    public void setEnded(boolean ended) {
        this.ended = ended;
    }


    @Override
    public String getStageId() {
        // save writes this id and load requires it, so renaming it leaves lines saved under the
        // old id unread.
        return "chapter5stage5";
    }

    @Override
    public int getStageType() {
        return 0;
    }
}
