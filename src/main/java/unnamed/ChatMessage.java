package unnamed;

/**
 * A chat line or a friend row: the other player and the text ("a|b|text" for chat lines). In a
 * speech bubble, a null sender marks an info line; secondsLeft 0 times the line in updates
 * (displayTicks) instead of seconds.
 */
public final class ChatMessage {
	public GameClient sender;
	public String text;
	public boolean isRed;
	public boolean online;
	public int secondsLeft;
	public int displayTicks;
	/**
	 * Both times are in milliseconds and start at the moment the line is queued.
	 */
	public long now;
	public long lastSecond;
}
