/*
 * Each test runs on the shared window's render thread through GameHarness.onGL, drives a new
 * Renderer through begin and end calls, and reads the drawing state of its public batch and
 * renderer fields; the finally blocks dispose the GL objects even when an assertion fails.
 */
package pl.evvinex.UIEngine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;

import pl.evvinex.GameHarness;

/**
 * Renderer keeps at most one of the batch and the shapes drawing, switching lazily.
 */
public class RendererTest {

	@Test
	public void beginsSwitchLazilyAndEndClosesBoth() {
		GameHarness.onGL(() -> {
			Renderer r = new Renderer();
			try {
				r.beginSpriteBatch();
				// A second begin while the batch is drawing must do nothing, since
				// SpriteBatch.begin throws when it is already drawing.
				r.beginSpriteBatch();
				assertTrue(r.batch.isDrawing());

				r.beginShapeRenderer(ShapeType.Filled);
				assertFalse(r.batch.isDrawing());
				assertEquals(ShapeType.Filled, r.renderer.getCurrentType());
				// Beginning shapes also turns GL blending on.
				assertTrue(Gdx.gl.glIsEnabled(GL20.GL_BLEND));

				r.beginShapeRenderer(ShapeType.Filled);
				// A different shape type while shapes are drawing leaves the renderer in the new
				// type.
				r.beginShapeRenderer(ShapeType.Line);
				assertEquals(ShapeType.Line, r.renderer.getCurrentType());

				r.beginSpriteBatch();
				assertFalse(r.renderer.isDrawing());
				assertTrue(r.batch.isDrawing());

				r.end();
				assertFalse(r.batch.isDrawing());
				assertFalse(r.renderer.isDrawing());
				// A second end with nothing drawing must not throw.
				r.end();
			} finally {
				r.dispose();
			}
		});
	}

	@Test
	public void swappedBatchIsTheOneBegunAndEnded() {
		GameHarness.onGL(() -> {
			Renderer r = new Renderer();
			SpriteBatch own = new SpriteBatch();
			try {
				SpriteBatch saved = r.batch;
				// Begin and end use whichever batch the public field holds at the time of the
				// call.
				r.batch = own;
				r.beginSpriteBatch();
				assertTrue(own.isDrawing());
				assertFalse(saved.isDrawing());
				r.end();
				assertFalse(own.isDrawing());
				r.batch = saved;
				r.beginSpriteBatch();
				assertTrue(saved.isDrawing());
				r.end();
			} finally {
				own.dispose();
				r.dispose();
			}
		});
	}
}
