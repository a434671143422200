/*
 * A cat shop whose back action fires the supplied listener and closes its own layer, instead of
 * opening the cat menu.
 */
package pl.evvinex.catintospace.menu;

import pl.evvinex.catintospace.Listener;

public class CatShopMenuInChoose extends CatShopMenu {
    private Listener lst;

    public CatShopMenuInChoose(Listener listener) {
        super();
        lst = listener;
    }

    @Override
    public void onKeyBack() {
        lst.fire();
        layer.close();
    }
}
