/*
 * Sets up a chapter-3 stage that adds a packa kind to the objects it places, and keeps two
 * progress flags that it saves and loads. getGameController creates a StageController whose
 * callback fills the normal builder helper with allowed kinds and builders. It sets platform
 * fields, wraps the StageController in a Chapter3GameController and attaches a finish listener
 * bound to this stage. getStageViewController queues the mashHelpLayer as the start help. The
 * setters, save and load all share the unlocked and ended flags.
 */
package pl.evvinex.catintospace.stages.StagesControllers;

import pl.evvinex.Engine.Saving.ProfileContent;
import pl.evvinex.catintospace.catstage.CatStageControllerInterface;
import pl.evvinex.catintospace.gameobjects.base.LocalizedGameObjectBuilder;
import pl.evvinex.catintospace.helps.InGameHelps;
import pl.evvinex.catintospace.helps.StackableLayers;
import pl.evvinex.catintospace.stages.ChapterControllers.AddAwaitedObjectsToNormalGameInterface;
import pl.evvinex.catintospace.stages.ChapterControllers.Chapter3GameController;
import pl.evvinex.catintospace.stages.ChapterControllers.GameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameController;
import pl.evvinex.catintospace.stages.ChapterControllers.PowerupManager;
import pl.evvinex.catintospace.stages.ChapterControllers.StageController;
import pl.evvinex.catintospace.stages.ChapterControllers.StageViewController;
import pl.evvinex.catintospace.stages.Stage;

public class Chapter3Stage4 implements Stage {

    /**
     * Both flags start false, and only the setters and a matching load line change them.
     */
    boolean unlocked = false;
    private boolean ended;
    final int CHAPTER_NUM = 3;
    final int STAGE_NUM = 4;


    @Override
    public CatStageControllerInterface getGameController() {
        // The anonymous callback casts its argument to NormalGameBuilderHelper, which throws
        // ClassCastException for any other GameBuilderHelper subtype.
        StageController stageController = new StageController(new AddAwaitedObjectsToNormalGameInterface() {
            @Override
            public void addAwaitedObjectsToGame(GameBuilderHelper baseBuilderHelper, PowerupManager powerupManager) {
                NormalGameBuilderHelper builderHelper = (NormalGameBuilderHelper) baseBuilderHelper;

                builderHelper.availablePetsPowerups.add(powerupManager.mainMobBuildInterface);

                builderHelper.availableBadPowerups.add(powerupManager.ogorBuildInterface);
                builderHelper.availableBadPowerups.add(powerupManager.beeBuildInterface);

                builderHelper.availableGoodPowerups.add(powerupManager.myszBuildInterface);
                builderHelper.availableGoodPowerups.add(powerupManager.packaBuildInterface);

                // Each add makes a fresh builder instance. Required objects here total 8: 1 packa,
                // 2 klebuszek, 3 mainMob and 2 mysz. Ogor appears only in the bad list and the
                // three notMustHaveObjects entries, not among the required ones.
                builderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.packaBuildInterface, 0, 1));

                // klebuszek joins availableGoodPowerups after packa, so that list ends up as mysz,
                // packa, klebuszek.
                builderHelper.availableGoodPowerups.add(powerupManager.klebuszekBuildInterface);
                builderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.klebuszekBuildInterface, 0, 1));
                builderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.klebuszekBuildInterface, 0, 1));

                builderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0, 1));
                builderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0, 1));
                builderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0, 1));


                // The loops append after the explicit entries, and each extra iteration adds one
                // more required copy of that kind.
                for (int i = 0; i < 3; i++) {
                    builderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface, 0, 1));
                }

                for (int i = 0; i < 2; i++) {
                    builderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.myszBuildInterface, 0, 1));
                }

            }
        });

        // These are plain field writes before the StageController is wrapped. Platform 3 uses 0
        // for both min and max distance, which leaves a single fixed value.
        stageController.maxY = 300;
        stageController.allowDiagonalPlatforms = true;

        stageController.platform2Chance = 10;
        stageController.platform1Chance = 10;
        stageController.platform3Chance = 8;

        stageController.minDistanceAfterPlatform1 = 3;
        stageController.maxDistanceAfterPlatform1 = 5;

        stageController.minDistanceAfterPlatform2 = 0.2f;
        stageController.maxDistanceAfterPlatform2 = 1f;

        stageController.minDistanceAfterPlatform3 = 0;
        stageController.maxDistanceAfterPlatform3 = 0;


        // The returned controller is the wrapper's ngc field, not the NormalGameController
        // instance passed here.
        Chapter3GameController chapter3GameController = new Chapter3GameController(stageController, new NormalGameController());
        CatStageControllerInterface ngc = chapter3GameController.ngc;


        // The listener is installed before the return, so callers get a controller already wired
        // to this stage and STAGE_NUM.
        ngc.setOnGameFinished(EndGameListeners.createOnFinishWithinChapterListener(ngc, this, 2, STAGE_NUM, 200, 50));

        return ngc;
    }

    @Override
    public StageViewController getStageViewController() {

        StageViewController stageViewController = new StageViewController();

        StackableLayers layers = new StackableLayers();

        // A new InGameHelps is made on every call, and its mashHelpLayer is the only layer queued
        // for the stage start.
        InGameHelps helps = new InGameHelps();
        layers.addToQueue(helps.mashHelpLayer);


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
    public void save(ProfileContent profileContent) {
        // Emits a line like StageSave|chapter3stage4=true,true, with unlocked first and ended
        // second.
        profileContent.addText("StageSave|" + getStageId() + "=" + unlocked + "," + ended);
    }

    @Override
    public void load(String line, String[] subPhrases, String[] blocks) {

        // subPhrases[0] is evaluated outside the try, so an empty array propagates an exception.
        // Lines for other ids change nothing.
        if (subPhrases[0].contentEquals(getStageId())) {
            try {
                // Boolean.valueOf maps only "true" in any case to true, and anything else, null
                // included, to false. If blocks has fewer than two entries, the exception is
                // printed and swallowed, which may leave only unlocked updated.
                unlocked = Boolean.valueOf(blocks[0]);
                ended = Boolean.valueOf(blocks[1]);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setUnlocked(boolean un) {
        unlocked = un;
    }

    @Override
    public void setEnded(boolean e) {
        ended = e;
    }

    @Override
    public String getStageId() {
        // The same id keys save and load, so changing it makes existing saved lines stop matching.
        return "chapter3stage4";
    }

    @Override
    public int getStageType() {
        return 0;
    }


}
