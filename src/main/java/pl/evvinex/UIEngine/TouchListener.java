/*
 * A Widget hands each input event to the widgets returned here before its own children.
 */
package pl.evvinex.UIEngine;

/**
 * Widget touchlistener
 */
public interface TouchListener {
	Widget[] getTouchWidgets();
}
