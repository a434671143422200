/*
 * Sets up and persists the sixth stage of chapter 6. getGameController builds a StageController
 * around a callback that later receives the builder helper and the powerup manager. It tunes three
 * platform preparators there, then fills the helper's powerup and must-have or optional object
 * lists. After that it sets the controller's numeric platform limits, wraps it in a
 * Chapter6GameController and attaches a finish listener. The unlocked and ended flags are the only
 * state kept between sessions, written by save and read back by load.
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

/**
 * A fresh instance starts with both unlocked and ended false; ended gets that value as the Java
 * default.
 */
public class Chapter6Stage6 implements Stage {
    final int CHAPTER_NUM = 6;
    final int STAGE_NUM = 6;
    boolean unlocked = false;
    private boolean ended;

    public CatStageControllerInterface getGameController() {
        // The anonymous callback is only stored here, so its body runs whenever StageController or
        // the game controller invokes it with a helper and manager.
        StageController na = new StageController(new AddAwaitedObjectsToNormalGameInterface() {
            @Override
            public void addAwaitedObjectsToGame(GameBuilderHelper ghelper,PowerupManager manager) {
                // The cast assumes a NormalGameBuilderHelper; any other GameBuilderHelper subtype
                // throws ClassCastException before anything is configured.
                NormalGameBuilderHelper helper = ((NormalGameBuilderHelper)ghelper);
                // Indexing [1] here and [0]/[1] below needs both preparator arrays to hold at
                // least two entries, or an ArrayIndexOutOfBoundsException is thrown.
                StaticPlatformPreparator staticPlatformPreparator = helper.staticStraightPlatformPreparatos[1];
                staticPlatformPreparator.setChance(10);
                staticPlatformPreparator.setFloat(true, 3,8,2,3);
                staticPlatformPreparator.setDistanceAfter(3,4);
                // The two diagonal preparators get identical chance, float and distance values, so
                // only the straight one differs.
                StaticPlatformPreparator staticPlatformPreparatorW = helper.staticDiagonalPlatformPreparatos[0];
                staticPlatformPreparatorW.setChance(10);
                staticPlatformPreparatorW.setFloat(true, 2,3,2,3);
                staticPlatformPreparatorW.setDistanceAfter(1.5f,2.5f);
                StaticPlatformPreparator staticPlatformPreparatorA = helper.staticDiagonalPlatformPreparatos[1];
                staticPlatformPreparatorA.setChance(10);
                staticPlatformPreparatorA.setFloat(true, 2,3,2,3);
                staticPlatformPreparatorA.setDistanceAfter(1.5f,2.5f);

                // The main mob is listed once as available but added three times to
                // mustHaveObjects, and each add is a separate new builder, so the count comes from
                // the repetition.
                helper.availablePetsPowerups.add(manager.mainMobBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.mainMobBuildInterface,0,1));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.mainMobBuildInterface,0,1));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.mainMobBuildInterface,0,1));

                // For ogor, bee, trabka and deszczyk, one must-have entry is paired with one or
                // two notMustHave entries, while the good powerups below get must-have entries
                // only.
                helper.availableBadPowerups.add(manager.ogorBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.ogorBuildInterface,0,1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.ogorBuildInterface,0,1));

                helper.availableGoodPowerups.add(manager.myszBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.myszBuildInterface,0,1));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.myszBuildInterface,0,1));

                helper.availableBadPowerups.add(manager.beeBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.beeBuildInterface,0,1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.beeBuildInterface,0,1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.beeBuildInterface,0,1));

                helper.availableGoodPowerups.add(manager.packaBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.packaBuildInterface,0,1));

                helper.availableBadPowerups.add(manager.trabkaBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.trabkaBuildInterface,0,1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.trabkaBuildInterface,0,1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.trabkaBuildInterface,0,1));

                helper.availableGoodPowerups.add(manager.klebuszekBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.klebuszekBuildInterface,0,1));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.klebuszekBuildInterface,0,1));

                helper.availableBadPowerups.add(manager.suszarkaBuildInterface);
                // These two entries split the bounds into 0–0.5 and 0.5–1, meeting at 0.5, unlike
                // the single 0–1 entries used elsewhere.
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.suszarkaBuildInterface,0,0.5f));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.suszarkaBuildInterface,0.5f,1));

                helper.availableGoodPowerups.add(manager.pawBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.pawBuildInterface,0,1));

                helper.availableBadPowerups.add(manager.deszczykBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.deszczykBuildInterface,0,1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.deszczykBuildInterface,0,1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.deszczykBuildInterface,0,1));
                // This call goes to the manager rather than the helper, so it changes state the
                // manager owns.
                manager.odkurzaczPreparator.set(20,0.02f);
                helper.availableBadPowerups.add(manager.odkurzaczBuildInterface);
                // The single vacuum entry gets the narrow 0.1–0.2 bounds instead of 0–1.
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.odkurzaczBuildInterface,0.1f,0.2f));
            }
        });
        na.maxY = 400;
        na.allowDiagonalPlatforms = true;
        na.platform2Chance = 10;
        na.platform1Chance = 10;
        na.platform3Chance = 8;
        na.minDistanceAfterPlatform1 = 1;
        na.maxDistanceAfterPlatform1 = 2;
        na.minDistanceAfterPlatform2 = 1;
        na.maxDistanceAfterPlatform2 = 2;
        // With both min and max at 0, the distance after platform 3 can only be 0.
        na.minDistanceAfterPlatform3 = 0;
        na.maxDistanceAfterPlatform3 = 0;
        na.fadeBlocksOnHit = false;
        na.fadeBlocksOnHitTime = 4;
        // The Chapter6GameController is built only to read its ngc field; the wrapper itself is
        // not kept.
        CatStageControllerInterface ngc =new Chapter6GameController(na,new NormalGameController()).ngc;
        // CHAPTER_NUM-1 evaluates to 5, so the listener gets 5 and 6 along with 300 and 50. A new
        // controller and listener are created on every call.
        ngc.setOnGameFinished(EndGameListeners.createOnFinishWithinChapterListener(ngc,this,CHAPTER_NUM-1,CHAPTER_NUM,300,50));
        return ngc;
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
        // With unlocked true and ended false this writes "StageSave|chapter6stage6=true,false".
        content.addText("StageSave|"+getStageId()+"="+unlocked+","+ended);
    }

    @Override
    public void load(String aCase, String[] ss, String[] split) {
        // ss[0] is read outside the try, so an empty ss array throws uncaught. Records for other
        // stage ids are ignored.
        if(ss[0].contentEquals(getStageId())){
            try {
                // Boolean.valueOf gives true only for "true" in any letter case; any other text,
                // including null, gives false.
                unlocked = Boolean.valueOf(split[0]);
                // If split has a single element, unlocked is already updated when this line
                // throws. The exception is caught and printed, and ended keeps its old value.
                ended = Boolean.valueOf(split[1]);
            }catch (Exception e){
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
        // Built from the two constants, giving "chapter6stage6", the key that save writes and load
        // matches.
        return "chapter"+CHAPTER_NUM+"stage"+STAGE_NUM;
    }

    @Override
    public int getStageType() {
        return 0;
    }
}
