/*
 * Sets up the first chapter 2 stage as a normal stage that stores only its unlocked and ended
 * flags. getGameController fills the helper's powerup pools and required objects through a
 * callback, sets platform rules and attaches a chapter end listener. maxY is public and static, so
 * other stages can reuse this height.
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

public class Chapter2Stage1 implements Stage {
	
	boolean unlocked = false;
	private boolean ended;
	
	/**
	 * Chapter2Stage2 reads this constant, so changing it changes both stages' height.
	 */
	public static final int maxY = 270;
	
	final int CHAPTER_NUM = 2,
			  STAGE_NUM = 1;
	//String protocol: [stageName] = [unlocked(boolean)], [ended(boolean)]
	@Override
	public CatStageControllerInterface getGameController() {
		// Fills the good and bad powerup pools, then requires two klebuszek and one ogor, and
		// lists three more ogor as objects that need not appear.
		AddAwaitedObjectsToNormalGameInterface addAwaitedObjectsToGame = new AddAwaitedObjectsToNormalGameInterface() {
			
			@Override
			public void addAwaitedObjectsToGame(GameBuilderHelper gameHelper, PowerupManager powerupManager) {
				// The cast needs a NormalGameBuilderHelper; any other helper throws
				// ClassCastException.
				NormalGameBuilderHelper normalHelper = (NormalGameBuilderHelper) gameHelper;
				normalHelper.availableBadPowerups.add(powerupManager.ogorBuildInterface);
				normalHelper.availableGoodPowerups.add(powerupManager.klebuszekBuildInterface);
				normalHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.klebuszekBuildInterface, 0, 1));
				normalHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.klebuszekBuildInterface, 0, 1));
				normalHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0, 1));
				normalHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0, 1));
				normalHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0, 1));
				normalHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0, 1));
			}
		};
			
		StageController gameController = new StageController(addAwaitedObjectsToGame);
		gameController.maxY = maxY;
		
		// Only platform 1 gap distances are set here; platform 2 and 3 gaps keep whatever
		// StageController starts with.
		gameController.allowDiagonalPlatforms = false;
		gameController.minDistanceAfterPlatform1 = 1f;
		gameController.maxDistanceAfterPlatform1 = 3f;
		gameController.platform2Chance = 10;
		gameController.platform1Chance = 10;
		gameController.platform3Chance = 0;
		
		CatStageControllerInterface ngc = new Chapter2GameController(gameController, new NormalGameController()).ngc;
		// Same listener call as Chapter2Stage2 except the fourth argument, which is 1 here and 2
		// there.
		ngc.setOnGameFinished(EndGameListeners.createOnFinishWithinChapterListener(ngc, this, 1, 1, 150, 50));
		return ngc;
	}

	@Override
	public StageViewController getStageViewController() {
		
		StageViewController svc = new StageViewController();
		StackableLayers startHelpLayers = new StackableLayers();
		InGameHelps helps = new InGameHelps();
		startHelpLayers.addToQueue(helps.nepetaHelpLayer);
		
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
		// Writes a line such as "StageSave|chapter2stage1=true,false", in the order load reads it.
		profileSave.addText("StageSave|" + getStageId() + "=" + unlocked + "," + ended);
	}

	@Override
	public void load(String label, String[] propertyName, String[] values) {
		// A line for another stage id is ignored; too few values throw an exception that is caught
		// and printed, leaving earlier fields set.
		if (propertyName[0].contentEquals(getStageId()))
		{
			try
			{
				this.unlocked = Boolean.valueOf(values[0]);
				this.ended = Boolean.valueOf(values[1]);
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
	public String getStageId() {
		// The save key is "chapter2stage1".
		return "chapter" + CHAPTER_NUM + "stage" + STAGE_NUM;
	}

	@Override
	public int getStageType() {
		return 0;
	}
}
