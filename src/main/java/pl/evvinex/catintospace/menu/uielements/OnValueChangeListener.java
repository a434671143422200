/*
 * Callback that receives a slider's new value when it changes.
 */
package pl.evvinex.catintospace.menu.uielements;

public interface OnValueChangeListener {
    void valueChanged(float value);
}
