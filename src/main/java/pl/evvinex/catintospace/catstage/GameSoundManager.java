/*
 * Loads twelve meow sounds in two phases and plays them one at a time, with an idle timer that
 * plays a meow on its own. The constructor queues the files on the asset manager, and endLoading
 * must run after the manager finishes, since it fills the meows array that playMeow and dispose
 * read. update advances the timer each frame, and any playMeow call restarts it. Only the latest
 * sound handle is kept, so starting a new meow pauses the previous one.
 */
package pl.evvinex.catintospace.catstage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;

import pl.evvinex.catintospace.Resources;
import pl.evvinex.catintospace.SoundCategory;

public class GameSoundManager
{
    public Sound meows[];

    /**
     * Indexes into meows, three moods per variant: index = 3 * (variant - 1) + mood, with normal
     * 0, angry 1, powerup 2; e.g. meow3 angry is 3 * 2 + 1 = 7.
     */
    public final int SOUND_MEOW1_NORMAL = 0;
    public final int SOUND_MEOW1_ANGRY = 1;
    public final int SOUND_MEOW1_POWERUP = 2;
    public final int SOUND_MEOW2_NORMAL = 3;
    public final int SOUND_MEOW2_ANGRY = 4;
    public final int SOUND_MEOW2_POWERUP = 5;
    public final int SOUND_MEOW3_NORMAL = 6;
    public final int SOUND_MEOW3_ANGRY = 7;
    public final int SOUND_MEOW3_POWERUP = 8;
    public final int SOUND_MEOW4_NORMAL = 9;
    public final int SOUND_MEOW4_ANGRY = 10;
    public final int SOUND_MEOW4_POWERUP = 11;

    private Sound currentSound;
    /**
     * Handle returned when currentSound started; pause needs it to act on that one playing
     * instance of the Sound.
     */
    private long currentSoundID;

    public GameSoundManager(AssetManager manager)
    {
        // Only queues loading; the sounds become usable once endLoading fetches them.
        manager.load("game/shared/cats/sounds/meows1/meow1_normal.ogg", Sound.class);
        manager.load("game/shared/cats/sounds/meows1/meow1_angry.ogg", Sound.class);
        manager.load("game/shared/cats/sounds/meows1/meow1_powerup.ogg", Sound.class);

        manager.load("game/shared/cats/sounds/meows1/meow2_normal.ogg", Sound.class);
        manager.load("game/shared/cats/sounds/meows1/meow2_angry.ogg", Sound.class);
        manager.load("game/shared/cats/sounds/meows1/meow2_powerup.ogg", Sound.class);

        manager.load("game/shared/cats/sounds/meows1/meow3_normal.ogg", Sound.class);
        manager.load("game/shared/cats/sounds/meows1/meow3_angry.ogg", Sound.class);
        manager.load("game/shared/cats/sounds/meows1/meow3_powerup.ogg", Sound.class);

        manager.load("game/shared/cats/sounds/meows1/meow4_normal.ogg", Sound.class);
        manager.load("game/shared/cats/sounds/meows1/meow4_angry.ogg", Sound.class);
        manager.load("game/shared/cats/sounds/meows1/meow4_powerup.ogg", Sound.class);
    }

    public void endLoading(AssetManager manager)
    {
        // meows exists only from here on, so playMeow and dispose need endLoading to have run
        // first.
        meows = new Sound[12];

        meows[0] = manager.get("game/shared/cats/sounds/meows1/meow1_normal.ogg", Sound.class);
        meows[1] = manager.get("game/shared/cats/sounds/meows1/meow1_angry.ogg", Sound.class);
        meows[2] = manager.get("game/shared/cats/sounds/meows1/meow1_powerup.ogg", Sound.class);

        meows[3] = manager.get("game/shared/cats/sounds/meows1/meow2_normal.ogg", Sound.class);
        meows[4] = manager.get("game/shared/cats/sounds/meows1/meow2_angry.ogg", Sound.class);
        meows[5] = manager.get("game/shared/cats/sounds/meows1/meow2_powerup.ogg", Sound.class);

        meows[6] = manager.get("game/shared/cats/sounds/meows1/meow3_normal.ogg", Sound.class);
        meows[7] = manager.get("game/shared/cats/sounds/meows1/meow3_angry.ogg", Sound.class);
        meows[8] = manager.get("game/shared/cats/sounds/meows1/meow3_powerup.ogg", Sound.class);

        meows[9] = manager.get("game/shared/cats/sounds/meows1/meow4_normal.ogg", Sound.class);
        meows[10] = manager.get("game/shared/cats/sounds/meows1/meow4_angry.ogg", Sound.class);
        meows[11] = manager.get("game/shared/cats/sounds/meows1/meow4_powerup.ogg", Sound.class);
    }

    public void setPause(boolean enable)
    {
        // Only pausing is handled: passing false does nothing, so a paused meow is not resumed
        // here.
        if (enable)
        {
            if (currentSound != null)
            {
                currentSound.pause(currentSoundID);
            }
        }
    }

    private float time;

    public void resetAutoTimer()
    {
        // Restarting from zero delays the next automatic meow by a full timeToMeow interval.
        time = 0;
    }

    public void update()
    {
        // Adds frame time in seconds, so timeToMeow is measured in seconds.
        time += Gdx.graphics.getDeltaTime();
        if (time > timeToMeow)
        {
            time = 0;
            playMeow(SOUND_MEOW2_NORMAL);
            // Picks the next idle delay uniformly from 5 up to but not including 20 seconds; e.g.
            // a random value of 0.4 gives 0.4 * 15 + 5 = 11 seconds.
            timeToMeow = (float) (Math.random() * 15.0 + 5.0);
        }
    }

    /**
     * The first automatic meow comes after 5 seconds without any meow.
     */
    float timeToMeow = 5;

    /**
     * Takes one or more indexes into meows and plays one; with several, each is equally likely,
     * e.g. playMeow(SOUND_MEOW1_ANGRY, SOUND_MEOW2_ANGRY) plays index 1 or 4.
     */
    public void playMeow(int... sounds)
    {
        // Any explicit meow pushes back the automatic one, so idle meows come only after a quiet
        // stretch.
        resetAutoTimer();
        if (sounds.length == 1)
        {
            playMeow(meows[sounds[0]]);
        }
        else
        {
            playMeow(meows[sounds[Resources.instance().getRandom().nextInt(sounds.length)]]);
        }
    }

    private void playMeow(Sound s)
    {
        if (currentSound != null)
        {
            // Pausing the previous instance keeps only one meow audible at a time.
            currentSound.pause(currentSoundID);
        }
        this.currentSound = s;
        // Plays through the app's shared sound manager under the sound-effect category and keeps
        // the returned handle for later pausing.
        currentSoundID = Resources.instance().getMain().soundManager.playSound(this.currentSound, SoundCategory.SOUND_EFFECT);
    }

    void dispose()
    {
        // Disposes every loaded meow; meows is filled only by endLoading, so that must come first.
        for (Sound s : meows)
            s.dispose();
    }
}
