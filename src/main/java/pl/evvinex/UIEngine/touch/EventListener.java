/*
 * Declares input callbacks for pointer movement, scrolling, touches and keys, each returning a
 * boolean result to its caller.
 */
package pl.evvinex.UIEngine.touch;

public interface EventListener {
	
	boolean mouseMoved(int screenX, int screenY);
	
	boolean scrolled (int amount);
	
	boolean touchDown (int x, int y, int pointer, int button);

	boolean touchDragged (int x, int y, int pointer);

	boolean touchUp (int x, int y, int pointer, int button);
	
	boolean keyDown (int keycode);
	
	boolean keyUp (int keycode);
	
	boolean keyTyped (char character);
	
}
