package pl.evvinex;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Test helper: one real LWJGL3 window for the whole test JVM (run under Xvfb), whose render thread
 * runs the code under test. {@link #onGL} runs work on that thread; {@link #frames} lets frames pass.
 */
public final class GameHarness implements ApplicationListener {

	/**
	 * There is only one per JVM. start() is synchronized, so parallel callers cannot open two
	 * windows.
	 */
	private static GameHarness instance;
	private final CountDownLatch created = new CountDownLatch(1);
	private volatile ApplicationListener inner;
	/**
	 * Only the render thread increments it; volatile lets frames() on the test thread see each
	 * step.
	 */
	private volatile long frameCount;
	/**
	 * Set on the render thread when the listener throws. frames() rethrows it once and then clears
	 * it.
	 */
	private volatile Throwable failure;
	/**
	 * onGL compares against this thread and runs work inline when already on it. Posting and then
	 * waiting from the render thread itself would block that thread until the timeout.
	 */
	private volatile Thread renderThread;

	private GameHarness() {
	}

	/** Starts the window once; later calls return at once. */
	public static synchronized void start() {
		if (instance != null) {
			return;
		}
		instance = new GameHarness();
		Thread thread = new Thread(() -> {
			Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
			config.setWindowedMode(540, 960);
			config.setTitle("test");
			// An FPS of 0 removes the frame cap and vsync is off, so frames pass as fast as the
			// machine allows.
			config.setForegroundFPS(0);
			config.useVsync(false);
			// The constructor runs the main loop and only returns when the window closes, which is
			// why it runs on its own thread.
			new Lwjgl3Application(instance, config);
		}, "gdx-test");
		// A daemon thread, so the window does not keep the JVM alive once the tests end.
		thread.setDaemon(true);
		thread.start();
		try {
			// Waits until create() has recorded the render thread, and fails after 60 s.
			if (!instance.created.await(60, TimeUnit.SECONDS)) {
				throw new IllegalStateException("LWJGL3 window did not start");
			}
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the call on the render thread and returns its result (at once when already on it). */
	public static <T> T onGL(Callable<T> call) {
		start();
		if (Thread.currentThread() == instance.renderThread) {
			try {
				return call.call();
			} catch (RuntimeException e) {
				// Errors such as failed assertions are not caught here and propagate unchanged;
				// checked exceptions are wrapped.
				throw e;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		CompletableFuture<T> future = new CompletableFuture<>();
		Gdx.app.postRunnable(() -> {
			try {
				future.complete(call.call());
			} catch (Throwable t) {
				future.completeExceptionally(t);
			}
		});
		try {
			// The bounded wait makes a stuck render thread fail the test after 60 s instead of
			// hanging it.
			return future.get(60, TimeUnit.SECONDS);
		} catch (java.util.concurrent.ExecutionException e) {
			Throwable cause = e.getCause();
			// The cause is rethrown as it is, so the test sees its own exception or
			// AssertionError.
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new IllegalStateException(cause);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the work on the render thread. */
	public static void onGL(Runnable work) {
		onGL(() -> {
			work.run();
			return null;
		});
	}

	/** Lets n frames of the current listener render. */
	public static void frames(int n) {
		start();
		// The target is relative to the count now, so frames(3) returns after three more frames.
		long target = instance.frameCount + n;
		// Allows 60 s plus 100 ms per frame, so frames(50) waits up to 65 s.
		long deadline = System.currentTimeMillis() + 60000 + n * 100L;
		while (instance.frameCount < target) {
			if (instance.failure != null) {
				Throwable t = instance.failure;
				instance.failure = null;
				throw new IllegalStateException("render failed", t);
			}
			if (System.currentTimeMillis() > deadline) {
				throw new IllegalStateException("frames did not advance");
			}
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Lets frames pass until the condition holds, or fails after the given frames. */
	public static void waitUntil(BooleanSupplier condition, int maxFrames) {
		for (int i = 0; i < maxFrames; i++) {
			// The condition is checked before each frame, so one that already holds costs no
			// frames.
			if (condition.getAsBoolean()) {
				return;
			}
			frames(1);
		}
		throw new AssertionError("condition not met in " + maxFrames + " frames");
	}

	/** Lets frames pass until the condition holds, or fails after the given seconds. */
	public static void waitUntilSeconds(BooleanSupplier condition, int seconds) {
		long deadline = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("condition not met in " + seconds + " s");
			}
			frames(1);
		}
	}

	/**
	 * Makes the listener the one that renders each frame, calling its create() on the render thread,
	 * as the launcher's Lwjgl3Application does.
	 */
	public static void setListener(ApplicationListener listener) {
		// inner is set and create() is called inside one runnable on the render thread, so no
		// frame can render between the two.
		onGL(() -> {
			instance.inner = listener;
			// Null detaches the listener, but frames keep counting.
			if (listener != null) {
				listener.create();
			}
		});
	}

	@Override
	public void create() {
		renderThread = Thread.currentThread();
		created.countDown();
	}

	@Override
	public void render() {
		ApplicationListener l = inner;
		if (l != null) {
			try {
				l.render();
			} catch (Throwable t) {
				// The failing listener is dropped, so its error is reported once rather than on
				// every frame.
				failure = t;
				inner = null;
			}
		}
		// Counted even when no listener is set, so frames() works before setListener too.
		frameCount++;
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}
}
