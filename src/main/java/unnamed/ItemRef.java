/*
 * Pairs an item template with a count. label() writes the count in place of each "#" in the
 * template name.
 */
package unnamed;

public final class ItemRef {
	public int amount;
	public ItemTemplate type;

	public ItemRef() {
	}

	public ItemRef(byte typeIndex, int count) {
		amount = count;
		type = GameState.current().itemTemplates[typeIndex];
	}

	public final String label() {
		return MenuItem.replaceAll(type.name, "#", "" + amount);
	}
}
