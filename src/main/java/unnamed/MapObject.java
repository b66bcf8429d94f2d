package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Something lying on the map that the player can walk to and pick up.
 */
public interface MapObject {
	int getX();

	int getY();

	int getWidth();

	int getHeight();

	boolean isBlocked();

	void onPickup();

	void update();

	void draw(Graphics g);
}
