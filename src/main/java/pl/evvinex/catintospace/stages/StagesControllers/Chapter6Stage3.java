/*
 * Defines the third stage of chapter 6 with the same structure as the second: a per-call game
 * controller built from a level-generation callback, a tuned StageController and a
 * Chapter6GameController wrapper, plus unlocked and ended flags saved as one profile text line and
 * restored by load. Its level setup differs in requiring three suszarka entries over thirds of the
 * span, and its view controller adds no start help layers.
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

public class Chapter6Stage3 implements Stage
{

	/**
	 * Package-visible unlocked and private ended both start false until setUnlocked, setEnded or a
	 * matching load line change them.
	 */
	boolean unlocked = false;
	private boolean ended;
	/**
	 * Nothing here is cached; each request creates the whole controller chain anew, including the
	 * anonymous callback below.
	 */
	@Override public CatStageControllerInterface getGameController()
	{
		StageController stageController = new StageController( new AddAwaitedObjectsToNormalGameInterface()
		{
			@Override public void addAwaitedObjectsToGame( GameBuilderHelper builder, PowerupManager powerupManager )
			{
				// Throws ClassCastException if the builder passed in is not a
				// NormalGameBuilderHelper.
				NormalGameBuilderHelper normalBuilder = ( NormalGameBuilderHelper ) builder;

				// Retunes one straight preparator (index 1) and two diagonal preparators (indexes
				// 0 and 1); the diagonal pair gets identical chance, float and distance values.
				StaticPlatformPreparator straightPlatformPreparator = normalBuilder.staticStraightPlatformPreparatos[ 1 ];
				straightPlatformPreparator.setChance( 10 );
				straightPlatformPreparator.setFloat( true, 3, 5, 2, 3 );
				straightPlatformPreparator.setDistanceAfter( 3, 4 );

				StaticPlatformPreparator diagonalPlatformPreparator1 = normalBuilder.staticDiagonalPlatformPreparatos[ 0 ];
				diagonalPlatformPreparator1.setChance( 10 );
				diagonalPlatformPreparator1.setFloat( true, 2, 3, 2, 3 );
				diagonalPlatformPreparator1.setDistanceAfter( 1.5f, 2.5f );

				StaticPlatformPreparator diagonalPlatformPreparator2 = normalBuilder.staticDiagonalPlatformPreparatos[ 1 ];
				diagonalPlatformPreparator2.setChance( 10 );
				diagonalPlatformPreparator2.setFloat( true, 2, 3, 2, 3 );
				diagonalPlatformPreparator2.setDistanceAfter( 1.5f, 2.5f );

				//petki
				normalBuilder.availablePetsPowerups.add( powerupManager.mainMobBuildInterface );

				// Separate LocalizedGameObjectBuilder instances, so the must-have list gets three
				// mainMobBuildInterface entries.
				normalBuilder.mustHaveObjects.add( new LocalizedGameObjectBuilder( powerupManager.mainMobBuildInterface, 0, 1 ) );
				normalBuilder.mustHaveObjects.add( new LocalizedGameObjectBuilder( powerupManager.mainMobBuildInterface, 0, 1 ) );
				normalBuilder.mustHaveObjects.add( new LocalizedGameObjectBuilder( powerupManager.mainMobBuildInterface, 0, 1 ) );

				//ogory
				normalBuilder.availableBadPowerups.add( powerupManager.ogorBuildInterface );
				// Entries also registered as bad powerups get one must-have entry and extra
				// not-must-have entries; counting all adds, this stage queues 16 must-have and 7
				// not-must-have entries.
				normalBuilder.mustHaveObjects.add( new LocalizedGameObjectBuilder( powerupManager.ogorBuildInterface, 0, 1 ) );
				normalBuilder.notMustHaveObjects.add( new LocalizedGameObjectBuilder( powerupManager.ogorBuildInterface, 0, 1 ) );

				//myszy
				normalBuilder.availableGoodPowerups.add( powerupManager.myszBuildInterface );
				normalBuilder.mustHaveObjects.add( new LocalizedGameObjectBuilder( powerupManager.myszBuildInterface, 0, 1 ) );
				normalBuilder.mustHaveObjects.add( new LocalizedGameObjectBuilder( powerupManager.myszBuildInterface, 0, 1 ) );

				//pszczoly
				normalBuilder.availableBadPowerups.add( powerupManager.beeBuildInterface );
				normalBuilder.mustHaveObjects.add( new LocalizedGameObjectBuilder( powerupManager.beeBuildInterface, 0, 1 ) );
				normalBuilder.notMustHaveObjects.add( new LocalizedGameObjectBuilder( powerupManager.beeBuildInterface, 0, 1 ) );
				normalBuilder.notMustHaveObjects.add( new LocalizedGameObjectBuilder( powerupManager.beeBuildInterface, 0, 1 ) );

				//packa
				normalBuilder.availableGoodPowerups.add( powerupManager.packaBuildInterface );
				normalBuilder.mustHaveObjects.add( new LocalizedGameObjectBuilder( powerupManager.packaBuildInterface, 0, 1 ) );

				//trabki
				normalBuilder.availableBadPowerups.add( powerupManager.trabkaBuildInterface );
				normalBuilder.mustHaveObjects.add( new LocalizedGameObjectBuilder( powerupManager.trabkaBuildInterface, 0, 1 ) );
				normalBuilder.notMustHaveObjects.add( new LocalizedGameObjectBuilder( powerupManager.trabkaBuildInterface, 0, 1 ) );
				normalBuilder.notMustHaveObjects.add( new LocalizedGameObjectBuilder( powerupManager.trabkaBuildInterface, 0, 1 ) );

				//klebuszki
				normalBuilder.availableGoodPowerups.add( powerupManager.klebuszekBuildInterface );
				normalBuilder.mustHaveObjects.add( new LocalizedGameObjectBuilder( powerupManager.klebuszekBuildInterface, 0, 1 ) );
				normalBuilder.mustHaveObjects.add( new LocalizedGameObjectBuilder( powerupManager.klebuszekBuildInterface, 0, 1 ) );

				//suszarki
				normalBuilder.availableBadPowerups.add( powerupManager.suszarkaBuildInterface );
				// Three adjacent ranges, 0 to 0.33, 0.33 to 0.66 and 0.66 to 1, split the 0 to 1
				// span among the suszarka entries, where the second stage used two halves.
				normalBuilder.mustHaveObjects.add( new LocalizedGameObjectBuilder( powerupManager.suszarkaBuildInterface, 0, 0.33f ) );
				normalBuilder.mustHaveObjects.add( new LocalizedGameObjectBuilder( powerupManager.suszarkaBuildInterface, 0.33f, 0.66f ) );
				normalBuilder.mustHaveObjects.add( new LocalizedGameObjectBuilder( powerupManager.suszarkaBuildInterface, 0.66f, 1 ) );

				//paw
				normalBuilder.availableGoodPowerups.add( powerupManager.pawBuildInterface );
				normalBuilder.mustHaveObjects.add( new LocalizedGameObjectBuilder( powerupManager.pawBuildInterface, 0, 1 ) );

				//deszczyki
				normalBuilder.availableBadPowerups.add( powerupManager.deszczykBuildInterface );
				normalBuilder.mustHaveObjects.add( new LocalizedGameObjectBuilder( powerupManager.deszczykBuildInterface, 0, 1 ) );
				normalBuilder.notMustHaveObjects.add( new LocalizedGameObjectBuilder( powerupManager.deszczykBuildInterface, 0, 1 ) );
				normalBuilder.notMustHaveObjects.add( new LocalizedGameObjectBuilder( powerupManager.deszczykBuildInterface, 0, 1 ) );
			}
		} );

		// Configured before the StageController is passed to Chapter6GameController; the values
		// match the second stage.
		stageController.maxY = 400;
		stageController.allowDiagonalPlatforms = true;
		stageController.platform2Chance = 10;
		stageController.platform1Chance = 10;
		stageController.platform3Chance = 8;
		stageController.minDistanceAfterPlatform1 = 1;
		stageController.maxDistanceAfterPlatform1 = 2;
		stageController.minDistanceAfterPlatform2 = 1;
		stageController.maxDistanceAfterPlatform2 = 2;
		stageController.minDistanceAfterPlatform3 = 0;
		stageController.maxDistanceAfterPlatform3 = 0;

		stageController.fadeBlocksOnHit = false;
		stageController.fadeBlocksOnHitTime = 4;

		// The wrapper is discarded after its ngc field is read; only that controller goes back to
		// the caller.
		Chapter6GameController controller = new Chapter6GameController( stageController, new NormalGameController() );
		CatStageControllerInterface ngc = controller.ngc;
		// Attached before returning so the finish callback is in place on the controller the
		// caller receives; it receives this stage, STAGE_NUM 3 and the numbers 5, 300 and 50.
		ngc.setOnGameFinished( EndGameListeners.createOnFinishWithinChapterListener( ngc, this, 5, STAGE_NUM, 300, 50 ) );
		return ngc;
	}

	/**
	 * Constants that form the stage id, which save writes as the key and load compares against.
	 */
	final int CHAPTER_NUM = 6;
	final int STAGE_NUM = 3;

	@Override public StageViewController getStageViewController()
	{
		// Returned without any start help layers, unlike the second stage.
		StageViewController controller = new StageViewController();
		return controller;
	}

	@Override public boolean isUnlocked()
	{
		return unlocked;
	}

	@Override public boolean isEnded()
	{
		return ended;
	}

	@Override public void save( ProfileContent profileContent )
	{
		// Writes a line such as StageSave|chapter6stage3=false,false, unlocked first and ended
		// second, matching the indexes load reads.
		profileContent.addText( "StageSave|" + this.getStageId() + "=" + unlocked + "," + ended );
	}

	@Override public void load( String type, String[] ids, String[] values )
	{
		// Skips entries whose first id is another stage's key, leaving these flags untouched.
		if ( ids[ 0 ].contentEquals( this.getStageId() ) )
		{
			try
			{
				// Text other than true in any letter case, including null, becomes false.
				unlocked = Boolean.valueOf( values[ 0 ] );
				ended = Boolean.valueOf( values[ 1 ] );
			} catch ( Exception e )
			{
				e.printStackTrace();
			}
		}
	}

	@Override public void setUnlocked( boolean unlocked )
	{
		this.unlocked = unlocked;
	}

	@Override public void setEnded( boolean ended )
	{
		this.ended = ended;
	}

	@Override public String getStageId()
	{
		// Evaluates to chapter6stage3.
		return "chapter" + CHAPTER_NUM + "stage" + STAGE_NUM;
	}
	@Override public int getStageType()
	{
		return 0;
	}
}
