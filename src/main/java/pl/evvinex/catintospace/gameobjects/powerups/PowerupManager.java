/*
 * Declares the empty PowerupManager class, which has no fields or methods.
 */
package pl.evvinex.catintospace.gameobjects.powerups;

public class PowerupManager {

}
