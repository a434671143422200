/*
 * Sets up chapter 6, stage 1 as a game run through a NormalGameController with a maximum height of
 * 400. The StageController's callback tunes three platform preparators. It also registers each
 * powerup builder in an available-good or available-bad list, plus a set number of entries in the
 * mustHaveObjects and notMustHaveObjects lists. The resulting controller comes from a
 * Chapter6GameController and gets a within-chapter finish listener. Only the unlocked and ended
 * flags are saved.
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

public class Chapter6Stage1 implements Stage {

	boolean unlocked=false;
	private boolean ended;
	
	
	final int CHAPTER_NUM = 6,STAGE_NUM = 1;
	
	/**
	 * Public and static, so other code can read it without an instance; getGameController copies
	 * it into the StageController.
	 */
	public static final int maxY = 400;
	
	@Override
	public CatStageControllerInterface getGameController(){
		
		AddAwaitedObjectsToNormalGameInterface addAwaitedObjectsToNormalGame = new AddAwaitedObjectsToNormalGameInterface() {
			@Override
			public void addAwaitedObjectsToGame(GameBuilderHelper helper, PowerupManager manager) {
				// The helper must really be a NormalGameBuilderHelper, or this cast throws
				// ClassCastException.
				NormalGameBuilderHelper h = (NormalGameBuilderHelper)helper;
				{
					// Configures the second straight preparator and both diagonal preparators,
					// each in its own brace block so that p can be reused.
					StaticPlatformPreparator p = h.staticStraightPlatformPreparatos[1];
					p.setChance(10);
					p.setFloat(true, 3, 5, 2, 3);
					 p.setDistanceAfter(3,4);
				}{
					StaticPlatformPreparator p = h.staticDiagonalPlatformPreparatos[0];
					p.setChance(10);
					p.setFloat(true, 2, 3, 2, 3);
					 p.setDistanceAfter(1.5f,2.5f);
				}{
					StaticPlatformPreparator p = h.staticDiagonalPlatformPreparatos[1];
					p.setChance(10);
					p.setFloat(true, 2, 3, 2, 3);
					 p.setDistanceAfter(1.5f,2.5f);
				}
				
				// Each builder goes once into an availability list, then one or more times into
				// the object lists; each add creates a separate entry, so repeated lines give
				// several entries.
				h.availableBadPowerups.add(manager.ogorBuildInterface);
				h.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.ogorBuildInterface, 0, 1));
				h.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.ogorBuildInterface, 0, 1));
				
				h.availableGoodPowerups.add(manager.myszBuildInterface);
				h.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.myszBuildInterface, 0, 1));
				// The mysz builder ends up with two mustHaveObjects entries and no
				// notMustHaveObjects entries.
				h.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.myszBuildInterface, 0, 1));
				
				h.availableBadPowerups.add(manager.beeBuildInterface);
				h.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.beeBuildInterface, 0, 1));
				h.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.beeBuildInterface, 0, 1));
				h.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.beeBuildInterface, 0, 1));
				
				h.availableGoodPowerups.add(manager.packaBuildInterface);
				h.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.packaBuildInterface, 0, 1));
				
				h.availableBadPowerups.add(manager.trabkaBuildInterface);
				h.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.trabkaBuildInterface, 0, 1));
				h.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.trabkaBuildInterface, 0, 1));
				h.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.trabkaBuildInterface, 0, 1));
				
				h.availableGoodPowerups.add(manager.klebuszekBuildInterface);
				h.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.klebuszekBuildInterface, 0, 1));
				h.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.klebuszekBuildInterface, 0, 1));
				
				h.availableBadPowerups.add(manager.suszarkaBuildInterface);
				// The suszarka builder gets three must-have entries with the consecutive ranges
				// 0–0.33, 0.33–0.66 and 0.66–1 instead of one 0–1 pair.
				h.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.suszarkaBuildInterface, 0, 0.33f));
				h.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.suszarkaBuildInterface, 0.33f, 0.66f));
				h.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.suszarkaBuildInterface, 0.66f, 1));
				
				h.availableGoodPowerups.add(manager.pawBuildInterface);
				h.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.pawBuildInterface, 0, 1));
				
				h.availableBadPowerups.add(manager.deszczykBuildInterface);
				h.mustHaveObjects.add(new LocalizedGameObjectBuilder(manager.deszczykBuildInterface, 0, 1));
				h.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.deszczykBuildInterface, 0, 1));
				h.notMustHaveObjects.add(new LocalizedGameObjectBuilder(manager.deszczykBuildInterface, 0, 1));
				
			}
		};
		{
			StageController c = new StageController(addAwaitedObjectsToNormalGame);
			c.maxY=maxY;
			c.allowDiagonalPlatforms=false;
			
			c.platform2Chance=10;
			c.platform1Chance=10;
			c.platform3Chance=8;
			c.minDistanceAfterPlatform1=1;
			c.maxDistanceAfterPlatform1=2;
			c.minDistanceAfterPlatform2=1;
			c.maxDistanceAfterPlatform2=2;
			// Minimum and maximum are both 0 for platform 3, so its distance after is fixed rather
			// than drawn from a range.
			c.minDistanceAfterPlatform3=0;
			c.maxDistanceAfterPlatform3=0;
			c.fadeBlocksOnHit = false;
			c.fadeBlocksOnHitTime = 4;
			
			
			CatStageControllerInterface ngc=new Chapter6GameController(c,new NormalGameController()).ngc;
			// The numeric arguments go to EndGameListeners unchanged, and the resulting listener
			// replaces any earlier finish listener set on this controller.
			ngc.setOnGameFinished(EndGameListeners.createOnFinishWithinChapterListener(ngc, this, 5, 1, 300, 50));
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
		// Writes, for example, StageSave|chapter6stage1=true,false; load reads the two values back
		// in this order.
		text.addText("StageSave|"+getStageId()+"="+unlocked+","+ended);
	}

	@Override
	public void load(String var, String[] varc, String[] vars) {
		// Only the entry whose key matches chapter6stage1 is applied. A short vars array throws,
		// is caught, and leaves unlocked already updated.
		if(varc[0].contentEquals(getStageId())){
			try{
				unlocked=Boolean.valueOf(vars[0]);
				ended=Boolean.valueOf(vars[1]);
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
}
