/*
 * Sets up the fourth stage. getGameController builds a StageController around an anonymous
 * callback, wraps it with a new NormalGameController in a Chapter5GameController, and returns that
 * wrapper's ngc after attaching an end-of-game listener that refers back to this stage. When the
 * builder runs the callback, the callback tunes the first straight and the first two diagonal
 * static platform preparators and fills the available-powerup, must-have and not-must-have
 * collections. getStageViewController queues one help layer to show at start. The unlocked and
 * ended flags are saved and loaded as one "StageSave|chapter5stage4=unlocked,ended" text line,
 * matched back by getStageId.
 */
package pl.evvinex.catintospace.stages.StagesControllers;

import pl.evvinex.Engine.Saving.ProfileContent;
import pl.evvinex.catintospace.catstage.CatStageControllerInterface;
import pl.evvinex.catintospace.gameobjects.base.LocalizedGameObjectBuilder;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatformPreparator;
import pl.evvinex.catintospace.helps.InGameHelps;
import pl.evvinex.catintospace.helps.StackableLayers;
import pl.evvinex.catintospace.stages.ChapterControllers.AddAwaitedObjectsToNormalGameInterface;
import pl.evvinex.catintospace.stages.ChapterControllers.Chapter5GameController;
import pl.evvinex.catintospace.stages.ChapterControllers.GameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameController;
import pl.evvinex.catintospace.stages.ChapterControllers.PowerupManager;
import pl.evvinex.catintospace.stages.ChapterControllers.StageController;
import pl.evvinex.catintospace.stages.ChapterControllers.StageViewController;
import pl.evvinex.catintospace.stages.Stage;

public class Chapter5Stage4 implements Stage {

    @Override
    public CatStageControllerInterface getGameController() {
        // Object lists and preparator tweaks sit inside this callback, so they run only when the
        // builder calls addAwaitedObjectsToGame with its helper and PowerupManager, not when
        // getGameController runs.
        StageController sc = new StageController(new AddAwaitedObjectsToNormalGameInterface(){

            @Override
            public void addAwaitedObjectsToGame(GameBuilderHelper h, PowerupManager pm) {
                // The cast expects a NormalGameBuilderHelper; any other GameBuilderHelper subtype
                // throws ClassCastException before any setting is applied.
                NormalGameBuilderHelper gbh = (NormalGameBuilderHelper)h;
                // The straight array needs index 0 and the diagonal array needs indices 0 and 1,
                // or this throws ArrayIndexOutOfBoundsException. All three preparators get chance
                // 8 and setFadeOnLand(false, 1). The straight one gets setFloat(true, 2, 4, 2, 3)
                // and setDistanceAfter(3, 4), while the diagonal pair gets 0, 1, 2, 3 and 1, 3.
                StaticPlatformPreparator preparator = gbh.staticStraightPlatformPreparatos[0];
                preparator.setChance(8);
                preparator.setFadeOnLand(false, 1);
                preparator.setFloat(true, 2, 4, 2, 3);
                preparator.setDistanceAfter(3, 4);

                StaticPlatformPreparator preparator_2 = gbh.staticDiagonalPlatformPreparatos[0];
                preparator_2.setChance(8);
                preparator_2.setFadeOnLand(false, 1);
                preparator_2.setFloat(true, 0, 1, 2, 3);
                preparator_2.setDistanceAfter(1, 3);

                // The second diagonal preparator gets exactly the settings given to preparator_2.
                StaticPlatformPreparator preparator_3 = gbh.staticDiagonalPlatformPreparatos[1];
                preparator_3.setChance(8);
                preparator_3.setFadeOnLand(false, 1);
                preparator_3.setFloat(true, 0, 1, 2, 3);
                preparator_3.setDistanceAfter(1, 3);
                /**
                 * Add one pet and its must-have objects
                 */
                gbh.availablePetsPowerups.add(pm.mainMobBuildInterface);
                // Each add constructs a separate LocalizedGameObjectBuilder, so these three calls
                // give three distinct builder objects for the same build interface, each spanning
                // 0 to 1.
                gbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.mainMobBuildInterface, 0, 1));
                gbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.mainMobBuildInterface, 0, 1));
                gbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.mainMobBuildInterface, 0, 1));


                gbh.availableBadPowerups.add(pm.ogorBuildInterface);
                // ogor is registered as a bad powerup, then gets one must-have entry and four
                // not-must-have entries below.
                gbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.ogorBuildInterface, 0, 1));
                /**
                 * Set as not must have
                 */
                gbh.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.ogorBuildInterface, 0, 1));
                gbh.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.ogorBuildInterface, 0, 1));
                gbh.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.ogorBuildInterface, 0, 1));
                gbh.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.ogorBuildInterface, 0, 1));

                gbh.availableGoodPowerups.add(pm.myszBuildInterface);
                gbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.myszBuildInterface, 0, 1));
                gbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.myszBuildInterface, 0, 1));

                gbh.availableBadPowerups.add(pm.beeBuildInterface);
                // bee gets one must-have entry and two not-must-have entries, each spanning 0 to
                // 1.
                gbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.beeBuildInterface, 0, 1));

                gbh.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.beeBuildInterface, 0, 1));
                gbh.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.beeBuildInterface, 0, 1));

                gbh.availableGoodPowerups.add(pm.packaBuildInterface);
                gbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.packaBuildInterface, 0, 1));

                // trabka gets one must-have entry here and two not-must-have entries below.
                gbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.trabkaBuildInterface, 0, 1));

                gbh.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.trabkaBuildInterface, 0, 1));
                gbh.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.trabkaBuildInterface, 0, 1));

                gbh.availableGoodPowerups.add(pm.klebuszekBuildInterface);
                gbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.klebuszekBuildInterface, 0, 1));
                gbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.klebuszekBuildInterface, 0, 1));

                gbh.availableBadPowerups.add(pm.suszarkaBuildInterface);
                // The two suszarka entries split the range at 0.5, one from 0 to 0.5 and one from
                // 0.5 to 1. Every other builder in this callback spans 0 to 1.
                gbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.suszarkaBuildInterface, 0, 0.5f));
                gbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.suszarkaBuildInterface, 0.5f, 1));

                gbh.availableGoodPowerups.add(pm.pawBuildInterface);
                // Counting every add above, the callback makes 14 must-have and 8 not-must-have
                // add calls.
                gbh.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.pawBuildInterface, 0, 1));
            }
        });
        // These StageController fields are assigned after construction and before the wrapper is
        // built from it. Platforms 1 and 2 use chance 10 and distances 3 to 5, platform 3 uses
        // chance 8 and 2 to 4, and diagonal platforms are allowed.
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
        // Only the NormalGameController, reached through ngc, is returned; this stage does not
        // store the Chapter5GameController.
        Chapter5GameController nm = new Chapter5GameController(sc, new NormalGameController());
        CatStageControllerInterface gc = nm.ngc;
        // The listener gets gc, this stage and the numbers 4, 4, 275 and 50 as they stand. It is
        // set before returning, so callers receive gc already wired for game end.
        gc.setOnGameFinished(EndGameListeners.createOnFinishWithinChapterListener(gc, this, 4, 4, 275, 50));
        return gc;
    }

    @Override
    public StageViewController getStageViewController() {
        StageViewController sc = new StageViewController();
        StackableLayers layer = new StackableLayers();
        InGameHelps igh = new InGameHelps();
        // pawHelpLayer is queued on a fresh StackableLayers, which becomes startHelpLayers, so the
        // view starts with that single help layer.
        layer.addToQueue(igh.pawHelpLayer);

        sc.startHelpLayers = layer;
        return sc;
    }
    final int CHAPTER_NUM = 5;
    final int STAGE_NUM = 4;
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
        // For example, an unlocked stage that has not ended writes
        // "StageSave|chapter5stage4=true,false"; load reads values[0] as unlocked and values[1] as
        // ended, in that order.
        pc.addText("StageSave|"+getStageId()+"="+unlocked+","+ended);
    }

    @Override
    public void load(String name, String[] item, String[] values) {
        // Lines whose item[0] is another stage id are ignored. A null or empty item array throws
        // outside the try. Boolean.valueOf yields true only for "true" in any letter case, so
        // other text sets the flag false. If values has one element, unlocked is already set
        // before the index error on values[1] is caught and printed.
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
        // This id is both written by save and required by load, so renaming it leaves lines saved
        // under the old id unread.
        return "chapter5stage4";
    }

    @Override
    public int getStageType() {
        return 0;
    }
}
