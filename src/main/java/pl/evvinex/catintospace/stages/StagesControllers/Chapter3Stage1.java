/*
 * Builds and persists the first finite stage of chapter 3, with the id chapter3stage1.
 * getGameController fills a StageController with good and bad power-up pools, listed objects, a
 * height limit and platform spacing. It wraps that in a chapter 3 controller and sets an
 * end-of-game listener that gets this stage. save and load keep the unlocked and ended flags as
 * one profile text line keyed by getStageId.
 */
package pl.evvinex.catintospace.stages.StagesControllers;

import pl.evvinex.Engine.Saving.ProfileContent;
import pl.evvinex.catintospace.catstage.CatStageControllerInterface;
import pl.evvinex.catintospace.gameobjects.base.LocalizedGameObjectBuilder;
import pl.evvinex.catintospace.helps.InGameHelps;
import pl.evvinex.catintospace.helps.StackableLayers;
import pl.evvinex.catintospace.stages.ChapterControllers.AddAwaitedObjectsToNormalGameInterface;
import pl.evvinex.catintospace.stages.ChapterControllers.Chapter3GameController;
import pl.evvinex.catintospace.stages.ChapterControllers.GameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameController;
import pl.evvinex.catintospace.stages.ChapterControllers.PowerupManager;
import pl.evvinex.catintospace.stages.ChapterControllers.StageController;
import pl.evvinex.catintospace.stages.ChapterControllers.StageViewController;
import pl.evvinex.catintospace.stages.Stage;

public class Chapter3Stage1 implements Stage {
	//================================== FOR STAGE ===========================================================================================
	boolean unlocked = false;
	private boolean ended;
	
	final int CHAPTER_NUM = 3;
	final int STAGE_NUM = 1;
	
	/**
	 * Public and static so the limit can be read without an instance; getGameController copies it
	 * into the StageController.
	 */
	public static final int maxY = 300;
	//------------------------------------------------------------------------------------------------------------------------------------
	//CREATING THE STAGE ---------------------------------------------------------------------------------------------------------------------
	@Override
	public CatStageControllerInterface getGameController() {
		StageController sc = new StageController(new AddAwaitedObjectsToNormalGameInterface() {
			@Override
			public void addAwaitedObjectsToGame(GameBuilderHelper helper,
					PowerupManager pm) {
				// The cast assumes a NormalGameBuilderHelper is passed; any other helper type
				// throws ClassCastException.
				NormalGameBuilderHelper h = (NormalGameBuilderHelper)helper;
				//add stage possible powerups
				h.availableBadPowerups.add(pm.ogorBuildInterface);
				h.availableBadPowerups.add(pm.beeBuildInterface);
				h.availableGoodPowerups.add(pm.myszBuildInterface);
				h.availableGoodPowerups.add(pm.klebuszekBuildInterface);
			// Repeated lines each add their own entry: five must-have entries (two klebuszek, one
			// ogor, two mysz) and three not-must-have ogor entries.
			h.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.klebuszekBuildInterface, 0f, 1f));
			h.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.klebuszekBuildInterface, 0f, 1f));
			h.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.ogorBuildInterface, 0f, 1f));
			h.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.ogorBuildInterface, 0f, 1f));
			h.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.ogorBuildInterface, 0f, 1f));
			h.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.ogorBuildInterface, 0f, 1f));
			h.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.myszBuildInterface, 0f, 1f));
			h.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.myszBuildInterface, 0f, 1f));
		}});
		sc.maxY = maxY;
		// Diagonal platforms are off, and the spacing after platform 1 ranges from 3f to 5f, wider
		// than the 0.2f to 1f used for platform 2.
		sc.allowDiagonalPlatforms = false;
		sc.platform2Chance = 10;
		sc.platform1Chance = 10;
		sc.platform3Chance = 8;
		sc.minDistanceAfterPlatform1 = 3f;
		sc.maxDistanceAfterPlatform1 = 5f;
		sc.minDistanceAfterPlatform2 = 0.2f;
		sc.maxDistanceAfterPlatform2 = 1f;
		sc.minDistanceAfterPlatform3 = 0;
		sc.maxDistanceAfterPlatform3 = 0;
		
		// Only the ngc field of the chapter 3 controller is returned; the wrapper itself is not
		// kept.
		CatStageControllerInterface controller = new Chapter3GameController(sc, new NormalGameController()).ngc;
		// The listener receives the controller and this stage; its four numeric arguments are
		// passed through unchanged.
		controller.setOnGameFinished(EndGameListeners.createOnFinishWithinChapterListener(controller, this, 2, 1, 200, 50));
		return controller;
	}

	//------------------------------------------------------------------------------------------------------------------------------------
	@Override
	public StageViewController getStageViewController() {
		StageViewController svc = new StageViewController();
		//HELPS========================
		StackableLayers sl = new StackableLayers();
		InGameHelps ih = new InGameHelps(); 
		
		// The StackableLayers gets nothing added before being set, so the start help stack is
		// empty.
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
		// Writes StageSave|chapter3stage1= followed by unlocked and ended, in the order load reads
		// them.
		pc.addText("StageSave|"+getStageId()+"="
						+ unlocked + ","
						+ ended);
	}

	@Override
	public void load(String presuffix, String[] suffix, String[] value) {
		// Only the line whose first suffix equals this stage's id is read. A value array shorter
		// than two throws, which the catch prints, possibly after unlocked is already set.
		if(suffix[0].contentEquals(getStageId()))
			try {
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
