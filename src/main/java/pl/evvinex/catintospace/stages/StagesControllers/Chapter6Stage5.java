/*
 * Defines stage 5 of chapter 6 with the same structure as stage 4. getGameController wires a
 * generation callback and a StageController into a NormalGameController and attaches a finish
 * listener. save and load persist the unlocked and ended flags under the key from getStageId. The
 * differences are in the callback: it raises a straight-platform float argument, splits suszarka
 * into two halves, and adds a configured odkurzacz entry. getStageViewController also queues a
 * help layer in startHelpLayers.
 */
package pl.evvinex.catintospace.stages.StagesControllers;

import pl.evvinex.Engine.Saving.ProfileContent;
import pl.evvinex.catintospace.catstage.CatStageControllerInterface;
import pl.evvinex.catintospace.gameobjects.base.LocalizedGameObjectBuilder;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatformPreparator;
import pl.evvinex.catintospace.helps.InGameHelps;
import pl.evvinex.catintospace.helps.StackableLayers;
import pl.evvinex.catintospace.stages.ChapterControllers.AddAwaitedObjectsToNormalGameInterface;
import pl.evvinex.catintospace.stages.ChapterControllers.Chapter6GameController;
import pl.evvinex.catintospace.stages.ChapterControllers.GameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameController;
import pl.evvinex.catintospace.stages.ChapterControllers.PowerupManager;
import pl.evvinex.catintospace.stages.ChapterControllers.StageController;
import pl.evvinex.catintospace.stages.ChapterControllers.StageViewController;
import pl.evvinex.catintospace.stages.Stage;

public class Chapter6Stage5 implements Stage{
    /**
     * These form the save key chapter6stage5; load compares content[0] against it, so each stage
     * needs a distinct pair.
     */
    final int CHAPTER_NUM = 6;
    final int STAGE_NUM = 5;

    boolean unlocked = false;
    private boolean ended;

    public Chapter6Stage5() {
    }

    @Override
    public CatStageControllerInterface getGameController() {
        // A new callback is made on every getGameController call; it keeps no state of its own and
        // only edits the helper it receives.
        AddAwaitedObjectsToNormalGameInterface add = new AddAwaitedObjectsToNormalGameInterface() {
            @Override
            public void addAwaitedObjectsToGame(GameBuilderHelper ngbh, PowerupManager pum) {
                // ClassCastException results if the helper is not a NormalGameBuilderHelper.
                NormalGameBuilderHelper nbghi = (NormalGameBuilderHelper) ngbh;
                // The helper's straight array needs index 1 and its diagonal array needs indices 0
                // and 1; otherwise ArrayIndexOutOfBoundsException is thrown.
                StaticPlatformPreparator pa = nbghi.staticStraightPlatformPreparatos[1];
                pa.setChance(10);
                // The third argument is 7, against 6 in stage 4; the remaining float arguments are
                // the same.
                pa.setFloat(true, 3, 7, 2, 3);
                pa.setDistanceAfter(3f, 4f);
                StaticPlatformPreparator diagonal0 = nbghi.staticDiagonalPlatformPreparatos[0];
                diagonal0.setChance(10);
                diagonal0.setFloat(true, 2, 3, 2, 3);
                diagonal0.setDistanceAfter(1.5f, 2.5f);
                StaticPlatformPreparator diagonal1 = nbghi.staticDiagonalPlatformPreparatos[1];
                diagonal1.setChance(10);
                diagonal1.setFloat(true, 2, 3, 2, 3);
                diagonal1.setDistanceAfter(1.5f, 2.5f);

                // Each kind is added to one available list, then given entries; duplicates count
                // separately. The callback adds 16 must-have and 7 not-must-have entries in total.
                nbghi.availablePetsPowerups.add(pum.mainMobBuildInterface);
                nbghi.mustHaveObjects.add(new LocalizedGameObjectBuilder(pum.mainMobBuildInterface, 0, 1));
                nbghi.mustHaveObjects.add(new LocalizedGameObjectBuilder(pum.mainMobBuildInterface, 0, 1));
                nbghi.mustHaveObjects.add(new LocalizedGameObjectBuilder(pum.mainMobBuildInterface, 0, 1));

                nbghi.availableBadPowerups.add(pum.ogorBuildInterface);
                nbghi.mustHaveObjects.add(new LocalizedGameObjectBuilder(pum.ogorBuildInterface, 0, 1));
                nbghi.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pum.ogorBuildInterface, 0, 1));

                nbghi.availableGoodPowerups.add(pum.myszBuildInterface);
                nbghi.mustHaveObjects.add(new LocalizedGameObjectBuilder(pum.myszBuildInterface, 0, 1));
                nbghi.mustHaveObjects.add(new LocalizedGameObjectBuilder(pum.myszBuildInterface, 0, 1));

                nbghi.availableBadPowerups.add(pum.beeBuildInterface);
                nbghi.mustHaveObjects.add(new LocalizedGameObjectBuilder(pum.beeBuildInterface, 0, 1));
                nbghi.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pum.beeBuildInterface, 0, 1));
                nbghi.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pum.beeBuildInterface, 0, 1));

                nbghi.availableGoodPowerups.add(pum.packaBuildInterface);
                nbghi.mustHaveObjects.add(new LocalizedGameObjectBuilder(pum.packaBuildInterface, 0, 1));

                nbghi.availableBadPowerups.add(pum.trabkaBuildInterface);
                nbghi.mustHaveObjects.add(new LocalizedGameObjectBuilder(pum.trabkaBuildInterface, 0, 1));
                nbghi.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pum.trabkaBuildInterface, 0, 1));
                nbghi.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pum.trabkaBuildInterface, 0, 1));

                nbghi.availableGoodPowerups.add(pum.klebuszekBuildInterface);
                nbghi.mustHaveObjects.add(new LocalizedGameObjectBuilder(pum.klebuszekBuildInterface, 0, 1));
                nbghi.mustHaveObjects.add(new LocalizedGameObjectBuilder(pum.klebuszekBuildInterface, 0, 1));

                nbghi.availableBadPowerups.add(pum.suszarkaBuildInterface);
                // The two suszarka entries split 0–1 at 0.5 into adjacent halves.
                nbghi.mustHaveObjects.add(new LocalizedGameObjectBuilder(pum.suszarkaBuildInterface, 0, 0.5f));
                nbghi.mustHaveObjects.add(new LocalizedGameObjectBuilder(pum.suszarkaBuildInterface, 0.5f, 1));

                nbghi.availableGoodPowerups.add(pum.pawBuildInterface);
                nbghi.mustHaveObjects.add(new LocalizedGameObjectBuilder(pum.pawBuildInterface, 0, 1));

                nbghi.availableBadPowerups.add(pum.deszczykBuildInterface);
                nbghi.mustHaveObjects.add(new LocalizedGameObjectBuilder(pum.deszczykBuildInterface, 0, 1));


                nbghi.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pum.deszczykBuildInterface, 0, 1));
                nbghi.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pum.deszczykBuildInterface, 0, 1));

                // The set call changes the preparator on the PowerupManager passed in, not on the
                // helper. The single odkurzacz must-have entry then uses the narrow 0.1–0.2 range.
                pum.odkurzaczPreparator.set(20f, 0.02f);
                nbghi.availableBadPowerups.add(pum.odkurzaczBuildInterface);
                nbghi.mustHaveObjects.add(new LocalizedGameObjectBuilder(pum.odkurzaczBuildInterface, 0.1f, 0.2f));
            }
        };

        // Every field below is set on the StageController before it is passed to
        // Chapter6GameController.
        StageController sc = new StageController(add);
        sc.maxY = 400;
        sc.allowDiagonalPlatforms = true;

        sc.platform1Chance = 10;
        sc.platform2Chance = 10;
        sc.platform3Chance = 8;

        sc.minDistanceAfterPlatform1 = 1f;
        sc.maxDistanceAfterPlatform1 = 2f;

        sc.minDistanceAfterPlatform2 = 1f;
        sc.maxDistanceAfterPlatform2 = 2f;

        // Both bounds 0 leave the third platform kind with no distance spread.
        sc.minDistanceAfterPlatform3 = 0f;
        sc.maxDistanceAfterPlatform3 = 0f;

        sc.fadeBlocksOnHit = false;
        sc.fadeBlocksOnHitTime = 4;

        NormalGameController ngc = new NormalGameController();
        Chapter6GameController chngc = new Chapter6GameController(sc, ngc);


        // The returned controller is the wrapper's ngc field, so the finish listener attaches to
        // it.
        CatStageControllerInterface catStageController = chngc.ngc;

        // This stage and the controller go to the listener factory; the numbers are passed
        // unchanged.
        catStageController.setOnGameFinished(EndGameListeners.createOnFinishWithinChapterListener(catStageController, this, 5, STAGE_NUM, 300, 50));

        return catStageController;
    }

    @Override
    public StageViewController getStageViewController() {
        // Each call builds a new view controller and a new queue. The vacuum help layer is the
        // only queued entry, and it is stored in startHelpLayers.
        StageViewController svc = new StageViewController();
        StackableLayers layers = new StackableLayers();
        layers.addToQueue(new InGameHelps().vacuumHelpLayer);
        svc.startHelpLayers = layers;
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
        // Example: unlocked false and ended true give StageSave|chapter6stage5=false,true.
        content.addText("StageSave|" + getStageId() + "=" + unlocked + "," + ended);
    }

    @Override
    public void load(String save, String[] content, String[] values) {
        // content must have an element, since this read sits outside the try. A different stage id
        // returns at once and leaves both flags unchanged.
        if(!content[0].contentEquals(getStageId()))return;
        try {
            // Only the text true in any letter case parses as true. If values[1] is missing,
            // unlocked has already been set when the caught exception is printed, and ended keeps
            // its old value.
            unlocked = Boolean.valueOf(values[0]);
            ended = Boolean.valueOf(values[1]);
        } catch (Exception e){
            e.printStackTrace();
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
        // Returns chapter6stage5 with the constants above.
        return "chapter"+ CHAPTER_NUM+"stage"+ STAGE_NUM;
    }

    @Override
    public int getStageType() {
        return 0;
    }
}
