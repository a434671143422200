/*
 * Defines stage 3 of chapter 7. It builds a game controller for the stage and a plain view
 * controller, and it keeps unlocked and ended flags that are saved to a profile. getGameController
 * wraps a callback in a StageController; the callback tunes four platform preparators and fills
 * the builder helper's powerup and object lists. Platform chances and spacing are then assigned on
 * the controller, which is wrapped by Chapter7GameController and given a finish listener. save and
 * load carry the two flags through one text line keyed by the stage id.
 */
package pl.evvinex.catintospace.stages.StagesControllers;

import pl.evvinex.Engine.Saving.ProfileContent;
import pl.evvinex.catintospace.catstage.CatStageControllerInterface;
import pl.evvinex.catintospace.gameobjects.base.LocalizedGameObjectBuilder;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatformPreparator;
import pl.evvinex.catintospace.stages.ChapterControllers.AddAwaitedObjectsToNormalGameInterface;
import pl.evvinex.catintospace.stages.ChapterControllers.Chapter7GameController;
import pl.evvinex.catintospace.stages.ChapterControllers.GameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameController;
import pl.evvinex.catintospace.stages.ChapterControllers.PowerupManager;
import pl.evvinex.catintospace.stages.ChapterControllers.StageController;
import pl.evvinex.catintospace.stages.ChapterControllers.StageViewController;
import pl.evvinex.catintospace.stages.Stage;

public class Chapter7Stage3 implements Stage
{
    /**
     * Package-private and starts false. It is written by save, restored by load and overwritten by
     * setUnlocked.
     */
    boolean unlocked = false;
    private boolean ended;

    /**
     * Both constants form the id "chapter7stage3" that save writes and load compares, and both
     * also go to the finish listener. Changing either one stops older save lines from matching.
     */
    final int CHAPTER_NUM = 7;
    final int STAGE_NUM = 3;

    @Override
    public CatStageControllerInterface getGameController()
    {
        // Each call to addAwaitedObjectsToGame appends to the helper's lists, so running it twice
        // on one helper doubles every entry.
        StageController stageController = new StageController(new AddAwaitedObjectsToNormalGameInterface()
        {
            @Override
            public void addAwaitedObjectsToGame(GameBuilderHelper gameBuilderHelper, PowerupManager powerupManager)
            {
                // Throws ClassCastException for any GameBuilderHelper that is not a
                // NormalGameBuilderHelper, before anything is configured.
                NormalGameBuilderHelper normalGameBuilderHelper = (NormalGameBuilderHelper)gameBuilderHelper;
                // Uses index 0 and index 1 of both preparator arrays, so each array needs at least
                // two entries. The straight pair gets chance 10, float arguments (true, 3, 5, 4,
                // 6) and distance-after 3 and 4.
                StaticPlatformPreparator preparator = normalGameBuilderHelper.staticStraightPlatformPreparatos[0];
                preparator.setChance(10);
                preparator.setFloat(true, 3, 5, 4, 6);
                preparator.setDistanceAfter(3, 4);

                preparator = normalGameBuilderHelper.staticStraightPlatformPreparatos[1];
                preparator.setChance(10);
                preparator.setFloat(true, 3, 5, 4, 6);
                preparator.setDistanceAfter(3, 4);

                // The diagonal pair gets chance 10, float arguments (true, 2, 3, 4, 6) and
                // distance-after 1.5 and 2.
                preparator = normalGameBuilderHelper.staticDiagonalPlatformPreparatos[0];
                preparator.setChance(10);
                preparator.setFloat(true, 2, 3, 4, 6);
                preparator.setDistanceAfter(1.5f, 2);

                preparator = normalGameBuilderHelper.staticDiagonalPlatformPreparatos[1];
                preparator.setChance(10);
                preparator.setFloat(true, 2, 3, 4, 6);
                preparator.setDistanceAfter(1.5f, 2);

                // Each kind's build interface is added to one available list, and its
                // LocalizedGameObjectBuilder entries go into mustHaveObjects or notMustHaveObjects
                // with two float bounds. mainMobBuildInterface gets three must-have entries over 0
                // to 1.
                normalGameBuilderHelper.availablePetsPowerups.add(powerupManager.mainMobBuildInterface);
                normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface, 0, 1));
                normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface, 0, 1));
                normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface, 0, 1));

                // ogorBuildInterface gets five must-have entries and one not-must-have entry. The
                // not-must-have add sits between the must-have adds, but the order does not change
                // either count.
                normalGameBuilderHelper.availableBadPowerups.add(powerupManager.ogorBuildInterface);
                normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0, 1));
                normalGameBuilderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0, 1));
                normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0, 1));
                normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0, 1));
                normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0, 1));
                normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0, 1));


                normalGameBuilderHelper.availableGoodPowerups.add(powerupManager.myszBuildInterface);
                normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.myszBuildInterface, 0, 1));
                normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.myszBuildInterface, 0, 1));


                // bee and trabka (below) each get one must-have entry and two not-must-have
                // entries over 0 to 1.
                normalGameBuilderHelper.availableBadPowerups.add(powerupManager.beeBuildInterface);
                normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.beeBuildInterface, 0, 1));
                normalGameBuilderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.beeBuildInterface, 0, 1));
                normalGameBuilderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.beeBuildInterface, 0, 1));

                normalGameBuilderHelper.availableGoodPowerups.add(powerupManager.packaBuildInterface);
                normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.packaBuildInterface, 0, 1));

                normalGameBuilderHelper.availableBadPowerups.add(powerupManager.trabkaBuildInterface);
                normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.trabkaBuildInterface, 0, 1));
                normalGameBuilderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.trabkaBuildInterface, 0, 1));
                normalGameBuilderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.trabkaBuildInterface, 0, 1));

                // klebuszek gets two must-have entries, matching mysz above.
                normalGameBuilderHelper.availableGoodPowerups.add(powerupManager.klebuszekBuildInterface);
                normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.klebuszekBuildInterface, 0, 1));
                normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.klebuszekBuildInterface, 0, 1));

                // The suszarka entries take consecutive bands, 0–0.33, 0.33–0.66 and 0.66–1, one
                // entry per band.
                normalGameBuilderHelper.availableBadPowerups.add(powerupManager.suszarkaBuildInterface);
                normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.suszarkaBuildInterface, 0, 0.33f));
                normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.suszarkaBuildInterface, 0.33f, 0.66f));
                normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.suszarkaBuildInterface, 0.66f, 1));

                normalGameBuilderHelper.availableGoodPowerups.add(powerupManager.pawBuildInterface);
                normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.pawBuildInterface, 0, 1));

                // deszczyk gets one must-have entry and two not-must-have entries.
                normalGameBuilderHelper.availableBadPowerups.add(powerupManager.deszczykBuildInterface);
                normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.deszczykBuildInterface, 0, 1));
                normalGameBuilderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.deszczykBuildInterface, 0, 1));
                normalGameBuilderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.deszczykBuildInterface, 0, 1));

                // set(30, 0.02f) is applied to the powerupManager's odkurzaczPreparator before
                // odkurzaczBuildInterface is listed. Its one must-have entry is bounded to 0.1 to
                // 0.8.
                powerupManager.odkurzaczPreparator.set(30,0.02f);
                normalGameBuilderHelper.availableBadPowerups.add(powerupManager.odkurzaczBuildInterface);
                normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.odkurzaczBuildInterface, 0.1f, 0.8f));

                // kocimietkaBuildInterface gets two must-have entries split at 0.5 and is put in
                // no available list. Altogether the callback adds 23 must-have and 7 not-must-have
                // entries.
                normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.kocimietkaBuildInterface, 0f, 0.5f));
                normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.kocimietkaBuildInterface, 0.5f, 1));

            }
        });

        // Assigned after construction, so these values replace any that the StageController
        // constructor set.
        stageController.maxY = 450;
        stageController.allowDiagonalPlatforms = true;

        // Platform types 1 and 2 share chance 10, and type 3 gets 8.
        stageController.platform2Chance = 10;
        stageController.platform1Chance = 10;
        stageController.platform3Chance = 8;

        stageController.minDistanceAfterPlatform1 = 1;
        stageController.maxDistanceAfterPlatform1 = 2;
        stageController.minDistanceAfterPlatform2 = 1;
        stageController.maxDistanceAfterPlatform2 = 2;
        // Type 3 has 0 as both its min and max distance after, while types 1 and 2 span 1 to 2.
        stageController.minDistanceAfterPlatform3 = 0;
        stageController.maxDistanceAfterPlatform3 = 0;

        // Fading on hit is off, with a time of 4 assigned next to it.
        stageController.fadeBlocksOnHit = false;
        stageController.fadeBlocksOnHitTime = 4f;

        // Keeps only the ngc field of the new Chapter7GameController and returns it.
        CatStageControllerInterface ngc = new Chapter7GameController(stageController, new NormalGameController()).ngc;
        // Passes CHAPTER_NUM - 1 (6), STAGE_NUM (3), 300 and 50 to the listener, together with ngc
        // and this stage.
        ngc.setOnGameFinished(EndGameListeners.createOnFinishWithinChapterListener(ngc, this, CHAPTER_NUM - 1, STAGE_NUM, 300, 50));
        return ngc;
    }

    @Override
    public StageViewController getStageViewController()
    {
        // Returns a fresh controller with no start help layers assigned.
        StageViewController stageViewController = new StageViewController();
        return stageViewController;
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
    public void save(ProfileContent profileContent)
    {
        // Produces a line such as "StageSave|chapter7stage3=false,false", with unlocked before
        // ended.
        profileContent.addText("StageSave|" + getStageId() + "=" + unlocked + "," + ended);
    }

    @Override
    public void load(String line, String[] parts, String[] args)
    {
        // parts[0] is read before the try, so parts must hold at least one element. Lines for
        // other ids change nothing.
        if(parts[0].contentEquals(getStageId()))
        {
            try
            {
                // Boolean.valueOf returns true only for "true" in any case. If args[1] is missing,
                // unlocked has already changed, the printed exception is the only sign, and ended
                // stays as it was.
                unlocked = Boolean.valueOf(args[0]);
                ended = Boolean.valueOf(args[1]);
            }catch (Exception e)
            {e.printStackTrace();}
        }
    }

    @Override
    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    @Override
    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    @Override
    public String getStageId() {
        return "chapter" + CHAPTER_NUM + "stage" + STAGE_NUM;
    }

    @Override
    public int getStageType() {
        return 0;
    }
}
