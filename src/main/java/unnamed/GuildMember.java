package unnamed;

/**
 * A member of a guild. role 0 is the leader, 1 a deputy, 2 a member. The three icon ids are the
 * part-set ids (GameState.glyphs) of the head, body and legs.
 */
public final class GuildMember {
	public int id;
	public String name;
	public int role;
	public int rank;
	public int score;
	public int reward;
	public int points;
	public int firstRate;
	public int secondRate;
	public int requirement;
	public int limit;
	public int headIconId;
	public int bodyIconId;
	public int legsIconId;

	/**
	 * Only roles 0 and 1 have their own label; any other value, including an unknown role, is
	 * shown as a member.
	 */
	public static String typeName(int role) {
		switch (role) {
			case 0:
				return Strings.guildLeaderLabel;
			case 1:
				return Strings.guildDeputyLabel;
			default:
				return Strings.memberLabel;
		}
	}
}
