package unnamed;

/**
 * The modal things open over the world. While one is set the cursor arrow or the speech bubble is
 * not drawn; the message handler sets and clears them.
 */
public final class GameData {
	/**
	 * Null means closed; any non-null value counts as set.
	 */
	public static Object activeDialog;
	public static Object activePopup;
	public static Object activePanel;
	public static Object modalPanel;
	public static Object notice;
	public static Object overlay;
}
