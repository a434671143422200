/*
 * Configures and persists one stage of chapter 4. getGameController builds a StageController whose
 * callback fills a NormalGameBuilderHelper with powerup builders and object lists, sets its
 * platform and fade tuning, wraps it in a Chapter4GameController around a NormalGameController,
 * and attaches a finish listener from EndGameListeners. The unlocked and ended flags are the only
 * persisted state: save writes them under the stage id, and load restores them only from a record
 * carrying that same id.
 */
package pl.evvinex.catintospace.stages.StagesControllers;

import pl.evvinex.Engine.Saving.ProfileContent;
import pl.evvinex.catintospace.catstage.CatStageControllerInterface;
import pl.evvinex.catintospace.gameobjects.base.LocalizedGameObjectBuilder;
import pl.evvinex.catintospace.stages.ChapterControllers.AddAwaitedObjectsToNormalGameInterface;
import pl.evvinex.catintospace.stages.ChapterControllers.Chapter4GameController;
import pl.evvinex.catintospace.stages.ChapterControllers.GameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameController;
import pl.evvinex.catintospace.stages.ChapterControllers.PowerupManager;
import pl.evvinex.catintospace.stages.ChapterControllers.StageController;
import pl.evvinex.catintospace.stages.ChapterControllers.StageViewController;
import pl.evvinex.catintospace.stages.Stage;

public class Chapter4Stage7 implements Stage {

	/**
	 * Starts locked; only setUnlocked and load change it.
	 */
	boolean unlocked = false;
	private boolean ended;
	final int CHAPTER_NUM = 4;
	final int STAGE_NUM = 7;

	public CatStageControllerInterface getGameController()
	{
		StageController sc = new StageController(new AddAwaitedObjectsToNormalGameInterface() {
			@Override
			public void addAwaitedObjectsToGame(GameBuilderHelper gbh, PowerupManager pm) {
				// The cast assumes the helper passed in is a NormalGameBuilderHelper; any other
				// helper type throws ClassCastException before anything is added.
				NormalGameBuilderHelper ngbc = ((NormalGameBuilderHelper) gbh);
				//pets
				ngbc.availablePetsPowerups.add(pm.mainMobBuildInterface);
				//enemies
				ngbc.availableBadPowerups.add(pm.ogorBuildInterface);
				ngbc.availableBadPowerups.add(pm.beeBuildInterface);
				//simple powerups
				ngbc.availableGoodPowerups.add(pm.myszBuildInterface);
				//ability_packs
				ngbc.availableGoodPowerups.add(pm.packaBuildInterface);
				// Every add here creates a separate LocalizedGameObjectBuilder, so after this
				// callback mustHaveObjects holds 12 new entries (packa 1, trabka 1, klebuszek 2,
				// suszarka 2, ogor 1, mainMob 3, mysz 2) and notMustHaveObjects holds 3 (trabka 2,
				// ogor 1).
				ngbc.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.packaBuildInterface,0f,1f));
				//LAUNCHER
				ngbc.availableBadPowerups.add(pm.trabkaBuildInterface);
				ngbc.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.trabkaBuildInterface,0f,1f));
				// Repeating the line leaves two entries for the same builder interface, which is
				// how a count greater than one is expressed in these lists.
				ngbc.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.trabkaBuildInterface,0f,1f));
				ngbc.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.trabkaBuildInterface,0f,1f));
				//TONG
				ngbc.availableGoodPowerups.add(pm.klebuszekBuildInterface);
				ngbc.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.klebuszekBuildInterface, 0.0f, 1.0f));
				ngbc.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.klebuszekBuildInterface, 0.0f, 1.0f));
				//HAIR DRYER
				ngbc.availableBadPowerups.add(pm.suszarkaBuildInterface);
				ngbc.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.suszarkaBuildInterface,0f,1f));
				ngbc.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.suszarkaBuildInterface,0f,1f));
				// ogor was registered above only in availableBadPowerups; here it also gets one
				// entry in each of the two object lists.
				ngbc.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.ogorBuildInterface, 0f, 1f));
				ngbc.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.ogorBuildInterface, 0f, 1f));
				//some pets
				ngbc.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.mainMobBuildInterface, 0f, 1f));
				ngbc.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.mainMobBuildInterface, 0f, 1f));
				ngbc.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.mainMobBuildInterface, 0f, 1f));
				ngbc.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.myszBuildInterface, 0f, 1f));
				ngbc.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.myszBuildInterface, 0f, 1f));
			}
		});
		sc.maxY=280;
		sc.allowDiagonalPlatforms = true;
		sc.platform2Chance = 10;
		sc.platform1Chance = 10;
		sc.platform3Chance = 8;
		sc.minDistanceAfterPlatform1=1;
		sc.maxDistanceAfterPlatform1=2;
		sc.minDistanceAfterPlatform2=1;
		sc.maxDistanceAfterPlatform2=2;
		// Platform 3 uses 0 for both distance bounds, while platforms 1 and 2 range from 1 to 2.
		sc.minDistanceAfterPlatform3=0;
		sc.maxDistanceAfterPlatform3=0;
		sc.fadeBlocksOnHit = true;
		sc.fadeBlocksOnHitTime = 3.0f;
		sc.finalBirds=true;
		// The Chapter4GameController itself is not kept; its ngc field is the controller that
		// receives the finish listener and is returned.
		CatStageControllerInterface csc = new Chapter4GameController(sc,new NormalGameController()).ngc;
		// Each call to getGameController builds a fresh controller and a fresh listener, made from
		// csc, this stage and CHAPTER_NUM.
		csc.setOnGameFinished(EndGameListeners.createOnFinishUnlockChapterListener(csc,this,CHAPTER_NUM,0,250,50));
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
		// The values are written as unlocked then ended, the order load reads back as content[0]
		// and content[1].
		pc.addText("StageSave|"+getStageId()+"="+unlocked+","+ended);
	}
	public void load(String tag,String[] destiny,String[] content) {
		// Records for other stages are ignored; this check is outside the try, so destiny must
		// hold at least one entry.
		if(!destiny[0].contentEquals(getStageId()))
			return;
		try
		{
			// Boolean.valueOf gives true only for the text true in any letter case and never
			// throws, so bad text reads as false; a missing content[1] throws after unlocked is
			// already set, and the catch leaves ended unchanged.
			unlocked=Boolean.valueOf(content[0]);
			ended=Boolean.valueOf(content[1]);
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

	public String getStageId()
	{
		return "chapter4stage7";
	}

	public int getStageType()
	{
		return 0;
	}

}
