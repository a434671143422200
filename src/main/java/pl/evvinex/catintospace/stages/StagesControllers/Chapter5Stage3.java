/*
 * Builds a stage of the same kind as Chapter5Stage2 with a denser setup. The StageController
 * callback tunes one straight and two diagonal platform preparators and fills the builder's object
 * lists. The controller is then wrapped in a Chapter5GameController and given a finish listener.
 * No start help layers are set on the view controller. Progress is the unlocked and ended pair,
 * saved under the chapter5stage3 id in the same line format as Chapter5Stage2.
 */
package pl.evvinex.catintospace.stages.StagesControllers;

import pl.evvinex.Engine.Saving.ProfileContent;
import pl.evvinex.catintospace.catstage.CatStageControllerInterface;
import pl.evvinex.catintospace.gameobjects.base.LocalizedGameObjectBuilder;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatformPreparator;
import pl.evvinex.catintospace.stages.ChapterControllers.AddAwaitedObjectsToNormalGameInterface;
import pl.evvinex.catintospace.stages.ChapterControllers.Chapter5GameController;
import pl.evvinex.catintospace.stages.ChapterControllers.GameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameController;
import pl.evvinex.catintospace.stages.ChapterControllers.PowerupManager;
import pl.evvinex.catintospace.stages.ChapterControllers.StageController;
import pl.evvinex.catintospace.stages.ChapterControllers.StageViewController;
import pl.evvinex.catintospace.stages.Stage;

public class Chapter5Stage3 implements Stage {
    /**
     * Both flags start false and are changed only by the setters or by load.
     */
    boolean unlocked = false;
    private boolean ended;

    final int CHAPTER_NUM = 5;
    /**
     * STAGE_NUM is 3, and it is the value passed to EndGameListeners in getGameController.
     */
    final int STAGE_NUM = 3;

    @Override
    public CatStageControllerInterface getGameController() {
        // The callback body runs only when StageController invokes addAwaitedObjectsToGame; the
        // lists are filled then, not during getGameController.
        final StageController controller = new StageController(new AddAwaitedObjectsToNormalGameInterface() {
            @Override
            public void addAwaitedObjectsToGame(GameBuilderHelper gameBuilderHelper, PowerupManager powerupManager) {
                // The cast throws ClassCastException if the helper is any other GameBuilderHelper
                // type, before any preparator is touched.
                final NormalGameBuilderHelper gameBuilder = (NormalGameBuilderHelper) gameBuilderHelper;

                // The straight preparator gets chance 6, one higher than in Chapter5Stage2; its
                // float ranges and gap are the same.
                StaticPlatformPreparator staticPlatformPreparator = gameBuilder.staticStraightPlatformPreparatos[0];

                staticPlatformPreparator.setChance(6);
                staticPlatformPreparator.setFadeOnLand(false, 1f);
                staticPlatformPreparator.setFloat(true, 2f, 3f, 2f, 3f);
                staticPlatformPreparator.setDistanceAfter(3f, 4f);

                // One local variable is reused for diagonal preparators 0 and 1. Each gets a first
                // float range of 0 to 1, where the straight one has 2 to 3, and a shorter 1 to 2
                // gap after it.
                staticPlatformPreparator = gameBuilder.staticDiagonalPlatformPreparatos[0];

                staticPlatformPreparator.setChance(6);
                staticPlatformPreparator.setFadeOnLand(false, 1f);
                staticPlatformPreparator.setFloat(true, 0f, 1f, 2f, 3f);
                staticPlatformPreparator.setDistanceAfter(1f, 2f);

                staticPlatformPreparator = gameBuilder.staticDiagonalPlatformPreparatos[1];

                staticPlatformPreparator.setChance(6);
                staticPlatformPreparator.setFadeOnLand(false, 1f);
                staticPlatformPreparator.setFloat(true, 0f, 1f, 2f, 3f);
                staticPlatformPreparator.setDistanceAfter(1f, 2f);

                // Each kind is registered in an availability list, then added to the object lists;
                // identical lines count as separate entries, so mainMob gets three.
                gameBuilder.availablePetsPowerups.add(powerupManager.mainMobBuildInterface);

                gameBuilder.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface, 0, 1f));
                gameBuilder.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface, 0, 1f));
                gameBuilder.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface, 0, 1f));

                gameBuilder.availableBadPowerups.add(powerupManager.ogorBuildInterface);
                gameBuilder.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0, 1f));

                gameBuilder.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0, 1f));

                gameBuilder.availableGoodPowerups.add(powerupManager.myszBuildInterface);
                gameBuilder.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.myszBuildInterface, 0, 1f));
                gameBuilder.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.myszBuildInterface, 0, 1f));

                // beeBuildInterface gets two notMustHaveObjects entries here, four fewer than in
                // Chapter5Stage2, which lowers that list's total.
                gameBuilder.availableBadPowerups.add(powerupManager.beeBuildInterface);
                gameBuilder.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.beeBuildInterface, 0, 1f));
                gameBuilder.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.beeBuildInterface, 0, 1f));
                gameBuilder.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.beeBuildInterface, 0, 1f));

                gameBuilder.availableGoodPowerups.add(powerupManager.packaBuildInterface);
                gameBuilder.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.packaBuildInterface, 0, 1f));

                gameBuilder.availableBadPowerups.add(powerupManager.trabkaBuildInterface);
                gameBuilder.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.trabkaBuildInterface, 0, 1f));
                gameBuilder.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.trabkaBuildInterface, 0, 1f));
                gameBuilder.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.trabkaBuildInterface, 0, 1f));

                gameBuilder.availableGoodPowerups.add(powerupManager.klebuszekBuildInterface);
                gameBuilder.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.klebuszekBuildInterface, 0, 1f));
                gameBuilder.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.klebuszekBuildInterface, 0, 1f));

                gameBuilder.availableBadPowerups.add(powerupManager.suszarkaBuildInterface);
                // The 0 to 0.5 and 0.5 to 1 suszarka entries each appear twice, giving four
                // entries, two per half. The callback totals 15 mustHaveObjects entries and 5
                // notMustHaveObjects entries.
                gameBuilder.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.suszarkaBuildInterface, 0f, 0.5f));
                gameBuilder.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.suszarkaBuildInterface, 0.5f, 1f));
                gameBuilder.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.suszarkaBuildInterface, 0f, 0.5f));
                gameBuilder.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.suszarkaBuildInterface, 0.5f, 1f));

            }
        });

        // These controller fields match Chapter5Stage2 value for value; the differences between
        // the two stages lie in the callback above.
        controller.maxY = 360;

        // Diagonal platforms are enabled on the controller, alongside the two diagonal preparators
        // configured in the callback.
        controller.allowDiagonalPlatforms = true;

        controller.platform2Chance = 10;

        controller.platform1Chance = 10;
        controller.platform3Chance = 8;

        controller.minDistanceAfterPlatform1 = 3f;
        controller.maxDistanceAfterPlatform1 = 4f;

        controller.minDistanceAfterPlatform2 = 3f;
        controller.maxDistanceAfterPlatform2 = 4f;

        controller.minDistanceAfterPlatform3 = 2f;
        controller.maxDistanceAfterPlatform3 = 3f;

        controller.fadeBlocksOnHit = false;
        controller.fadeBlocksOnHitTime = 4f;

        // Only the ngc field of the new Chapter5GameController is kept and returned to the caller.
        CatStageControllerInterface game = new Chapter5GameController(controller, new NormalGameController()).ngc;

        // Each call creates a new game with its own listener, bound to this stage instance and
        // STAGE_NUM.
        game.setOnGameFinished(
                EndGameListeners.createOnFinishWithinChapterListener(game, this,
                        4, STAGE_NUM, 275, 50));

        return game;
    }

    @Override
    public StageViewController getStageViewController() {
        // Unlike Chapter5Stage2, no startHelpLayers are assigned, so that field keeps whatever
        // StageViewController's constructor leaves in it.
        final StageViewController controller = new StageViewController();

        return controller;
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
    public void save(ProfileContent profile) {
        // Produces StageSave|chapter5stage3= followed by unlocked and ended, in the order load
        // reads them.
        profile.addText("StageSave|" + getStageId() + "=" + unlocked + "," + ended);
    }

    @Override
    public void load(String s, String[] key, String[] values) {
        // Only lines keyed with this stage's id are applied. An empty key array throws outside the
        // try, before the match is checked.
        if(key[0].contentEquals(getStageId())) {
            try {
                // Any text other than true, in any case, yields false. A one-element values array
                // sets unlocked, prints the index error and leaves ended as it was.
                unlocked = Boolean.valueOf(values[0]);
                ended = Boolean.valueOf(values[1]);
            }
            catch (Exception e) {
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

    @Override
    public String getStageId() {
        // The save and load key; changing it leaves progress saved under the old id unread.
        return "chapter5stage3";
    }

    @Override
    public int getStageType() {
        return 0;
    }
}
