/*
 * StackableLayers calls compileLayer to build a layer, then onClose once that layer leaves the UI.
 */
package pl.evvinex.catintospace.helps;

import pl.evvinex.UIEngine.Layer;

public interface StackableLayerPreparator {
    Layer compileLayer();

    void onClose();
}
