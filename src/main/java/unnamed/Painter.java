package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Box painting shared by the screens: popup panels, tabs and framed text boxes.
 */
public class Painter {
	/** The on-map labels of the current map; a tap on one runs its action. */
	public static Vector items = new Vector();

	public String label;
	public int x, y, width, height;
	public MenuItem action;
	public boolean enabled, highlighted, disabled;

	/** A label at (x, y), as wide as its text. */
	public Painter(String label, int x, int y) {
		this.label = label;
		this.x = x;
		this.y = y;
		// A null label gets a width of 0; otherwise 8 pixels of padding are added, so text 40
		// pixels wide gives a width of 48.
		width = label == null ? 0 : TextRenderer.normalFont.stringWidth(label) + 8;
		// Adds 4 pixels to the font's line height for padding.
		height = TextRenderer.normalFont.lineHeight() + 4;
	}

	public static void add(Painter p) {
		items.addElement(p);
	}

	/** Draws the label at its place in the world; highlighted labels use the selected font. */
	public final void paint(Graphics g) {
		// Draws nothing unless the label is set, enabled is true and disabled is false; both flags
		// count.
		if (label == null || disabled || !enabled) {
			return;
		}
		(highlighted ? TextRenderer.selectedFont : TextRenderer.normalFont).drawString(g, label, x + width / 2, y + 2, 2);
	}

	/**
	 * A framed box. style -1 is a popup panel, 0 an unselected and 1 a selected tab; filled
	 * paints the inside too.
	 */
	public static void drawPanel(Graphics g, int x, int y, int w, int h, int style, boolean filled) {
		if (filled) {
			// One fill colour for each style: 1 is a selected tab, 0 an unselected tab, and any
			// other value a popup.
			g.setColor(style == 1 ? 0x5a3c1e : style == 0 ? 0x3c2814 : 0x1e283c);
			g.fillRect(x, y, w, h);
		}
		g.setColor(style == 1 ? 0xffd080 : 0xa08050);
		// drawRect covers w+1 by h+1 pixels, so passing w-1 and h-1 keeps the outline inside the
		// box.
		g.drawRect(x, y, w - 1, h - 1);
		g.setColor(0x000000);
		// A black ring one pixel inside the coloured outline; w-3 keeps it within the same bounds.
		g.drawRect(x + 1, y + 1, w - 3, h - 3);
	}

	public static void drawFrame(int x, int y, int w, int h, Graphics g) {
		drawPanel(g, x, y, w, h, -1, true);
	}

	/** A framed box with the lines of text in it. */
	public final void draw(Graphics g, int x, int y, int w, int h, String[] lines) {
		drawPanel(g, x, y, w, h, -1, true);
		int lineHeight = TextRenderer.normalFont.lineHeight();
		// A null lines array draws only the empty box.
		for (int i = 0; lines != null && i < lines.length; i++) {
			// Lines are not clipped to h, so extra lines are drawn below the box.
			TextRenderer.normalFont.drawString(g, lines[i], x + w / 2, y + 4 + i * lineHeight, 2);
		}
	}
}
