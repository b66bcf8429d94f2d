package unnamed;

/**
 * The character's skills.
 */
public final class NoticeBoard {
	public Notice[] notices = new Notice[0];
}
