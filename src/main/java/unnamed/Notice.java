package unnamed;

/**
 * A skill template: its levels, description lines and the effect text whose "#" is replaced by a
 * level's value. displayMode 1 shows the KI cost as a percentage.
 */
public final class Notice {
	public String name;
	public int iconId;
	public int maxLevel;
	public SkillLevel[] levels;
	public String[] lines;
	/**
	 * Comes from the UTF effect field of the skills message.
	 */
	public String template;
	public int displayMode;
}
