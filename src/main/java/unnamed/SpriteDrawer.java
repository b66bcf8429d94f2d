package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.MainGame;

/**
 * Draws sprites by id. Each sprite is the image /sprite/<id>.png, loaded once and kept in cache;
 * a missing sprite draws nothing.
 */
public final class SpriteDrawer {
	public static Hashtable cache;

	public static void draw(Graphics g, int id, int x, int y, int transform, int anchor) {
		if (cache == null) {
			cache = new Hashtable();
		}
		Integer key = new Integer(id);
		Object image = cache.get(key);
		if (image == null) {
			image = MainGame.loadImage("/sprite/" + id + ".png");
			// A failed load caches the key itself as a marker, so a missing sprite is not loaded
			// again on every draw; clearCache forgets the markers too.
			cache.put(key, image == null ? (Object) key : image);
		}
		if (!(image instanceof Image)) {
			return;
		}
		Image img = (Image) image;
		// Anchor 0 means top-left.
		g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
	}

	public static void clearCache() {
		cache = null;
	}
}
