/*
 * Sets up and persists chapter 6, stage 7. Its layout is close to stage 6, but the level height is
 * lower, fading blocks and final birds are enabled, and more vacuum entries are added.
 * getGameController stores a callback that tunes the helper's platform preparators and object
 * lists once it is invoked. It then sets the StageController's numeric fields, wraps the result in
 * a Chapter6GameController and attaches a chapter-unlock finish listener. save and load move the
 * unlocked and ended flags to and from the profile as text keyed by the stage id.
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

public class Chapter6Stage7 implements Stage {
    final int CHAPTER_NUM = 6;
    final int STAGE_NUM = 7;
    boolean unlocked = false;
    private boolean ended;

    public CatStageControllerInterface getGameController() {
        // The callback body runs only when it is invoked with a helper and a manager, not when the
        // StageController is constructed.
        StageController na = new StageController(new AddAwaitedObjectsToNormalGameInterface() {
            @Override
            public void addAwaitedObjectsToGame(GameBuilderHelper ghelper,PowerupManager manager) {
                // Anything but a NormalGameBuilderHelper here fails with ClassCastException.
                NormalGameBuilderHelper helper = ((NormalGameBuilderHelper)ghelper);
                // The straight preparator at index 1 gets wider float values and larger
                // after-distances (3–4) than the two diagonal ones (1.5–2.5).
                StaticPlatformPreparator staticPlatformPreparator = helper.staticStraightPlatformPreparatos[1];
                staticPlatformPreparator.setChance(10);
                staticPlatformPreparator.setFloat(true, 3,8,2,3);
                staticPlatformPreparator.setDistanceAfter(3,4);
                StaticPlatformPreparator staticPlatformPreparatorW = helper.staticDiagonalPlatformPreparatos[0];
                staticPlatformPreparatorW.setChance(10);
                staticPlatformPreparatorW.setFloat(true, 2,3,2,3);
                staticPlatformPreparatorW.setDistanceAfter(1.5f,2.5f);
                StaticPlatformPreparator staticPlatformPreparatorA = helper.staticDiagonalPlatformPreparatos[1];
                staticPlatformPreparatorA.setChance(10);
                staticPlatformPreparatorA.setFloat(true, 2,3,2,3);
                staticPlatformPreparatorA.setDistanceAfter(1.5f,2.5f);

                // Three must-have main mob entries are created from one available listing; each
                // add makes a separate builder object.
                helper.availablePetsPowerups.add(manager.mainMobBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.mainMobBuildInterface,0,1));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.mainMobBuildInterface,0,1));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.mainMobBuildInterface,0,1));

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
                // Two suszarka entries cover 0–0.5 and 0.5–1, together spanning the same 0–1 that
                // the other entries use.
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.suszarkaBuildInterface,0,0.5f));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.suszarkaBuildInterface,0.5f,1));

                helper.availableGoodPowerups.add(manager.pawBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.pawBuildInterface,0,1));

                helper.availableBadPowerups.add(manager.deszczykBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.deszczykBuildInterface,0,1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.deszczykBuildInterface,0,1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.deszczykBuildInterface,0,1));

                // The vacuum is added to availableBadPowerups here and again below, so the list
                // holds it twice.
                helper.availableBadPowerups.add(manager.odkurzaczBuildInterface);
                // These two entries' bounds, 0.4–0.8 and 0–0.4, meet at 0.4; the third entry below
                // overlaps both with 0.1–0.8.
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.odkurzaczBuildInterface,0.4f,0.8f));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.odkurzaczBuildInterface,0,0.4f));
                // The manager's vacuum preparator receives 30 and 0.01 here, between the vacuum
                // entries, rather than before them as in stage 6.
                manager.odkurzaczPreparator.set(30,0.01f);
                helper.availableBadPowerups.add(manager.odkurzaczBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.odkurzaczBuildInterface,0.1f,0.8f));
            }
        });
        // 340 is lower than the 400 used for stage 6.
        na.maxY = 340;
        na.allowDiagonalPlatforms = true;
        na.platform2Chance = 10;
        na.platform1Chance = 10;
        na.platform3Chance = 8;
        na.minDistanceAfterPlatform1 = 1;
        na.maxDistanceAfterPlatform1 = 2;
        na.minDistanceAfterPlatform2 = 1;
        na.maxDistanceAfterPlatform2 = 2;
        // Setting both bounds to 0 fixes the distance after platform 3 at 0.
        na.minDistanceAfterPlatform3 = 0;
        na.maxDistanceAfterPlatform3 = 0;
        // Block fading is switched on with a time of 2, where stage 6 leaves it off.
        na.fadeBlocksOnHit = true;
        na.fadeBlocksOnHitTime = 2;
        // finalBirds is set to true only in this stage's setup.
        na.finalBirds = true;
        // Only the wrapper's ngc field is returned; the Chapter6GameController object itself is
        // discarded.
        CatStageControllerInterface ngc =new Chapter6GameController(na,new NormalGameController()).ngc;
        // Uses the chapter-unlock listener factory with 6 and 0 instead of the within-chapter one,
        // and passes the same 300 and 50.
        ngc.setOnGameFinished(EndGameListeners.createOnFinishUnlockChapterListener(ngc,this,CHAPTER_NUM,0,300,50));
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
        // For a stage that is unlocked and ended this writes "StageSave|chapter6stage7=true,true".
        content.addText("StageSave|"+getStageId()+"="+unlocked+","+ended);
    }

    @Override
    public void load(String aCase, String[] ss, String[] split) {
        // A record whose id differs leaves both flags untouched, and an empty ss array throws
        // before the try.
        if(ss[0].contentEquals(getStageId())){
            try {
                // Any text but a case-insensitive "true" reads as false, so a malformed value
                // clears the flag instead of failing.
                unlocked = Boolean.valueOf(split[0]);
                // A missing second value throws after unlocked is set; the catch prints it and
                // ended keeps its previous value.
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
        // Evaluates to "chapter6stage7", the key shared by save and load.
        return "chapter"+CHAPTER_NUM+"stage"+STAGE_NUM;
    }

    @Override
    public int getStageType() {
        // Returns the constant type 0, the same value stage 6 returns.
        return 0;
    }
}
