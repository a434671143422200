/*
 * Defines a chapter-3 stage that builds a new game controller and a new view controller on
 * request, and persists two progress flags. getGameController gives a StageController a callback
 * that registers the allowed object kinds and the builders to place. It then sets platform fields,
 * wraps the StageController in a Chapter3GameController and attaches a finish listener tied to
 * this stage. getStageViewController queues one help layer to show at start. The setters, save and
 * load share the unlocked and ended flags, and save writes them in the order load reads them back.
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

public class Chapter3Stage2 implements Stage {

    /**
     * Both progress flags start false, and only setUnlocked, setEnded and load change them.
     */
    boolean unlocked = false;
    private boolean ended;
    final int CHAPTER_NUM = 3;
    final int STAGE_NUM = 2;

    @Override
    public CatStageControllerInterface getGameController() {

        // The callback runs whenever StageController calls it. It casts its helper to
        // NormalGameBuilderHelper, so any other GameBuilderHelper subtype throws
        // ClassCastException.
        StageController stageController = new StageController(new AddAwaitedObjectsToNormalGameInterface() {
            @Override
            public void addAwaitedObjectsToGame(GameBuilderHelper baseBuilderHelper, PowerupManager powerupManager) {
                NormalGameBuilderHelper builderHelper = (NormalGameBuilderHelper) baseBuilderHelper;

                builderHelper.availablePetsPowerups.add(powerupManager.mainMobBuildInterface);

                builderHelper.availableBadPowerups.add(powerupManager.ogorBuildInterface);
                builderHelper.availableBadPowerups.add(powerupManager.beeBuildInterface);

                builderHelper.availableGoodPowerups.add(powerupManager.myszBuildInterface);
                builderHelper.availableGoodPowerups.add(powerupManager.klebuszekBuildInterface);

                // Each add creates a new builder instance, so a repeated kind stays a separate
                // entry. With the loops below, mustHaveObjects gets 2 klebuszek, 1 ogor, 3 mainMob
                // and 2 mysz, 8 in all, and notMustHaveObjects gets 3 ogor.
                builderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.klebuszekBuildInterface, 0, 1));
                builderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.klebuszekBuildInterface, 0, 1));
                builderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0, 1));
                builderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0, 1));
                builderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0, 1));
                builderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0, 1));


                // The loops append after the explicit adds, and raising a bound adds that many
                // more entries of the same kind.
                for (int i = 0; i < 3; i++) {
                    builderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface, 0, 1));
                }

                for (int i = 0; i < 2; i++) {
                    builderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.myszBuildInterface, 0, 1));
                }

            }
        });

        // These are plain field writes made before the StageController is wrapped. The third
        // platform kind gets a min and max of 0, so its gap range is fixed at zero.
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


        // The method returns the wrapper's ngc field, not the NormalGameController passed in here.
        Chapter3GameController chapter3GameController = new Chapter3GameController(stageController, new NormalGameController());
        CatStageControllerInterface ngc = chapter3GameController.ngc;


        // The listener is attached before the return, so callers get a controller that already
        // reports completion through this stage object and STAGE_NUM.
        ngc.setOnGameFinished(EndGameListeners.createOnFinishWithinChapterListener(ngc, this, 2, STAGE_NUM, 200, 50));

        return ngc;
    }

    @Override
    public StageViewController getStageViewController() {


        // Every call builds a new view controller and a new layer queue, and nothing is cached
        // between calls.
        StageViewController stageViewController = new StageViewController();

        StackableLayers layers = new StackableLayers();

        layers.addToQueue(new InGameHelps().mob1Chapter3HelpLayer);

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
        // Writes one line such as StageSave|chapter3stage2=true,false, with unlocked first and
        // ended second.
        profileContent.addText("StageSave|" + getStageId() + "=" + unlocked + "," + ended);
    }

    @Override
    public void load(String line, String[] subPhrases, String[] blocks) {

        // subPhrases[0] is read outside the try, so an empty array throws to the caller. Lines for
        // other stage ids leave both flags untouched.
        if (subPhrases[0].contentEquals(getStageId())) {
            try {
                // Boolean.valueOf returns true only for "true" in any letter case, and false for
                // anything else, including null. If blocks has fewer than two entries, the index
                // exception is printed and swallowed, which can leave unlocked updated but ended
                // unchanged.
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
        // This id is both the save key and the match key in load, so changing it orphans progress
        // that is already saved.
        return "chapter3stage2";
    }

    @Override
    public int getStageType() {
        return 0;
    }


}
