/*
 * Single-method callback with no arguments, fired through fire() without data.
 */
package pl.evvinex.catintospace.stages.StagesControllers;

public interface OnCloseListener {

    void fire();

}
