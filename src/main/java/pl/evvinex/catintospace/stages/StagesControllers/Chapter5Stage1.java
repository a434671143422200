/*
 * Configures and persists chapter 5's first stage. getGameController builds a StageController
 * whose callback adds floating static platform preparators directly to the game controller's
 * platform lists and fills a NormalGameBuilderHelper with powerup builders. It then sets the
 * platform tuning, wraps the controller in a Chapter5GameController around a NormalGameController
 * and attaches a within-chapter finish listener. The unlocked and ended flags are the persisted
 * state: save writes them, and load restores them only from a record carrying this stage's id.
 */
package pl.evvinex.catintospace.stages.StagesControllers;

import pl.evvinex.Engine.Saving.ProfileContent;
import pl.evvinex.catintospace.catstage.CatStageControllerInterface;
import pl.evvinex.catintospace.gameobjects.base.LocalizedGameObjectBuilder;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatformPreparator;
import pl.evvinex.catintospace.stages.ChapterControllers.AddAwaitedObjectsToNormalGameInterface;
import pl.evvinex.catintospace.stages.ChapterControllers.Chapter5GameController;
import pl.evvinex.catintospace.stages.ChapterControllers.GameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameController;
import pl.evvinex.catintospace.stages.ChapterControllers.PowerupManager;
import pl.evvinex.catintospace.stages.ChapterControllers.StageController;
import pl.evvinex.catintospace.stages.ChapterControllers.StageViewController;
import pl.evvinex.catintospace.stages.Stage;

public class Chapter5Stage1 implements Stage {

	boolean unlocked = false;
	private boolean ended;
	final int CHAPTER_NUM = 5;
	final int STAGE_NUM = 1;
	
	/**
	 * Public and static, so it can be read without an instance; getGameController copies it into
	 * sc.maxY.
	 */
	public static final int maxY = 360;
	
	public CatStageControllerInterface getGameController()
	{
		StageController sc = new StageController(new AddAwaitedObjectsToNormalGameInterface() {
			@Override
			public void addAwaitedObjectsToGame(GameBuilderHelper gbh, PowerupManager pm) {
				// The cast assumes the helper passed in is a NormalGameBuilderHelper; any other
				// helper type throws ClassCastException.
				NormalGameBuilderHelper ngbc = ((NormalGameBuilderHelper) gbh);
				//static-straight platform
				//FLOATING PLATFORM
				StaticPlatformPreparator spp = ngbc.staticStraightPlatformPreparatos[0].copy();
				spp.setChance(3);
				spp.setFadeOnLand(false, 1);
				spp.setFloat(true, 2, 3, 2, 3);
				spp.setDistanceAfter(3, 4);
				ngbc.ngc.getPlatformPreparators().add(spp);
				// The same preparator object goes into both the platform list and the
				// bonus-platform list, so both lists share its settings; the diagonal preparators
				// below go only into the plain list.
				ngbc.ngc.getPlatformWithBonusPreparators().add(spp);
				//static DIAGONAL plarforms
				for(int i = 0;i<2;i++)
				{
					// Indexes 0 and 1 are read, so staticDiagonalPlatformPreparatos needs at least
					// two entries; reassigning spp leaves the straight preparator already in the
					// lists unaffected.
					spp = ngbc.staticDiagonalPlatformPreparatos[i].copy();
					spp.setChance(3);
					spp.setFadeOnLand(false, 1);
					spp.setFloat(true, 2, 3, 2, 3);
					spp.setDistanceAfter(3, 4);
					ngbc.ngc.getPlatformPreparators().add(spp);
				}
				//enemies
				ngbc.availableBadPowerups.add(pm.ogorBuildInterface);
				ngbc.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.ogorBuildInterface, 0f, 1f));
				ngbc.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.ogorBuildInterface, 0f, 1f));
				//simple powerups
				ngbc.availableGoodPowerups.add(pm.myszBuildInterface);
				ngbc.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.myszBuildInterface, 0f, 1f));
				ngbc.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.myszBuildInterface, 0f, 1f));
				ngbc.availableBadPowerups.add(pm.beeBuildInterface);
				ngbc.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.beeBuildInterface,0f,1f));
				ngbc.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.beeBuildInterface,0f,1f));
				ngbc.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.beeBuildInterface,0f,1f));
				//ability_packs
				ngbc.availableGoodPowerups.add(pm.packaBuildInterface);
				ngbc.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.packaBuildInterface,0f,1f));
				//LAUNCHER
				ngbc.availableBadPowerups.add(pm.trabkaBuildInterface);
				ngbc.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.trabkaBuildInterface,0f,1f));
				ngbc.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.trabkaBuildInterface,0f,1f));
				ngbc.notMustHaveObjects.add(new LocalizedGameObjectBuilder(pm.trabkaBuildInterface,0f,1f));
				//TONG
				ngbc.availableGoodPowerups.add(pm.klebuszekBuildInterface);
				ngbc.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.klebuszekBuildInterface, 0.0f, 1.0f));
				ngbc.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.klebuszekBuildInterface, 0.0f, 1.0f));
				//HAIR DRYER
				ngbc.availableBadPowerups.add(pm.suszarkaBuildInterface);
				// The four suszarka entries split their two float arguments into 0 to 0.5 and 0.5
				// to 1, two of each, where every other entry here uses 0 to 1.
				ngbc.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.suszarkaBuildInterface,0f,0.5f));
				ngbc.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.suszarkaBuildInterface,0.5f,1f));
				ngbc.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.suszarkaBuildInterface,0f,0.5f));
				ngbc.mustHaveObjects.add(new LocalizedGameObjectBuilder(pm.suszarkaBuildInterface,0.5f,1f));
			}
		});
		sc.maxY=maxY;
		sc.allowDiagonalPlatforms = false;
		sc.platform2Chance = 10;
		sc.platform1Chance = 10;
		sc.platform3Chance = 8;
		sc.minDistanceAfterPlatform1=3;
		sc.maxDistanceAfterPlatform1=4;
		sc.minDistanceAfterPlatform2=3;
		sc.maxDistanceAfterPlatform2=4;
		sc.minDistanceAfterPlatform3=2;
		sc.maxDistanceAfterPlatform3=3;
		// With fadeBlocksOnHit false, the fade time of 4 is still set on the controller.
		sc.fadeBlocksOnHit = false;
		sc.fadeBlocksOnHitTime = 4;
		// The Chapter5GameController itself is not kept; its ngc field receives the finish
		// listener and is returned, fresh on every call.
		CatStageControllerInterface csc = new Chapter5GameController(sc,new NormalGameController()).ngc;
		csc.setOnGameFinished(EndGameListeners.createOnFinishWithinChapterListener(csc,this,4,1,275,50));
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
			// throws; a missing content[1] throws after unlocked is set, and the catch leaves
			// ended unchanged.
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
		return "chapter5stage1";
	}

	public int getStageType()
	{
		return 0;
	}

}
