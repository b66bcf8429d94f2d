/*
 * Keeps one global map cursor as static state: a map position, a mode and visibility flags.
 * focusPlayer, focusIndex and cycleTarget move it onto the local player, a Painter item or a
 * selected objective, and set showing. drawArrow reads that state each frame. When the cursor lies
 * outside the camera rectangle, it paints a blinking arrow on the screen edge facing from the
 * player toward the cursor. There are no instances, so every caller shares the same values.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.MainGame;

public final class Cursor {

	public static int cursorX; //map x position and y position
	public static int cursorY;

	/**
	 * Set to 1 by cycleTarget and by focusPlayer in touch mode, and to 0 by focusIndex and by
	 * focusPlayer otherwise.
	 */
	public static int mode;

	public static int pulse;

	public static boolean visible ;
	public static boolean active;
	public static boolean clicked;
	public static boolean hasTarget;

	/**
	 * Each focus method sets this to true, and drawArrow draws nothing while it is false.
	 */
	public static boolean showing;
	/**
	 * Reset to 0 whenever focusPlayer or focusIndex repositions the cursor.
	 */
	public static int step;
	public static boolean blink;

	/**
	 * drawArrow returns at once while this is false.
	 */
	public static boolean enabled;

	/**
	 * An open main view only clears hasTarget here. The cursor still snaps to the player, but only
	 * when a GameClient instance exists.
	 */
	public static void focusPlayer() {
		if (MainGame.mainView != null && MainGame.mainView.isOpen) {
			hasTarget = false;
		}
		
		if (GameClient.getInstance() != null) 
		{							
			cursorX = GameClient.getInstance().x;
			cursorY = GameClient.getInstance().y;
			step = 0;
			showing = true;

			mode = MainGame.touchMode ? 1 : 0;
		}
	}

	/**
	 * Does nothing while the main view is open or when index is past the end of Painter.items,
	 * e.g. size 3 with index 3 gives 2 < 3.
	 */
	public static void focusIndex(int index) {
		if(MainGame.mainView != null && MainGame.mainView.isOpen)
		{
			return;
		}
		if(Painter.items.size()-1 < index)
			return;
		Painter item = (Painter)Painter.items.elementAt(index); 
		// Aims at the item's horizontal centre and 30 pixels below its top edge.
		cursorX = item.x + item.width/2; cursorY = item.y+30;
		// Outside touch mode this result is overridden below, so hasTarget always ends false
		// there.
		if(item.disabled == true || item.enabled == false)
			hasTarget = false;	
		else
			hasTarget = true;	
		mode = 0;
		showing = true;
		step = 0;
		if (!MainGame.touchMode) {
			hasTarget = false;
		}
	}
	public static void cycleTarget() // change focus among objectives 
	{
		mode = 1;
		if(MainGame.mainView != null && MainGame.mainView.isOpen)
		{
			hasTarget = false;
		}
		// The first pass only records whether any objective is already selected.
		boolean anySelected = false;
		for (int i = 0; i < GameState.objectives.size(); ++i) 
		{
			Objective objective= (Objective)GameState.objectives.elementAt(i);							
			if (objective.selected)
			{								
				anySelected = true;
				break;
			}
		}

		// with nothing selected, select the first objective of a non-zero kind;
		// otherwise move the cursor to the selected one
		for (int i = 0; i < GameState.objectives.size(); ++i) 
		{
			// With nothing selected, the first objective with a non-zero kind becomes selected and
			// the method returns without moving the cursor. With a selection, the cursor moves to
			// the first selected objective, which is deselected again if its kind is 0.
			Objective objective= (Objective)GameState.objectives.elementAt(i);
			if (!objective.selected) {
				if (!anySelected )
				{					
					if (objective.kind != 0) 
					{
						objective.selected = true;
						return;
					} else 
					{
						objective.selected = false;
					}
				}
				continue;
			}
			cursorX = objective.x;
			cursorY = objective.y + 5;
			showing = true;
			if (objective.kind == 0) {
				objective.selected = false;
				return;
			} else {
				break;
			}
		}
	}

	public static void drawArrow(Graphics graphics) //draw arrows pointing to the enemy position
	{
		// Any exception inside is swallowed, so that frame simply draws no arrow.
		try {
			if(enabled == false)
				return;	
			// Bounds are strict, so a cursor exactly on a camera edge counts as off-screen and
			// still gets an arrow.
			if (cursorX > GameState.cameraX && cursorX < GameState.cameraX + GameState.viewWidth && cursorY > GameState.cameraY
					&& cursorY < GameState.cameraY + GameState.viewHeight) {
				return;
			}

			// Skips frames 0 to 4 of every 10, so the arrow blinks with a five-frame period.
			if (MainGame.frameCounter % 10 < 5) {
				return;
			}

			if (GameData.activeDialog != null) {
				return;
			}

			if (GameData.activePopup != null) {
				return;
			}
			if(MainGame.mainView != null && MainGame.mainView.isOpen)
				return;

			if (!showing)
				return;

			// The offset runs from the player to the cursor, both in map coordinates.
			int dx = cursorX - GameClient.getInstance().x;
			int dy = cursorY - GameClient.getInstance().y;
			
			int x = 0;
			int y = 0;
			int anchor = 0;

			// When horizontal distance dominates, the arrow sits on the side edge near mid-height,
			// otherwise at the centre of the top or bottom edge. For example dx 40, dy 10 gives x
			// = viewWidth - 10, y = viewHeight/2 + 30 (or +10 in touch mode), anchor 0.
			if (dx > 0 && dy >= 0) {
				// southeast
				if (MathUtil.abs(dx) >= MathUtil.abs(dy)) {
					x = GameState.viewWidth - 10;
					y = GameState.viewHeight / 2 + 30;
					if(MainGame.touchMode == true)
						y = GameState.viewHeight / 2 + 10;
					anchor = 0;
				} else {
					x = GameState.viewWidth / 2;
					y = GameState.viewHeight - 10;
					anchor = 5;
				}
			} else if (dx >= 0 && dy < 0) {
				// northeast
				if (MathUtil.abs(dx) >= MathUtil.abs(dy)) {
					x = GameState.viewWidth - 10;
					y = GameState.viewHeight / 2 + 30;
					if(MainGame.touchMode == true)
						y = GameState.viewHeight / 2 + 10;
					anchor = 0;
				} else {
					x = GameState.viewWidth / 2;
					y = 10;
					anchor = 6;
				}
			}

			// This is a separate if-chain. With dx 0 and negative dy both the northeast and the
			// northwest branches match, and both yield the same top-centre arrow.
			if (dx < 0 && dy >= 0) {
				// southwest
				if (MathUtil.abs(dx) >= MathUtil.abs(dy)) {
					x = 10;
					y = GameState.viewHeight / 2 + 30;
					if(MainGame.touchMode == true)
						y = GameState.viewHeight / 2 + 10;
					anchor = 3;
				} else {
					x = GameState.viewWidth / 2;
					y = GameState.viewHeight - 10;
					anchor = 5;
				}
			} else if (dx <= 0 && dy < 0) {
				// northwest
				if (MathUtil.abs(dx) >= MathUtil.abs(dy)) {
					x = 10;
					y = GameState.viewHeight / 2 + 30;
					if(MainGame.touchMode == true)
						y = GameState.viewHeight / 2 + 10;
					anchor = 3;
				} else {
					x = GameState.viewWidth / 2;
					y = 10;
					anchor = 6;
				}
			}
			GameState.clipView(graphics);
			// Passed as the drawRegion transform: per MIDP Sprite constants 0 is none (right
			// edge), 3 is 180° (left edge), 5 is 90° (bottom) and 6 is 270° (top).
			graphics.drawRegion(GameState.edgeArrowImage, 0, 0, 13, 16, anchor, x, y, TextRenderer.anchorCenter);
		} catch (Exception err) {
		}
	}
}
