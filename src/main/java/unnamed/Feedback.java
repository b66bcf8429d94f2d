package unnamed;

import javax.microedition.lcdui.Display;

import main.GameMidlet;

/**
 * A short vibration when a menu opens, closes or selects.
 */
public final class Feedback {
	public static void trigger() {
		// Does nothing before the MIDlet exists; the vibration lasts 20 ms.
		if (GameMidlet.instance != null) {
			Display.getDisplay(GameMidlet.instance).vibrate(20);
		}
	}
}
