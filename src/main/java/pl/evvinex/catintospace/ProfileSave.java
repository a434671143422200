/*
 * Moves game state to and from the Profile file as text lines of the form identifier=v1,v2 or
 * identifier|a1,a2=v1,v2. save gathers settings, flags, safe variables, upgrades, timestamps,
 * every stage and the player's cats into one ProfileContent. load parses each line and offers it
 * to the sub-loaders, which pick their own identifiers. Volumes, stages and cats are reached
 * through the Main passed in, so those must exist before either call.
 */
package pl.evvinex.catintospace;

import pl.evvinex.Engine.Saving.Profile;
import pl.evvinex.Engine.Saving.ProfileContent;

public class ProfileSave {
	/**
	 * Defaults stay whenever the file lacks a key, including when no file exists.
	 */
	public boolean firstLaunch = true;
	
	public boolean outroEnabled;
	
	public boolean introShown = false;
	
	public Upgrades upgrades;
	public Timestamps timestamps;
	public SafeVariables safeVariables;
	public FishManager fish;
	
	public int lastChoosenCatNum;

	Profile profile;
	private Main main;
	
	public ProfileSave(Profile profile, Main core) {
		this.profile = profile;
		this.main = core;
		this.upgrades = new Upgrades();
		this.timestamps = new Timestamps();
		this.safeVariables = new SafeVariables();
		// FishManager shares safeVariables.fishes, so fish changes alter the value that save
		// writes.
		this.fish = new FishManager(safeVariables.fishes);
	}
	
	/**
	 * @return exit code
	 */
	public int save() {
		ProfileContent content = new ProfileContent();
		
		content.addText("saveversion=" + main.VERSION_NAME);
		content.addText("saveversionint=" + main.VERSION_INT);
		content.addText("musicVolume=" + main.soundManager.getMasterMusicVolume());
		content.addText("soundEffectVolume=" + main.soundManager.getMasterSoundEffectVolume());
		content.addText("firstLaunch=" + firstLaunch);
		content.addText("outroEnabled=" + outroEnabled);
		content.addText("introShown=" + introShown);
		content.addText("lastChoosenCatNum=" + lastChoosenCatNum);
		safeVariables.save(content);
		upgrades.save(content);
		timestamps.save(content);
		
		for(int i = 0; i < main.stages.allStages.size(); i++) {
			main.stages.allStages.get(i).save(content);
		}
		
		main.playerCats.save(content);
		return profile.save(content.string);
	}
	
	/**
	 * Returns -1 with no file, -2 when the profile read yields null, and 0 after parsing.
	 */
	public int load() {
		if(profile.exist()) {
			String[] memo = profile.load();
			
			if(memo == null)
				return -2;
			
			// The first entry is skipped; parsing starts at index 1.
			for(int i = 1; i < memo.length; i++) {
				String line = memo[i];
				
				String[] savePhrases = line.split("=");
				String[] additionalArgs = null;
				
				String identifier;
				// Example: StageSave|3=1,250 gives identifier StageSave, additionalArgs [3] and
				// values [1, 250]. Without a bar, additionalArgs stays null.
				if(savePhrases[0].contains("|")) {
					additionalArgs = savePhrases[0].split("\\|")[1].split(",");
					identifier = savePhrases[0].split("\\|")[0];
				} else {
					identifier = savePhrases[0];
				}
				
				String[] values = savePhrases[1].split(",");
				load(identifier, additionalArgs, values);
			}
			
			return 0;
		}
		return -1;
	}
	
	/**
	 * The checks are separate ifs, so each line reaches all three sub-loaders and any matching
	 * branch. Integer.valueOf throws on non-numeric text, while Boolean.valueOf gives false for
	 * anything but true. Every stage receives each StageSave line.
	 */
	public void load(String identifier, String[] additionalArgs, String[] values) {
		upgrades.load(identifier, additionalArgs, values);
		timestamps.load(identifier, additionalArgs, values);
		safeVariables.load(identifier, additionalArgs, values);
		
		if(identifier.contentEquals("lastChoosenCatNum")) {
			lastChoosenCatNum = Integer.valueOf(values[0]);
		}
		
		if(identifier.contentEquals("musicVolume")) {
			main.soundManager.setMasterMusicVolume(Float.valueOf(values[0]));
		}
		
		if(identifier.contentEquals("soundEffectVolume")) {
			main.soundManager.setMasterSoundEffectVolume(Float.valueOf(values[0]));
		}
		
		if(identifier.contentEquals("firstLaunch")) {
			firstLaunch = Boolean.valueOf(values[0]);
		}
		
		if(identifier.contentEquals("outroEnabled")) {
			outroEnabled = Boolean.valueOf(values[0]);
		}
		
		if(identifier.contentEquals("introShown")) {
			introShown = Boolean.valueOf(values[0]);
		}
		
		if(identifier.contentEquals("StageSave")) {
			for(int i = 0; i < main.stages.allStages.size(); i++) {
				main.stages.allStages.get(i).load(identifier, additionalArgs, values);
			}
		}
		
		if(identifier.contentEquals("PlayerCat")) {
			main.playerCats.load(identifier, additionalArgs, values);
		}
	}
}
