/*
 * Plays Music streams and Sound instances, sorting each into a category with its own master
 * volume. Music is tracked as CategorizedMusic entries. Every Sound played is remembered for
 * resetSounds, and each successful play or loop also records a SoundID. Changing a master volume
 * rescales the tracked items of that category.
 */
package pl.evvinex.catintospace;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.ArrayList;

public class SoundManager
{
	/**
	 * The same Music may appear more than once if it is played repeatedly.
	 */
	ArrayList<CategorizedMusic> musics = new ArrayList<>();
	/**
	 * Distinct Sound objects, kept so that resetSounds can stop every instance.
	 */
	ArrayList<Sound> sounds = new ArrayList<>();
	/**
	 * Grows with each play or loop until resetSounds clears it.
	 */
	ArrayList<SoundID> soundIds = new ArrayList<>();
	private float masterMusicVolume = 1;
	private float masterSoundEffectVolume = 1;

	public SoundManager()
	{

	}

	public void removeMusic(Music music)
	{
		// Iterates backwards so that removing an entry doesn't skip the one after it; every entry
		// that matches by identity is removed.
		for (int i = musics.size() - 1; i >= 0; i--)
			if (musics.get(i).music == music)
				musics.remove(i);
	}

	public void playMusic(Music music, SoundCategory category)
	{
		if (category == SoundCategory.MUSIC)
		{
			musics.add(new CategorizedMusic(music, category));
			music.play();
			// Volume is applied after play; a null category does nothing.
			music.setVolume(masterMusicVolume);
		}
		else if (category == SoundCategory.SOUND_EFFECT)
		{
			musics.add(new CategorizedMusic(music, category));
			music.play();
			music.setVolume(masterSoundEffectVolume);
		}
	}

	public long loopSound(Sound sound, SoundCategory category)
	{
		// The sound is registered even if play fails or the category matches no branch.
		if (!sounds.contains(sound))
			sounds.add(sound);
		if (category == SoundCategory.MUSIC)
		{
			long id = sound.loop(masterMusicVolume);
			// libGDX returns -1 when the sound could not be started, and then no SoundID is
			// recorded.
			if (id != -1)
				soundIds.add(new SoundID(category, sound, id, 1));
			return id;
		}
		else if (category == SoundCategory.SOUND_EFFECT)
		{
			long id = sound.loop(masterSoundEffectVolume);
			if (id != -1)
				soundIds.add(new SoundID(category, sound, id, 1));
			return id;
		}
		return -1;
	}

	public SoundID loopSound(Sound sound, SoundCategory category, float volume)
	{
		if (!sounds.contains(sound))
			sounds.add(sound);
		if (category == SoundCategory.MUSIC)
		{
			// The requested volume is scaled by the master volume, while SoundID keeps the
			// unscaled value as its base.
			long id = sound.loop(masterMusicVolume * volume);
			if (id != -1)
			{
				SoundID soundID = new SoundID(category, sound, id, volume);
				soundIds.add(soundID);
				return soundID;
			}
		}
		else if (category == SoundCategory.SOUND_EFFECT)
		{
			long id = sound.loop(masterSoundEffectVolume * volume);
			if (id != -1)
			{
				SoundID soundID = new SoundID(category, sound, id, volume);
				soundIds.add(soundID);
				return soundID;
			}
		}
		// Null when playing fails or the category matches no branch.
		return null;
	}

	public long playSound(Sound sound, SoundCategory category)
	{
		if (!sounds.contains(sound))
			sounds.add(sound);
		if (category == SoundCategory.MUSIC)
		{
			// Same as loopSound but plays once; the SoundID base volume is 1.
			long id = sound.play(masterMusicVolume);
			if (id != -1)
				soundIds.add(new SoundID(category, sound, id, 1));
			return id;
		}
		else if (category == SoundCategory.SOUND_EFFECT)
		{
			long id = sound.play(masterSoundEffectVolume);
			if (id != -1)
				soundIds.add(new SoundID(category, sound, id, 1));
			return id;
		}
		return -1;
	}

	public SoundID playSound(Sound sound, SoundCategory category, float volume)
	{
		if (!sounds.contains(sound))
			sounds.add(sound);
		if (category == SoundCategory.MUSIC)
		{
			// With master 0.5 and volume 0.8, the instance plays at 0.4.
			long id = sound.play(masterMusicVolume * volume);
			if (id != -1)
			{
				SoundID soundID = new SoundID(category, sound, id, volume);
				soundIds.add(soundID);
				return soundID;
			}
		}
		else if (category == SoundCategory.SOUND_EFFECT)
		{
			long id = sound.play(masterSoundEffectVolume * volume);
			if (id != -1)
			{
				SoundID soundID = new SoundID(category, sound, id, volume);
				soundIds.add(soundID);
				return soundID;
			}
		}
		return null;
	}

	public void setMasterSoundEffectVolume(float volume)
	{
		masterSoundEffectVolume = volume;

		for (CategorizedMusic music : musics)
		{
			if (music.category == SoundCategory.SOUND_EFFECT)
			{
				// Only Music that is currently playing gets the new volume.
				if (music.music.isPlaying())
				{
					music.music.setVolume(masterSoundEffectVolume);
				}
			}
		}

		for (SoundID soundID : soundIds)
		{
			if (soundID.getCategory() == SoundCategory.SOUND_EFFECT)
			{
				// Instance volume becomes base times master: with base 0.5 and master 0.6 it plays
				// at 0.3.
				soundID.setVolume(soundID.getVolume() * masterSoundEffectVolume);
			}
		}
	}

	public void setMasterMusicVolume(float volume)
	{
		masterMusicVolume = volume;
		for (CategorizedMusic music : musics)
		{
			if (music.category == SoundCategory.MUSIC)
			{
				if (music.music.isPlaying())
				{
					music.music.setVolume(masterMusicVolume);
				}
			}
		}

		for (SoundID soundID : soundIds)
		{
			if (soundID.getCategory() == SoundCategory.MUSIC)
			{
				// Mirrors the sound-effect case for the MUSIC category.
				soundID.setVolume(soundID.getVolume() * masterMusicVolume);
			}
		}
	}

	//Zatrzymuje muzyke i usuwa z ArrayList
	public void stopMusic(Music music)
	{
		// Stops the stream if it is playing, then drops all matching entries.
		if (music.isPlaying())
		{
			music.stop();
		}
		for (int i = musics.size() - 1; i >= 0; i--)
			if (musics.get(i).music == music)
				musics.remove(i);
	}

	public float getMasterMusicVolume()
	{
		return masterMusicVolume;
	}

	public float getMasterSoundEffectVolume()
	{
		return masterSoundEffectVolume;
	}

	public void resetSounds()
	{
		// Stops every instance of each registered Sound and forgets the handles; Music entries are
		// left untouched.
		for (Sound sound : sounds)
			sound.stop();

		sounds.clear();
		soundIds.clear();
	}

	//Muzyka z informacja o kategorii dzieki czemu mozemy latwiej kontrolowac audio
	public class CategorizedMusic
	{
		/**
		 * Inner class pairing a Music with its category so that master volume changes can pick the
		 * right entries.
		 */
		public Music music;
		public SoundCategory category;

		public CategorizedMusic(Music music, SoundCategory category)
		{
			this.music = music;
			this.category = category;
		}
	}
}
