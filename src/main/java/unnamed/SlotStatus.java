package unnamed;

/**
 * An achievement task of the character.
 */
public final class SlotStatus {
	public String title;
	public String description;
	public int reward;
	public boolean completed;
	/**
	 * Kept apart from completed: a task can be done but not yet claimed.
	 */
	public boolean claimed;
}
