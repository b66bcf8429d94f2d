package unnamed;

/**
 * Mutable holder for one byte, so callers can share it by reference.
 */
public final class Tag {
	public byte value;
}
