/*
 * Application entry that builds the game state, reads the local profile, loads the required assets
 * behind a loading layer and then opens the main menu. create first reads the profile without
 * encryption only to learn whether it parses, throws away the state that read built, rereads the
 * file with the launcher's key and saves it back in that form. The two read results decide which
 * dialog, if any, follows the menu. render clears the screen each frame and hands control to
 * Resources.
 */
package pl.evvinex.catintospace;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;

import pl.evvinex.Engine.Saving.JDEiD1;
import pl.evvinex.Engine.Saving.JDNull;
import pl.evvinex.Engine.Saving.Profile;
import pl.evvinex.catintospace.cat.Cats;
import pl.evvinex.catintospace.cat.PlayerCats;
import pl.evvinex.catintospace.menu.MainMenu;
import pl.evvinex.catintospace.menu.uielements.InformationDialogLayer;
import pl.evvinex.catintospace.menu.uielements.OptionsDialog;
import pl.evvinex.catintospace.stages.Stages;

public class Main extends ApplicationAdapter {
	
	public static final String
			VERSION_NAME = "1.10"; 	// Version Name
	public static final int
			VERSION_INT = 110;
	
	private FPSLogger fpsLogger;
	private Resources resources;
	public RequiredLoadableData rld;
	private Main thisgame;
	public Stages stages;
	public PlayerCats playerCats;
	public Cats cats;
	
	public LauncherController launcherController;
	
	public Main(LauncherController launcherController) {
		this.launcherController = launcherController;
	}
	
	@Override
	public void create () {
		Gdx.input.setCatchBackKey(true);
		
		fpsLogger = new FPSLogger();
		resources = Resources.newInstance();
		
		thisgame = this;
		
		stages = new Stages();
		cats = new Cats();
		playerCats = new PlayerCats(cats);
		
		
		soundManager = new SoundManager();
		
		byte[] savingKey = launcherController.getSavingKey();
		
		// A null key from the launcher is replaced so JDEiD1 always receives an array.
		if(savingKey == null) {
			savingKey = new byte[] { 0, 0, 0, 0, 0, 0, 0 }; // placeholder key
		}
		
		FileHandle file = Gdx.files.local("profile.txt");
		// Read the save without encryption first to detect old unencrypted saves
		progressProfile = new Profile(file, new JDNull(), new JDNull());
		
		profileSave = new ProfileSave(progressProfile, thisgame);
		// loadAlpha is 0 when the file parsed without decryption.
		loadAlpha = profileSave.load();
		
		// New stage and cat objects drop whatever the plaintext read loaded into them; volume
		// settings that read pushed into soundManager remain.
		stages = new Stages();
		playerCats = new PlayerCats(cats);
		
		progressProfile = new Profile(file, new JDEiD1(savingKey), new JDEiD1(savingKey));
		profileSave = new ProfileSave(progressProfile, thisgame);
		
		// load is 0 when the keyed read parsed, -2 when it returned nothing and -1 with no file.
		// Saving right away rewrites the file with the key.
		load = profileSave.load();
		profileSave.save();
		
		rld = new RequiredLoadableData(thisgame);
		
		resources.setRequiredLoadableData(rld);
		resources.setMain(this);

		// Runs after the required assets load. A file that failed with the key but parsed as plain
		// text (load -2, loadAlpha 0) gets a reward dialog and coins set to 5000; any other -2
		// shows an error dialog and saves the current defaults.
		final FirstLoadingLayer firstLoadingLayer = new FirstLoadingLayer(rld,
				new Listener() {
					@Override
					public void fire() {
						new MainMenu().show();
						soundManager.playMusic(rld.MENU_MUSIC, SoundCategory.MUSIC);
						rld.MENU_MUSIC.setLooping(true);
						
						if(load == -2 && loadAlpha == 0) {
							InformationDialogLayer dialog = new InformationDialogLayer(
									"Alpha tester reward!",
									"Thank you for testing our game. We love You! "
									+ "Sadly, we must reset your progress. But we give you reward - 5000 points!");
							dialog.show();
							
							profileSave.safeVariables.coins.set(5000);
							profileSave.save();
							
						} else if(load == -2) {
							InformationDialogLayer dialog = new InformationDialogLayer(
									"Error reading save game!",
									"An error occured during loading save data. Your progress will be reseted :(");
							dialog.show();
							
							profileSave.save();
						}
					}
				});
		
		firstLoadingLayer.show();
		// Runs before loading ends, so refills for time spent away are counted on the profile just
		// read with the key.
		profileSave.fish.calculateOnStart();
	}
	
	/**
	 * Sentinel values; create always overwrites both.
	 */
	private int load = -10;
	private int loadAlpha = -10;
	private Profile progressProfile;
	public ProfileSave profileSave;
	
	public SoundManager soundManager;
	
	public void showOptionsDialog() {
		OptionsDialog od = new OptionsDialog();
		od.show();
	}
	
	@Override
	public void render () {
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// Resources drives the UI each frame.
		Resources.instance().update();
		
		fpsLogger.log();
	}
	
	public static final boolean DEBUG_MODE_0 = false;
}
