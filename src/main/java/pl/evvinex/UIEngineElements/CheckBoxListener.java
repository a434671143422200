/*
 * Single-method callback whose fire receives a boolean side value.
 */
package pl.evvinex.UIEngineElements;

public interface CheckBoxListener {

    void fire(boolean side);
}
