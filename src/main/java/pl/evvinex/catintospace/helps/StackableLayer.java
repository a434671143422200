/*
 * Declares two operations: closing a layer and chaining a following StackableLayer.
 */
package pl.evvinex.catintospace.helps;

public interface StackableLayer {
    void close();
    void addNext(StackableLayer next);
}
