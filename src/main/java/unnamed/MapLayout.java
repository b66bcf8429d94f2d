package unnamed;

/**
 * Holds the list of spots for a map.
 */
public final class MapLayout
{
	public Spot[] points;
}
