package unnamed;

import java.util.Vector;

import main.MainGame;

/**
 * The current map: its id, its region (0..2, the row of the region map tables), name and zone, the
 * waypoints on it and the login backdrop scene.
 */
public final class MapInfo {
	public static int mapId;
	public static int mapType;
	public static int region;
	/** Region whose map image is loaded; -1 forces a reload. */
	public static int loadedRegion = -1;
	/**
	 * Empty rather than null, so it can be read before the first map arrives.
	 */
	public static String mapName = "";
	public static int zoneId;
	/** Map names by map id. */
	public static String[] zoneNames = new String[0];
	/** Zone change pending, -1 when none. */
	public static int pendingZone = -1;
	/** Waypoints of the current map. */
	public static Vector clickTargets = new Vector();
	public static byte sceneIndex;
	public static int scrollX;
	public static int scrollY;

	/** Small screens put waypoint labels under the waypoint. */
	public static boolean isCompactLayout() {
		// The bound is inclusive: a screen exactly 160 pixels high counts as compact.
		return MainGame.screenHeight <= 160;
	}

	/** Narrow screens put a solid or hidden waypoint's label at its left edge. */
	public static boolean isNarrowScreen() {
		// The bound is exclusive: a screen exactly 240 pixels wide is not narrow.
		return MainGame.screenWidth < 240;
	}

	/** Drops the waypoints and their labels when the map changes. */
	public static void clear() {
		// Both lists are emptied together, so no label is left pointing at a waypoint that is
		// gone.
		clickTargets.removeAllElements();
		Painter.items.removeAllElements();
	}
}
