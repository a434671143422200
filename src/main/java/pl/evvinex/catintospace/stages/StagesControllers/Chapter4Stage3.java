/*
 * Configures the third stage with the same flow as the other two. getGameController builds a
 * StageController whose callback fills the powerup pools and object lists, sets generation
 * settings, wraps the controller in a Chapter4GameController and attaches a finish listener. save
 * and load persist the unlocked and ended flags as one text line keyed by the stage id. Its pools
 * hold the same builders as stage 2; it differs in having far fewer optional ogor entries and no
 * start help layer.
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

public class Chapter4Stage3 implements Stage {
    boolean unlocked = false;

    private boolean ended;

    final int CHAPTER_NUM = 4;
    final int STAGE_NUM = 3;

    @Override
    public CatStageControllerInterface getGameController()
    {
        StageController controller = new StageController(
                new AddAwaitedObjectsToNormalGameInterface() {
                    @Override
                    public void addAwaitedObjectsToGame(GameBuilderHelper gameBuilderHelper, PowerupManager pm)
                    {
                        // The cast assumes a NormalGameBuilderHelper and throws ClassCastException
                        // for any other GameBuilderHelper subtype.
                        NormalGameBuilderHelper helper = (NormalGameBuilderHelper)gameBuilderHelper;
                        //mobs powerups
                        helper.availablePetsPowerups.add(pm.mainMobBuildInterface);

                        helper.availableBadPowerups.add(pm.ogorBuildInterface);
                        helper.availableBadPowerups.add(pm.beeBuildInterface);
                        helper.availableGoodPowerups.add(pm.myszBuildInterface);
                        helper.availableGoodPowerups.add(pm.packaBuildInterface);

                        //mobs must have objects
                        helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.packaBuildInterface, 0, 1));
                        helper.availableBadPowerups.add(pm.trabkaBuildInterface);
                        helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.trabkaBuildInterface, 0, 1));
                        // mustHaveObjects totals ten here: packa 1, trabka 1, klebuszek 2, ogor 1,
                        // mainMob 3 and mysz 2. notMustHaveObjects holds just three: two trabka
                        // and one ogor.
                        helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.trabkaBuildInterface, 0, 1));
                        helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.trabkaBuildInterface, 0, 1));

                        // The klebuszek lines come before the ogor ones here, unlike stages 1 and
                        // 2, yet the good pool still ends up ordered mysz, packa, klebuszek.
                        helper.availableGoodPowerups.add(pm.klebuszekBuildInterface);
                        helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.klebuszekBuildInterface, 0, 1));
                        helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.klebuszekBuildInterface, 0, 1));

                        helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.ogorBuildInterface, 0, 1));
                        helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.ogorBuildInterface, 0, 1));

                        helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.mainMobBuildInterface, 0, 1));
                        helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.mainMobBuildInterface, 0, 1));
                        helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.mainMobBuildInterface, 0, 1));

                        helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.myszBuildInterface, 0, 1));
                        helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.myszBuildInterface, 0, 1));

                    }
                });
        // Shares the static constant declared in Chapter4Stage1.
        controller.maxY = Chapter4Stage1.maxY;
        // Diagonal platforms are on, as in stage 2; the chances and distances below match both
        // earlier stages.
        controller.allowDiagonalPlatforms = true;
        controller.platform2Chance = 10;
        controller.platform1Chance = 10;
        controller.platform3Chance = 8;
        controller.minDistanceAfterPlatform1 = 1.0f;
        controller.maxDistanceAfterPlatform1 = 2.0f;
        controller.minDistanceAfterPlatform2 = 1.0f;
        controller.maxDistanceAfterPlatform2 = 2.0f;
        controller.minDistanceAfterPlatform3 = 0.0f;
        controller.maxDistanceAfterPlatform3 = 0.0f;
        controller.fadeBlocksOnHit = false;
        controller.fadeBlocksOnHitTime = 4.0f;
        // Callers get the wrapper's ngc field, not the StageController configured above.
        Chapter4GameController chapter2gc = new Chapter4GameController(controller, new NormalGameController());
        CatStageControllerInterface ngc = chapter2gc.ngc;
        // This uses the same factory and arguments as the earlier stages, with the second literal
        // set to 3, and it is attached before the controller is returned.
        ngc.setOnGameFinished(EndGameListeners.createOnFinishWithinChapterListener(ngc, this, 3, 3, 250, 50));
        return ngc;
    }

    @Override
    public StageViewController getStageViewController()
    {
        // A plain view controller is returned, with no start help layers, unlike stage 2.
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
        // Produces StageSave|chapter4stage3=unlocked,ended, the order load reads back.
        content.addText("StageSave|" + getStageId() + "=" + unlocked + "," + ended);
    }

    @Override
    public void load(String content, String[] attName, String[] attContent)
    {
        // Only an exact, case-sensitive id match updates the flags.
        if (attName[0].contentEquals(getStageId())) {
            // Boolean.valueOf turns any value other than "true" in any case into false. If
            // attContent is too short, the exception is caught and printed, and any flag not yet
            // assigned keeps its value.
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
        return "chapter4stage3";
    }

    @Override
    public int getStageType() {
        return 0;
    }
}
