package unnamed;

/**
 * An item template, registered in TemplateRegistry by id. kind 0..5 is an equipment kind; icon is
 * the sprite of the item in lists and on the map.
 */
public final class SpriteTemplate {
	/**
	 * The key under which TemplateRegistry holds this template.
	 */
	public short id;
	public String name;
	public String description;
	public int kind;
	public int icon;
	public int classRequirement;
	public int requiredLevel;
}
