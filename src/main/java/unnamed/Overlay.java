package unnamed;

import javax.microedition.lcdui.Graphics;

import main.MainGame;

/**
 * A sheet over the panel: a list of count rows (index selected, lastIndex the last real choice)
 * with two buttons, or the text just entered. It slides from currentY to targetY.
 */
public final class Overlay {
	/** Scrolls the rows of the open overlay. */
	public static Tooltip scroller;

	public boolean visible;
	public boolean locked;
	public boolean sliding;
	/**
	 * -1 means no row is selected yet; lastIndex starts the same way.
	 */
	public int index = -1;
	public int lastIndex = -1;
	public int count;
	public int currentY;
	public int targetY;
	public int step;
	public int remainder;
	public int top;
	/**
	 * Takes the full screen height unless it is set otherwise.
	 */
	public int height = MainGame.screenHeight;
	public String text;
	public MenuItem primaryItem;
	public MenuItem secondaryItem;

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	public final void paint(Graphics g) {
		// Clears any clip left by an earlier paint, so the whole sheet gets drawn.
		MainGame.resetClip(g);
		Painter.drawPanel(g, 0, currentY, MainGame.screenWidth, height, -1, true);
		if (text != null) {
			// A width 20 pixels less than the screen leaves a 10-pixel margin on each side.
			String[] lines = TextRenderer.normalFont.wrap(text, MainGame.screenWidth - 20);
			for (int i = 0; i < lines.length; i++) {
				// Lines are centred on the screen, 12 pixels apart, starting 10 pixels below the
				// sheet's top.
				TextRenderer.normalFont.drawString(g, lines[i], MainGame.screenWidth / 2, currentY + 10 + i * 12, 2);
			}
		}
		// Drawn last so the buttons sit over the text; the middle button slot is left empty.
		BaseScreen.drawButtons(g, primaryItem, null, secondaryItem);
	}
}
