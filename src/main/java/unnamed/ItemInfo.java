/*
 * Keeps a static table of records keyed by id; add replaces any record with the same id, and get
 * widens its byte id before the lookup.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Icons registered by id (guild emblems).
 */
public final class ItemInfo {
	private static Hashtable registry = new Hashtable();

	public int id;
	public int[] icons;

	public static void add(ItemInfo info) {
		registry.put(new Integer(info.id), info);
	}

	public static boolean has(int id) {
		return registry.containsKey(new Integer(id));
	}

	public static ItemInfo get(byte id) {
		return (ItemInfo) registry.get(new Integer(id));
	}
}
