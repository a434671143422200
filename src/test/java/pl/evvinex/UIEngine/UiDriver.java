package pl.evvinex.UIEngine;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.badlogic.gdx.graphics.glutils.FileTextureData;

import pl.evvinex.GameHarness;
import pl.evvinex.catintospace.Resources;

/**
 * Test helper: finds layers and widgets on the game's UI and sends input through the game's own
 * input processor (UITouch), as a touch or key would arrive. Call from the test thread.
 */
public final class UiDriver {

	private UiDriver() {
	}

	public static UI ui() {
		return Resources.instance().getUI();
	}

	/** A copy of the layer stack, topmost last. */
	public static List<Layer> layers() {
		// The layer list is copied on the render thread, so the test thread can walk it while the
		// game keeps adding and removing layers.
		return GameHarness.onGL(() -> new ArrayList<Layer>(ui().layers));
	}

	public static Layer top() {
		List<Layer> l = layers();
		// Null when no layer is open.
		return l.isEmpty() ? null : l.get(l.size() - 1);
	}

	/** Every widget of the layer, nested ones and widget-typed fields included. */
	public static List<Widget> widgets(Layer layer) {
		List<Widget> out = new ArrayList<Widget>();
		// Keyed by identity, so a widget reached both as a child and through a field is listed
		// once, and a child that points back to its parent does not loop.
		Map<Object, Boolean> seen = new IdentityHashMap<Object, Boolean>();
		// The lists are copied before the walk, so a change made during it does not break the
		// iteration.
		for (Widget w : new ArrayList<Widget>(layer.widgets)) {
			collect(w, out, seen);
		}
		return out;
	}

	private static void collect(Widget w, List<Widget> out, Map<Object, Boolean> seen) {
		// put returns the earlier value, so a non-null result means the widget was already
		// visited.
		if (w == null || seen.put(w, true) != null) {
			return;
		}
		out.add(w);
		if (w.widgets != null) {
			for (Widget c : new ArrayList<Widget>(w.widgets)) {
				collect(c, out, seen);
			}
		}
		// Children come first, then widget-typed fields from the most derived class up to Object;
		// null fields stop at the check above.
		for (Class<?> c = w.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (Widget.class.isAssignableFrom(f.getType())) {
					collect((Widget) get(f, w), out, seen);
				}
			}
		}
	}

	private static Object get(Field f, Object o) {
		try {
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			// Wrapped unchecked so that callers inside lambdas need no throws clause.
			throw new IllegalStateException(e);
		}
	}

	/** The value of the object's field with the name, declared in its class or a superclass. */
	public static Object read(Object o, String name) {
		return get(declaredField(o, name), o);
	}

	/** Sets the object's field with the name, declared in its class or a superclass. */
	public static void write(Object o, String name, Object value) {
		try {
			// declaredField has already made the field accessible.
			declaredField(o, name).set(o, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Field declaredField(Object o, String name) {
		// The nearest declaration wins, so a subclass field hides a superclass field with the same
		// name.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new IllegalStateException("no field " + name + " in " + o.getClass());
	}

	/** The text a widget shows (its private text field), or null. */
	public static String text(Widget w) {
		for (Class<?> c = w.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				// Only a String field named exactly "text" counts, and the most derived one wins;
				// widgets without one give null and are left out of texts.
				if (f.getType() == String.class && f.getName().equals("text")) {
					return (String) get(f, w);
				}
			}
		}
		return null;
	}

	/** Every text shown on the layer. */
	public static List<String> texts(Layer layer) {
		List<String> out = new ArrayList<String>();
		for (Widget w : widgets(layer)) {
			String t = text(w);
			if (t != null) {
				out.add(t);
			}
		}
		return out;
	}

	/** Every text shown on the top layer, read on the render thread. */
	public static List<String> topTexts() {
		return GameHarness.onGL(() -> texts(top()));
	}

	/** Every widget of the type on the top layer, in the order of {@link #widgets}. */
	public static <T> List<T> widgetsOf(Class<T> type) {
		return GameHarness.onGL(() -> {
			List<T> out = new ArrayList<T>();
			for (Widget w : widgets(top())) {
				if (type.isInstance(w)) {
					out.add(type.cast(w));
				}
			}
			return out;
		});
	}

	/** The first widget of the type on the top layer, or fails. */
	public static <T> T find(Class<T> type) {
		List<T> found = widgetsOf(type);
		if (found.isEmpty()) {
			throw new AssertionError("no " + type.getSimpleName() + " on the top layer");
		}
		return found.get(0);
	}

	/** The first event listener of the type on any layer, bottom layer first, or null. */
	public static <T> T listener(Class<T> type) {
		return GameHarness.onGL(() -> {
			for (Layer l : layers()) {
				for (Object o : l.eventListeners) {
					if (type.isInstance(o)) {
						return type.cast(o);
					}
				}
			}
			return null;
		});
	}

	/** The last widget of the top layer whose text is the given one. */
	public static Widget findText(String text) {
		Widget found = null;
		for (Widget w : widgets(top())) {
			// The last match wins, so when two widgets show the same text, the one collected later
			// is chosen; a widget with no text never matches.
			if (text.equals(text(w))) {
				found = w;
			}
		}
		if (found == null) {
			throw new AssertionError("no widget with text \"" + text + "\" on the top layer: " + texts(top()));
		}
		return found;
	}

	/**
	 * The widget of the top layer whose sprite shows the given region of the given atlas (matched by
	 * page file and region box).
	 */
	public static Widget findRegion(String atlasPath, String regionName) {
		// The atlas file is parsed again without loading textures, only to learn the region's page
		// file and pixel box.
		TextureAtlasData data = new TextureAtlasData(Gdx.files.internal(atlasPath),
				Gdx.files.internal(atlasPath).parent(), false);
		TextureAtlasData.Region region = null;
		for (TextureAtlasData.Region r : data.getRegions()) {
			// If names repeat, the last region with the name is used.
			if (r.name.equals(regionName)) {
				region = r;
			}
		}
		if (region == null) {
			throw new AssertionError("no region " + regionName + " in " + atlasPath);
		}
		for (Widget w : widgets(top())) {
			for (Sprite s : sprites(w)) {
				Texture t = s.getTexture();
				// A sprite matches by page file path and region box, not by texture identity, so
				// any texture loaded from the same file counts. Width and height are compared by
				// magnitude.
				if (t != null && t.getTextureData() instanceof FileTextureData
						&& ((FileTextureData) t.getTextureData()).getFileHandle().path()
								.equals(region.page.textureFile.path())
						&& s.getRegionX() == region.left && s.getRegionY() == region.top
						&& Math.abs(s.getRegionWidth()) == region.width
						&& Math.abs(s.getRegionHeight()) == region.height) {
					return w;
				}
			}
		}
		throw new AssertionError("no widget shows " + regionName + " on the top layer");
	}

	/** {@link #findRegion}, run on the render thread. */
	public static Widget region(String atlasPath, String regionName) {
		// findRegion reads the widgets, so it runs on the render thread.
		return GameHarness.onGL(() -> findRegion(atlasPath, regionName));
	}

	/** The first widget of the top layer that draws the texture loaded from the file, or null. */
	public static Widget findTexture(String path) {
		for (Widget w : widgets(top())) {
			for (Sprite s : sprites(w)) {
				Texture t = s.getTexture();
				if (t != null && t.getTextureData() instanceof FileTextureData
						&& ((FileTextureData) t.getTextureData()).getFileHandle().path().equals(path)) {
					return w;
				}
			}
		}
		return null;
	}

	/** The first widget of the top layer that draws the texture, or null. */
	public static Widget findTexture(Texture texture) {
		for (Widget w : widgets(top())) {
			for (Sprite s : sprites(w)) {
				if (s.getTexture() == texture) {
					return w;
				}
			}
		}
		return null;
	}

	private static List<Sprite> sprites(Widget w) {
		List<Sprite> out = new ArrayList<Sprite>();
		for (Class<?> c = w.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				// A JDSprite field adds its inner sprite. A null JDSprite, or one whose sprite is
				// null, adds nothing.
				Object v = Sprite.class.isAssignableFrom(f.getType()) ? get(f, w)
						: pl.evvinex.UIEngine.primitives.JDSprite.class.isAssignableFrom(f.getType())
								? (get(f, w) == null ? null
										: ((pl.evvinex.UIEngine.primitives.JDSprite) get(f, w)).sprite)
								: null;
				if (v != null) {
					out.add((Sprite) v);
				}
			}
		}
		return out;
	}

	/** A touch down and up at the widget's centre, then a few frames. */
	public static void tap(Widget w) {
		tapAt(w.x + w.width / 2f, w.y + w.height / 2f);
	}

	/** Taps the top layer's widget with the text (see {@link #findText}). */
	public static void tapText(String text) {
		// The widget is found on the render thread, but the tap is sent from the test thread,
		// because tapAt waits for frames itself.
		tap(GameHarness.onGL(() -> findText(text)));
	}

	/** A touch down and up at (x, y), y measured from the bottom as widgets are, then frames. */
	public static void tapAt(float x, float y) {
		GameHarness.onGL(() -> {
			int sx = (int) x;
			// Screen y grows downward, so it is flipped against the window height. For example, a
			// height of 720 and y = 20 gives 700. The int casts truncate.
			int sy = (int) (Gdx.graphics.getHeight() - y);
			// Pointer 0 and button 0. Down and up arrive in the same frame, with no frame between
			// them.
			Gdx.input.getInputProcessor().touchDown(sx, sy, 0, 0);
			Gdx.input.getInputProcessor().touchUp(sx, sy, 0, 0);
		});
		// Three frames let the game react before the test goes on.
		GameHarness.frames(3);
	}

	/** A drag from one point to another (y from the bottom), released at the end. */
	public static void drag(float x1, float y1, float x2, float y2, int steps) {
		// The height is read once, so a resize during the drag is not followed.
		int h = GameHarness.onGL(() -> Gdx.graphics.getHeight());
		GameHarness.onGL(() -> Gdx.input.getInputProcessor().touchDown((int) x1, (int) (h - y1), 0, 0));
		GameHarness.frames(1);
		for (int i = 1; i <= steps; i++) {
			// i starts at 1, so the last step lands exactly on the end point. For example, steps =
			// 4 gives t = 0.25, 0.5, 0.75 and 1. With steps ≤ 0 only the down and up are sent.
			float t = (float) i / steps;
			int x = (int) (x1 + (x2 - x1) * t);
			int y = (int) (h - (y1 + (y2 - y1) * t));
			GameHarness.onGL(() -> Gdx.input.getInputProcessor().touchDragged(x, y, 0));
			GameHarness.frames(1);
		}
		GameHarness.onGL(() -> Gdx.input.getInputProcessor().touchUp((int) x2, (int) (h - y2), 0, 0));
		GameHarness.frames(3);
	}

	/** The BACK key, as the phone's back button arrives. */
	public static void back() {
		GameHarness.onGL(() -> {
			Gdx.input.getInputProcessor().keyDown(Keys.BACK);
			Gdx.input.getInputProcessor().keyUp(Keys.BACK);
		});
		GameHarness.frames(3);
	}

	/** Lets frames pass until the top layer shows the text, or fails after the given frames. */
	public static void waitForText(String text, int maxFrames) {
		for (int i = 0; i < maxFrames; i++) {
			Layer t = top();
			// When no layer is open, the loop waits another frame instead of failing.
			if (t != null && GameHarness.onGL(() -> texts(t)).contains(text)) {
				return;
			}
			GameHarness.frames(1);
		}
		throw new AssertionError("\"" + text + "\" never showed; top layer has " + texts(top()));
	}
}
