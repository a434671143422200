package pl.evvinex.catintospace.cat;

/**
 * A cat the player owns: a catalogue cat with its own name. Special cats are the two starting
 * ones, which cannot be renamed, released or saved.
 */
public class PlayerCat {

	Cat cat;
	String name;
	/**
	 * False until setSpecial is called; nothing in this class clears it again.
	 */
	private boolean special;

	public PlayerCat(String name, Cat cat) {
		this.name = name;
		this.cat = cat;
	}

	/**
	 * Returns this cat, so the call can be chained into a list add.
	 */
	public PlayerCat setSpecial() {
		special = true;
		return this;
	}

	public boolean isSpecial() {
		return special;
	}

	public Cat getCat() {
		return cat;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
