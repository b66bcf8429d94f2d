/*
 * Draws one line of text clipped to a box, centring it when it fits and marquee-scrolling it when
 * wider. All state is static, so only one scrolling text is tracked at a time, and a new text or
 * width restarts the cycle. The cycle pauses 50 calls, moves left 1 px per call until the text has
 * gone, jumps back near the right edge, eases back to the start, pauses 50 again and repeats.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.MainGame;

public final class TextScroller {

    private static String lastText = "";
    private static int scrollOffset;
    private static int pauseTicks;
    private static int textWidth;
    private static boolean returning;

    public static void reset() {

        scrollOffset = 0;
        pauseTicks = 0;
        returning = false;
    }

    public static void drawScrollingText(Graphics g, String text, int x, int y, int width, int height, TextRenderer font) {
        // The width is compared too, so the same string drawn with a different font restarts the
        // cycle.
        if (textWidth != font.stringWidth(text) || !lastText.equals(text)) {
            lastText = text;
            scrollOffset = 0;
            textWidth = font.stringWidth(text);
            returning = false;
            pauseTicks = 0;
        }
        g.setClip(x, y, width, height);
        if (textWidth > width) {
            font.drawString(g, text, x - scrollOffset, y, 0);
        } else {
            font.drawString(g, text, x + width / 2, y, 2);
        }
        MainGame.resetClip(g);
        if (textWidth > width) {
            if (!returning) {
                // wait 50 frames, then scroll until the text has left the area
                if (++pauseTicks > 50) {
                    if (++scrollOffset >= textWidth) {
                        pauseTicks = 0;
                        // The restart offset puts the text width minus 30 px right of x; e.g.
                        // width 100 gives offset -70, drawn at x + 70.
                        scrollOffset = -width + 30;
                        returning = true;
                    }
                }
            } else {
                // ease the text back to its start position
                if (scrollOffset < 0) {
                    // Each call halves the remaining gap: width 100 from offset -70 steps 15, 22
                    // and 33, reaching 0; the clamp below catches any overshoot.
                    int step = width + scrollOffset >> 1;
                    scrollOffset += step;
                }
                if (scrollOffset > 0) {
                    scrollOffset = 0;
                }
                // pauseTicks was zeroed when returning began, so the text rests 50 calls at offset
                // 0 before scrolling resumes.
                if (scrollOffset == 0 && ++pauseTicks == 50) {
                    pauseTicks = 0;
                    returning = false;
                }
            }
        }
    }
}
