/*
 * Keeps a static table of sprite templates keyed by their short id. Registering the same id again
 * replaces the earlier template, and lookup returns null for an id never registered.
 */
package unnamed;

import java.util.Hashtable;

public final class TemplateRegistry {
	private static Hashtable templates = new Hashtable();

	public static void register( SpriteTemplate template ) {
		templates.put( new Short(template.id), template );
	}

	public static SpriteTemplate lookup( short id ) {
		return (SpriteTemplate)templates.get( new Short(id) );
	}
}
