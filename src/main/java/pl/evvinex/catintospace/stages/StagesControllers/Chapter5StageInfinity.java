/*
 * Runs the chapter 5 stage whose id is chapter5stage8, played through an InfiniteGameController.
 * It awards up to three stars from the points of a single game, pays coins once for each earned
 * star, and saves its progress to the profile. getGameController builds a StageController whose
 * callback sets up platforms, spawners and the falling-speed rule, wraps it in a
 * Chapter5GameController, and attaches a finish listener that sets star flags and saves. The star
 * and reward flags are state shared by that listener, unlockStar and save/load. save and load use
 * the same field order, so they must change together.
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
import pl.evvinex.catintospace.stages.ChapterControllers.Chapter5GameController;
import pl.evvinex.catintospace.stages.ChapterControllers.GameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.InfiniteGameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.InfiniteGameController;
import pl.evvinex.catintospace.stages.ChapterControllers.PowerupManager;
import pl.evvinex.catintospace.stages.ChapterControllers.StageController;
import pl.evvinex.catintospace.stages.ChapterControllers.StageViewController;
import pl.evvinex.catintospace.stages.InfinityStage;
import pl.evvinex.catintospace.stages.Stage;

public class Chapter5StageInfinity implements Stage, InfinityStage {
	
	boolean unlocked=false;
	private boolean ended;
	/**
	 * Reads and writes go through get and set; the constructor seeds the wrapper with a random int
	 * from the shared generator.
	 */
	SafeVariable highscore;
	
	/**
	 * Set to true only by the finish listener or by load, and never cleared anywhere else in this
	 * class.
	 */
	boolean star1,star2,star3;
	
	/**
	 * Each flag keeps its star's coin reward from being paid more than once; unlockStar checks the
	 * flag and then sets it.
	 */
	boolean reward1Taken = false;
	boolean reward2Taken = false;
	boolean reward3Taken = false;
	
	/**
	 * Scores are compared with a strict greater-than, so exactly 100 points does not earn the
	 * first star but 101 does.
	 */
	public final int pointsToGetStar1 = 100;
	public final int pointsToGetStar2 = 300;
	public final int pointsToGetStar3 = 500;
	
	public final int rewardForStar1 = 200;
	public final int rewardForStar2 = 400;
	public final int rewardForStar3 = 600;
	
	public Chapter5StageInfinity() {
		highscore = new SafeVariable("",Resources.instance().getRandom().nextInt());
	}
	
	
	/**
	 * Combined by getStageId into the key chapter5stage8, which both save and load use.
	 */
	final int CHAPTER_NUM = 5,STAGE_NUM = 8;
	
	@Override
	public CatStageControllerInterface getGameController(){
		AddAwaitedObjectsToNormalGameInterface addAwaitedObjectsToNormalGame = new AddAwaitedObjectsToNormalGameInterface() {
			@Override
			public void addAwaitedObjectsToGame(GameBuilderHelper helper, PowerupManager manager) {
				// The helper must really be an InfiniteGameBuilderHelper, or this cast throws
				// ClassCastException.
				InfiniteGameBuilderHelper h = (InfiniteGameBuilderHelper)helper;
				{
					// Each brace block scopes its own p, so the same name can be reused for the
					// next preparator.
					StaticPlatformPreparator p = h.staticStraightPlatformPreparatos[0];
					p.setChance(10);
					p.setFadeOnLand(false,1);
					p.setFloat(true, 2, 3, 2, 3);
					 p.setDistanceAfter(3,4);
				}{
					StaticPlatformPreparator p = h.staticDiagonalPlatformPreparatos[0];
					p.setChance(10);
					p.setFadeOnLand(false,1);
					p.setFloat(true, 0, 2, 2, 3);
					 p.setDistanceAfter(1,2);
				}{
					StaticPlatformPreparator p = h.staticDiagonalPlatformPreparatos[1];
					p.setChance(10);
					p.setFadeOnLand(false,1);
					p.setFloat(true, 0, 2, 2, 3);
					 p.setDistanceAfter(1,2);
				}
				h.randomSpawningObjects.add(new RandomizedGameObjectBuilder(manager.ogorBuildInterface, 10, 10, 70));
				h.randomSpawningObjects.add(new RandomizedGameObjectBuilder(manager.klebuszekBuildInterface, 10, 50, 120));
				h.randomSpawningObjects.add(new RandomizedGameObjectBuilder(manager.beeBuildInterface, 10, 10, 50));
				h.randomSpawningObjects.add(new RandomizedGameObjectBuilder(manager.packaBuildInterface, 10, 160, 200));
				h.randomSpawningObjects.add(new RandomizedGameObjectBuilder(manager.trabkaBuildInterface, 10, 10, 100));
				h.randomSpawningObjects.add(new RandomizedGameObjectBuilder(manager.suszarkaBuildInterface, 30, 80, 120));
				h.randomSpawningObjects.add(new RandomizedGameObjectBuilder(manager.pawBuildInterface, 30, 250, 350));
				h.randomSpawningObjects.add(new RandomizedGameObjectBuilder(manager.deszczykBuildInterface, 30, 60, 120));
				
				// The odkurzacz preparator is set to infinity mode and given a speed rule that
				// depends on how far the highest platform is above maxHeight.
				manager.odkurzaczPreparator.setInfinity(true);
				manager.odkurzaczPreparator.setUpdateListener(new OdkurzaczOnUpdateListener() {
					@Override
					public float getFallingSpeed(float maxHeight, float maxPlatformY, CatStageViewObjectInterface objectInterface) {
						// Returns zero when the highest platform is below maxHeight; for example,
						// maxPlatformY 1000 and maxHeight 200 give 800 × 0.000015 = 0.012.
						if(maxPlatformY<maxHeight)return 0;
						return (maxPlatformY-maxHeight)*0.000015f;
					}
				});
				h.objects.add(new LocalizedGameObjectBuilder(manager.odkurzaczBuildInterface, 5f, 1f));
			}
		};
		{
			StageController c = new StageController(addAwaitedObjectsToNormalGame);
			c.maxY=100;
			c.allowDiagonalPlatforms=true;
			
			c.platform2Chance=1;
			c.platform1Chance=1;
			c.platform3Chance=1;
			c.minDistanceAfterPlatform1=0.2f;
			c.maxDistanceAfterPlatform1=1f;
			c.minDistanceAfterPlatform2=0.2f;
			c.maxDistanceAfterPlatform2=1f;
			
			
			// Only the ngc field of the Chapter5GameController wrapper is kept and returned; the
			// wrapper object itself is not stored.
			CatStageControllerInterface ngc=new Chapter5GameController(c,new InfiniteGameController(this)).ngc;
			ngc.setOnGameFinished(EndGameListeners.createOnFinishUpdateInfinityStageScore(ngc, this, 4,new OnGameEndListener() {
				@Override
				public void fire(CatStageControllerInterface ngc) {
					// Earned stars are only ever set here, never removed, so a weaker later game
					// keeps earlier stars. The thresholds are checked one by one, so 350 points
					// sets the first two stars in a single call.
					if(!star1&&ngc.getGameView().getPoints()>pointsToGetStar1){
						star1 = true;
					}
					if(!star2&&ngc.getGameView().getPoints()>pointsToGetStar2){
						star2 = true;
					}
					if(!star3&&ngc.getGameView().getPoints()>pointsToGetStar3){
						star3 = true;
					}
					// Saving here stores new stars at once, even if the coin rewards have not been
					// claimed yet.
					Resources.instance().getMain().profileSave.save();
				}
			}));
			return ngc;
		}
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
	public void save(ProfileContent text) {
		// Writes, for example,
		// StageSave|chapter5stage8=true,false,120,true,false,false,false,false,false. Fields after
		// the = are read by load at indices 0 to 8 in this same order.
		text.addText("StageSave|"+getStageId()+"="+unlocked+","+ended+","+highscore.get()+","+star1+","+reward1Taken+","+star2+","+reward2Taken+","+star3+","+reward3Taken);
	}

	@Override
	public void load(String var, String[] varc, String[] vars) {
		// Entries for any other stage id are ignored.
		if(varc[0].contentEquals(getStageId())){
			// Any string other than "true" (in any case) loads as false. A bad number or a short
			// vars array throws and is caught, but fields assigned before the failure keep their
			// new values.
			try{
				unlocked=Boolean.valueOf(vars[0]);
				ended=Boolean.valueOf(vars[1]);
				highscore.set(Integer.valueOf(vars[2]));
				star1 = Boolean.valueOf(vars[3]);
				reward1Taken = Boolean.valueOf(vars[4]);
				star2 = Boolean.valueOf(vars[5]);
				reward2Taken = Boolean.valueOf(vars[6]);
				star3 = Boolean.valueOf(vars[7]);
				reward3Taken = Boolean.valueOf(vars[8]);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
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
	public void setUnlocked(boolean unlocked) {
		this.unlocked=unlocked;
	}

	@Override
	public void setEnded(boolean ended) {
		this.ended=ended;
	}
	

	/**
	 * Ids 0, 1 and 2 map to the three stars; any other id returns false.
	 */
	@Override
	public boolean isStar(int id) {
		if(id==0){
			return star1;
		}else if(id==1){
			return star2;
		}else if(id==2){
			return star3;
		}
		return false;
	}

	@Override
	public int getHighscore() {
		return highscore.get();
	}

	@Override
	public void setHighscore(int value) {
		highscore.set(value);
	}

	@Override
	public String getStarDescription(int id) {
		if(id==0){
			return "Get "+pointsToGetStar1+" points \r\n in one game";
		}else if(id==1){
			return "Get "+pointsToGetStar2+" points \r\n in one game";
		}else if(id==2){
			return "Get "+pointsToGetStar3+" points \r\n in one game";
		}
		// Returns null for ids outside 0 to 2, so callers must check.
		return null;
	}

	@Override
	public boolean isRewardTaken(int id) {
		if(id==0){
			return reward1Taken;
		}else if(id==1){
			return reward2Taken;
		}else if(id==2){
			return reward3Taken;
		}
		return false;
	}

	@Override
	public void setRewardTaken(int id, boolean taken) {
		if(id==0){
			reward1Taken=taken;
		}else if(id==1){
			reward2Taken=taken;
		}else if(id==2){
			reward3Taken=taken;
		}
	}

	@Override
	public void unlockStar(int id) {
		if(id==0){
			// A reward is paid only when its star is earned and not yet paid. The flag is set
			// before paying, so a second call does nothing; for example, id 1 with star2 set pays
			// 400 coins once.
			if(star1&&!reward1Taken){
				reward1Taken=true;
				unlockReward(rewardForStar1);
			}
		}else if(id==1){
			if(star2&&!reward2Taken){
				reward2Taken=true;
				unlockReward(rewardForStar2);
			}
		}else if(id==2){
			if(star3&&!reward3Taken){
				reward3Taken=true;
				unlockReward(rewardForStar3);
			}
		}
	}
	
	/**
	 * Adds the coins, saves the profile so the new balance and the reward flag are stored, then
	 * shows a dialog with the amount.
	 */
	private void unlockReward(int reward) {
		Resources.instance().getMain().profileSave.safeVariables.coins.add(reward);
		Resources.instance().getMain().profileSave.save();
		new InformationDialogLayer("Bonus coins!", "You got: "+reward+" coins!").show();
	}
	
	@Override
	public String getLeaderboardsID() {
		return "LEADERBOARD_ID_PLACEHOLDER";
	}
}
