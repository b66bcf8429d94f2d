package unnamed;

import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.MainGame;

/**
 * The game screen: the current map with the player, the waypoint labels, the items lying on the
 * map, the cursor arrow and the speech bubbles, with the side panel (MainGame.mainView) over it; a
 * typed character opens the chat prompt (TextInputDialog.getInstance()).
 * The statics hold the camera, the shared images, the quest target and the skill hot keys; the
 * one instance is MainGame.world (current()).
 */
public final class GameState extends BaseScreen implements ActionHandler, LoginCallback {

	public static Image menuBgNormal = MainGame.loadImage("/hd/menuBg0.png");
	public static Image menuBgFocused = MainGame.loadImage("/hd/menuBg1.png");
	public static Image buttonImage = MainGame.loadImage("/hd/button0.png");
	public static Image buttonSelectedImage = MainGame.loadImage("/hd/button1.png");
	public static Image wideButtonImage = MainGame.loadImage("/hd/wideButton0.png");
	public static Image wideButtonSelectedImage = MainGame.loadImage("/hd/wideButton1.png");
	public static Image itemBackground = MainGame.loadImage("/hd/serverRow0.png");
	public static Image itemSelected = MainGame.loadImage("/hd/serverRow1.png");
	public static Image rowBackground = MainGame.loadImage("/hd/rowBg.png");
	public static Image bubbleIcon = MainGame.loadImage("/hd/bubble0.png");
	public static Image bubbleIconAlt = MainGame.loadImage("/hd/bubble1.png");
	public static Image expBarBack = MainGame.loadImage("/hd/expBar0.png");
	public static Image expBarFill = MainGame.loadImage("/hd/expBar1.png");
	public static Image activeTabIcon = MainGame.loadImage("/hd/mapButton1.png");
	public static Image inactiveTabIcon = MainGame.loadImage("/hd/mapButton0.png");
	/** 13x16 edge arrow toward an off-screen target. */
	public static Image edgeArrowImage = MainGame.loadImage("/hd/edgeArrow.png");

	/** World position of the view's top-left corner, and the view size. */
	public static int cameraX, cameraY;
	public static int viewWidth = MainGame.screenWidth, viewHeight = MainGame.screenHeight;

	/** Items lying on the map. */
	public static Vector mapItems = new Vector();
	/** Selectable map entities. */
	public static Vector objectives = new Vector();
	/** Screens opened over the game screen; the top one is current. */
	public static Stack screens = new Stack();
	/** Focused target. */
	public static Objective target;
	/** Part sets by id. */
	public static GlyphInfo[] glyphs;
	/** Quest step (Quest.mapIndex) to map id. */
	public static int[] targetMapIds = new int[0];
	/** Quest giver to look for (index into Planets.all) when there is no quest; -3 all done. */
	public static byte selectedPlanet = -1;
	private static int questMapId = -1;

	/** The talk bubble, and the bubble for info lines. */
	public static SpeechBubble speechState = new SpeechBubble();
	public static SpeechBubble toast = new SpeechBubble();
	public static boolean speechEnabled = true;

	public static boolean mapCacheReady;
	public static boolean restartRequested;
	public static boolean blinkTabs;
	public static boolean popupActive;

	/** Skill hot keys 1..5, and the skill waiting for one (the picker is shown on touch screens). */
	public static Notice[] hotkeys = new Notice[5];
	private static Notice pendingSkill;
	private static boolean pickerVisible;

	/** NPC dialog open on the screen. */
	public Definition dialog;
	public boolean panelOpen;
	public boolean panelBlocking;
	public ItemTemplate[] itemTemplates = new ItemTemplate[0];
	/** Zone list: zone number (-1 blank row), colour kind, players now and capacity. */
	public int[] zoneNumbers = new int[0];
	public int[] zoneLoads = new int[0];
	public int[] zonePlayers = new int[0];
	public int[] zoneCapacities = new int[0];
	public int idleTicks;
	public boolean paused;
	public MenuItem activeMenu;
	private int labelIndex = -1;

	public static GameState current() {
		// Built on first use; clearState nulls it so the next call starts a new screen.
		if (MainGame.world == null) {
			MainGame.world = new GameState();
		}
		return MainGame.world;
	}

	/** Drops the game world (logout): a new screen, player and map next time. */
	public static void clearState() {
		MainGame.world = null;
		GameClient.reset();
		mapItems.removeAllElements();
		objectives.removeAllElements();
		screens.removeAllElements();
		MapInfo.clear();
		target = null;
		speechState = new SpeechBubble();
		toast = new SpeechBubble();
		resetAssignment();
	}

	/** Closes the top screen opened over the game and shows the one below, or the game. */
	public static void popScreen() {
		if (!screens.empty()) {
			// The guard keeps an empty stack from throwing. The new top, or the game screen, is
			// then reset.
			screens.pop();
		}
		(screens.empty() ? current() : (BaseScreen) screens.peek()).reset();
	}

	/** Closes the NPC dialog. */
	public static void closeDialog() {
		current().dialog = null;
	}

	/** Recomputes the quest target map (getQuestMapId). */
	public static void refresh() {
		Quest quest = GameClient.getInstance().quest;
		if (quest != null) {
			// A step outside targetMapIds gives -1, meaning no map.
			questMapId = quest.mapIndex >= 0 && quest.mapIndex < targetMapIds.length ? targetMapIds[quest.mapIndex] : -1;
		} else if (selectedPlanet < 0 || selectedPlanet >= Planets.all.length) {
			// Negative values pass through unchanged as the codes -1 and -3.
			questMapId = selectedPlanet;
		} else {
			questMapId = Planets.all[selectedPlanet].mapId;
		}
	}

	/** Map id the quest points to: -1 none, -3 all done. */
	public static int getQuestMapId() {
		return questMapId;
	}

	public static byte getSelectedPlanet() {
		return selectedPlanet;
	}

	/** The region map exists only for regions 0 to 2. */
	public static boolean isMapLocked() {
		return MapInfo.region < 0 || MapInfo.region > 2;
	}

	public static void moveTo(int x, int y) {
		cameraX = x;
		cameraY = y;
	}

	public static void clipView(Graphics g) {
		// Undoes any translation first, so the clip is in screen coordinates.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, viewWidth, viewHeight);
	}

	/** Touch screens: shows the hot-key picker for the skill. */
	public static void showHotkeyPicker(Notice skill) {
		pendingSkill = skill;
		pickerVisible = true;
	}

	/** Key devices: the next number key 1..5 takes the skill. */
	public static void awaitHotkey(Notice skill) {
		pendingSkill = skill;
	}

	public static void resetAssignment() {
		pendingSkill = null;
		pickerVisible = false;
	}

	/** The hot-key picker, over the panel. */
	public static void drawOverlay(Graphics g) {
		if (!pickerVisible) {
			return;
		}
		MainGame.resetClip(g);
		int x0 = pickerX();
		int y0 = pickerY();
		for (int i = 0; i < hotkeys.length; i++) {
			Painter.drawPanel(g, x0 + i * 30, y0, 28, 28, hotkeys[i] == null ? 0 : 1, true);
			if (hotkeys[i] != null) {
				SpriteDrawer.draw(g, hotkeys[i].iconId, x0 + i * 30 + 14, y0 + 14, 0, TextRenderer.anchorCenter);
			}
			TextRenderer.smallFont.drawString(g, "" + (i + 1), x0 + i * 30 + 3, y0 + 1, 0);
		}
	}

	private static int pickerX() {
		// Slots are 28 px wide with a 2 px gap. Five slots span 150 px, so on a 240 px screen the
		// picker starts at x 45.
		return MainGame.screenWidth / 2 - hotkeys.length * 30 / 2;
	}

	private static int pickerY() {
		return MainGame.screenHeight - buttonHeight - 40;
	}

	private static void assignHotkey(int slot) {
		// A skill sits in at most one slot: it leaves any old slot before taking the new one.
		for (int i = 0; i < hotkeys.length; i++) {
			if (hotkeys[i] == pendingSkill) {
				hotkeys[i] = null;
			}
		}
		hotkeys[slot] = pendingSkill;
		resetAssignment();
	}

	/** Busy while a dialog opens or the area changes. */
	public final boolean isBusy() {
		return GameClient.busy;
	}

	/** End of a talk bubble. */
	public final void stopTalking() {
		paused = false;
		speechState.talker = null;
	}

	public final void refreshState() {
		GameClient.busy = false;
		refresh();
	}

	/**
	 * Items without a listener: 2 closes the NPC dialog, 2007 gives up connecting; 2008 (Menu) opens the character panel,
	 * 2009 (right soft key) the message list, 2010 (the # key) the achievements.
	 */
	public final void onAction(int actionId, Object data) {
		switch (actionId) {
			case 2:
				dialog = null;
				break;
			case 2008:
				MainGame.mainView.openTab8();
				MainGame.mainView.enterScreen();
				break;
			case 2009:
				MainGame.mainView.openTab4();
				MainGame.mainView.enterScreen();
				break;
			case 2010:
				MainGame.mainView.openTab1();
				MainGame.mainView.enterScreen();
				break;
			case 2007:
				// Hides the screens before disconnecting, then clears the controller flags and
				// gives input back.
				MainGame.hideAll();
				Client.getInstance().disconnect();
				GameController.getInstance().clearFlags();
				MainGame.unlockInput();
				break;
		}
	}

	/** Chat prompt: the line goes to the map. */
	public final void onTextEntered(String text, String argument) {
		// An empty line is not sent.
		if (!text.equals("")) {
			ServerClient.getInstance().chat(text);
		}
	}

	public final void onDialogClosed() {
	}

	public final void onShow() {
		leftItem = new MenuItem(Strings.menuButton, this, 2008, null);
		rightItem = new MenuItem(Strings.messageLabel, this, 2009, null);
		Cursor.enabled = true;
		// The view size is reread and the camera snapped to the player, so the first frame does
		// not use the old position.
		viewWidth = MainGame.screenWidth;
		viewHeight = MainGame.screenHeight;
		follow(GameClient.getInstance());
		refresh();
	}

	/** The camera keeps the player at the centre, two thirds down. */
	private static void follow(GameClient player) {
		// For example, player at (100, 200) in a 240x320 view gives (-20, -13), which clamps to
		// (0, 0). The view never starts at a negative world coordinate.
		cameraX = player.x - viewWidth / 2;
		cameraY = player.y - viewHeight * 2 / 3;
		if (cameraX < 0) {
			cameraX = 0;
		}
		if (cameraY < 0) {
			cameraY = 0;
		}
	}

	public final void keyPressed(int keyCode) {
		// While the panel is open, key presses never reach the map or the chat.
		if (MainGame.mainView != null && MainGame.mainView.isOpen) {
			return;
		}
		TextInputDialog chat = TextInputDialog.getInstance();
		if (chat.visible) {
			chat.handleKey(keyCode);
		} else if (pendingSkill != null && keyCode >= Canvas.KEY_NUM1 && keyCode < Canvas.KEY_NUM1 + hotkeys.length) {
			assignHotkey(keyCode - Canvas.KEY_NUM1);
		} else if (keyCode == Canvas.KEY_STAR) {
			Cursor.cycleTarget();
		} else if (keyCode == Canvas.KEY_POUND) {
			onAction(2010, null);
		} else if (keyCode >= 32 && MainGame.instance.getGameAction(keyCode) == 0) {
			// a typed character opens the chat prompt with it, 35 px above the bottom
			chat.inputField.y = MainGame.screenHeight - 35 - chat.inputField.height;
			chat.layout();
			chat.openWithListener(keyCode, this, "");
		}
	}

	/** Input: the hot-key picker, the panel, the chat prompt, the NPC dialog, then the map. */
	public final void update() {
		// A tap on a picker slot is consumed here. Taps that miss every slot fall through to the
		// panel or the map.
		if (pickerVisible && MainGame.pointerReleased) {
			for (int i = 0; i < hotkeys.length; i++) {
				if (MainGame.pointerInRect(pickerX() + i * 30, pickerY(), 28, 28)) {
					assignHotkey(i);
					MainGame.pointerReleased = false;
					return;
				}
			}
		}
		if (MainGame.mainView != null && MainGame.mainView.isOpen) {
			// an open prompt takes the frame's input: the tap that closes it doesn't reach the list beneath
			boolean prompt = MainGame.mainView.listener != null && MainGame.mainView.listener.visible;
			MainGame.mainView.updateTextDialog();
			if (prompt) return;
			MainGame.mainView.updateInput();
			if (MainGame.dialogView != null) {
				MainGame.dialogView.updateInput();
			}
			return;
		}
		TextInputDialog chat = TextInputDialog.getInstance();
		if (chat.visible) {
			if (MainGame.keysPressed[12] || isTouched(chat.submitItem)) {
				chat.submitItem.activate();
			} else if (MainGame.keysPressed[13] || isTouched(chat.cancelItem)) {
				chat.cancelItem.activate();
			}
			// The open prompt takes the whole frame. Keys and held state are cleared so they do
			// not also act on the map.
			MainGame.clearKeys();
			MainGame.clearHeld();
			return;
		}
		// The NPC dialog blocks map input until it is dismissed; dismissing it also ends the busy
		// state.
		if (dialog != null) {
			if (MainGame.keysPressed[5] || MainGame.keysPressed[13] || MainGame.pointerReleased) {
				dialog = null;
				GameClient.busy = false;
				MainGame.clearKeys();
				MainGame.pointerReleased = false;
			}
			return;
		}
		super.update();
		GameClient player = GameClient.getInstance();
		// Manual walking cancels any walk target and uses the same 4 px step as tick.
		if (MainGame.held[4] || MainGame.held[6]) {
			player.facing = MainGame.held[4] ? -1 : 1;
			player.x += player.facing * 4;
			player.target = null;
			idleTicks = 0;
		}
		if (MainGame.keysPressed[2] || MainGame.keysPressed[8]) {
			if (Painter.items.size() > 0) {
				// Adding size - 1 steps back one place without a negative remainder. With 4 labels
				// and nothing focused (-1), up gives (-1 + 3) % 4 = 2 and down gives 0.
				labelIndex = (labelIndex + (MainGame.keysPressed[2] ? Painter.items.size() - 1 : 1)) % Painter.items.size();
				focusLabel();
			}
		} else if (MainGame.keysPressed[5] && labelIndex >= 0 && labelIndex < Painter.items.size()) {
			((Painter) Painter.items.elementAt(labelIndex)).action.activate();
		} else if (MainGame.pointerReleased) {
			// Screen to world: a tap at (50, 60) with the camera at (100, 0) hits world (150, 60).
			tap(MainGame.pointerX + cameraX, MainGame.pointerY + cameraY);
		}
	}

	private void focusLabel() {
		for (int i = 0; i < Painter.items.size(); i++) {
			((Painter) Painter.items.elementAt(i)).highlighted = i == labelIndex;
		}
		Cursor.focusIndex(labelIndex);
	}

	/** A tap on a label runs its action; on an item, walks there to pick it up. */
	private void tap(int x, int y) {
		for (int i = 0; i < Painter.items.size(); i++) {
			Painter label = (Painter) Painter.items.elementAt(i);
			if (label.enabled && !label.disabled && x >= label.x && x < label.x + label.width && y >= label.y && y < label.y + label.height) {
				labelIndex = i;
				focusLabel();
				label.action.activate();
				return;
			}
		}
		for (int i = 0; i < mapItems.size(); i++) {
			MapObject item = (MapObject) mapItems.elementAt(i);
			// The hit box is centred on the item's x and reaches from its height above y to 3 px
			// below. An item at (100, 200), 20x16, covers x 90..109 and y 184..202.
			if (x >= item.getX() - item.getWidth() / 2 && x < item.getX() + item.getWidth() / 2
					&& y >= item.getY() - item.getHeight() && y < item.getY() + 3) {
				GameClient player = GameClient.getInstance();
				player.pickTarget = item;
				// The walk is horizontal only; the player's y is kept.
				player.target = new Position(item.getX(), player.y);
				player.facing = player.x > item.getX() ? -1 : 1;
				// Clearing the waypoint action makes arrive pick the item up instead.
				player.pendingAction = null;
				idleTicks = 0;
				return;
			}
		}
	}

	/** Per frame: the panel, the walk, the camera, the items and the bubbles. */
	public final void tick() {
		if (MainGame.mainView != null && MainGame.mainView.isOpen) {
			MainGame.mainView.update();
		}
		if (MainGame.dialogView != null) {
			MainGame.dialogView.update();
		}
		// Counts frames since the last walk order; moving and item taps reset it.
		idleTicks++;
		GameClient player = GameClient.getInstance();
		if (player.target != null && !paused) {
			int dx = player.target.x - player.x;
			// The walk moves 4 px per frame and snaps once within 4 px, so arrive runs on the
			// snapping frame. From x 0 toward 10 the steps are 4, 8, then 10.
			if (dx > 4 || dx < -4) {
				player.x += dx > 0 ? 4 : -4;
				player.animFrame = (player.animFrame + 1) % 3;
			} else {
				player.x = player.target.x;
				player.y = player.target.y;
				player.target = null;
				player.animFrame = 0;
				arrive(player);
			}
		}
		follow(player);
		// Walks backwards and rechecks the size so that the list shrinking during an update cannot
		// push the index past its end.
		for (int i = mapItems.size() - 1; i >= 0; i--) {
			if (i < mapItems.size()) {
				((MapObject) mapItems.elementAt(i)).update();
			}
		}
		speechState.update();
		toast.update();
		TextInputDialog.getInstance().submit();
	}

	/** End of a walk: the pending waypoint action, or the pick-up of the chosen item. */
	private void arrive(GameClient player) {
		if (player.pendingAction != null) {
			// The action is cleared before it runs, so an action that sets a new pending action
			// keeps it.
			MenuItem action = player.pendingAction;
			player.pendingAction = null;
			action.activate();
		} else if (player.pickTarget instanceof MapItem) {
			ServerClient.getInstance().pickItem(((MapItem) player.pickTarget).itemId);
		}
	}

	public final void paint(Graphics g) {
		MainGame.resetClip(g);
		g.setColor(0x3a6ea5);
		g.fillRect(0, 0, viewWidth, viewHeight);
		// From here on, drawing is in world coordinates. The ground band starts 8 px below the
		// two-thirds line: 221 px down in a 320 px view.
		g.translate(-cameraX, -cameraY);
		g.setColor(0x4a7a2a);
		g.fillRect(cameraX, cameraY + viewHeight * 2 / 3 + 8, viewWidth, viewHeight);
		for (int i = 0; i < Painter.items.size(); i++) {
			((Painter) Painter.items.elementAt(i)).paint(g);
		}
		for (int i = 0; i < mapItems.size(); i++) {
			((MapObject) mapItems.elementAt(i)).draw(g);
		}
		for (int i = 0; i < objectives.size(); i++) {
			Objective objective = (Objective) objectives.elementAt(i);
			g.setColor(objective.selected ? 0xff4040 : 0x802020);
			g.fillRect(objective.x - 8, objective.y - 16, 16, 16);
		}
		GameClient player = GameClient.getInstance();
		// Without part sets, the player is drawn as a 12x24 block under player.draw.
		if (glyphs == null) {
			g.setColor(0xffd040);
			g.fillRect(player.x - 6, player.y - 24, 12, 24);
		}
		player.draw(g, player.x, player.y, player.facing, player.animFrame, player.target == null);
		TextRenderer.smallFont.drawString(g, player.name, player.x, player.y - 38, 2);
		// The bubbles and the cursor arrow are drawn in screen coordinates.
		MainGame.resetClip(g);
		speechState.draw(g);
		toast.draw(g);
		Cursor.drawArrow(g);
		MainGame.resetClip(g);
		if (dialog != null) {
			paintDialog(g);
		}
		// Layer order: panel, dialog view, panel prompt, hot-key picker, then the soft keys only
		// when the panel is closed. The chat prompt is always drawn last, on top.
		if (MainGame.mainView != null && MainGame.mainView.isOpen) {
			MainGame.mainView.paint(g);
			MainGame.resetClip(g);
			if (MainGame.dialogView != null) {
				MainGame.dialogView.paint(g);
				MainGame.resetClip(g);
			}
			if (MainGame.mainView.listener != null && MainGame.mainView.listener.visible) {
				MainGame.mainView.listener.paint(g);
			}
		}
		drawOverlay(g);
		if (MainGame.mainView == null || !MainGame.mainView.isOpen) {
			super.paint(g);
		}
		TextInputDialog.getInstance().paint(g);
	}

	private void paintDialog(Graphics g) {
		int lines = dialog.titleLines.length + dialog.bodyLines.length;
		// 14 px per line plus 16 px of padding. Three lines make 58 px, placed 4 px above the
		// button bar.
		int h = lines * 14 + 16;
		int y = MainGame.screenHeight - buttonHeight - h - 4;
		Painter.drawPanel(g, 5, y, MainGame.screenWidth - 10, h, -1, true);
		for (int i = 0; i < dialog.titleLines.length; i++) {
			TextRenderer.titleRenderer.drawString(g, dialog.titleLines[i], MainGame.screenWidth / 2, y + 8 + i * 14, 2);
		}
		for (int i = 0; i < dialog.bodyLines.length; i++) {
			TextRenderer.normalFont.drawString(g, dialog.bodyLines[i], MainGame.screenWidth / 2, y + 8 + (dialog.titleLines.length + i) * 14, 2);
		}
	}
}
