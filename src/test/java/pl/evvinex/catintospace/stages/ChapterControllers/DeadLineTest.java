package pl.evvinex.catintospace.stages.ChapterControllers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/**
 * reset() must bring the line back to a new line's state but keep deadHeight, which is set only
 * once and divided by every frame.
 */
public class DeadLineTest {

	@Test
	public void resetDeactivatesAndKeepsDeadHeight() {
		// fresh gives the y that a new line starts with, so the test holds no fixed start value.
		DeadLine fresh = new DeadLine();
		DeadLine line = new DeadLine();
		line.setDeadLineHeight(17.5f);
		line.y = 42f;
		line.setActive(true);

		line.reset();

		assertFalse(line.isActive());
		assertEquals(fresh.getY(), line.getY(), 0f);
		assertEquals(17.5f, line.deadHeight, 0f);
	}
}
