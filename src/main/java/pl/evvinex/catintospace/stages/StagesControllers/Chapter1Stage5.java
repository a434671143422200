/*
 * Defines chapter 1, stage 5 as a Stage. getGameController builds a StageController around a
 * callback that fills the builder helper's powerup and object lists. It then tunes platform
 * generation on that controller and passes it to Chapter1GameController, whose game controller is
 * returned with a finish listener attached. Progress is kept in two flags, unlocked and ended.
 * save writes them and load reads them back under the id built by getStageId.
 */
package pl.evvinex.catintospace.stages.StagesControllers;

import pl.evvinex.Engine.Saving.ProfileContent;
import pl.evvinex.catintospace.catstage.CatStageControllerInterface;
import pl.evvinex.catintospace.gameobjects.base.LocalizedGameObjectBuilder;
import pl.evvinex.catintospace.stages.ChapterControllers.AddAwaitedObjectsToNormalGameInterface;
import pl.evvinex.catintospace.stages.ChapterControllers.Chapter1GameController;
import pl.evvinex.catintospace.stages.ChapterControllers.GameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameController;
import pl.evvinex.catintospace.stages.ChapterControllers.PowerupManager;
import pl.evvinex.catintospace.stages.ChapterControllers.StageController;
import pl.evvinex.catintospace.stages.ChapterControllers.StageViewController;
import pl.evvinex.catintospace.stages.Stage;

public class Chapter1Stage5 implements Stage{
    @Override
    public CatStageControllerInterface getGameController() {
        // The anonymous callback is only stored here. It runs later, when the game-building code
        // calls addAwaitedObjectsToGame with a helper and the PowerupManager whose build
        // interfaces it reads.
        StageController controller = new StageController(new AddAwaitedObjectsToNormalGameInterface()
        {
            @Override
            public void addAwaitedObjectsToGame(GameBuilderHelper helper, PowerupManager manager) {
                // The cast requires the helper to be a NormalGameBuilderHelper; any other
                // GameBuilderHelper subtype throws ClassCastException here.
                NormalGameBuilderHelper normalHelper = (NormalGameBuilderHelper) helper;
                normalHelper.availablePetsPowerups.add(manager.mainMobBuildInterface);
                normalHelper.availableGoodPowerups.add(manager.klebuszekBuildInterface);

                // Each add creates its own builder, so every repeated line means one more object.
                // mustHaveObjects ends with six entries (two klebuszek, one ogor, three mainMob)
                // and notMustHaveObjects with three ogor.
                normalHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.klebuszekBuildInterface, 0, 1));
                normalHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.klebuszekBuildInterface, 0, 1));

                normalHelper.availableBadPowerups.add(manager.ogorBuildInterface);
                normalHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.ogorBuildInterface, 0, 1));
                normalHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.ogorBuildInterface, 0, 1));
                normalHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.ogorBuildInterface, 0, 1));
                normalHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.ogorBuildInterface, 0, 1));

                normalHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.mainMobBuildInterface, 0, 1));
                normalHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.mainMobBuildInterface, 0, 1));
                normalHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.mainMobBuildInterface, 0, 1));
            }
        });
        // All settings below are assigned before the controller is handed to
        // Chapter1GameController. Platforms 1 and 2 get a distance range of 0.2 to 1, while
        // platform 3 gets a zero range.
        controller.maxY = 190;

        controller.allowDiagonalPlatforms = true;
        controller.platform2Chance = 10;
        controller.platform1Chance = 10;
        controller.platform3Chance = 8;

        controller.minDistanceAfterPlatform1 = 0.2f;
        controller.maxDistanceAfterPlatform1 = 1f;

        controller.minDistanceAfterPlatform2 = 0.2f;
        controller.maxDistanceAfterPlatform2 = 1f;

        controller.minDistanceAfterPlatform3 = 0f;
        controller.maxDistanceAfterPlatform3 = 0f;

        // Only the wrapper's ngc field is kept. Each call builds a new StageController, game
        // controller and finish listener, so nothing is shared between runs.
        CatStageControllerInterface ngc = new Chapter1GameController(controller, new NormalGameController()).ngc;
        // The listener is bound to this stage and to the same ngc it is installed on.
        ngc.setOnGameFinished(EndGameListeners.createOnFinishWithinChapterListener(ngc,this,0,5,100,50));
        return ngc;
    }

    @Override
    public StageViewController getStageViewController() {
        return new StageViewController();
    }

    boolean unlocked = false;
    private boolean ended;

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
        // Writes a single line such as "StageSave|chapter1stage5=true,false", with unlocked before
        // ended, which is the order load reads them in.
        content.addText("StageSave|" + getStageId() + "=" + unlocked +","+ended);
    }

    @Override
    public void load(String name, String [] parts, String [] values) {

        // Entries for other stages are skipped. parts must hold at least one element, because this
        // check sits outside the try.
        if(parts[0].contentEquals(getStageId())) {
            try {
                // Boolean.valueOf gives true only for "true" in any letter case, so other text or
                // null becomes false. If values has just one element, unlocked is still set, the
                // missing second element throws, the trace is printed, and ended keeps its old
                // value.
                unlocked = Boolean.valueOf(values[0]);
                ended = Boolean.valueOf(values[1]);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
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

    /**
     * Instance constants that make getStageId return "chapter1stage5".
     */
    final int CHAPTER_NUM = 1,STAGE_NUM = 5;

    @Override
    public String getStageId() {
        return "chapter"+CHAPTER_NUM+"stage"+STAGE_NUM;
    }

    @Override
    public int getStageType() {
        // Returns the same type code, 0, as stages 6 and 7 of chapter 1 below.
        return 0;
    }
}
