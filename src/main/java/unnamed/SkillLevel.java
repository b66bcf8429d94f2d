package unnamed;

/**
 * One level of a skill (an element of Notice.levels, or what the character has learned).
 * cost is the potential needed, kiCost the KI cost, cooldown the cooldown in ms, value replaces "#".
 */
public final class SkillLevel {
	public int level;
	public int value;
	public int kiCost;
	public int cooldown;
	public long cost;
	/**
	 * The skill whose levels this level is one of.
	 */
	public Notice skill;
	public String costText;
}
