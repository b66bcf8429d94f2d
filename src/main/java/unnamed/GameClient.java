package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A character: the local player (getInstance()) or another one (a friend, a chat partner, a quest
 * giver). The message handler fills the fields.
 */
public final class GameClient {
	private static GameClient instance;

	/** Set when a dialog opens or the area changes. */
	public static boolean busy;
	public static boolean changingArea;
	/** Hides the speech bubbles. */
	public static boolean hidden;
	/** Focused object, cleared when a menu closes. */
	public static Object focused;
	/** [frame][part k: head, body, legs] = {part index, dx, dy}. */
	public static int[][][] slotOffsets = { { { 0, 0, 0 }, { 1, 0, 0 }, { 2, 0, 0 } } };

	public int id;
	public String name = "";
	public int x;
	public int y;
	/** -1 faces left, 1 right. */
	public int facing = 1;
	/** Race 0..2, also the home region. */
	public short characterClass;
	/** Part set (GameState.glyphs) of the look. */
	public int glyphId;
	public int animFrame;
	public int state;
	public int joinDate;

	public long power;
	public long potential;
	public long gold;
	public long gems;
	public int exp;
	public int expNeeded;
	public int hp, maxHp, ki, maxKi, attack, armor, critChance;
	public int hpLevel, kiLevel, attackLevel, armorLevel, critLevel, attackFactor = 100;
	public int hpNext, kiNext, attackNext, armorNext, critNext;

	public Panel[] equippedItems = new Panel[0];
	public Panel[] bagItems = new Panel[0];
	public Panel[] slotItems = new Panel[0];
	public Panel[][] shopItems = new Panel[0][];
	public NoticeBoard noticeBoard = new NoticeBoard();
	public SkillLevel[] learned = new SkillLevel[0];
	public SlotStatus[] tasks = new SlotStatus[0];
	public Quest quest;
	public Guild guild;
	public int guildRole;
	public int requestCount;
	public ItemInfo assets = new ItemInfo();

	public int mapId;
	public int mapType;
	public int planetIndex;
	public int zoneId;
	public Region region = new Region();

	/** Walk target; pendingAction runs when the walk ends. */
	public Position target;
	public MenuItem pendingAction;
	/** Map item chosen for pick-up. */
	public MapObject pickTarget;

	public static GameClient getInstance() {
		// Made on first use. reset() drops it, so the next call builds a fresh player with no old
		// fields.
		if (instance == null) {
			instance = new GameClient();
		}
		return instance;
	}

	/** A new local player (after a logout). */
	public static void reset() {
		instance = null;
	}

	/** Portrait sprite: the head part of the look. */
	public final int getAvatar() {
		GlyphInfo glyph = getGlyph();
		// The head's part index comes from frame 0's first slot; the result is -1 when no look is
		// known.
		return glyph == null ? -1 : glyph.parts[slotOffsets[0][0][0]].sprite;
	}

	/** The guild title: role and guild name. */
	public final String getTitle() {
		if (guild == null) {
			return "";
		}
		return GuildMember.typeName(guildRole) + " " + guild.name;
	}

	/**
	 * Draws head, body and legs with the offsets of the animation frame, mirrored when facing
	 * left. (x, y) is the feet.
	 */
	public final void draw(Graphics g, int x, int y, int facing, int frame, boolean still) {
		GlyphInfo glyph = getGlyph();
		if (glyph == null) {
			return;
		}
		// Still poses, and frames past the table, use frame 0.
		int[][] offsets = slotOffsets[still || frame >= slotOffsets.length ? 0 : frame];
		// Legs are drawn first and the head last, so the head lies on top.
		for (int k = 2; k >= 0; k--) {
			GlyphInfo.Part part = glyph.parts[offsets[k][0]];
			int dx = offsets[k][1] + part.offsetX;
			// Facing left negates the x offset; the y offset raises the part above the feet.
			SpriteDrawer.draw(g, part.sprite, x + (facing == -1 ? -dx : dx), y - offsets[k][2] + part.offsetY, facing == -1 ? 2 : 0, TextRenderer.anchorBottom);
		}
	}

	private GlyphInfo getGlyph() {
		// With no look table yet, or an id outside it, there is no look and nothing is drawn.
		if (GameState.glyphs == null || glyphId < 0 || glyphId >= GameState.glyphs.length) {
			return null;
		}
		return GameState.glyphs[glyphId];
	}

	/** The learned level of a skill, null if it is not learned. */
	public final SkillLevel findLearned(Notice skill) {
		for (int i = 0; i < learned.length; i++) {
			// Skills match by object, so a level from an older skill list never matches a newer
			// one.
			if (learned[i] != null && learned[i].skill == skill) {
				return learned[i];
			}
		}
		return null;
	}

	/** The NPC waypoint the player stands at, if any. */
	public final ClickTarget getActiveDialog() {
		return findTarget(true);
	}

	/** The exit waypoint the player stands at, if any. */
	public final ClickTarget getActiveExit() {
		return findTarget(false);
	}

	private ClickTarget findTarget(boolean solid) {
		for (int i = 0; i < MapInfo.clickTargets.size(); i++) {
			ClickTarget waypoint = (ClickTarget) MapInfo.clickTargets.elementAt(i);
			// Bounds are inclusive and the first match in list order wins. NPC waypoints are
			// solid; exits are hidden and not solid.
			if (x >= waypoint.minX && x <= waypoint.maxX && y >= waypoint.minY && y <= waypoint.maxY && (solid ? waypoint.solid : waypoint.hidden && !waypoint.solid)) {
				return waypoint;
			}
		}
		return null;
	}
}
