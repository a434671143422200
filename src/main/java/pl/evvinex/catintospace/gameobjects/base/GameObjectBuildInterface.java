/*
 * Something that can be built at a position and reports its placement code and object type code,
 * as defined in GameObjectBuilder.
 */
package pl.evvinex.catintospace.gameobjects.base;

public interface GameObjectBuildInterface {
    void build(float x, float y);

    int getPlacementType();

    int getObjectType();
}
