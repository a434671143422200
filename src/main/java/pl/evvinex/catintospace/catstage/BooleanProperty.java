/*
 * Holds a boolean value and fires one optional listener on every set call, even when the new value
 * equals the old one.
 */
package pl.evvinex.catintospace.catstage;

import pl.evvinex.catintospace.Listener;

public class BooleanProperty
{
    boolean bool;

    private Listener setValueListener;

    public boolean get()
    {
        return bool;
    }

    public void set(boolean val)
    {
        bool = val;
        if (setValueListener != null)
            setValueListener.fire();
    }

    public void setListener(Listener setValueListener)
    {
        this.setValueListener = setValueListener;
    }
}
