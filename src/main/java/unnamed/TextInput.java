/*
 * Keeps an editable one-line string with a caret. keyPressed inserts or deletes at the caret,
 * while the action item and backspace codes remove the character before it. paint draws the text,
 * masked or scrolled. On touch screens, update turns a tap inside the bounds into the platform
 * TextBox, whose commands go to a TextBoxListener built with this field and the box.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Command;

import main.GameMidlet;
import main.MainGame;

/**
 * A one-line text field. Typed characters arrive as raw key codes; the input mode limits them
 * (1 digits only) or masks them (2 password). Its own soft key, actionItem, deletes a character.
 * On touch screens a tap opens the platform text box instead.
 */
public final class TextInput implements ActionHandler {
	public int x, y, width, height;
	public String title;
	public boolean focused;
	public boolean submitted;
	public MenuItem actionItem = new MenuItem(Strings.deleteButton, this, 1, null);
	private String text = "";
	private int inputMode;
	/**
	 * This is the index where the next character goes. deleteChar, keyPressed and paint all cut
	 * substrings at it, so it must stay within 0..text length.
	 */
	private int caret;
	private int maxLength = 40;

	public final void setInputMode(int mode) {
		inputMode = mode;
	}

	public final void setMaxLength(int length) {
		maxLength = length;
	}

	public final void setCaret(int position) {
		caret = position;
	}

	public final String getText() {
		return text;
	}

	public final void setText(String value) {
		text = value == null ? "" : value;
		caret = text.length();
	}

	public final void reset() {
		setText("");
	}

	public final void deleteChar() {
		if (caret > 0) {
			text = text.substring(0, caret - 1) + text.substring(caret);
			--caret;
		}
	}

	/**
	 * Codes 8 and -8 delete. Any other code from 32 to below 0xffff is inserted while the text is
	 * shorter than maxLength, and mode 1 accepts only '0'..'9'. For example, text "ab" with caret
	 * 1 and key 'x' gives "axb" with caret 2.
	 */
	public final void keyPressed(int keyCode) {
		if (keyCode == 8 || keyCode == -8) {
			deleteChar();
		} else if (keyCode >= 32 && keyCode < 0xffff && text.length() < maxLength
				&& (inputMode != 1 || keyCode >= '0' && keyCode <= '9')) {
			text = text.substring(0, caret) + (char) keyCode + text.substring(caret);
			++caret;
		}
	}

	/**
	 * The action id is ignored, so any action sent here deletes one character.
	 */
	public final void onAction(int actionId, Object data) {
		deleteChar();
	}

	/** On touch screens a tap on the field opens the platform text box. */
	public final void update() {
		if (MainGame.touchMode && MainGame.pointerReleased && MainGame.pointerInRect(x, y, width, height)) {
			// Cleared so that code checking the release after this does not treat the same tap
			// again.
			MainGame.pointerReleased = false;
			openTextBox();
		}
	}

	public final void openTextBox() {
		// The constraint follows inputMode: 1 is numeric, 2 is password, and anything else is any
		// text. The box starts with the current text and the same length limit.
		TextBox textBox = new TextBox(title, text, maxLength,
				inputMode == 1 ? TextField.NUMERIC : inputMode == 2 ? TextField.PASSWORD : TextField.ANY);
		textBox.addCommand(new Command(Strings.okButton, Command.OK, 1));
		textBox.addCommand(new Command(Strings.closeButton, Command.BACK, 2));
		textBox.setCommandListener(new TextBoxListener(this, textBox));
		Display.getDisplay(GameMidlet.instance).setCurrent(textBox);
	}

	public final void paint(Graphics g) {
		g.setColor(focused ? 0xffffff : 0xc8c8c8);
		g.fillRect(x, y, width, height);
		g.setColor(focused ? 0xffa000 : 0x404040);
		g.drawRect(x, y, width - 1, height - 1);
		g.setClip(x + 2, y, width - 4, height);
		if (text.length() == 0 && !focused) {
			g.setColor(0x808080);
			g.drawString(title, x + 4, y + 2, Graphics.TOP | Graphics.LEFT);
		} else {
			String shown = text;
			if (inputMode == 2) {
				shown = "";
				for (int i = 0; i < text.length(); i++) {
					shown += "*";
				}
			}
			// Text wider than width - 10 is shifted left by the excess so its end stays in view.
			// For example, 130 px of text in a 100 px field shifts by 40.
			int shift = g.getFont().stringWidth(shown) - (width - 10);
			int textX = x + 4 - (shift > 0 ? shift : 0);
			g.setColor(0);
			g.drawString(shown, textX, y + 2, Graphics.TOP | Graphics.LEFT);
			// The caret blinks: 5 frames on, then 5 frames off.
			if (focused && MainGame.frameCounter / 5 % 2 == 0) {
				int caretX = textX + g.getFont().stringWidth(shown.substring(0, caret));
				g.fillRect(caretX, y + 3, 1, height - 6);
			}
		}
		MainGame.resetClip(g);
	}
}
