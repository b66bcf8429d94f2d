package unnamed;

/**
 * The game's music. No track is ever started in this client, so there is nothing to stop.
 */
public final class MusicPlayer {
	/**
	 * Has no body, so callers can call it at any time without a check.
	 */
	public static void stop() {
	}
}
