/*
 * Handle to one playing instance of a libGDX Sound, identified by id, along with its category and
 * base volume. setDefaultVolume applies base times the category's master volume: base 0.5 with
 * master 0.8 plays at 0.4.
 */
package pl.evvinex.catintospace;

import com.badlogic.gdx.audio.Sound;

public class SoundID
{
	private SoundCategory category;
	private float volume;
	private Sound sound;
	private long id;

	public SoundID(SoundCategory category, Sound sound, long id, float volume)
	{
		this.category = category;
		this.sound = sound;
		this.id = id;
		this.volume = volume;
	}

	public SoundCategory getCategory()
	{
		return category;
	}

	public float getVolume()
	{
		return volume;
	}

	/**
	 * Sets the instance's volume directly and leaves the stored base volume unchanged.
	 */
	public void setVolume(float volume)
	{
		sound.setVolume(id, volume);
	}

	public void setDefaultVolume(float volume)
	{
		this.volume = volume;
		// Reads the master volume through Resources, so Main must already be set there.
		if (category == SoundCategory.SOUND_EFFECT)
			sound.setVolume(id, this.volume * Resources.instance().getMain().soundManager.getMasterSoundEffectVolume());
		if (category == SoundCategory.MUSIC)
			sound.setVolume(id, this.volume * Resources.instance().getMain().soundManager.getMasterMusicVolume());
	}

	public long getId()
	{
		return id;
	}

	public void stop()
	{
		sound.stop(id);
	}
}
