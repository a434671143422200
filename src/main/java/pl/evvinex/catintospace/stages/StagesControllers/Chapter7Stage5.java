/*
 * Configures and persists one game stage, following the same path as its chapter neighbour.
 * getGameController builds a StageController around a callback that tunes the helper's four static
 * platform preparators and fills its good, bad, pet, must-have and not-must-have powerup lists. It
 * then sets the controller's platform fields, takes ngc from a Chapter7GameController over a
 * NormalGameController, and attaches an end-of-game listener. The view controller carries no start
 * help. Progress lives in the unlocked and ended flags, which save writes as one keyed text line
 * and load restores when the key matches getStageId.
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

public class Chapter7Stage5 implements Stage {

    /**
     * Default false keeps a new instance locked until setUnlocked or a matching load sets it.
     */
    boolean unlocked = false;
    private boolean ended;
    /**
     * The end listener receives CHAPTER_NUM - 1, which is 6, and STAGE_NUM as 5.
     */
    final int CHAPTER_NUM = 7;
    final int STAGE_NUM = 5;

    @Override
    public CatStageControllerInterface getGameController() {
        StageController controller = new StageController(new AddAwaitedObjectsToNormalGameInterface() {
            @Override
            public void addAwaitedObjectsToGame(GameBuilderHelper gameBuilderHelper, PowerupManager powerupManager) {
                // Any helper that is not a NormalGameBuilderHelper fails this cast with
                // ClassCastException before any configuration happens.
                NormalGameBuilderHelper normalGameBuilderHelper = (NormalGameBuilderHelper) gameBuilderHelper;
                {
                    // The straight preparators at indices 0 and 1 share chance 10, the same
                    // setFloat values and a 3 to 4 distance after, so both arrays need at least
                    // two entries.
                    StaticPlatformPreparator staticPlatformPreparator = normalGameBuilderHelper.staticStraightPlatformPreparatos[0];
                    staticPlatformPreparator.setChance(10);
                    staticPlatformPreparator.setFloat(true, 3, 5, 4, 6);
                    staticPlatformPreparator.setDistanceAfter(3, 4);
                }
                {
                    StaticPlatformPreparator staticPlatformPreparator = normalGameBuilderHelper.staticStraightPlatformPreparatos[1];
                    staticPlatformPreparator.setChance(10);
                    staticPlatformPreparator.setFloat(true, 3, 5, 4, 6);
                    staticPlatformPreparator.setDistanceAfter(3, 4);
                }
                {
                    // Diagonal preparators pass 2 and 3 to setFloat instead of 3 and 5, and use a
                    // shorter 1.5 to 2 distance after.
                    StaticPlatformPreparator staticPlatformPreparator = normalGameBuilderHelper.staticDiagonalPlatformPreparatos[0];
                    staticPlatformPreparator.setChance(10);
                    staticPlatformPreparator.setFloat(true, 2, 3, 4, 6);
                    staticPlatformPreparator.setDistanceAfter(1.5f, 2);
                }
                {
                    StaticPlatformPreparator staticPlatformPreparator = normalGameBuilderHelper.staticDiagonalPlatformPreparatos[1];
                    staticPlatformPreparator.setChance(10);
                    staticPlatformPreparator.setFloat(true, 2, 3, 4, 6);
                    staticPlatformPreparator.setDistanceAfter(1.5f, 2);
                }
                // mainMobBuildInterface is the only pet powerup; the block below requires it three
                // times over the full 0 to 1 range.
                normalGameBuilderHelper.availablePetsPowerups.add(powerupManager.mainMobBuildInterface);
                //Kot
                {
                    normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface, 0f, 1f));
                    normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface, 0f, 1f));
                    normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface, 0f, 1f));
                }
                //Ogor
                {
                    // One must-have entry plus four not-must-have entries, all spanning 0 to 1;
                    // the interface is registered once as a bad powerup.
                    normalGameBuilderHelper.availableBadPowerups.add(powerupManager.ogorBuildInterface);
                    normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0f, 1f));
                    normalGameBuilderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0f, 1f));
                    normalGameBuilderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0f, 1f));
                    normalGameBuilderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0f, 1f));
                    normalGameBuilderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0f, 1f));
                }
                //Mysz
                {
                    // Good powerups add only must-have entries; this one is required twice over
                    // the full range.
                    normalGameBuilderHelper.availableGoodPowerups.add(powerupManager.myszBuildInterface);
                    normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.myszBuildInterface, 0f, 1f));
                    normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.myszBuildInterface, 0f, 1f));
                }
                //Osa
                {
                    // Bad powerups such as this one pair a must-have entry with extra
                    // not-must-have copies, here two.
                    normalGameBuilderHelper.availableBadPowerups.add(powerupManager.beeBuildInterface);
                    normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.beeBuildInterface, 0f, 1f));
                    normalGameBuilderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.beeBuildInterface, 0f, 1f));
                    normalGameBuilderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.beeBuildInterface, 0f, 1f));
                }
                //Packa
                {
                    normalGameBuilderHelper.availableGoodPowerups.add(powerupManager.packaBuildInterface);
                    normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.packaBuildInterface, 0f, 1f));
                }
                //Trąbka
                {
                    normalGameBuilderHelper.availableBadPowerups.add(powerupManager.trabkaBuildInterface);
                    normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.trabkaBuildInterface, 0f, 1f));
                    normalGameBuilderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.trabkaBuildInterface, 0f, 1f));
                    normalGameBuilderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.trabkaBuildInterface, 0f, 1f));
                }
                //Klebuszek
                {
                    normalGameBuilderHelper.availableGoodPowerups.add(powerupManager.klebuszekBuildInterface);
                    normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.klebuszekBuildInterface, 0f, 1f));
                    normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.klebuszekBuildInterface, 0f, 1f));
                }
                //Suszarka
                {
                    normalGameBuilderHelper.availableBadPowerups.add(powerupManager.suszarkaBuildInterface);
                    // Two entries split the range into halves, 0–0.5 and 0.5–1, so one copy falls
                    // in each half rather than both sharing the whole span.
                    normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.suszarkaBuildInterface, 0f, 0.5f));
                    normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.suszarkaBuildInterface, 0.5f, 1f));
                }
                //Łapa
                {
                    normalGameBuilderHelper.availableGoodPowerups.add(powerupManager.pawBuildInterface);
                    normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.pawBuildInterface, 0f, 1f));
                }
                //Deszczyk
                {
                    // This block adds one must-have entry and four not-must-have entries, the
                    // largest not-must-have count alongside the ogor block.
                    normalGameBuilderHelper.availableBadPowerups.add(powerupManager.deszczykBuildInterface);
                    normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.deszczykBuildInterface, 0f, 1f));
                    normalGameBuilderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.deszczykBuildInterface, 0f, 1f));
                    normalGameBuilderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.deszczykBuildInterface, 0f, 1f));
                    normalGameBuilderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.deszczykBuildInterface, 0f, 1f));
                    normalGameBuilderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.deszczykBuildInterface, 0f, 1f));
                }
                //Odkurzacz
                {
                    // odkurzaczPreparator on the shared PowerupManager receives 30 and 0.02 before
                    // the interface is registered; its one must-have entry is restricted to 0.1 to
                    // 0.8.
                    powerupManager.odkurzaczPreparator.set(30, 0.02f);
                    normalGameBuilderHelper.availableBadPowerups.add(powerupManager.odkurzaczBuildInterface);
                    normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.odkurzaczBuildInterface, 0.1f, 0.8f));
                }
                //Kocimiętka
                {
                    // Added only to mustHaveObjects as two halves, with no entry in any
                    // availability list.
                    normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.kocimietkaBuildInterface, 0f, 0.5f));
                    normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.kocimietkaBuildInterface, 0.5f, 1f));
                }
                //Ballon
                {
                    // Every ballon entry is capped at 0.8 instead of 1.
                    normalGameBuilderHelper.availableBadPowerups.add(powerupManager.ballonBuildInterface);
                    normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ballonBuildInterface, 0f, 0.8f));
                    normalGameBuilderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ballonBuildInterface, 0f, 0.8f));
                    normalGameBuilderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ballonBuildInterface, 0f, 0.8f));
                }
            }
        });
        // Set after construction on the same StageController instance passed to
        // Chapter7GameController below.
        controller.maxY = 450;
        controller.allowDiagonalPlatforms = true;
        controller.platform1Chance = 10;
        controller.platform2Chance = 10;
        controller.platform3Chance = 8;
        controller.minDistanceAfterPlatform1 = 1f;
        controller.maxDistanceAfterPlatform1 = 2f;
        controller.minDistanceAfterPlatform2 = 1f;
        controller.maxDistanceAfterPlatform2 = 2f;
        // Min and max are both 0, giving no spread after platform type 3.
        controller.minDistanceAfterPlatform3 = 0f;
        controller.maxDistanceAfterPlatform3 = 0f;
        controller.fadeBlocksOnHit = false;
        controller.fadeBlocksOnHitTime = 4;

        // The Chapter7GameController wrapper is discarded once its ngc field is read.
        CatStageControllerInterface ngc = new Chapter7GameController(controller, new NormalGameController()).ngc;
        // The listener is attached before returning, so callers always get a controller that
        // already has it; it receives ngc, this stage, 6, 5, 300 and 50.
        ngc.setOnGameFinished(EndGameListeners.createOnFinishWithinChapterListener(ngc, this, CHAPTER_NUM - 1, STAGE_NUM, 300, 50));
        return ngc;
    }

    @Override
    public StageViewController getStageViewController() {
        // A bare StageViewController with no startHelpLayers assigned here.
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
    public void save(ProfileContent profileContent) {
        // An unlocked, finished stage writes StageSave|chapter7stage5=true,true; load reads the id
        // and both flags back from its split arguments.
        profileContent.addText("StageSave|" + getStageId() + "=" + unlocked + "," + ended);
    }

    @Override
    public void load(String s, String[] strings, String[] strings1) {
        // strings[0] is read outside the try, so an empty strings array throws to the caller; a
        // different id leaves both flags untouched.
        if (strings[0].contentEquals(getStageId())) {
            try {
                // Boolean.valueOf gives true only for "true" ignoring case, and false for any
                // other text or null. A one-element strings1 sets unlocked, then the caught
                // out-of-bounds read on index 1 leaves ended unchanged.
                unlocked = Boolean.valueOf(strings1[0]);
                ended = Boolean.valueOf(strings1[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setUnlocked(boolean b) {
        unlocked = b;
    }

    @Override
    public void setEnded(boolean b) {
        ended = b;
    }

    @Override
    public String getStageId() {
        // This string serves as both the save key and the load match, so renaming it breaks
        // matching with existing saved lines.
        return "chapter7stage5";
    }

    @Override
    public int getStageType() {
        return 0;
    }
}
