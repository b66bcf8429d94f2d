package unnamed;

/**
 * Payload of the panel's confirm dialogs: the screen id, and the data or command id to send.
 */
public final class Placement {
	public byte kind;
	/**
	 * Both fields are shorts, so only values from -32768 to 32767 fit.
	 */
	public short amount;
	public short slot;
}
