/*
 * Draws and measures strings in one font and base colour, treating the inline codes as colour
 * switches that take no width. strip removes the codes so that stringWidth measures only visible
 * characters. drawString uses that width to place the text, then draws it segment by segment. wrap
 * splits text into lines using the same width. The static fields are shared styles, and many of
 * them are aliases of a few instances.
 */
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
	/**
	 * These are sums of Graphics anchor bits: 3 is HCENTER|VCENTER, 17 is TOP|HCENTER, 24 is
	 * TOP|RIGHT and 33 is BOTTOM|HCENTER.
	 */
	public static final int anchorCenter = 3, anchorTop = 17, anchorTopRight = 24, anchorBottom = 33;

	/**
	 * Indexed by the code's digit minus '0', with ten entries for digits 0..9.
	 */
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
	/**
	 * Aliases refer to the same instance, so every name in a group shares one font and colour.
	 */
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

	public final int stringWidth(String text) {
		return font.stringWidth(strip(text));
	}

	public final void prepare(String text) {
	}

	private static String strip(String text) {
		// Copies every character outside a code, so "a|2|b" becomes "ab".
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			int code = codeLength(text, i);
			if (code > 0) {
				i += code - 1;
			} else {
				out.append(text.charAt(i));
			}
		}
		return out.toString();
	}

	// 3 for "|n|", 5 for "|n|m|", 0 where no code starts
	private static int codeLength(String text, int index) {
		if (!isCode(text, index)) {
			return 0;
		}
		// A second "|digit|" starting at the first code's closing bar makes the five-character
		// form. In "|3|1|x", both index 0 and index 2 start a code, giving 5.
		return isCode(text, index + 2) ? 5 : 3;
	}

	private static boolean isCode(String text, int index) {
		// The bound check comes before charAt(index + 1) and charAt(index + 2), so a '|' among the
		// last two characters counts as plain text.
		return text.charAt(index) == '|' && index + 2 < text.length() && Character.isDigit(text.charAt(index + 1)) && text.charAt(index + 2) == '|';
	}

	/** align: 0 left, 1 right, 2 centre; x is that edge or the centre, y the top. */
	public final void drawString(Graphics g, String text, int x, int y, int align) {
		if (text == null) {
			return;
		}
		int width = stringWidth(text);
		// The width excludes codes, so alignment matches what is drawn. For example, centring at x
		// = 120 with 40 px of visible text starts drawing at 100.
		int left = align == 1 ? x - width : align == 2 ? x - width / 2 : x;
		g.setFont(font);
		g.setColor(color);
		int start = 0;
		// The loop runs one step past the end so that the last segment is drawn. At each code, the
		// text since start is drawn in the current colour, the pen moves by its width, and the
		// colour switches.
		for (int i = 0; i <= text.length(); i++) {
			int code = i < text.length() ? codeLength(text, i) : 0;
			if (i == text.length() || code > 0) {
				String part = text.substring(start, i);
				g.drawString(part, left, y, Graphics.TOP | Graphics.LEFT);
				left += font.stringWidth(part);
				if (code > 0) {
					g.setColor(PALETTE[text.charAt(i + 1) - '0']);
					// Skips the rest of the code, since only its first digit is used. Tracing
					// "a|2|b": "a" is drawn in the base colour, then "b" is drawn in palette
					// colour 2 just after it.
					i += code - 1;
				}
				start = i + 1;
			}
		}
	}

	/** Draws the text over a one-pixel shadow in the shadow style. */
	public final void drawString(Graphics g, String text, int x, int y, int align, TextRenderer shadow) {
		// The shadow is drawn first so the main text lands on top.
		shadow.drawString(g, text, x + 1, y + 1, align);
		drawString(g, text, x, y, align);
	}

	/** Breaks at "\n" and between words so no line is wider than maxWidth. */
	public final String[] wrap(String text, int maxWidth) {
		Vector lines = new Vector();
		// Null wraps like empty text, which gives one empty line.
		if (text == null) {
			text = "";
		}
		int start = 0;
		while (true) {
			int end = text.indexOf('\n', start);
			String paragraph = end == -1 ? text.substring(start) : text.substring(start, end);
			String line = "";
			int pos = 0;
			while (pos <= paragraph.length()) {
				int space = paragraph.indexOf(' ', pos);
				String word = space == -1 ? paragraph.substring(pos) : paragraph.substring(pos, space);
				String next = line.length() == 0 ? word : line + " " + word;
				// A word joins the line unless the line already has text and the joined result
				// would exceed maxWidth. A single word wider than maxWidth therefore still gets a
				// line to itself.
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
			// Each paragraph adds at least one line, so "a\n" yields "a" followed by an empty
			// line.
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
