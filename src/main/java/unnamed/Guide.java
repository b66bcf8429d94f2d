package unnamed;

/**
 * Tutorial state.
 */
public final class Guide {
	/** A tutorial hint is pending (set with the task-map hint). */
	public static boolean pending;
}
