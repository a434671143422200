/*
 * A buyable upgrade whose maximum level is its number of costs. Its level is saved as "name=level"
 * and loaded when the section equals the name. The level counts in play only while the upgrade is
 * active.
 */
package pl.evvinex.catintospace;

import pl.evvinex.Engine.Saving.ProfileContent;

public class Upgrade
{
	private String name;
	private String iconName;
	private int[] costs;

	/**
	 * Runs from 0 up to getMaxLevel(), which is 5 for five costs.
	 */
	int level = 0;
	boolean active;

	public Upgrade(String name, String iconName, int... costs)
	{
		this.iconName = iconName;
		this.name = name;
		this.costs = costs;
	}

	public String getIconName()
	{
		return iconName;
	}

	public int[] getCosts()
	{
		return costs;
	}

	public void load(String section, String[] keys, String[] values)
	{
		if (section.contentEquals(name))
			level = Integer.valueOf(values[0]);
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	public int getMaxLevel()
	{
		// For costs 1000 to 5000 this is 5.
		return costs.length;
	}

	public int getCurrentLevel()
	{
		return level;
	}

	public void incrementLevel()
	{
		// Adds one without comparing against getMaxLevel.
		level+=1;
	}

	public void save(ProfileContent content)
	{
		content.addText(name + "=" + getCurrentLevel());
	}

	public int getActiveLevel()
	{
		// Inactive upgrades report 0 no matter what level they have.
		if(active)
			return level;
		else
			return 0;
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}
}
