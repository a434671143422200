/*
 * Factory that builds a GameObject at a position and reports its width, its height and an x value
 * from getRandomX.
 */
package pl.evvinex.catintospace.gameobjects.base;

public interface GameObjectPreparator {
    GameObject build(float x, float y);
    float getWidth();
    float getHeight();
    float getRandomX();
}
