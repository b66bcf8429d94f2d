package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.MainGame;

/**
 * The lines waiting in a speech bubble; the head of messageList is current, wrapped into lines and
 * measured into the box.
 */
public final class ChatQueue {
	public Vector messageList = new Vector();
	public ChatMessage current;
	public String[] lines;
	public int ticks;
	public int width;
	public int boxWidth;
	public int boxHeight;
	public int bubbleX;
	public int bubbleY;

	/**
	 * Queues a line. seconds 0 times it in updates by its length; an endless line stays until the
	 * next one replaces it.
	 */
	public final void addMessage(String text, int seconds, GameClient speaker, boolean endless) {
		ChatMessage message = new ChatMessage();
		message.text = text;
		message.sender = speaker;
		message.secondsLeft = endless ? 0 : seconds;
		// Lines timed in updates last 40 plus two per character, so 20 characters stay 80 updates.
		message.displayTicks = endless ? 1000000 : 40 + text.length() * 2;
		message.now = System.currentTimeMillis();
		message.lastSecond = message.now;
		messageList.addElement(message);
		// Only a line queued into an empty list becomes current at once; later ones wait their
		// turn.
		if (messageList.size() == 1) {
			current = message;
			ticks = 0;
			layout();
		}
	}

	public final void layout() {
		if (current == null) {
			lines = null;
			return;
		}
		// The wrap width is the screen minus 40, at most 150: a 176-wide screen gives 136.
		lines = TextRenderer.normalFont.wrap(current.text, Math.min(MainGame.screenWidth - 40, 150));
		width = 0;
		for (int i = 0; i < lines.length; i++) {
			width = Math.max(width, TextRenderer.normalFont.stringWidth(lines[i]));
		}
		width += 10;
		boxWidth = width;
		// 12 px per line plus 6 of padding, so 3 lines give 42. The box is centred above the
		// anchor point.
		boxHeight = lines.length * 12 + 6;
		bubbleX = -boxWidth / 2;
		bubbleY = -boxHeight;
	}

	/** Draws the box of the current line above (x, y). */
	public final void draw(Graphics g, int x, int y, int direction) {
		if (current == null || lines == null) {
			return;
		}
		g.setColor(0x203048);
		g.fillRoundRect(x + bubbleX, y + bubbleY, boxWidth, boxHeight, 6, 6);
		g.setColor(0xffffff);
		g.drawRoundRect(x + bubbleX, y + bubbleY, boxWidth - 1, boxHeight - 1, 6, 6);
		TextRenderer font = current.isRed ? TextRenderer.warningFont : TextRenderer.normalFont;
		for (int i = 0; i < lines.length; i++) {
			font.drawString(g, lines[i], x, y + bubbleY + 3 + i * 12, 2);
		}
	}
}
