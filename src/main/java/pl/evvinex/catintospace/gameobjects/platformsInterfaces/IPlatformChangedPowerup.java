/*
 * Listener that StaticPlatform calls with each update's pending offset and, while fading, with its
 * fade level.
 */
package pl.evvinex.catintospace.gameobjects.platformsInterfaces;

public interface IPlatformChangedPowerup {
    void moved(float x, float y);
    void fadeChanged(float percent);
}
