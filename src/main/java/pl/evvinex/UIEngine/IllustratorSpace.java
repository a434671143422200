package pl.evvinex.UIEngine;

/**
 * 
 * This class is used to transform illustrator space into your screen space
 *
 */
public class IllustratorSpace {
	
	/**
	 * Design canvas size the coordinates below are measured against.
	 */
	static float height = 1080;
	static float width = 1920;
	
	public float spaceX = 0;
	public float spaceY = 0;
	public float spaceW = 0;
	public float spaceH = 0;
	
	/**
	 * Class that is using for transforming your design space into game screen space.
	 * 
	 * @param spaceX - X position of your design space in Adobe Illustrator
	 * @param spaceY - Y position of your design space in Adobe Illustrator
	 * @param spaceW - width of your design space in Adobe Illustrator
	 * @param spaceH - height of your design space in Adobe Illustrator
	 */
	public IllustratorSpace(float spaceX, float spaceY, float spaceW, float spaceH) {
		this.spaceX = spaceX;
		this.spaceY = spaceY;
		this.spaceW = spaceW;
		this.spaceH = spaceH;
		
		// Flips Y from a top-down origin to a bottom-up one, then moves to the bottom edge: y=100,
		// h=200 gives 1080-100-200 = 780.
		this.spaceY = height - this.spaceY;
		
		this.spaceY = this.spaceY - this.spaceH;
	}
	
	/**
	 * 
	 * Returns Space from indicated start point and size.
	 * 
	 * 
	 * Expample usage:
	 * 
	 * 
	 * 	buttonSpace = new IllustratorSpace(infoSpace.spaceX, infoSpace.spaceY, infoSpace.spaceW, infoSpace.spaceH).getNewSpace(s2, 29 , 43, 1822, 216);
	 */
	public Space getNewSpace(Space space, float x, float y, float width, float height) {
		// Bottom edge of the child in bottom-up coordinates; the result is expressed as fractions
		// of this space, so spaceW and spaceH must not be zero.
		float zy = IllustratorSpace.height - y - height;
		return space.createNewSpace((x - this.spaceX) / this.spaceW, (zy - this.spaceY) / this.spaceH, width / this.spaceW, height / this.spaceH);
	}
	
	public Point getPoint(Space space, float x, float y) {
		float zy = IllustratorSpace.height - y;
		// Point given as fractions of this space after the same Y flip.
		return space.getPoint((x - this.spaceX) / this.spaceW, (zy - this.spaceY) / this.spaceH);
	}
	
}
