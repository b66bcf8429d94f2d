package unnamed;

/**
 * Receives what the text input dialog delivers: the typed text with the dialog's argument, or
 * the close of an empty dialog.
 */
public interface LoginCallback {
	void onTextEntered(String text, String argument);

	/**
	 * Called instead of onTextEntered when the dialog is closed with nothing typed in it.
	 */
	void onDialogClosed();
}
