/*
 * Adds nothing to OnRenderEvent and fits wherever one is expected.
 */
package pl.evvinex.UIEngine;

public interface OnCustomRenderEvent extends OnRenderEvent{

}
