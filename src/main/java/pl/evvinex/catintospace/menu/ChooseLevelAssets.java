/*
 * Holds the textures for the chosen cat's icon and up to two equipped upgrade icons, and keeps the
 * upgrade slots stored in the profile save in step with them. generateTextures builds the textures
 * from the saved state, onNewUpgradesChoosen replaces the upgrades and saves the profile, and
 * dispose frees whichever textures exist.
 */
package pl.evvinex.catintospace.menu;

import com.badlogic.gdx.graphics.Texture;

import java.util.ArrayList;

import pl.evvinex.catintospace.Resources;
import pl.evvinex.catintospace.Upgrade;
import pl.evvinex.catintospace.cat.PlayerCat;

public class ChooseLevelAssets {
	public Texture upgradeTex1;
	public Texture upgradeTex2;
	public Texture catIconTexture;

	/**
	 * Set by generateTextures to the cat whose icon is held in catIconTexture.
	 */
	protected PlayerCat selectedCat;

	/**
	 * Accepts a list of one or two upgrades, filling slots 1 and 2 in order; any other size leaves
	 * both slots empty. The profile is saved in every case.
	 */
	public void onNewUpgradesChoosen(ArrayList<Upgrade> newChoosenUpgrades) {
		// usun stare tekstury upgrade
		if (upgradeTex1 != null) {
			upgradeTex1.dispose();
		}
		if (upgradeTex2 != null) {
			upgradeTex2.dispose();
		}
		Resources.instance().getMain().profileSave.upgrades.upgrade1 = null;
		Resources.instance().getMain().profileSave.upgrades.upgrade2 = null;
		newChoosenUpgrades.size();
		if (newChoosenUpgrades.size() == 1) {
			Resources.instance().getMain().profileSave.upgrades.upgrade1 = newChoosenUpgrades.get(0);

			upgradeTex1 = new Texture("game/textures/main_menu/upgrade_icons/" + newChoosenUpgrades.get(0).getIconName()
					+ ".png");
		}
		if (newChoosenUpgrades.size() == 2) {

			Resources.instance().getMain().profileSave.upgrades.upgrade1 = newChoosenUpgrades.get(0);
			upgradeTex1 = new Texture("game/textures/main_menu/upgrade_icons/" + newChoosenUpgrades.get(0).getIconName()
					+ ".png");

			Resources.instance().getMain().profileSave.upgrades.upgrade2 = newChoosenUpgrades.get(1);
			upgradeTex2 = new Texture("game/textures/main_menu/upgrade_icons/" + newChoosenUpgrades.get(1).getIconName()
					+ ".png");

		}
		
			Resources.instance().getMain().profileSave.save();
		
		
	}

	public void dispose() {
		if (upgradeTex1 != null) {
			upgradeTex1.dispose();
		}
		if (upgradeTex2 != null) {
			upgradeTex2.dispose();
		}
		if (catIconTexture != null) {
			catIconTexture.dispose();
		}
	}

	/**
	 * Reads the slot straight from the profile save, not from a copy held by this object.
	 */
	public Upgrade getUpgrade1() {

		return Resources.instance().getMain().profileSave.upgrades.upgrade1;
	}

	public Upgrade getUpgrade2() {

		return Resources.instance().getMain().profileSave.upgrades.upgrade2;
	}

	public void generateTextures() {

		// A saved index at or past the list size falls back to the first cat; with three cats and
		// a saved index of 5, cat 0 is used.
		int lastChoosenCatNum = Resources.instance().getMain().profileSave.lastChoosenCatNum;
		PlayerCat cat = null;

		if (Resources.instance().getMain().playerCats.playerCats.size() > lastChoosenCatNum) {
			cat = Resources.instance().getMain().playerCats.playerCats.get(lastChoosenCatNum);
		} else {
			cat = Resources.instance().getMain().playerCats.playerCats.get(0);
		}

		catIconTexture = cat.getCat().getIconTexture();
		selectedCat = cat;

		// Icons load from "upgrade_icons/" plus the upgrade's icon name and ".png"; an empty slot
		// creates no texture.
		if (Resources.instance().getMain().profileSave.upgrades.upgrade1 != null) {
			Upgrade upgrade = Resources.instance().getMain().profileSave.upgrades.upgrade1;
			upgradeTex1 = new Texture("game/textures/main_menu/upgrade_icons/" + upgrade.getIconName() + ".png");
		}
		if (Resources.instance().getMain().profileSave.upgrades.upgrade2 != null) {
			Upgrade upgrade2 = Resources.instance().getMain().profileSave.upgrades.upgrade2;
			upgradeTex2 = new Texture("game/textures/main_menu/upgrade_icons/" + upgrade2.getIconName() + ".png");
		}

	}

	public void generateUpgradesTextures() {

	}

}
