package unnamed;

import java.util.Vector;

/**
 * An animated element of a screen; the login screen updates every registered one each tick.
 */
public abstract class UiElement {
	/**
	 * Static lists, so every screen sees the same registrations.
	 */
	public static Vector elements = new Vector();
	public static Vector pending = new Vector();
	public static Vector commandQueue = new Vector();

	public abstract void update();
}
