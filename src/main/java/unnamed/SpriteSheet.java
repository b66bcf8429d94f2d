package unnamed;

import javax.microedition.lcdui.Image;

import main.MainGame;

/**
 * Small shared sprites: the 9x6 arrows (scroll up/down at y 0, the pick-up marker at y 24).
 */
public final class SpriteSheet {
	/**
	 * Loaded once, when the class is first used.
	 */
	public static Image frames = MainGame.loadImage("/hd/arrows.png");
}
