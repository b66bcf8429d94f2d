/*
 * Ties a MapLayout point, chosen by index, to an owner. getWeight returns that point's weight.
 */
package unnamed;

public final class Region
{
	public MapLayout layout;
	public boolean active;
	public int index;
	public final int getWeight() { return layout.points[index].weight; }
	public Objective owner;
	public GameClient player;
}
