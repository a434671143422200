/*
 * Checks that BasicInterpolator gives 0 and 1 at the endpoints, clamps times past 1 or below 0,
 * and rises strictly over 100 even steps.
 */
package pl.evvinex.UIEngine.animations.ready;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * BasicInterpolator runs from 0 to 1, rising, and clamps times outside 0 to 1.
 */
public class BasicInterpolatorTest {

	@Test
	public void endpointsClampingAndRise() {
		BasicInterpolator f = new BasicInterpolator();
		assertEquals(0f, f.getValue(0f));
		assertEquals(1f, f.getValue(1f));
		assertEquals(1f, f.getValue(1.0000001f));
		assertEquals(1f, f.getValue(1.08f));
		assertEquals(0f, f.getValue(-0.2f));
		// Starting at 0, the value at time 0, means the first step (0.01) must already give more
		// than 0.
		float last = 0;
		for (int i = 1; i <= 100; i++) {
			float v = f.getValue(i / 100f);
			assertTrue(v > last, "rises at " + i);
			last = v;
		}
	}
}
