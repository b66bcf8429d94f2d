package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text style: a platform font and a colour. Text may carry codes "|n|" (n a digit) that switch
 * to palette colour n for the rest of the line, or "|n|m|", colour n with style m (the style is
 * not drawn); wrap keeps them and breaks at "\n".
 */
public final class TextRenderer {
	public static final int anchor = 3, anchorCenter = 3, anchorTop = 17, anchorTopRight = 24, anchorBottom = 33, bubble = 17;

	private static final int[] PALETTE = { 0xffffff, 0xffff00, 0x00ff00, 0xff4040, 0x40c0ff, 0xff80ff, 0xffa000, 0xc0c0c0, 0x000000, 0x8080ff };
	private static final int SMALL = Font.SIZE_SMALL, MEDIUM = Font.SIZE_MEDIUM, LARGE = Font.SIZE_LARGE;

	public static TextRenderer normalFont = new TextRenderer(0xffffff, SMALL, Font.STYLE_PLAIN);
	public static TextRenderer selectedFont = new TextRenderer(0xffff00, SMALL, Font.STYLE_BOLD);
	public static TextRenderer smallFont = new TextRenderer(0xc0c0c0, SMALL, Font.STYLE_PLAIN);
	public static TextRenderer boldFont = new TextRenderer(0xffffff, SMALL, Font.STYLE_BOLD);
	public static TextRenderer detailFont = new TextRenderer(0x80ff80, SMALL, Font.STYLE_PLAIN);
	public static TextRenderer warningFont = new TextRenderer(0xff4040, SMALL, Font.STYLE_PLAIN);
	public static TextRenderer countFont = new TextRenderer(0xffffff, SMALL, Font.STYLE_BOLD);
	public static TextRenderer titleRenderer = new TextRenderer(0xffff00, SMALL, Font.STYLE_BOLD);
	public static TextRenderer bodyRenderer = new TextRenderer(0xffffff, SMALL, Font.STYLE_PLAIN);
	public static TextRenderer labelFont = normalFont, wrapper = normalFont, layout = normalFont, metrics = normalFont;
	public static TextRenderer heading = titleRenderer, body = normalFont, plain = normalFont, title = titleRenderer;
	public static TextRenderer highlight = selectedFont, accent = new TextRenderer(0x40c0ff, SMALL, Font.STYLE_PLAIN);
	public static TextRenderer caption = smallFont, captionAlt = new TextRenderer(0xffa000, SMALL, Font.STYLE_PLAIN);
	public static TextRenderer status = detailFont, small = normalFont, large = new TextRenderer(0xffffff, MEDIUM, Font.STYLE_BOLD);
	public static TextRenderer plainRenderer = normalFont, availableRenderer = detailFont, accentRenderer = accent;
	public static TextRenderer negativeRenderer = warningFont, headerRenderer = titleRenderer, smallRenderer = smallFont;
	public static TextRenderer rightRenderer = normalFont, warnFont = captionAlt, highlightFont = selectedFont;
	public static TextRenderer fontLabel = normalFont, fontSmall = smallFont, fontHighlight = selectedFont, fontAccent = accent;

	private final int color;
	private final Font font;

	public TextRenderer(int color, int size, int style) {
		this.color = color;
		this.font = Font.getFont(Font.FACE_SYSTEM, style, size);
	}

	public final int lineHeight() {
		return font.getHeight();
	}

	public final int stringWidth(String s) {
		return font.stringWidth(strip(s));
	}

	public final void prepare(String s) {
	}

	private static String strip(String s) {
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			int code = codeLength(s, i);
			if (code > 0) {
				i += code - 1;
			} else {
				out.append(s.charAt(i));
			}
		}
		return out.toString();
	}

	// 3 for "|n|", 5 for "|n|m|", 0 where no code starts
	private static int codeLength(String s, int i) {
		if (!isCode(s, i)) {
			return 0;
		}
		return isCode(s, i + 2) ? 5 : 3;
	}

	private static boolean isCode(String s, int i) {
		return s.charAt(i) == '|' && i + 2 < s.length() && Character.isDigit(s.charAt(i + 1)) && s.charAt(i + 2) == '|';
	}

	/** align: 0 left, 1 right, 2 centre; x is that edge or the centre, y the top. */
	public final void drawString(Graphics g, String s, int x, int y, int align) {
		if (s == null) {
			return;
		}
		int width = stringWidth(s);
		int left = align == 1 ? x - width : align == 2 ? x - width / 2 : x;
		g.setFont(font);
		g.setColor(color);
		int start = 0;
		for (int i = 0; i <= s.length(); i++) {
			int code = i < s.length() ? codeLength(s, i) : 0;
			if (i == s.length() || code > 0) {
				String part = s.substring(start, i);
				g.drawString(part, left, y, Graphics.TOP | Graphics.LEFT);
				left += font.stringWidth(part);
				if (code > 0) {
					g.setColor(PALETTE[s.charAt(i + 1) - '0']);
					i += code - 1;
				}
				start = i + 1;
			}
		}
	}

	/** Draws the text over a one-pixel shadow in the second style. */
	public final void drawString(Graphics g, String s, int x, int y, int align, TextRenderer second) {
		second.drawString(g, s, x + 1, y + 1, align);
		drawString(g, s, x, y, align);
	}

	/** Breaks at "\n" and between words so no line is wider than maxWidth. */
	public final String[] wrap(String s, int maxWidth) {
		Vector lines = new Vector();
		if (s == null) {
			s = "";
		}
		int start = 0;
		while (true) {
			int end = s.indexOf('\n', start);
			String paragraph = end == -1 ? s.substring(start) : s.substring(start, end);
			String line = "";
			int pos = 0;
			while (pos <= paragraph.length()) {
				int space = paragraph.indexOf(' ', pos);
				String word = space == -1 ? paragraph.substring(pos) : paragraph.substring(pos, space);
				String next = line.length() == 0 ? word : line + " " + word;
				if (line.length() > 0 && stringWidth(next) > maxWidth) {
					lines.addElement(line);
					line = word;
				} else {
					line = next;
				}
				if (space == -1) {
					break;
				}
				pos = space + 1;
			}
			lines.addElement(line);
			if (end == -1) {
				break;
			}
			start = end + 1;
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}
}
