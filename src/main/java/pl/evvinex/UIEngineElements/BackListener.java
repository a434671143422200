/*
 * Single-method callback invoked through fire(), with no arguments and no result.
 */
package pl.evvinex.UIEngineElements;

public interface BackListener {

    void fire();
}
