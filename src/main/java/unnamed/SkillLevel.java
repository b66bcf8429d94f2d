package unnamed;

/**
 * One level of a skill (an element of Notice.levels, or what the character has learned).
 * cost is the potential needed, bonus the KI cost, base the cooldown in ms, value replaces "#".
 */
public final class SkillLevel {
	public int level;
	public int value;
	public int bonus;
	public int base;
	public long cost;
	public Notice item;
	public String sender;
}
