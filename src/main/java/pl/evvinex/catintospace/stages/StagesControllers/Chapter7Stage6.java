/*
 * Defines chapter 7, stage 6 as a Stage that builds a new playable game controller on demand and
 * keeps the unlocked and ended flags that persist in the player profile. getGameController wraps a
 * level-content callback in a StageController and tunes that controller's platform and block
 * fields. It then builds a Chapter7GameController around the StageController and attaches a
 * within-chapter finish listener before returning the inner ngc controller. save and load
 * round-trip the two flags as one text line keyed by getStageId, so the id is the only link
 * between a stored line and this object.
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

public class Chapter7Stage6 implements Stage {

    /**
     * Package-private and false until setUnlocked or a matching load changes it; save writes
     * whatever value it holds at that moment.
     */
    boolean unlocked = false;
    /**
     * Starts as false, the Java default for a boolean field, and changes only through setEnded or
     * load.
     */
    private boolean ended;

    /**
     * These constants are used only by getStageId, which joins them into "chapter7stage6".
     */
    final int CHAPTER_NUM = 7;
    final int STAGE_NUM = 6;


    /**
     * Every call creates a new StageController, game controllers and finish listener, so separate
     * calls share no game state; only the unlocked and ended flags live on this object.
     */
    public CatStageControllerInterface getGameController() {
        // The anonymous callback only describes level content; it is handed to StageController and
        // works on the GameBuilderHelper and PowerupManager it receives when invoked.
        StageController stage = new StageController(new AddAwaitedObjectsToNormalGameInterface() {
                @Override public void addAwaitedObjectsToGame(GameBuilderHelper gameBuilderHelper, PowerupManager powerupManager) {
                    StaticPlatformPreparator platformPreparator1, platformPreparator2;
                    // The downcast requires the helper to be a NormalGameBuilderHelper; any other
                    // GameBuilderHelper throws ClassCastException here, before any preparator or
                    // list is touched.
                    NormalGameBuilderHelper builderHelper = (NormalGameBuilderHelper)gameBuilderHelper;
                        // Index 1 is read from both the straight and diagonal preparator arrays,
                        // so each must hold at least two entries. The two variables are reused, so
                        // after the straight block they point at the diagonal preparators.
                        platformPreparator1 = builderHelper.staticStraightPlatformPreparatos[0];
                        platformPreparator1.setChance(10);
                        platformPreparator1.setFloat(true, 3, 5, 4, 6);
                        platformPreparator1.setDistanceAfter(3f, 4f);

                        platformPreparator2 = builderHelper.staticStraightPlatformPreparatos[1];
                        platformPreparator2.setChance(10);
                        platformPreparator2.setFloat(true, 3, 5, 4, 6);
                        platformPreparator2.setDistanceAfter(3f, 4f);

                        // The diagonal preparators keep the chance of 10 but get smaller setFloat
                        // values (2, 3 instead of 3, 5) and a shorter distance-after range of 1.5
                        // to 2 instead of 3 to 4.
                        platformPreparator1 = builderHelper.staticDiagonalPlatformPreparatos[0];
                        platformPreparator1.setChance(10);
                        platformPreparator1.setFloat(true, 2, 3, 4, 6);
                        platformPreparator1.setDistanceAfter(1.5f, 2f);

                        platformPreparator2 = builderHelper.staticDiagonalPlatformPreparatos[1];
                        platformPreparator2.setChance(10);
                        platformPreparator2.setFloat(true, 2, 3, 4, 6);
                        platformPreparator2.setDistanceAfter(1.5f, 2f);

                    // Each object kind follows one pattern: its build interface goes into an
                    // available list, then one LocalizedGameObjectBuilder per copy goes into
                    // mustHaveObjects or notMustHaveObjects with a float pair. mainMob gets three
                    // required copies, all with 0 to 1.
                    builderHelper.availablePetsPowerups.add(powerupManager.mainMobBuildInterface);
                    builderHelper.mustHaveObjects.add( new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface, 0f, 1f));
                    builderHelper.mustHaveObjects.add( new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface, 0f, 1f));
                    builderHelper.mustHaveObjects.add( new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface, 0f, 1f));

                    // ogor ends up with five entries: one required and four optional, all using
                    // the pair 0 to 1.
                    builderHelper.availableBadPowerups.add(powerupManager.ogorBuildInterface);
                    builderHelper.mustHaveObjects.add( new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0f, 1f));
                    builderHelper.notMustHaveObjects.add( new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0f, 1f));
                    builderHelper.notMustHaveObjects.add( new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0f, 1f));
                    builderHelper.notMustHaveObjects.add( new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0f, 1f));
                    builderHelper.notMustHaveObjects.add( new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0f, 1f));

                    builderHelper.availableGoodPowerups.add(powerupManager.myszBuildInterface);
                    builderHelper.mustHaveObjects.add( new LocalizedGameObjectBuilder(powerupManager.myszBuildInterface, 0f, 1f));
                    builderHelper.mustHaveObjects.add( new LocalizedGameObjectBuilder(powerupManager.myszBuildInterface, 0f, 1f));

                    // bee gets one required and three optional entries.
                    builderHelper.availableBadPowerups.add(powerupManager.beeBuildInterface);
                    builderHelper.mustHaveObjects.add( new LocalizedGameObjectBuilder(powerupManager.beeBuildInterface, 0f, 1f));
                    builderHelper.notMustHaveObjects.add( new LocalizedGameObjectBuilder(powerupManager.beeBuildInterface, 0f, 1f));
                    builderHelper.notMustHaveObjects.add( new LocalizedGameObjectBuilder(powerupManager.beeBuildInterface, 0f, 1f));
                    builderHelper.notMustHaveObjects.add( new LocalizedGameObjectBuilder(powerupManager.beeBuildInterface, 0f, 1f));

                    builderHelper.availableGoodPowerups.add(powerupManager.packaBuildInterface);
                    builderHelper.mustHaveObjects.add( new LocalizedGameObjectBuilder(powerupManager.packaBuildInterface, 0f, 1f));
                    builderHelper.mustHaveObjects.add( new LocalizedGameObjectBuilder(powerupManager.packaBuildInterface, 0f, 1f));

                    builderHelper.availableBadPowerups.add(powerupManager.trabkaBuildInterface);
                    builderHelper.mustHaveObjects.add( new LocalizedGameObjectBuilder(powerupManager.trabkaBuildInterface, 0f, 1f));
                    builderHelper.notMustHaveObjects.add( new LocalizedGameObjectBuilder(powerupManager.trabkaBuildInterface, 0f, 1f));
                    builderHelper.notMustHaveObjects.add( new LocalizedGameObjectBuilder(powerupManager.trabkaBuildInterface, 0f, 1f));

                    builderHelper.availableGoodPowerups.add(powerupManager.klebuszekBuildInterface);
                    builderHelper.mustHaveObjects.add( new LocalizedGameObjectBuilder(powerupManager.klebuszekBuildInterface, 0f, 1f));
                    builderHelper.mustHaveObjects.add( new LocalizedGameObjectBuilder(powerupManager.klebuszekBuildInterface, 0f, 1f));

                    builderHelper.availableBadPowerups.add(powerupManager.suszarkaBuildInterface);
                    // The two required suszarka entries split the pair range into 0 to 0.5 and 0.5
                    // to 1 instead of both using 0 to 1.
                    builderHelper.mustHaveObjects.add( new LocalizedGameObjectBuilder(powerupManager.suszarkaBuildInterface, 0f, 0.5f));
                    builderHelper.mustHaveObjects.add( new LocalizedGameObjectBuilder(powerupManager.suszarkaBuildInterface, 0.5f, 1f));



                    builderHelper.availableGoodPowerups.add(powerupManager.pawBuildInterface);
                    builderHelper.mustHaveObjects.add( new LocalizedGameObjectBuilder(powerupManager.pawBuildInterface, 0f, 1f));


                    builderHelper.availableBadPowerups.add(powerupManager.deszczykBuildInterface);
                    builderHelper.mustHaveObjects.add( new LocalizedGameObjectBuilder(powerupManager.deszczykBuildInterface, 0f, 1f));
                    builderHelper.notMustHaveObjects.add( new LocalizedGameObjectBuilder(powerupManager.deszczykBuildInterface, 0f, 1f));
                    builderHelper.notMustHaveObjects.add( new LocalizedGameObjectBuilder(powerupManager.deszczykBuildInterface, 0f, 1f));

                    // The odkurzacz preparator is set to 30f and 0.02f before its build interface
                    // is registered. Its single required entry uses the narrower pair 0.1 to 0.8.
                    powerupManager.odkurzaczPreparator.set(30f, 0.02f);
                    builderHelper.availableBadPowerups.add(powerupManager.odkurzaczBuildInterface);
                    builderHelper.mustHaveObjects.add( new LocalizedGameObjectBuilder(powerupManager.odkurzaczBuildInterface, 0.1f, 0.8f));

                    // kocimietka is added to no available list in this callback. It appears only
                    // as two required entries split at 0.5.
                    builderHelper.mustHaveObjects.add( new LocalizedGameObjectBuilder(powerupManager.kocimietkaBuildInterface, 0f, 0.5f));
                    builderHelper.mustHaveObjects.add( new LocalizedGameObjectBuilder(powerupManager.kocimietkaBuildInterface, 0.5f, 1f));

                    // All three ballon entries use 0.0 to 0.8: one is required and two are
                    // optional.
                    builderHelper.availableBadPowerups.add(powerupManager.ballonBuildInterface);
                    builderHelper.mustHaveObjects.add( new LocalizedGameObjectBuilder(powerupManager.ballonBuildInterface, 0.0f, 0.8f));
                    builderHelper.notMustHaveObjects.add( new LocalizedGameObjectBuilder(powerupManager.ballonBuildInterface, 0.0f, 0.8f));
                    builderHelper.notMustHaveObjects.add( new LocalizedGameObjectBuilder(powerupManager.ballonBuildInterface, 0.0f, 0.8f));

                }
            });
        // Platform types 1 and 2 get chance 10 and a distance-after range of 1 to 2. Platform type
        // 3 gets chance 8 with both bounds 0.
        stage.maxY=450;
        stage.allowDiagonalPlatforms= true;
        stage.platform2Chance = 10;
        stage.platform1Chance = 10;
        stage.platform3Chance = 8;
        stage.minDistanceAfterPlatform1 = 1f;
        stage.maxDistanceAfterPlatform1 = 2f;

        stage.minDistanceAfterPlatform2 = 1f;
        stage.maxDistanceAfterPlatform2 = 2f;

        stage.minDistanceAfterPlatform3 = 0f;
        stage.maxDistanceAfterPlatform3 = 0f;

        // Block fading on hit is switched off, though a 4f fade time is still stored on the
        // controller.
        stage.fadeBlocksOnHit = false;
        stage.fadeBlocksOnHitTime = 4f;
        // Only the ngc field of the new Chapter7GameController is kept; this class stores no
        // reference to the wrapper itself.
        CatStageControllerInterface gameController_ = new Chapter7GameController(stage, new NormalGameController()).ngc;

        // The listener receives the controller it is attached to and this stage, plus four ints;
        // the (int)(50F) cast simply yields 50.
        gameController_.setOnGameFinished(EndGameListeners.createOnFinishWithinChapterListener(gameController_, this, 6, 6, 300, (int)(50F)));

        return  gameController_;


    }



    @Override public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    @Override public void setEnded(boolean ended) {
        this.ended = ended;
    }

    /**
     * A fresh StageViewController is created on every call; none is cached.
     */
    @Override public StageViewController getStageViewController() {return new StageViewController();}

    /**
     * For example, "chapter7stage6". save writes this id and load compares against it, so changing
     * either constant stops earlier save lines from matching.
     */
    @Override public String getStageId() {return "chapter"+CHAPTER_NUM+"stage"+STAGE_NUM;}

    @Override public boolean isUnlocked() {
        return unlocked;
    }

    @Override public boolean isEnded() {
        return ended;
    }

    @Override
    public void save(ProfileContent file) {
        // Produces a line such as "StageSave|chapter7stage6=true,false", with unlocked before
        // ended, which is the order load reads them in.
        file.addText("StageSave|"+getStageId()+"="+unlocked+","+ended);
    }

    @Override
    public void load(String lineToLoad, String[] lineToLoadKeys, String[] lineToLoadValues) {
        // Only a line whose first key equals this stage id is applied, and other lines are
        // ignored. lineToLoadKeys[0] is read outside the try, so an empty keys array throws
        // ArrayIndexOutOfBoundsException to the caller.
        if(lineToLoadKeys[0].contentEquals(getStageId())) {
            try {
                // Boolean.valueOf returns true only for "true" in any letter case; any other text,
                // including null, gives false. If the values array has one entry, unlocked is
                // already updated when the read of index 1 throws, and the catch leaves ended
                // unchanged.
                unlocked = Boolean.valueOf(lineToLoadValues[0]);
                ended = Boolean.valueOf(lineToLoadValues[1]);
            } catch (Exception e) {
                e.printStackTrace();//wyrzuca exception na konsole w razie bledu
            }
        }
    }

    @Override public int getStageType() {
        return 0;
    }
}
