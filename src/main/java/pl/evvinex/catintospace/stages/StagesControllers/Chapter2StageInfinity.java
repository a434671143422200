/*
 * Defines the endless stage of chapter 2, saved under the id chapter2stage8, with a highscore,
 * three score stars and a coin reward per star. getGameController queues randomly spawning objects
 * and configures the odkurzacz preparator with an infinity flag and a falling-speed rule. Its
 * finish listener marks stars the last game's points earned and saves the profile. Separately,
 * unlockStar pays a star's coins once, guarded by the rewardNTaken flags. save and load keep all
 * nine values in one fixed comma order.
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
import pl.evvinex.catintospace.stages.ChapterControllers.Chapter2GameController;
import pl.evvinex.catintospace.stages.ChapterControllers.GameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.InfiniteGameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.InfiniteGameController;
import pl.evvinex.catintospace.stages.ChapterControllers.PowerupManager;
import pl.evvinex.catintospace.stages.ChapterControllers.StageController;
import pl.evvinex.catintospace.stages.ChapterControllers.StageViewController;
import pl.evvinex.catintospace.stages.InfinityStage;
import pl.evvinex.catintospace.stages.Stage;

public class Chapter2StageInfinity implements Stage, InfinityStage {
	boolean unlocked = false;
	private boolean ended;
	
	/**
	 * The highscore is held in a SafeVariable and only read or written through get and set, both
	 * here and when saving.
	 */
	SafeVariable highscore = new SafeVariable("", Resources.instance().getRandom().nextInt());
	
	/**
	 * A star is earned from score by the finish listener. The matching rewardNTaken flag records
	 * whether its coins were paid, so a star can stay earned but unclaimed across saves.
	 */
	boolean star1;
	boolean star2;
	boolean star3;
	
	boolean reward1Taken = false;
	boolean reward2Taken = false;
	boolean reward3Taken = false;
	
	/**
	 * The finish listener compares with strict greater-than, so exactly 100 points does not earn
	 * star 1 but 101 does.
	 */
	public final int pointsToGetStar1 = 100;
	public final int pointsToGetStar2 = 300;
	public final int pointsToGetStar3 = 500;
	
	public final int rewardForStar1 = 200;
	public final int rewardForStar2 = 400;
	public final int rewardForStar3 = 600;
	
	final int CHAPTER_NUM = 2;
	/**
	 * STAGE_NUM is 8, so getStageId returns chapter2stage8 even though the class name carries no
	 * number.
	 */
	final int STAGE_NUM = 8;
	//================================== FOR STAGE ===========================================================================================
	@Override
	public CatStageControllerInterface getGameController() {
		StageController sc = new StageController(new AddAwaitedObjectsToNormalGameInterface() {
			@Override
			public void addAwaitedObjectsToGame(GameBuilderHelper helper,
					PowerupManager pm) {
				InfiniteGameBuilderHelper h = (InfiniteGameBuilderHelper)helper;
				// Three random spawners are queued, each with three float arguments passed through
				// unchanged to RandomizedGameObjectBuilder.
				h.randomSpawningObjects.add(new RandomizedGameObjectBuilder(pm.ogorBuildInterface, 10f, 5f, 20f));
				
				h.randomSpawningObjects.add(new RandomizedGameObjectBuilder(pm.klebuszekBuildInterface, 10f, 50f, 120f));
				
				h.randomSpawningObjects.add(new RandomizedGameObjectBuilder(pm.beeBuildInterface, 10f, 30f, 80f));
				
				// These calls configure the odkurzacz preparator on pm before its builder is
				// queued at the end of this callback.
				pm.odkurzaczPreparator.setInfinity(true);
				pm.odkurzaczPreparator.setUpdateListener(new OdkurzaczOnUpdateListener() {
					@Override
					public float getFallingSpeed(float maxBonusGameplay, float heightY, CatStageViewObjectInterface odkurzaczView) {
						// The speed is zero until heightY reaches maxBonusGameplay, then grows
						// linearly: with maxBonusGameplay 200 and heightY 1000 the result is 800 ×
						// 0.000035 = 0.028.
						if(heightY < maxBonusGameplay) return 0;
						return (heightY-maxBonusGameplay)*0.000035f;
					}
				});
				h.objects.add(new LocalizedGameObjectBuilder(pm.odkurzaczBuildInterface, 5, 1f));
			}
		});
		// All three platform chances are equal, so none is weighted above the others here.
		sc.maxY = 100;
		sc.allowDiagonalPlatforms = true;
		sc.platform2Chance = 1;
		sc.platform1Chance = 1;
		sc.platform3Chance = 1;
		sc.minDistanceAfterPlatform1 = 0.2f;
		sc.maxDistanceAfterPlatform1 = 1f;
		sc.minDistanceAfterPlatform2 = 0.2f;
		sc.maxDistanceAfterPlatform2 = 1f;
		
		// The InfiniteGameController is given this stage, so it can reach the highscore and star
		// methods defined below.
		CatStageControllerInterface controller = new Chapter2GameController(sc, new InfiniteGameController(this)).ngc;
		
		controller.setOnGameFinished(EndGameListeners.createOnFinishUpdateInfinityStageScore(
										controller, this, 1, new OnGameEndListener() {
											@Override
											public void fire(CatStageControllerInterface controller) {
												// Each check runs on its own, so one game of 350
												// points sets star1 and star2 together. A star
												// already set is never cleared, and later lower
												// scores leave it as it is.
												if(!star1&&controller.getGameView().getPoints()>pointsToGetStar1){
													star1 = true;
												}
												
												if(!star2&&controller.getGameView().getPoints()>pointsToGetStar2){
													star2 = true;
												}
												
												if(!star3&&controller.getGameView().getPoints()>pointsToGetStar3){
													star3 = true;
												}
												
												// The profile is saved right after the star flags
												// change, so earned stars persist even if their
												// rewards are never claimed.
												Resources.instance().getMain().profileSave.save();
											}
										}));
		return controller;
	}
	//------------------------------------------------------------------------------------------------------------------------------------
	@Override
	public StageViewController getStageViewController() {
		StageViewController svc = new StageViewController();
		return svc;
	}
	
	//------------------------------------------------------------------------------------------------------------------------------------
	//================================== SAVING, LOADING & METADATA ==========================================================================
	
	@Override
	public boolean isUnlocked() {
		return unlocked;
	}

	@Override
	public boolean isEnded() {
		return ended;
	}

	@Override
	public void save(ProfileContent pc) {
		// Nine comma-separated values in fixed order: unlocked, ended, highscore, then star and
		// rewardTaken pairs for stars 1 to 3. load reads them by position, so reordering here
		// breaks reading.
		pc.addText("StageSave|"+getStageId()+"="
						+ unlocked + ","
						+ ended + ","
						+ highscore.get() + ","
						+ star1 + ","
						+ reward1Taken + ","
						+ star2 + ","
						+ reward2Taken + ","
						+ star3 + ","
						+ reward3Taken);
	}

	@Override
	public void load(String presuffix, String[] suffix, String[] value) {
		// Fields are assigned one by one, so a bad value stops midway: a non-numeric highscore
		// makes Integer.valueOf throw, and the catch leaves the new unlocked and ended with the
		// old star fields.
		if(suffix[0].contentEquals(getStageId()))
			try {
				unlocked = Boolean.valueOf(value[0]);
				ended = Boolean.valueOf(value[1]);
				
				highscore.set(Integer.valueOf(value[2]));
				star1 = Boolean.valueOf(value[3]);
				reward1Taken = Boolean.valueOf(value[4]);
				star2 = Boolean.valueOf(value[5]);
				reward2Taken = Boolean.valueOf(value[6]);
				star3 = Boolean.valueOf(value[7]);
				reward3Taken = Boolean.valueOf(value[8]);
			} catch (Exception e) {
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
	public boolean isStar(int starNumber) {
		// Star numbers are zero-based, 0 to 2 for star1 to star3; any other number reports false.
		if(starNumber==0) return star1;
		if(starNumber==1) return star2;
		if(starNumber==2) return star3;
		return false;
	}

	@Override
	public int getHighscore() {
		return highscore.get();
	}

	@Override
	public void setHighscore(int points) {
		highscore.set(points);
	}
	
	@Override
	public boolean isRewardTaken(int starNumber){
		if(starNumber==0) return reward1Taken;
		if(starNumber==1) return reward2Taken;
		if(starNumber==2) return reward3Taken;
		return false;
	}
	
	@Override
	public void setRewardTaken(int starNumber, boolean taken){
		// Star numbers outside 0 to 2 are silently ignored.
		if(starNumber==0) reward1Taken = taken;
		else if(starNumber==1) reward2Taken = taken;
		else if(starNumber==2) reward3Taken = taken;
	}
	
	@Override
	public void unlockStar(int starNumber) {
		// Coins are paid only if the star is earned and its reward not yet taken. The flag is set
		// before paying, so a second call pays nothing. Example: star2 earned and unclaimed,
		// unlockStar(1) marks it taken and adds 400 coins.
		if(starNumber==0&&star1&&!reward1Taken) {reward1Taken = true; unlockReward(rewardForStar1);}
		else if(starNumber==1&&star2&&!reward2Taken) {reward2Taken = true; unlockReward(rewardForStar2);}
		else if(starNumber==2&&star3&&!reward3Taken) {reward3Taken = true; unlockReward(rewardForStar3);}
	}
	
	/**
	 * Adds the coins, saves the profile at once so the payout and taken flag persist, then shows a
	 * dialog with the amount.
	 */
	private void unlockReward(int coins){
		Resources.instance().getMain().profileSave.safeVariables.coins.add(coins);
		Resources.instance().getMain().profileSave.save();
		new InformationDialogLayer("Bonus coins!", "You got: "+coins+" coins!").show();
	}

	@Override
	public String getLeaderboardsID() {
		return "LEADERBOARD_ID_PLACEHOLDER";
	}
	
	@Override
	public String getStageId() {
		return "chapter"+CHAPTER_NUM+"stage"+STAGE_NUM;
	}

	@Override
	public int getStageType() {
		return 0;
	}

	@Override
	public String getStarDescription(int starNumber) {
		// The "\r\n" breaks the text over two lines; star numbers outside 0 to 2 return null.
		if(starNumber==0) return "Get "+pointsToGetStar1+" points \r\n in one game";
		if(starNumber==1) return "Get "+pointsToGetStar2+" points \r\n in one game";
		if(starNumber==2) return "Get "+pointsToGetStar3+" points \r\n in one game";
		return null;
	}
}
