package unnamed;

/**
 * The character's skills.
 */
public final class NoticeBoard {
	/**
	 * Empty, not null, so loops over it work before the skills arrive.
	 */
	public Notice[] skills = new Notice[0];
}
