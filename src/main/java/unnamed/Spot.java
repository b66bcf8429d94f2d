package unnamed;

/**
 * Plain holder of three int values for one layout point.
 */
public final class Spot
{
	public int left;
	public int index;
	public int weight;
}
