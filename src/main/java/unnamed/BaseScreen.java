package unnamed;

import javax.microedition.lcdui.Graphics;

import main.MainGame;

/**
 * A full screen or popup. MainGame calls update (input) and tick (logic) each frame and paint
 * after; the base draws and fires the three soft-key items: left on key 12, centre on the fire
 * key 5, right on key 13, or any of them on a tap.
 */
public abstract class BaseScreen {
	public static int fontHeight = 18;
	public static int buttonHeight = 25;
	public static int headerHeight = 20;
	public static int defaultWidth = 68;
	public static int defaultHeight = 25;

	public MenuItem leftItem, centerItem, rightItem;
	public int scrollHeight;

	/** Makes this screen the current one. */
	public void reset() {
		MainGame.showScreen(this);
	}

	public void onShow() {
	}

	public void tick() {
	}

	public void keyPressed(int keyCode) {
	}

	public void update() {
		// One item fires per frame, checked left, then centre, then right.
		if (MainGame.keysPressed[12] || isTouched(leftItem)) {
			fire(leftItem);
		} else if (MainGame.keysPressed[5] || isTouched(centerItem)) {
			fire(centerItem);
		} else if (MainGame.keysPressed[13] || isTouched(rightItem)) {
			fire(rightItem);
		}
	}

	private static void fire(MenuItem item) {
		if (item != null) {
			// The firing key and release are dropped so nothing later this frame takes the same
			// press again.
			MainGame.clearKeys();
			MainGame.pointerReleased = false;
			item.activate();
		}
	}

	public void paint(Graphics g) {
		drawButtons(g, leftItem, centerItem, rightItem);
	}

	/** Item was tapped this frame. */
	public static boolean isTouched(MenuItem item) {
		return item != null && item.checkHit();
	}

	/**
	 * Draws the soft keys. Without touch, and for items that have no place of their own, they sit
	 * in the bottom bar: left, centre and right.
	 */
	public static void drawButtons(Graphics g, MenuItem left, MenuItem center, MenuItem right) {
		MainGame.resetClip(g);
		// The bottom bar: on a 320-high screen the buttons sit at y 296.
		int y = MainGame.screenHeight - buttonHeight + 1;
		drawButton(g, left, 1, y);
		drawButton(g, center, MainGame.screenWidth / 2 - defaultWidth / 2, y);
		// 70 from the right edge: on a 240-wide screen x is 170.
		drawButton(g, right, MainGame.screenWidth - 70, y);
	}

	private static void drawButton(Graphics g, MenuItem item, int x, int y) {
		if (item == null) {
			return;
		}
		// In touch mode an item keeps a place of its own. Being at (0,0) counts as having none, so
		// such an item is moved into the bar.
		if (!MainGame.touchMode || item.x == 0 && item.y == 0) {
			item.x = x;
			item.y = y;
		}
		item.draw(g);
	}
}
