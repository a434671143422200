/*
 * Callback that reports a chosen player cat together with its id.
 */
package pl.evvinex.catintospace.menu;

import pl.evvinex.catintospace.cat.PlayerCat;

public interface OnCatChoosen {
    public void catChoosen(PlayerCat catClick, int currentCatId);
}
