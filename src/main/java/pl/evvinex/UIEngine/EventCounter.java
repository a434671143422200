/*
 * Counts events since the last clear(); first() stays true until event() is called.
 */
package pl.evvinex.UIEngine;

public class EventCounter {
	private int clicks;

	public void clear() {
		clicks = 0;
	}

	public void event() {
		clicks++;
	}

	public boolean first() {
		return clicks == 0;
	}

	public int clicks() {
		return clicks;
	}

	public void inherit() {
	}
}
