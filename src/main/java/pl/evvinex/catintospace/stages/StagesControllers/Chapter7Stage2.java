/*
 * Defines stage 2 of chapter 7. It builds a game controller for the stage and a view controller
 * that shows one help layer at the start, and it keeps unlocked and ended flags that are saved to
 * a profile. getGameController creates a StageController around a callback that receives a builder
 * helper and a powerup manager. The callback tunes four platform preparators and fills the
 * helper's powerup and object lists. Platform chances and spacing are then assigned on the
 * controller, which is wrapped by Chapter7GameController and given a finish listener. save writes
 * both flags as one text line, and load reads them back when the stage id matches.
 */
package pl.evvinex.catintospace.stages.StagesControllers;

import pl.evvinex.Engine.Saving.ProfileContent;
import pl.evvinex.catintospace.catstage.CatStageControllerInterface;
import pl.evvinex.catintospace.gameobjects.base.LocalizedGameObjectBuilder;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatformPreparator;
import pl.evvinex.catintospace.helps.InGameHelps;
import pl.evvinex.catintospace.helps.StackableLayers;
import pl.evvinex.catintospace.stages.ChapterControllers.AddAwaitedObjectsToNormalGameInterface;
import pl.evvinex.catintospace.stages.ChapterControllers.Chapter7GameController;
import pl.evvinex.catintospace.stages.ChapterControllers.GameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameController;
import pl.evvinex.catintospace.stages.ChapterControllers.PowerupManager;
import pl.evvinex.catintospace.stages.ChapterControllers.StageController;
import pl.evvinex.catintospace.stages.ChapterControllers.StageViewController;
import pl.evvinex.catintospace.stages.Stage;

public class Chapter7Stage2 implements Stage
{
    /**
     * Package-private and starts false. It is written by save, restored by load and overwritten by
     * setUnlocked.
     */
    boolean unlocked = false;
    /**
     * Starts false. It is set through setEnded or load and is written by save after unlocked.
     */
    private boolean ended;

    /**
     * Both constants feed getStageId ("chapter7stage2") and the finish listener. Changing either
     * one changes the save key, so lines saved under the old id no longer match in load.
     */
    final int CHAPTER_NUM = 7;
    final int STAGE_NUM = 2;

    @Override
    public CatStageControllerInterface getGameController()
    {
        // The callback body runs each time addAwaitedObjectsToGame is called on it. Every call
        // appends to the helper's lists again, so calling it twice on one helper would double
        // every entry.
        StageController stageController = new StageController(new AddAwaitedObjectsToNormalGameInterface()
        {
            @Override
            public void addAwaitedObjectsToGame(GameBuilderHelper gameBuilderHelper, PowerupManager powerupManager)
            {
                // The cast needs a NormalGameBuilderHelper. Any other GameBuilderHelper throws
                // ClassCastException here, before any setting is applied.
                NormalGameBuilderHelper normalGameBuilderHelper = (NormalGameBuilderHelper)gameBuilderHelper;
                // Index 0 and index 1 of both the straight and the diagonal preparator arrays are
                // used, so each array needs at least two entries. Both straight preparators get
                // identical settings: chance 10, float arguments (true, 3, 5, 4, 6) and
                // distance-after arguments 3 and 4.
                StaticPlatformPreparator preparator = normalGameBuilderHelper.staticStraightPlatformPreparatos[0];
                preparator.setChance(10);
                preparator.setFloat(true, 3, 5, 4, 6);
                preparator.setDistanceAfter(3, 4);

                preparator = normalGameBuilderHelper.staticStraightPlatformPreparatos[1];
                preparator.setChance(10);
                preparator.setFloat(true, 3, 5, 4, 6);
                preparator.setDistanceAfter(3, 4);

                // The diagonal pair keeps chance 10 but takes smaller numbers than the straight
                // pair: float arguments (true, 2, 3, 4, 6) and distance-after 1.5 and 2.
                preparator = normalGameBuilderHelper.staticDiagonalPlatformPreparatos[0];
                preparator.setChance(10);
                preparator.setFloat(true, 2, 3, 4, 6);
                preparator.setDistanceAfter(1.5f, 2);

                preparator = normalGameBuilderHelper.staticDiagonalPlatformPreparatos[1];
                preparator.setChance(10);
                preparator.setFloat(true, 2, 3, 4, 6);
                preparator.setDistanceAfter(1.5f, 2);

                // Each kind follows one pattern. Its build interface goes into one available list
                // (pets, good or bad), and LocalizedGameObjectBuilder entries with two float
                // bounds go into mustHaveObjects or notMustHaveObjects. Every add appends, so
                // repeating an entry raises that kind's count; mainMobBuildInterface gets three
                // must-have entries over 0 to 1.
                normalGameBuilderHelper.availablePetsPowerups.add(powerupManager.mainMobBuildInterface);
                normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface, 0, 1));
                normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface, 0, 1));
                normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface, 0, 1));

                // ogorBuildInterface gets one must-have entry and four not-must-have entries, all
                // spanning 0 to 1.
                normalGameBuilderHelper.availableBadPowerups.add(powerupManager.ogorBuildInterface);
                normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0, 1));
                normalGameBuilderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0, 1));
                normalGameBuilderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0, 1));
                normalGameBuilderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0, 1));
                normalGameBuilderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0, 1));


                normalGameBuilderHelper.availableGoodPowerups.add(powerupManager.myszBuildInterface);
                normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.myszBuildInterface, 0, 1));
                normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.myszBuildInterface, 0, 1));


                // bee and trabka (below) share one shape: one must-have entry and two
                // not-must-have entries, each over 0 to 1.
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

                // klebuszek gets two must-have entries, like mysz above, and no not-must-have
                // entries.
                normalGameBuilderHelper.availableGoodPowerups.add(powerupManager.klebuszekBuildInterface);
                normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.klebuszekBuildInterface, 0, 1));
                normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.klebuszekBuildInterface, 0, 1));

                // The three suszarka entries split 0 to 1 into consecutive bands, 0–0.33,
                // 0.33–0.66 and 0.66–1, one entry per band, instead of all sharing the whole span.
                normalGameBuilderHelper.availableBadPowerups.add(powerupManager.suszarkaBuildInterface);
                normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.suszarkaBuildInterface, 0, 0.33f));
                normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.suszarkaBuildInterface, 0.33f, 0.66f));
                normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.suszarkaBuildInterface, 0.66f, 1));

                normalGameBuilderHelper.availableGoodPowerups.add(powerupManager.pawBuildInterface);
                normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.pawBuildInterface, 0, 1));

                // deszczyk gets one must-have entry and five not-must-have entries. That is more
                // not-must-have entries than any other kind in this stage.
                normalGameBuilderHelper.availableBadPowerups.add(powerupManager.deszczykBuildInterface);
                normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.deszczykBuildInterface, 0, 1));
                normalGameBuilderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.deszczykBuildInterface, 0, 1));
                normalGameBuilderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.deszczykBuildInterface, 0, 1));
                normalGameBuilderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.deszczykBuildInterface, 0, 1));
                normalGameBuilderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.deszczykBuildInterface, 0, 1));
                normalGameBuilderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.deszczykBuildInterface, 0, 1));

                normalGameBuilderHelper.availableBadPowerups.add(powerupManager.odkurzaczBuildInterface);
                // set(30, 0.02f) is called on the powerupManager's odkurzaczPreparator, not on the
                // helper. The single must-have entry is bounded to 0.1 to 0.8, which keeps it off
                // both ends of the 0 to 1 span used by most other entries.
                powerupManager.odkurzaczPreparator.set(30,0.02f);
                normalGameBuilderHelper.availableBadPowerups.add(powerupManager.odkurzaczBuildInterface);
                normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.odkurzaczBuildInterface, 0.1f, 0.8f));

                // kocimietkaBuildInterface gets two must-have entries split at 0.5 but is added to
                // no available list here. Altogether this callback adds 19 must-have and 13
                // not-must-have entries.
                normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.kocimietkaBuildInterface, 0f, 0.5f));
                normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.kocimietkaBuildInterface, 0.5f, 1));

            }
        });

        // These fields are assigned after the StageController is constructed, so they override any
        // values its constructor set.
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
        // Type 3 uses 0 for both the min and the max distance after it, while types 1 and 2 use 1
        // to 2.
        stageController.minDistanceAfterPlatform3 = 0;
        stageController.maxDistanceAfterPlatform3 = 0;

        // Fading on hit is switched off for this stage, with a time of 4 assigned beside it.
        stageController.fadeBlocksOnHit = false;
        stageController.fadeBlocksOnHitTime = 4f;

        // Only the ngc field of the new Chapter7GameController is kept and returned; the wrapper
        // itself is not stored.
        CatStageControllerInterface ngc = new Chapter7GameController(stageController, new NormalGameController()).ngc;
        // The listener receives ngc, this stage instance, CHAPTER_NUM - 1 (6), STAGE_NUM (2), 300
        // and 50.
        ngc.setOnGameFinished(EndGameListeners.createOnFinishWithinChapterListener(ngc, this, CHAPTER_NUM - 1, STAGE_NUM, 300, 50));
        return ngc;
    }

    @Override
    public StageViewController getStageViewController()
    {
        // Only startHelpLayers is set on a fresh controller. nepetaHelpLayer is taken from a new
        // InGameHelps instance and queued as the single start layer.
        StageViewController stageViewController = new StageViewController();
        StackableLayers layers = new StackableLayers();
        layers.addToQueue(new InGameHelps().nepetaHelpLayer);

        stageViewController.startHelpLayers = layers;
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
        // Writes one line such as "StageSave|chapter7stage2=true,false", with unlocked first and
        // ended second.
        profileContent.addText("StageSave|" + getStageId() + "=" + unlocked + "," + ended);
    }

    @Override
    public void load(String line, String[] parts, String[] args)
    {
        // parts[0] is read outside the try, so parts must hold at least one element. Any other id
        // leaves both flags untouched.
        if(parts[0].contentEquals(getStageId()))
        {
            try
            {
                // Boolean.valueOf gives true only for "true" in any letter case, and false for
                // anything else, including null. If args has only one element, unlocked is updated
                // and then args[1] throws. The catch prints the trace and ended keeps its old
                // value.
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
