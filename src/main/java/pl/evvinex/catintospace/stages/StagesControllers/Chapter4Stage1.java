/*
 * Defines one playable stage, with getGameController assembling a fresh game on every call. The
 * method pairs a StageController with a callback that fills the builder helper's powerup pools and
 * its required and optional object lists. It then sets the platform spacing and height settings,
 * wraps the controller in a Chapter4GameController and attaches a finish listener. Progress is two
 * flags, unlocked and ended, which save writes as one text line and load restores when the stored
 * id matches getStageId.
 */
package pl.evvinex.catintospace.stages.StagesControllers;

import pl.evvinex.Engine.Saving.ProfileContent;
import pl.evvinex.catintospace.catstage.CatStageControllerInterface;
import pl.evvinex.catintospace.gameobjects.base.LocalizedGameObjectBuilder;
import pl.evvinex.catintospace.stages.ChapterControllers.AddAwaitedObjectsToNormalGameInterface;
import pl.evvinex.catintospace.stages.ChapterControllers.Chapter4GameController;
import pl.evvinex.catintospace.stages.ChapterControllers.GameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameController;
import pl.evvinex.catintospace.stages.ChapterControllers.PowerupManager;
import pl.evvinex.catintospace.stages.ChapterControllers.StageController;
import pl.evvinex.catintospace.stages.ChapterControllers.StageViewController;
import pl.evvinex.catintospace.stages.Stage;

public class Chapter4Stage1 implements Stage {
    /**
     * Defaults to false until setUnlocked or a matching load sets it; save writes it out first.
     */
    boolean unlocked = false;

    private boolean ended;

    final int CHAPTER_NUM = 4;
    final int STAGE_NUM = 1;

    /**
     * Static and shared: Chapter4Stage2 and Chapter4Stage3 read this same constant, so changing it
     * changes the maxY given to all three controllers.
     */
    static final int maxY = 330;

    @Override
    public CatStageControllerInterface getGameController()
    {
        // The anonymous callback only adds entries to the helper and powerup manager it is handed;
        // when it is invoked is decided by StageController.
        StageController controller = new StageController(
                new AddAwaitedObjectsToNormalGameInterface() {
                    @Override
                    public void addAwaitedObjectsToGame(GameBuilderHelper gameBuilderHelper, PowerupManager pm)
                    {
                        // The cast assumes a NormalGameBuilderHelper; any other GameBuilderHelper
                        // subtype passed in would throw ClassCastException here.
                        NormalGameBuilderHelper helper = (NormalGameBuilderHelper)gameBuilderHelper;
                        //mobs powerups
                        helper.availableBadPowerups.add(pm.ogorBuildInterface);
                        helper.availableBadPowerups.add(pm.beeBuildInterface);
                        helper.availableGoodPowerups.add(pm.myszBuildInterface);
                        helper.availableGoodPowerups.add(pm.packaBuildInterface);

                        //mobs must have objects
                        helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.packaBuildInterface, 0, 1));
                        // trabka joins the bad pool here, after the required packa entry, so
                        // availableBadPowerups ends up ordered ogor, bee, trabka.
                        helper.availableBadPowerups.add(pm.trabkaBuildInterface);
                        helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.trabkaBuildInterface, 0, 1));
                        // Each line adds a separate new builder, so notMustHaveObjects ends with
                        // seven trabka entries plus one ogor entry, eight in all, while
                        // mustHaveObjects gets seven: one packa, one trabka, one ogor, two mysz
                        // and two klebuszek.
                        helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.trabkaBuildInterface, 0, 1));
                        helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.trabkaBuildInterface, 0, 1));
                        helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.trabkaBuildInterface, 0, 1));
                        helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.trabkaBuildInterface, 0, 1));
                        helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.trabkaBuildInterface, 0, 1));
                        helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.trabkaBuildInterface, 0, 1));
                        helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.trabkaBuildInterface, 0, 1));

                        helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.ogorBuildInterface, 0, 1));
                        helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.ogorBuildInterface, 0, 1));

                        helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.myszBuildInterface, 0, 1));
                        helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.myszBuildInterface, 0, 1));

                        helper.availableGoodPowerups.add(pm.klebuszekBuildInterface);
                        helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.klebuszekBuildInterface, 0, 1));
                        helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.klebuszekBuildInterface, 0, 1));

                    }
                });
        // These settings are written after the callback is attached and before the controller is
        // wrapped; diagonal platforms stay off in this stage, unlike stages 2 and 3.
        controller.maxY = maxY;
        controller.allowDiagonalPlatforms = false;
        controller.platform2Chance = 10;
        controller.platform1Chance = 10;
        controller.platform3Chance = 8;
        controller.minDistanceAfterPlatform1 = 1.0f;
        controller.maxDistanceAfterPlatform1 = 2.0f;
        controller.minDistanceAfterPlatform2 = 1.0f;
        controller.maxDistanceAfterPlatform2 = 2.0f;
        // Min and max are both 0.0, so the distance range after platform 3 is the single value
        // zero, while platforms 1 and 2 each get 1.0 to 2.0.
        controller.minDistanceAfterPlatform3 = 0.0f;
        controller.maxDistanceAfterPlatform3 = 0.0f;
        controller.fadeBlocksOnHit = false;
        controller.fadeBlocksOnHitTime = 4.0f;
        // The StageController is wrapped together with a new NormalGameController, and callers
        // receive the wrapper's ngc field, not the StageController itself.
        Chapter4GameController chapter2gc = new Chapter4GameController(controller, new NormalGameController());
        CatStageControllerInterface ngc = chapter2gc.ngc;
        // The finish listener is attached before returning, so the caller always gets a controller
        // that is already wired; the factory receives both the controller and this stage.
        ngc.setOnGameFinished(EndGameListeners.createOnFinishWithinChapterListener(ngc, this, 3, 1, 250, 50));
        return ngc;
    }

    @Override
    public StageViewController getStageViewController()
    {
        return new StageViewController();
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
    public void save(ProfileContent content)
    {
        // Writes one line such as StageSave|chapter4stage1=true,false, with unlocked before ended;
        // load reads the two values back in that order.
        content.addText("StageSave|" + getStageId() + "=" + unlocked + "," + ended);
    }

    @Override
    public void load(String content, String[] attName, String[] attContent)
    {
        // contentEquals compares case-sensitively, so entries saved under any other stage id leave
        // both flags unchanged.
        if (attName[0].contentEquals(getStageId())) {
            // Boolean.valueOf yields true only for "true" in any case, so a malformed or null
            // value reads as false. If attContent holds only one value, unlocked is already
            // updated when the index error is caught, and ended keeps its old value.
            try {
                unlocked = Boolean.valueOf(attContent[0]);
                ended = Boolean.valueOf(attContent[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setUnlocked(boolean unl) {
        unlocked = unl;
    }

    @Override
    public void setEnded(boolean end) {
        ended = end;
    }

    @Override
    public String getStageId() {
        return "chapter4stage1";
    }

    @Override
    public int getStageType() {
        return 0;
    }
}
