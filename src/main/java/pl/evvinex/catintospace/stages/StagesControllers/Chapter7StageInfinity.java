/*
 * Sets up an endless game stage and keeps its progress. getGameController builds a StageController
 * whose callback configures platform preparators, randomly spawning objects and an odkurzacz. The
 * controller is wrapped in chapter and infinite game controllers, and an end-of-game listener is
 * attached that sets star flags from the final points and saves the profile. Star and reward
 * flags, unlock state and highscore are written as one profile text line by save and read back by
 * position in load. unlockStar pays coins for a star only after the end-of-game listener has set
 * that star.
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
import pl.evvinex.catintospace.stages.ChapterControllers.Chapter7GameController;
import pl.evvinex.catintospace.stages.ChapterControllers.GameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.InfiniteGameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.InfiniteGameController;
import pl.evvinex.catintospace.stages.ChapterControllers.PowerupManager;
import pl.evvinex.catintospace.stages.ChapterControllers.StageController;
import pl.evvinex.catintospace.stages.ChapterControllers.StageViewController;
import pl.evvinex.catintospace.stages.InfinityStage;
import pl.evvinex.catintospace.stages.Stage;

public class Chapter7StageInfinity implements Stage, InfinityStage {
    //Saveable
    boolean unlocked = false;
    private boolean ended;
    /**
     * The best score is kept in a SafeVariable and only read or written through its get and set,
     * by getHighscore, setHighscore, save and load alike.
     */
    SafeVariable highscore = new SafeVariable("", Resources.instance().getRandom().nextInt());
    boolean star1;
    /**
     * Each star flag records that a points threshold was passed, and its paired rewardNTaken flag
     * records that the coins for it were paid, so unlockStar pays each reward at most once.
     */
    boolean reward1Taken = false, star2, reward2Taken = false, star3, reward3Taken = false;


    /**
     * The end-of-game listener compares against these thresholds with a strict greater-than, so
     * exactly 100 points does not earn the first star but 101 does.
     */
    public final int pointsToGetStar1 = 100;
    public final int pointsToGetStar2 = 300;
    public final int pointsToGetStar3 = 500;

    /**
     * Coin amounts that unlockReward adds to the profile when the reward for the matching star is
     * claimed.
     */
    public final int rewardForStar1 = 400;
    public final int rewardForStar2 = 800;
    public final int rewardForStar3 = 1600;


    @Override
    public CatStageControllerInterface getGameController() {
        // These locals are copied onto the StageController after it is built; the preparators
        // inside the callback are configured separately on the builder helper.
        final int MAX_Y = 100;
        final int PLATFORM2_CHANCE = 1;
        final int PLATFORM1_CHANCE = 1;
        final int PLATFORM3_CHANCE = 1;
        final boolean ALLOW_DIAGONAL = true;

        final float MIN_DISTANCE_AFTER_1 = 0.2f;
        final float MAX_DISTANCE_AFTER_1 = 1.00f;

        final float MIN_DISTANCE_AFTER_2 = 0.2f;
        final float MAX_DISTANCE_AFTER_2 = 1.00f;


        StageController sg=new StageController(new AddAwaitedObjectsToNormalGameInterface() {
            @Override
            public void addAwaitedObjectsToGame(GameBuilderHelper gameBuilderHelper_param, PowerupManager pw) {
                // The callback assumes the helper passed in is an InfiniteGameBuilderHelper; any
                // other subtype makes this cast throw ClassCastException.
                InfiniteGameBuilderHelper gameBuilderHelper=(InfiniteGameBuilderHelper)gameBuilderHelper_param;
                // Both straight and both diagonal preparators get the same chance and float
                // settings; the diagonal ones use a wider distance-after range, 1.5 to 2.5 instead
                // of 1 to 2.
                StaticPlatformPreparator p=gameBuilderHelper.staticStraightPlatformPreparatos[0];
                p.setChance(10);
                p.setFloat(true,0,1,4,6);
                p.setDistanceAfter(1,2);
                p=gameBuilderHelper.staticStraightPlatformPreparatos[1];
                p.setChance(10);
                p.setFloat(true,0,1,4,6);
                p.setDistanceAfter(1,2);
                p=gameBuilderHelper.staticDiagonalPlatformPreparatos[0];
                p.setChance(10);
                p.setFloat(true,0,1,4,6);
                p.setDistanceAfter(1.5f,2.5f);
                p=gameBuilderHelper.staticDiagonalPlatformPreparatos[1];
                p.setChance(10);
                p.setFloat(true,0,1,4,6);
                p.setDistanceAfter(1.5f,2.5f);

                // Ten randomized builders are registered for spawning, each made from a build
                // interface supplied by the PowerupManager.
                gameBuilderHelper.randomSpawningObjects.add(new RandomizedGameObjectBuilder(pw.ogorBuildInterface, 10, 20,69));
                gameBuilderHelper.randomSpawningObjects.add(new RandomizedGameObjectBuilder(pw.klebuszekBuildInterface, 10, 50,120));
                gameBuilderHelper.randomSpawningObjects.add(new RandomizedGameObjectBuilder(pw.beeBuildInterface, 10, 50,120));
                gameBuilderHelper.randomSpawningObjects.add(new RandomizedGameObjectBuilder(pw.packaBuildInterface, 10, 160,200));
                gameBuilderHelper.randomSpawningObjects.add(new RandomizedGameObjectBuilder(pw.trabkaBuildInterface, 10, 40,100));
                gameBuilderHelper.randomSpawningObjects.add(new RandomizedGameObjectBuilder(pw.suszarkaBuildInterface, 30, 50,120));
                gameBuilderHelper.randomSpawningObjects.add(new RandomizedGameObjectBuilder(pw.pawBuildInterface, 30, 250,350));
                gameBuilderHelper.randomSpawningObjects.add(new RandomizedGameObjectBuilder(pw.deszczykBuildInterface, 30, 60,120));
                gameBuilderHelper.randomSpawningObjects.add(new RandomizedGameObjectBuilder(pw.kocimietkaBuildInterface, 30, 120,200));
                gameBuilderHelper.randomSpawningObjects.add(new RandomizedGameObjectBuilder(pw.ballonBuildInterface, 30, 50,100));


                // The odkurzacz preparator is switched to infinity mode and given its
                // falling-speed rule before its builder is added to the object list.
                pw.odkurzaczPreparator.setInfinity(true);
                pw.odkurzaczPreparator.setUpdateListener(new OdkurzaczOnUpdateListener() {
                    @Override
                    public float getFallingSpeed(float playerPosY, float odkurzaczPosY, CatStageViewObjectInterface vo) {
                        // Speed is zero while the odkurzacz's y is below the player's; otherwise
                        // it grows linearly with the gap, so a gap of 1000 gives 1000 * 7e-6 =
                        // 0.007.
                        if (odkurzaczPosY < playerPosY)
                            return 0;
                        return (odkurzaczPosY - playerPosY)*7e-6f;
                    }
                });
                gameBuilderHelper.objects.add(new LocalizedGameObjectBuilder(pw.odkurzaczBuildInterface, 5, 1));
            }
        });
        sg.maxY = MAX_Y;
        sg.allowDiagonalPlatforms = ALLOW_DIAGONAL;
        sg.platform2Chance = PLATFORM2_CHANCE;
        sg.platform1Chance = PLATFORM1_CHANCE;
        sg.platform3Chance = PLATFORM3_CHANCE;
        sg.minDistanceAfterPlatform1 = MIN_DISTANCE_AFTER_1;
        sg.maxDistanceAfterPlatform1 = MAX_DISTANCE_AFTER_1;
        sg.minDistanceAfterPlatform2 = MIN_DISTANCE_AFTER_2;
        sg.maxDistanceAfterPlatform2 = MAX_DISTANCE_AFTER_2;

        // The StageController is wrapped in a Chapter7GameController together with an
        // InfiniteGameController bound to this stage, and only its ngc controller is kept and
        // returned.
        CatStageControllerInterface ngc=new Chapter7GameController(sg,new InfiniteGameController(this)).ngc;
        ngc.setOnGameFinished(EndGameListeners.createOnFinishUpdateInfinityStageScore(ngc, this, 6, new OnGameEndListener() {
            @Override
            public void fire(CatStageControllerInterface csci) {
                // Each star is checked on its own, so one game scoring 600 sets all three.
                if (!star1 && csci.getGameView().getPoints() > pointsToGetStar1) {
                    star1 = true;
                }
                if (!star2 && csci.getGameView().getPoints() > pointsToGetStar2) {
                    star2 = true;
                }
                if (!star3 && csci.getGameView().getPoints() > pointsToGetStar3) {
                    star3 = true;
                }
                // Saving here stores any newly earned stars as soon as the game ends, whether or
                // not their rewards are ever claimed.
                Resources.instance().getMain().profileSave.save();
            }
        }));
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
    public void save(ProfileContent profileContent) {
        final String sep = "|";
        // Writes one line, StageSave|chapter7stage8= followed by nine comma-separated values:
        // unlocked, ended, highscore, then each star flag followed by its reward flag. load reads
        // the values by these same positions, so the two orders must change together.
        profileContent.addText("StageSave" + sep + getStageId() + "=" + unlocked + "," + ended + "," + highscore.get()
        +","+star1+","+reward1Taken+","+star2+","+reward2Taken+","+star3+","+reward3Taken
        );
    }

    @Override
    public void load(String left, String[] params, String[] values) {
        // Lines saved for other stages are skipped by matching the first key part against this
        // stage's id.
        if (!params[0].contentEquals(getStageId()))
            return;
        try {
            // Boolean.valueOf yields false for any text other than a case-insensitive true, so an
            // unreadable flag loads as false instead of failing.
            unlocked = Boolean.valueOf(values[0]);
            ended = Boolean.valueOf(values[1]);
            highscore.set(Integer.valueOf(values[2]));
            star1=Boolean.valueOf(values[3]);
            reward1Taken=Boolean.valueOf(values[4]);
            star2=Boolean.valueOf(values[5]);
            reward2Taken=Boolean.valueOf(values[6]);
            star3=Boolean.valueOf(values[7]);
            reward3Taken=Boolean.valueOf(values[8]);


        } catch (Exception ex) {
            // A short value list or a non-numeric highscore throws here; the exception is only
            // printed, fields assigned before the failure keep their new values, and later ones
            // keep their old.
            ex.printStackTrace();
        }
    }

    @Override
    public void setUnlocked(boolean b) {
        this.unlocked = b;
    }

    @Override
    public void setEnded(boolean b) {
        this.ended = b;
    }

    @Override
    public boolean isStar(int starnum) {
        // Star indices are zero-based: 0, 1 and 2 map to star1, star2 and star3, and any other
        // index reports false.
        if (starnum == 0)
            return star1;
        else if (starnum == 1) return star2;
        else if (starnum == 2) return star3;
        else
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
    public boolean isRewardTaken(int index) {
        if (index == 0)
            return reward1Taken;
        else if (index == 1)
            return reward2Taken;
        else if (index == 2)
            return reward3Taken;
        else
            return false;
    }

    @Override
    public void setRewardTaken(int index, boolean b) {
        // Indices outside 0 to 2 change nothing.
        if (index == 0) reward1Taken = b;
        else if (index == 1) reward2Taken = b;
        else if (index == 2) reward3Taken = b;
    }

    @Override
    public void unlockStar(int ordinal) {
        // Coins are paid only when the star has been earned and its reward not yet taken; the
        // taken flag is set before paying, so a repeated call for the same star pays nothing.
        if (ordinal == 0) {
            if (star1 && !reward1Taken) {
                reward1Taken = true;
                unlockReward(rewardForStar1);

            }
        } else if (ordinal == 1) {
            if (star2 && !reward2Taken) {
                reward2Taken = true;
                unlockReward(rewardForStar2);

            }
        } else if (ordinal == 2)
            if (star3 && !reward3Taken) {
                reward3Taken = true;
                unlockReward(rewardForStar3);

            }
    }

    private void unlockReward(int rewardForStar) {
        // Adds the coins to the profile, saves it, then shows a dialog with the amount, for
        // example "You got: 400 coins!" for the first star.
        Resources.instance().getMain().profileSave.safeVariables.coins.add(rewardForStar);
        Resources.instance().getMain().profileSave.save();
        new InformationDialogLayer("Bonus coins!", "You got: " + rewardForStar + " coins!").show();
    }

    @Override
    public String getLeaderboardsID() {
        return "CgkIhaHw8u4HEAIQBw";
    }

    final int CHAPTER_NUM = 7;
    final int STAGE_NUM = 8;

    @Override
    public String getStageId() {
        // save writes this id as the key and load matches it, so changing it makes load skip lines
        // saved under the old id.
        return "chapter7stage8";
    }

    @Override
    public int getStageType() {
        return 0;
    }

    @Override
    public String getStarDescription(int ordinal) {
        // Returns null for indices outside 0 to 2, and the \r\n puts "in one game" on its own
        // line.
        if (ordinal == 0)
            return "Get " + pointsToGetStar1 + " points \r\n in one game";
        else if (ordinal == 1)
            return "Get " + pointsToGetStar2 + " points \r\n in one game";
        else if (ordinal == 2)
            return "Get " + pointsToGetStar3 + " points \r\n in one game";
        else
            return null;
    }
}
