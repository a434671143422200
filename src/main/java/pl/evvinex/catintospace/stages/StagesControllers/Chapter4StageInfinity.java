/*
 * Configures, scores and persists chapter 4's endless stage. getGameController fills an
 * InfiniteGameBuilderHelper with randomly spawning builders and one placed odkurzacz builder,
 * tunes platform generation, and attaches a finish listener that sets stars for scores above the
 * point thresholds and then saves the profile. Stars are earned during play and paid out
 * separately: unlockStar checks that a star is earned and its reward untaken, marks it taken and
 * credits coins through unlockReward. save and load move the flags, the highscore and the star and
 * reward state through one comma-separated record keyed by the stage id.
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
import pl.evvinex.catintospace.stages.ChapterControllers.Chapter4GameController;
import pl.evvinex.catintospace.stages.ChapterControllers.GameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.InfiniteGameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.InfiniteGameController;
import pl.evvinex.catintospace.stages.ChapterControllers.PowerupManager;
import pl.evvinex.catintospace.stages.ChapterControllers.StageController;
import pl.evvinex.catintospace.stages.ChapterControllers.StageViewController;
import pl.evvinex.catintospace.stages.InfinityStage;
import pl.evvinex.catintospace.stages.Stage;

public class Chapter4StageInfinity implements Stage, InfinityStage {

	/**
	 * The finish listener only ever sets these to true; only load can turn one back to false.
	 */
	boolean star1, star2, star3;
	boolean unlocked = false;
	/**
	 * Read and written only through get and set, and saved as the third value of the record.
	 */
	SafeVariable highscore = new SafeVariable("",Resources.instance().getRandom().nextInt());
	private boolean ended;
	/**
	 * Once true, a reward flag blocks any further payout for its star in unlockStar.
	 */
	boolean reward1Taken=false,reward2Taken=false,reward3Taken=false;
	/**
	 * A game must exceed these values, not just reach them, to earn a star.
	 */
	public final int pointsToGetStar1=100,pointsToGetStar2=300,pointsToGetStar3=500;
	public final int rewardForStar1=200,rewardForStar2=400,rewardForStar3=600;
	
	final int CHAPTER_NUM = 4;
	final int STAGE_NUM = 8;
	
	public CatStageControllerInterface getGameController()
	{
		StageController sc = new StageController(new AddAwaitedObjectsToNormalGameInterface() {
			@Override
			public void addAwaitedObjectsToGame(GameBuilderHelper gbh, PowerupManager pm) {
				// The cast assumes the helper passed in is an InfiniteGameBuilderHelper; any other
				// helper type throws ClassCastException.
				InfiniteGameBuilderHelper ingbc = ((InfiniteGameBuilderHelper) gbh);
				//enemies
				ingbc.randomSpawningObjects.add(new RandomizedGameObjectBuilder(pm.ogorBuildInterface,10,40,100));
				ingbc.randomSpawningObjects.add(new RandomizedGameObjectBuilder(pm.klebuszekBuildInterface,10,50,120));
				ingbc.randomSpawningObjects.add(new RandomizedGameObjectBuilder(pm.beeBuildInterface,10,50,120));
				//ability_packs
				ingbc.randomSpawningObjects.add(new RandomizedGameObjectBuilder(pm.packaBuildInterface,10,160,200));
				//LAUNCHER
				ingbc.randomSpawningObjects.add(new RandomizedGameObjectBuilder(pm.trabkaBuildInterface,10,60,150));
				//HAIR DRYER
				ingbc.randomSpawningObjects.add(new RandomizedGameObjectBuilder(pm.suszarkaBuildInterface,30,40,80));
				//VACUM
				pm.odkurzaczPreparator.setInfinity(true);
				// This changes the odkurzacz preparator held by the PowerupManager itself, before
				// its builder is added to the objects list.
				pm.odkurzaczPreparator.setUpdateListener(new OdkurzaczOnUpdateListener() {
					@Override
					public float getFallingSpeed(float yStart, float y, CatStageViewObjectInterface game) {
						// Speed is zero at or below the start height and grows linearly above it:
						// yStart 100 and y 600 give 500 × 0.00002 = 0.01.
						if(y<yStart)
							return 0f;
						return (y-yStart)*0.00002f;
					}
				});
				ingbc.objects.add(new LocalizedGameObjectBuilder(pm.odkurzaczBuildInterface,5,1));
			}
		});
		sc.maxY=100;
		sc.allowDiagonalPlatforms = true;
		// The three platform types get equal chances, and the distances after platforms 1 and 2
		// range from 0.2 to 1.
		sc.platform2Chance = 1;
		sc.platform1Chance = 1;
		sc.platform3Chance = 1;
		sc.minDistanceAfterPlatform1=0.2f;
		sc.maxDistanceAfterPlatform1=1f;
		sc.minDistanceAfterPlatform2=0.2f;
		sc.maxDistanceAfterPlatform2=1f;
		final CatStageControllerInterface csc = new Chapter4GameController(sc,new InfiniteGameController(this)).ngc;
		// The star checks below run in the inner OnGameEndListener handed to the listener that
		// EndGameListeners builds with this stage and csc.
		csc.setOnGameFinished(EndGameListeners.createOnFinishUpdateInfinityStageScore(csc,this,3,new OnGameEndListener() {
			@Override
			public void fire(CatStageControllerInterface csci) {
				if(!star1)
				{
					// Comparisons are strict and each threshold is tested on its own: exactly 100
					// points earns nothing, while 350 points sets star1 and star2 but not star3 in
					// the same game.
					if(csci.getGameView().getPoints()>pointsToGetStar1)
					{
						star1=true;
					}
				}
				if(!star2)
				{
					if(csci.getGameView().getPoints()>pointsToGetStar2)
					{
						star2=true;
					}
				}
				if(!star3)
				{
					if(csci.getGameView().getPoints()>pointsToGetStar3)
					{
						star3=true;
					}
				}
				// The profile is saved after every finished game, whether or not a star changed.
				Resources.instance().getMain().profileSave.save();
			}
		}));
		return csc;
	}

	public StageViewController getStageViewController()
	{
		return new StageViewController();
	}

	public boolean isUnlocked() {
		return unlocked;
	}

	public boolean isEnded() {
		return ended;
	}

	public void save(ProfileContent pc) {
		// Values go out as unlocked, ended, highscore, then each star followed by its reward flag;
		// load reads content[0] to content[8] in exactly this order.
		pc.addText("StageSave|"+getStageId()+"="+unlocked+","+ended+","+highscore.get()+","+star1+","+reward1Taken+","+star2+","+reward2Taken+","+star3+","+reward3Taken);
	}
	public void load(String tag,String[] destiny,String[] content) {
		// Records for other stages are ignored; this check is outside the try, so destiny must
		// hold at least one entry.
		if(!destiny[0].contentEquals(getStageId()))
			return;
		try
		{
			unlocked=Boolean.valueOf(content[0]);
			ended=Boolean.valueOf(content[1]);
			// Integer.valueOf throws NumberFormatException on non-numeric text; the catch then
			// leaves highscore and every star and reward field unchanged, while unlocked and ended
			// keep the values just read. A record with fewer than nine values stops the same way
			// at its first missing index.
			highscore.set(Integer.valueOf(content[2]));
			star1=Boolean.valueOf(content[3]);
			reward1Taken=Boolean.valueOf(content[4]);
			star2=Boolean.valueOf(content[5]);
			reward2Taken=Boolean.valueOf(content[6]);
			star3=Boolean.valueOf(content[7]);
			reward3Taken=Boolean.valueOf(content[8]);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void setUnlocked(boolean unlocked) {
		this.unlocked = unlocked;
	}

	public void setEnded(boolean arg) {
		ended = arg;
	}

	public boolean isStar(int index)
	{
		// Indexes 0 to 2 map to the three stars; any other index returns false.
		if(index==0)return star1;
		if(index==1)return star2;
		if(index==2)return star3;
		return false;
	}
	public int getHighscore()
	{
		return highscore.get();
	}
	public void setHighscore(int arg)
	{
		highscore.set(arg);
	}

	public String getLeaderboardsID()
	{
		return "YOUR_LEADERBOARD_ID";
	}

	public String getStageId()
	{
		return "chapter4stage8";
	}

	public int getStageType()
	{
		return 0;
	}

	public String getStarDescription(int index)
	{
		// An index outside 0 to 2 returns null.
		if(index==0)
			return "Get "+pointsToGetStar1+" points \r\n in one game";
		if(index==1)
			return "Get "+pointsToGetStar2+" points \r\n in one game";
		if(index==2)
			return "Get "+pointsToGetStar3+" points \r\n in one game";
		return null;
	}

	public boolean isRewardTaken(int index)
	{
		if(index==0)
			return reward1Taken;
		if(index==1)
			return reward2Taken;
		if(index==2)
			return reward3Taken;
		return false;
	}
	public void setRewardTaken(int index,boolean val)
	{
		// An index outside 0 to 2 changes nothing.
		if(index==0)
			reward1Taken=val;
		else if(index==1)
			reward2Taken=val;
		else if(index==2)
			reward3Taken=val;
	}
	public void unlockStar(int index)
	{
		// A payout needs the star earned and its reward untaken: index 1 with star2 true and
		// reward2Taken false sets the flag and pays 400 coins, and a second call finds the flag
		// set and does nothing. The flag is set before unlockReward, so the profile save inside it
		// happens after the change.
		if(index==0&&star1&&!reward1Taken)
		{
			reward1Taken=true;
			unlockReward(rewardForStar1);
		}
		else if(index==1&&star2&&!reward2Taken)
		{
			reward2Taken=true;
			unlockReward(rewardForStar2);
		}
		else if(index==2&&star3&&!reward3Taken)
		{
			reward3Taken=true;
			unlockReward(rewardForStar3);
		}
	}

	private void unlockReward(int amount)
	{
		// Coins are added first, the profile is saved next, and only then is the dialog with the
		// amount shown.
		Resources.instance().getMain().profileSave.safeVariables.coins.add(amount);
		Resources.instance().getMain().profileSave.save();
		new InformationDialogLayer("Bonus coins!","You got: "+amount+" coins!").show();
	}

}
