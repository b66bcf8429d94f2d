package unnamed;

/**
 * A selectable entity on the map (a target the cursor can cycle to). kind 0 is not selectable.
 */
public final class Objective {
	public int x;
	public int y;
	/**
	 * Sent as a byte in the map message; cursor cycling passes over kind 0.
	 */
	public int kind;
	public boolean selected;
}
