/*
 * Holds one entry's data: a sprite template, item refs, rewards, prices, timing and flags.
 * updateState stores the main view's delta value for this entry. hasValidKind accepts template
 * kinds 0 through 5.
 */
package unnamed;

import java.util.Vector;

import main.MainGame;

public final class Panel
{
	public SpriteTemplate template;
	public int row;
	public int level;
	public int count;
	public ItemRef[]  items;
	public long timeStamp;
	public boolean done;
	public boolean locked;
	public Vector list;
	public boolean dirty;
	public int state;
	public int xp;
	public int gold;
	public int gemPrice;
	public int status;
	
	public final void updateState() {
		state = MainGame.mainView.getDeltaValue(this);
	}
	
	public final boolean hasValidKind() {		
		return template.kind >= 0 && template.kind < 6;
	}
}
