package pl.evvinex.UIEngine;

/**
 * Where an aspect-fitted rectangle sits inside its box. The fitted rectangle fills one axis of the
 * box, so the position only moves it along the other one.
 */
public enum SpacePosition {
	/** Flush left, centred vertically. */
	LEFT,
	/** Flush right, centred vertically. */
	RIGHT,
	/** Centred on both axes, the same as giving no position. */
	CENTER,
	/** Flush with the top, centred horizontally. */
	UP,
	/** Flush with the bottom, centred horizontally. */
	DOWN,
	/** In the top-left corner. */
	LEFT_UP_CORNER,
	/** In the top-right corner. */
	RIGHT_UP_CORNER
}
