/*
 * Defines six upgrades with costs from 1000 to 5000 and two selection slots that refer to them.
 * Saving writes each filled slot as its index in the list, then every upgrade's level. Loading
 * restores slots from those indexes and passes every section on to each upgrade. setActiveUpgrades
 * marks only the slotted upgrades active.
 */
package pl.evvinex.catintospace;

import java.util.ArrayList;

import pl.evvinex.Engine.Saving.ProfileContent;

public class Upgrades
{
	/**
	 * Slots hold references into the upgrades list, and both may point to the same upgrade.
	 */
	public Upgrade upgrade1;
	public Upgrade upgrade2;

	public Upgrade upgradeLessEnemies = new Upgrade("upgradeLessEnemies", "less_enemies", 1000, 2000, 3000, 4000, 5000);
	public Upgrade upgradeMorePointsPets = new Upgrade("upgradeMorePointsPets", "more_drops", 1000, 2000, 3000, 4000, 5000);
	public Upgrade upgradeHigherJump = new Upgrade("upgradeHigherJump", "higher_jump", 1000, 2000, 3000, 4000, 5000);
	public Upgrade upgradeLongerPowerup = new Upgrade("upgradeLongerPowerup", "longer_powerup", 1000, 2000, 3000, 4000, 5000);
	public Upgrade upgradeMorePowerups = new Upgrade("upgradeMorePowerups", "more_powerups", 1000, 2000, 3000, 4000, 5000);
	public Upgrade upgradeSlowerFade = new Upgrade("upgradeSlowerFade", "slower_scroll", 1000, 2000, 3000, 4000, 5000);

	/**
	 * List order defines the saved slot indexes, so reordering it changes what existing saves
	 * select.
	 */
	ArrayList<Upgrade> upgrades = new ArrayList<>();


	public Upgrades()
	{
		upgrades.add(upgradeLessEnemies);
		upgrades.add(upgradeMorePointsPets);
		upgrades.add(upgradeHigherJump);
		upgrades.add(upgradeLongerPowerup);
		upgrades.add(upgradeMorePowerups);
		upgrades.add(upgradeSlowerFade);
	}

	public void save(ProfileContent content)
	{
		// A slot is written only when it is filled and its upgrade is in the list; for example,
		// upgradeHigherJump is saved as "upgrades>upgrade1=2".
		if (upgrade1 != null)
			if(upgrades.contains(upgrade1))
				content.addText("upgrades>upgrade1" + "=" + upgrades.indexOf(upgrade1));
		if (upgrade2 != null)
			if(upgrades.contains(upgrade2))
				content.addText("upgrades>upgrade2" + "=" + upgrades.indexOf(upgrade2));

		for (Upgrade upgrade : upgrades)
		{
			upgrade.save(content);
		}
	}

	public void load(String section, String[] keys, String[] values)
	{
		if (section.contentEquals("upgrades>upgrade1"))
		{
			int value = Integer.valueOf(values[0]);
			// An out-of-range index leaves the slot unchanged; a non-numeric value throws
			// NumberFormatException.
			if(value < upgrades.size() && value >= 0)
				upgrade1 = upgrades.get(value);
		}
		if (section.contentEquals("upgrades>upgrade2"))
		{
			int value = Integer.valueOf(values[0]);
			if(value < upgrades.size() && value >= 0)
				upgrade2 = upgrades.get(value);
		}

		// Each upgrade reads only the section that matches its own name.
		for (Upgrade upgrade : upgrades)
			upgrade.load(section, keys, values);
	}

	public ArrayList<Upgrade> getAllGameUpgrades()
	{
		return upgrades;
	}

	public void setActiveUpgrades()
	{
		// Clears every active flag first, so an upgrade taken out of a slot stops counting.
		for(Upgrade upgrade : upgrades)
		{
			upgrade.setActive(false);
		}

		if(upgrade1 != null)
			upgrade1.setActive(true);
		if(upgrade2 != null)
			upgrade2.setActive(true);
	}
}
