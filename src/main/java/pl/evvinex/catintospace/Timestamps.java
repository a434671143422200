/*
 * Holds the two bonus timestamps. Saving writes them in list order, and loading forwards every
 * "timestamp" section to both, each picking out its own entry by name.
 */
package pl.evvinex.catintospace;

import java.util.ArrayList;

import pl.evvinex.Engine.Saving.ProfileContent;

public class Timestamps
{
	/**
	 * Only timestamps in this list are saved and loaded.
	 */
	ArrayList<Timestamp> timestamps = new ArrayList<>();

	public Timestamp coinsBonusTimestamp = new Timestamp("coinsBonusTimestamp");
	public Timestamp fishesBonusTimestamp = new Timestamp("fishesBonusTimestamp");

	public Timestamps()
	{
		timestamps.add(coinsBonusTimestamp);
		timestamps.add(fishesBonusTimestamp);
	}

	public void save(ProfileContent content)
	{
		for(Timestamp timestamp : timestamps)
			timestamp.save(content);
	}

	public void load(String section, String[] keys, String[] values)
	{
		if(section.contentEquals("timestamp"))
			for(Timestamp timestamp : timestamps)
				timestamp.load(keys, values);
	}
}
