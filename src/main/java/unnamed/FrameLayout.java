package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A framed box of wrapped text (item, guild or member details). timeout 10000000 keeps it up.
 */
public final class FrameLayout {
	/** The frame on screen, if any. */
	public static FrameLayout shown;

	public int x;
	public int y;
	public int width;
	public int height;
	public String[] lines;
	public int timeout;
	public Object attachment;
	public int padding;
	public int margin;

	public final void draw(Graphics g) {
		main.MainGame.resetClip(g);
		Painter.drawPanel(g, x, y, width, height, -1, true);
		// With null lines only the frame is drawn. Text rows start padding below the top, 12 px
		// apart.
		for (int i = 0; lines != null && i < lines.length; i++) {
			TextRenderer.normalFont.drawString(g, lines[i], x + margin, y + padding + i * 12, 0);
		}
	}
}
