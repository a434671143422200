/*
 * Builds the second stage of the set with the same per-call flow as Chapter4Stage1. A
 * StageController gets a callback that fills the powerup pools and the required and optional
 * object lists, then generation settings, a Chapter4GameController wrapper and a finish listener.
 * Unlike stage 1, it registers mainMob as a pet powerup, allows diagonal platforms and gives its
 * view controller a help layer for the start. The unlocked and ended flags are saved as one text
 * line and restored by load when the id matches.
 */
package pl.evvinex.catintospace.stages.StagesControllers;

import pl.evvinex.Engine.Saving.ProfileContent;
import pl.evvinex.catintospace.catstage.CatStageControllerInterface;
import pl.evvinex.catintospace.gameobjects.base.LocalizedGameObjectBuilder;
import pl.evvinex.catintospace.helps.InGameHelps;
import pl.evvinex.catintospace.helps.StackableLayers;
import pl.evvinex.catintospace.stages.ChapterControllers.AddAwaitedObjectsToNormalGameInterface;
import pl.evvinex.catintospace.stages.ChapterControllers.Chapter4GameController;
import pl.evvinex.catintospace.stages.ChapterControllers.GameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameController;
import pl.evvinex.catintospace.stages.ChapterControllers.PowerupManager;
import pl.evvinex.catintospace.stages.ChapterControllers.StageController;
import pl.evvinex.catintospace.stages.ChapterControllers.StageViewController;
import pl.evvinex.catintospace.stages.Stage;

public class Chapter4Stage2 implements Stage {
    boolean unlocked = false;

    private boolean ended;

    final int CHAPTER_NUM = 4;
    final int STAGE_NUM = 2;

    @Override
    public CatStageControllerInterface getGameController()
    {
        StageController controller = new StageController(
                new AddAwaitedObjectsToNormalGameInterface() {
                    @Override
                    public void addAwaitedObjectsToGame(GameBuilderHelper gameBuilderHelper, PowerupManager pm)
                    {
                        // The cast assumes a NormalGameBuilderHelper; any other GameBuilderHelper
                        // subtype would throw ClassCastException here.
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
                        // Only two trabka entries go into notMustHaveObjects here, but six ogor
                        // entries follow, for eight optional entries in all. mustHaveObjects
                        // totals ten: packa 1, trabka 1, ogor 1, mainMob 3, mysz 2 and klebuszek
                        // 2.
                        helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.trabkaBuildInterface, 0, 1));
                        helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.trabkaBuildInterface, 0, 1));

                        helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.ogorBuildInterface, 0, 1));
                        helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.ogorBuildInterface, 0, 1));
                        helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.ogorBuildInterface, 0, 1));
                        helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.ogorBuildInterface, 0, 1));
                        helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.ogorBuildInterface, 0, 1));
                        helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.ogorBuildInterface, 0, 1));
                        helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.ogorBuildInterface, 0, 1));

                        helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.mainMobBuildInterface, 0, 1));
                        helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.mainMobBuildInterface, 0, 1));
                        helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.mainMobBuildInterface, 0, 1));

                        helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.myszBuildInterface, 0, 1));
                        helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.myszBuildInterface, 0, 1));

                        // klebuszek joins the good pool last, after mysz and packa, so the good
                        // pool holds three builders.
                        helper.availableGoodPowerups.add(pm.klebuszekBuildInterface);
                        helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.klebuszekBuildInterface, 0, 1));
                        helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.klebuszekBuildInterface, 0, 1));

                    }
                });
        // Reads the static constant from Chapter4Stage1, so any change made there also applies to
        // this stage.
        controller.maxY = Chapter4Stage1.maxY;
        // Diagonal platforms are enabled here, while every chance and distance value below matches
        // stage 1.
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
        // As in stage 1, callers receive the wrapper's ngc field rather than the StageController.
        Chapter4GameController chapter2gc = new Chapter4GameController(controller, new NormalGameController());
        CatStageControllerInterface ngc = chapter2gc.ngc;
        // This is the same listener factory as in stage 1, with the second literal changed to 2
        // and the other arguments unchanged.
        ngc.setOnGameFinished(EndGameListeners.createOnFinishWithinChapterListener(ngc, this, 3, 2, 250, 50));
        return ngc;
    }

    @Override
    public StageViewController getStageViewController()
    {
        // A new view controller and a new help queue are created on every call, so no help state
        // carries over between calls.
        StageViewController controller = new StageViewController();

        StackableLayers layers = new StackableLayers();
        // A single help layer, read from a freshly created InGameHelps, is queued and then handed
        // over as startHelpLayers.
        layers.addToQueue(new InGameHelps().mob1Chapter4HelpLayer);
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
    public void save(ProfileContent content)
    {
        // Writes StageSave|chapter4stage2= followed by unlocked and ended, comma-separated in that
        // order for load.
        content.addText("StageSave|" + getStageId() + "=" + unlocked + "," + ended);
    }

    @Override
    public void load(String content, String[] attName, String[] attContent)
    {
        // A case-sensitive id match is required; otherwise both flags stay as they are.
        if (attName[0].contentEquals(getStageId())) {
            // Anything other than "true" in any case parses as false. A missing second value
            // leaves unlocked updated and ended unchanged after the caught exception.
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
        return "chapter4stage2";
    }

    @Override
    public int getStageType() {
        return 0;
    }
}
