/*
 * Defines chapter 5, stage 7, the stage the previous one hands on to: it builds the level
 * controller from a callback and layout fields and tracks the unlocked/ended flags in the profile.
 * getGameController wraps the callback in a StageController, sets its fields, passes it to a
 * Chapter5GameController and returns its ngc with a listener that opens the next chapter. The
 * callback adds the same object types as stage 6, with fewer bad-object copies and no split
 * ranges, and sets no fade-on-land behaviour on the platforms. Saving and loading use the same
 * one-line format keyed by getStageId.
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

public class Chapter5Stage7 implements Stage{

    private boolean ended;

    boolean unlocked = false;
    /**
     * One-based numbers for the id "chapter5stage7"; only CHAPTER_NUM is read, by the finish
     * listener.
     */
    final int CHAPTER_NUM=5, STAGE_NUM=7;

    @Override
    public CatStageControllerInterface getGameController() {
        StageController sc = new StageController(new AddAwaitedObjectsToNormalGameInterface() {
            @Override
            public void addAwaitedObjectsToGame(GameBuilderHelper ngbh, PowerupManager powerupManager) {
                // Throws ClassCastException if the helper is not a NormalGameBuilderHelper.
                NormalGameBuilderHelper helper = (NormalGameBuilderHelper) ngbh;

                // Needs element 0 of the straight preparators and elements 0 and 1 of the diagonal
                // ones; chances are 10 here, and setFadeOnLand is never called.
                StaticPlatformPreparator platform = helper.staticStraightPlatformPreparatos[0];
                platform.setChance(10);
                platform.setFloat(true, 2.0f, 3.0f, 2.0f, 3.0f);
                platform.setDistanceAfter(3.0f, 5.0f);

                platform = helper.staticDiagonalPlatformPreparatos[0];
                platform.setChance(10);
                platform.setFloat(true, 0.0f, 2.0f, 2.0f, 3.0f);
                platform.setDistanceAfter(1.0f, 3.0f);

                platform = helper.staticDiagonalPlatformPreparatos[1];
                platform.setChance(10);
                platform.setFloat(true, 0.0f, 2.0f, 2.0f, 3.0f);
                platform.setDistanceAfter(1.0f, 3.0f);



                //cat//
                helper.availablePetsPowerups.add(powerupManager.mainMobBuildInterface);
                // Each add creates a separate builder object, so repeated lines give separate list
                // entries: 15 in mustHaveObjects and 7 in notMustHaveObjects overall.
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface,0,1));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface,0,1));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface,0,1));
                //cat//

                //ogor//
                helper.availableBadPowerups.add(powerupManager.ogorBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface,0,1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface,0,1));
                //ogor//


                //mysz//
                helper.availableGoodPowerups.add(powerupManager.myszBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.myszBuildInterface,0,1));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.myszBuildInterface,0,1));
                //mysz//


                //beeBuildInterface//
                helper.availableBadPowerups.add(powerupManager.beeBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.beeBuildInterface,0,1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.beeBuildInterface,0,1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.beeBuildInterface,0,1));
                //beeBuildInterface//


                //packaBuildInterface//
                helper.availableGoodPowerups.add(powerupManager.packaBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.packaBuildInterface,0,1));
                //packaBuildInterface//


                //trabkaBuildInterface//
                helper.availableBadPowerups.add(powerupManager.trabkaBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.trabkaBuildInterface,0,1));

                // Two extra trabka entries here, against six in stage 6.
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.trabkaBuildInterface,0,1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.trabkaBuildInterface,0,1));
                //trabkaBuildInterface//


                //klebuszekBuildInterface//
                helper.availableGoodPowerups.add(powerupManager.klebuszekBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.klebuszekBuildInterface,0,1));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.klebuszekBuildInterface,0,1));
                //klebuszekBuildInterface//


                //suszarkaBuildInterface//
                helper.availableBadPowerups.add(powerupManager.suszarkaBuildInterface);
                // Both suszarka builders cover the full 0 to 1 span.
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.suszarkaBuildInterface,0,1));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.suszarkaBuildInterface,0,1));
                //suszarkaBuildInterface//


                //pawBuildInterface//
                helper.availableGoodPowerups.add(powerupManager.pawBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.pawBuildInterface,0,1));
                //pawBuildInterface//


                //deszczykBuildInterface//
                helper.availableBadPowerups.add(powerupManager.deszczykBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.deszczykBuildInterface,0,1));

                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.deszczykBuildInterface,0,1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.deszczykBuildInterface,0,1));
                //deszczykBuildInterface//
            }
        });
        // Level limit read by the StageController; lower than stage 6's 360.
        sc.maxY=306;

        sc.allowDiagonalPlatforms = true;
        sc.platform2Chance = 5;
        sc.platform1Chance = 5;
        sc.platform3Chance = 8;

        sc.minDistanceAfterPlatform1 = 3.0f;
        sc.maxDistanceAfterPlatform1 = 5.0f;

        sc.minDistanceAfterPlatform2 = 3.0f;
        sc.maxDistanceAfterPlatform2 = 5.0f;

        sc.minDistanceAfterPlatform3 = 2.0f;
        sc.maxDistanceAfterPlatform3 = 4.0f;

        // Blocks fade on hit here, with a time of 2.5.
        sc.fadeBlocksOnHit = true;
        sc.fadeBlocksOnHitTime = 2.5f;

        // finalBirds is set only in this stage's controller, not in stage 6.
        sc.finalBirds = true;

        Chapter5GameController controller = new Chapter5GameController(sc,new NormalGameController());

        // The listener opens the next chapter: CHAPTER_NUM 5 read as a zero-based index is chapter
        // 6, and stage index 0 is its first stage.
        CatStageControllerInterface ngc = controller.ngc;
        // zero-based index of the next chapter, starting at its first stage
        ngc.setOnGameFinished(EndGameListeners.createOnFinishUnlockChapterListener(ngc, this, CHAPTER_NUM,0,275,50));
        return ngc;
    }

    @Override
    public StageViewController getStageViewController() {
        // No start help layers are set, unlike stage 6.
        StageViewController svc = new StageViewController();
        return svc;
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
    public void save(ProfileContent content) {
        // Same record layout as stage 6, for example "StageSave|chapter5stage7=true,true".
        content.addText("StageSave|"+getStageId()+"="+unlocked+","+ended);
    }

    @Override
    public void load(String line, String[] keys, String[] values) {
        // Exact, case-sensitive match on this stage's id; other records are skipped.
        if(keys[0].contentEquals(getStageId())){
            try {
                // Values are read in save order; anything other than "true" in any letter case,
                // including null, becomes false.
                unlocked = Boolean.valueOf(values[0]);
                ended = Boolean.valueOf(values[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setUnlocked(boolean u) {
        unlocked = u;
    }

    @Override
    public void setEnded(boolean e) {
        ended = e;
    }

    @Override
    public String getStageId() {
        return "chapter5stage7";
    }

    @Override
    public int getStageType() {
        return 0;
    }
}
