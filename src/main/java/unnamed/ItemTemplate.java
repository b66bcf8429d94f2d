package unnamed;

/**
 * Plain holder for an item type's numeric id and its display name.
 */
public final class ItemTemplate {
	public int id;
	public String name;
}
