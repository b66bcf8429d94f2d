package unnamed;

/**
 * A body-part set: the sprites of one look, indexed by part (GameClient.slotOffsets[frame][k][0]).
 */
public final class GlyphInfo {
	/**
	 * Indexed by part number; the slot offsets table gives the number for each frame.
	 */
	public Part[] parts;

	/** One part: its sprite id and its offset from the character's anchor. */
	public static final class Part {
		public int sprite;
		public int offsetX;
		public int offsetY;
	}
}
