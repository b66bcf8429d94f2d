/*
 * Is a map object that shows a dropped item on the ground. Each update() call slides it toward a
 * target by fixed per-tick steps, and draw() renders it with a blinking flare and a marker when
 * the player has it as pickTarget. The five-argument constructor places it at rest in state 1. The
 * six-argument one leaves state 0, so it first hops and then slides. moveTo sets state 2, and once
 * a state-2 item reaches its target, update removes it from GameState.mapItems and clears any
 * pickTarget pointing at it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import main.MainGame;

public final class MapItem implements MapObject
{
	public int x;
	public int y;
	private int targetX;
	private int targetY;
	private int stepX, stepY;
	public int playerId;
	public int itemId;
	public SpriteTemplate template;
	/**
	 * A value of 0 or below is the spawn hop, counting down by 4 per update. 1 means resting or
	 * sliding, and 2 means leaving toward a target before removal.
	 */
	private byte state;
	
	public MapItem(short itemId, short templateId, int srcX, int srcY, int destX, int destY)
	{					
		this.itemId = itemId;
		this.template = TemplateRegistry.lookup( templateId );

		x = srcX;
		y = srcY;
		targetX = destX;
		targetY = destY;
		// The shift takes a quarter of the distance, e.g. 40 gives 10 per tick. stepY stays a
		// fixed 5 and only applies once the hop has ended and state is 1.
		stepX = (destX - srcX)>>2;
		stepY = 5;				
	}
	
	public MapItem(short itemId, short templateId, int x, int y, int playerId)
	{				
		this.itemId = itemId;
		this.template = TemplateRegistry.lookup( templateId );

		this.targetX = x;
		
		this.x = x;
		this.targetY = y;
		this.y = y;
		state = 1;
		this.playerId = playerId;		
	}

	public final void moveTo(int x, int y)
	{
		targetX = x;
		targetY = y;
		stepX = (x - this.x)>>2;
		// The arithmetic shift floors, e.g. 3>>2 = 0 and -6>>2 = -2. Arrival therefore takes about
		// four ticks, and a zero step is handled in update.
		stepY = (y - this.y)>>2;
		state = 2;
	}

	public final void update()
	{
		if(state==2 && x==targetX && y==targetY)
		{
			GameState.mapItems.removeElement(this);
			if(GameClient.getInstance().pickTarget!= null &&
				(GameClient.getInstance().pickTarget.equals(this)))
			{
				GameClient.getInstance().pickTarget = null;
			}
			return;
		}
		if (state > 0) {
			// A quarter-step that came out as zero, e.g. a distance of 3, jumps the axis straight
			// to its target.
			if(stepX==0) x = targetX;
			if(stepY==0) y = targetY;

			if (x != targetX) {
				x += stepX;
				// Clamps overshoot, e.g. x 95, step 10, target 100 gives 105, which is set back to
				// 100.
				if ((stepX > 0 && x > targetX) || (stepX < 0 && x < targetX)) {
					x = targetX;
				}
			}
			if (y != targetY) {
				y += stepY;
				if ((stepY > 0 && y > targetY) || (stepY < 0 && y < targetY)) {
					y = targetY;
				}
			}	
		} else {
			// The hop runs 0 → -4 → -8 → -12 → -16. The last step passes -12, so y is raised 12
			// and the item settles in state 1.
			state -= 4;
			if (state < -12) {
				y -= 12;
				state = 1;
			}
		}
	}

	/**
	 * Loaded once when the class initialises. MenuItem also uses it as a default focus highlight.
	 */
	public static Image flareImage = MainGame.loadImage("/hd/flare.png");

	public final void draw(Graphics g)
	{
		// The flare appears only on every fourth frame, which makes it flicker.
		if (MainGame.frameCounter % 4 == 0) {
			g.drawImage(flareImage, x, y + state + 13, TextRenderer.anchorBottom);
		}		
		// A negative state lifts the sprite by that many pixels during the hop.
		if (state <= 0)
		{
			SpriteDrawer.draw( g, template.icon, x, y + state + 3, 0,  TextRenderer.anchorBottom );
		} 
		else 
		{
			SpriteDrawer.draw( g, template.icon, x, y + 3, 0, TextRenderer.anchorBottom );
		}		
		if(GameClient.getInstance().pickTarget!= null &&
				(GameClient.getInstance().pickTarget.equals(this) && state!=2))
		{
			g.drawRegion(SpriteSheet.frames, 0, 24, 9, 6, 0, x, y - 17, TextRenderer.anchorCenter);
		}
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	/**
	 * Fixed 20×20 footprint that never blocks movement.
	 */
	public final int getWidth() {
		return 20;
	}

	public final int getHeight() {
		return 20;
	}

	public final boolean isBlocked() {
		return false;
	}
	
	public final void onPickup() {
	}
}
