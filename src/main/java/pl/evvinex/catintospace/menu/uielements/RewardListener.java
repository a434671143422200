/*
 * Callbacks for the result of a reward offer: granted or cancelled.
 */
package pl.evvinex.catintospace.menu.uielements;

public interface RewardListener {
    void rewarded();
    void cancelled();
}
