/*
 * Defines chapter 1, stage 7 as a Stage. getGameController builds a StageController with a
 * callback that registers powerups and required and optional objects on the builder helper. It
 * sets wider platform gaps, block fading and finalBirds on the controller, then wraps it in
 * Chapter1GameController. The returned game controller gets a finish listener built by
 * createOnFinishUnlockChapterListener, unlike the within-chapter listener used by stages 5 and 6.
 * Progress is two flags, saved and loaded under the stage id.
 */
package pl.evvinex.catintospace.stages.StagesControllers;

import pl.evvinex.Engine.Saving.ProfileContent;
import pl.evvinex.catintospace.catstage.CatStageControllerInterface;
import pl.evvinex.catintospace.gameobjects.base.LocalizedGameObjectBuilder;
import pl.evvinex.catintospace.helps.InGameHelps;
import pl.evvinex.catintospace.helps.StackableLayers;
import pl.evvinex.catintospace.stages.ChapterControllers.AddAwaitedObjectsToNormalGameInterface;
import pl.evvinex.catintospace.stages.ChapterControllers.Chapter1GameController;
import pl.evvinex.catintospace.stages.ChapterControllers.GameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameController;
import pl.evvinex.catintospace.stages.ChapterControllers.PowerupManager;
import pl.evvinex.catintospace.stages.ChapterControllers.StageController;
import pl.evvinex.catintospace.stages.ChapterControllers.StageViewController;
import pl.evvinex.catintospace.stages.Stage;

public class Chapter1Stage7 implements Stage
{
    @Override
    public CatStageControllerInterface getGameController() {
        // The anonymous callback is stored by the controller and invoked later with a helper and
        // PowerupManager. It only appends to the helper's lists.
        StageController controller = new StageController(new AddAwaitedObjectsToNormalGameInterface()
        {
            @Override
            public void addAwaitedObjectsToGame(GameBuilderHelper helper, PowerupManager manager) {
                // The cast throws ClassCastException unless the helper really is a
                // NormalGameBuilderHelper.
                NormalGameBuilderHelper normalHelper = (NormalGameBuilderHelper) helper;
                normalHelper.availablePetsPowerups.add(manager.mainMobBuildInterface);
                normalHelper.availableGoodPowerups.add(manager.klebuszekBuildInterface);

                // Each repeated line adds a separate builder. Required objects total six (two
                // klebuszek, one ogor, three mainMob), and optional objects are three ogor.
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
        // All of these values are set before the controller is passed to Chapter1GameController.
        controller.maxY = 220;

        controller.allowDiagonalPlatforms = true;
        controller.platform2Chance = 10;
        controller.platform1Chance = 10;
        controller.platform3Chance = 8;

        controller.minDistanceAfterPlatform1 = 0.2f;
        // Platforms 1 and 2 allow gaps from 0.2 up to 1.3, while platform 3 keeps a zero range.
        controller.maxDistanceAfterPlatform1 = 1.3f;

        controller.minDistanceAfterPlatform2 = 0.2f;
        controller.maxDistanceAfterPlatform2 = 1.3f;

        controller.minDistanceAfterPlatform3 = 0f;
        controller.maxDistanceAfterPlatform3 = 0f;
        // Block fading on hit is enabled with fadeBlocksOnHitTime 4, and finalBirds is set to
        // true.
        controller.fadeBlocksOnHit = true;
        controller.fadeBlocksOnHitTime = 4;
        controller.finalBirds = true;
        // Only the ngc field of the wrapper is returned. Every call builds a new StageController,
        // game controller and listener.
        CatStageControllerInterface ngc = new Chapter1GameController(controller, new NormalGameController()).ngc;
        // This listener comes from createOnFinishUnlockChapterListener. It is bound to this stage
        // and ngc and receives the arguments 1, 0, 100 and 50.
        ngc.setOnGameFinished(EndGameListeners.createOnFinishUnlockChapterListener(ngc,this,
                1,0,100,50));
        return ngc;

    }

    @Override
    public StageViewController getStageViewController() {
        StageViewController controller =  new StageViewController();
        StackableLayers stackable = new StackableLayers();
        stackable.addToQueue(new InGameHelps().nepetaHelpLayer);
        return controller;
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
        // Writes an entry such as "StageSave|chapter1stage7=true,true", with unlocked first and
        // ended second to match load.
        content.addText("StageSave|" + getStageId() + "=" + unlocked +","+ended);
    }

    @Override
    public void load(String name, String [] parts, String [] values) {

        // Entries for any other stage id are skipped. parts must be non-empty, because this access
        // happens before the try.
        if(parts[0].contentEquals(getStageId())) {
            try {
                // Boolean.valueOf returns true only for "true" in any case, so other strings and
                // null become false. If values is too short, unlocked may already be set when the
                // exception is caught and printed, which leaves ended unchanged.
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
     * Constants from which getStageId builds "chapter1stage7".
     */
    final int CHAPTER_NUM = 1,STAGE_NUM = 7;

    @Override
    public String getStageId() {
        return "chapter"+CHAPTER_NUM+"stage"+STAGE_NUM;
    }

    @Override
    public int getStageType() {
        // Stage type 0, the same value stages 5 and 6 return.
        return 0;
    }
}
