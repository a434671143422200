/*
 * Callback that receives an ArrayList of Upgrade objects once a choice is made.
 */
package pl.evvinex.catintospace.menu;

import java.util.ArrayList;

import pl.evvinex.catintospace.Upgrade;

public interface OnUpgradeChoosen {
    void upgradeChoosen(ArrayList<Upgrade> saveUpgrades);
}
