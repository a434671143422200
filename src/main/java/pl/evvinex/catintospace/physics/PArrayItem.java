/*
 * Base element for PArray; the default compare returns 0, so sort never swaps.
 */
package pl.evvinex.catintospace.physics;

public class PArrayItem<T> {
    public int compare(T comparable) {
        return 0;
    }
}
