/*
 * Checks that Cats holds at least ten cats, each found by its id, with priced shop entries at
 * indices 0 to 9. It also checks that PlayerCats begins with cats 1 and 11, both special.
 */
package pl.evvinex.catintospace.cat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * PlayerCats looks up ids 1 and 11, the shop reads indices 0 to 9 and saves store ids.
 */
public class CatsTest {

	@Test
	public void lookupsByIdAndShopIndices() {
		Cats cats = new Cats();
		assertTrue(cats.cats.size() >= 10);

		assertEquals(1, cats.getCatWithId(1).getId());
		assertEquals(11, cats.getCatWithId(11).getId());
		for (Cat cat : cats.cats) {
			assertEquals(cat, cats.getCatWithId(cat.getId()));
		}
		// An id no cat has gives null rather than an exception.
		assertNull(cats.getCatWithId(999));

		// The shop reads indices 0 to 9 and takes their prices.
		for (int i = 0; i < 10; i++) {
			assertNotNull(cats.cats.get(i));
			assertTrue(cats.cats.get(i).getShopCost() > 0);
		}
	}

	@Test
	public void startingCatsAreSpecial() {
		PlayerCats playerCats = new PlayerCats(new Cats());
		// Order counts: index 0 must be id 1 and index 1 must be id 11.
		assertEquals(1, playerCats.playerCats.get(0).getCat().getId());
		assertEquals(11, playerCats.playerCats.get(1).getCat().getId());
		assertTrue(playerCats.playerCats.get(0).isSpecial());
		assertTrue(playerCats.playerCats.get(1).isSpecial());
	}
}
