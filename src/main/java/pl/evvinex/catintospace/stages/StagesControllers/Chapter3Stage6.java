/*
 * Defines chapter 3, stage 6. getGameController builds a StageController whose callback fills the
 * normal-game builder lists with powerup builders, tunes platform generation, wraps it in a
 * Chapter3GameController and attaches a finish listener. getStageViewController queues
 * trumpetHelpLayer as the start help. The only state is the unlocked and ended pair. save writes
 * it as one text line, and load reads it back only when the header matches getStageId, so both
 * methods must keep the same field order.
 */
package pl.evvinex.catintospace.stages.StagesControllers;

import pl.evvinex.Engine.Saving.ProfileContent;
import pl.evvinex.catintospace.catstage.CatStageControllerInterface;
import pl.evvinex.catintospace.gameobjects.base.LocalizedGameObjectBuilder;
import pl.evvinex.catintospace.helps.InGameHelps;
import pl.evvinex.catintospace.helps.StackableLayers;
import pl.evvinex.catintospace.stages.ChapterControllers.AddAwaitedObjectsToNormalGameInterface;
import pl.evvinex.catintospace.stages.ChapterControllers.Chapter3GameController;
import pl.evvinex.catintospace.stages.ChapterControllers.GameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameController;
import pl.evvinex.catintospace.stages.ChapterControllers.PowerupManager;
import pl.evvinex.catintospace.stages.ChapterControllers.StageController;
import pl.evvinex.catintospace.stages.ChapterControllers.StageViewController;
import pl.evvinex.catintospace.stages.Stage;

public class Chapter3Stage6 implements Stage {
    /**
     * Changed only by setEnded or load, and starts false like unlocked.
     */
    private boolean ended;
    boolean unlocked = false;

    final int CHAPTER_NUM = 3;
    final int STAGE_NUM = 6;

    @Override
    public CatStageControllerInterface getGameController() {
        // The callback runs later with a builder helper and the object container. It casts the
        // helper to NormalGameBuilderHelper, so any other helper type throws ClassCastException.
        StageController controller = new StageController(  new AddAwaitedObjectsToNormalGameInterface() {
            public void addAwaitedObjectsToGame(GameBuilderHelper helper, PowerupManager objectsContainer) {
                NormalGameBuilderHelper h = (NormalGameBuilderHelper)helper;

                h.availablePetsPowerups.add(objectsContainer.mainMobBuildInterface);
                h.availableBadPowerups.add(objectsContainer.ogorBuildInterface);
                h.availableBadPowerups.add(objectsContainer.beeBuildInterface);
                h.availableGoodPowerups.add(objectsContainer.myszBuildInterface);
                h.availableGoodPowerups.add(objectsContainer.packaBuildInterface);

                // Each add puts one entry in the list, so repeats raise the count. This callback
                // queues 10 must-have entries (1 packa, 1 trabka, 2 klebuszek, 1 ogor, 3 mainMob,
                // 2 mysz) and 7 not-must-have entries (2 trabka, 5 ogor).
                h.mustHaveObjects.add(new LocalizedGameObjectBuilder(objectsContainer.packaBuildInterface,0,1));

                h.availableBadPowerups.add(objectsContainer.trabkaBuildInterface);
                h.mustHaveObjects.add(new LocalizedGameObjectBuilder(objectsContainer.trabkaBuildInterface,0,1));
                h.notMustHaveObjects.add(new LocalizedGameObjectBuilder(objectsContainer.trabkaBuildInterface,0,1));
                h.notMustHaveObjects.add(new LocalizedGameObjectBuilder(objectsContainer.trabkaBuildInterface,0,1));

                h.availableGoodPowerups.add(objectsContainer.klebuszekBuildInterface);
                h.mustHaveObjects.add(new LocalizedGameObjectBuilder(objectsContainer.klebuszekBuildInterface,0,1));
                h.mustHaveObjects.add(new LocalizedGameObjectBuilder(objectsContainer.klebuszekBuildInterface,0,1));

                h.mustHaveObjects.add(new LocalizedGameObjectBuilder(objectsContainer.ogorBuildInterface,0,1));
                h.notMustHaveObjects.add(new LocalizedGameObjectBuilder(objectsContainer.ogorBuildInterface,0,1));
                h.notMustHaveObjects.add(new LocalizedGameObjectBuilder(objectsContainer.ogorBuildInterface,0,1));
                h.notMustHaveObjects.add(new LocalizedGameObjectBuilder(objectsContainer.ogorBuildInterface,0,1));
                h.notMustHaveObjects.add(new LocalizedGameObjectBuilder(objectsContainer.ogorBuildInterface,0,1));
                h.notMustHaveObjects.add(new LocalizedGameObjectBuilder(objectsContainer.ogorBuildInterface,0,1));

                h.mustHaveObjects.add(new LocalizedGameObjectBuilder(objectsContainer.mainMobBuildInterface,0,1));
                h.mustHaveObjects.add(new LocalizedGameObjectBuilder(objectsContainer.mainMobBuildInterface,0,1));
                h.mustHaveObjects.add(new LocalizedGameObjectBuilder(objectsContainer.mainMobBuildInterface,0,1));

                h.mustHaveObjects.add(new LocalizedGameObjectBuilder(objectsContainer.myszBuildInterface,0,1));
                h.mustHaveObjects.add(new LocalizedGameObjectBuilder(objectsContainer.myszBuildInterface,0,1));

            }
        });
        // Platform spacing is set as a min/max pair per platform type: type 1 uses 3 to 5, type 2
        // uses 0.2 to 1, and type 3 has both bounds at 0.
        controller.maxY = 300;
        controller.allowDiagonalPlatforms = true;
        controller.platform2Chance = 10;
        controller.platform1Chance = 10;
        controller.platform3Chance = 8;
        controller.minDistanceAfterPlatform1 = 3;
        controller.maxDistanceAfterPlatform1 = 5;
        controller.minDistanceAfterPlatform2 = 0.2f;
        controller.maxDistanceAfterPlatform2 = 1f;
        controller.minDistanceAfterPlatform3 = 0;
        controller.maxDistanceAfterPlatform3 = 0;

        NormalGameController gameView = new NormalGameController();
        // Only the ngc field of the chapter controller is returned, and the Chapter3GameController
        // wrapper itself is not kept by this stage.
        Chapter3GameController ngc = new Chapter3GameController(controller,gameView);
        CatStageControllerInterface ctr = ngc.ngc;
        // The within-chapter finish listener receives both the controller and this stage, and its
        // numeric arguments are passed through as written.
        ctr.setOnGameFinished(EndGameListeners.createOnFinishWithinChapterListener(ctr,this,2,6,200,50));

        return ctr;
    }

    @Override
    public StageViewController getStageViewController() {
        // A new view controller and help queue are built on each call, and nothing is cached in
        // the stage.
        StageViewController ctr = new StageViewController();
        StackableLayers startHelpLayers = new StackableLayers();

        InGameHelps helps = new InGameHelps();
        startHelpLayers.addToQueue(helps.trumpetHelpLayer);

        ctr.startHelpLayers = startHelpLayers;
        return ctr;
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
        // Writes one line, for example StageSave|chapter3stage6=true,false for an unlocked stage
        // that is not ended.
        content.addText("StageSave|"+getStageId()+"="+unlocked+","+ended);
    }

    @Override
    public void load(String headerData, String[] headers, String[] data) {
        // Lines for other stages are skipped. Boolean.valueOf gives false for any text except true
        // (case ignored). A short data array throws inside the try, so unlocked may already be
        // updated when ended is not.
        if(headers[0].contentEquals(getStageId())) {
            try {
                unlocked = Boolean.valueOf(data[0]);
                ended = Boolean.valueOf(data[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setUnlocked(boolean value) {
        unlocked = value;
    }

    @Override
    public void setEnded(boolean value) {
        ended = value;
    }

    @Override
    public String getStageId() {
       // The id is chapter3stage6, and it keys both the saved line and the header match in load.
       return "chapter3stage"+STAGE_NUM;
    }

    @Override
    public int getStageType() {
        return 0;
    }
}
