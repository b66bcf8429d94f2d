package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import main.MainGame;

public final class DisplayHelper {
	/** Puts the game canvas back on the display. */
	public static void restoreDisplay(MIDlet midlet) {
		// Shows the canvas held in MainGame.instance, which is set when the canvas is built.
		Display.getDisplay(midlet).setCurrent(MainGame.instance);
	}
}
