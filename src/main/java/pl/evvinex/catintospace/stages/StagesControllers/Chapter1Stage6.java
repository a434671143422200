/*
 * Defines chapter 1, stage 6 as a Stage. getGameController builds a StageController whose callback
 * registers powerups and required and optional objects on the builder helper. It sets platform
 * generation values and wraps the controller in Chapter1GameController to obtain the returned game
 * controller. A within-chapter finish listener is installed on that game controller. The unlocked
 * and ended flags hold progress, which save stores and load restores by matching the stage id.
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

public class Chapter1Stage6 implements Stage
{
    @Override
    public CatStageControllerInterface getGameController()
    {
        // The callback is not run here. The game-building code later invokes it with a helper and
        // a PowerupManager, and it only adds to the helper's lists.
        StageController controller = new StageController(new AddAwaitedObjectsToNormalGameInterface()
        {
            @Override
            public void addAwaitedObjectsToGame(GameBuilderHelper helper, PowerupManager manager) {
                // Passing any helper that is not a NormalGameBuilderHelper fails with
                // ClassCastException at this cast.
                NormalGameBuilderHelper normalHelper = (NormalGameBuilderHelper) helper;
                normalHelper.availablePetsPowerups.add(manager.mainMobBuildInterface);
                normalHelper.availableGoodPowerups.add(manager.klebuszekBuildInterface);

                // Every add builds a fresh LocalizedGameObjectBuilder, so duplicates count
                // separately. The required list ends with two klebuszek, one ogor and three
                // mainMob, six in all.
                normalHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.klebuszekBuildInterface, 0, 1));
                normalHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.klebuszekBuildInterface, 0, 1));

                // The ogor build interface is registered once as an available bad powerup, no
                // matter how many ogor objects are listed.
                normalHelper.availableBadPowerups.add(manager.ogorBuildInterface);

                normalHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.ogorBuildInterface, 0, 1));

                // Nine separate ogor builders go into notMustHaveObjects, set apart from the one
                // ogor in mustHaveObjects.
                normalHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.ogorBuildInterface, 0, 1));
                normalHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.ogorBuildInterface, 0, 1));
                normalHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.ogorBuildInterface, 0, 1));
                normalHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.ogorBuildInterface, 0, 1));
                normalHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.ogorBuildInterface, 0, 1));
                normalHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.ogorBuildInterface, 0, 1));
                normalHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.ogorBuildInterface, 0, 1));
                normalHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.ogorBuildInterface, 0, 1));
                normalHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.ogorBuildInterface, 0, 1));

                normalHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.mainMobBuildInterface, 0, 1));
                normalHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.mainMobBuildInterface, 0, 1));
                normalHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.mainMobBuildInterface, 0, 1));
            }
        });
        // maxY is 220 here, and the values below configure the controller before it is wrapped.
        // Platforms 1 and 2 use a distance range of 0.2 to 1, and platform 3 uses 0 to 0.
        controller.maxY = 220;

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

        // Only the ngc field of the new Chapter1GameController is kept. A new StageController,
        // game controller and listener are created on each call.
        CatStageControllerInterface ngc = new Chapter1GameController(controller, new NormalGameController()).ngc;
        // The listener receives this stage and the same ngc, so it can act on both when the game
        // finishes.
        ngc.setOnGameFinished(EndGameListeners.createOnFinishWithinChapterListener(ngc,this,0,6,100,50));
        return ngc;
    }

    @Override
    public StageViewController getStageViewController() {
        return new StageViewController();
    }

    /**
     * Both flags start false: unlocked is set explicitly and ended takes Java's default. Only load
     * and the setters change them.
     */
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
        // Produces one text entry, for example "StageSave|chapter1stage6=false,false", with the
        // fields ordered unlocked then ended.
        content.addText("StageSave|" + getStageId() + "=" + unlocked +","+ended);
    }

    @Override
    public void load(String name, String [] parts, String [] values) {

        // Only entries whose first part equals "chapter1stage6" are applied. An empty parts array
        // throws here, outside the try.
        if(parts[0].contentEquals(getStageId())) {
            try {
                // Anything other than "true" (ignoring case), including null, reads as false. A
                // values array with one element sets unlocked, then throws on the second index.
                // That exception is caught and printed, so ended stays unchanged.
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
     * These constants feed getStageId, giving "chapter1stage6".
     */
    final int CHAPTER_NUM = 1,STAGE_NUM = 6;

    @Override
    public String getStageId() {
        return "chapter"+CHAPTER_NUM+"stage"+STAGE_NUM;
    }

    @Override
    public int getStageType() {
        // Reports stage type 0.
        return 0;
    }
}
