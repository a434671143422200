/*
 * Defines the first chapter 7 stage as a finite game with height limit 450. It tunes the platform
 * preparators and registers which pet, good and bad powerups are available and how many copies go
 * into the must-have and not-must-have object lists. It then wraps the setup in the chapter 7 game
 * controller with a within-chapter finish listener. A help layer is queued for the stage start,
 * and only the unlocked and ended flags are saved and loaded.
 */
package pl.evvinex.catintospace.stages.StagesControllers;

import pl.evvinex.Engine.Saving.ProfileContent;
import pl.evvinex.catintospace.catstage.CatStageControllerInterface;
import pl.evvinex.catintospace.gameobjects.base.LocalizedGameObjectBuilder;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatformPreparator;
import pl.evvinex.catintospace.helps.InGameHelps;
import pl.evvinex.catintospace.helps.StackableLayers;
import pl.evvinex.catintospace.stages.ChapterControllers.AddAwaitedObjectsToNormalGameInterface;
import pl.evvinex.catintospace.stages.ChapterControllers.Chapter7GameController;
import pl.evvinex.catintospace.stages.ChapterControllers.GameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameController;
import pl.evvinex.catintospace.stages.ChapterControllers.PowerupManager;
import pl.evvinex.catintospace.stages.ChapterControllers.StageController;
import pl.evvinex.catintospace.stages.ChapterControllers.StageViewController;
import pl.evvinex.catintospace.stages.Stage;

public class Chapter7Stage1 implements Stage
{
    /**
     * This is a public static height limit that getGameController copies into controller.maxY.
     */
    public static final int maxY = 450;
    private boolean ended;

    boolean unlocked = false;
    final int CHAPTER_NUM=7,STAGE_NUM=1;

    @Override
    public CatStageControllerInterface getGameController()
    {
        StageController controller = new StageController(new AddAwaitedObjectsToNormalGameInterface() {
            @Override
            public void addAwaitedObjectsToGame(GameBuilderHelper gameBuilderHelper, PowerupManager powerupManager) {
                // The cast requires a NormalGameBuilderHelper; any other helper type throws
                // ClassCastException.
                NormalGameBuilderHelper helper = (NormalGameBuilderHelper) gameBuilderHelper;

                // Both straight preparators get identical settings, and the two diagonal
                // preparators share their own smaller distance values.
                final StaticPlatformPreparator platform1 = helper.staticStraightPlatformPreparatos[0];
                platform1.setChance(10);
                platform1.setFloat(true,3,5,4,6);
                platform1.setDistanceAfter(3,4);


                final StaticPlatformPreparator platform2 = helper.staticStraightPlatformPreparatos[1];
                platform2.setChance(10);
                platform2.setFloat(true,3,5,4,6);
                platform2.setDistanceAfter(3,4);

                final StaticPlatformPreparator platform4 = helper.staticDiagonalPlatformPreparatos[0];
                platform4.setChance(10);
                platform4.setFloat(true,2,3,4,6);
                platform4.setDistanceAfter(1.5f,2);

                final StaticPlatformPreparator platform5 = helper.staticDiagonalPlatformPreparatos[1];
                platform5.setChance(10);
                platform5.setFloat(true,2,3,4,6);
                platform5.setDistanceAfter(1.5f,2);

                // Each object type is first added to an availability list and then given copies in
                // mustHaveObjects or notMustHaveObjects. The entry counts set the copies: three
                // main mob copies here, one required plus six optional trabka copies further down.
                helper.availablePetsPowerups.add(powerupManager.mainMobBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface,0,1));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface,0,1));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface,0,1));

                helper.availableBadPowerups.add(powerupManager.ogorBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface,0,1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface,0,1));
                helper.availableGoodPowerups.add(powerupManager.myszBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.myszBuildInterface,0,1));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.myszBuildInterface,0,1));

                helper.availableBadPowerups.add(powerupManager.beeBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.beeBuildInterface,0,1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.beeBuildInterface,0,1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.beeBuildInterface,0,1));

                helper.availableGoodPowerups.add(powerupManager.packaBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.packaBuildInterface,0,1));

                helper.availableBadPowerups.add(powerupManager.trabkaBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.trabkaBuildInterface,0,1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.trabkaBuildInterface,0,1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.trabkaBuildInterface,0,1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.trabkaBuildInterface,0,1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.trabkaBuildInterface,0,1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.trabkaBuildInterface,0,1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.trabkaBuildInterface,0,1));

                helper.availableGoodPowerups.add(powerupManager.klebuszekBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.klebuszekBuildInterface,0,1));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.klebuszekBuildInterface,0,1));

                helper.availableBadPowerups.add(powerupManager.suszarkaBuildInterface);
                // The two suszarka copies use the split ranges 0 to 0.5 and 0.5 to 1 instead of
                // both using 0 to 1, so each copy gets its own half.
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.suszarkaBuildInterface,0,0.5f));
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.suszarkaBuildInterface,0.5f,1));

                helper.availableGoodPowerups.add(powerupManager.pawBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.pawBuildInterface,0,1));

                helper.availableBadPowerups.add(powerupManager.deszczykBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.deszczykBuildInterface,0,1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.deszczykBuildInterface,0,1));
                helper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.deszczykBuildInterface,0,1));

                // The odkurzacz preparator is configured before its builder is registered, and its
                // single required copy uses the narrower range 0.1 to 0.8.
                powerupManager.odkurzaczPreparator.set(30,0.02f);
                helper.availableBadPowerups.add(powerupManager.odkurzaczBuildInterface);
                helper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.odkurzaczBuildInterface,0.1f,0.8f));
            }
        });
        // The height limit is copied in and diagonal platforms are turned off. Platform 3 gets
        // chance 8 against 10 for the other two, with zero distance after it.
        controller.maxY=maxY;
        controller.allowDiagonalPlatforms=false;
        controller.platform2Chance = 10;
        controller.platform1Chance = 10;
        controller.platform3Chance = 8;
        controller.minDistanceAfterPlatform1 = 1;
        controller.maxDistanceAfterPlatform1 = 2;
        controller.minDistanceAfterPlatform2 = 1;
        controller.maxDistanceAfterPlatform2 = 2;
        controller.minDistanceAfterPlatform3 = 0;
        controller.maxDistanceAfterPlatform3 = 0;

        controller.fadeBlocksOnHit = false;
        controller.fadeBlocksOnHitTime = 4;

        // Only the ngc of the chapter 7 controller, which wraps a NormalGameController, is
        // returned. Its finish listener comes from EndGameListeners with this stage and the
        // numbers 6, 1, 300 and 50.
        CatStageControllerInterface ngc = new Chapter7GameController(controller, new NormalGameController()).ngc;
        ngc.setOnGameFinished(EndGameListeners.createOnFinishWithinChapterListener(ngc,this,6,1,300,50));

        return ngc;
    }

    @Override
    public StageViewController getStageViewController(){
        StageViewController controller = new StageViewController();
        // A StackableLayers queue holding the chapter 7 mob help layer is attached as the view
        // controller's startHelpLayers.
        StackableLayers layers = new StackableLayers();
        InGameHelps helps = new InGameHelps();
        layers.addToQueue(helps.mob1Chapter7HelpLayer);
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
    public void save(ProfileContent content){
        // Record layout: StageSave|chapter7stage1=unlocked,ended, for example
        // StageSave|chapter7stage1=true,false; load reads the two fields back in that order.
        content.addText("StageSave|"+getStageId()+"="+unlocked+","
                +ended);
    }
    @Override
    public void load(String data,String[] split,String[] splitt){

        // Records for other stage ids are skipped. Too few fields throw an index exception that is
        // caught and printed, leaving any earlier field as read. Any text other than true, in any
        // letter case, loads as false.
        if(split[0].contentEquals(getStageId())){
            try {
                unlocked = Boolean.valueOf(splitt[0]);
                ended = Boolean.valueOf(splitt[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    @Override
    public void setUnlocked(boolean unlocked) {
        this.unlocked=unlocked;
    }

    @Override
    public void setEnded(boolean ended) {
        this.ended=ended;
    }
    @Override
    public String getStageId(){ return "chapter7stage1"; }
    @Override
    public int getStageType() { return 0; }
}
