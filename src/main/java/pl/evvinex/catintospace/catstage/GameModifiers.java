/*
 * Holds run-wide gameplay tweaks as public fields that start neutral; reset restores those
 * defaults and, because it goes through rescueOnDeath.set, also fires that property's listener.
 */
package pl.evvinex.catintospace.catstage;

public class GameModifiers
{
    public boolean stickyBounds = false;
    public boolean jumpWayDraw = false;
    public float pointsMultiplier = 1;
    public float jumpForceMultiplier = 1;

    public BooleanProperty rescueOnDeath = new BooleanProperty();

    public void reset()
    {
        stickyBounds = jumpWayDraw = false;
        // 1 is the neutral factor for both multipliers.
        pointsMultiplier = jumpForceMultiplier = 1;
        rescueOnDeath.set(false);
    }
}
