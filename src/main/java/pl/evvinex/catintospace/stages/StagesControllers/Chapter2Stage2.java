/*
 * Sets up the second chapter 2 stage, a normal stage that stores only its unlocked and ended
 * flags. Its callback builds on Chapter2Stage1's powerup setup by adding a pet pool and three
 * required mainMob objects. It reuses Chapter2Stage1.maxY, allows diagonal platforms, and sets a
 * help layer that the stage view controller shows at start.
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

public class Chapter2Stage2 implements Stage {
	
	boolean unlocked = false;
	private boolean ended;
	
	final int CHAPTER_NUM = 2,
			  STAGE_NUM = 2;
	//String protocol: [stageName] = [unlocked(boolean)], [ended(boolean)]
	@Override
	public CatStageControllerInterface getGameController() {
		
		// Adds mainMob to the pet pool next to the ogor and klebuszek pools, so the required list
		// ends with two klebuszek, one ogor and three mainMob, plus three optional ogor.
		AddAwaitedObjectsToNormalGameInterface addAwaitedObjectsToGame = new AddAwaitedObjectsToNormalGameInterface() {
			
			@Override
			public void addAwaitedObjectsToGame(GameBuilderHelper gameHelper, PowerupManager powerupManager) {
				// The cast needs a NormalGameBuilderHelper; any other helper throws
				// ClassCastException.
				NormalGameBuilderHelper normalHelper = (NormalGameBuilderHelper) gameHelper;
				normalHelper.availablePetsPowerups.add(powerupManager.mainMobBuildInterface);
				normalHelper.availableBadPowerups.add(powerupManager.ogorBuildInterface);
				normalHelper.availableGoodPowerups.add(powerupManager.klebuszekBuildInterface);
				normalHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.klebuszekBuildInterface, 0, 1));
				normalHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.klebuszekBuildInterface, 0, 1));
				normalHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0, 1));
				normalHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0, 1));
				normalHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0, 1));
				normalHelper.notMustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.ogorBuildInterface, 0, 1));
				normalHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface, 0, 1));
				normalHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface, 0, 1));
				normalHelper.mustHaveObjects.add(new LocalizedGameObjectBuilder(powerupManager.mainMobBuildInterface, 0, 1));
			}
		};
			
		StageController gameController = new StageController(addAwaitedObjectsToGame);
		// Shares Chapter2Stage1's height, so both stages change together.
		gameController.maxY = Chapter2Stage1.maxY;
		// Platform 3 is weighted 8 against 10 for the others and allows no gap after it (min and
		// max 0), while types 1 and 2 allow 0.2 to 1.
		gameController.allowDiagonalPlatforms = true;
		gameController.platform2Chance = 10;
		gameController.platform1Chance = 10;
		gameController.platform3Chance = 8;
		gameController.minDistanceAfterPlatform1 = 0.2f;
		gameController.maxDistanceAfterPlatform1 = 1f;
		gameController.minDistanceAfterPlatform2 = 0.2f;
		gameController.maxDistanceAfterPlatform2 = 1f;
		gameController.minDistanceAfterPlatform3 = 0f;
		gameController.maxDistanceAfterPlatform3 = 0f;
		
		CatStageControllerInterface ngc = new Chapter2GameController(gameController, new NormalGameController()).ngc;
		// Same listener as Chapter2Stage1 except the fourth argument, which is 2 here.
		ngc.setOnGameFinished(EndGameListeners.createOnFinishWithinChapterListener(ngc, this, 1, 2, 150, 50));
		return ngc;
	}

	@Override
	public StageViewController getStageViewController() {
		
		StageViewController svc = new StageViewController();
		StackableLayers startHelpLayers = new StackableLayers();
		InGameHelps helps = new InGameHelps();
		startHelpLayers.addToQueue(helps.mob1Chapter2HelpLayer);
		// The queue must be set on the view controller, or the help layer is never shown.
		svc.startHelpLayers = startHelpLayers;
		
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
		// Writes a line such as "StageSave|chapter2stage2=false,false", in the order load reads
		// it.
		profileSave.addText("StageSave|" + getStageId() + "=" + unlocked + "," + ended);
	}

	@Override
	public void load(String label, String[] propertyName, String[] values) {
		// Lines for other stage ids are ignored; a short value array throws an exception that is
		// caught and printed.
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
		// The save key is "chapter2stage2", built from the two constants.
		return "chapter" + CHAPTER_NUM + "stage" + STAGE_NUM;
	}

	@Override
	public int getStageType() {
		return 0;
	}

}
