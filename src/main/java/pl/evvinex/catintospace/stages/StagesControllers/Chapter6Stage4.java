/*
 * Defines stage 4 of chapter 6. getGameController builds a new controller each call. A callback
 * tunes platform preparators and fills the helper's powerup and object lists, a StageController
 * holds the generation settings, and a finish listener is attached at the end. The only per-stage
 * state is the unlocked and ended flags. save writes them as one text line, and load reads them
 * back only when the first content entry matches getStageId.
 */
package pl.evvinex.catintospace.stages.StagesControllers;

import pl.evvinex.Engine.Saving.ProfileContent;
import pl.evvinex.catintospace.catstage.CatStageControllerInterface;
import pl.evvinex.catintospace.gameobjects.base.LocalizedGameObjectBuilder;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatformPreparator;
import pl.evvinex.catintospace.stages.ChapterControllers.AddAwaitedObjectsToNormalGameInterface;
import pl.evvinex.catintospace.stages.ChapterControllers.Chapter6GameController;
import pl.evvinex.catintospace.stages.ChapterControllers.GameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameController;
import pl.evvinex.catintospace.stages.ChapterControllers.PowerupManager;
import pl.evvinex.catintospace.stages.ChapterControllers.StageController;
import pl.evvinex.catintospace.stages.ChapterControllers.StageViewController;
import pl.evvinex.catintospace.stages.Stage;

public class Chapter6Stage4 implements Stage{
    /**
     * Both numbers feed getStageId, so changing either changes the save key, and existing save
     * lines for this stage stop matching in load.
     */
    final int CHAPTER_NUM = 6;
    final int STAGE_NUM = 4;

    /**
     * Starts false and changes only through setUnlocked or load; save writes it first in the value
     * pair.
     */
    boolean unlocked = false;
    private boolean ended;

    public Chapter6Stage4() {
    }

    @Override
    public CatStageControllerInterface getGameController() {
        // The callback returns nothing; it changes the preparators and lists of the helper it is
        // given in place.
        AddAwaitedObjectsToNormalGameInterface add = new AddAwaitedObjectsToNormalGameInterface() {
            @Override
            public void addAwaitedObjectsToGame(GameBuilderHelper ngbh, PowerupManager pum) {
                // The cast throws ClassCastException if any other GameBuilderHelper type is passed
                // in.
                NormalGameBuilderHelper nbghi = (NormalGameBuilderHelper) ngbh;
                // Straight index 1 and diagonal indices 0 and 1 must exist in the helper's arrays,
                // or an ArrayIndexOutOfBoundsException is thrown.
                StaticPlatformPreparator pa = nbghi.staticStraightPlatformPreparatos[1];
                pa.setChance(10);
                pa.setFloat(true, 3, 6, 2, 3);
                pa.setDistanceAfter(3f, 4f);
                StaticPlatformPreparator diagonal0 = nbghi.staticDiagonalPlatformPreparatos[0];
                diagonal0.setChance(10);
                diagonal0.setFloat(true, 2, 3, 2, 3);
                diagonal0.setDistanceAfter(1.5f, 2.5f);
                StaticPlatformPreparator diagonal1 = nbghi.staticDiagonalPlatformPreparatos[1];
                diagonal1.setChance(10);
                diagonal1.setFloat(true, 2, 3, 2, 3);
                diagonal1.setDistanceAfter(1.5f, 2.5f);

                // Each kind is added once to an available list and then gets entries in
                // mustHaveObjects or notMustHaveObjects. Identical entries count separately, so
                // the main mob gets three. The whole callback adds 16 must-have and 9
                // not-must-have entries.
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

                // These bring the bee to four not-must-have entries.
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
                // The three suszarka entries take adjacent sub-ranges, 0–0.33, 0.33–0.66 and
                // 0.66–1, where every other entry here uses 0–1.
                nbghi.mustHaveObjects.add(new LocalizedGameObjectBuilder(pum.suszarkaBuildInterface, 0, 0.33f));
                nbghi.mustHaveObjects.add(new LocalizedGameObjectBuilder(pum.suszarkaBuildInterface, 0.33f, 0.66f));
                nbghi.mustHaveObjects.add(new LocalizedGameObjectBuilder(pum.suszarkaBuildInterface, 0.66f, 1));

                nbghi.availableGoodPowerups.add(pum.pawBuildInterface);
                nbghi.mustHaveObjects.add(new LocalizedGameObjectBuilder(pum.pawBuildInterface, 0, 1));

                nbghi.availableBadPowerups.add(pum.deszczykBuildInterface);
                nbghi.mustHaveObjects.add(new LocalizedGameObjectBuilder(pum.deszczykBuildInterface, 0, 1));


                nbghi.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pum.deszczykBuildInterface, 0, 1));
                nbghi.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pum.deszczykBuildInterface, 0, 1));
            }
        };

        // The StageController keeps the callback, and the fields below tune it before it goes into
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

        // With both bounds at 0, the third platform kind gets no distance spread, while kinds 1
        // and 2 get 1 to 2.
        sc.minDistanceAfterPlatform3 = 0f;
        sc.maxDistanceAfterPlatform3 = 0f;

        sc.fadeBlocksOnHit = false;
        sc.fadeBlocksOnHitTime = 4;

        NormalGameController ngc = new NormalGameController();
        Chapter6GameController chngc = new Chapter6GameController(sc, ngc);


        // The caller receives the wrapper's ngc field, so the finish listener is set on that
        // controller, not on Chapter6GameController.
        CatStageControllerInterface catStageController = chngc.ngc;

        // The listener gets this stage and the controller; the numeric arguments go to
        // EndGameListeners unchanged.
        catStageController.setOnGameFinished(EndGameListeners.createOnFinishWithinChapterListener(catStageController, this, 5, STAGE_NUM, 300, 50));

        return catStageController;
    }

    @Override
    public StageViewController getStageViewController() {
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
    public void save(ProfileContent content) {
        // Example: unlocked true and ended false give StageSave|chapter6stage4=true,false.
        content.addText("StageSave|" + getStageId() + "=" + unlocked + "," + ended);
    }

    @Override
    public void load(String save, String[] content, String[] values) {
        // content needs at least one element, since this read sits outside the try. A line for
        // another stage is ignored and leaves both flags unchanged.
        if(!content[0].contentEquals(getStageId()))return;
        try {
            // Boolean.valueOf gives true only for the text true in any letter case; null or any
            // other text gives false. If values holds one element, unlocked is set before the
            // index error on values[1] is caught and printed, and ended keeps its old value.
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
        // With the constants above this returns chapter6stage4.
        return "chapter"+ CHAPTER_NUM+"stage"+ STAGE_NUM;
    }

    @Override
    public int getStageType() {
        return 0;
    }
}
