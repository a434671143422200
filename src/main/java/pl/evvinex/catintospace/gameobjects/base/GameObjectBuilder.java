/*
 * Abstract base for build interfaces that stores a fixed object type code and placement code, and
 * leaves build(x, y) to subclasses.
 */
package pl.evvinex.catintospace.gameobjects.base;

public abstract class GameObjectBuilder implements GameObjectBuildInterface{
	private int type;
	private int placement;
	/**
	 * Object type codes returned by getObjectType, numbered 0 to 4.
	 */
	public final static int TYPE_ENEMY = 0;
	public final static int TYPE_POINT_PET = 1;
	public final static int TYPE_GOOD_POWERUP = 2;
	public final static int TYPE_BAD_POWERUP = 3;
	public final static int TYPE_PLATFORM = 4;

	/**
	 * Placement codes returned by getPlacementType.
	 */
	public final static int PLACE_PLATFORM = 0;
	public final static int PLACE_SCREEN = 1;

	/**
	 * Neither argument is checked against the constants above, so any int is stored as given.
	 */
	public GameObjectBuilder(int type, int placement){
		this.type = type;
		this.placement = placement;
	}

	@Override
	public int getPlacementType(){
		return placement;
	}
    @Override
    public int getObjectType(){
        return type;
    }
}
