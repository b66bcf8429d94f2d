/*
 * Wraps text to the panel width and keeps a pixel scroll offset clamped to 0..scrollHeight-height.
 * A key press moves the offset by one line, a drag moves it by the pointer's travel, and paint
 * draws every line shifted up by the offset.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import main.MainGame;

/**
 * A block of wrapped text that scrolls with the up/down keys or a drag.
 */
public final class ScrollPanel {
	public int x, y, width, height;
	public boolean clipped;
	public int scrollHeight;
	private String[] lines = new String[0];
	private int scroll;
	private int lastPointerY;

	public final void setText(String text) {
		lines = TextRenderer.wrapper.wrap(text, width);
		scrollHeight = lines.length * TextRenderer.wrapper.lineHeight();
		// Reclamps the old offset against the new text's height.
		scrollTo(scroll);
	}

	public final void scrollTo(int position) {
		// Text shorter than the panel makes max negative, so the offset ends at 0: scrollHeight 60
		// and height 80 give max -20, then 0.
		int max = scrollHeight - height;
		scroll = position > max ? max : position;
		if (scroll < 0) {
			scroll = 0;
		}
	}

	public final void keyPressed(int keyCode) {
		int action = MainGame.instance.getGameAction(keyCode);
		if (keyCode < 0 && action == Canvas.UP) {
			scrollTo(scroll - TextRenderer.wrapper.lineHeight());
		} else if (keyCode < 0 && action == Canvas.DOWN) {
			scrollTo(scroll + TextRenderer.wrapper.lineHeight());
		}
	}

	public final void update() {
		if (MainGame.pointerDown && MainGame.pointerInRect(x, y, width, height)) {
			if (!MainGame.clicked) {
				scrollTo(scroll + lastPointerY - MainGame.pointerY);
			}
			lastPointerY = MainGame.pointerY;
		}
	}

	public final void paint(Graphics g) {
		if (clipped) {
			g.setClip(x, y, width, height);
		}
		int lineHeight = TextRenderer.wrapper.lineHeight();
		for (int i = 0; i < lines.length; i++) {
			TextRenderer.wrapper.drawString(g, lines[i], x, y + i * lineHeight - scroll, 0);
		}
		MainGame.resetClip(g);
	}
}
