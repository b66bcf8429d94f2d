package unnamed;

/**
 * The account name the player signs in with on the chosen server.
 */
public final class Account {
	/**
	 * Starts empty rather than null and holds whatever was last assigned.
	 */
	public String name = "";

	public final String getName() {
		return name;
	}
}
