/*
 * Plain holder pairing a GameObjectBuildInterface with a y range from minY to maxY and an x; the
 * constructor leaves x at 0.
 */
package pl.evvinex.catintospace.gameobjects.base;

public class LocalizedGameObjectBuilder {
    public GameObjectBuildInterface obj;
    public float minY;
    public float maxY;
    public float x;

    public LocalizedGameObjectBuilder(GameObjectBuildInterface obj, float minY, float maxY){
        this.obj = obj;
        this.minY = minY;
        this.maxY = maxY;
    }
}
