/*
 * A named long value, 0 until set or loaded, saved as "timestamp|name=time" and restored when the
 * first load key matches the name.
 */
package pl.evvinex.catintospace;

import pl.evvinex.Engine.Saving.ProfileContent;

public class Timestamp
{
	private long time;
	private String name;

	public Timestamp(String name)
	{
		this.name = name;
	}

	public void save(ProfileContent content)
	{
		content.addText("timestamp|" + name + "=" + time);
	}

	public void load(String[] keys, String[] values)
	{
		if (keys[0].contentEquals(name))
			time = Long.valueOf(values[0]);
	}

	public long getTime()
	{
		return time;
	}

	public void setTime(long time)
	{
		this.time = time;
	}
}
