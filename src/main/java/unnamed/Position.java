package unnamed;

/**
 * A point in world coordinates; the player's walk target.
 */
public final class Position {
	public int x;
	public int y;

	/**
	 * The fields are public and mutable, so every holder of the same Position sees a change.
	 */
	public Position(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
