/*
 * Describes a chapter-3 stage that builds its game setup, start view and saved progress each time
 * it is asked. getGameController gives a StageController a callback that fills the builder helper
 * with allowed kinds and required objects, and sets platform generation fields. It then wraps the
 * StageController in a Chapter3GameController and hooks a finish listener that receives this
 * stage. getStageViewController returns a view controller whose start help queue is left empty.
 * The unlocked and ended flags are written by the setters and by load, and save emits them as one
 * line keyed by the stage id.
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

public class Chapter3Stage3 implements Stage {

    /**
     * The flags default to false until setUnlocked, setEnded or a matching load line changes them.
     */
    boolean unlocked = false;
    private boolean ended;
    final int CHAPTER_NUM = 3;
    final int STAGE_NUM = 3;


    @Override
    public CatStageControllerInterface getGameController() {

        // The callback's cast to NormalGameBuilderHelper throws ClassCastException if
        // StageController passes a different GameBuilderHelper subtype.
        StageController stageController = new StageController(new AddAwaitedObjectsToNormalGameInterface() {
            @Override
            public void addAwaitedObjectsToGame(GameBuilderHelper baseBuilderHelper, PowerupManager powerupManager) {
                NormalGameBuilderHelper builderHelper = (NormalGameBuilderHelper) baseBuilderHelper;

                builderHelper.availablePetsPowerups.add(powerupManager.mainMobBuildInterface);

                builderHelper.availableBadPowerups.add(powerupManager.ogorBuildInterface);
                builderHelper.availableBadPowerups.add(powerupManager.beeBuildInterface);

                builderHelper.availableGoodPowerups.add(powerupManager.myszBuildInterface);
                builderHelper.availableGoodPowerups.add(powerupManager.klebuszekBuildInterface);

                // Every entry is a new LocalizedGameObjectBuilder. Together with the two loops,
                // the required list totals 8 entries (2 klebuszek, 1 ogor, 3 mainMob, 2 mysz), and
                // the optional list holds 3 ogor.
                builderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.klebuszekBuildInterface, 0, 1));
                builderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.klebuszekBuildInterface, 0, 1));
                builderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0, 1));
                builderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0, 1));
                builderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0, 1));
                builderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0, 1));


                // These loops add after the fixed entries, so changing a bound changes only how
                // many copies of that kind are required.
                for (int i = 0; i < 3; i++) {
                    builderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface, 0, 1));
                }

                for (int i = 0; i < 2; i++) {
                    builderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.myszBuildInterface, 0, 1));
                }

            }
        });

        // The fields are set directly on the StageController before it is wrapped. Platform 3 has
        // equal min and max distances of 0, so it has no range to choose from.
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


        // The caller receives the ngc field of the Chapter3GameController rather than the
        // NormalGameController handed in.
        Chapter3GameController chapter3GameController = new Chapter3GameController(stageController, new NormalGameController());
        CatStageControllerInterface ngc = chapter3GameController.ngc;


        // The finish listener is set before the return, so the returned controller already carries
        // this stage and STAGE_NUM.
        ngc.setOnGameFinished(EndGameListeners.createOnFinishWithinChapterListener(ngc, this, 2, STAGE_NUM, 200, 50));

        return ngc;
    }

    @Override
    public StageViewController getStageViewController() {

        StageViewController stageViewController = new StageViewController();

        StackableLayers layers = new StackableLayers();


        new InGameHelps();

        // Nothing is queued in the layers, so this stage starts with an empty help-layer queue.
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
        // Produces a line like StageSave|chapter3stage3=false,false, with unlocked before ended.
        profileContent.addText("StageSave|" + getStageId() + "=" + unlocked + "," + ended);
    }

    @Override
    public void load(String line, String[] subPhrases, String[] blocks) {

        // An empty subPhrases array throws before the try is reached. Any other stage id is
        // skipped without changing state.
        if (subPhrases[0].contentEquals(getStageId())) {
            try {
                // Boolean.valueOf gives true only for "true" ignoring case, and false otherwise,
                // including for null. A blocks array shorter than two triggers an exception that
                // is printed and swallowed, possibly after unlocked is already set.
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
        // This string keys both save and load, so renaming it stops old saved lines from matching.
        return "chapter3stage3";
    }

    @Override
    public int getStageType() {
        return 0;
    }


}
