package unnamed;

/**
 * Receives the action id and data of an activated MenuItem.
 */
public interface ActionHandler {
	/**
	 * actionId is the item's command number; data is what the item carries, which may be null.
	 */
	void onAction(int actionId, Object data);
}
