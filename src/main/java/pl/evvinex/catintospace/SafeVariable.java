/*
 * Keeps an int in memory only as value XOR key and restores it on read; for example, with key 5,
 * set(3) stores 6 and get returns 6 ^ 5 = 3. The save text holds the decoded value.
 */
package pl.evvinex.catintospace;

import pl.evvinex.Engine.Saving.ProfileContent;

public class SafeVariable
{
	private int hashedVariable;
	private String name;
	private int key;

	public SafeVariable(String name, int key)
	{
		this.name = name;
		this.key = key;
		set(0);
	}

	public void set(int value)
	{
		this.hashedVariable = value ^ key;
	}

	/**
	 * Stores the raw value unchanged, so it must already be XOR-ed with this instance's key.
	 */
	public void setHashed(int hashedVariable)
	{
		this.hashedVariable = hashedVariable;
	}

	public int get()
	{
		return hashedVariable ^ key;
	}

	public void save(ProfileContent content)
	{
		content.addText("safevariable|" + name + "=" + get());
	}

	public void load(String[] keys, String[] values)
	{
		// Reacts only when the first key matches this name; a non-numeric value throws
		// NumberFormatException.
		if (keys[0].contentEquals(name))
		{
			set(Integer.valueOf(values[0]));
		}
	}

	/**
	 * Addition wraps around on int overflow.
	 */
	public void add(int add)
	{
		set(get() + add);
	}
}
