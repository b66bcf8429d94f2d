/*
 * Keeps entries in a shared static list capped at 20, each drawn as a two-line row in one of three
 * display modes, with its age computed from a timestamp in seconds. addEntry replaces any entry
 * with the same id and, while scanning up to that match, removes finished progress entries whose
 * current equals a nonzero max. Without a match it appends or prepends. onAction does nothing.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import main.MainGame;

public final class RecentServer implements ActionHandler {

    public int id;
    public int senderId;
    public int displayMode;
    public int rank;
    public String name;
    public long timestamp;
    public String lines[];
    public byte fontStyle;
    public byte fontSet;
    private int elapsed;
    public int current;
    public int max;
    public String details[];
    public static Vector entries = new Vector();

    public static void addEntry(RecentServer entry, int position, boolean toFront) {
        RecentServer existing;
        // On a matching id the old entry is removed and the new one goes to the front if toFront
        // is set, otherwise into the old slot; the return skips the size cap because the count is
        // unchanged.
        for (int i = 0; i < entries.size(); i++) {
            if ((existing = (RecentServer) entries.elementAt(i)).id == entry.id) {
                entries.removeElement(existing);
                if (toFront) {
                    entries.insertElementAt(entry, 0);
                    return;
                } else {
                    entries.insertElementAt(entry, i);
                    return;
                }
            }
            if (existing.max != 0 && existing.current == existing.max) {
                entries.removeElement(existing);
                // Decrementing i keeps the scan on the element that shifted into the removed slot.
                i--;
            }
        }
        // A position of -1 appends; any other value prepends and is not used as an index.
        if (position == -1) {
            entries.addElement(entry);
        } else {
            entries.insertElementAt(entry, 0);
        }
        // One trim per call is enough because each call adds at most one entry.
        if (entries.size() > 20) {
            entries.removeElementAt(entries.size() - 1);
        }
    }

    public final void draw(Graphics g, int x, int y) {
        TextRenderer font = TextRenderer.plain;
        // fontSet 0, 1 and 2 select the highlight, accent and heading fonts; any other value keeps
        // plain.
        if (fontSet == 0) {
            font = TextRenderer.highlight;
        } else if (fontSet == 1) {
            font = TextRenderer.accent;
        } else if (fontSet == 2) {
            font = TextRenderer.heading;
        }
        if (displayMode == 0) {
            font.drawString(g, name, x + 3, y + 1, 0);
            if (fontStyle == 0) {
                // Only the first line is shown, with "..." added when more lines exist; fontStyle
                // 0 uses caption, any other value captionAlt.
                TextRenderer.caption.drawString(g, lines[0] + (lines.length > 1 ? "..." : ""), x + 3, y + 11, 0);
            } else {
                TextRenderer.captionAlt.drawString(g, lines[0] + (lines.length > 1 ? "..." : ""), x + 3, y + 11, 0);
            }
            // The age is anchored 3 px inside the right edge of the main view area.
            TextRenderer.caption.drawString(g, MenuItem.formatShortDuration(elapsed) + " " + Strings.beforeWord, x + MainGame.mainView.areaWidth - 3, y + 1, 1);
        }
        if (displayMode == 1) {
            // Progress shows as e.g. "name (3/5)".
            font.drawString(g, name + " (" + current + "/" + max + ")", x + 3, y + 1, 0);
            TextRenderer.status.drawString(g, Strings.requestSenzuText + " " + MenuItem.formatShortDuration(elapsed) + " " + Strings.beforeWord, x + 3, y + 11, 0);
        }
        if (displayMode == 2) {
            font.drawString(g, name, x + 3, y + 1, 0);
            TextRenderer.status.drawString(g, Strings.characterActionNames[4], x + 3, y + 11, 0);
        }
    }

    public final void updateElapsed() {
        // timestamp is in seconds since the epoch, and 0 means unset, leaving elapsed unchanged;
        // e.g. now 1000 s and timestamp 940 give 60.
        if (timestamp != 0L) {
            elapsed = (int) (System.currentTimeMillis() / 1000L - timestamp);
        }
    }

    public final void onAction(int actionId, Object data) {
    }
}
