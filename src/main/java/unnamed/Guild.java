package unnamed;

/**
 * A guild record: the own guild, a row of the guild list or the one shown in detail.
 */
public final class Guild {
	public int id;
	public String name;
	public String description;
	public String leaderName;
	public int memberCount;
	public int memberLimit;
	/**
	 * The int emblem id; the short emblem icon that follows it in the message has no field here.
	 */
	public int emblemId;
	public int points;
	public int power;
	public int rank;
	/**
	 * The only long field, read as a long from the guild message.
	 */
	public long price;
}
