/*
 * Holds the player's list of cats, seeded with two special cats by catalogue id 1 and 11 that are
 * never written out. save emits each non-special cat as "PlayerCat|index=catId,name", e.g.
 * "PlayerCat|2=5,Milo" for a third cat with id 5; load rebuilds one entry from values[0] as the id
 * and values[1] as the name, ignoring text and args.
 */
package pl.evvinex.catintospace.cat;

import java.util.ArrayList;

import pl.evvinex.Engine.Saving.ProfileContent;

public class PlayerCats {

	private Cats cats;

	public ArrayList<PlayerCat> playerCats;

	public PlayerCats(Cats cats) {
		this.cats = cats;

		playerCats = new ArrayList<PlayerCat>();

		playerCats.add(new PlayerCat("Tosia", cats.getCatWithId(1)).setSpecial());
		playerCats.add(new PlayerCat("Félicette", cats.getCatWithId(11)).setSpecial());
	}

	public void load(String text, String[] args, String[] values) {
		// Integer.valueOf throws NumberFormatException if the stored id is not a number.
		Cat cat = cats.getCatWithId(Integer.valueOf(values[0]));

		playerCats.add(new PlayerCat(values[1], cat));
	}

	public void save(ProfileContent content) {
		for (int i = 0; i < playerCats.size(); i++) {
			if (!playerCats.get(i).isSpecial()) {
				PlayerCat playerCat = playerCats.get(i);
				content.addText("PlayerCat|" + i + "=" + playerCat.cat.getId() + "," + playerCat.name);
			}
		}
	}

}
