/*
 * Declares an empty class with no fields or methods.
 */
package pl.evvinex.catintospace.catstage;

public class GameObjectsChunk
{
}
