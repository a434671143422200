/*
 * Pairs a Bounds with a CreateActiveObjectInterface, so an object has a position before any
 * GameObject exists. createActiveObject delegates to the factory on every call.
 */
package pl.evvinex.catintospace.gameobjects.base;

public class InactiveGameObject {
    private CreateActiveObjectInterface createActiveObjectInterface;
    private Bounds bounds;

    public InactiveGameObject(Bounds bounds, CreateActiveObjectInterface crao){
        this.bounds = bounds;
        createActiveObjectInterface = crao;
    }

    public GameObject createActiveObject(){
        return createActiveObjectInterface.createActiveObject();
    }

    public Bounds getBounds() {
        return bounds;
    }

    /**
     * Delegates to Bounds.move on the held instance, which is the same object getBounds returns.
     */
    public void moveBounds(float dx, float dy){
        bounds.move(dx,dy);
    }
}
