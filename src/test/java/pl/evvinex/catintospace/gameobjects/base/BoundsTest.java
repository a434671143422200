package pl.evvinex.catintospace.gameobjects.base;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Bounds is shared and moved by several callers, so moves must add up, and copy() must not share
 * state with the original.
 */
public class BoundsTest {

	@Test
	public void movesAddUpInPlace() {
		Bounds b = new Bounds(1f, 2f, 3f, 4f);
		// shared is the same object as b, so both moves land on it: x = 1 + 0.5 + 1 = 2.5, y = 2 -
		// 1 + 3 = 4.
		Bounds shared = b;
		b.move(0.5f, -1f);
		shared.move(1f, 3f);
		assertEquals(2.5f, b.getX(), 1e-6f);
		assertEquals(4f, b.getY(), 1e-6f);
		// The size does not change with a move.
		assertEquals(3f, b.getWidth(), 1e-6f);
		assertEquals(4f, b.getHeight(), 1e-6f);
	}

	@Test
	public void copyIsIndependent() {
		Bounds b = new Bounds(1f, 2f, 3f, 4f);
		Bounds c = b.copy();
		assertEquals(1f, c.getX(), 1e-6f);
		assertEquals(2f, c.getY(), 1e-6f);
		assertEquals(3f, c.getWidth(), 1e-6f);
		assertEquals(4f, c.getHeight(), 1e-6f);

		b.move(10f, 10f);
		b.setY(-5f);
		assertEquals(1f, c.getX(), 1e-6f);
		assertEquals(2f, c.getY(), 1e-6f);

		// The other way round: moving the copy leaves the original at (11, -5).
		c.move(0f, 1f);
		assertEquals(11f, b.getX(), 1e-6f);
		assertEquals(-5f, b.getY(), 1e-6f);
	}
}
