/*
 * Schedules repeated builds of one object at random heights. spawnY is the next height, and each
 * build(y) places the object at x 0 and then picks the next spawnY a random gap above y.
 */
package pl.evvinex.catintospace.gameobjects.base;

public class RandomizedGameObjectBuilder {
    private float spawnY;
    public GameObjectBuildInterface obj;
    public float startY;
    public float minDeltaY;
    public float maxDeltaY;

    public RandomizedGameObjectBuilder(GameObjectBuildInterface obj, float startY, float minDeltaY, float maxDeltaY){
        this.obj = obj;
        this.startY = startY;
        this.minDeltaY = minDeltaY;
        this.maxDeltaY = maxDeltaY;
        // The first spawnY is startY plus a random fraction of the range width, without minDeltaY;
        // for example, startY 5, min 2 and max 6 give a value from 5 up to just below 9.
        spawnY = (float)(startY + (maxDeltaY-minDeltaY)*Math.random());
    }

    public float getSpawnY() {
        return spawnY;
    }

    public  void build(float y){
        obj.build(0,y);
        // The next gap lies in [minDeltaY, maxDeltaY); for example, y 10, min 2 and max 6 give a
        // value from 12 up to just below 16.
        spawnY = (float)(y + minDeltaY + (maxDeltaY-minDeltaY)*Math.random());
    }
}
