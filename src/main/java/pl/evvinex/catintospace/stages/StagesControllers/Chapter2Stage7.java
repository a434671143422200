/*
 * Builds and persists a finite stage whose id is chapter2stage7. getGameController fills a
 * StageController with power-up pools, listed objects, platform odds and spacing. It wraps that in
 * a chapter 2 controller and attaches an end-of-game listener that gets this stage. save and load
 * round-trip the unlocked and ended flags as one profile text line keyed by getStageId.
 */
package pl.evvinex.catintospace.stages.StagesControllers;

import pl.evvinex.Engine.Saving.ProfileContent;
import pl.evvinex.catintospace.catstage.CatStageControllerInterface;
import pl.evvinex.catintospace.gameobjects.base.LocalizedGameObjectBuilder;
import pl.evvinex.catintospace.helps.InGameHelps;
import pl.evvinex.catintospace.helps.StackableLayers;
import pl.evvinex.catintospace.stages.ChapterControllers.AddAwaitedObjectsToNormalGameInterface;
import pl.evvinex.catintospace.stages.ChapterControllers.Chapter2GameController;
import pl.evvinex.catintospace.stages.ChapterControllers.GameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameController;
import pl.evvinex.catintospace.stages.ChapterControllers.PowerupManager;
import pl.evvinex.catintospace.stages.ChapterControllers.StageController;
import pl.evvinex.catintospace.stages.ChapterControllers.StageViewController;
import pl.evvinex.catintospace.stages.Stage;

public class Chapter2Stage7 implements Stage {

	//================================== FOR STAGE ===========================================================================================
	boolean unlocked = false;
	private boolean ended;
	
	/**
	 * CHAPTER_NUM and STAGE_NUM only feed getStageId, which is the key in the saved line, so
	 * changing either makes existing saved lines for this stage stop matching in load.
	 */
	final int CHAPTER_NUM = 2;
	final int STAGE_NUM = 7;
	//------------------------------------------------------------------------------------------------------------------------------------
	//CREATING THE STAGE ---------------------------------------------------------------------------------------------------------------------
	@Override
	public CatStageControllerInterface getGameController() {
		// The anonymous callback is not run here; it is handed to StageController and only fills
		// the helper lists using builders taken from the PowerupManager it receives.
		StageController sc = new StageController(new AddAwaitedObjectsToNormalGameInterface() {
			@Override
			public void addAwaitedObjectsToGame(GameBuilderHelper helper,
					PowerupManager pm) {
				// The cast assumes the caller passes a NormalGameBuilderHelper; any other helper
				// type throws ClassCastException before anything is added.
				NormalGameBuilderHelper h = (NormalGameBuilderHelper)helper;
				//add stage possible powerups
				h.availablePetsPowerups.add(pm.mainMobBuildInterface);
				h.availableBadPowerups.add(pm.ogorBuildInterface);
				h.availableGoodPowerups.add(pm.myszBuildInterface);
				h.availableGoodPowerups.add(pm.klebuszekBuildInterface);
				 
			// Each line adds its own list entry, even when identical to the one before, so
			// repetition sets the entry count: eleven must-have entries and five not-must-have
			// entries, all built with the same 0f and 1f arguments.
			h.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.klebuszekBuildInterface, 0f, 1f));
			h.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.klebuszekBuildInterface, 0f, 1f));
			h.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.ogorBuildInterface, 0f, 1f));
			h.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.ogorBuildInterface, 0f, 1f));
			h.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.ogorBuildInterface, 0f, 1f));
			h.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.ogorBuildInterface, 0f, 1f));
			h.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.mainMobBuildInterface, 0f, 1f));
			h.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.mainMobBuildInterface, 0f, 1f));
			h.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.mainMobBuildInterface, 0f, 1f));
			h.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.beeBuildInterface, 0f, 1f));
			h.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.beeBuildInterface, 0f, 1f));
			h.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.beeBuildInterface, 0f, 1f));
			h.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.beeBuildInterface, 0f, 1f));
			h.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.myszBuildInterface, 0f, 1f));
			h.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.myszBuildInterface, 0f, 1f));
			h.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.myszBuildInterface, 0f, 1f)); }
		});
		// The three platform chance values are plain numbers set independently here, with no check
		// that they form a total.
		sc.maxY = 229;
		sc.allowDiagonalPlatforms = true;
		sc.platform2Chance = 10;
		sc.platform1Chance = 10;
		sc.platform3Chance = 8;
		sc.minDistanceAfterPlatform1 = 0.2f;
		sc.maxDistanceAfterPlatform1 = 1f;
		sc.minDistanceAfterPlatform2 = 0.2f;
		sc.maxDistanceAfterPlatform2 = 1f;
		// Platform 3 gets a minimum and maximum spacing of 0, unlike platforms 1 and 2, which
		// range from 0.2f to 1f.
		sc.minDistanceAfterPlatform3 = 0;
		sc.maxDistanceAfterPlatform3 = 0;
		sc.fadeBlocksOnHit = true;
		sc.fadeBlocksOnHitTime = 3.6f;
		sc.finalBirds = true;
		
		// Only the ngc field of the chapter 2 controller is kept and returned; the wrapper object
		// itself is not stored anywhere.
		CatStageControllerInterface controller = new Chapter2GameController(sc, new NormalGameController()).ngc;
		// The listener is set after construction and receives both the controller and this stage,
		// so it can change this stage's state when a game finishes; the four numbers are passed
		// through as they are.
		controller.setOnGameFinished(EndGameListeners.createOnFinishUnlockChapterListener(controller, this, 2, 0, 150, 50));
		return controller;
	}

	//------------------------------------------------------------------------------------------------------------------------------------
	@Override
	public StageViewController getStageViewController() {
		StageViewController svc = new StageViewController();
		//HELPS========================
		StackableLayers sl = new StackableLayers();
		InGameHelps ih = new InGameHelps(); 
		
		// The StackableLayers gets nothing added before being set as the start help layers, so the
		// stage starts with an empty stack.
		svc.startHelpLayers = sl;
		//HELPS_END===================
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
		// The line has the form StageSave|chapter2stage7=true,false, with unlocked first and ended
		// second; load reads the values in that same order.
		pc.addText("StageSave|"+getStageId()+"="
						+ unlocked + ","
						+ ended);
	}

	@Override
	public void load(String presuffix, String[] suffix, String[] value) {
		// Lines for other stages are ignored by comparing the first suffix with this stage's id,
		// so every stage can be offered every saved line.
		if(suffix[0].contentEquals(getStageId()))
			try {
				// Boolean.valueOf gives true only for "true", ignoring case. A value array shorter
				// than two throws, and the catch prints it; unlocked may already be updated when
				// ended is not.
				unlocked = Boolean.valueOf(value[0]);
				ended = Boolean.valueOf(value[1]);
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
	public String getStageId() {
		return "chapter"+CHAPTER_NUM+"stage"+STAGE_NUM;
	}

	@Override
	public int getStageType() {
		return 0;
	}
}
