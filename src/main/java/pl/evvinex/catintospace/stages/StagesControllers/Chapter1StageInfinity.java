/*
 * Configures the endless chapter 1 stage and keeps its progress: unlock and end flags, a
 * highscore, three score stars and whether each star's coin reward was paid. getGameController
 * adds randomly spawning and placed powerups through a callback, sets platform rules on a
 * StageController, and on game end updates the score and sets any star whose points threshold was
 * passed. unlockStar pays a star's reward once, but only after that star is set. save and load
 * store the same nine values in the same order.
 */
package pl.evvinex.catintospace.stages.StagesControllers;

import pl.evvinex.Engine.Saving.ProfileContent;
import pl.evvinex.catintospace.Resources;
import pl.evvinex.catintospace.SafeVariable;
import pl.evvinex.catintospace.catstage.CatStageControllerInterface;
import pl.evvinex.catintospace.catstage.CatStageViewObjectInterface;
import pl.evvinex.catintospace.gameobjects.base.GameObjectBuilder;
import pl.evvinex.catintospace.gameobjects.base.LocalizedGameObjectBuilder;
import pl.evvinex.catintospace.gameobjects.base.RandomizedGameObjectBuilder;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatform;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatformPreparator;
import pl.evvinex.catintospace.gameobjects.powerups.OdkurzaczOnUpdateListener;
import pl.evvinex.catintospace.menu.uielements.InformationDialogLayer;
import pl.evvinex.catintospace.stages.ChapterControllers.AddAwaitedObjectsToNormalGameInterface;
import pl.evvinex.catintospace.stages.ChapterControllers.Chapter1GameController;
import pl.evvinex.catintospace.stages.ChapterControllers.GameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.InfiniteGameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.InfiniteGameController;
import pl.evvinex.catintospace.stages.ChapterControllers.PowerupManager;
import pl.evvinex.catintospace.stages.ChapterControllers.StageController;
import pl.evvinex.catintospace.stages.ChapterControllers.StageViewController;
import pl.evvinex.catintospace.stages.InfinityStage;
import pl.evvinex.catintospace.stages.Stage;

public class Chapter1StageInfinity implements Stage, InfinityStage {
	
	private boolean ended;
	/**
	 * Star flags are set only by the game-end callback or by load; the rewardNTaken flags record
	 * whether unlockStar has already paid that star's coins.
	 */
	boolean unlocked = false,
			star1, star2, star3,
			reward1Taken = false, reward2Taken = false, reward3Taken = false;
	/**
	 * The highscore is kept in a SafeVariable; only get and set are used on it here.
	 */
	SafeVariable highscore = new SafeVariable("", Resources.instance().getRandom().nextInt());
	
	//To change unlock requirements:
	public final int 	pointsToGetStar1 = 100,
						pointsToGetStar2 = 300, pointsToGetStar3 = 500, 
						rewardForStar1 = 200, rewardForStar2 = 400, rewardForStar3 = 600;
	
	/**
	 * Both numbers feed getStageId, so this stage's save key is "chapter1stage8".
	 */
	final int CHAPTER_NUM = 1,
			  STAGE_NUM = 8;
	
	//String protocol: [stageName] = [unlocked(boolean)], [ended(boolean)], [highscore(int)], [star1(boolean)], [reward1Taken(boolean)], [star2(boolean)], [reward2Taken(boolean)], [star3(boolean)], [reward3Taken(boolean)]
	
	@Override
	public CatStageControllerInterface getGameController() {
		
		// The stage controller calls this callback with its builder helper and powerup manager, so
		// powerups are wired in when the game is built, not when the stage is created.
		AddAwaitedObjectsToNormalGameInterface addAwaitedObjectsToGame = new AddAwaitedObjectsToNormalGameInterface() {
			
			@Override
			public void addAwaitedObjectsToGame(GameBuilderHelper gameHelper, PowerupManager powerupManager) {
				
				// The cast needs the helper to be an InfiniteGameBuilderHelper; any other helper
				// throws ClassCastException.
				InfiniteGameBuilderHelper infiniteHelper = (InfiniteGameBuilderHelper) gameHelper;
				
				// Two powerup types are added to the random spawn pool, each with its own three
				// tuning values.
				infiniteHelper.randomSpawningObjects.add(new RandomizedGameObjectBuilder(powerupManager.ogorBuildInterface, 10f, 60, 100));
				infiniteHelper.randomSpawningObjects.add(new RandomizedGameObjectBuilder(powerupManager.klebuszekBuildInterface, 10f, 50, 120));
				
				// The vacuum is put in infinity mode, and its falling speed comes from the
				// listener below.
				powerupManager.odkurzaczPreparator.setInfinity(true);
				powerupManager.odkurzaczPreparator.setUpdateListener(new OdkurzaczOnUpdateListener() {
					
					@Override
					public float getFallingSpeed(float defaultFallingSpeed, float fallingDistance, CatStageViewObjectInterface object) {
						// Below the default speed the fall is zero; above it, speed grows linearly
						// with the excess, e.g. default 1 and distance 5001 give (5001 - 1) *
						// 0.00004 = 0.2.
						if (fallingDistance < defaultFallingSpeed)
							return 0f;
						
						return (fallingDistance - defaultFallingSpeed) * 0.00004f;
					}
				});
				// The vacuum is added to the placed-object list, not to the random spawn pool.
				infiniteHelper.objects.add(new LocalizedGameObjectBuilder(powerupManager.odkurzaczBuildInterface, 5f, 1f));
				
				GameObjectBuilder movingPlatforms = new GameObjectBuilder(4, 0) {
					
					@Override
					public void build(float x, float y) {
						
						StaticPlatformPreparator preparator = infiniteHelper.staticDiagonalPlatformPreparatos[0].copy();
						StaticPlatform platform = (StaticPlatform) preparator.build(preparator.getRandomX(), y);
						platform.floatActive = true;
						platform.floatDistance = 5;
						platform.setMinMaxDistanceAfter(1f, 1f);
						platform.addToGame(infiniteHelper.getViewInstance().getObjectControllerInterface());
					}
				};
			}
		};
			
		StageController gameController = new StageController(addAwaitedObjectsToGame);
		gameController.maxY = 100;
		
		// With diagonal platforms allowed and all three chances equal at 1, no platform type is
		// favoured, and each allows a gap of 0.2 to 1 after it.
		gameController.allowDiagonalPlatforms = true;
		gameController.platform2Chance = 1;
		gameController.platform1Chance = 1;
		gameController.platform3Chance = 1;
		gameController.minDistanceAfterPlatform1 = 0.2f;
		gameController.maxDistanceAfterPlatform1 = 1f;
		gameController.minDistanceAfterPlatform2 = 0.2f;
		gameController.maxDistanceAfterPlatform2 = 1f;
		gameController.minDistanceAfterPlatform3 = 0.2f;
		gameController.maxDistanceAfterPlatform3 = 1f;
		
		// The InfiniteGameController gets this stage, and the returned controller is taken from
		// the chapter controller's ngc field.
		CatStageControllerInterface ngc = new Chapter1GameController(gameController, new InfiniteGameController(this)).ngc;
		// The factory listener updates the stored score; the extra callback then sets stars from
		// the final points.
		ngc.setOnGameFinished(EndGameListeners.createOnFinishUpdateInfinityStageScore(ngc, this, 0, new OnGameEndListener() {
			
			@Override
			public void fire(CatStageControllerInterface catStageControllerInterface) {
				
				// Each test is strict and a set star is never cleared here, so 300 points sets
				// star1 but not star2, and later weaker games leave stars in place.
				if (!star1 && catStageControllerInterface.getGameView().getPoints() > Chapter1StageInfinity.this.pointsToGetStar1)
					star1 = true;
				
				if (!star2 && catStageControllerInterface.getGameView().getPoints() > Chapter1StageInfinity.this.pointsToGetStar2)
					star2 = true;
				
				if (!star3 && catStageControllerInterface.getGameView().getPoints() > Chapter1StageInfinity.this.pointsToGetStar3)
					star3 = true;
			}
		}));
		return ngc;
	}

	@Override
	public StageViewController getStageViewController() {
		StageViewController svc = new StageViewController();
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
	public void save(ProfileContent profileSave) {
		// Writes one line such as
		// "StageSave|chapter1stage8=true,false,120,true,false,false,false,false,false", matching
		// the order load reads.
		profileSave.addText("StageSave|" + getStageId() + "=" + unlocked + "," + ended + "," + highscore.get() + "," + star1 + "," +
				reward1Taken + "," + star2 + "," + reward2Taken + "," + star3 + "," + reward3Taken);
	}

	@Override
	public void load(String label, String[] propertyName, String[] values) {
		// Only a line whose first property name equals this stage's id is read; values are indexed
		// in save order.
		if (propertyName[0].contentEquals(getStageId()))
		{
			try
			{
				this.unlocked = Boolean.valueOf(values[0]);
				this.ended = Boolean.valueOf(values[1]);
				// A non-numeric highscore throws NumberFormatException, and too few values throw
				// an index exception; both are caught and printed, so fields set before the
				// failure keep their new values.
				this.highscore.set(Integer.valueOf(values[2]));
				this.star1 = 	Boolean.valueOf(values[3]);
				this.reward1Taken = 	Boolean.valueOf(values[4]);
				this.star2 = 	Boolean.valueOf(values[5]);
				this.reward2Taken = 	Boolean.valueOf(values[6]);
				this.star3 = 	Boolean.valueOf(values[7]);
				this.reward3Taken = 	Boolean.valueOf(values[8]);
			}
			catch (Exception er)
			{
				er.printStackTrace();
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
	public boolean isStar(int nr) {
		// Stars are numbered from 0; any other number gives false.
		if (nr == 0)
			return star1;
		
		if (nr == 1)
			return star2;
		
		if (nr == 2)
			return star3;
		
		return false;
	}

	@Override
	public String getLeaderboardsID() {
		return "YOUR_LEADERBOARD_ID";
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
	public String getStageId() {
		return "chapter" + CHAPTER_NUM + "stage" + STAGE_NUM;
	}

	@Override
	public int getStageType() {
		return 0;
	}

	@Override
	public boolean isRewardTaken(int starNr) {
		// Uses the same 0-to-2 numbering as isStar; other numbers give false.
		if (starNr == 0)
			return reward1Taken;
		
		if (starNr == 1)
			return reward2Taken;
		
		if (starNr == 2)
			return reward3Taken;
		
		return false;
	}

	@Override
	public void setRewardTaken(int starNr, boolean taken) {
		// Numbers outside 0 to 2 change nothing.
		if (starNr == 0)
			this.reward1Taken = taken;
		else if (starNr == 1)
			this.reward2Taken = taken;
		else if (starNr == 2)
			this.reward3Taken = taken;
	}

	@Override
	public void unlockStar(int starNr) {
		
		// Pays only for an earned, unpaid star, and marks it paid before paying so a second call
		// for the same star does nothing.
		if (starNr == 0 && star1 && !reward1Taken) {
			reward1Taken = true;
			unlockReward(rewardForStar1);
		}
			
		else if (starNr == 1 && star2 && !reward2Taken) {
			reward2Taken = true;
			unlockReward(rewardForStar2);
		}
			
		else if (starNr == 2 && star3 && !reward3Taken) {
			reward3Taken = true;
			unlockReward(rewardForStar3);
		}
			
	}
	
	/**
	 * Adds the coins to the profile, saves the profile at once, and then shows a dialog with the
	 * amount.
	 */
	private void unlockReward(int amount)
	{
		Resources.instance().getMain().profileSave.safeVariables.coins.add(amount);
		Resources.instance().getMain().profileSave.save();
		new InformationDialogLayer("Bonus coins!", "You got: " + amount + " coins!").show();
	}

	@Override
	public String getStarDescription(int starNr) {
		// Texts follow star numbers 0 to 2; any other number gives null.
		if (starNr == 0)
			return "Get 100 points \r\n in one game";
		
		if (starNr == 1)
			return "Get 300 points \r\n in one game";
		
		if (starNr == 2)
			return "Get 500 points \r\n in one game";
		
		return null;
	}

}
