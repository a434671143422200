/*
 * Defines the second stage of chapter 6: it builds a fresh game controller each time one is
 * requested, configures which objects and platforms the level generator receives, and keeps the
 * stage's unlocked and ended flags. The flags are written to a profile by save as one text line
 * and read back by load from split ids and values. getGameController creates the level-building
 * callback, tunes a StageController, wraps it in a Chapter6GameController and returns the inner
 * controller with a finish listener already attached. getStageViewController adds one help layer
 * to be shown at stage start.
 */
package pl.evvinex.catintospace.stages.StagesControllers;

import pl.evvinex.Engine.Saving.ProfileContent;
import pl.evvinex.catintospace.catstage.CatStageControllerInterface;
import pl.evvinex.catintospace.gameobjects.base.LocalizedGameObjectBuilder;
import pl.evvinex.catintospace.gameobjects.platformsInterfaces.StaticPlatformPreparator;
import pl.evvinex.catintospace.helps.InGameHelps;
import pl.evvinex.catintospace.helps.StackableLayers;
import pl.evvinex.catintospace.stages.ChapterControllers.AddAwaitedObjectsToNormalGameInterface;
import pl.evvinex.catintospace.stages.ChapterControllers.Chapter6GameController;
import pl.evvinex.catintospace.stages.ChapterControllers.GameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameBuilderHelper;
import pl.evvinex.catintospace.stages.ChapterControllers.NormalGameController;
import pl.evvinex.catintospace.stages.ChapterControllers.PowerupManager;
import pl.evvinex.catintospace.stages.ChapterControllers.StageController;
import pl.evvinex.catintospace.stages.ChapterControllers.StageViewController;
import pl.evvinex.catintospace.stages.Stage;

public class Chapter6Stage2 implements Stage
{

	/**
	 * Package-visible and false by default, so a stage stays locked until setUnlocked or load
	 * changes it; ended likewise starts false.
	 */
	boolean unlocked = false;
	private boolean ended;
	/**
	 * Every call builds new StageController, NormalGameController and Chapter6GameController
	 * instances, so settings changed on one returned controller never leak into the next run.
	 */
	@Override public CatStageControllerInterface getGameController()
	{
		StageController stageController = new StageController( new AddAwaitedObjectsToNormalGameInterface()
		{
			@Override public void addAwaitedObjectsToGame( GameBuilderHelper builder, PowerupManager powerupManager )
			{
				// The callback assumes a NormalGameBuilderHelper; any other GameBuilderHelper
				// subtype makes this cast throw ClassCastException.
				NormalGameBuilderHelper normalBuilder = ( NormalGameBuilderHelper ) builder;

				// Only the straight preparator at index 1 and the diagonal ones at 0 and 1 are
				// retuned here; other entries keep whatever the builder gave them.
				StaticPlatformPreparator straightPlatformPreparator = normalBuilder.staticStraightPlatformPreparatos[ 1 ];
				straightPlatformPreparator.setChance( 10 );
				straightPlatformPreparator.setFloat( true, 3, 5, 2, 3 );
				straightPlatformPreparator.setDistanceAfter( 3, 4 );

				StaticPlatformPreparator diagonalPlatformPreparator1 = normalBuilder.staticDiagonalPlatformPreparatos[ 0 ];
				diagonalPlatformPreparator1.setChance( 10 );
				diagonalPlatformPreparator1.setFloat( true, 2, 3, 2, 3 );
				diagonalPlatformPreparator1.setDistanceAfter( 1.5f, 2.5f );

				// Same chance, float and distance values as the first diagonal preparator, so both
				// diagonal variants are generated on equal terms.
				StaticPlatformPreparator diagonalPlatformPreparator2 = normalBuilder.staticDiagonalPlatformPreparatos[ 1 ];
				diagonalPlatformPreparator2.setChance( 10 );
				diagonalPlatformPreparator2.setFloat( true, 2, 3, 2, 3 );
				diagonalPlatformPreparator2.setDistanceAfter( 1.5f, 2.5f );

				//petki
				normalBuilder.availablePetsPowerups.add( powerupManager.mainMobBuildInterface );

				// Each add creates a separate builder instance, so these three lines give three
				// required mainMobBuildInterface entries rather than one.
				normalBuilder.mustHaveObjects.add( new LocalizedGameObjectBuilder( powerupManager.mainMobBuildInterface, 0, 1 ) );
				normalBuilder.mustHaveObjects.add( new LocalizedGameObjectBuilder( powerupManager.mainMobBuildInterface, 0, 1 ) );
				normalBuilder.mustHaveObjects.add( new LocalizedGameObjectBuilder( powerupManager.mainMobBuildInterface, 0, 1 ) );

				//ogory
				normalBuilder.availableBadPowerups.add( powerupManager.ogorBuildInterface );
				// The pattern for the entries registered as bad powerups (ogor, bee, trabka,
				// deszczyk) is one entry in mustHaveObjects plus one or two in notMustHaveObjects;
				// in total the stage queues 15 must-have and 7 not-must-have entries.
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
				// The suszarka entries split the 0 to 1 span used by the other entries into two
				// adjacent ranges, 0 to 0.5 and 0.5 to 1, instead of giving both copies the full
				// span.
				normalBuilder.mustHaveObjects.add( new LocalizedGameObjectBuilder( powerupManager.suszarkaBuildInterface, 0, 0.5f ) );
				normalBuilder.mustHaveObjects.add( new LocalizedGameObjectBuilder( powerupManager.suszarkaBuildInterface, 0.5f, 1 ) );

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

		// These fields are set after construction but before the StageController is handed to
		// Chapter6GameController, so the wrapper sees the finished configuration.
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

		// Only the wrapper's ngc field is kept and returned; the Chapter6GameController object
		// itself is not stored by this stage.
		Chapter6GameController controller = new Chapter6GameController( stageController, new NormalGameController() );
		CatStageControllerInterface ngc = controller.ngc;
		// The listener is attached before the controller is returned, so the caller always
		// receives a controller that already reports the finish; this stage object and STAGE_NUM
		// go into it together with the numbers 5, 300 and 50.
		ngc.setOnGameFinished( EndGameListeners.createOnFinishWithinChapterListener( ngc, this, 5, STAGE_NUM, 300, 50 ) );
		return ngc;
	}

	/**
	 * Instance constants read by getStageId, so changing either one changes the key that save
	 * writes and load matches.
	 */
	final int CHAPTER_NUM = 6;
	final int STAGE_NUM = 2;

	@Override public StageViewController getStageViewController()
	{
		StageViewController controller = new StageViewController();

		StackableLayers layers = new StackableLayers();
		// A new InGameHelps is created per call only to fetch mob1Chapter6HelpLayer, which is
		// queued as the single start help layer.
		layers.addToQueue( new InGameHelps().mob1Chapter6HelpLayer );
		controller.startHelpLayers = layers;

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
		// Produces a line such as StageSave|chapter6stage2=true,false; the unlocked value comes
		// before ended, the same order load reads values[0] and values[1].
		profileContent.addText( "StageSave|" + this.getStageId() + "=" + unlocked + "," + ended );
	}

	@Override public void load( String type, String[] ids, String[] values )
	{
		// Lines for other stages are ignored, so load can be called with every saved stage line
		// and only this stage's entry changes the flags.
		if ( ids[ 0 ].contentEquals( this.getStageId() ) )
		{
			try
			{
				// Boolean.valueOf yields true only for the text true in any letter case; any other
				// text, or null, gives false.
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
		// With CHAPTER_NUM 6 and STAGE_NUM 2 this returns chapter6stage2.
		return "chapter" + CHAPTER_NUM + "stage" + STAGE_NUM;
	}
	@Override public int getStageType()
	{
		return 0;
	}
}
