/*
 * Factory callback that produces a live GameObject on demand; InactiveGameObject delegates to it.
 */
package pl.evvinex.catintospace.gameobjects.base;

public interface CreateActiveObjectInterface {
    GameObject createActiveObject();
}
