/*
 * Groups the persisted counters (coins, fishes and per-chapter high scores), each kept as a
 * SafeVariable. Saving writes them in list order. Loading forwards every "safevariable" section to
 * all of them, and each one picks out its own entry by name.
 */
package pl.evvinex.catintospace;

import java.util.ArrayList;

import pl.evvinex.Engine.Saving.ProfileContent;

public class SafeVariables
{
	/**
	 * Only variables in this list are saved and loaded; all ten fields below are added in the
	 * constructor.
	 */
	ArrayList<SafeVariable> variables = new ArrayList<>();

	/**
	 * Each key comes from the shared Random, so creating this class also creates the Resources
	 * singleton if none exists yet. Keys differ on every run, but the save text holds decoded
	 * values, so loading does not depend on them.
	 */
	public SafeVariable coins = new SafeVariable("coins", Resources.instance().getRandom().nextInt());
	public SafeVariable fishes = new SafeVariable("fishes", Resources.instance().getRandom().nextInt());
	public SafeVariable chapter1_infinity_high_score = new SafeVariable("chapter1_infinity_high_score", Resources.instance().getRandom().nextInt());
	public SafeVariable chapter2_infinity_high_score = new SafeVariable("chapter2_infinity_high_score", Resources.instance().getRandom().nextInt());
	public SafeVariable chapter3_infinity_high_score = new SafeVariable("chapter3_infinity_high_score", Resources.instance().getRandom().nextInt());
	public SafeVariable chapter4_infinity_high_score = new SafeVariable("chapter4_infinity_high_score", Resources.instance().getRandom().nextInt());
	public SafeVariable chapter5_infinity_high_score = new SafeVariable("chapter5_infinity_high_score", Resources.instance().getRandom().nextInt());
	public SafeVariable chapter6_infinity_high_score = new SafeVariable("chapter6_infinity_high_score", Resources.instance().getRandom().nextInt());
	public SafeVariable chapter7_infinity_high_score = new SafeVariable("chapter7_infinity_high_score", Resources.instance().getRandom().nextInt());
	public SafeVariable easter_egg_high_score = new SafeVariable("easter_egg_high_score", Resources.instance().getRandom().nextInt());

	public SafeVariables()
	{
		// Field initializers have already run at this point, so every field is non-null when
		// added.
		variables.add(coins);
		variables.add(fishes);
		variables.add(chapter1_infinity_high_score);
		variables.add(chapter2_infinity_high_score);
		variables.add(chapter3_infinity_high_score);
		variables.add(chapter4_infinity_high_score);
		variables.add(chapter5_infinity_high_score);
		variables.add(chapter6_infinity_high_score);
		variables.add(chapter7_infinity_high_score);

		variables.add(easter_egg_high_score);
	}

	public void save(ProfileContent content)
	{
		for (SafeVariable safeVariable : variables)
			safeVariable.save(content);
	}

	public void load(String section, String[] keys, String[] values)
	{
		// Other sections are ignored.
		if (section.contentEquals("safevariable"))
			for (SafeVariable safeVariable : variables)
				safeVariable.load(keys, values);
	}
}
