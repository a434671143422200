package pl.evvinex.catintospace.cat;

import java.util.ArrayList;

/**
 * The catalogue of every cat, ids 1 to 11 at list index id - 1. The shop shows indices 0 to 9;
 * id 11 is the special cat that is never sold. Built before Resources knows Main, so it only
 * stores data.
 */
public class Cats {

	public ArrayList<Cat> cats;

	public Cats() {
		cats = new ArrayList<Cat>();
		// Prices rise by 500 per id, from 500 for id 1 to 5000 for id 10.
		for (int id = 1; id <= 10; id++) {
			cats.add(new Cat(id, id * 500));
		}
		// Id 11 is added after the loop, so it sits at index 10, just past the shop's indices 0 to
		// 9.
		cats.add(new Cat(11, 5000));
	}

	/**
	 * Returns null for an id that is not in the catalogue.
	 */
	public Cat getCatWithId(int id) {
		// This is a linear search, so it works even if the id - 1 index rule is broken.
		for (Cat cat : cats) {
			if (cat.getId() == id)
				return cat;
		}
		return null;
	}
}
