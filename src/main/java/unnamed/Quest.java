package unnamed;

/**
 * The character's current quest. state 2 means the player is on the task map; mapIndex indexes
 * GameState.targetMapIds. A targetCounts entry of -1 has no count and 1 shows no "(x/y)".
 */
public final class Quest {
	public int state;
	/**
	 * Must be a valid index into GameState.targetMapIds.
	 */
	public int mapIndex;
	public String[] descLines;
	public String[] objectives;
	public int[] targetCounts;
	public int currentObjective;
	public int progress;
	public String[] rewardLines;
}
