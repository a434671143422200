/*
 * Callback interface that receives the PCircle involved in a hit.
 */
package pl.evvinex.catintospace.physics;

public interface OnHitListener {
    void onHit(PCircle circle);
}
