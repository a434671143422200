/*
 * Defines an endless chapter 6 stage. It tunes platform and powerup generation for an infinite
 * run, wraps that setup in the chapter 6 game controller, and tracks unlock, completion, high
 * score, three star thresholds and their coin rewards. When a game finishes, the listener from
 * EndGameListeners receives a callback that marks any newly reached stars and saves the profile.
 * Stars are only marked at that point; their coins are paid later, when unlockStar claims them and
 * flips the matching reward flag. save and load share one comma-separated record, so its field
 * order must stay the same in both.
 */
package pl.evvinex.catintospace.stages.StagesControllers;

import pl.evvinex.Engine.Saving.ProfileContent;
import pl.evvinex.catintospace.Resources;
import pl.evvinex.catintospace.SafeVariable;
import pl.evvinex.catintospace.catstage.CatStageControllerInterface;
import pl.evvinex.catintospace.catstage.CatStageViewObjectInterface;
import pl.evvinex.catintospace.gameobjects.base.LocalizedGameObjectBuilder;
import pl.evvinex.catintospace.gameobjects.base.RandomizedGameObjectBuilder;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatformPreparator;
import pl.evvinex.catintospace.gameobjects.powerups.OdkurzaczOnUpdateListener;
import pl.evvinex.catintospace.menu.uielements.InformationDialogLayer;
import pl.evvinex.catintospace.stages.ChapterControllers.AddAwaitedObjectsToNormalGameInterface;
import pl.evvinex.catintospace.stages.ChapterControllers.Chapter6GameController;
import pl.evvinex.catintospace.stages.ChapterControllers.GameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.InfiniteGameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.InfiniteGameController;
import pl.evvinex.catintospace.stages.ChapterControllers.PowerupManager;
import pl.evvinex.catintospace.stages.ChapterControllers.StageController;
import pl.evvinex.catintospace.stages.ChapterControllers.StageViewController;
import pl.evvinex.catintospace.stages.InfinityStage;
import pl.evvinex.catintospace.stages.Stage;

public class Chapter6StageInfinity implements Stage, InfinityStage
{

    private boolean ended;
    boolean unlocked = false;
    /**
     * The high score is kept in a SafeVariable built with a random int from the shared generator.
     * getHighscore and setHighscore read and write it, and load replaces it with the saved value.
     */
    SafeVariable highscore = new SafeVariable("",Resources.instance().getRandom().nextInt());
    /**
     * Star flags are set only by the game-finished callback or by load, and isStar reads them with
     * indices 0 to 2.
     */
    boolean star1,star2,star3;
    /**
     * Reward flags record whether a star's coins were already paid. unlockStar checks and sets
     * them, and they are saved and loaded with the stars, so a payout is not repeated after a
     * reload.
     */
    boolean reward1Taken = false,reward2Taken = false,reward3Taken = false;

    /**
     * Points must strictly exceed these thresholds: a game ending with exactly 100 points earns no
     * star, and 101 earns the first.
     */
    public final int pointsToGetStar1 = 100, pointsToGetStar2 = 300, pointsToGetStar3 = 500;
    public final int rewardForStar1 = 200, rewardForStar2 = 400, rewardForStar3 = 600;
    final int CHAPTER_NUM=6,STAGE_NUM=8;

    @Override
    public CatStageControllerInterface getGameController() {
        StageController controller = new StageController(new AddAwaitedObjectsToNormalGameInterface() {
            @Override
            public void addAwaitedObjectsToGame(GameBuilderHelper gameBuilderHelper, PowerupManager powerupManager) {
                // The cast requires the helper passed in to be an InfiniteGameBuilderHelper; any
                // other helper type throws ClassCastException.
                InfiniteGameBuilderHelper helper = (InfiniteGameBuilderHelper) gameBuilderHelper;

                // Only straight preparator index 1 and both diagonal preparators are changed here;
                // the other preparators keep the settings the helper gave them.
                final StaticPlatformPreparator platform1 = helper.staticStraightPlatformPreparatos[1];
                platform1.setChance(10);
                platform1.setFloat(true, 3, 8, 2, 3);
                platform1.setDistanceAfter(4, 4);

                final StaticPlatformPreparator platform4 = helper.staticDiagonalPlatformPreparatos[0];
                platform4.setChance(10);
                platform4.setFloat(true, 2, 3, 2, 3);
                platform4.setDistanceAfter(2, 3);

                final StaticPlatformPreparator platform5 = helper.staticDiagonalPlatformPreparatos[1];
                platform5.setChance(10);
                platform5.setFloat(true, 2, 3, 2, 3);
                platform5.setDistanceAfter(2,3);

                // Each entry pairs one powerup build interface with three numbers passed to
                // RandomizedGameObjectBuilder and is appended to the helper's
                // randomSpawningObjects list.
                helper.randomSpawningObjects.add(new RandomizedGameObjectBuilder(powerupManager.ogorBuildInterface, 10, 10, 30));
                helper.randomSpawningObjects.add(new RandomizedGameObjectBuilder(powerupManager.klebuszekBuildInterface, 10, 50, 120));
                helper.randomSpawningObjects.add(new RandomizedGameObjectBuilder(powerupManager.beeBuildInterface, 10, 50, 120));
                helper.randomSpawningObjects.add(new RandomizedGameObjectBuilder(powerupManager.packaBuildInterface, 10, 160, 200));

                helper.randomSpawningObjects.add(new RandomizedGameObjectBuilder(powerupManager.trabkaBuildInterface, 10, 30, 50));
                helper.randomSpawningObjects.add(new RandomizedGameObjectBuilder(powerupManager.suszarkaBuildInterface, 30, 50, 90));
                helper.randomSpawningObjects.add(new RandomizedGameObjectBuilder(powerupManager.pawBuildInterface, 30, 250, 350));
                helper.randomSpawningObjects.add(new RandomizedGameObjectBuilder(powerupManager.deszczykBuildInterface, 30, 60, 120));


                // The odkurzacz preparator is switched to infinity mode and given its
                // falling-speed rule before its builder is added to helper.objects.
                powerupManager.odkurzaczPreparator.setInfinity(true);
                powerupManager.odkurzaczPreparator.setUpdateListener(new OdkurzaczOnUpdateListener() {
                    @Override
                    public float getFallingSpeed(float speed, float height, CatStageViewObjectInterface y) {
                        // Falling speed stays zero until height reaches speed and then grows
                        // linearly with the gap: height 1000 and speed 100 give (1000 - 100) ×
                        // 0.00001 = 0.009. The view object argument is not used.
                        if(height < speed) return 0;
                        return (height-speed)* 1e-05f;
                    }
                });
                helper.objects.add(new LocalizedGameObjectBuilder(powerupManager.odkurzaczBuildInterface,5,1));


            }
        });
        // These are the stage-wide generation settings: diagonal platforms are allowed, the three
        // platform chances are set equal, and the distances after platforms 1 and 2 range from 0.2
        // to 1.
        controller.maxY=100;
        controller.allowDiagonalPlatforms=true;
        controller.platform2Chance = 1;
        controller.platform1Chance = 1;
        controller.platform3Chance = 1;
        controller.minDistanceAfterPlatform1 = 0.2f;
        controller.maxDistanceAfterPlatform1 = 1;
        controller.minDistanceAfterPlatform2 = 0.2f;
        controller.maxDistanceAfterPlatform2 = 1;

        // Only the inner ngc of the chapter 6 controller is kept; the InfiniteGameController is
        // built with this stage.
        CatStageControllerInterface ngc = new Chapter6GameController(controller, new InfiniteGameController(this)).ngc;
        // The finish listener is built by EndGameListeners from the controller, this stage, the
        // value 5 and the star-check callback below.
        ngc.setOnGameFinished(EndGameListeners.createOnFinishUpdateInfinityStageScore(ngc,this,5,new OnGameEndListener() {
            @Override
            public void fire(CatStageControllerInterface gameController) {

                // Each star is granted at most once; its coins are paid when it is claimed
                // through unlockStar.
                if (!star1 && gameController.getGameView().getPoints() > pointsToGetStar1) {
                    star1 = true;
                }
                if (!star2 && gameController.getGameView().getPoints() > pointsToGetStar2) {
                    star2 = true;

                }
                if (!star3 && gameController.getGameView().getPoints() > pointsToGetStar3) {
                    star3 = true;
                }
                // The profile is saved right after the star checks, so newly set star flags
                // persist even if their coins are never claimed.
                Resources.instance().getMain().profileSave.save();

            }
        }));

        return ngc;

    }

    @Override
    public StageViewController getStageViewController() {
        // Returns a default StageViewController with no start help layers configured.
        StageViewController cntr = new StageViewController();

        return cntr;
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
        // Record layout:
        // StageSave|chapter6stage8=unlocked,ended,highscore,star1,reward1Taken,star2,reward2Taken,star3,reward3Taken,
        // for example StageSave|chapter6stage8=true,false,250,true,false,false,false,false,false.
        content.addText("StageSave|"+getStageId()+"="+unlocked+","
                +ended+","+highscore.get()+","+star1+","+reward1Taken+","+star2+","+reward2Taken+","+star3+","+reward3Taken);
    }
    @Override
    public void load(String data,String[] split,String[] splitt){

        // split[0] must hold the stage id and splitt the comma fields in the order save writes
        // them; records for other stage ids are ignored.
        if(split[0].contentEquals(getStageId())){
            try {
                // Boolean.valueOf gives true only for the text true in any letter case, so any
                // other value loads as false.
                unlocked = Boolean.valueOf(splitt[0]);
                ended = Boolean.valueOf(splitt[1]);
                // A non-numeric high score, or fewer than nine fields, throws inside the try.
                // Fields read before the failure keep their new values, the rest keep their old
                // ones, and the error is only printed.
                highscore.set(Integer.valueOf(splitt[2]));
                star1 = Boolean.valueOf(splitt[3]);
                reward1Taken = Boolean.valueOf(splitt[4]);
                star2 = Boolean.valueOf(splitt[5]);
                reward2Taken = Boolean.valueOf(splitt[6]);
                star3 = Boolean.valueOf(splitt[7]);
                reward3Taken = Boolean.valueOf(splitt[8]);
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
    public boolean isStar(int id) {
        // Indices outside 0 to 2 report no star.
        if(id == 0) return star1;
        if(id == 1) return star2;
        if(id == 2) return star3;
        return false;
    }

    @Override
    public String getLeaderboardsID() {
        return "CgkIhaHw8u4HEAIQBg";
    }

    @Override
    public int getHighscore(){ return highscore.get(); }
    @Override
    public void setHighscore(int value){ highscore.set(value); }
    @Override
    public String getStageId(){ return "chapter6stage8"; }
    @Override
    public int getStageType() { return 0; }

    @Override
    public boolean isRewardTaken(int reward){
        if(reward == 0) return reward1Taken;
        if(reward == 1) return reward2Taken;
        if(reward == 2) return reward3Taken;
        return false;
    }

    @Override
    public void setRewardTaken(int reward,boolean taken){
        // Indices outside 0 to 2 are ignored. Unlike unlockStar, this sets the flag directly,
        // without checking the star or paying coins.
        if(reward == 0) reward1Taken = taken;
        else if(reward == 1) reward2Taken = taken;
        else if(reward == 2) reward3Taken = taken;
    }

    @Override
    public void unlockStar(int star){
        // Coins are paid only when the star is earned and not yet claimed, and the flag is set
        // before paying, so a repeat call does nothing. Example: star2 earned and unclaimed, star
        // id 1 pays 400 coins once.
        if(star == 0 && star1 && !reward1Taken){
            reward1Taken = true;
            unlockReward(rewardForStar1);
        }
        else if(star == 1 && star2 && !reward2Taken){
            reward2Taken = true;
            unlockReward(rewardForStar2);
        }
        else if(star == 2 && star3 && !reward3Taken){
            reward3Taken = true;
            unlockReward(rewardForStar3);
        }
    }
    private void unlockReward(int reward){
        // Adds the amount to the profile's coin counter, saves the whole profile at once, then
        // shows a dialog such as "You got: 200 coins!".
        Resources.instance().getMain().profileSave.safeVariables.coins.add(reward);
        Resources.instance().getMain().profileSave.save();
        new InformationDialogLayer("Bonus coins!","You got: "+reward+" coins!").show();
    }
    @Override
    public String getStarDescription(int star) {
        // The threshold is embedded with a CRLF line break. Any index outside 0 to 2 returns null,
        // so callers must handle a null description.
        if(star == 0) return "Get "+pointsToGetStar1+" points \r\n in one game";
        if(star == 1) return "Get "+pointsToGetStar2+" points \r\n in one game";
        if(star == 2) return "Get "+pointsToGetStar3+" points \r\n in one game";
        return null;
    }

}
