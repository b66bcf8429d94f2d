package unnamed;

/**
 * The bar under the context menu's item row: the soft-key row and a row of room above it.
 */
public final class StatusBar {
	/**
	 * Fixed when the class loads; later changes to buttonHeight are not seen.
	 */
	public static int height = 2 * BaseScreen.buttonHeight;
}
