package unnamed;

/**
 * The quest givers, indexed by GameState.getSelectedPlanet(); each one's name and mapId say whom
 * to find and where.
 */
public final class Planets {
	/**
	 * Empty, not null, until the quest givers are loaded; check the length before indexing.
	 */
	public static GameClient[] all = new GameClient[0];
}
