/*
 * Defines one playable stage. getGameController builds a StageController whose callback tunes a
 * platform preparator and fills the NormalGameBuilderHelper's availability and object lists. It
 * then wraps that controller in a Chapter5GameController and attaches a finish listener from
 * EndGameListeners. getStageViewController supplies the help layer queued at start. The unlocked
 * and ended flags are the only persisted state: save writes them as one profile line, and load
 * reads them back when the key matches getStageId.
 */
package pl.evvinex.catintospace.stages.StagesControllers;

import pl.evvinex.Engine.Saving.ProfileContent;
import pl.evvinex.catintospace.catstage.CatStageControllerInterface;
import pl.evvinex.catintospace.gameobjects.base.LocalizedGameObjectBuilder;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatformPreparator;
import pl.evvinex.catintospace.helps.InGameHelps;
import pl.evvinex.catintospace.helps.StackableLayers;
import pl.evvinex.catintospace.stages.ChapterControllers.AddAwaitedObjectsToNormalGameInterface;
import pl.evvinex.catintospace.stages.ChapterControllers.Chapter5GameController;
import pl.evvinex.catintospace.stages.ChapterControllers.GameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameController;
import pl.evvinex.catintospace.stages.ChapterControllers.PowerupManager;
import pl.evvinex.catintospace.stages.ChapterControllers.StageController;
import pl.evvinex.catintospace.stages.ChapterControllers.StageViewController;
import pl.evvinex.catintospace.stages.Stage;

public class Chapter5Stage2 implements Stage {

    /**
     * Progress flags start false for a new profile and change only through the setters or load.
     */
    boolean unlocked = false;
    private boolean ended;

    final int CHAPTER_NUM = 5;
    /**
     * STAGE_NUM is the stage number handed to EndGameListeners when the game is built.
     */
    final int STAGE_NUM = 2;

    @Override
    public CatStageControllerInterface getGameController() {
        // The anonymous callback's body runs only when StageController invokes
        // addAwaitedObjectsToGame, so the lists below are filled on that call, not while
        // getGameController runs.
        final StageController controller = new StageController(new AddAwaitedObjectsToNormalGameInterface() {
            @Override
            public void addAwaitedObjectsToGame(GameBuilderHelper gameBuilderHelper, PowerupManager powerupManager) {
                // The cast assumes the caller passes a NormalGameBuilderHelper; any other
                // GameBuilderHelper type raises ClassCastException here before anything is
                // configured.
                final NormalGameBuilderHelper gameBuilder = (NormalGameBuilderHelper) gameBuilderHelper;

                // Only the first straight preparator is tuned; other entries in that array keep
                // the settings the helper gave them.
                StaticPlatformPreparator staticPlatformPreparator = gameBuilder.staticStraightPlatformPreparatos[0];

                staticPlatformPreparator.setChance(5);
                staticPlatformPreparator.setFadeOnLand(false, 1f);
                staticPlatformPreparator.setFloat(true, 2f, 3f, 2f, 3f);
                staticPlatformPreparator.setDistanceAfter(3f, 4f);

                // Each object kind follows one pattern: register its build interface in an
                // availability list, then add LocalizedGameObjectBuilder entries to
                // mustHaveObjects or notMustHaveObjects. Identical lines are separate entries, so
                // the three mainMob lines give three entries, not one.
                gameBuilder.availablePetsPowerups.add(powerupManager.mainMobBuildInterface);

                gameBuilder.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface, 0, 1f));
                gameBuilder.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface, 0, 1f));
                gameBuilder.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface, 0, 1f));

                // ogorBuildInterface is listed as bad and gets exactly one entry in each of the
                // two object lists.
                gameBuilder.availableBadPowerups.add(powerupManager.ogorBuildInterface);
                gameBuilder.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0, 1f));

                gameBuilder.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0, 1f));

                gameBuilder.availableGoodPowerups.add(powerupManager.myszBuildInterface);
                gameBuilder.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.myszBuildInterface, 0, 1f));
                gameBuilder.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.myszBuildInterface, 0, 1f));

                // beeBuildInterface has the most entries in this callback: one in mustHaveObjects
                // and six in notMustHaveObjects.
                gameBuilder.availableBadPowerups.add(powerupManager.beeBuildInterface);
                gameBuilder.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.beeBuildInterface, 0, 1f));
                gameBuilder.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.beeBuildInterface, 0, 1f));
                gameBuilder.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.beeBuildInterface, 0, 1f));
                gameBuilder.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.beeBuildInterface, 0, 1f));
                gameBuilder.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.beeBuildInterface, 0, 1f));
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
                // The two suszarka entries split the 0 to 1 bounds used by the other entries into
                // 0 to 0.5 and 0.5 to 1, one entry per half. In all, this callback adds 13 entries
                // to mustHaveObjects and 9 to notMustHaveObjects.
                gameBuilder.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.suszarkaBuildInterface, 0f, 0.5f));
                gameBuilder.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.suszarkaBuildInterface, 0.5f, 1f));

            }
        });

        // Controller-wide settings are assigned after construction but before the controller is
        // passed to Chapter5GameController below.
        controller.maxY = 360;

        controller.allowDiagonalPlatforms = true;

        // Platforms 1 and 2 share chance 10 and a 3 to 4 gap; platform 3 has chance 8 and a
        // shorter 2 to 3 gap.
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

        // Only the wrapper's ngc field is kept and returned; the Chapter5GameController itself is
        // not stored anywhere here.
        CatStageControllerInterface game = new Chapter5GameController(controller, new NormalGameController()).ngc;

        // Each call to getGameController creates a new controller, game and listener, so the
        // listener is bound to this returned game object and to this stage instance.
        game.setOnGameFinished(
                EndGameListeners.createOnFinishWithinChapterListener(game, this,
                        4, STAGE_NUM, 275, 50));

        return game;
    }

    @Override
    public StageViewController getStageViewController() {
        // A new view controller is built on each call, and its startHelpLayers queue holds a
        // single entry: mob1Chapter5HelpLayer from a fresh InGameHelps.
        final StageViewController controller = new StageViewController();

        final StackableLayers layers = new StackableLayers();
        final InGameHelps helps = new InGameHelps();

        layers.addToQueue(helps.mob1Chapter5HelpLayer);

        controller.startHelpLayers = layers;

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
        // Writes a line such as StageSave|chapter5stage2=true,false. load expects the same order,
        // with unlocked first and ended second.
        profile.addText("StageSave|" + getStageId() + "=" + unlocked + "," + ended);
    }

    @Override
    public void load(String s, String[] key, String[] values) {
        // Lines for other stages are skipped, so one key and value pair can be offered to every
        // stage. key[0] is read outside the try, so an empty key array throws to the caller.
        if(key[0].contentEquals(getStageId())) {
            // Boolean.valueOf gives true only for the text true, ignoring case, and false for
            // anything else. If values has one element, unlocked is set, then the index error is
            // printed and ended stays unchanged.
            try {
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
        // save writes this id and load matches against it, so renaming it leaves progress saved
        // under the old id unread.
        return "chapter5stage2";
    }

    @Override
    public int getStageType() {
        return 0;
    }
}
