package pl.evvinex.catintospace.gameobjects.base;

// klasa zawierajaca informacje o danym obiekcie
public class GameObjectInfo {
    /**
     * Package-private, so classes in this package can set it without the setter.
     */
    boolean toDelete;

	public boolean isToDelete() {
		return toDelete;
	}

	public void setToDelete(boolean toDelete) {
		this.toDelete = toDelete;
	}
}
