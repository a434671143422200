/*
 * Defines chapter 5, stage 6: a game controller whose level contents come from a callback, a view
 * controller that starts with one help layer, and the unlocked/ended progress flags kept in the
 * player profile. getGameController wraps the callback in a StageController, sets that
 * controller's public layout fields, hands it to a Chapter5GameController and returns that
 * controller's ngc with a finish listener attached. The callback runs whenever
 * addAwaitedObjectsToGame is called on it; nothing in this class calls it. save and load both key
 * the record on getStageId, so a saved line is only matched back while that id stays the same.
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

public class Chapter5Stage6 implements Stage{
    
    /**
     * Starts false through the Java field default and changes only through setEnded or load.
     */
    private boolean ended;
    
    boolean unlocked = false;
    /**
     * One-based chapter and stage numbers matching the id "chapter5stage6"; they are used only to
     * build the finish listener's arguments.
     */
    final int CHAPTER_NUM=5, STAGE_NUM=6;
    
    @Override
    public CatStageControllerInterface getGameController() {
        // Anonymous callback holding this stage's content setup; it is built anew on every
        // getGameController call, so no helper state carries over between runs.
        StageController sc = new StageController(new AddAwaitedObjectsToNormalGameInterface() {
            @Override
            public void addAwaitedObjectsToGame(GameBuilderHelper ngbh, PowerupManager powerupManager) {
                // The cast assumes a NormalGameBuilderHelper is passed; any other
                // GameBuilderHelper subtype throws ClassCastException here before anything is
                // configured.
                NormalGameBuilderHelper helper = (NormalGameBuilderHelper) ngbh;
                
                // Uses element 0 of the straight preparators and elements 0 and 1 of the diagonal
                // ones, so those arrays need at least one and two entries, or an
                // ArrayIndexOutOfBoundsException stops the setup partway.
                StaticPlatformPreparator platform = helper.staticStraightPlatformPreparatos[0];
                platform.setChance(12);
                platform.setFadeOnLand(false,1);
                platform.setFloat(true, 2.0f, 3.0f, 2.0f, 3.0f);
                platform.setDistanceAfter(3.0f, 5.0f);
                
                // The same local is reassigned, so each group of setter calls configures only the
                // preparator picked just above it.
                platform = helper.staticDiagonalPlatformPreparatos[0];
                platform.setChance(12);
                platform.setFadeOnLand(false,1);
                platform.setFloat(true, 0.0f, 2.0f, 2.0f, 3.0f);
                platform.setDistanceAfter(1.0f, 3.0f);
                
                platform = helper.staticDiagonalPlatformPreparatos[1];
                platform.setChance(12);
                platform.setFadeOnLand(false,1);
                platform.setFloat(true, 0.0f, 2.0f, 2.0f, 3.0f);
                platform.setDistanceAfter(1.0f, 3.0f);
                
                
                //cat//
                helper.availablePetsPowerups.add(powerupManager.mainMobBuildInterface);
                // Each line builds a separate LocalizedGameObjectBuilder with the same arguments,
                // so the cat ends up as three distinct entries in mustHaveObjects.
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
                
                // Six further trabka entries go to notMustHaveObjects, the most of any type here.
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.trabkaBuildInterface,0,1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.trabkaBuildInterface,0,1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.trabkaBuildInterface,0,1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.trabkaBuildInterface,0,1));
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
                // Unlike every other entry, the two suszarka builders split the 0 to 1 span into
                // halves, 0 to 0.5 and 0.5 to 1, instead of both using 0 to 1.
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.suszarkaBuildInterface,0,0.5f));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.suszarkaBuildInterface,0.5f,1));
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
        // Level limit read by the StageController; the next stage sets 306 here.
        sc.maxY=360;

        // These per-slot chances and distance ranges sit on the StageController itself, apart from
        // the per-preparator values set inside the callback.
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
        
        // Blocks do not fade when hit in this stage.
        sc.fadeBlocksOnHit = false;
        sc.fadeBlocksOnHitTime = 4.0f;
        
        // A fresh NormalGameController is wrapped on every call, so each game starts from new
        // controller objects.
        Chapter5GameController controller = new Chapter5GameController(sc,new NormalGameController());

        // With CHAPTER_NUM 5 and STAGE_NUM 6 the listener receives chapter index 4 and stage index
        // 6, which in zero-based terms is chapter 5, stage 7.
        CatStageControllerInterface ngc = controller.ngc;
        // listener takes zero-based chapter and stage indices of the next stage
        ngc.setOnGameFinished(EndGameListeners.createOnFinishWithinChapterListener(ngc, this, CHAPTER_NUM-1,STAGE_NUM,275,50));
        return ngc;
    }

    @Override
    public StageViewController getStageViewController() {
        StageViewController svc = new StageViewController();
        // A new InGameHelps is built only to reach its cloudHelpLayer, the single layer queued
        // into startHelpLayers.
        InGameHelps inGameHelps = new InGameHelps();

        StackableLayers sl = new StackableLayers();
        sl.addToQueue(inGameHelps.cloudHelpLayer);
        svc.startHelpLayers = sl;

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
        // Writes one line such as "StageSave|chapter5stage6=true,false", with unlocked first and
        // ended second; load reads the values back in that order.
        content.addText("StageSave|"+getStageId()+"="+unlocked+","+ended);
    }

    @Override
    public void load(String line, String[] keys, String[] values) {
        // contentEquals is an exact, case-sensitive match, so only this stage's record is applied
        // and other lines are ignored.
        if(keys[0].contentEquals(getStageId())){
            try {
                // Boolean.valueOf yields true only for "true" in any letter case; any other text,
                // or null, gives false.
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
        // Also the save key matched in load.
        return "chapter5stage6";
    }

    @Override
    public int getStageType() {
        return 0;
    }
}
