/*
 * Two audio groups, each with its own master volume in SoundManager.
 */
package pl.evvinex.catintospace;

public enum SoundCategory
{
	MUSIC, SOUND_EFFECT;


}
