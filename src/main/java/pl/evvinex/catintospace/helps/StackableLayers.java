/*
 * Shows queued popups one at a time. Each preparator is compiled only when it reaches the front of
 * the list. When its layer is removed from the UI, the preparator's onClose runs, it is dropped
 * from the queue, and show recurses to the next one. Once the queue is empty, the optional
 * listener fires.
 */
package pl.evvinex.catintospace.helps;

import java.util.ArrayList;

import pl.evvinex.UIEngine.Layer;
import pl.evvinex.UIEngine.OnRenderEvent;
import pl.evvinex.catintospace.Resources;

public class StackableLayers {
    private ArrayList<StackableLayerPreparator> stackableLayers = new ArrayList<StackableLayerPreparator>();

    public void addToQueue(StackableLayerPreparator l) {
        stackableLayers.add(l);
    }

    private OnRenderEvent onAllLayersShownListener;

    public void setOnAllLayersShownListener(OnRenderEvent l) {
        this.onAllLayersShownListener = l;
    }

    public void show() {
        // An empty queue ends the chain, whether at the first call or after the last layer is
        // removed, and the listener is only notified at that point.
        if (stackableLayers.size() == 0) {
            if (onAllLayersShownListener != null)
                onAllLayersShownListener.fire();
            return;
        }
        Layer l = stackableLayers.get(0).compileLayer();
        Resources.instance().getUI().addAndShowLayer(l);
        l.setOnRemoveFromUIEvent(new OnRenderEvent() {
            @Override
            public void fire() {
                // Index 0 is still the preparator whose layer is leaving, since additions go to
                // the end; its onClose must run before it is removed so its resources are
                // released.
                stackableLayers.get(0).onClose();
                stackableLayers.remove(0);
                show();
            }
        });
    }
}
