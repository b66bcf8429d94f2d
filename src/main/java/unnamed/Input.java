package unnamed;

import main.MainGame;

/**
 * Marks the input of this frame as used up, so the panel skips the rest of it.
 */
public final class Input {
	public static boolean consumed;

	/**
	 * The flag stays set until reset() runs, so every handler after this one in the frame skips
	 * the input.
	 */
	public static void consume() {
		consumed = true;
		MainGame.resetInput();
	}

	/**
	 * Clears the flag and the pending input together, ready for the next frame.
	 */
	public static void reset() {
		consumed = false;
		MainGame.resetInput();
	}
}
