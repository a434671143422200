/*
 * Defines the endless chapter 3 stage. Instead of must-have lists it registers randomized spawners
 * for five powerup builders, plus one positioned odkurzacz builder whose preparator is set to
 * infinite mode with its own falling-speed rule. When a game finishes, the score update from
 * createOnFinishUpdateInfinityStageScore runs, then the added listener marks each star threshold
 * passed. Stars are earned by points, and unlockStar later pays each star's coin reward once. save
 * and load keep all nine fields in one comma-separated line.
 */
package pl.evvinex.catintospace.stages.StagesControllers;

import pl.evvinex.Engine.Saving.ProfileContent;
import pl.evvinex.catintospace.Resources;
import pl.evvinex.catintospace.SafeVariable;
import pl.evvinex.catintospace.catstage.CatStageControllerInterface;
import pl.evvinex.catintospace.catstage.CatStageViewObjectInterface;
import pl.evvinex.catintospace.gameobjects.base.LocalizedGameObjectBuilder;
import pl.evvinex.catintospace.gameobjects.base.RandomizedGameObjectBuilder;
import pl.evvinex.catintospace.gameobjects.powerups.OdkurzaczOnUpdateListener;
import pl.evvinex.catintospace.menu.uielements.InformationDialogLayer;
import pl.evvinex.catintospace.stages.ChapterControllers.AddAwaitedObjectsToNormalGameInterface;
import pl.evvinex.catintospace.stages.ChapterControllers.Chapter3GameController;
import pl.evvinex.catintospace.stages.ChapterControllers.GameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.InfiniteGameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.InfiniteGameController;
import pl.evvinex.catintospace.stages.ChapterControllers.PowerupManager;
import pl.evvinex.catintospace.stages.ChapterControllers.StageController;
import pl.evvinex.catintospace.stages.ChapterControllers.StageViewController;
import pl.evvinex.catintospace.stages.InfinityStage;
import pl.evvinex.catintospace.stages.Stage;

public class Chapter3StageInfinity implements Stage,InfinityStage {
    private boolean ended;
    boolean unlocked = false;
    /**
     * The high score is kept in a SafeVariable constructed with a random int from Resources. It is
     * read and written only through get and set.
     */
    SafeVariable highscore = new SafeVariable("",Resources.instance().getRandom().nextInt());
    boolean star1;
    boolean reward1Taken=false;
    boolean star2;
    boolean reward2Taken=false;
    boolean star3;
    boolean reward3Taken=false;

    /**
     * Thresholds are compared with >, so a score equal to one does not earn it: 300 points gives
     * star1 only, and 301 gives star1 and star2. Each star pays its own reward (200, 400 or 600
     * coins).
     */
    public final int pointsToGetStar1 = 100;
    public final int pointsToGetStar2 = 300;
    public final int pointsToGetStar3 = 500;
    public final int rewardForStar1 = 200;
    public final int rewardForStar2 = 400;
    public final int rewardForStar3 = 600;

    final int CHAPTER_NUM = 3;
    final int STAGE_NUM = 8;

    @Override
    public CatStageControllerInterface getGameController() {
        StageController controller = new StageController(  new AddAwaitedObjectsToNormalGameInterface() {
            public void addAwaitedObjectsToGame(GameBuilderHelper helper, PowerupManager objectsContainer) {
                // The cast ties this callback to an InfiniteGameBuilderHelper, and any other
                // helper throws ClassCastException.
                InfiniteGameBuilderHelper h = (InfiniteGameBuilderHelper)helper;
                // Each spawner takes a builder and three ints. All five use 10 first, and the last
                // two differ, for example 160,200 for packa and 10,80 for trabka.
                h.randomSpawningObjects.add(new RandomizedGameObjectBuilder(objectsContainer.ogorBuildInterface,10,40,100));

                h.randomSpawningObjects.add(new RandomizedGameObjectBuilder(objectsContainer.klebuszekBuildInterface,10,50,120));

                h.randomSpawningObjects.add(new RandomizedGameObjectBuilder(objectsContainer.beeBuildInterface,10,50,120));

                h.randomSpawningObjects.add(new RandomizedGameObjectBuilder(objectsContainer.packaBuildInterface,10,160,200));

                h.randomSpawningObjects.add(new RandomizedGameObjectBuilder(objectsContainer.trabkaBuildInterface,10,10,80));

                objectsContainer.odkurzaczPreparator.setInfinity(true);
                objectsContainer.odkurzaczPreparator.setUpdateListener(new OdkurzaczOnUpdateListener() {
                    @Override
                    public float getFallingSpeed(float maxAccelerationDistane, float distanceDone, CatStageViewObjectInterface obj) {
                        // The speed stays 0 until distanceDone reaches maxAccelerationDistane,
                        // then grows linearly. With a max of 1000 and 11000 done, it returns 10000
                        // * 0.00003 = 0.3.
                        if(distanceDone<maxAccelerationDistane)
                            return 0;
                        return (distanceDone-maxAccelerationDistane) * 0.00003f;
                    }
                });
                h.objects.add(new LocalizedGameObjectBuilder(objectsContainer.odkurzaczBuildInterface,5,1));

            }
        });
        // All three platform chances are 1. The type 3 spacing is not assigned here, while the
        // numbered stages set it to 0.
        controller.maxY = 100;
        controller.allowDiagonalPlatforms = true;
        controller.platform2Chance = 1;
        controller.platform1Chance = 1;
        controller.platform3Chance = 1;
        controller.minDistanceAfterPlatform1 = 0.2f;
        controller.maxDistanceAfterPlatform1 = 1f;
        controller.minDistanceAfterPlatform2 =0.2f;
        controller.maxDistanceAfterPlatform2 = 1f;

        // Unlike the numbered stages, which use NormalGameController, the view here is an
        // InfiniteGameController given this stage.
        InfiniteGameController gameView = new InfiniteGameController(this);
        Chapter3GameController ngc = new Chapter3GameController(controller,gameView);
        CatStageControllerInterface ctr = ngc.ngc;
        // Star flags only change from false to true here. Reward flags are left alone, so the
        // coins wait until unlockStar is called.
        ctr.setOnGameFinished(EndGameListeners.createOnFinishUpdateInfinityStageScore(ctr,this,2,new OnGameEndListener() {
            @Override
            public void fire(CatStageControllerInterface arg) {
                // Each star is granted once, and the profile is saved once after all three
                // checks.
                if(!star1&&arg.getGameView().getPoints()>pointsToGetStar1){
                    star1 = true;
                }
                if(!star2&&arg.getGameView().getPoints()>pointsToGetStar2){
                    star2 = true;

                }
                if(!star3&&arg.getGameView().getPoints()>pointsToGetStar3){
                    star3 = true;

                }
                Resources.instance().getMain().profileSave.save();
            }
        }));
        return ctr;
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
        // For example, StageSave|chapter3stage8=true,false,350,true,false,true,false,false,false.
        // load reads the nine values by index 0 to 8 in this order.
        content.addText("StageSave|"+getStageId()+"="+unlocked+","+ended+","+highscore.get()+","+star1+","+reward1Taken+","+star2+","+reward2Taken+","+star3+","+reward3Taken);
    }

    @Override
    public void load(String headerData, String[] headers, String[] data) {
        // A non-numeric score makes Integer.valueOf throw NumberFormatException, caught below.
        // Fields before it keep their new values and fields after it keep their old ones. A
        // shorter line, such as the two-value form of the numbered stages, fails the same way at
        // its first missing index.
        if(headers[0].contentEquals(getStageId())) {
            try {
                unlocked = Boolean.valueOf(data[0]);
                ended = Boolean.valueOf(data[1]);
                highscore.set(Integer.valueOf(data[2]));
                star1 = Boolean.valueOf(data[3]);
                reward1Taken = Boolean.valueOf(data[4]);
                star2 = Boolean.valueOf(data[5]);
                reward2Taken = Boolean.valueOf(data[6]);
                star3 = Boolean.valueOf(data[7]);
                reward3Taken = Boolean.valueOf(data[8]);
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
    public boolean isStar(int num) {
        // Indexes are zero-based: 0, 1 and 2 map to star1, star2 and star3, and any other value
        // returns false.
        if(num==0)
            return star1;
        if(num==1)
            return star2;
        if(num==2)
            return star3;
        return false;
    }

    @Override
    public int getHighscore() {
        return highscore.get();
    }

    @Override
    public void setHighscore(int highscore) {
        this.highscore.set(highscore);
    }

    @Override
    public boolean isRewardTaken(int id) {
        if(id==0)
            return reward1Taken;
        if(id==1)
            return reward2Taken;
        if(id==2)
            return reward3Taken;
        return false;
    }

    @Override
    public void setRewardTaken(int id, boolean value) {
        // Ids other than 0, 1 and 2 are silently ignored.
        if(id==0)
            reward1Taken=value;
        else if(id==1)
            reward2Taken=value;
        else if(id==2)
            reward3Taken=value;
    }

    @Override
    public void unlockStar(int id) {
        // A reward is paid only after its star is earned, and only once, because the taken flag is
        // set before unlockReward runs. An unearned star, a star already paid, or an unknown id
        // does nothing.
        if(id==0 && star1 && !reward1Taken) {
           reward1Taken=true;
           unlockReward(rewardForStar1);
        }
        else if(id==1 && star2 && !reward2Taken) {
            reward2Taken=true;
            unlockReward(rewardForStar2);
        }
        else if(id==2 && star3 && !reward3Taken) {
            reward3Taken=true;
            unlockReward(rewardForStar3);
        }
    }
    private void unlockReward(int coins) {
        // The coins are added and the profile is saved right away, before the dialog is built and
        // shown.
        Resources.instance().getMain().profileSave.safeVariables.coins.add(coins);
        Resources.instance().getMain().profileSave.save();
        InformationDialogLayer dialog = new InformationDialogLayer("Bonus coins!","You got: "+coins+" coins!");
        dialog.show();
    }
    public String getLeaderboardsID(){
        return "LEADERBOARD_ID_PLACEHOLDER";
    }

    @Override
    public String getStageId() {
       // STAGE_NUM is 8, so the id is chapter3stage8 for this endless stage.
       return "chapter3stage"+STAGE_NUM;
    }

    @Override
    public int getStageType() {
        return 0;
    }


    /**
     * Returns null for any index other than 0, 1 and 2. The text has a CR LF break before "in one
     * game".
     */
    public String getStarDescription(int starIndex) {
        if(starIndex==0) {
            return "Get "+pointsToGetStar1+" points \r\n in one game";
        }
        if(starIndex==1) {
            return "Get "+pointsToGetStar2+" points \r\n in one game";
        }
        if(starIndex==2) {
            return "Get "+pointsToGetStar3+" points \r\n in one game";
        }
        return null;
    }
}
