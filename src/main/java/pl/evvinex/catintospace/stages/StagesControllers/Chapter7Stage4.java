/*
 * Configures and persists one game stage. getGameController builds a StageController around a
 * callback that receives a NormalGameBuilderHelper and a PowerupManager, tunes four static
 * platform preparators and fills the helper's powerup lists. It then sets the controller's
 * platform fields and wraps it in a Chapter7GameController over a NormalGameController, whose ngc
 * gets an end-of-game listener tied to this stage. getStageViewController queues one help layer
 * for the start. The only mutable state is the unlocked and ended pair: save writes it as one text
 * line keyed by getStageId, and load restores it only from a line carrying that same id.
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

public class Chapter7Stage4 implements Stage {

    /**
     * Starts false, so a new instance stays locked until setUnlocked or a matching load changes
     * it; unlike ended it is package-private.
     */
    boolean unlocked = false;
    private boolean ended;
    /**
     * CHAPTER_NUM reaches the end listener as CHAPTER_NUM - 1, so the listener receives 6, while
     * STAGE_NUM is passed unchanged as 4.
     */
    final int CHAPTER_NUM = 7;
    final int STAGE_NUM = 4;

    @Override
    public CatStageControllerInterface getGameController() {
        StageController controller = new StageController(new AddAwaitedObjectsToNormalGameInterface() {
            @Override
            public void addAwaitedObjectsToGame(GameBuilderHelper gameBuilderHelper, PowerupManager powerupManager) {
                // The cast requires the helper to be a NormalGameBuilderHelper; any other
                // GameBuilderHelper subtype throws ClassCastException here, before any preparator
                // or list is touched.
                NormalGameBuilderHelper normalGameBuilderHelper = (NormalGameBuilderHelper) gameBuilderHelper;
                {
                    // Both straight preparators, indices 0 and 1, get identical settings: chance
                    // 10, the same setFloat arguments and a distance-after range of 3 to 4. Each
                    // array must hold at least two entries or the index throws.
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
                    // The diagonal preparators use smaller numbers than the straight ones:
                    // setFloat gets 2 and 3 where the straight ones get 3 and 5, and the distance
                    // after drops to 1.5 to 2.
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
                // mainMobBuildInterface is the one entry in availablePetsPowerups, and the Kot
                // block below adds it three times to mustHaveObjects, each over the full 0 to 1
                // range.
                normalGameBuilderHelper.availablePetsPowerups.add(powerupManager.mainMobBuildInterface);
                //Kot
                {
                    normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface, 0f, 1f));
                    normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface, 0f, 1f));
                    normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface, 0f, 1f));
                }
                //Ogor
                {
                    // Most blocks follow this shape: register the build interface once in a good
                    // or bad availability list, then add LocalizedGameObjectBuilder entries. Here
                    // one entry goes to mustHaveObjects and three to notMustHaveObjects, all
                    // spanning 0 to 1.
                    normalGameBuilderHelper.availableBadPowerups.add(powerupManager.ogorBuildInterface);
                    normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0f, 1f));
                    normalGameBuilderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0f, 1f));
                    normalGameBuilderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0f, 1f));
                    normalGameBuilderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0f, 1f));
                }
                //Mysz
                {
                    // Powerups placed in availableGoodPowerups, like this one, add entries only to
                    // mustHaveObjects and none to notMustHaveObjects.
                    normalGameBuilderHelper.availableGoodPowerups.add(powerupManager.myszBuildInterface);
                    normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.myszBuildInterface, 0f, 1f));
                    normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.myszBuildInterface, 0f, 1f));
                }
                //Osa
                {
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
                    // Three entries cut the 0 to 1 range into consecutive windows, 0–0.33,
                    // 0.33–0.66 and 0.66–1, so each copy gets its own third instead of sharing the
                    // whole span.
                    normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.suszarkaBuildInterface, 0f, 0.33f));
                    normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.suszarkaBuildInterface, 0.33f, 0.66f));
                    normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.suszarkaBuildInterface, 0.66f, 1f));
                }
                //Łapa
                {
                    normalGameBuilderHelper.availableGoodPowerups.add(powerupManager.pawBuildInterface);
                    normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.pawBuildInterface, 0f, 1f));
                }
                //Deszczyk
                {
                    normalGameBuilderHelper.availableBadPowerups.add(powerupManager.deszczykBuildInterface);
                    normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.deszczykBuildInterface, 0f, 1f));
                    normalGameBuilderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.deszczykBuildInterface, 0f, 1f));
                    normalGameBuilderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.deszczykBuildInterface, 0f, 1f));
                }
                //Odkurzacz
                {
                    // odkurzaczPreparator on the shared PowerupManager is set with 30 and 0.02
                    // before its build interface is registered, and its single must-have entry is
                    // limited to 0.1 to 0.8.
                    powerupManager.odkurzaczPreparator.set(30, 0.02f);
                    normalGameBuilderHelper.availableBadPowerups.add(powerupManager.odkurzaczBuildInterface);
                    normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.odkurzaczBuildInterface, 0.1f, 0.8f));
                }
                //Kocimiętka
                {
                    // kocimietkaBuildInterface goes only into mustHaveObjects, as two halves 0–0.5
                    // and 0.5–1; it is added to no availability list.
                    normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.kocimietkaBuildInterface, 0f, 0.5f));
                    normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.kocimietkaBuildInterface, 0.5f, 1f));
                }
                //Ballon
                {
                    // Every ballon entry ends at 0.8 rather than 1: one must-have copy and two
                    // not-must-have copies.
                    normalGameBuilderHelper.availableBadPowerups.add(powerupManager.ballonBuildInterface);
                    normalGameBuilderHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ballonBuildInterface, 0f, 0.8f));
                    normalGameBuilderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ballonBuildInterface, 0f, 0.8f));
                    normalGameBuilderHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ballonBuildInterface, 0f, 0.8f));
                }
            }
        });
        // These fields are set on the StageController after construction; it is the same instance
        // handed to Chapter7GameController below.
        controller.maxY = 450;
        controller.allowDiagonalPlatforms = true;
        controller.platform1Chance = 10;
        controller.platform2Chance = 10;
        controller.platform3Chance = 8;
        controller.minDistanceAfterPlatform1 = 1f;
        controller.maxDistanceAfterPlatform1 = 2f;
        controller.minDistanceAfterPlatform2 = 1f;
        controller.maxDistanceAfterPlatform2 = 2f;
        // Min and max are both 0, so the gap after platform type 3 has no spread at all.
        controller.minDistanceAfterPlatform3 = 0f;
        controller.maxDistanceAfterPlatform3 = 0f;
        controller.fadeBlocksOnHit = false;
        controller.fadeBlocksOnHitTime = 4;

        // Only the ngc field of the new Chapter7GameController is kept; the wrapper itself is not
        // stored.
        CatStageControllerInterface ngc = new Chapter7GameController(controller, new NormalGameController()).ngc;
        // The listener gets ngc and this stage along with 6, 4, 300 and 50; attaching it before
        // returning means every caller receives a controller that already has it.
        ngc.setOnGameFinished(EndGameListeners.createOnFinishWithinChapterListener(ngc, this, CHAPTER_NUM - 1, STAGE_NUM, 300, 50));
        return ngc;
    }

    @Override
    public StageViewController getStageViewController() {
        StageViewController stageViewController = new StageViewController();
        {
            // StackableLayers holds layers in a queue; the single entry is ballonHelpLayer taken
            // from a fresh InGameHelps instance.
            StackableLayers startHelps = new StackableLayers();
            startHelps.addToQueue(new InGameHelps().ballonHelpLayer);
            stageViewController.startHelpLayers = startHelps;
        }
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
        // For an unlocked stage not yet finished this writes StageSave|chapter7stage4=true,false;
        // load expects the id and the two flags already split into its array arguments.
        profileContent.addText("StageSave|" + getStageId() + "=" + unlocked + "," + ended);
    }

    @Override
    public void load(String s, String[] strings, String[] strings1) {
        // strings[0] is read outside the try, so an empty strings array throws to the caller. When
        // the id differs, the call changes nothing.
        if (strings[0].contentEquals(getStageId())) {
            try {
                // Boolean.valueOf returns true only for "true" in any letter case, so other text
                // or null yields false. If strings1 has one element, unlocked is set before the
                // read of index 1 fails; that exception is caught and printed, and ended keeps its
                // old value.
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
        // The same id is the save key and the load match, so changing it stops previously saved
        // lines from matching.
        return "chapter7stage4";
    }

    @Override
    public int getStageType() {
        return 0;
    }
}
