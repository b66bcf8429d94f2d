package unnamed;

/**
 * The player's data kept on the phone for the chosen server: reloaded when a server is chosen,
 * saved again when the game asks.
 */
public final class Session {
	public Account profile = new Account();

	public final void reload() {
		String name = Prefs.getString("acc" + LoginScreen2.serverTag);
		// No saved entry for this server tag leaves the name empty rather than null.
		profile.name = name == null ? "" : name;
	}

	public final void save() {
		Prefs.putString("acc" + LoginScreen2.serverTag, profile.name);
	}
}
