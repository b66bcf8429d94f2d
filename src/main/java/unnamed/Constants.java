/*
 * Runs a sliding, tabbed side panel whose mode field picks what it lists: shop items, chest slots,
 * the inventory, a region map, zones, chat, friends, tasks, options, combine and trade lists, or a
 * guild view. Open methods set mode, size the panel and tab strip with layoutTab, then set
 * rowCount, rowHeight and the scroll range. Each frame, updateInput reads keys and pointer, and
 * update eases slide and scroll and, once fireDelay runs out, acts on the selected row. Row
 * actions show popup menus whose MenuItems call onAction with a code, and text dialogs answer
 * through onTextEntered. Wide screens add a second instance in MainGame.dialogView as a right-hand
 * panel.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;
import main.MainGame;

/**
 * Receives popup menu codes in onAction and dialog text in onTextEntered and onDialogClosed. Most
 * MenuItems built here pass this as their handler together with a numeric code and a payload
 * object. Most state belongs to the instance, but columnWidth, the tab sets, the map tables and
 * the images are static, so the main panel and the second panel share them.
 */
public final class Constants implements ActionHandler, LoginCallback {

	/**
	 * addMessage keeps chatMessages at this size. The 21st message, inserted at the front, pushes
	 * out the oldest one at the end.
	 */
	private static final int MAX_MSG_COUNT = 20;

	/**
	 * Set by enterScreen, and updateInput ignores input while it is false. update clears it once a
	 * left-side panel has slid fully out, and clearSession clears it directly.
	 */
	public boolean isOpen;
	public MenuItem activeMenu;

	/**
	 * Left edge of the panel: 0 for the left panel and areaX - 2 for the right one. Popup menus,
	 * detail popups and the tap-outside test are all placed relative to it.
	 */
	public int panelX;

	public int topY;

	/**
	 * Set to basePanelWidth by layoutTab, and columnWidth is derived from it.
	 */
	public int panelWidth;

	/**
	 * Full screen height. The currency bar is drawn in its last 15 pixels.
	 */
	public int panelHeight;

	// Item height
	private int rowHeight;

	/**
	 * Width of one tab slot, and also of one card on the guild tab. It is static, so calling
	 * layoutTab on either panel changes it for both.
	 */
	private static int columnWidth;

	/**
	 * Scroll position that scrollY eases toward in update. Key moves, drags, flings and the layout
	 * methods write it, and drags and flings keep it within 0..maxScroll.
	 */
	private int targetScrollY;

	/**
	 * Current vertical scroll of the list body in pixels, and list painters translate by -scrollY.
	 * During a drag it may pass either end, and the eased return brings it back.
	 */
	private int scrollY;

	/**
	 * Low bits carried from frame to frame by the scroll easing in update, so small gaps still
	 * close.
	 */
	private int scrollRemainder;

	private int scrollStep;

	/**
	 * Largest scroll offset, rowCount * rowHeight - areaHeight, which most layout methods raise to
	 * 0 when all rows fit. Example: 13 rows of 24 px in a 224 px area give 88.
	 */
	private int maxScroll;

	/**
	 * Scroll offset of each tab. update writes it and the layout methods read it back when a tab
	 * is shown again. layoutTab replaces the array, so offsets only survive tab switches while the
	 * panel stays in one mode.
	 */
	private int[] itemScrollPositions;

	// Slide-in animation: target and current horizontal offset of the panel
	private int slideTarget;

	/**
	 * Horizontal shift applied by paint, where 0 shows the panel in place. A left panel is hidden
	 * at areaWidth, and update closes it once both this and slideTarget reach areaWidth - 10.
	 */
	public int slideOffset;

	/**
	 * Scroll offset of the region map in the map view. updateInput keeps it within 0..mapMaxX, and
	 * drawMapBlock translates by its negative.
	 */
	private int mapOriginX;

	private int mapOriginY;

	/**
	 * Horizontal scroll limit of the map: 250 - areaWidth, at least 0. The map view treats the
	 * region image as 250 by 220 pixels.
	 */
	private int mapMaxX;

	private int mapMaxY;

	/**
	 * Key scroll of the quest text on tab 0 of mode 0. It moves 5 px per held frame and is passed
	 * to tooltip.scrollTo.
	 */
	private int infoScrollY;

	/**
	 * Drawn as the cursor on the region map. In key mode it sits at hoverX/hoverY, and in touch
	 * mode it sits on the marker nearest the last tap.
	 */
	public static Image bantayImage;

	/**
	 * Region map image. enterMapView loads it when the region changes, and exitSession,
	 * clearSession and the map refresh in update drop it.
	 */
	private static Image backgroundImage;

	/**
	 * Overlay that takes over input and drawing while visible. updateInput gives it every key,
	 * update runs its slide instead of the panel's own, and paint draws it last.
	 */
	public Overlay panel;

	/**
	 * Items picked for combining in mode 12. Each entry is flagged dirty while listed, and update
	 * clears the flags and empties the vector when the panel slides out.
	 */
	public Vector items = new Vector();

	/**
	 * Gold the player offers in a trade. onTextEntered sets it from the amount dialog, and it is
	 * drawn in the amount row of the own list.
	 */
	private int offeredGold;

	/**
	 * Gold offered by the other side, drawn in the amount row of the partner list.
	 */
	public int partnerGold;

	/**
	 * Own trade lock, toggled by the lock row of tab 1. While it is set, items and amounts cannot
	 * be changed and the rows are drawn in the greyed colour.
	 */
	private boolean tradeLocked;

	/**
	 * Other side's lock. The done row opens the final confirmation only when this and tradeLocked
	 * are both set.
	 */
	public boolean partnerLocked;

	/**
	 * Set by action 7002 just before exitSession, so a finished trade sends no cancel command;
	 * open() clears it. In the lock row it also swallows one press.
	 */
	private boolean tradeConfirmed;

	/**
	 * Text dialog shared by the guild, chat, world chat and trade prompts. It is created on first
	 * use with its field 35 px above the bottom and its listener set to MainGame.mainView. Its
	 * prefix tells onTextEntered which prompt is being answered.
	 */
	public TextInputDialog listener;

	/**
	 * Stands for the select key. updateInput calls onAction with its actionId when that is above
	 * 0, and otherwise starts the fireDelay path.
	 */
	private MenuItem menuButton = new MenuItem(Strings.selectButton, 0);

	/**
	 * Which list the panel shows, and also an index into menuLabels and savedColumns. The open
	 * methods set 0 openTab8, 1 openTab5, 2 openTab6, 3 openTab10, 4 enterMapView, 7 openTab2, 8
	 * openTab4, 9 openTab1, 10 openRewardList, 11 openTab3, 12 openTab7, 13 open and 14 openTab0.
	 */
	public int mode;

	/**
	 * Selected tab in menuGrid. layoutTab clamps it to 0..menuGrid.length - 1.
	 */
	public int column;

	/**
	 * Left x of the tab strip, chosen so the menuGrid.length tabs are centred over the body area.
	 */
	public int tabStartX;

	// Last selected column per mode, -1 when none
	private int[] savedColumns;

	/**
	 * Tabs of the current mode, taken from menuLabels[mode]. drawTabs reads two label strings from
	 * each entry, except in the modes that draw a title instead.
	 */
	private String[][] menuGrid;

	/**
	 * Button indices of the selected guild-tab row, built by buildRowButtons: one per card on row
	 * 0 and one on entry rows.
	 */
	private int[] rowButtons;

	/**
	 * Tab set of mode 0, copied into menuLabels[0] by openTab8. With four tabs, tab 3 is the
	 * mainTabs list; with five, tab 3 is the guild view.
	 */
	public String[][] menuOptions;

	/**
	 * Row titles of mode 14; openTab0 takes rowCount from its length.
	 */
	public String[] labels;

	/**
	 * Second line of each mode 14 row, so it must be at least as long as labels.
	 */
	public String[] captions;

	/**
	 * Rows of the action list shown on tab 4, and on tab 3 when menuOptions has four tabs.
	 * handleAction acts on the selected row index.
	 */
	private static String[] mainTabs;

	public static int mainTabIndex;

	public String[][] detailLines;

	/**
	 * Two-word labels of the mode 2 tabs. openTab6 drops the second tab when the screen fits two
	 * panels side by side.
	 */
	private static String[][] itemTabs;

	/**
	 * Tab set of mode 12, replaced by openTab7 after the same screen-width test.
	 */
	private static String[][] rewardTabs;

	private static String[][] infoTabs;

	private static String[][] mapTabs;

	/**
	 * Three tabs of mode 13. open() narrows them when a second panel is shown.
	 */
	private static String[][] historyTabs;

	/**
	 * Tab sets by mode, with 15 slots. The constructor fills slots 2-4 and 7-14, and openTab8
	 * fills slot 0. layoutTab reads the slot of the current mode, so that slot must be set before
	 * the mode opens.
	 */
	public String[][][] menuLabels;

	/**
	 * Used-slot count drawn in the mode 2 header against slotItems.length.
	 */
	public int itemCount;

	/**
	 * Number of rows in the current list. The row painters, the selection wrap and maxScroll all
	 * use it.
	 */
	public int rowCount;

	/**
	 * Selected row of each tab. layoutTab resets it to -1 in touch mode and to 0 otherwise.
	 * handleInput writes it on key moves and update writes it when an action fires, and it is read
	 * back when a tab is shown again.
	 */
	private int[] tabSelections;

	// Map ids and their positions on the region map, per region
	private static int[] region0MapIds;
	/**
	 * Each region's id, x and y arrays are parallel and of equal length: 16 entries for region 0
	 * and 14 for regions 1 and 2. Coordinates are relative to areaX and areaY.
	 */
	private static int[] region0MapX;
	private static int[] region0MapY;
	private static int[] region1MapIds;
	private static int[] region1MapX;
	private static int[] region1MapY;
	private static int[] region2MapIds;
	private static int[] region2MapX;
	private static int[] region2MapY;
	/**
	 * Indexed by MapInfo.region, so only regions 0, 1 and 2 have entries.
	 */
	private static int[][] regionMapIds;
	private static int[][] regionMapX;
	private static int[][] regionMapY;

	/**
	 * Item behind the current popup. showItemDetail reads its expiry and level and stores its
	 * delta in state, and paint draws the up or down arrow from that state.
	 */
	private Panel selectedItem;

	/**
	 * Guild picked from the search list, used for the join prompt and for the title of its member
	 * list.
	 */
	private Guild selectedGuild;

	/**
	 * Message row read by getSelectedMessage, used for the hover wrap and for the message actions.
	 */
	private RecentServer selectedMessage;

	private GuildMember selectedMember;

	/**
	 * Guilds returned by a search; row i shows guilds[i - 2].
	 */
	public Guild[] guilds;

	/**
	 * When non-null, the member list shows these entries instead of entries.
	 */
	public Vector rewards;

	/**
	 * Members of the player's guild. Having more than one entry changes the column cards and what
	 * each card does.
	 */
	public Vector entries;

	/**
	 * Chat messages, newest first. Row i of mode 8 shows entry i - 1.
	 */
	private Vector chatMessages;

	/**
	 * MenuItems listed in mode 10. The chosen one runs after the panel has slid out.
	 */
	public Vector optionItems;

	/**
	 * Friend entries held as ChatMessages: sender, online flag and a text drawn as power.
	 */
	public Vector friends;

	/**
	 * Own trade offer, holding copies of bag items with the offered count.
	 */
	public Vector offeredItems;

	/**
	 * The other side's trade offer, listed by drawList(false).
	 */
	public Vector partnerItems;

	/**
	 * Wired to action 1003, which runs exitSession.
	 */
	public MenuItem closeButton;

	/**
	 * Panel width of every instance. A screen wider than twice this value gets a second panel.
	 */
	public static int basePanelWidth;

	// 0 = left panel, 1 = right panel
	private int panelSide;

	/**
	 * Other player shown in the header of modes 10 and 13. update clears it after the slide-out.
	 */
	public GameClient player;

	/**
	 * Body area of the list. layoutTab places it 80 px down and makes it 96 px shorter than the
	 * panel, 2 px inside a left panel or flush with the right screen edge.
	 */
	public int areaX;

	public int areaY;

	public int areaWidth;

	public int areaHeight;

	/**
	 * Popup of the selected entry. layoutPopup fills it, and paint draws it once its lines are
	 * set.
	 */
	public FrameLayout detailFrame;

	/**
	 * Sprite drawn in the popup when neither a glyph set nor a chat target is set; -1 draws
	 * nothing.
	 */
	private int iconId;

	/**
	 * Three glyph indices whose sprites the popup draws. They take precedence over chatTarget and
	 * iconId.
	 */
	private int[] rewardIconIds;

	/**
	 * Selected row, or -1 for none. Touch mode starts at -1 and key mode at 0.
	 */
	public int selectedIndex;

	/**
	 * Button under the pointer or key cursor in the selected guild-tab row, or -1 for none.
	 */
	private int hoverIndex;

	/**
	 * Set by buildRowButtons for a guild-tab row with buttons. While it is set, the left and right
	 * keys move between buttons instead of switching tabs.
	 */
	private boolean rowHasButtons;

	/**
	 * enter sets exactly one of these three flags, and the flag set decides what rows 2 onward of
	 * the guild tab list.
	 */
	public boolean guildListShown;

	public boolean messageListShown;

	public boolean memberListShown;

	/**
	 * Frames the pointer has been held. Above 5, with the pointer still, the press counts as a
	 * long press.
	 */
	private int holdFrames;

	/**
	 * Pointer y at touch-down. It becomes -1000 once a long press has selected, so the press
	 * cannot select twice and the release no longer counts as a tap.
	 */
	private int lastPointerY;

	/**
	 * Pointer y over the last three frames, newest first. It gives the drag delta and the fling
	 * speed.
	 */
	private int[] dragHistory;

	/**
	 * Set while a touch that began in the body, or a map drag, is held. It pauses slide, fling and
	 * scroll easing in update and blocks tab switching and the tap-outside close.
	 */
	private boolean inputLocked;

	/**
	 * True when the touch-down stopped a running fling. That touch then neither selects a row nor
	 * starts a new fling.
	 */
	private boolean stoppedFling;

	/**
	 * Frames until update runs the action for selectedIndex: 10 after a tap, 2 after the select
	 * key or the map button, and 1 after a long press.
	 */
	private int fireDelay;

	/**
	 * Fling speed in hundredths of a pixel per frame. update adds a hundredth of it to
	 * targetScrollY and cuts it by a tenth each frame.
	 */
	private int flingVelocity;

	/**
	 * Map origin when the current drag began; the drag offset is added to it.
	 */
	private int mapX;

	private int mapY;

	/**
	 * True while a map drag is in progress, cleared on the next click. In touch mode no marker
	 * label is drawn while it is set.
	 */
	private boolean dragging;

	/**
	 * Last tap on the map in map coordinates. drawMapBlock shows the name of the marker within 15
	 * px of it.
	 */
	private int mapViewX;

	private int mapViewY;

	/**
	 * Set to 1 in the frame the pointer is released on the upgrade row of mode 12, which makes
	 * drawCombineList show the pressed button.
	 */
	private int confirmState;

	/**
	 * 1 while the pointer is over the map button on tab 0 of mode 0, which selects the active
	 * button image.
	 */
	private int hoverTab;

	/**
	 * Tab under the pointer, drawn with a flare, or -1 for none.
	 */
	private int highlightTab;

	/**
	 * Cards on row 0 of the guild tab, two label lines each, chosen by rebuildGuildList.
	 */
	private String[][] columnTitles;

	/**
	 * Title drawn in row 1 of the guild tab.
	 */
	private String footerText;

	/**
	 * Placeholder drawn when the guild tab has no entry rows.
	 */
	public String currentText;

	/**
	 * Scroller for the quest text on tab 0 of mode 0. drawTextBox creates it on the first paint
	 * after layoutTab clears it.
	 */
	private Tooltip tooltip;

	private int slideStep;

	private int slideRemainder;

	/**
	 * Set by the option list action. update activates optionItems[selectedIndex] after the
	 * slide-out and then clears it.
	 */
	private boolean activateAfterClose;

	/**
	 * Fill colour of the zone number cell, indexed by zone load 0 to 2.
	 */
	private int[] rowColors;

	/**
	 * Lines centred in the combine list while that list is empty.
	 */
	public String[] menuTitles;

	/**
	 * Header lines of tab 0 of mode 12.
	 */
	public String[] hints;

	private Image moneyIcon;

	private Image diamondIcon;

	/**
	 * Arrows beside the popup icon that show whether the selected item's value rises or falls
	 * compared with the equipped one.
	 */
	private static Image upArrow;

	private static Image downArrow;

	private int lineHeight;

	/**
	 * Lines drawn by the last drawTextBox. It bounds infoScrollY and sizes the tooltip.
	 */
	private int lineCount;

	private int popupWidth;

	private int lastTick;

	private int popupHeight;

	private int pendingY;

	/**
	 * Running y of drawTextBox; each line adds 12.
	 */
	private int textY;

	/**
	 * Player's marker on the map, in the same space the markers are drawn in (map x plus areaX).
	 * Set by enterMapView.
	 */
	private int iconX;

	private int iconY;

	/**
	 * Key-mode map cursor in marker space. It starts on the player's marker, 5 px lower.
	 */
	private int hoverX;

	private int hoverY;

	/**
	 * Gate for the map button and the map view. The static block sets it to true.
	 */
	public static boolean mapEnabled;

	/**
	 * Request to slide out. On its next run update turns it into slideTarget = areaWidth.
	 */
	private boolean closePending;

	/**
	 * Whether world chat is shown. Row 0 of mode 8 toggles it and stores it under "viewchat" as 1
	 * or 0.
	 */
	public boolean visible;

	/**
	 * Entry the chat action is for: an index into chatMessages in mode 8 and into friends in mode
	 * 11.
	 */
	private int chatEntryIndex;

	/**
	 * Player whose sprite is drawn in the popup of a chat or friend entry.
	 */
	private GameClient chatTarget;

	/**
	 * Set by requestRefresh. exitSession in modes 3 and 14 then slides out instead of returning to
	 * the menu, and update sends the pending choice once the panel is gone.
	 */
	private boolean waiting;

	/**
	 * Picks the extra entry of the inventory menu outside the combine and trade modes: 0 adds drop
	 * and 1 adds sell.
	 */
	private int animationState;

	static {
		MainGame.loadImage("/img/chamdo0.png");
		bantayImage = MainGame.loadImage("/hd/bantay.png");
		MainGame.loadImage("/hd/btX.png");
		// Six rows of the action list; handleAction maps their indices onto actions.
		mainTabs = new String[] { Strings.friendsLabel, Strings.changeZoneButton, Strings.worldChatLabel,
				Strings.cardRechargeTitle, Strings.websiteForumLabel, Strings.changeAccount };
		String[] subTabs = { Strings.highQualityLabel, Strings.mediumQualityLabel, Strings.lowQualityLabel };
		mainTabIndex = 0;
		// Each tab set lists one two-word label per tab. The sets are static, and openTab6,
		// openTab7 and open replace some of them.
		itemTabs = new String[][] { Strings.itemChestWords, Strings.inventoryWords };
		rewardTabs = new String[][] { Strings.combineWords, Strings.inventoryWords };
		infoTabs = new String[][] { Strings.zoneWords };
		mapTabs = new String[][] { Strings.mapWords };
		historyTabs = new String[][] { Strings.inventoryWords, Strings.itemGiveWords,
				Strings.itemReceiveWords };
		// Marker tables: map id, x and y share the same index.
		region0MapIds = new int[] { 21, 0, 1, 2, 24, 3, 4, 5, 6, 27, 28, 29, 30, 42, 47, 46 };
		region0MapX = new int[] { 39, 42, 105, 93, 61, 93, 142, 165, 210, 100, 165, 220, 233, 10, 125, 125 };
		region0MapY = new int[] { 28, 60, 48, 96, 88, 131, 136, 95, 32, 200, 189, 167, 120, 110, 20, 20 };
		region1MapIds = new int[] { 22, 7, 8, 9, 25, 11, 12, 13, 10, 31, 32, 33, 34, 43 };
		region1MapX = new int[] { 55, 30, 93, 80, 24, 149, 219, 220, 233, 170, 148, 195, 148, 10 };
		region1MapY = new int[] { 136, 84, 69, 34, 25, 42, 32, 110, 192, 70, 106, 156, 210, 57 };
		region2MapIds = new int[] { 23, 14, 15, 16, 26, 17, 18, 20, 19, 35, 36, 37, 38, 44 };
		region2MapX = new int[] { 90, 95, 144, 234, 231, 122, 176, 158, 205, 54, 105, 159, 231, 27 };
		region2MapY = new int[] { 10, 43, 20, 36, 69, 87, 112, 167, 160, 151, 173, 207, 194, 29 };
		regionMapIds = new int[][] { region0MapIds, region1MapIds, region2MapIds };
		regionMapX = new int[][] { region0MapX, region1MapX, region2MapX };
		regionMapY = new int[][] { region0MapY, region1MapY, region2MapY };
		// 240 px panels; openTab6, openTab7 and open compare the screen width against twice this
		// value.
		basePanelWidth = 240;
		upArrow = MainGame.loadImage("/hd/up.png");
		downArrow = MainGame.loadImage("/hd/down.png");
		mapEnabled = true;
	}

	/**
	 * Initialize the panel manager
	 */
	public Constants() {
		// One tab set per mode, 0 to 14. Modes 7 to 11 and 14 get one blank tab because drawTabs
		// gives them a title instead of a strip. With one tab, tabStartX + columnWidth / 2 lands
		// on the area centre, so the title is centred.
		String[][][] tabSets = new String[15][][];
		tabSets[2] = itemTabs;
		tabSets[3] = infoTabs;
		tabSets[4] = mapTabs;
		tabSets[7] = new String[][] { { "" } };
		tabSets[8] = new String[][] { { "" } };
		tabSets[9] = new String[][] { { "" } };
		tabSets[10] = new String[][] { { "" } };
		tabSets[11] = new String[][] { { "" } };
		tabSets[12] = rewardTabs;
		tabSets[13] = historyTabs;
		tabSets[14] = new String[][] { { "" } };
		this.menuLabels = tabSets;
		this.chatMessages = new Vector();
		this.optionItems = new Vector();
		this.friends = new Vector();
		this.offeredItems = new Vector();
		this.partnerItems = new Vector();
		this.panelSide = 0;
		// Three pointer samples for the fling estimate.
		this.dragHistory = new int[3];
		this.mapY = 0;
		this.dragging = false;
		// mapOriginX and mapOriginY are still 0 here, so these start at the screen origin.
		this.mapViewX = MainGame.originX + this.mapOriginX;
		this.mapViewY = MainGame.originY + this.mapOriginY;
		// -1 here means no confirmation, no hovered button and no highlighted tab.
		this.confirmState = -1;
		this.hoverTab = -1;
		this.highlightTab = -1;
		this.footerText = "";
		this.currentText = "";
		// One colour for each zone load value 0, 1 and 2.
		this.rowColors = new int[] { 43520, 14743570, 14155776 };
		this.moneyIcon = MainGame.loadImage("/hd/imgMoney.png");
		this.diamondIcon = MainGame.loadImage("/hd/imgDiamond.png");
		this.popupWidth = 140;
		this.lastTick = -1;
		this.pendingY = 0;
		this.textY = 0;
		// init sizes savedColumns from menuLabels, so it must follow the assignment above.
		init();
		// Close button wired to action 1003; enterScreen positions it.
		this.closeButton = new MenuItem("", this, 1003, null);
		this.closeButton.icon = MainGame.loadImage("/hd/btX.png");
	}

	/**
	 * Resets the remembered column of every mode to -1, which layoutTab reads as no saved column.
	 */
	public final void init() {
		this.savedColumns = new int[this.menuLabels.length];
		for (int i = 0; i < this.savedColumns.length; i++) {
			this.savedColumns[i] = -1;
		}
	}

	/**
	 * The current map's x position on the region map, taken from regionMapX at the slot whose id
	 * equals MapInfo.mapId. Returns -1 when the map is not listed for the region.
	 */
	private static int getMapX() {
		// Linear search over the current region's ids. Example: region 0 and map id 2 match slot
		// 3, so x is 93.
		for (int i = 0; i < regionMapIds[MapInfo.region].length; i++) {
			if (MapInfo.mapId == regionMapIds[MapInfo.region][i]) {
				return regionMapX[MapInfo.region][i];
			}
		}
		return -1;
	}

	/**
	 * Same search over the y table; region 0 and map id 2 give 96.
	 */
	private static int getMapY() {
		for (int i = 0; i < regionMapIds[MapInfo.region].length; i++) {
			if (MapInfo.mapId == regionMapIds[MapInfo.region][i]) {
				return regionMapY[MapInfo.region][i];
			}
		}
		return -1;
	}

	/**
	 * x of the quest map's marker. GameState.targetMapIds turns quest.mapIndex into a map id,
	 * which is then looked up in the current region. Returns -1 when there is no walk target or
	 * the map is not in this region. quest must be set whenever target is.
	 */
	private static int getQuestMapX() {
		if (GameClient.getInstance().target == null) {
			return -1;
		}
		for (int i = 0; i < regionMapIds[MapInfo.region].length; i++) {
			if (GameState.targetMapIds[GameClient.getInstance().quest.mapIndex] == regionMapIds[MapInfo.region][i]) {
				return regionMapX[MapInfo.region][i];
			}
		}
		return -1;
	}

	private static int getQuestMapY() {
		if (GameClient.getInstance().target == null) {
			return -1;
		}
		for (int i = 0; i < regionMapIds[MapInfo.region].length; i++) {
			if (GameState.targetMapIds[GameClient.getInstance().quest.mapIndex] == regionMapIds[MapInfo.region][i]) {
				// Quest variant of the lookup: GameState.targetMapIds translates
				// quest.mapIndex into a map id before matching against the current region's list.
				// Returns -1 when there is no walk target or the quest's map lies outside this region.
				return regionMapY[MapInfo.region][i];
			}
		}
		return -1;
	}

	/**
	 * Sizes the panel for side 0 (left) or 1 (right), sets the starting slide values and rebuilds
	 * the tab strip for the current mode. Per-tab selections and scroll offsets are reset and the
	 * mode's saved column is restored, so the list layout that follows starts from a clean state.
	 */
	private void layoutTab(int side) {
		this.panelWidth = basePanelWidth;
		this.panelHeight = MainGame.screenHeight;
		this.panelX = 0;
		this.topY = 0;
		// Rows default to 24 px; some layout methods change it.
		this.rowHeight = 24;
		this.panelSide = side;
		if (side == 0) {
			this.areaX = 2;
			this.areaY = 80;
			this.areaWidth = this.panelWidth - 4;
			this.areaHeight = this.panelHeight - 96;
			// A left panel starts shifted by its own width and slides to 0.
			this.slideOffset = this.areaWidth;
			this.slideTarget = 0;
			this.panelX = 0;
		} else if (side == 1) {
			this.areaWidth = this.panelWidth - 4;
			this.areaX = MainGame.screenWidth - this.areaWidth;
			this.areaY = 80;
			this.areaHeight = this.panelHeight - 96;
			this.panelX = this.areaX - 2;
			// A right panel starts at -(screenWidth + panelWidth) and targets screenWidth -
			// panelWidth.
			this.slideOffset = -(MainGame.screenWidth + this.panelWidth);
			this.slideTarget = MainGame.screenWidth - this.panelWidth;
		}
		// Five tabs share the width, and with fewer tabs each slot widens by 5. Example: 240 / 5 -
		// 1 = 47, or 52 in a two-tab mode.
		columnWidth = this.panelWidth / 5 - 1;
		this.column = 0;
		this.menuGrid = this.menuLabels[this.mode];
		if (this.menuGrid.length < 5) {
			columnWidth += 5;
		}
		// Centres the strip. Example: a left panel with 2 tabs of 52 px gives 2 + 118 - 52 = 68.
		this.tabStartX = this.areaX + this.areaWidth / 2 - (this.menuGrid.length * columnWidth) / 2;
		// Both per-tab arrays are replaced, so selection and scroll start over for every tab.
		this.tabSelections = new int[this.menuGrid.length];
		this.itemScrollPositions = new int[this.menuGrid.length];
		for (int i = 0; i < this.menuGrid.length; i++) {
			this.tabSelections[i] = MainGame.touchMode ? -1 : 0;
		}
		// A saved column replaces 0, and the two checks below bring it into range: a saved 4 in a
		// two-tab mode becomes 1.
		if (this.savedColumns[this.mode] != -1) {
			this.column = this.savedColumns[this.mode];
		}
		if (this.column < 0) {
			this.column = 0;
		}
		if (this.column > this.menuGrid.length - 1) {
			this.column = this.menuGrid.length - 1;
		}
		// Dropping the tooltip makes drawTextBox rebuild it for the new area.
		this.tooltip = null;
	}

	/**
	 * Opens mode 14 over labels and captions. The panel shows at once instead of sliding in.
	 */
	public final void openTab0() {
		this.mode = 14;
		layoutTab(0);
		this.rowHeight = 24;
		this.rowCount = this.labels.length;
		// Not raised to 0, so a short list gives a negative maxScroll.
		this.maxScroll = this.rowCount * this.rowHeight - this.areaHeight;
		this.targetScrollY = 0;
		this.scrollY = 0;
		this.selectedIndex = MainGame.touchMode ? -1 : 0;
		this.slideTarget = 0;
		this.slideOffset = 0;
	}

	/**
	 * Open map view
	 */
	private void enterMapView() {
		// GameState.refresh runs before the lock check, so the lock state it reports is current.
		GameState.refresh();
		if (GameState.isMapLocked()) {
			MainGame.showMessage(Strings.noMapForZoneText);
			return;
		}
		// Nothing happens while the map is disabled.
		if (!mapEnabled) {
			return;
		}
		// The task hint is shown only when the player's quest has state 2 and mapIndex 0.
		boolean onTaskMap = true;
		if (GameClient.getInstance().quest == null || GameClient.getInstance().quest.state != 2
				|| GameClient.getInstance().quest.mapIndex != 0) {
			onTaskMap = false;
		}
		if (onTaskMap) {
			Guide.pending = true;
			GameState.toast.addInfo(Strings.mapQuestHintText, 0);
		}
		// The map view has a single tab; drawTabs draws the map title over it.
		this.mode = 4;
		this.menuGrid = this.menuLabels[this.mode];
		this.tabStartX = this.areaX + this.areaWidth / 2 - (this.menuGrid.length * columnWidth) / 2;
		// Shown at once, without a slide.
		this.slideTarget = 0;
		this.slideOffset = 0;
		if (mapEnabled) {
			// The region image is reloaded only when the region differs from the one last loaded.
			if (MapInfo.loadedRegion != MapInfo.region) {
				// Free cached sprites before loading a new region map on low-memory devices
				if (MainGame.lowGraphics == 1) {
					SpriteDrawer.cache = null;
					GameState.mapCacheReady = false;
					System.gc();
				}
				// The file name carries the region number, so region 2 loads map2.png from /img.
				backgroundImage = MainGame.loadImage("/img/map" + MapInfo.region + ".png");
				MapInfo.loadedRegion = MapInfo.region;
			}
			// Centres the view on the player's marker; the y expression reduces to markerY -
			// areaHeight / 2. Example: marker (93, 96) with a 236 by 224 area, as on a 320 px tall
			// screen, gives -25 and -16, which updateInput's clamp raises to 0.
			this.mapOriginX = getMapX() - this.areaWidth / 2;
			this.mapOriginY = (getMapY() + this.areaY) - (this.areaY + (this.areaHeight / 2));
			this.mapX = this.mapOriginX;
			this.mapY = this.mapOriginY;
			// The map is treated as 250 by 220 px, so a 236 px wide area leaves only 14 px of
			// horizontal scroll.
			this.mapMaxX = 250 - this.areaWidth;
			this.mapMaxY = 220 - this.areaHeight;
			if (this.mapMaxX < 0) {
				this.mapMaxX = 0;
			}
			if (this.mapMaxY < 0) {
				this.mapMaxY = 0;
			}
			// The key cursor starts on the player's marker, shifted by the area origin and 5 px
			// down.
			for (int i = 0; i < regionMapIds[MapInfo.region].length; i++) {
				if (MapInfo.mapId == regionMapIds[MapInfo.region][i]) {
					this.hoverX = regionMapX[MapInfo.region][i] + this.areaX;
					this.hoverY = regionMapY[MapInfo.region][i] + this.areaY + 5;
					break;
				}
			}
			// Player marker in marker space. A map missing from the tables gives -1, which puts it
			// at areaX - 1.
			this.iconX = getMapX() + this.areaX;
			this.iconY = getMapY() + this.areaY;
			getQuestMapX();
			getQuestMapY();
			return;
		}
	}

	/**
	 * Opens the task list (mode 9). rowCount is set before layoutTab, which leaves it alone.
	 */
	public final void openTab1() {
		this.rowCount = GameClient.getInstance().tasks.length;
		this.mode = 9;
		layoutTab(0);
		this.maxScroll = this.rowCount * this.rowHeight - this.areaHeight;
		// layoutTab has just replaced itemScrollPositions, so this restores 0.
		this.scrollY = this.targetScrollY = this.itemScrollPositions[this.column];
		if (this.maxScroll < 0) {
			this.maxScroll = 0;
		}
		if (this.scrollY < 0) {
			this.targetScrollY = 0;
			this.scrollY = 0;
		}
		// An offset past the end goes back to 0 here, not to maxScroll.
		if (this.scrollY > this.maxScroll) {
			this.targetScrollY = 0;
			this.scrollY = 0;
		}
		this.selectedIndex = MainGame.touchMode ? -1 : 0;
	}

	/**
	 * Opens mode 7 as a right-side panel listing equipped slots, then bag slots. openTab6 and
	 * openTab7 use it for the second panel.
	 */
	public final void openTab2() {
		this.mode = 7;
		layoutTab(1);
		layoutCombined();
		this.column = 0;
	}

	/**
	 * Newest first. Example: with 20 stored, the 21st goes in at index 0 and the message at index
	 * 20 is dropped.
	 */
	public final void addMessage(ChatMessage message) {
		this.chatMessages.insertElementAt(message, 0);
		if (this.chatMessages.size() > MAX_MSG_COUNT) {
			this.chatMessages.removeElementAt(this.chatMessages.size() - 1);
		}
	}

	/**
	 * Opens mode 10 over optionItems with target in the header, one 24 px row per option.
	 */
	public final void openRewardList(GameClient target) {
		this.mode = 10;
		layoutTab(0);
		this.rowHeight = 24;
		this.rowCount = this.optionItems.size();
		this.maxScroll = this.rowCount * this.rowHeight - this.areaHeight;
		if (this.maxScroll < 0) {
			this.maxScroll = 0;
		}
		this.scrollY = this.targetScrollY = this.itemScrollPositions[this.column];
		if (this.scrollY < 0) {
			this.targetScrollY = 0;
			this.scrollY = 0;
		}
		if (this.scrollY > this.maxScroll) {
			this.scrollY = this.targetScrollY = this.maxScroll;
		}
		this.selectedIndex = MainGame.touchMode ? -1 : 0;
		this.player = target;
	}

	/**
	 * Opens the friend list (mode 11); refreshCounts then sizes it from friends.
	 */
	public final void openTab3() {
		this.mode = 11;
		layoutTab(0);
		this.rowHeight = 24;
		this.selectedIndex = MainGame.touchMode ? -1 : 0;
		refreshCounts();
	}

	/**
	 * Resizes the friend list after friends changes and brings the selection back into range. With
	 * no friends, selectedIndex becomes -1. The panel is shown at once.
	 */
	public final void refreshCounts() {
		this.rowCount = this.friends.size();
		this.maxScroll = this.rowCount * this.rowHeight - this.areaHeight;
		if (this.maxScroll < 0) {
			this.maxScroll = 0;
		}
		this.scrollY = this.targetScrollY = this.itemScrollPositions[this.column];
		if (this.scrollY < 0) {
			this.targetScrollY = 0;
			this.scrollY = 0;
		}
		if (this.scrollY > this.maxScroll) {
			this.scrollY = this.targetScrollY = this.maxScroll;
		}
		if (this.selectedIndex > this.rowCount - 1) {
			this.selectedIndex = this.rowCount - 1;
		}
		this.slideTarget = 0;
		this.slideOffset = 0;
	}

	/**
	 * Opens the chat list (mode 8). resetScroll counts one toggle row plus one row per message.
	 */
	public final void openTab4() {
		this.mode = 8;
		layoutTab(0);
		this.rowHeight = 24;
		this.resetScroll();
		this.selectedIndex = MainGame.touchMode ? -1 : 0;
		this.column = 0;
	}

	/**
	 * Opens mode 1, which shows shopItems per tab; the last tab is the sell list when no second
	 * panel exists. column is then set to 0.
	 */
	public final void openTab5() {
		this.mode = 1;
		layoutTab(0);
		layoutItems();
		this.column = 0;
	}

	/**
	 * Opens mode 2: a chest tab and, on narrow screens, an inventory tab. When the screen fits two
	 * panels, the inventory goes to a new right-hand panel in mode 7 instead.
	 */
	public final void openTab6() {
		this.mode = 2;
		if (MainGame.screenWidth > 2 * basePanelWidth) {
			itemTabs = new String[][] { Strings.itemChestWords };
		} else {
			itemTabs = new String[][] { Strings.itemChestWords, Strings.inventoryWords };
		}
		// Replaced before layoutTab so the strip counts the right number of tabs.
		this.menuLabels[2] = itemTabs;
		layoutTab(0);
		// column comes from the mode's saved column, set in layoutTab.
		if (this.column == 0) {
			layoutSecond();
		}
		if (this.column == 1) {
			layoutCombined();
		}
		if (MainGame.screenWidth > 2 * basePanelWidth) {
			// A fresh instance becomes the right panel. Its constructor reads the static tab sets
			// that were just replaced.
			MainGame.dialogView = new Constants();
			MainGame.dialogView.menuLabels[7] = new String[][] { { "" } };
			MainGame.dialogView.openTab2();
			MainGame.dialogView.enterScreen();
		}
	}

	/**
	 * Opens mode 12: the combine list plus an inventory tab, or the inventory in a second panel on
	 * wide screens, in the same way as openTab6.
	 */
	public final void openTab7() {
		this.mode = 12;
		if (MainGame.screenWidth > 2 * basePanelWidth) {
			rewardTabs = new String[][] { Strings.combineWords };
		} else {
			rewardTabs = new String[][] { Strings.combineWords, Strings.inventoryWords };
		}
		this.menuLabels[this.mode] = rewardTabs;
		layoutTab(0);
		if (this.column == 0) {
			refreshItemList();
		}
		if (this.column == 1) {
			layoutCombined();
		}
		if (MainGame.screenWidth > 2 * basePanelWidth) {
			MainGame.dialogView = new Constants();
			MainGame.dialogView.menuLabels[7] = new String[][] { { "" } };
			MainGame.dialogView.openTab2();
			MainGame.dialogView.enterScreen();
		}
	}

	/**
	 * One row per item plus the upgrade row. Example: 3 items give 4 rows, 96 px, so a 224 px area
	 * needs no scroll.
	 */
	public final void refreshItemList() {
		this.rowCount = this.items.size() + 1;
		this.rowHeight = 24;
		this.maxScroll = this.rowCount * this.rowHeight - this.areaHeight;
		if (this.maxScroll < 0) {
			this.maxScroll = 0;
		}
		this.scrollY = this.targetScrollY = this.itemScrollPositions[this.column];
		if (this.scrollY < 0) {
			this.targetScrollY = 0;
			this.scrollY = 0;
		}
		if (this.scrollY > this.maxScroll) {
			this.scrollY = this.targetScrollY = this.maxScroll;
		}
		this.selectedIndex = MainGame.touchMode ? -1 : 0;
	}

	/**
	 * Opens the main menu (mode 0) with menuOptions as its tabs. Tab 0, the quest text, needs no
	 * list layout; tabs 1 to 4 size their lists here the same way updateInput does on a tab
	 * switch.
	 */
	public final void openTab8() {
		this.mode = 0;
		this.menuLabels[0] = this.menuOptions;
		layoutTab(0);
		if (this.column == 1) {
			layoutCombined();
		}
		if (this.column == 2) {
			layoutItemsLarge();
		}
		if (this.column == 3) {
			if (this.menuOptions.length == 4) {
				resetTabLayout();
			} else {
				enter();
			}
		}
		if (this.column == 4) {
			resetTabLayout();
		}
	}

	/**
	 * Opens the zone list (mode 3), one row per zone load entry.
	 */
	public final void openTab10() {
		this.mode = 3;
		layoutTab(0);
		layoutSimple();
		this.slideTarget = 0;
		this.slideOffset = 0;
	}

	/**
	 * Builds the popup text for an item and lays it out. Each line starts with a |n| or |n|1| tag
	 * that the popup uses for styling. In order: an optional class note, the name, each non-empty
	 * option label, the expiry, the power requirement, then the description after a -- line.
	 */
	private void showItemDetail(Panel item) {
		String text = "";

		// The class note appears only when the item's class differs from the player's and is 0, 1
		// or 2.
		if (item.template.classRequirement != GameClient.getInstance().characterClass) {
			if (item.template.classRequirement == 0) {
				text = text + "\n|7|1|" + Strings.earthPeopleNote;
			} else if (item.template.classRequirement == 1) {
				text = text + "\n|7|1|" + Strings.namecPeopleNote;
			} else if (item.template.classRequirement == 2) {
				text = text + "\n|7|1|" + Strings.saydaPeopleNote;
			}
		}

		text = text + "|0|1|" + item.template.name;

		if (item.items != null) {
			for (int i = 0; i < item.items.length; i++) {
				String option = item.items[i].label();
				// Empty option labels are skipped.
				if (!option.equals("")) {
					text = text + "\n|1|1|" + option;
				}
			}
		}

		// Name and options come from item, while expiry and level come from selectedItem. The
		// caller must set selectedItem, and it is expected to be the same item.
		if (this.selectedItem.timeStamp > 0L) {
			StringBuffer sb = new StringBuffer(String.valueOf(text)).append("\n|5|1|").append(Strings.expiryLabel)
					.append(": ");
			Panel selected = this.selectedItem;
			String expiry;
			if (selected.timeStamp <= 0L) {
				expiry = Strings.permanentLabel;
			} else {
				// The millisecond timestamp is read in a fixed GMT+7 zone. Calendar.MONTH counts
				// from 0, hence the + 1, and no field is zero-padded.
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeZone(TimeZone.getTimeZone("GMT+7"));
				calendar.setTime(new Date(selected.timeStamp));

				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int day = calendar.get(Calendar.DATE);
				int month = calendar.get(Calendar.MONTH) + 1;
				int year = calendar.get(Calendar.YEAR);

				expiry = day + "/" + month + "/" + year
						+ " " + hour + "h";
			}
			text = sb.append(expiry).toString();
		}

		// Only requirements above 1 are shown. If the player's power is lower, both the
		// requirement and the player's power are added with tag 3; otherwise the requirement gets
		// tag 6.
		if (this.selectedItem.template.requiredLevel > 1) {
			String requirement = Strings.requiredPowerLabel + ": " + this.selectedItem.template.requiredLevel;
			if (this.selectedItem.template.requiredLevel > GameClient.getInstance().power) {
				text = text + "\n|3|1|" + requirement;
				text = text + "\n|3|1|" + Strings.yourPowerLabel + ": " + GameClient.getInstance().power;
			} else {
				text = text + "\n|6|1|" + requirement;
			}
		} else {
			text = text + "\n|6|1|";
		}

		// The delta against the equipped item of the same kind goes into state, from which paint
		// draws the arrows.
		this.selectedItem.state = getDeltaValue(this.selectedItem);

		text = text + "\n--";
		text = text + "\n|6|" + item.template.description;
		this.detailFrame = new FrameLayout();
		layoutPopup(this.detailFrame, text);
		// The item's own icon is shown, and the glyph set and chat target are cleared so they do
		// not take precedence over it.
		this.iconId = item.template.icon;
		this.rewardIconIds = null;
		this.chatTarget = null;
	}

	/**
	 * Places a 160 px popup at the panel's left edge, flush with the bottom of the screen. Height
	 * is 15 - 7 + 12 per line + 10, so five lines give 78 px and y becomes screenHeight - 78. The
	 * long timeout keeps it open until it is replaced.
	 */
	private void layoutPopup(FrameLayout frame, String text) {
		frame.width = 160;
		frame.x = 3 + this.panelX;
		// Wrapped to 150 px, leaving 5 px on each side.
		frame.lines = TextRenderer.normalFont.wrap(text, frame.width - 10);
		frame.timeout = 10000000;
		frame.attachment = null;
		frame.padding = 7;
		frame.height = 15 - frame.padding + frame.lines.length * 12 + 10;
		frame.y = MainGame.screenHeight - frame.height;
		frame.margin = 10;
	}

	/**
	 * Popup for a guild message: name and rank, the member's points and rates when the sender is
	 * found in entries, the message lines, and, for display mode 1, a received count as the last
	 * line, which setProgressText may overwrite later.
	 */
	private void showMessageDetail(RecentServer message) {
		this.detailFrame = new FrameLayout();
		String text = "|0|" + message.name;
		text = text + "\n|1|" + GuildMember.typeName(message.rank);

		// Only the first member whose id matches the message is used. rewardIconIds is assigned
		// only on a match, so otherwise it keeps its previous value.
		for (int i = 0; i < this.entries.size(); i++) {
			GuildMember member = (GuildMember) this.entries.elementAt(i);
			if (message.id != member.id) {
				continue;
			}
			text = text + "\n|4|" + Strings.guildPointsLabel + ": " + member.points;
			text = text + "\n|5|" + Strings.giveSenzuText + ": " + member.firstRate + Strings.timesSuffix;
			text = text + "\n|5|" + Strings.receiveSenzuText + ": " + member.secondRate + Strings.timesSuffix;

			this.rewardIconIds = new int[] { member.headIconId, member.bodyIconId, member.legsIconId };
			break;
		}

		text = text + "\n--";
		for (int i = 0; i < message.lines.length; i++) {
			text = text + "\n" + message.lines[i];
		}

		if (message.displayMode == 1) {
			text = text + "\n|6|" + Strings.receivedText + " " + message.current + "/" + message.max;
		}

		layoutPopup(this.detailFrame, text);
		this.chatTarget = null;
	}

	/**
	 * Popup for a guild member: a role line, power, the two rates, points and limit, plus the
	 * member's three sprites. selectedItem is cleared so no item arrows are drawn.
	 */
	private void showMemberDetail(GuildMember member) {
		String text = "|0|1|" + member.name;
		String linePrefix = "\n|2|1|";
		// The type line's prefix depends on the member type. Any type other than 0, 1 or 2 keeps
		// the default prefix.
		if (member.role == 0) {
			linePrefix = "\n|7|1|";
		}
		if (member.role == 1) {
			linePrefix = "\n|1|1|";
		}
		if (member.role == 2) {
			linePrefix = "\n|0|1|";
		}
		text = text + linePrefix + GuildMember.typeName(member.role);
		text = text + "\n|2|1|" + Strings.powerLabel + ": " + member.requirement;
		text = text + "\n--";
		text = text + "\n|5|" + Strings.giveSenzuText + ": " + member.firstRate + Strings.timesSuffix;
		text = text + "\n|5|" + Strings.receiveSenzuText + ": " + member.secondRate + Strings.timesSuffix;
		text = text + "\n|4|" + Strings.guildPointsLabel + ": " + member.points;
		text = text + "\n|6|" + Strings.limitLabel + ": " + member.limit;
		this.detailFrame = new FrameLayout();
		layoutPopup(this.detailFrame, text);
		this.rewardIconIds = new int[] { member.headIconId, member.bodyIconId, member.legsIconId };
		this.selectedItem = null;
		this.chatTarget = null;
	}

	/**
	 * Popup for a guild: name, wrapped description, rank, power, member count and points, with the
	 * emblem's first icon. The description is wrapped to areaWidth - 60 here and wrapped again to
	 * 150 px by layoutPopup.
	 */
	private void showGuildDetail(Guild guild) {
		String text = "|0|" + guild.name;

		String[] desc = TextRenderer.smallFont.wrap(guild.description, this.areaWidth - 60);
		for (int i = 0; i < desc.length; i++) {
			text = text + "\n|2|" + desc[i];
		}

		text = text + "\n--";
		text = text + "\n|7|" + Strings.rankLabel + ": " + guild.rank;
		text = text + "\n|1|" + Strings.powerLabel + ": " + guild.power;
		text = text + "\n|4|" + Strings.memberLabel + ": " + guild.memberCount + "/" + guild.memberLimit;
		// The level line shows 0 in every case.
		text = text + "\n|4|" + Strings.levelLabel + ": " + 0;
		text = text + "\n|4|" + Strings.achievementPointsLabel + ": " + MenuItem.formatNumber(guild.price);

		this.detailFrame = new FrameLayout();
		layoutPopup(this.detailFrame, text);
		// The narrowing cast wraps emblemId values above 127 to negative numbers.
		this.iconId = ItemInfo.get((byte) guild.emblemId).icons[0];
		this.selectedItem = null;
	}

    /**
     * Builds the description text of a skill and shows it in a popup.
     */
    private void buildDescription(Notice skill, SkillLevel learned, SkillLevel nextLevel) {
        StringBuffer text = new StringBuffer("|0|" + skill.name);

        for (int i = 0; i < skill.lines.length; i++) {

            text = text.append("\n|4|" + skill.lines[i]);
        }

        text = text.append("\n--");

        // When learned is null the skill is unlearned. nextLevel is read in that branch and whenever
        // learned.level differs from skill.maxLevel, so it may be null only when learned is already
        // at skill.maxLevel.
        if (learned != null) {

            text = text.append("\n|2|" + Strings.levelTextLabel + ": " + learned.level);
            // Each # in the skill template is replaced by the value, so a learned value of 15
            // turns "+#%" into "+15%".
            text = text.append("\n|5|" + MenuItem.replaceAll(skill.template, "#", learned.value + ""));
            // A % follows the ki cost when the skill's display mode is 1.
            text = text.append("\n|5|" + Strings.kiCostPrefix + learned.kiCost + (skill.displayMode == 1 ? "%" : ""));
            text = text.append("\n|5|" + Strings.speedLabel + ": " + learned.cooldown + Strings.millisecondsUnit);

            text = text.append("\n--");

            if (learned.level == skill.maxLevel)
                text = text.append("\n|0|" + Strings.maxLevelReachedText);
            else {

                text = text.append("\n|1|" + Strings.nextLevelRequiresPrefix + nextLevel.cost + " " + Strings.potentialWord);
                text = text.append("\n|4|" + MenuItem.replaceAll(skill.template, "#", nextLevel.value + ""));
            }
        } else {

            text = text.append("\n|2|" + Strings.notLearnedText);
            text = text.append("\n|1|" + Strings.learnRequiresPrefix + nextLevel.cost + " " + Strings.potentialWord);
            text = text.append("\n|4|" + MenuItem.replaceAll(skill.template, "#", nextLevel.value + ""));
            text = text.append("\n|4|" + Strings.kiCostPrefix + nextLevel.kiCost + (skill.displayMode == 1 ? "%" : ""));
            text = text.append("\n|4|" + Strings.speedLabel + ": " + nextLevel.cooldown + Strings.millisecondsUnit);
        }

        // These are dropped before the text popup takes their place. iconId then restarts at
        // the top.
        selectedItem = null;
        rewardIconIds = null;
        chatTarget = null;

        detailFrame = new FrameLayout();
        layoutPopup(detailFrame, text.toString());
        // Sprite 0 becomes the icon, since the glyph set and chat target were cleared above.
        iconId = 0;
    }


    /**
     * Prepares an instance for display: places the close button, clears the previous popup, resets
     * Input, marks the panel open and stops the music.
     */
    public final void enterScreen() {

        // Touch mode puts the close button near the top at x 156; key mode puts it 19 px in from
        // the bottom-right corner.
        if (MainGame.touchMode) {

            closeButton.x = 156;
            closeButton.y = 3;

        } else {

            closeButton.x = MainGame.screenWidth - 19;
            closeButton.y = MainGame.screenHeight - 19;
        }


        closeButton.enabled = false;
        // Clears the shown frame so no popup from elsewhere stays on top.
        FrameLayout.shown = null;
        // The panel object lives on between openings; the last detail does not.
        detailFrame = null;
        Input.reset();

        isOpen = true;
        closePending = false;
        MusicPlayer.stop();
    }

    /**
     * Passes key presses and taps to the open text input dialog.
     */
    public final void updateTextDialog() {

        // Runs only while the dialog is visible. Key 12 or a tap on submit, key 13 or a tap on
        // cancel, and key 5 or a tap on hint each activate their item. The last typed key code
        // then goes to the field once and is zeroed. Clearing every key afterwards stops the panel
        // behind from reacting to the same press.
        if (listener != null && listener.visible) {

            if (listener.submitItem != null && (MainGame.keysPressed[12] || BaseScreen.isTouched(listener.submitItem))) {
                listener.submitItem.activate();
            }

            if (listener.cancelItem != null && (MainGame.keysPressed[13] || BaseScreen.isTouched(listener.cancelItem))) {
                listener.cancelItem.activate();
            }

            if (listener.hintItem != null && (MainGame.keysPressed[5] || BaseScreen.isTouched(listener.hintItem))) {
                listener.hintItem.activate();
            }

            if (listener.visible && MainGame.lastKeyCode != 0) {
                listener.handleKey(MainGame.lastKeyCode);
                MainGame.lastKeyCode = 0;
            }

            MainGame.clearKeys();
            MainGame.clearHeld();
        }
    }

    /**
     * Reads key presses and calls the right subroutine.
     */
    public final void updateInput() {


        // Input already taken by something else this frame.
        if (Input.consumed) return;


        // A visible overlay takes every key, and nothing below runs.
        if (panel != null && panel.visible) {
            Overlay overlay = panel;

            if (overlay.primaryItem != null && (MainGame.keysPressed[12] || BaseScreen.isTouched(overlay.primaryItem))) {
                overlay.primaryItem.activate();
            }
            if (overlay.secondaryItem != null && (MainGame.keysPressed[13] || BaseScreen.isTouched(overlay.secondaryItem))) {
                overlay.secondaryItem.activate();
            }

            if (!overlay.locked) {
                // Without a scroller this returns before the keys are cleared.
                if (Overlay.scroller == null) return;

                if (MainGame.touchMode) {
                    Overlay.scroller.update();
                    overlay.index = Overlay.scroller.index;
                }

                // Key 2 moves up and key 8 moves down, both wrapping, and the scroller follows the
                // row. Example: 4 rows with index 0 and key 2 give 3, scrolled to 3 * rowSize.
                if (MainGame.keysPressed[2]) {
                    MainGame.keysPressed[2] = false;
                    --overlay.index;
                    if (overlay.index < 0) overlay.index = overlay.count - 1;
                    Overlay.scroller.scrollTo(overlay.index * Overlay.scroller.rowSize);
                }

                if (MainGame.keysPressed[8]) {
                    MainGame.keysPressed[8] = false;
                    ++overlay.index;
                    if (overlay.index > overlay.count - 1) overlay.index = 0;
                    Overlay.scroller.scrollTo(overlay.index * Overlay.scroller.rowSize);
                }

                // lastIndex keeps the last real row when touch input sets the index to -1.
                if (overlay.index != -1) overlay.lastIndex = overlay.index;
            }
            MainGame.clearKeys();
            MainGame.clearHeld();
            return;
        }

        if (closePending) return;

        if (!isOpen) return;


        // The close button is checked before any other input.
        if (closeButton.checkHit()) {

            closeButton.activate();
            return;
        }


        // Key 13 leaves the map view for the menu; in every other mode it closes the panel.
        if (MainGame.keysPressed[13]) {

            if (mode != 4) {

                exitSession();

                return;
            }

            openTab8();
            slideTarget = 0;
            slideOffset = 0;
        }

        // If the tab bar has no action, the press is deferred through fireDelay 2.
        if (MainGame.keysPressed[12] || MainGame.keysPressed[5]) {

            if (menuButton.actionId > 0)
                onAction(menuButton.actionId, menuButton.data);
            else
                fireDelay = 2;
        }


        // A tap outside the panel closes it
        if (this.equals(MainGame.mainView) && MainGame.dialogView == null && MainGame.clicked
                && !MainGame.pointerInRect(panelX, 0, panelWidth, panelHeight) && !inputLocked) {
            exitSession();
            return;
        }

        // Tab switching is blocked while a row has buttons, the tooltip is open or a touch is
        // held.
        if (!rowHasButtons && (tooltip == null || !tooltip.open) && !inputLocked) {

            // previousColumn detects a tab change made below by a key or a tap.
            int previousColumn = column;

            // Key 6 moves one tab right and key 4 one tab left.
            if (MainGame.keysPressed[6]) {
                column++;
                // Columns wrap at both ends. tabSelections needs at least as many entries as
                // menuGrid. savedColumns[mode] remembers the column for this mode.
                if (column >= menuGrid.length) column = 0;
                selectedIndex = tabSelections[column];
                savedColumns[mode] = column;
            }

            if (MainGame.keysPressed[4]) {
                column--;
                if (column < 0) column = menuGrid.length - 1;
                selectedIndex = tabSelections[column];
                savedColumns[mode] = column;
            }


            highlightTab = -1;

            for (int i = 0; i < menuGrid.length; i++) {
                // Tab i starts at tabStartX + i * columnWidth, one pixel narrower than its slot.
                // Example: tabStartX 10 and columnWidth 60 put tab 2 at x 130.
                if (MainGame.pointerInRect(tabStartX + i * columnWidth, 52, columnWidth - 1, 25)) {

                    highlightTab = i;

                    // A click on a tab selects it and consumes the click, so the list below does
                    // not see it as well.
                    if (MainGame.clicked) {
                        column = i;
                        savedColumns[mode] = i;
                        MainGame.clicked = false;

                        selectedIndex = tabSelections[column];

                        // Tapping the current tab again scrolls back to the top
                        if (previousColumn == column && flingVelocity == 0) {

                            targetScrollY = 0;
                            selectedIndex = MainGame.touchMode ? -1 : 0;
                        }
                        break;
                    }
                }
            }

            // After a tab change, the new tab's list is sized the way the open methods do it, and
            // its remembered selection is restored.
            if (previousColumn != column) {

                MusicPlayer.stop();

                switch (mode) {

                    case 0:

                        // Tab 0, the quest text, starts again from the top.
                        if (column == 0) {
                            infoScrollY = 0;
                        }

                        if (column == 1)
                            layoutCombined();

                        if (column == 2)
                            layoutItemsLarge();

                        if (column == 3) {

                            if (menuOptions.length > 4) {
                                enter();
                            } else {
                                resetTabLayout();
                            }
                        }

                        if (column == 4)
                            resetTabLayout();

                        break;

                    case 1:
                        layoutItems();
                        break;

                    case 2:

                        if (column == 0)
                            layoutSecond();

                        if (column == 1)
                            layoutCombined();

                        break;

                    case 3:
                        layoutSimple();
                        break;

                    case 12:

                        if (column == 0)
                            refreshItemList();

                        if (column == 1)
                            layoutCombined();

                        break;

                    case 13:

                        // In a trade, tab 0 is the inventory on the main panel and the partner
                        // list on the second panel.
                        if (column == 0) {
                            if (this.equals(MainGame.mainView))
                                layoutCombined();
                            else if (this.equals(MainGame.dialogView))
                                setupList(false);
                        }

                        if (column == 1)
                            setupList(true);

                        if (column == 2)
                            setupList(false);

                        break;

                    default:
                        break;
                }


                // The layout methods reset selectedIndex, so the tab's remembered row is restored
                // afterwards.
                selectedIndex = tabSelections[column];
            }

        }



        // Per-mode row input; most modes only need handleInput.
        switch (mode) {

            case 0:

                if (column == 0) {

                    // Held keys 2 and 8 scroll the quest text 5 px a frame.
                    if (MainGame.held[2]) infoScrollY -= 5;
                    if (MainGame.held[8]) infoScrollY += 5;

                    if (infoScrollY < 0) infoScrollY = 0;
                    // Scroll limit of the quest text: 12 px per line minus the area above the map
                    // button. Example: 20 lines and areaHeight 224 give 240 - 164 = 76.
                    int maxScroll = lineCount * 12 - (areaHeight - 60);
                    if (maxScroll < 0) maxScroll = 0;
                    if (infoScrollY > maxScroll) infoScrollY = maxScroll;

                    if (MainGame.touchMode && tooltip != null) tooltip.update();
                    if (tooltip != null && (MainGame.held[2] || MainGame.held[8])) tooltip.scrollTo(infoScrollY);


                    // Bounds of the 70x30 button at the bottom of the panel
                    int x = areaX + areaWidth / 2 - 35;
                    // Same offset drawTextBox uses. The image is centred at areaHeight - margin
                    // and this 30 px box starts 15 px above that, so the box is centred on the
                    // drawn button.
                    int margin = MainGame.screenHeight > 300 ? 20 : 15;
                    int y = areaY + areaHeight - margin - 15;

                    int px = MainGame.pointerX;
                    int py = MainGame.pointerY;

                    hoverTab = -1;

                    // The map button responds only when the map is enabled and not locked and the
                    // tooltip is closed.
                    if (mapEnabled) {

                        GameState.refresh();
                        if (!GameState.isMapLocked() && px >= x && px <= x + 70 && py >= y && py <= y + 30
                                && (tooltip == null || !tooltip.open)) {

                            hoverTab = 1;

                            // A click reaches enterMapView through fireDelay, two update calls
                            // later.
                            if (MainGame.clicked) {
                                MusicPlayer.stop();
                                fireDelay = 2;
                                MainGame.consumeClick();
                            }
                        }
                    }

                    // Only held keys are cleared on this path; the return skips the general clear
                    // below.
                    MainGame.clearHeld();
                    return;
                }

                // Tabs 1 and 2 are plain lists.
                if (column == 1) {

                    handleInput();
                }

                if (column == 2) {

                    handleInput();
                }


                if (column == 3) {

                    // With four tabs, tab 3 is the mainTabs list.
                    if (menuOptions.length == 4) {

                        redrawMain();
                    } else {

                        // With five tabs, tab 3 is the guild list, where left and right move
                        // across the row's buttons.
                        handleInput();

                        if (rowButtons != null) {

                            // Left and right cycle hoverIndex. With selectedIndex 0 it wraps over
                            // rowButtons. With selectedIndex above 1 and sub items it wraps over
                            // the card's details. With selectedIndex 1 it is left unbounded.
                            if (MainGame.keysPressed[4]) {

                                selectedMessage = getSelectedMessage();
                                --hoverIndex;
                                if (selectedIndex == 0 && hoverIndex < 0)
                                    hoverIndex = rowButtons.length - 1;

                                if (selectedIndex > 1 && messageListShown && selectedMessage.details != null && hoverIndex < 0)
                                    hoverIndex = selectedMessage.details.length - 1;
                            }

                            else if (MainGame.keysPressed[6]) {
                                selectedMessage = getSelectedMessage();
                                ++hoverIndex;
                                if (selectedIndex == 0 && hoverIndex > rowButtons.length - 1)
                                    hoverIndex = 0;

                                if (selectedIndex > 1 && messageListShown && selectedMessage.details != null
                                        && hoverIndex > selectedMessage.details.length - 1)
                                    hoverIndex = 0;
                            }
                        }
                    }
                }

                if (column == 4) {

                    redrawMain();

                }

                break;

            case 1:
                handleInput();
                break;

            case 2:
                handleInput();
                break;

            case 3:
                handleInput();
                break;

            case 4:

                // Map view: scroll with the keys or by dragging
                if (MainGame.held[2]) {
                    // The cursor is computed from hoverY before hoverY is clamped, so this frame's
                    // cursor can use the unclamped value. Only mapOriginX and mapOriginY are clamped
                    // further down.
                    hoverY -= 5;
                    // The view is re-centred on the cursor each time it moves.
                    mapOriginY = hoverY - (areaY + areaHeight / 2);

                    if (hoverY < areaY) hoverY = areaY;
                }

                if (MainGame.held[8]) {
                    hoverY += 5;
                    mapOriginY = hoverY - (areaY + areaHeight / 2);

                    if (hoverY > areaY + 200) hoverY = areaY + 200;
                }

                if (MainGame.held[4]) {
                    hoverX -= 5;
                    mapOriginX = hoverX - (areaWidth / 2);

                    if (hoverX < 16) hoverX = 16;
                }

                if (MainGame.held[6]) {
                    hoverX += 5;
                    mapOriginX = hoverX - (areaWidth / 2);

                    if (hoverX > 250) hoverX = 250;
                }

                // A drag locks other input, and its first frame stores the current origin as the
                // anchor.
                if (MainGame.dragging) {

                    inputLocked = true;

                    if (!dragging) {
                        mapX = mapOriginX;
                        mapY = mapOriginY;
                        dragging = true;
                    }

                    // The cursor moves against the pointer, so the map follows the finger.
                    // Example: anchor 50, drag start 100, pointer 130 gives mapOriginX 20.
                    mapOriginX = mapX + (MainGame.dragStartX - MainGame.pointerX);
                    mapOriginY = mapY + (MainGame.dragStartY - MainGame.pointerY);
                }

                // A click ends a drag, resets the drag start to this point and stores the tap in
                // map coordinates for drawMapBlock.
                if (MainGame.clicked) {

                    dragging = false;

                    MainGame.dragStartX = MainGame.pointerX;
                    MainGame.dragStartY = MainGame.pointerY;

                    mapViewX = MainGame.dragStartX + mapOriginX;
                    mapViewY = MainGame.dragStartY + mapOriginY;
                }

                // Ending the drag here re-enables the tap-outside check and tab switching, which
                // both skip while inputLocked is set.
                if (MainGame.pointerReleased) inputLocked = false;

                // Keeps the view offset within 0..mapMaxX horizontally and 0..mapMaxY
                // vertically.
                if (mapOriginX < 0) mapOriginX = 0;
                if (mapOriginX > mapMaxX) mapOriginX = mapMaxX;

                if (mapOriginY < 0) mapOriginY = 0;
                if (mapOriginY > mapMaxY) mapOriginY = mapMaxY;

                // Map input clears held keys and returns before the general clear.
                MainGame.clearHeld();
                return;

            case 7:
                handleInput();
                break;

            case 8:
                handleInput();
                break;

            case 9:
                handleInput();
                break;

            case 10:
                handleInput();
                break;

            case 11:
                handleInput();
                break;

            case 12:

                // Tab 0 is the combine list. confirmState marks a release on the upgrade row,
                // whose index is items.size().
                if (column == 0) {

                    handleInput();

                    confirmState = -1;

                    // Release on the entry after the last item
                    if (selectedIndex == items.size() && MainGame.pointerReleased) {
                        MainGame.pointerReleased = false;
                        confirmState = 1;
                    }
                }

                if (column == 1) {
                    handleInput();
                }

                break;

            case 13:

                // On the second panel, tab 0 is the partner list.
                if (column == 0) {
                    if (this.equals(MainGame.mainView))
                        handleInput();

                    if (this.equals(MainGame.dialogView))
                        redrawSubView();
                }

                if (column == 1 || column == 2)
                    redrawSubView();

                break;

            case 14:
                handleInput();
                break;

            default:
                break;
        }

        MainGame.clearKeys();
        MainGame.clearHeld();
    }




    /**
     * Forwards to handleInput; used for the trade lists.
     */
    private void redrawSubView() {

        handleInput();
    }

    /**
     * Forwards to handleInput; used for the mainTabs list.
     */
    private void redrawMain() {


        handleInput();


    }



    public final void setupList(boolean ownOffer) {

        // Three rows are added to the list size. Example: 10 items gives 13 rows of 24 px, or
        // 312 px; with areaHeight 200, maxScroll is 112. An empty list still gives 3 rows.
        rowCount = (ownOffer == true ? (offeredItems.size() + 3) : (partnerItems.size() + 3));

        // Lays out the own offer (true) or the partner's (false). Selection and scroll start over
        // as in the other layout methods.
        rowHeight = 24;
        selectedIndex = MainGame.touchMode ? -1 : 0;

        maxScroll = rowCount * rowHeight - areaHeight;
        if (maxScroll < 0) maxScroll = 0;

        scrollY = targetScrollY = itemScrollPositions[column];

        if (scrollY < 0) {
            targetScrollY = 0;
            scrollY = 0;
        }

        if (scrollY > maxScroll) {
            scrollY = targetScrollY = maxScroll;
        }
    }

    /**
     * Switches to the two-list screen for the given client; on wide screens a second panel is opened too.
     */
    public final void open(GameClient peer) {

        mode = 13;
        menuLabels[mode] = historyTabs;

        // A new trade starts unlocked and unconfirmed on both sides, with no gold offered.
        tradeConfirmed = false;
        tradeLocked = false;
        partnerLocked = false;


        // Both lists are emptied before setupList runs below, so a list shown now starts at
        // rowCount 3.
        offeredItems.removeAllElements();
        partnerItems.removeAllElements();

        offeredGold = 0;
        partnerGold = 0;


        // The second panel opens only when the screen is wider than two basePanelWidth panels. It
        // gets its own inventory tab, and the main view's tabs are replaced.
        if (MainGame.screenWidth > 2 * basePanelWidth) {

            MainGame.dialogView = new Constants();
            MainGame.dialogView.mode = 13;
            MainGame.dialogView.menuLabels[mode] = new String[][]{Strings.inventoryWords};
            MainGame.dialogView.layoutTab(1);
            MainGame.dialogView.setupList(false);

            // The main panel keeps the inventory and give tabs while the second panel shows the
            // other side's items. On narrow screens one panel keeps all three historyTabs.
            MainGame.mainView.menuLabels[mode] = new String[][]{Strings.inventoryWords, Strings.itemGiveWords};

            MainGame.dialogView.enterScreen();
            MainGame.dialogView.player = peer;
        }

        // Only the main panel is laid out on the left here; the second panel was laid out on the
        // right above.
        if (this.equals(MainGame.mainView)) {
            layoutTab(0);
        }

        // Tab 0 lists bag and equipped items, tab 1 the own offer and tab 2 the partner's offer.
        if (column == 0)
            layoutCombined();

        if (column == 1)
            setupList(true);

        if (column == 2)
            setupList(false);


        // The other player fills the header of mode 13.
        player = peer;
    }

    /**
     * Rows run from 0 to rowCount - 1. The last three rows are status, action and amount
     * rows, and the rows before them come from the list, which must hold at least rowCount -
     * 3 entries.
     */
    private void drawList(Graphics gc, boolean ownOffer)
    {
        gc.setColor(0xff0000);
        gc.setClip(areaX, areaY, areaWidth, areaHeight);
        // Rows are drawn at unscrolled positions, and the translate applies the scroll.
        gc.translate(0, -scrollY);

        Vector list = (ownOffer) ? (offeredItems) : (partnerItems);
        for (int i = 0; i < rowCount; i++)
        {
            int textX = areaX + 36;
            int rowY = areaY + i * rowHeight;
            int textWidth = areaWidth - 36;
            int cellHeight = rowHeight - 1;
            int iconX = areaX;
            int iconY = areaY + i * rowHeight;
            int iconHeight = rowHeight - 1;
            // Only rows that overlap the visible area are drawn.
            if (rowY - scrollY <= areaY + areaHeight && rowY - scrollY >= areaY - rowHeight)
            {
                // Last row, own side only: the other side's lock state, plus a done button once
                // both sides are locked.
                if (i == rowCount - 1)
                {
                    if (ownOffer)
                    {
                        gc.setColor(0xe7dfd2);
                        gc.fillRect(iconX, rowY, areaWidth, cellHeight);
                        if (!tradeLocked)
                        {
                            if (!partnerLocked)
                            {
                                TextRenderer.labelFont.drawString(gc, Strings.opponentLabel + Strings.notLockedTradeSuffix, areaX + areaWidth / 2, rowY + cellHeight / 2 - 4, 2);
                            }
                            else
                            {
                                TextRenderer.labelFont.drawString(gc, Strings.opponentLabel + Strings.lockedTradeSuffix, areaX + areaWidth / 2, rowY + cellHeight / 2 - 4, 2);
                            }
                        }
                        else if (partnerLocked)
                        {
                            gc.setColor(0xe7dfd2);
                            gc.fillRect(iconX, rowY, areaWidth, cellHeight);
                            gc.drawImage((i == selectedIndex) ? GameState.buttonSelectedImage : GameState.buttonImage, areaX + areaWidth - 5, rowY + 2, TextRenderer.anchorTopRight);
                            ((i == selectedIndex) ? TextRenderer.selectedFont : TextRenderer.normalFont).drawString(gc, Strings.doneButton, areaX + areaWidth - 22, rowY + 7, 2);
                            TextRenderer.labelFont.drawString(gc, Strings.opponentLabel + Strings.lockedTradeSuffix, areaX + 5, rowY + cellHeight / 2 - 4, 0);
                        }
                        else
                        {
                            TextRenderer.labelFont.drawString(gc, Strings.opponentLabel + Strings.notLockedTradeSuffix, areaX + areaWidth / 2, rowY + cellHeight / 2 - 4, 2);
                        }
                    }
                }
                else if (i == rowCount - 2)
                {
                    if (ownOffer)
                    {
                        gc.setColor(0xe7dfd2);
                        gc.fillRect(iconX, rowY, areaWidth, cellHeight);
                        if (!tradeConfirmed)
                        {
                            if (!tradeLocked)
                            {
                                gc.drawImage((i == selectedIndex) ? GameState.buttonSelectedImage : GameState.buttonImage, areaX + areaWidth - 5, rowY + 2, TextRenderer.anchorTopRight);
                                ((i == selectedIndex) ? TextRenderer.selectedFont : TextRenderer.normalFont).drawString(gc, Strings.lockLabel, areaX + areaWidth - 22, rowY + 7, 2);
                                TextRenderer.labelFont.drawString(gc, Strings.youLabel + Strings.notLockedTradeSuffix, areaX + 5, rowY + cellHeight / 2 - 4, 0);
                            }
                            else
                            {
                                gc.drawImage((i == selectedIndex) ? GameState.buttonSelectedImage : GameState.buttonImage, areaX + areaWidth - 5, rowY + 2, TextRenderer.anchorTopRight);
                                ((i == selectedIndex) ? TextRenderer.selectedFont : TextRenderer.normalFont).drawString(gc, Strings.cancelButton, areaX + areaWidth - 22, rowY + 7, 2);
                                TextRenderer.labelFont.drawString(gc, Strings.youLabel + Strings.lockedTradeSuffix, areaX + 5, rowY + cellHeight / 2 - 4, 0);
                            }
                        }
                    }
                    else if (!partnerLocked)
                    {
                        TextRenderer.normalFont.drawString(gc, Strings.tradeNotLockedText, areaX + areaWidth / 2, rowY + cellHeight / 2 - 4, 2);
                    }
                    else
                    {
                        TextRenderer.normalFont.drawString(gc, Strings.tradeLockedText, areaX + areaWidth / 2, rowY + cellHeight / 2 - 4, 2);
                    }
                }
                else if (i == rowCount - 3)
                {
                    // amount row
                    gc.setColor((tradeLocked) ? (0xd1c9bb) : ((i == selectedIndex) ? (0xf9ff4a) : (0xe7dfd2)));
                    gc.fillRect(textX, rowY, textWidth, cellHeight);
                    gc.setColor((tradeLocked) ? (0xd1c9bb) : ((i == selectedIndex) ? (0x6f6455) : (0x987b55)));
                    gc.fillRect(iconX, iconY, 34, iconHeight);
                    gc.drawImage(moneyIcon, iconX + 17, iconY + iconHeight / 2, TextRenderer.anchorCenter);
                    // The own list shows offeredGold and the partner list shows partnerGold.
                    TextRenderer.boldFont.drawString(gc, ((ownOffer) ? offeredGold : partnerGold) + " " + Strings.goldWord, textX + 5, rowY + 11, 0);
                    TextRenderer.smallFont.drawString(gc, Strings.tradeAmountLabel, textX + 5, rowY, 0);
                }
                else
                {
                    if (list.size() == 0)
                    {
                        return;
                    }
                    gc.setColor((tradeLocked) ? (0xd1c9bb) : ((i == selectedIndex) ? (0xf9ff4a) : (0xe7dfd2)));
                    gc.fillRect(textX, rowY, textWidth, cellHeight);
                    gc.setColor((tradeLocked) ? (0xd1c9bb) : ((i == selectedIndex) ? (0x919600) : (0x987b55)));
                    gc.fillRect(iconX, iconY, 34, iconHeight);
                    Panel item;
                    // Item rows index the list directly: row i shows element i.
                    if ((item = (Panel) list.elementAt(i)) != null)
                    {
                        TextRenderer.boldFont.drawString(gc, item.template.name, textX + 5, rowY + 1, 0);
                        String options = "";
                        if (item.items != null)
                        {
                            if (item.items.length > 0 && item.items[0] != null)
                            {
                                options += item.items[0].label();
                            }
                            TextRenderer renderer = TextRenderer.detailFont;
                            // The options use the warning font when the item's delta is negative,
                            // unless its kind is 5.
                            if (item.state < 0 && item.template.kind != 5)
                            {
                                renderer = TextRenderer.warningFont;
                            }
                            if (item.items.length > 1)
                            {
                                for (int j = 1; j < item.items.length; j++)
                                {
                                    if (item.items[j] != null)
                                    {
                                        options = options + "," + item.items[j].label();
                                    }
                                }
                            }
                            renderer.drawString(gc, options, textX + 5, rowY + 11, 0);
                        }
                        // A stack moves the icon 8 px left to make room for the xN count.
                        SpriteDrawer.draw(gc, item.template.icon, iconX + 17 - (item.count > 1 ? 8 : 0), iconY + iconHeight / 2, 0, TextRenderer.anchorCenter);
                        if (item.count > 1)
                        {
                            TextRenderer.countFont.drawString(gc, "x" + item.count, iconX + 34 - 15, iconY + 6, 0);
                        }
                    }
                }
            }
        }
        // The arrows are drawn with the translation reset.
        paintScrollArrows(gc);
    }

    /**
     * Only tab 3 of a five-tab grid in mode 0 uses this. It sets rowButtons and rowHasButtons for
     * the selected row: row 0 gets one value per column title, and later rows get one value. Row 1
     * is left unlocked.
     */
    private void buildRowButtons()
    {
        // rowHasButtons is cleared first, so every early return leaves input unlocked.
        rowHasButtons = false;
        if (mode != 0) return;
        if (menuOptions.length != 5) return;
        if (column != 3) return;

        rowHasButtons = false;
        if (this.selectedIndex == 0)
        {
            // Row 0 gets one button per card, numbered 0 to n - 1.
            rowButtons = new int[columnTitles.length];
            for (int i = 0; i < rowButtons.length; i++)
            {
                rowButtons[i] = i;
            }
            rowHasButtons = true;
            return;
        }
        else
        if (this.selectedIndex == 1)
        {
        }
        else
        if (guildListShown)
        {
            return;
        }
        else if (selectedIndex > 0)
        {
            // Entry rows get one button.
            rowButtons = new int[1];
            for (int i = 0; i < rowButtons.length; i++)
            {
                rowButtons[i] = i;
            }
            rowHasButtons = true;
            return;
        }
    }

    /**
     * Maps pointerX to a button cell in the selected row. hoverIndex becomes -1 when the pointer
     * is left of the first cell.
     */
    private void updateHoverIndex()
    {
        if (mode != 0) return;
        if (column != 3) return;
        if (menuOptions.length != 5) return;
        if (this.selectedIndex == -1) return;

        int startX = 0;
        if (this.selectedIndex == 0)
        {
            // Uses the same centring as drawMainList's cards. Example: startX 30, columnWidth 52
            // and pointerX 100 give card 1.
            startX = areaX + areaWidth/2 - columnTitles.length*columnWidth/2;
            this.hoverIndex = (MainGame.pointerX - startX)/columnWidth;
        }
        else
        {
            selectedMessage = getSelectedMessage();
            if (selectedMessage != null && selectedMessage.details != null)
            {
                // Detail buttons are 40 px wide and end 2 px short of the right edge. Example:
                // areaX 2, areaWidth 236 and 2 buttons start at 156, and pointerX 200 gives button
                // 1.
                startX = (areaX + areaWidth - 2) - (selectedMessage.details.length * 40);
                hoverIndex = (MainGame.pointerX - startX)/40;
            }
        }

        // Integer division rounds toward zero, so without this check a pointer just left of startX
        // would also give 0.
        if (MainGame.pointerX < startX)
        {
            hoverIndex = -1;
        }
    }

    /**
     * Moves the selection by keys and the list by touch: drag to scroll, tap or long press to
     * select, and release with speed to fling. On touch the row is (targetScrollY + pointerY -
     * areaY) / rowHeight. Choosing a row sets fireDelay, so update runs its action later.
     */
    private void handleInput()
    {
        boolean scrolled = false;

        // Key 2 moves up a row and wraps to the last row.
        if (MainGame.keysPressed[2])
        {
            scrolled = true;
            this.selectedIndex--;
            if (this.selectedIndex < 0)
            {
                this.selectedIndex = this.rowCount - 1;
                // While rowHasButtons, moving back from row 0 leaves no row selected instead of
                // wrapping to the last row.
                if (rowHasButtons)
                {
                    this.selectedIndex = -1;
                }
            }
            // The selection is remembered per tab and is read back by updateInput and enter.
            tabSelections[column] = this.selectedIndex;

            // Button hover starts at the first button of the new row.
            this.hoverIndex = 0;

            buildRowButtons();
        }
        else
        if (MainGame.keysPressed[8])
        {
            scrolled = true;
            this.selectedIndex++;
            if (this.selectedIndex > this.rowCount - 1)
            {
                this.selectedIndex = 0;
            }
            tabSelections[column] = this.selectedIndex;

            this.hoverIndex = 0;

            buildRowButtons();
        }

        if (scrolled)
        {
            // Scrolls so the selected row is centred. Example: row 10, 24 px rows and a 224 px
            // area give 240 - 112 = 128, which is then clamped to maxScroll.
            targetScrollY = (this.selectedIndex * rowHeight) - areaHeight/2;

            if (targetScrollY > maxScroll)
            {
                targetScrollY = maxScroll;
            }
            if (targetScrollY < 0)
            {
                targetScrollY = 0;
            }

            // After a wrap to row 0 the scroll jumps there instead of easing.
            if (this.selectedIndex == this.rowCount || this.selectedIndex == 0)
            {
                scrollY = targetScrollY;
            }
        }

        if (MainGame.pointerDown)
        {
            // Touch-down in the body: the history is filled with the current y so the first delta
            // is 0.
            if (inputLocked == false && MainGame.pointerInRect(areaX, areaY, areaWidth, areaHeight))
            {
                for (int i = 0; i < dragHistory.length; i++)
                {
                    dragHistory[i] = MainGame.pointerY;
                }
                lastPointerY = MainGame.pointerY;

                inputLocked = true;

                // A touch that lands while a fling is still moving only stops it; stoppedFling keeps
                // that touch from selecting a row.
                stoppedFling = flingVelocity != 0;
                flingVelocity = 0;
            }
            else
            if (inputLocked == true)
            {
                holdFrames++;
                if (holdFrames > 5 && lastPointerY == MainGame.pointerY && stoppedFling == false)
                {
                    // long press on one spot selects the row once
                    lastPointerY = -1000;

                    // Row under the pointer. Example: targetScrollY 48, pointerY 130, areaY 80 and
                    // 24 px rows give (48 + 50) / 24 = 4. A row past the last means none.
                    selectedIndex = (this.targetScrollY + MainGame.pointerY - areaY) / rowHeight;
                    if (selectedIndex >= this.rowCount)
                    {
                        selectedIndex = -1;
                    }
                    updateHoverIndex();
                }

                // Any movement since the last sample cancels the selection, so a drag never fires
                // an action.
                int dy = MainGame.pointerY - dragHistory[0];
                if (dy != 0)
                {
                    if (selectedIndex != -1)
                    {
                        selectedIndex = -1;
                        hoverIndex = -1;
                    }
                }

                // shift the pointer history
                int i = dragHistory.length - 1;
                while (i > 0)
                {
                    dragHistory[i] = dragHistory[i - 1];
                    i--;
                }
                dragHistory[0] = MainGame.pointerY;

                // The target follows the finger and is clamped, while scrollY follows without a
                // clamp, so the list can be pulled past its ends.
                targetScrollY -= dy;

                if (targetScrollY < 0)
                {
                    targetScrollY = 0;
                }

                if (targetScrollY > maxScroll)
                {
                    targetScrollY = maxScroll;
                }

                // dragging past the ends moves at half speed
                if (scrollY < 0 || scrollY > maxScroll)
                {
                    dy /= 2;
                }
                scrollY -= dy;
            }
        }

        // Release of a touch that began in the body.
        if (MainGame.pointerReleased == true && inputLocked == true)
        {
            int recentMove = 0;
            int dy = MainGame.pointerY - dragHistory[0];

            MainGame.pointerReleased = false;
            // Less than 20 px of motion in the last frame and since touch-down counts as a tap.
            if (MathUtil.abs(dy) < 20 && MathUtil.abs(MainGame.pointerY - lastPointerY) < 20 && stoppedFling == false)
            {
                // tap: select the row under the pointer
                flingVelocity = 0;
                targetScrollY = scrollY;
                lastPointerY = -1000;

                selectedIndex = (this.targetScrollY + MainGame.pointerY - areaY) / rowHeight;
                if (selectedIndex >= this.rowCount)
                {
                    selectedIndex = -1;
                }
                updateHoverIndex();

                holdFrames = 0;

                // The tapped row's action runs ten frames later through update.
                fireDelay = 10;
                SessionHelper.notifyTap();
            }
            else
            if (selectedIndex != -1 && holdFrames > 5)
            {
                holdFrames = 0;
                fireDelay = 1;
            }
            else
            if (selectedIndex == -1 && stoppedFling == false)
            {
                if (scrollY < 0)
                {
                    targetScrollY = 0;
                }
                else
                if (scrollY > maxScroll)
                {
                    targetScrollY = maxScroll;
                }
                else
                {
                    // fling speed from the last pointer moves
                    recentMove = MainGame.pointerY - dragHistory[0] + (dragHistory[0] - dragHistory[1]) + (dragHistory[1] - dragHistory[2]);

                    int step;
                    // More than 10 px either way gives a fixed speed of 1000 against the finger.
                    // update then moves 10, 9, 8 and fewer px per frame, about 81 px over 22
                    // frames.
                    if (recentMove > 10)
                    {
                        step = 10;
                    }
                    else
                    if (recentMove < -10)
                    {
                        step = -10;
                    }
                    else
                    {
                        step = 0;
                    }

                    // Negative for a downward finger, so targetScrollY falls and the content
                    // follows the finger.
                    flingVelocity = -step * 100;
                }
            }

            // The touch is over, so input unlocks and the hold count resets.
            inputLocked = false;
            holdFrames = 0;
            MainGame.pointerReleased = false;
        }
    }

    /**
     * Sizes the list for mainTabs, one 24 px row per entry.
     */
    private void resetTabLayout()
    {
        rowCount = mainTabs.length;
        rowHeight = 24;
        selectedIndex = MainGame.touchMode ? -1 : 0;
        maxScroll = rowCount * rowHeight - areaHeight;
        if (maxScroll < 0)
        {
            maxScroll = 0;
        }
        scrollY = targetScrollY = itemScrollPositions[column];
        if (scrollY < 0)
        {
            targetScrollY = 0;
            scrollY = 0;
        }
        if (scrollY > maxScroll)
        {
            scrollY = targetScrollY = maxScroll;
        }
    }

    /**
     * Sets the row count, titles and scroll range for the guild panel. rowHeight must already be
     * set, because maxScroll uses it.
     */
    public final void rebuildGuildList()
    {
        if (guildListShown)
        {
            // Two fixed rows, the cards and the title, come before the entries. With no search
            // result only those two exist.
            rowCount = guilds == null ? 2 : guilds.length + 2;
            footerText = Strings.guildListTitle;
        }
        else if (memberListShown)
        {
            currentText = "";
            // rewards replaces entries when set.
            rowCount = (rewards == null ? entries.size() : rewards.size()) + 2;
            // When selectedGuild is null, the title falls back to the player's own guild, which must
            // then be non-null.
            footerText = Strings.memberLabel + " " + (selectedGuild != null ? selectedGuild.name : GameClient.getInstance().guild.name);
        }
        else if (messageListShown)
        {
            rowCount = RecentServer.entries.size() + 2;
            footerText = Strings.messageLabel;
            currentText = "";
        }
        // The column titles depend on whether the player has a guild, on the member-list flag, on
        // pending requests and on having more than one member entry.
        if (GameClient.getInstance().guild == null)
        {
            columnTitles = new String[][]{Strings.findGuildWords, Strings.createGuildWords};
        }
        else if (!memberListShown)
        {
            if (entries.size() > 1)
            {
                columnTitles = new String[][]{Strings.guildChatWords, Strings.requestSenzuWords, Strings.memberWords};
            }
            else
            {
                columnTitles = new String[][]{Strings.memberWords};
            }
        }
        else if (GameClient.getInstance().requestCount > 0)
        {
            columnTitles = new String[][]{Strings.messageLabelWords, Strings.sloganWords};
        }
        else if (entries.size() > 1)
        {
            columnTitles = new String[][]{Strings.messageLabelWords, Strings.sloganWords, Strings.leaveGuildWords, Strings.emblemWords};
        }
        else
        {
            columnTitles = new String[][]{Strings.messageLabelWords, Strings.leaveGuildWords, Strings.emblemWords};
        }
        // Scroll is clamped as in the other layout methods.
        maxScroll = rowCount * rowHeight - areaHeight;
        if (maxScroll < 0)
        {
            maxScroll = 0;
        }
        scrollY = targetScrollY = itemScrollPositions[column];
        if (scrollY < 0)
        {
            targetScrollY = 0;
            scrollY = 0;
        }
        if (scrollY > maxScroll)
        {
            scrollY = targetScrollY = maxScroll;
        }
    }

    /**
     * Sets up the guild view on tab 3: the message list for a player in a guild, the guild search
     * list otherwise. rebuildGuildList supplies rows and cards, the shared text dialog is created
     * once, and the tab's saved selection is restored except in touch mode.
     */
    public final void enter()
    {
        GameState.popupActive = false;
        rowHeight = 24;
        // Row 0 on tab 3 is the row that locks input in buildRowButtons; a saved 0 there
        // becomes no selection.
        if (tabSelections != null && tabSelections[3] == 0)
        {
            tabSelections[3] = -1;
        }
        // Two fixed rows before any entry.
        rowCount = 2;
        selectedGuild = null;
        if (GameClient.getInstance().guild != null)
        {
            messageListShown = true;
            memberListShown = false;
            guildListShown = false;
        }
        else
        {
            messageListShown = false;
            memberListShown = false;
            guildListShown = true;
        }
        if (GameClient.getInstance().guild != null)
        {
            rowCount = RecentServer.entries.size() + 2;
        }
        rebuildGuildList();
        hoverIndex = -1;
        // Created once and used for the guild name, chat and slogan prompts.
        if (listener == null)
        {
            listener = new TextInputDialog();
            listener.inputField.y = MainGame.screenHeight - 35 - TextInputDialog.getInstance().inputField.height;
            listener.layout();
            listener.listener = MainGame.mainView;
        }
        // Without a guild, the placeholder says so and the field is emptied.
        if (GameClient.getInstance().guild == null)
        {
            currentText = Strings.notInGuildText;
            TextInputDialog.getInstance().inputField.setText("");
        }
        selectedIndex = tabSelections[column];
        if (MainGame.touchMode)
        {
            selectedIndex = -1;
        }
    }

    /**
     * Chat list: one toggle row plus one per message. The panel is shown at once.
     */
    public final void resetScroll()
    {
        rowCount = chatMessages.size() + 1;
        maxScroll = rowCount * rowHeight - areaHeight;
        if (maxScroll < 0)
        {
            maxScroll = 0;
        }
        scrollY = targetScrollY = itemScrollPositions[column];
        if (scrollY < 0)
        {
            targetScrollY = 0;
            scrollY = 0;
        }
        if (scrollY > maxScroll)
        {
            scrollY = targetScrollY = maxScroll;
        }
        slideTarget = 0;
        slideOffset = 0;
    }

    /**
     * Shop tab, or the sell list of equipped then bag slots on the last tab when there is no
     * second panel.
     */
    private void layoutItems()
    {
        rowHeight = 24;
        if (column == menuGrid.length - 1 && MainGame.dialogView == null)
        {
            rowCount = GameClient.getInstance().equippedItems.length + GameClient.getInstance().bagItems.length;
        }
        else
        {
            rowCount = GameClient.getInstance().shopItems[column].length;
        }
        maxScroll = rowCount * rowHeight - areaHeight;
        if (maxScroll < 0)
        {
            maxScroll = 0;
        }
        scrollY = targetScrollY = itemScrollPositions[column];
        if (scrollY < 0)
        {
            targetScrollY = 0;
            scrollY = 0;
        }
        if (scrollY > maxScroll)
        {
            scrollY = targetScrollY = maxScroll;
        }
        selectedIndex = MainGame.touchMode ? -1 : 0;
    }

    /**
     * Skills tab: 30 px rows, with five stat rows first and then one row per skill.
     */
    private void layoutItemsLarge()
    {
        rowHeight = 30;
        rowCount = GameClient.getInstance().noticeBoard.skills.length + 5;
        maxScroll = rowCount * rowHeight - areaHeight;
        if (maxScroll < 0)
        {
            maxScroll = 0;
        }
        scrollY = targetScrollY = itemScrollPositions[column];
        if (scrollY < 0)
        {
            targetScrollY = 0;
            scrollY = 0;
        }
        if (scrollY > maxScroll)
        {
            scrollY = targetScrollY = maxScroll;
        }
        selectedIndex = MainGame.touchMode ? -1 : 0;
    }

    /**
     * One row per zone. Scroll restarts at 0 and maxScroll is not raised to 0.
     */
    private void layoutSimple()
    {
        rowHeight = 24;
        rowCount = GameState.current().zoneLoads.length;
        maxScroll = rowCount * rowHeight - areaHeight;
        targetScrollY = 0;
        scrollY = 0;
        selectedIndex = MainGame.touchMode ? -1 : 0;
    }

    /**
     * Chest tab, one row per slot.
     */
    private void layoutSecond()
    {
        rowCount = GameClient.getInstance().slotItems.length;
        rowHeight = 24;
        maxScroll = rowCount * rowHeight - areaHeight;
        if (maxScroll < 0)
        {
            maxScroll = 0;
        }
        scrollY = targetScrollY = itemScrollPositions[column];
        if (scrollY < 0)
        {
            targetScrollY = 0;
            scrollY = 0;
        }
        if (scrollY > maxScroll)
        {
            scrollY = targetScrollY = maxScroll;
        }
        selectedIndex = MainGame.touchMode ? -1 : 0;
    }

    /**
     * Inventory list: equipped slots, then bag slots, in the same row order drawItemSlots uses.
     */
    private void layoutCombined()
    {
        rowHeight = 24;
        Panel[] available = GameClient.getInstance().bagItems;
        Panel[] equipped = GameClient.getInstance().equippedItems;
        rowCount = available.length + equipped.length;
        maxScroll = rowCount * rowHeight - areaHeight;
        scrollY = targetScrollY = itemScrollPositions[column];
        if (maxScroll < 0)
        {
            maxScroll = 0;
        }
        if (scrollY < 0)
        {
            targetScrollY = 0;
            scrollY = 0;
        }
        // Past the end, scroll goes back to 0 instead of to maxScroll.
        if (scrollY > maxScroll)
        {
            targetScrollY = 0;
            scrollY = 0;
        }
        selectedIndex = MainGame.touchMode ? -1 : 0;
    }

   /**
    * The order is significant. Header, currency bar, tabs and body are drawn first. The overlay,
    * the detail frame, the close button and the panel overlay come last, so each lies over what
    * precedes it.
    */
   public final void paint(Graphics g) {
      // Clears whatever translation the previous paint left.
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      // slideOffset is used as a horizontal shift of the whole panel.
      g.translate(-this.slideOffset, 0);
      g.translate(this.panelX, 0);
      // The frame is drawn first, then the header is clipped to the 78 px above the body.
      Painter.drawFrame(this.panelX, 0, this.panelWidth, this.panelHeight, g);
      g.setClip(this.panelX + 1, 0, this.panelWidth - 2, this.areaY - 2);
      g.setColor(9993045);
      // The header band is 50 px tall.
      g.fillRect(this.panelX, 0, this.panelWidth - 2, 50);
      switch(this.mode) {
      case 0:
         if (this.column == 0) {
            // Most headers show an avatar at the left and text from x 60.
            SpriteDrawer.draw(g, GameClient.getInstance().getAvatar(), this.panelX + 25, 51, 0, TextRenderer.anchorBottom);
            this.drawPlayerInfo(g);
         }

         if (this.column == 1) {
            SpriteDrawer.draw(g, GameClient.getInstance().getAvatar(), this.panelX + 25, 51, 0, TextRenderer.anchorBottom);
            this.drawCharacterStats(g);
         }

         if (this.column == 2) {
            SpriteDrawer.draw(g, GameClient.getInstance().getAvatar(), this.panelX + 25, 51, 0, TextRenderer.anchorBottom);
            TextRenderer.titleRenderer.drawString(g, GameClient.getInstance().name, this.panelX + 45 + (this.panelWidth - 50) / 2, 5, 2, TextRenderer.normalFont);
            TextRenderer.bodyRenderer.drawString(g, Strings.joinDateLabel, this.panelX + 45 + (this.panelWidth - 50) / 2, 19, 2, TextRenderer.normalFont);
            // The date jitters sideways during the second half of each 20-tick cycle
            TextRenderer.titleRenderer.drawString(g, "" + MenuItem.formatDate(GameClient.getInstance().joinDate), this.panelX + (MainGame.frameCounter % 20 > 10 ? MainGame.frameCounter % 4 / 2 : 0) + 45 + (this.panelWidth - 50) / 2, 33, 2, TextRenderer.normalFont);
         }

         if (this.column == 3) {
            // A menuOptions of five columns shows the guild header on this tab; any other size falls
            // back to the about info. The body below makes the same split on a size of four.
            if (this.menuOptions.length == 5) {
               if (GameClient.getInstance().guild == null) {
                  SpriteDrawer.draw(g, GameClient.getInstance().getAvatar(), 25, 51, 0, TextRenderer.anchorBottom);
                  TextRenderer.titleRenderer.drawString(g, Strings.notInGuildText, (this.areaWidth - 50) / 2 + 50, 20, 2);
               } else if (!this.memberListShown) {
                  Guild guild;
                  if ((guild = GameClient.getInstance().guild) != null) {
                     SpriteDrawer.draw(g, GameClient.getInstance().getAvatar(), 25, 51, 0, TextRenderer.anchorBottom);
                     TextRenderer.titleRenderer.drawString(g, guild.name, 60, 4, 0, TextRenderer.normalFont);
                     TextRenderer.bodyRenderer.drawString(g, Strings.achievementPointsLabel + ": " + guild.points, 60, 16, 0, TextRenderer.normalFont);
                     TextRenderer.bodyRenderer.drawString(g, Strings.levelLabel + ": " + 0, 60, 27, 0, TextRenderer.normalFont);
                     TextScroller.drawScrollingText(g, guild.description, 60, 38, this.areaWidth - 70, this.rowHeight, TextRenderer.bodyRenderer);
                  }
               } else {
                  // While the member list is shown, the guild held in selectedGuild is shown,
                  // falling back to the player's own.
                  Guild guild = this.selectedGuild != null ? this.selectedGuild : GameClient.getInstance().guild;
                  SpriteDrawer.draw(g, GameClient.getInstance().getAvatar(), 25, 51, 0, TextRenderer.anchorBottom);
                  TextRenderer.titleRenderer.drawString(g, guild.name, 60, 4, 0, TextRenderer.normalFont);
                  TextRenderer.bodyRenderer.drawString(g, Strings.memberLabel + ": " + guild.memberCount + "/" + guild.memberLimit, 60, 16, 0, TextRenderer.normalFont);
                  TextRenderer.bodyRenderer.drawString(g, Strings.guildLeaderLabel + ": " + guild.leaderName, 60, 27, 0, TextRenderer.normalFont);
                  TextScroller.drawScrollingText(g, guild.description, 60, 38, this.areaWidth - 70, this.rowHeight, TextRenderer.bodyRenderer);
               }
            } else {
               SpriteDrawer.draw(g, GameClient.getInstance().getAvatar(), this.panelX + 25, 51, 0, TextRenderer.anchorBottom);
               drawAboutInfo(g);
            }
         }

         if (this.column == 4) {
            SpriteDrawer.draw(g, GameClient.getInstance().getAvatar(), this.panelX + 25, 51, 0, TextRenderer.anchorBottom);
            drawAboutInfo(g);
         }
         break;
      case 1:
         // The last tab shows the player's own info only when no right panel is open; otherwise
         // the selected shop item is described.
         if (this.column == this.menuGrid.length - 1 && MainGame.dialogView == null) {
            SpriteDrawer.draw(g, GameClient.getInstance().getAvatar(), this.panelX + 25, 49, 0, TextRenderer.anchorBottom);
         } else {
            SpriteDrawer.draw(g, GameClient.getInstance().assets.icons[0], this.panelX + 25, 49, 0, TextRenderer.anchorBottom);
         }

         if (this.column == this.menuGrid.length - 1 && MainGame.dialogView == null) {
            this.drawPlayerInfo(g);
         } else if (this.selectedIndex < 0) {
            TextRenderer.plainRenderer.drawString(g, Strings.helloText, this.panelX + 60, 14, 0);
            TextRenderer.plainRenderer.drawString(g, Strings.whatToBuyText, this.panelX + 60, 26, 0);
         } else {
            Panel shopItem;
            // Both indices are checked against shopItems, and a null cell draws nothing.
            if (this.column >= 0 && this.column <= GameClient.getInstance().shopItems.length - 1 && this.selectedIndex >= 0 && this.selectedIndex <= GameClient.getInstance().shopItems[this.column].length - 1 && (shopItem = GameClient.getInstance().shopItems[this.column][this.selectedIndex]) != null) {
               TextRenderer.titleRenderer.drawString(g, shopItem.template.name, this.panelX + 55, 24, 0);
               String requirement = Strings.requiredPowerLabel + " " + MathUtil.formatNumber(shopItem.template.requiredLevel);
               if (shopItem.template.requiredLevel > GameClient.getInstance().power) {
                  TextRenderer.bodyRenderer.drawString(g, requirement, this.panelX + 55, 35, 0);
               } else {
                  TextRenderer.availableRenderer.drawString(g, requirement, this.panelX + 55, 35, 0);
               }
            }
         }
         break;
      case 2:
         if (this.column == 0) {
            SpriteDrawer.draw(g, 526, this.panelX + 25, 49, 0, TextRenderer.anchorBottom);
            // Chest header: slots used over total slots.
            String usage = Strings.usedLabel + ": " + this.itemCount + "/" + GameClient.getInstance().slotItems.length + " " + Strings.slotWord;
            TextRenderer.titleRenderer.drawString(g, Strings.itemChestLabel, 60, 4, 0);
            TextRenderer.bodyRenderer.drawString(g, usage, 60, 16, 0);
         }

         if (this.column == 1) {
            SpriteDrawer.draw(g, GameClient.getInstance().getAvatar(), this.panelX + 25, 49, 0, TextRenderer.anchorBottom);
            this.drawCharacterStats(g);
         }
         break;
      case 3:
         SpriteDrawer.draw(g, 561, this.panelX + 25, 49, 0, TextRenderer.anchorBottom);
         TextRenderer.titleRenderer.drawString(g, Strings.zoneLabel + " " + MapInfo.zoneId, 60, 4, 0, TextRenderer.normalFont);
         TextRenderer.bodyRenderer.drawString(g, MapInfo.mapName, 60, 16, 0, TextRenderer.normalFont);
         TextRenderer.bodyRenderer.drawString(g, Strings.planetLabel + ": " + Strings.planetNames[GameClient.getInstance().planetIndex], 60, 27, 0, TextRenderer.normalFont);
         TextRenderer.titleRenderer.drawString(g, String.valueOf(MapInfo.zoneId), 25, 27, 2);
         break;
      case 4:
         SpriteDrawer.draw(g, GameClient.getInstance().getAvatar(), this.panelX + 25, 49, 0, TextRenderer.anchorBottom);
         drawDifficulty(g);
         break;
      case 5:
      case 6:
      default:
         break;
      case 7:
         SpriteDrawer.draw(g, GameClient.getInstance().getAvatar(), this.panelX + 25, 51, 0, TextRenderer.anchorBottom);
         this.drawPlayerInfo(g);
         break;
      case 8:
         SpriteDrawer.draw(g, GameClient.getInstance().getAvatar(), this.panelX + 25, 51, 0, TextRenderer.anchorBottom);
         this.drawPlayerInfo(g);
         break;
      case 9:
         SpriteDrawer.draw(g, GameClient.getInstance().getAvatar(), this.panelX + 25, 51, 0, TextRenderer.anchorBottom);
         this.drawPlayerInfo(g);
         break;
      case 10:
         // Header for the other player, drawn only once one is set.
         if (this.player != null) {
            SpriteDrawer.draw(g, this.player.getAvatar(), this.panelX + 25, 51, 0, TextRenderer.anchorBottom);
            this.drawPlayerStats(g, this.player);
         }
         break;
      case 11:
         SpriteDrawer.draw(g, GameClient.getInstance().getAvatar(), this.panelX + 25, 51, 0, TextRenderer.anchorBottom);
         this.drawPlayerInfo(g);
         break;
      case 12:
         if (this.column == 0) {
            SpriteDrawer.draw(g, 1410, this.panelX + 25, 51, 0, TextRenderer.anchorBottom);
            if (this.hints != null) {
               for(int line = 0; line < this.hints.length; ++line) {
                  TextRenderer.plainRenderer.drawString(g, this.hints[line], this.panelX + 45 + (this.panelWidth - 50) / 2, 5 + line * 14, 2);
               }
            }
         }

         if (this.column == 1) {
            SpriteDrawer.draw(g, GameClient.getInstance().getAvatar(), this.panelX + 25, 51, 0, TextRenderer.anchorBottom);
            this.drawPlayerInfo(g);
         }
         break;
      case 13:
         // Trade header: instructions on the main panel, and the other player's stats on the
         // second panel or on tab 2.
         if (this.column == 0 || this.column == 1) {
            if (this.equals(MainGame.mainView)) {
               SpriteDrawer.draw(g, GameClient.getInstance().getAvatar(), this.panelX + 25, 51, 0, TextRenderer.anchorBottom);
               TextRenderer.bodyRenderer.drawString(g, Strings.selectItemText, 60, 4, 0, TextRenderer.normalFont);
               TextRenderer.bodyRenderer.drawString(g, Strings.lockTradeButton, 60, 16, 0, TextRenderer.normalFont);
               TextRenderer.bodyRenderer.drawString(g, Strings.waitOpponentLockText, 60, 27, 0, TextRenderer.normalFont);
               TextRenderer.bodyRenderer.drawString(g, Strings.pressDoneHint, 60, 38, 0, TextRenderer.normalFont);
            }

            if (this.equals(MainGame.dialogView) && this.player != null) {
               SpriteDrawer.draw(g, this.player.getAvatar(), this.panelX + 25, 51, 0, TextRenderer.anchorBottom);
               this.drawPlayerStats(g, this.player);
            }
         }

         if (this.column == 2 && this.player != null) {
            SpriteDrawer.draw(g, this.player.getAvatar(), this.panelX + 25, 51, 0, TextRenderer.anchorBottom);
            this.drawPlayerStats(g, this.player);
         }
         break;
      case 14:
         SpriteDrawer.draw(g, GameClient.getInstance().getAvatar(), this.panelX + 25, 49, 0, TextRenderer.anchorBottom);
         drawDifficulty(g);
      }

      // Currency bar at the bottom of the panel
      if (this.mode != 13 || this.column != 2 && !this.equals(MainGame.dialogView)) {
         // The header clip stops above the body, so the clip is widened to the full screen before
         // drawing the bar at panelHeight - 15.
         g.setClip(0, 0, MainGame.screenWidth, MainGame.screenHeight);
         g.setColor(11837316);
         g.fillRect(this.panelX + 1, this.panelHeight - 15, this.panelWidth - 2, 14);
         g.setColor(13524492);
         g.fillRect(this.panelX + 1, this.panelHeight - 15, this.panelWidth - 2, 1);
         g.drawImage(this.moneyIcon, this.panelX + 21, this.panelHeight - 7, TextRenderer.anchorCenter);
         g.drawImage(this.diamondIcon, this.panelX + 100, this.panelHeight - 8, TextRenderer.anchorCenter);
         TextRenderer.bodyRenderer.drawString(g, "" + GameClient.getInstance().gold, this.panelX + 34, this.panelHeight - 13, 0, TextRenderer.normalFont);
         TextRenderer.bodyRenderer.drawString(g, "" + GameClient.getInstance().gems, this.panelX + 110, this.panelHeight - 13, 0, TextRenderer.normalFont);
      }

      // Tabs or title first, then the body of the current mode and tab.
      this.drawTabs(g);
      switch(this.mode) {
      case 0:
         if (this.column == 0) {
            this.drawTextBox(g);
         }

         if (this.column == 1) {
            this.drawItemSlots(g);
         }

         if (this.column == 2) {
            this.paintSkills(g);
         }

         if (this.column == 3) {
            // Same four-or-five split as the header.
            if (this.menuOptions.length == 4) {
               this.paintList(g);
            } else {
               this.drawMainList(g);
            }
         }

         if (this.column == 4) {
            this.paintList(g);
         }
         break;
      case 1:
         this.drawShopPage(g);
         break;
      case 2:
         if (this.column == 0) {
            this.drawChestList(g);
         }

         if (this.column == 1) {
            this.drawItemSlots(g);
         }
         break;
      case 3:
         this.drawZoneList(g);
         break;
      case 4:
         this.drawMapBlock(g);
         break;
      case 5:
      case 6:
      default:
         break;
      case 7:
         this.drawItemSlots(g);
         break;
      case 8:
         this.drawChatList(g);
         break;
      case 9:
         this.drawTaskList(g);
         break;
      case 10:
         this.drawOptionList(g);
         break;
      case 11:
         this.drawFriendList(g);
         break;
      case 12:
         if (this.column == 0) {
            this.drawCombineList(g);
         }

         if (this.column == 1) {
            this.drawItemSlots(g);
         }
         break;
      case 13:
         if (this.column == 0) {
            if (this.equals(MainGame.mainView)) {
               this.drawItemSlots(g);
            } else {
               this.drawList(g, false);
            }
         }

         if (this.column == 1) {
            this.drawList(g, true);
         }

         if (this.column == 2) {
            this.drawList(g, false);
         }
         break;
      case 14:
         this.paintEntries(g);
      }

      // The overlay, popup, close button and panel overlay follow, each over the one before.
      GameState.drawOverlay(g);
      if (this.detailFrame != null && this.detailFrame.lines != null) {
         this.detailFrame.draw(g);
         // The popup icon sits 13 px right of and 11 px below the frame's corner.
         int x = this.detailFrame.x + 13;
         int y = this.detailFrame.y + 11;
         // On the guild tab the icon moves left 5 while the guild list is shown. Otherwise a glyph
         // set or chat target drops to 21 and 40 inside the frame.
         if (this.mode == 0 && this.column == 3) {
            if (this.guildListShown) {
               x -= 5;
            } else if (this.rewardIconIds != null || this.chatTarget != null) {
               x = this.detailFrame.x + 21;
               y = this.detailFrame.y + 40;
            }
         }

         // Drawn only when rewardIconIds has at least three entries, and each must be a valid
         // index into GameState.glyphs. The glyph set takes precedence over chatTarget, which
         // takes precedence over iconId. An iconId of -1 draws nothing.
         if (this.rewardIconIds != null) {
            GlyphInfo first = GameState.glyphs[this.rewardIconIds[0]];
            GlyphInfo second = GameState.glyphs[this.rewardIconIds[1]];
            GlyphInfo third = GameState.glyphs[this.rewardIconIds[2]];
            SpriteDrawer.draw(g, first.parts[GameClient.slotOffsets[0][0][0]].sprite, x + GameClient.slotOffsets[0][0][1] + first.parts[GameClient.slotOffsets[0][0][0]].offsetX, y - GameClient.slotOffsets[0][0][2] + first.parts[GameClient.slotOffsets[0][0][0]].offsetY, 0, 0);
            SpriteDrawer.draw(g, second.parts[GameClient.slotOffsets[0][1][0]].sprite, x + GameClient.slotOffsets[0][1][1] + second.parts[GameClient.slotOffsets[0][1][0]].offsetX, y - GameClient.slotOffsets[0][1][2] + second.parts[GameClient.slotOffsets[0][1][0]].offsetY, 0, 0);
            SpriteDrawer.draw(g, third.parts[GameClient.slotOffsets[0][2][0]].sprite, x + GameClient.slotOffsets[0][2][1] + third.parts[GameClient.slotOffsets[0][2][0]].offsetX, y - GameClient.slotOffsets[0][2][2] + third.parts[GameClient.slotOffsets[0][2][0]].offsetY, 0, 0);
         } else if (this.chatTarget != null) {
            this.chatTarget.draw(g, x + 5, y + 25, 1, 0, true);
         } else if (this.iconId != -1) {
            SpriteDrawer.draw(g, this.iconId, x, y, 0, TextRenderer.anchorCenter);
         }

         // The arrows show the item's delta: up when positive, down when negative other than -1,
         // with the value drawn beside them. Kind 5 items get none.
         if (this.selectedItem != null && this.selectedItem.template.kind != 5) {
            if (this.selectedItem.state > 0) {
               g.drawImage(upArrow, x - 7, y + 13, TextRenderer.anchorCenter);
               TextRenderer.accentRenderer.drawString(g, "" + MathUtil.abs(this.selectedItem.state), x + 1, y + 8, 0);
            } else if (this.selectedItem.state < 0 && this.selectedItem.state != -1) {
               g.drawImage(downArrow, x - 7, y + 13, TextRenderer.anchorCenter);
               TextRenderer.negativeRenderer.drawString(g, "" + MathUtil.abs(this.selectedItem.state), x + 1, y + 8, 0);
            }
         }
      }

      // The close button is drawn only when slideOffset equals slideTarget.
      if (this.slideOffset == this.slideTarget) {
         this.closeButton.draw(g);
      }

      // The panel overlay is painted last so it covers the whole panel.
      if (this.panel != null && this.panel.visible) {
         this.panel.paint(g);
      }

   }

   private void paintScrollArrows(Graphics g) {
      // The translation is reset so the arrows stay at the area's corners however far the list is
      // scrolled.
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      // The up arrow appears only once scrollY passes 24, not as soon as it leaves zero. Neither
      // arrow shows when rowCount is zero or less.
      if (this.scrollY > 24 && this.rowCount > 0) {
         g.drawRegion(SpriteSheet.frames, 0, 0, 9, 6, 1, this.areaX + this.areaWidth - 12, this.areaY + 3, 0);
      }

      // The down arrow shows while rows remain below the view.
      if (this.scrollY < this.maxScroll && this.rowCount > 0) {
         g.drawRegion(SpriteSheet.frames, 0, 0, 9, 6, 0, this.areaX + this.areaWidth - 12, this.areaY + this.areaHeight - 8, 0);
      }

   }

   /**
    * Draws the mainTabs rows centred, with the selected row highlighted.
    */
   private void paintList(Graphics g) {
      g.setClip(this.areaX, this.areaY, this.areaWidth, this.areaHeight);
      g.translate(0, -this.scrollY);

      for(int row = 0; row < mainTabs.length; ++row) {
         int x = this.areaX;
         int y = this.areaY + row * this.rowHeight;
         int width = this.areaWidth - 1;
         int height = this.rowHeight - 1;
         // Only rows inside the visible area are drawn
         if (y - this.scrollY <= this.areaY + this.areaHeight && y - this.scrollY >= this.areaY - this.rowHeight) {
            g.setColor(row == this.selectedIndex ? 16383818 : 15196114);
            g.fillRect(x, y, width, height);
            TextRenderer.normalFont.drawString(g, mainTabs[row], this.areaX + this.areaWidth / 2, y + 6, 2);
         }
      }

      this.paintScrollArrows(g);
   }

   private void paintSkills(Graphics g) {
      g.setColor(16711680);
      g.setClip(this.areaX, this.areaY, this.areaWidth, this.areaHeight);
      g.translate(0, -this.scrollY);
      // Rows 0 to 4 are fixed stats and rows from 5 on map to skills[row - 5]. selectedIndex uses
      // the same numbering.
      int skillCount = GameClient.getInstance().noticeBoard.skills.length;

      // Five fixed stat rows come first, then one row per skill
      for(int row = 0; row < skillCount + 5; ++row) {
         int textX = this.areaX + 30;
         int y = this.areaY + row * this.rowHeight;
         int width = this.areaWidth - 30;
         int height = this.rowHeight - 1;
         int iconX = this.areaX;
         int iconY = this.areaY + row * this.rowHeight;
         if (y - this.scrollY <= this.areaY + this.areaHeight && y - this.scrollY >= this.areaY - this.rowHeight) {
            g.setColor(row == this.selectedIndex ? 16383818 : 15196114);
            g.fillRect(textX, y, width, height);
            g.drawImage(GameState.rowBackground, iconX, iconY, 0);
            if (row == 0) {
               SpriteDrawer.draw(g, 567, iconX + 4, iconY + 4, 0, 0);
               // The row 0 cost is hpLevel + 1000, the same threshold handleUpgrade checks.
               String title = Strings.hpLabel + " " + Strings.originWord + ": " + MenuItem.formatNumber(GameClient.getInstance().hpLevel);
               TextRenderer.headerRenderer.drawString(g, title, textX + 5, y + 3, 0);
               TextRenderer.smallRenderer.drawString(g, MenuItem.formatNumber(GameClient.getInstance().hpLevel + 1000) + " " + Strings.potentialWord + ": " + Strings.increaseWord + " " + GameClient.getInstance().hpNext, textX + 5, y + 15, 0);
            }

            if (row == 1) {
               SpriteDrawer.draw(g, 569, iconX + 4, iconY + 4, 0, 0);
               String title = Strings.kiLabel + " " + Strings.originWord + ": " + MenuItem.formatNumber(GameClient.getInstance().kiLevel);
               TextRenderer.headerRenderer.drawString(g, title, textX + 5, y + 3, 0);
               TextRenderer.smallRenderer.drawString(g, MenuItem.formatNumber(GameClient.getInstance().kiLevel + 1000) + " " + Strings.potentialWord + ": " + Strings.increaseWord + " " + GameClient.getInstance().kiNext, textX + 5, y + 15, 0);
            }

            if (row == 2) {
               SpriteDrawer.draw(g, 568, iconX + 4, iconY + 4, 0, 0);
               String title = Strings.attackLabel + " " + Strings.originWord + ": " + MenuItem.formatNumber(GameClient.getInstance().attackLevel);
               TextRenderer.headerRenderer.drawString(g, title, textX + 5, y + 3, 0);
               // The attack row shows attackLevel * 100 as its cost.
               TextRenderer.smallRenderer.drawString(g, MenuItem.formatNumber(GameClient.getInstance().attackLevel * 100) + " " + Strings.potentialWord + ": " + Strings.increaseWord + " " + GameClient.getInstance().attackNext, textX + 5, y + 15, 0);
            }

            if (row == 3) {
               SpriteDrawer.draw(g, 721, iconX + 4, iconY + 4, 0, 0);
               String title = Strings.armorLabel + " " + Strings.originWord + ": " + MenuItem.formatNumber(GameClient.getInstance().armorLevel);
               TextRenderer.headerRenderer.drawString(g, title, textX + 5, y + 3, 0);
               // The armor cost is (armorLevel + 5) * 100000, the value handleUpgrade asks the
               // player to confirm. Example: level 3 gives 800000.
               TextRenderer.smallRenderer.drawString(g, MenuItem.formatNumber(500000 + GameClient.getInstance().armorLevel * 100000) + " " + Strings.potentialWord + ": " + Strings.increaseWord + " " + GameClient.getInstance().armorNext, textX + 5, y + 15, 0);
            }

            if (row == 4) {
               SpriteDrawer.draw(g, 719, iconX + 4, iconY + 4, 0, 0);
               String title = Strings.critLabel + " " + Strings.originWord + ": " + GameClient.getInstance().critLevel + "%";
               // The crit cost is 50,000,000 multiplied by 5 per level and held in a long. Level 2
               // gives 1,250,000,000.
               long cost = 50000000L;

               for(int level = 0; level < GameClient.getInstance().critLevel; ++level) {
                  cost *= 5L;
               }

               TextRenderer.headerRenderer.drawString(g, title, textX + 5, y + 3, 0);
               TextRenderer.smallRenderer.drawString(g, MenuItem.formatNumber(cost) + " " + Strings.potentialWord + ": " + Strings.increaseWord + " " + GameClient.getInstance().critNext, textX + 5, y + 15, 0);
            }

            if (row >= 5) {
               Notice skill = GameClient.getInstance().noticeBoard.skills[row - 5];
               SpriteDrawer.draw(g, skill.iconId, iconX + 4, iconY + 4, 0, 0);
               SkillLevel learned;
               if ((learned = GameClient.getInstance().findLearned(skill)) != null) {
                  TextRenderer.headerRenderer.drawString(g, skill.name, textX + 5, y + 3, 0);
                  TextRenderer.rightRenderer.drawString(g, Strings.levelLabel + ": " + learned.level, textX + width - 5, y + 3, 1);
                  if (learned.level == skill.maxLevel) {
                     TextRenderer.smallRenderer.drawString(g, Strings.maxLevelReachedText, textX + 5, y + 15, 0);
                  } else {
                     // levels is 0-based and level is 1-based, so levels[level] is the next level.
                     // Example: at level 3 the row shows the cost in levels[3] as level 4.
                     SkillLevel nextLevel = skill.levels[learned.level];
                     TextRenderer.smallRenderer.drawString(g, Strings.levelLabel + " " + (learned.level + 1) + " " + Strings.needWord + " " + nextLevel.cost + " " + Strings.potentialWord, textX + 5, y + 15, 0);
                  }
               } else {
                  // Unlearned skills show the cost of their first level.
                  SkillLevel firstLevel = skill.levels[0];
                  TextRenderer.accentRenderer.drawString(g, skill.name, textX + 5, y + 3, 0);
                  TextRenderer.smallRenderer.drawString(g, Strings.needLabel + " " + firstLevel.cost + " " + Strings.potentialToLearnText, textX + 5, y + 15, 0);
               }
            }
         }
      }

      this.paintScrollArrows(g);
   }

   /**
    * Mode 14 rows, with labels as titles and captions below them.
    */
   private void paintEntries(Graphics g) {
      g.setColor(16711680);
      g.setClip(this.areaX, this.areaY, this.areaWidth, this.areaHeight);
      g.translate(0, -this.scrollY);

      for(int row = 0; row < this.labels.length; ++row) {
         int y = this.areaY + row * this.rowHeight;
         int height = this.rowHeight - 1;
         if (y - this.scrollY <= this.areaY + this.areaHeight && y - this.scrollY >= this.areaY - this.rowHeight) {
            g.setColor(row == this.selectedIndex ? 16383818 : 15196114);
            g.fillRect(this.areaX, y, this.areaWidth, height);
            TextRenderer.headerRenderer.drawString(g, this.labels[row], 5, y + 1, 0);
            TextRenderer.normalFont.drawString(g, this.captions[row], 5, y + 11, 0);
         }
      }

      this.paintScrollArrows(g);
   }

   private void drawZoneList(Graphics g) {
      g.setColor(16711680);
      g.setClip(this.areaX, this.areaY, this.areaWidth, this.areaHeight);
      g.translate(0, -this.scrollY);
      // Per-zone numbers, loads and player counts, all from the current GameState.
      int[] zoneNumbers = GameState.current().zoneNumbers;
      int[] zoneLoads = GameState.current().zoneLoads;

      for(int i = 0; i < zoneLoads.length; ++i) {
         int rx = this.areaX + 36;
         int ry = this.areaY + i * this.rowHeight;
         int rw = this.areaWidth - 36;
         int rh = this.rowHeight - 1;
         int px = this.areaX;
         int py = this.areaY + i * this.rowHeight;
         int pw = 34;
         int ph = this.rowHeight - 1;
         // only rows inside the visible area are drawn
         if (ry - this.scrollY <= this.areaY + this.areaHeight && ry - this.scrollY >= this.areaY - this.rowHeight) {
            g.setColor(i == this.selectedIndex ? 16383818 : 15196114);
            g.fillRect(rx, ry, rw, rh);
            // Each zoneLoads entry must be a valid index into rowColors. zoneNumbers, zonePlayers and
            // zoneCapacities must be at least as long as zoneLoads.
            g.setColor(this.rowColors[zoneLoads[i]]);
            g.fillRect(px, py, pw, ph);
            // A zone number of -1 leaves the row without a number and counts.
            if (zoneNumbers[i] != -1) {
               // Load 1 draws its number in a different font.
               if (zoneLoads[i] == 1) {
                  TextRenderer.fontLabel.drawString(g, "" + zoneNumbers[i], px + 17, ry + 6, 2);
               } else {
                  TextRenderer.countFont.drawString(g, "" + zoneNumbers[i], px + 17, ry + 6, 2);
               }

               TextRenderer.boldFont.drawString(g, "" + GameState.current().zonePlayers[i] + "/" + GameState.current().zoneCapacities[i], rx + 5, ry + 6, 0);
            }
         }
      }

      this.paintScrollArrows(g);
   }

   private void drawShopPage(Graphics g) {
      // the last tab shows the slot view while no dialog is open
      if (this.column == this.menuGrid.length - 1 && MainGame.dialogView == null) {
         this.drawItemSlots(g);
      } else {
         g.setColor(16711680);
         g.setClip(this.areaX, this.areaY, this.areaWidth, this.areaHeight);
         g.translate(0, -this.scrollY);
         // column must be a valid index into shopItems.
         Panel[] pItems = GameClient.getInstance().shopItems[this.column];

         for(int i = 0; i < pItems.length; ++i) {
            int rx = this.areaX + 26;
            int ry = this.areaY + i * this.rowHeight;
            int rw = this.areaWidth - 26;
            int rh = this.rowHeight - 1;
            int px = this.areaX;
            int py = this.areaY + i * this.rowHeight;
            int pw = 24;
            int ph = this.rowHeight - 1;
            if (ry - this.scrollY <= this.areaY + this.areaHeight && ry - this.scrollY >= this.areaY - this.rowHeight) {
               g.setColor(i == this.selectedIndex ? 16383818 : 15196114);
               g.fillRect(rx, ry, rw, rh);
               g.setColor(i == this.selectedIndex ? 9541120 : 9993045);
               g.fillRect(px, py, pw, ph);
               Panel pItem = pItems[i];
               if (pItem != null) {
                  TextRenderer.boldFont.drawString(g, pItem.template.name, rx + 5, ry + 1, 0);
                  String text = "";
                  if (pItem.items != null && pItem.items.length > 0) {
                     if (pItem.items[0] != null) {
                        text = text + pItem.items[0].label();
                     }

                     TextRenderer font = TextRenderer.detailFont;
                     if (pItem.state < 0 && pItem.template.kind != 5) {
                        font = TextRenderer.warningFont;
                     }

                     font.drawString(g, text, rx + 5, ry + 11, 0);
                     text = "";
                     // The second option, if any, is right-aligned on the same line.
                     if (pItem.items.length > 1 && pItem.items[1] != null) {
                        font.drawString(g, text + pItem.items[1].label(), rx + rw - 5, ry + 11, 1);
                     }
                  }

                  // Items with neither a gold nor a gem price show two words instead of a price.
                  // Priced items show their prices only when status is 0.
                  if (pItem.gold == 0 && pItem.gemPrice == 0) {
                     TextRenderer.fontSmall.drawString(g, Strings.freeWord, rx + rw - 2, ry + 1, 1);
                     TextRenderer.fontSmall.drawString(g, Strings.feeWord, rx + rw - 2, ry + 11, 1);
                  } else if (pItem.status == 0) {
                     if (pItem.gold > 0) {
                        TextRenderer.fontSmall.drawString(g, "" + pItem.gold + " " + Strings.goldWord, rx + rw - 2, ry + 1, 1);
                     }

                     if (pItem.gemPrice > 0) {
                        TextRenderer.fontSmall.drawString(g, "" + pItem.gemPrice + " " + Strings.gemWord, rx + rw - 2, ry + 11, 1);
                     }
                  }

                  SpriteDrawer.draw(g, pItem.template.icon, px + 12 - (pItem.count > 1 ? 8 : 0), py + ph / 2, 0, TextRenderer.anchorCenter);
                  if (pItem.count > 1) {
                     TextRenderer.countFont.drawString(g, "x" + pItem.count, px + pw - 15, py + 6, 0);
                  }
               }
            }
         }

         this.paintScrollArrows(g);
      }
   }

   /**
    * Chest rows: name, comma-joined option labels, and the icon with the stack count.
    */
   private void drawChestList(Graphics g) {
      g.setColor(16711680);
      g.setClip(this.areaX, this.areaY, this.areaWidth, this.areaHeight);
      g.translate(0, -this.scrollY);
      Panel[] pItems = GameClient.getInstance().slotItems;

      for(int i = 0; i < pItems.length; ++i) {
         int rx = this.areaX + 36;
         int ry = this.areaY + i * this.rowHeight;
         int rw = this.areaWidth - 36;
         int rh = this.rowHeight - 1;
         int px = this.areaX;
         int py = this.areaY + i * this.rowHeight;
         int pw = 34;
         int ph = this.rowHeight - 1;
         if (ry - this.scrollY <= this.areaY + this.areaHeight && ry - this.scrollY >= this.areaY - this.rowHeight) {
            g.setColor(i == this.selectedIndex ? 16383818 : 15196114);
            g.fillRect(rx, ry, rw, rh);
            g.setColor(i == this.selectedIndex ? 9541120 : 9993045);
            g.fillRect(px, py, pw, ph);
            Panel pItem = pItems[i];
            if (pItem != null) {
               TextRenderer.boldFont.drawString(g, pItem.template.name, rx + 5, ry + 1, 0);
               String text = "";
               if (pItem.items != null) {
                  if (pItem.items.length > 0 && pItem.items[0] != null) {
                     text = text + pItem.items[0].label();
                  }

                  TextRenderer font = TextRenderer.detailFont;
                  if (pItem.state < 0 && pItem.template.kind != 5) {
                     font = TextRenderer.warningFont;
                  }

                  if (pItem.items.length > 1) {
                     for(int k = 1; k < pItem.items.length; ++k) {
                        if (pItem.items[k] != null) {
                           text = text + "," + pItem.items[k].label();
                        }
                     }
                  }

                  font.drawString(g, text, rx + 5, ry + 11, 0);
               }

               SpriteDrawer.draw(g, pItem.template.icon, px + 17 - (pItem.count > 1 ? 8 : 0), py + ph / 2, 0, TextRenderer.anchorCenter);
               if (pItem.count > 1) {
                  TextRenderer.countFont.drawString(g, "x" + pItem.count, px + pw - 15, py + 6, 0);
               }
            }
         }
      }

      this.paintScrollArrows(g);
   }

   // Entries start at row 2, below the column cards and the footer row.
   private GuildMember getSelectedMember() {
      if (this.selectedIndex < 2) {
         return null;
      } else if (this.selectedIndex > (this.rewards != null ? this.rewards.size() : this.entries.size()) + 1) {
         return null;
      } else {
         // Example: selectedIndex 5 returns element 3.
         return this.rewards != null ? (GuildMember)this.rewards.elementAt(this.selectedIndex - 2) : (GuildMember)this.entries.elementAt(this.selectedIndex - 2);
      }
   }

   /**
    * Row 2 holds the first message, and rows past the last message give null.
    */
   private RecentServer getSelectedMessage() {
      if (this.selectedIndex < 2) {
         return null;
      } else if (this.selectedIndex > RecentServer.entries.size() + 1) {
         return null;
      } else {
         return (RecentServer)RecentServer.entries.elementAt(this.selectedIndex - 2);
      }
   }

   /**
    * This maps selectedIndex onto guilds with the same offset of 2 as the other selection
    * getters.
    */
   private Guild getSelectedGuild() {
      if (this.selectedIndex < 2) {
         return null;
      } else if (this.selectedIndex > this.guilds.length + 1) {
         return null;
      } else {
         return this.guilds[this.selectedIndex - 2];
      }
   }

   private void drawChatList(Graphics g) {
      g.setClip(this.areaX, this.areaY, this.areaWidth, this.areaHeight);
      g.translate(0, -this.scrollY);
      g.setColor(0);
      // The empty-list text sits 24 px lower so the toggle row above stays clear.
      if (this.chatMessages.size() == 0) {
         TextRenderer.boldFont.drawString(g, Strings.noMessageText, this.areaX + this.areaWidth / 2, this.areaY + this.areaHeight / 2 - TextRenderer.metrics.lineHeight() / 2 + 24, 2);
      }

      for(int i = 0; i < this.rowCount; ++i) {
         int px = this.areaX;
         int py = this.areaY + i * this.rowHeight;
         int pw = this.rowHeight - 1;
         int rx = this.areaX + 24;
         int ry = this.areaY + i * this.rowHeight;
         int rw = this.areaWidth - 24;
         int rh = this.rowHeight - 1;
         // Row 0 toggles world chat, and its label and button text follow visible.
         if (i == 0) {
            g.setColor(15196114);
            g.fillRect(px, ry, this.areaWidth, rh);
            g.drawImage(i == this.selectedIndex ? GameState.buttonSelectedImage : GameState.buttonImage, this.areaX + this.areaWidth - 5, ry + 2, TextRenderer.anchorTopRight);
            (i == this.selectedIndex ? TextRenderer.selectedFont : TextRenderer.normalFont).drawString(g, this.visible ? Strings.chooseButton : Strings.chooseLabel, this.areaX + this.areaWidth - 22, ry + 7, 2);
            TextRenderer.fontLabel.drawString(g, this.visible ? Strings.hideWorldChatText : Strings.showWorldChatText, this.areaX + 5, ry + pw / 2 - 4, 0);
         } else {
            g.setColor(i == this.selectedIndex ? 16383818 : 15196114);
            g.fillRect(rx, ry, rw, rh);
            g.setColor(i == this.selectedIndex ? 9541120 : 9993045);
            g.fillRect(px, py, 24, pw);
            // Row i shows message i - 1 because row 0 is the toggle, so rowCount must be at
            // most chatMessages.size() + 1.
            ChatMessage msg = (ChatMessage)this.chatMessages.elementAt(i - 1);
            GlyphInfo glyph = GameState.glyphs[msg.sender.glyphId];
            SpriteDrawer.draw(g, glyph.parts[GameClient.slotOffsets[0][0][0]].sprite, px + glyph.parts[GameClient.slotOffsets[0][0][0]].offsetX, py + 3 + glyph.parts[GameClient.slotOffsets[0][0][0]].offsetY, 0, 0);
            // After the translate, a clip at areaY + scrollY covers the visible area on screen.
            g.setClip(this.areaX, this.areaY + this.scrollY, this.areaWidth, this.areaHeight);
            TextRenderer font = TextRenderer.selectedFont;
            font.drawString(g, msg.sender.name, rx + 5, ry, 0);
            font = TextRenderer.detailFont;
            if (!msg.isRed) {
               // The text shown is the third |-separated field, so msg.text needs at least two
               // separators.
               font.drawString(g, MathUtil.split(msg.text, "|", 0)[2], rx + 5, ry + 11, 0);
            } else {
               font = TextRenderer.warningFont;
               font.drawString(g, MathUtil.split(msg.text, "|", 0)[2], rx + 5, ry + 11, 0);
            }
         }
      }

      this.paintScrollArrows(g);
   }

   private void drawFriendList(Graphics g) {
      g.setClip(this.areaX, this.areaY, this.areaWidth, this.areaHeight);
      g.translate(0, -this.scrollY);
      g.setColor(0);
      if (this.rowCount == 0) {
         TextRenderer.boldFont.drawString(g, Strings.noFriendsText, this.areaX + this.areaWidth / 2, this.areaY + this.areaHeight / 2 - TextRenderer.metrics.lineHeight() / 2, 2);
      } else {
         // Rows map one-to-one onto friends, so rowCount must not exceed its size. Every row
         // is drawn, including rows outside the view.
         for(int i = 0; i < this.rowCount; ++i) {
            int px = this.areaX;
            int py = this.areaY + i * this.rowHeight;
            int pw = this.rowHeight - 1;
            int rx = this.areaX + 24;
            int ry = this.areaY + i * this.rowHeight;
            int rw = this.areaWidth - 24;
            int rh = this.rowHeight - 1;
            g.setColor(i == this.selectedIndex ? 16383818 : 15196114);
            g.fillRect(rx, ry, rw, rh);
            g.setColor(i == this.selectedIndex ? 9541120 : 9993045);
            g.fillRect(px, py, 24, pw);
            ChatMessage msg = (ChatMessage)this.friends.elementAt(i);
            // The sender's head sprite, taken from its glyph.
            GlyphInfo glyph = GameState.glyphs[msg.sender.glyphId];
            SpriteDrawer.draw(g, glyph.parts[GameClient.slotOffsets[0][0][0]].sprite, px + glyph.parts[GameClient.slotOffsets[0][0][0]].offsetX, py + 3 + glyph.parts[GameClient.slotOffsets[0][0][0]].offsetY, 0, 0);
            g.setClip(this.areaX, this.areaY + this.scrollY, this.areaWidth, this.areaHeight);
            // An online sender uses the highlight font for the name and the detail font for
            // the text. Otherwise both use the label font.
            if (msg.online) {
               TextRenderer.fontHighlight.drawString(g, msg.sender.name, rx + 5, ry, 0);
               TextRenderer.detailFont.drawString(g, msg.text, rx + 5, ry + 11, 0);
            } else {
               TextRenderer.fontLabel.drawString(g, msg.sender.name, rx + 5, ry, 0);
               TextRenderer.fontLabel.drawString(g, msg.text, rx + 5, ry + 11, 0);
            }
         }

         this.paintScrollArrows(g);
      }
   }

   private void drawOptionList(Graphics g) {
      g.setClip(this.areaX, this.areaY, this.areaWidth, this.areaHeight);
      g.translate(0, -this.scrollY);
      int i = 0;

      // Rows outside the view are skipped; the rest show the option's label centred.
      while(i < this.optionItems.size()) {
         int rx = this.areaX;
         int ry = this.areaY + i * this.rowHeight;
         int rw = this.areaWidth - 1;
         int rh = this.rowHeight - 1;
         if (ry - this.scrollY > this.areaY + this.areaHeight || ry - this.scrollY < this.areaY - this.rowHeight) {
            ++i;
            continue;
         }

         MenuItem option = (MenuItem)this.optionItems.elementAt(i);
         g.setColor(i == this.selectedIndex ? 16383818 : 15196114);
         g.fillRect(rx, ry, rw, rh);
         TextRenderer.normalFont.drawString(g, option.label, this.areaX + this.areaWidth / 2, ry + 6, 2);
         ++i;
      }

      this.paintScrollArrows(g);
   }

   private void drawMainList(Graphics g) {
      g.setClip(this.areaX, this.areaY, this.areaWidth, this.areaHeight);
      // This pans horizontally by slideOffset and vertically by scrollY. Every row is drawn at its
      // unscrolled position.
      g.translate(-this.slideOffset, -this.scrollY);
      g.setColor(0);
      // This centers the column cards. For example, areaX 0, areaWidth 240, 3 columns and columnWidth
      // 60 give a start of 120 - 90 = 30.
      int cardStartX = this.areaX + this.areaWidth / 2 - this.columnTitles.length * columnWidth / 2;
      // A rowCount of 2 means only the card row and the footer row exist, so the placeholder
      // text is shown instead of entries.
      if (this.rowCount == 2) {
         TextRenderer.boldFont.drawString(g, this.currentText, this.areaX + this.areaWidth / 2, this.areaY + 24 + this.areaHeight / 2 - TextRenderer.metrics.lineHeight() / 2, 2);
         if (this.messageListShown && this.entries.size() == 1) {
            for(int i = 0; i < Strings.guildStatusLines.length; ++i) {
               TextRenderer.normalFont.drawString(g, Strings.guildStatusLines[i], this.areaX + this.areaWidth / 2, this.areaY + 24 + this.areaHeight / 2 - Strings.guildStatusLines.length * 12 / 2 + i * 12, 2);
            }
         }
      }

      for(int i = 0; i < this.rowCount; ++i) {
         int px = this.areaX;
         int py = this.areaY + i * this.rowHeight;
         int pw = this.rowHeight - 1;
         int rx = this.areaX + 24;
         int ry = this.areaY + i * this.rowHeight;
         int rw = this.areaWidth - 24;
         int rh = this.rowHeight - 1;
         if (ry - this.scrollY <= this.areaY + this.areaHeight && ry - this.scrollY >= this.areaY - this.rowHeight) {
            // row 0 holds the column cards, row 1 the footer; entries follow
            if (i == 0) {
               int k;
               for(k = 0; k < this.columnTitles.length; ++k) {
                  // A card is highlighted only when row 0 is selected and its index equals
                  // hoverIndex.
                  g.setColor(k == this.hoverIndex && i == this.selectedIndex ? 16383818 : 15723751);
                  g.fillRect(cardStartX + k * columnWidth, ry, columnWidth - 1, 23);

                  for(int j = 0; j < 2; ++j) {
                     TextRenderer.fontLabel.drawString(g, this.columnTitles[k][j], cardStartX + k * columnWidth + columnWidth / 2, this.areaY + j * 11, 2);
                  }
               }
            } else if (i == 1) {
               g.setColor(i == this.selectedIndex ? 16383818 : 15196114);
               g.fillRect(this.areaX, ry, this.areaWidth, rh);
               if (this.footerText != null) {
                  TextRenderer.normalFont.drawString(g, this.footerText, this.areaX + this.areaWidth / 2, ry + 6, 2);
               }
            } else if (this.guildListShown) {
               if (this.guilds != null && this.guilds.length != 0) {
                  g.setColor(i == this.selectedIndex ? 16383818 : 15196114);
                  g.fillRect(rx, ry, rw, rh);
                  g.setColor(i == this.selectedIndex ? 9541120 : 9993045);
                  g.fillRect(px, py, 24, pw);
                  // An emblem missing from ItemInfo is registered with only its id, so this frame
                  // skips the icon.
                  if (ItemInfo.has(this.guilds[i - 2].emblemId)) {
                     if (ItemInfo.get((byte)this.guilds[i - 2].emblemId).icons != null) {
                        SpriteDrawer.draw(g, ItemInfo.get((byte)this.guilds[i - 2].emblemId).icons[0], px + 12, py + pw / 2, 0, TextRenderer.anchorCenter);
                     }
                  } else {
                     ItemInfo info = new ItemInfo();
                     info.id = this.guilds[i - 2].emblemId;
                     if (!ItemInfo.has(info.id)) {
                        ItemInfo.add(info);
                     }
                  }

                  TextRenderer.selectedFont.drawString(g, this.guilds[i - 2].name, rx + 5, ry, 0);
                  // The description is clipped 10 px short of the row's right edge, then the full
                  // clip is restored.
                  g.setClip(rx, ry, rw - 10, rh);
                  TextRenderer.detailFont.drawString(g, this.guilds[i - 2].description, rx + 5, ry + 11, 0);
                  g.setClip(this.areaX, this.areaY + this.scrollY, this.areaWidth, this.areaHeight);
                  TextRenderer.boldFont.drawString(g, "" + this.guilds[i - 2].memberCount + "/" + this.guilds[i - 2].memberLimit, rx + rw - 5, ry, 1);
               }
            } else if (this.memberListShown) {
               g.setColor(i == this.selectedIndex ? 16383818 : 15196114);
               g.fillRect(rx, ry, rw, rh);
               g.setColor(i == this.selectedIndex ? 9541120 : 9993045);
               g.fillRect(px, py, 24, pw);
               GuildMember member = this.rewards != null ? (GuildMember)this.rewards.elementAt(i - 2) : (GuildMember)this.entries.elementAt(i - 2);
               GlyphInfo glyph = GameState.glyphs[member.headIconId];
               SpriteDrawer.draw(g, glyph.parts[GameClient.slotOffsets[0][0][0]].sprite, px + glyph.parts[GameClient.slotOffsets[0][0][0]].offsetX, py + 3 + glyph.parts[GameClient.slotOffsets[0][0][0]].offsetY, 0, 0);
               g.setClip(this.areaX, this.areaY + this.scrollY, this.areaWidth, this.areaHeight);
               TextRenderer font = TextRenderer.normalFont;
               // role 0, 1 and 2 pick their own fonts. Any other value keeps the normal font.
               if (member.role == 0) {
                  font = TextRenderer.fontAccent;
               } else if (member.role == 1) {
                  font = TextRenderer.fontHighlight;
               } else if (member.role == 2) {
                  font = TextRenderer.selectedFont;
               }

               font.drawString(g, member.name, rx + 5, ry, 0);
               TextRenderer.detailFont.drawString(g, Strings.rankLabel + ": " + member.rank, rx + 5, ry + 11, 0);
               TextRenderer.boldFont.drawString(g, Strings.giveLabel + ": " + member.score, rx + rw - 5, ry, 1);
               TextRenderer.boldFont.drawString(g, Strings.receiveButton + ": " + member.reward, rx + rw - 5, ry + 11, 1);
            } else if (this.messageListShown && RecentServer.entries.size() != 0) {
               RecentServer notice = (RecentServer)RecentServer.entries.elementAt(i - 2);
               // A notice row with detail buttons is never highlighted as a whole. The button at
               // hoverIndex is highlighted instead.
               g.setColor(i == this.selectedIndex && notice.details == null ? 16383818 : 15196114);
               g.fillRect(px, ry, rw + 24, rh);
               notice.draw(g, px, ry);
               if (notice.details != null) {
                  // Buttons are laid out as in updateHoverIndex: 40 px each, counted from the
                  // right.
                  int sx = this.areaX + this.areaWidth - 2 - notice.details.length * 40;

                  for(int j = 0; j < notice.details.length; ++j) {
                     if (j == this.hoverIndex && i == this.selectedIndex) {
                        g.drawImage(GameState.buttonSelectedImage, sx + j * 40 + 20, ry + rh / 2, TextRenderer.anchorCenter);
                        TextRenderer.selectedFont.drawString(g, notice.details[j], sx + j * 40 + 20, ry + 6, 2);
                     } else {
                        g.drawImage(GameState.buttonImage, sx + j * 40 + 20, ry + rh / 2, TextRenderer.anchorCenter);
                        TextRenderer.normalFont.drawString(g, notice.details[j], sx + j * 40 + 20, ry + 6, 2);
                     }
                  }
               }
            }
         }
      }

      this.paintScrollArrows(g);
   }

   private void drawTaskList(Graphics g) {
      g.setClip(this.areaX, this.areaY, this.areaWidth, this.areaHeight);
      g.translate(0, -this.scrollY);
      g.setColor(0);
      // An empty list shows a message, and the rows are drawn only when tasks matches rowCount.
      if (this.rowCount == 0) {
         TextRenderer.boldFont.drawString(g, Strings.noQuestText, this.areaX + this.areaWidth / 2, this.areaY + this.areaHeight / 2 - TextRenderer.metrics.lineHeight() / 2, 2);
      } else if (GameClient.getInstance().tasks == null) {
         ;
      } else if (GameClient.getInstance().tasks.length != this.rowCount) {
         ;
      } else {
         for(int i = 0; i < this.rowCount; ++i) {
            int px = this.areaX;
            int py = this.areaY + i * this.rowHeight;
            int pw = this.areaWidth;
            int ph = this.rowHeight - 1;
            SlotStatus slot = GameClient.getInstance().tasks[i];
            // Only rows whose claimed and completed flags agree are highlighted. A completed but
            // unclaimed row shows its receive button instead.
            g.setColor(i == this.selectedIndex && (!slot.claimed && !slot.completed || slot.claimed && slot.completed) ? 16383818 : 15196114);
            g.fillRect(px, py, pw, ph);
            if (slot != null) {
               // Open tasks show title, reward and description. Claimed ones are drawn small.
               // Completed but unclaimed ones show the reward text and a receive button.
               if (!slot.completed) {
                  TextRenderer.metrics.drawString(g, slot.title, px + 5, py, 0);
                  TextRenderer.fontSmall.drawString(g, "" + slot.reward + " " + Strings.gemWord, px + pw - 5, py, 1);
                  TextRenderer.warningFont.drawString(g, slot.description, px + 5, py + 11, 0);
               } else if (!slot.completed || slot.claimed) {
                  if (slot.completed && slot.claimed) {
                     TextRenderer.fontSmall.drawString(g, slot.title, px + 5, py, 0);
                     TextRenderer.fontSmall.drawString(g, slot.description, px + 5, py + 11, 0);
                  }
               } else {
                  TextRenderer.metrics.drawString(g, slot.title, px + 5, py, 0);
                  TextRenderer.detailFont.drawString(g, Strings.questCompletedRewardText + slot.reward + " " + Strings.gemWord, px + 5, py + 11, 0);
                  if (i == this.selectedIndex) {
                     g.drawImage(GameState.buttonSelectedImage, px + pw - 20, py + ph / 2, TextRenderer.anchorCenter);
                     TextRenderer.selectedFont.drawString(g, Strings.receiveButton, px + pw - 20, py + 6, 2);
                  } else {
                     g.drawImage(GameState.buttonImage, px + pw - 20, py + ph / 2, TextRenderer.anchorCenter);
                     TextRenderer.normalFont.drawString(g, Strings.receiveButton, px + pw - 20, py + 6, 2);
                  }
               }
            }
         }

         this.paintScrollArrows(g);
      }
   }

   private void drawCombineList(Graphics g) {
      g.setColor(16711680);
      g.setClip(this.areaX, this.areaY, this.areaWidth, this.areaHeight);
      g.translate(0, -this.scrollY);
      // An empty list shows menuTitles centered at 14 pixels apart and paints no arrows.
      if (this.items.size() == 0) {
         if (this.menuTitles != null) {
            for(int i = 0; i < this.menuTitles.length; ++i) {
               TextRenderer.normalFont.drawString(g, this.menuTitles[i], this.areaX + this.areaWidth / 2, this.areaY + this.areaHeight / 2 - this.menuTitles.length * 14 / 2 + i * 14 + 5, 2);
            }
         }

      } else {
         // one extra row after the items holds the button
         for(int i = 0; i < this.items.size() + 1; ++i) {
            int rx = this.areaX + 36;
            int ry = this.areaY + i * this.rowHeight;
            int rw = this.areaWidth - 36;
            int rh = this.rowHeight - 1;
            int px = this.areaX;
            int py = this.areaY + i * this.rowHeight;
            int pw = 34;
            int ph = this.rowHeight - 1;
            if (ry - this.scrollY <= this.areaY + this.areaHeight && ry - this.scrollY >= this.areaY - this.rowHeight) {
               // The upgrade row comes after the items.
               if (i == this.items.size()) {
                  if (this.items.size() > 0) {
                     if (!MainGame.busy && i == this.selectedIndex) {
                        g.setColor(16383818);
                        g.fillRect(px, ry, this.areaWidth, rh + 2);
                     }

                     // The pressed image shows when this row is selected and either the release
                     // marker is set or no request is busy.
                     if ((i != this.selectedIndex || this.confirmState != 1) && (MainGame.busy || i != this.selectedIndex)) {
                        g.drawImage(GameState.wideButtonImage, this.areaX + this.areaWidth / 2, ry + rh / 2 + 1, TextRenderer.anchorCenter);
                        TextRenderer.normalFont.drawString(g, Strings.upgradeLabel, this.areaX + this.areaWidth / 2, ry + rh / 2 - 4, 2);
                     } else {
                        g.drawImage(GameState.wideButtonSelectedImage, this.areaX + this.areaWidth / 2, ry + rh / 2 + 1, TextRenderer.anchorCenter);
                        TextRenderer.selectedFont.drawString(g, Strings.upgradeLabel, this.areaX + this.areaWidth / 2, ry + rh / 2 - 4, 2);
                     }
                  }
               } else {
                  g.setColor(i == this.selectedIndex ? 16383818 : 15196114);
                  g.fillRect(rx, ry, rw, rh);
                  g.setColor(i == this.selectedIndex ? 9541120 : 9993045);
                  g.fillRect(px, py, pw, ph);
                  Panel pItem = (Panel)this.items.elementAt(i);
                  if (pItem != null) {
                     TextRenderer.boldFont.drawString(g, pItem.template.name, rx + 5, ry + 1, 0);
                     String text = "";
                     if (pItem.items != null) {
                        if (pItem.items.length > 0 && pItem.items[0] != null) {
                           text = text + pItem.items[0].label();
                        }

                        TextRenderer font = TextRenderer.detailFont;
                        if (pItem.state < 0 && pItem.template.kind != 5) {
                           font = TextRenderer.warningFont;
                        }

                        if (pItem.items.length > 1) {
                           for(int k = 1; k < pItem.items.length; ++k) {
                              if (pItem.items[k] != null) {
                                 text = text + "," + pItem.items[k].label();
                              }
                           }
                        }

                        font.drawString(g, text, rx + 5, ry + 11, 0);
                     }

                     SpriteDrawer.draw(g, pItem.template.icon, px + 17 - (pItem.count > 1 ? 8 : 0), py + ph / 2, 0, TextRenderer.anchorCenter);
                     if (pItem.count > 1) {
                        TextRenderer.countFont.drawString(g, "x" + pItem.count, px + pw - 15, py + 6, 0);
                     }
                  }
               }
            }
         }

         this.paintScrollArrows(g);
      }
   }

	// Inventory list: equipped slots first, then backpack slots
	private void drawItemSlots(Graphics g) {
		g.setColor(0xFF0000);
		g.setClip(areaX, areaY, areaWidth, areaHeight);
		g.translate(0, -scrollY);
		Panel[] equippedArr = GameClient.getInstance().equippedItems;
		Panel[] backpackArr = GameClient.getInstance().bagItems;
		int totalSlots = equippedArr.length + backpackArr.length;
		for (int i = 0; i < totalSlots; i++) {
			// Rows below equippedItems.length are equipped slots and later rows index the bag.
			// With 6 equipped slots, row 8 is bag slot 2.
			boolean isEquipped = i < equippedArr.length;
			int equippedIdx = i;
			int backpackIdx = i - equippedArr.length;
			int bgX = areaX + 36;
			int bgY = areaY + i * rowHeight;
			int bgW = areaWidth - 36;
			int bgH = rowHeight - 1;
			int iconX = areaX;
			int iconY = areaY + i * rowHeight;
			int iconH = rowHeight - 1;
			int yOff = bgY - scrollY;
			// Rows outside the view are skipped.
			if (yOff > areaY + areaHeight || yOff < areaY - rowHeight) continue;
			Panel slot = isEquipped ? equippedArr[equippedIdx] : backpackArr[backpackIdx];
			// Row background
			g.setColor(i == selectedIndex ? 16383818 : (isEquipped ? 15196114 : 15723751));
			g.fillRect(bgX, bgY, bgW, bgH);
			// Icon cell background
			g.setColor(i == selectedIndex ? 9541120 : (isEquipped ? 9993045 : 11837316));
			g.fillRect(iconX, iconY, 34, iconH);
			// Flagged slot highlight in mode 12
			if (slot != null && slot.dirty && MainGame.mainView.mode == 12) {
				// Action 6000 sets dirty for items in the combine list, so those items get a
				// darker icon cell.
				g.setColor(i == selectedIndex ? 7040779 : 6047789);
				g.fillRect(iconX, iconY, 34, iconH);
			}
			// Draw item
			if (slot != null) {
				TextRenderer.boldFont.drawString(g, slot.template.name, bgX + 5, bgY + 1, 0);
				String labelText = "";
				if (slot.items != null) {
					if (slot.items.length > 0 && slot.items[0] != null)
						labelText += slot.items[0].label();
					TextRenderer labelFont = TextRenderer.detailFont;
					if (slot.state < 0 && slot.template.kind != 0x05)
						labelFont = TextRenderer.warningFont;
					if (slot.items.length > 1) {
						for (int k = 1; k < slot.items.length; k++)
							if (slot.items[k] != null)
								labelText += "," + slot.items[k].label();
					}
					labelFont.drawString(g, labelText, bgX + 5, bgY + 11, 0);
				}
				// Draw item icon
				SpriteDrawer.draw(g, slot.template.icon, iconX + 17 - (slot.count > 1 ? 8 : 0), iconY + iconH / 2, 0, TextRenderer.anchorCenter);
				// Quantity overlay
				if (slot.count > 1)
					TextRenderer.countFont.drawString(g, "x" + slot.count, iconX + 34 - 15, iconY + 6, 0);
			}
		}
		paintScrollArrows(g);
	}

	// Header: mode title or tab strip
	private void drawTabs(Graphics g) {
		// The second trade panel gets a title instead of tabs.
		if (mode == 13 && this.equals(MainGame.dialogView)) {
			g.setColor(13524492);
			g.fillRect(panelX + 1, 78, panelWidth - 2, 1);
			TextRenderer.normalFont.drawString(g, Strings.itemReceiveLabel, areaX + areaWidth / 2, 59, 2);
		} else if (mode == 12 && MainGame.dialogView != null) {
			g.setColor(13524492);
			g.fillRect(panelX + 1, 78, panelWidth - 2, 1);
			TextRenderer.normalFont.drawString(g, Strings.upgradeLabel, areaX + areaWidth / 2, 59, 2);
		} else if (mode == 11) {
			g.setColor(13524492);
			g.fillRect(panelX + 1, 78, panelWidth - 2, 1);
			TextRenderer.normalFont.drawString(g, Strings.friendsLabel, areaX + areaWidth / 2, 59, 2);
		} else if (mode == 2 && MainGame.dialogView != null) {
			g.setColor(13524492);
			g.fillRect(panelX + 1, 78, panelWidth - 2, 1);
			TextRenderer.normalFont.drawString(g, Strings.itemChestLabel, areaX + areaWidth / 2, 59, 2);
		} else if (mode == 9) {
			g.setColor(13524492);
			g.fillRect(panelX + 1, 78, panelWidth - 2, 1);
			TextRenderer.normalFont.drawString(g, Strings.achievementQuestLabel, areaX + areaWidth / 2, 59, 2);
		} else if (mode == 3) {
			g.setColor(13524492);
			g.fillRect(panelX + 1, 78, panelWidth - 2, 1);
			// Modes 3, 4, 7, 8, 10 and 14 centre on tabStartX + columnWidth / 2, so tabStartX
			// serves as the tab strip's left x.
			TextRenderer.normalFont.drawString(g, Strings.selectZoneText, tabStartX + columnWidth / 2, 59, 2);
		} else if (mode == 14) {
			g.setColor(13524492);
			g.fillRect(panelX + 1, 78, panelWidth - 2, 1);
			TextRenderer.normalFont.drawString(g, Strings.chooseDestinationText, tabStartX + columnWidth / 2, 59, 2);
		} else if (mode == 4) {
			TextRenderer.normalFont.drawString(g, Strings.mapLabel, tabStartX + columnWidth / 2, 59, 2);
			g.setColor(13524492);
			g.fillRect(panelX + 1, 78, panelWidth - 2, 1);
		} else if (mode == 7) {
			TextRenderer.normalFont.drawString(g, Strings.equipmentLabel, tabStartX + columnWidth / 2, 59, 2);
			g.setColor(13524492);
			g.fillRect(panelX + 1, 78, panelWidth - 2, 1);
		} else if (mode == 8) {
			TextRenderer.normalFont.drawString(g, Strings.messageLabel, tabStartX + columnWidth / 2, 59, 2);
			g.setColor(13524492);
			g.fillRect(panelX + 1, 78, panelWidth - 2, 1);
		} else if (mode == 10) {
			TextRenderer.normalFont.drawString(g, Strings.whatToDoQuestion, tabStartX + columnWidth / 2, 59, 2);
			g.setColor(13524492);
			g.fillRect(panelX + 1, 78, panelWidth - 2, 1);
		} else {
			// Tab headers
			if (column == 3 && menuOptions.length != 4) {
				g.translate(-slideOffset, 0);
			}
			int tabCount = menuGrid.length;
			for (int i = 0; i < tabCount; i++) {
				g.setColor(i == column ? 6805896 : 16773296);
				Painter.drawPanel(g, tabStartX + i * columnWidth, 52, columnWidth - 1, 25, i == column ? 1 : 0, true);
				if (i == highlightTab)
					g.drawImage(MapItem.flareImage, tabStartX + i * columnWidth + columnWidth / 2, 62, TextRenderer.anchorCenter);
				TextRenderer labelFont = i == column ? TextRenderer.boldFont : TextRenderer.normalFont;
				// A label with a non-empty second word takes two lines; otherwise it is one
				// centred line.
				if (!menuGrid[i][1].equals("")) {
					labelFont.drawString(g, menuGrid[i][0], tabStartX + i * columnWidth + columnWidth / 2, 53, 2);
					labelFont.drawString(g, menuGrid[i][1], tabStartX + i * columnWidth + columnWidth / 2, 64, 2);
				} else
					labelFont.drawString(g, menuGrid[i][0], tabStartX + i * columnWidth + columnWidth / 2, 59, 2);
				// In the five-tab menu a flare blinks under tab 3 every fourth frame while
				// GameState.blinkTabs is set.
				if (mode == 0 && menuGrid.length == 5 && GameState.blinkTabs && MainGame.frameCounter % 4 == 0)
					g.drawImage(MapItem.flareImage, tabStartX + 3 * columnWidth + columnWidth / 2, 77, TextRenderer.anchorBottom);
			}
			g.setColor(13524492);
			// Divider under the tabs.
			g.fillRect(1, 78, panelWidth - 2, 1);
		}
	}
	// drawAboutInfo: about display
	private static void drawAboutInfo(Graphics g) {
		// Title with a fixed version text, then the character name, the server tag and the session
		// profile name.
		TextRenderer.titleRenderer.drawString(g, Strings.dragonBallLabel + " " + "0.4.1", 60, 4, 0, TextRenderer.normalFont);
		TextRenderer.bodyRenderer.drawString(g, Strings.characterLabel + ": " + GameClient.getInstance().name, 60, 16, 0, TextRenderer.normalFont);
		TextRenderer.bodyRenderer.drawString(g, Strings.serverAccountLabel + " " + LoginScreen2.serverTag + ":", 60, 27, 0, TextRenderer.normalFont);
		TextRenderer.bodyRenderer.drawString(g, MainGame.session.profile.getName(), 60, 39, 0, TextRenderer.normalFont);
	}
	// drawPlayerInfo: player info panel
	private void drawPlayerInfo(Graphics g) {
		// Stats of the player's own client.
		drawPlayerStats(g, GameClient.getInstance());
	}
	// drawPlayerStats: name, power, title and exp bar
	private void drawPlayerStats(Graphics g, GameClient player) {
		TextRenderer.titleRenderer.drawString(g, player.name, panelX + 60, 4, 0, TextRenderer.normalFont);
		TextRenderer.bodyRenderer.drawString(g,
				Strings.powerLabel + ": " + MenuItem.formatNumber(player.power),
				panelX + 60, 16, 0, TextRenderer.normalFont);
		// The title line appears only once power is positive.
		if (player.power > 0L)
			TextRenderer.bodyRenderer.drawString(g, player.getTitle(), panelX + 60, 27, 0, TextRenderer.normalFont);
		if (player.expNeeded > 0) {
			TextRenderer.bodyRenderer.drawString(g, Strings.staminaLabel, panelX + 60, 38, 0, TextRenderer.normalFont);
			g.drawImage(GameState.expBarBack, panelX + 100, 41, 0);
			// The fill width is the exp / expNeeded share of the image width. Example: exp 30 of
			// 120 with a 60 px image gives 15 px, and the clip reveals that part.
			int barW = player.exp * GameState.expBarFill.getWidth() / player.expNeeded;
			g.setClip(panelX + 100, 41, barW, 20);
			g.drawImage(GameState.expBarFill, panelX + 100, 41, 0);
		}
		// The clip is reset to the full screen for later drawing.
		g.setClip(0, 0, MainGame.screenWidth, MainGame.screenHeight);
	}

	/**
	 * Difference between the first option amount of item and that of the first equipped item of
	 * the same kind. Returns -1 for a null item or one without options, 0 when its kind is not
	 * valid, and the full amount when nothing of that kind is equipped. Example: 120 against an
	 * equipped 100 gives 20.
	 */
	public final int getDeltaValue(Panel item) {
		if (item == null)
			return -1;
		if (!item.hasValidKind())
			return 0;
		if (item.items == null)
			return -1;
		ItemRef itemRef = item.items[0];
		Panel equipped = null;
		// Uses the first equipped item of the same kind that has options.
		for (int i = 0; i < GameClient.getInstance().equippedItems.length; i++) {
			Panel candidate;
			if ((candidate = GameClient.getInstance().equippedItems[i]) != null && candidate.items != null && candidate.template.kind == item.template.kind) {
				equipped = candidate;
				break;
			}
		}
		if (equipped == null)
			return itemRef.amount;
		return equipped == null || equipped.items == null ? itemRef.amount : itemRef.amount - equipped.items[0].amount;
	}

	// drawDifficulty: planet, area and current zone
	private static void drawDifficulty(Graphics g) {
		// Map view header: the region's planet name, the map name, and the quest's zone name, or a
		// fallback when the quest map id is out of range.
		TextRenderer.titleRenderer.drawString(g, Strings.planetNames[MapInfo.region], 60, 4, 0);
		TextRenderer.bodyRenderer.drawString(g, MapInfo.mapName, 60, 16, 0);
		TextRenderer.titleRenderer.drawString(g, Strings.questLocationLabel + ": ", 60, 27, 0);
		if (GameState.getQuestMapId() >= 0 && GameState.getQuestMapId() <= MapInfo.zoneNames.length - 1)
			TextRenderer.bodyRenderer.drawString(g, MapInfo.zoneNames[GameState.getQuestMapId()], 60, 38, 0);
		else
			TextRenderer.bodyRenderer.drawString(g, Strings.anyLabel, 60, 38, 0);
	}
	// drawCharacterStats: character stats
	private void drawCharacterStats(Graphics g) {
		// HP and ki as current / max, then attack, then armor and crit on one line.
		TextRenderer.bodyRenderer.drawString(g,
				Strings.hpLabel + ": " + GameClient.getInstance().hp + " / " + GameClient.getInstance().maxHp,
				panelX + 60, 2, 0, TextRenderer.normalFont);
		TextRenderer.bodyRenderer.drawString(g,
				Strings.kiLabel + ": " + GameClient.getInstance().ki + " / " + GameClient.getInstance().maxKi,
				panelX + 60, 14, 0, TextRenderer.normalFont);
		TextRenderer.bodyRenderer.drawString(g, Strings.attackLabel + ": " + GameClient.getInstance().attack, panelX + 60, 26, 0, TextRenderer.normalFont);
		TextRenderer.bodyRenderer.drawString(g,
				Strings.armorLabel + ": " + GameClient.getInstance().armor + ", " + Strings.critLabel + ": " + GameClient.getInstance().critChance + "%",
				panelX + 60, 38, 0, TextRenderer.normalFont);
	}
	// drawMapBlock: mini map with zone markers
	private void drawMapBlock(Graphics g) {
		g.setClip(areaX, areaY, areaWidth, areaHeight);
		// The map is drawn in map space: everything until the reset below is shifted by the view
		// origin.
		g.translate(-mapOriginX, -mapOriginY);
		g.drawImage(backgroundImage, areaX, areaY, 0);
		short race = GameClient.getInstance().characterClass;
		// The player's race indexes glyphs directly.
		SpriteDrawer.draw(g, GameState.glyphs[race].parts[GameClient.slotOffsets[0][0][0]].sprite, iconX, iconY + 5, 0, TextRenderer.anchorCenter);
		// Name anchor: left-aligned at x up to 40, right-aligned from 220, centred otherwise.
		int nameAnchor = 2;
		if (iconX <= 40) nameAnchor = 0;
		if (iconX >= 220) nameAnchor = 1;
		TextRenderer.bodyRenderer.drawString(g, MapInfo.mapName, iconX, iconY - 12, nameAnchor, TextRenderer.normalFont);
		int selectedMarker = -1;
		// With a quest map id set, a flare blinks at selectedMarker, shown three frames out of
		// four.
		if (GameState.getQuestMapId() != -1) {
			for (int s = 0; s < regionMapIds[MapInfo.region].length; s++) {
				if (regionMapIds[MapInfo.region][s] == GameState.getQuestMapId()) {
					selectedMarker = s;
					break;
				}
				selectedMarker = 4;
			}
			if (MainGame.frameCounter % 4 > 0)
				g.drawImage(MapItem.flareImage, areaX + regionMapX[MapInfo.region][selectedMarker], areaY + regionMapY[MapInfo.region][selectedMarker], TextRenderer.anchorCenter);
		}
		// Outside touch mode, the cursor image follows hoverX/hoverY, and the name of the first
		// marker within its 30x30 box is shown.
		if (!MainGame.touchMode) {
			g.drawImage(bantayImage, hoverX, hoverY, TextRenderer.anchorTopRight);
			for (int k = 0; k < regionMapX[MapInfo.region].length; k++) {
				int mx = regionMapX[MapInfo.region][k] + areaX;
				int my = regionMapY[MapInfo.region][k] + areaY;
				if (MathUtil.inRect(mx - 15, my - 15, 30, 30, hoverX, hoverY)) {
					int anchor = 2;
					if (mx <= 20) anchor = 0;
					if (mx >= 220) anchor = 1;
					TextRenderer.bodyRenderer.drawString(g, MapInfo.zoneNames[regionMapIds[MapInfo.region][k]], mx, my - 12, anchor, TextRenderer.normalFont);
					break;
				}
			}
		} else if (!dragging) {
			for (int k = 0; k < regionMapX[MapInfo.region].length; k++) {
				int mx = regionMapX[MapInfo.region][k] + areaX;
				int my = regionMapY[MapInfo.region][k] + areaY;
				if (MathUtil.inRect(mx - 15, my - 15, 30, 30, mapViewX, mapViewY)) {
					int anchor = 2;
					if (mx <= 30) anchor = 0;
					if (mx >= 220) anchor = 1;
					g.drawImage(bantayImage, mx, my, TextRenderer.anchorTopRight);
					TextRenderer.bodyRenderer.drawString(g, MapInfo.zoneNames[regionMapIds[MapInfo.region][k]], mx, my - 12, anchor, TextRenderer.normalFont);
					break;
				}
			}
		}
		// The edge arrows are drawn in screen space.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		// When the quest marker lies outside the view, an arrow blinks at that edge, shown in
		// frames 6 to 9 of every 10.
		if (MainGame.frameCounter % 10 > 5 && selectedMarker != -1) {
			if (regionMapX[MapInfo.region][selectedMarker] + areaX < mapOriginX)
				g.drawRegion(GameState.edgeArrowImage, 0, 0, 13, 16, 2, areaX + 5, areaY + areaHeight / 2 - 8, 0);
			if (mapOriginX + areaWidth < regionMapX[MapInfo.region][selectedMarker] + areaX)
				g.drawImage(GameState.edgeArrowImage, areaX + areaWidth - 5, areaY + areaHeight / 2 - 8, TextRenderer.anchorTopRight);
			if (regionMapY[MapInfo.region][selectedMarker] < mapOriginY)
				g.drawRegion(GameState.edgeArrowImage, 0, 0, 13, 16, 7, areaX + areaWidth / 2, areaY + 5, TextRenderer.anchorTop);
			if (regionMapY[MapInfo.region][selectedMarker] > mapOriginY + areaHeight)
				g.drawRegion(GameState.edgeArrowImage, 0, 0, 13, 16, 5, areaX + areaWidth / 2, areaY + areaHeight - 5, TextRenderer.anchorBottom);
		}
	}

	// drawTextBox: quest description and objectives
	private void drawTextBox(Graphics g) {
		// Button offset from the area bottom: 20 px on screens taller than 300, 15 otherwise.
		int buttonOffset = MainGame.screenHeight > 300 ? 20 : 15;
		if (mapEnabled) {
			GameState.refresh();
			if (!GameState.isMapLocked()) {
				// Map button, drawn only while the map is enabled and not locked; hoverTab picks
				// the active image.
				g.drawImage(hoverTab == 1 ? GameState.activeTabIcon : GameState.inactiveTabIcon, areaX + areaWidth / 2, areaY + areaHeight - buttonOffset, TextRenderer.anchorCenter);
				TextRenderer.normalFont.drawString(g, Strings.mapLabel, areaX + areaWidth / 2, areaY + areaHeight - (buttonOffset + 5), 2);
			}
		}
		int textLeft = areaX + 5;
		int textTop = areaY + 14;
		textY = textTop;
		// The text is clipped 35 px above the area bottom, keeping the button clear.
		g.setClip(areaX, areaY, areaWidth, areaHeight - 35);
		// The tooltip's scroll arrows are drawn, then the text is shifted by its scroll position.
		if (tooltip != null) {
			if (tooltip.scrollPos > 0)
				g.drawRegion(SpriteSheet.frames, 0, 0, 9, 6, 1, areaX + areaWidth - 12, areaY + 3, 0);
			if (tooltip.scrollPos < tooltip.maxScroll)
				g.drawRegion(SpriteSheet.frames, 0, 0, 9, 6, 0, areaX + areaWidth - 12, areaY + areaHeight - 45, 0);
			g.translate(0, -tooltip.scrollPos);
		}
		lineCount = 0;
		boolean isHighlighted = false;
		if (GameClient.getInstance().quest != null) {
			// Description lines are centred, 12 px apart.
			for (int k = 0; k < GameClient.getInstance().quest.descLines.length; k++) {
				TextRenderer.normalFont.drawString(g, GameClient.getInstance().quest.descLines[k], areaX + areaWidth / 2, textY - 5 + k * 12, 2);
				lineCount++;
			}
			// textY moves to the last description line, and each objective below adds 12 before
			// drawing.
			textY += (GameClient.getInstance().quest.descLines.length - 1) * 12;
			int lastShown = 0;
			// Objectives before currentObjective are done and drawn small with a full count, the
			// current one shows progress, and later ones show 0. The first unfinished line gets
			// the warning font and jitters.
			for (int k = 0; k < GameClient.getInstance().quest.objectives.length; k++) {
				if (GameClient.getInstance().quest.objectives[k] != null) {
					lastShown = k;
					String objText = "- " + GameClient.getInstance().quest.objectives[k];
					// A target of -1 draws no counter and a target of 1 draws no fraction.
					// Example: progress 3 of 5 appends (3/5).
					if (GameClient.getInstance().quest.targetCounts[k] != -1) {
						if (GameClient.getInstance().quest.currentObjective == k) {
							if (GameClient.getInstance().quest.targetCounts[k] != 1)
								objText = objText + " (" + GameClient.getInstance().quest.progress + "/" + GameClient.getInstance().quest.targetCounts[k] + ")";
							// A current objective whose progress has reached its target uses the
							// highlight font.
							if (GameClient.getInstance().quest.progress == GameClient.getInstance().quest.targetCounts[k])
								TextRenderer.highlightFont.drawString(g, objText, textLeft + 5, textY += 12, 0);
							else {
								TextRenderer labelFont = TextRenderer.normalFont;
								if (!isHighlighted) { isHighlighted = true; labelFont = TextRenderer.warnFont; }
								labelFont.drawString(g, objText, textLeft + 5 + (labelFont == TextRenderer.warnFont && MainGame.frameCounter % 20 > 10 ? MainGame.frameCounter % 4 / 2 : 0), textY += 12, 0);
							}
						} else {
							if (GameClient.getInstance().quest.currentObjective > k) {
								if (GameClient.getInstance().quest.targetCounts[k] != 1)
									objText = objText + " (" + GameClient.getInstance().quest.targetCounts[k] + "/" + GameClient.getInstance().quest.targetCounts[k] + ")";
								TextRenderer.smallFont.drawString(g, objText, textLeft + 5, textY += 12, 0);
							} else {
								if (GameClient.getInstance().quest.targetCounts[k] != 1)
									objText = objText + " 0/" + GameClient.getInstance().quest.targetCounts[k];
								TextRenderer labelFont = TextRenderer.normalFont;
								if (!isHighlighted) { isHighlighted = true; labelFont = TextRenderer.warnFont; }
								labelFont.drawString(g, objText, textLeft + 5 + (labelFont == TextRenderer.warnFont && MainGame.frameCounter % 20 > 10 ? MainGame.frameCounter % 4 / 2 : 0), textY += 12, 0);
							}
						}
					} else {
						if (GameClient.getInstance().quest.currentObjective > k)
							TextRenderer.smallFont.drawString(g, objText, textLeft + 5, textY += 12, 0);
						else {
							TextRenderer labelFont = TextRenderer.normalFont;
							if (!isHighlighted) { isHighlighted = true; labelFont = TextRenderer.warnFont; }
							labelFont.drawString(g, objText, textLeft + 5 + (labelFont == TextRenderer.warnFont && MainGame.frameCounter % 20 > 10 ? MainGame.frameCounter % 4 / 2 : 0), textY += 12, 0);
						}
					}
					lineCount++;
				} else {
					// An empty objective slot at or after the current one repeats the last shown
					// objective, and that line is not counted in lineCount.
					if (GameClient.getInstance().quest.currentObjective <= k) {
						String objText = "- " + GameClient.getInstance().quest.objectives[lastShown];
						TextRenderer labelFont = TextRenderer.normalFont;
						if (!isHighlighted) { isHighlighted = true; labelFont = TextRenderer.warnFont; }
						labelFont.drawString(g, objText, textLeft + 5 + (labelFont == TextRenderer.warnFont && MainGame.frameCounter % 20 > 10 ? MainGame.frameCounter % 4 / 2 : 0), textY += 12, 0);
					}
				}
			}
			// Rewards follow after a 5 px gap.
			textY += 5;
			for (int k = 0; k < GameClient.getInstance().quest.rewardLines.length; k++) {
				TextRenderer.boldFont.drawString(g, GameClient.getInstance().quest.rewardLines[k], textLeft + 5, textY += 12, 0);
				lineCount++;
			}
		} else {
			// Without a quest, a hint is built from the quest map and planet; -3 from either
			// selects a fixed hint.
			GameState.refresh();
			int zoneIndex = GameState.getQuestMapId();
			GameState.refresh();
			byte planetIndex = GameState.getSelectedPlanet();
			String displayStr;
			if (zoneIndex == -3 || planetIndex == -3)
				displayStr = Strings.questHintParts[3];
			else {
				// Zone 9 with region index 0 and no quest gets its own hint.
				if (GameClient.getInstance().quest == null && GameClient.getInstance().zoneId == 9 && GameClient.getInstance().region.index == 0)
					displayStr = Strings.classJoinHint;
				else {
					// Any other negative id returns before the hint or the tooltip is created.
					if (planetIndex < 0 || zoneIndex < 0) return;
					displayStr = Strings.questHintParts[0] + Planets.all[planetIndex].name + Strings.questHintParts[1] + MapInfo.zoneNames[zoneIndex] + Strings.questHintParts[2];
				}
			}
			// The hint is wrapped to 150 px, and its first line starts at textTop.
			String[] wrappedLines = TextRenderer.smallFont.wrap(displayStr, 150);
			for (int k = 0; k < wrappedLines.length; k++)
				if (k == 0)
					TextRenderer.smallFont.drawString(g, wrappedLines[k], textLeft + 5, textY = textTop, 0);
				else
					TextRenderer.smallFont.drawString(g, wrappedLines[k], textLeft + 5, textY += 12, 0);
		}
		// The layout uses the lineCount of the paint that creates the tooltip; later paints keep
		// it while tooltip is non-null.
		if (tooltip == null) {
			tooltip = new Tooltip();
			tooltip.layout(lineCount, 12, areaX, areaY, areaWidth, areaHeight - buttonOffset - 40, true, 1);
		}
	}

	// Closes the view; some modes go back to their first entry instead of finishing
	public final void exitSession() {
		// Closes the panel: drops a visible trade dialog, cancels an unconfirmed trade, sets
		// GameState.restartRequested, frees the map image, removes the second panel and resets the
		// touch state.
		if (listener != null && mode == 13 && listener.visible)
			listener = null;
		// An open trade that was not confirmed sends trade command 3, the same command the unlock
		// row sends.
		if (mode == 13 && !tradeConfirmed)
			ServerClient.getInstance().sendTradeCommand((byte) 3, -1, (byte) -1, -1);
		SessionHelper.getInstance();
		GameState.restartRequested = true;
		MapInfo.pendingZone = -1;
		backgroundImage = null;
		System.gc();
		rowHasButtons = false;
		// Modes 4, 8 and 11, and 3 and 14 without waiting, go back to the first entry and
		// leave closePending unset; every other mode sets it.
		if (mode == 4) {
			openTab8();
			slideTarget = 0;
			slideOffset = 0;
		} else if (mode == 3 || mode == 14) {
			if (waiting)
				closePending = true;
			else {
				openTab8();
				slideTarget = 0;
				slideOffset = 0;
			}
		} else if (mode == 8 || mode == 11) {
			openTab8();
			slideTarget = 0;
			slideOffset = 0;
		} else
			closePending = true;
		Cursor.focusPlayer();
		// The second panel is dropped here in every case.
		MainGame.dialogView = null;
		MainGame.clearPanels();
		MainGame.refreshScreen();
		lastPointerY = 0;
		holdFrames = 0;
		inputLocked = false;
	}

	/**
	 * Same teardown as exitSession, but it always sets closePending and also clears isOpen.
	 */
	public final void clearSession() {
		if (listener != null && mode == 13 && listener.visible)
			listener = null;
		if (mode == 13 && !tradeConfirmed)
			ServerClient.getInstance().sendTradeCommand((byte) 3, -1, (byte) -1, -1);
		SessionHelper.getInstance();
		GameState.restartRequested = true;
		MapInfo.pendingZone = -1;
		backgroundImage = null;
		System.gc();
		rowHasButtons = false;
		closePending = true;
		Cursor.focusPlayer();
		MainGame.dialogView = null;
		MainGame.clearPanels();
		MainGame.refreshScreen();
		lastPointerY = 0;
		holdFrames = 0;
		inputLocked = false;
		// Unlike exitSession, the panel is marked closed at once, before any slide-out.
		isOpen = false;
	}

    /**
     * Per-frame work: the overlay slide, the panel slide and close, fling, scroll easing, the
     * deferred row action, dialog submission and message timers.
     */
    public final void update() {
        if (tooltip != null) {
            tooltip.update();
        }

        // While the overlay slides, nothing else is updated.
        if (this.panel != null && this.panel.sliding) {
            Overlay overlay = this.panel;
            if (Overlay.scroller != null) {
                Overlay.scroller.update();
            }
            if (overlay.currentY != overlay.targetY) {
                // Eases the overlay by half the gap per frame, keeping the low bits. Example: from
                // rest, a 100 px gap moves 50 px.
                overlay.step = overlay.targetY - overlay.currentY << 2;
                overlay.remainder += overlay.step;
                overlay.currentY += overlay.remainder >> 3;
                overlay.remainder &= 0xf;
            }

            if (Math.abs(overlay.targetY - overlay.currentY) < 10) {
                overlay.currentY = overlay.targetY;
            }

            // The slide ends once both positions are within 10 px of the overlay's bottom.
            if (overlay.currentY >= overlay.top + overlay.height - 10 && overlay.targetY >= overlay.top + overlay.height - 10) {
                overlay.sliding = false;
            }

            return;
        }

        // ease the panel toward its slide target
        if (slideOffset != this.slideTarget && !this.inputLocked) {
            // From rest, this halves the gap each frame: 240 becomes 120, 60, 30, 15 and then 0,
            // because the 8 px left is under the snap distance.
            this.slideStep = this.slideTarget - this.slideOffset << 2;
            this.slideRemainder += this.slideStep;
            this.slideOffset += this.slideRemainder >> 3;
            this.slideRemainder &= 0xf;
        }

        if (Math.abs(this.slideTarget - this.slideOffset) < 10) {
            this.slideOffset = this.slideTarget;
        }

        // The close request becomes a slide to areaWidth, and the check below finishes it.
        if (this.closePending) {
            this.closePending = false;
            this.slideTarget = this.areaWidth;
        }

        // fully slid out: the panel is closed
        if (this.slideTarget >= this.areaWidth - 10 && this.slideOffset >= this.areaWidth - 10 && this.panelSide == 0) {
            this.isOpen = false;

            // Combine items lose their flag and the list is emptied.
            for (int i = 0; i < this.items.size(); i++) {
                ((Panel) this.items.elementAt(i)).dirty = false;
            }

            this.items.removeAllElements();

            // A pending zone or mode 14 choice is sent after the slide-out, but only when the map
            // id is above 0 and the map type is not 14.
            if (this.waiting) {
                this.waiting = false;

                if (MapInfo.mapId > 0 && MapInfo.mapType != 14) {
                    MainGame.showLoading();

                    if (this.mode == 3) {
                        ServerClient.getInstance().sendShopSelection(this.selectedIndex, -1);
                    } else if (this.mode == 14) {
                        ServerClient.getInstance().sendRewardSelection(this.selectedIndex);
                    }
                }
            }

            // Must run before optionItems is emptied below, because the item is looked up by
            // selectedIndex in that vector. Case 10 sets this flag and then calls close(), so the
            // chosen item activates only after the slide-out.
            if (this.activateAfterClose) {
                this.activateAfterClose = false;
                MenuItem item = (MenuItem) this.optionItems.elementAt(this.selectedIndex);
                item.activate();
            }

            // The option list and the other player are cleared for the next opening.
            this.optionItems.removeAllElements();
            this.player = null;
        }

        // fling scrolling slows down by a tenth each frame
        if (this.flingVelocity != 0 && !this.inputLocked) {
            // Speed is in hundredths, so -1000 moves 10 px this frame.
            this.targetScrollY += this.flingVelocity / 100;
            if (this.targetScrollY < 0) {
                this.targetScrollY = 0;
            } else if (this.targetScrollY > this.maxScroll) {
                this.targetScrollY = this.maxScroll;
            } else {
                // Inside the range, scrollY moves with the fling. At an end only the target is
                // clamped, and the easing below takes over.
                this.scrollY = this.targetScrollY;
            }
            this.flingVelocity = this.flingVelocity * 9 / 10;
            if (this.flingVelocity < 100 && this.flingVelocity > -100) {
                this.flingVelocity = 0;
            }
        }

        if (this.scrollY != this.targetScrollY && !this.inputLocked) {
            // Moves a quarter of the gap per frame and carries the low 4 bits. Example: a gap of
            // 100 moves 25, then 18 of the remaining 75.
            this.scrollStep = this.targetScrollY - this.scrollY << 2;
            this.scrollRemainder += this.scrollStep;
            this.scrollY += this.scrollRemainder >> 4;
            this.scrollRemainder &= 0xf;
        }

        // Stored per tab, so switching back restores the position.
        this.itemScrollPositions[this.column] = this.scrollY;

        // run the pending selection once its delay has passed
        if (fireDelay > 0) {
            fireDelay--;
            if (fireDelay == 0) {
                // The acted-on row is remembered for the tab.
                tabSelections[column] = selectedIndex;
                System.out.println("DO FIRE AT " + selectedIndex
                    + "TYPE = " + mode);

                switch (mode) {
                    case 0:
                        {
                            // Menu tabs: 0 opens the map, 1 the inventory menu, 2 the stat or
                            // skill upgrade, 3 the action list or guild view, and 4 the action
                            // list.
                            if (column == 0) {
                                this.enterMapView();
                            }
                            if (this.column == 1) {
                                this.buildItemMenu();
                            }
                            if (this.column == 2) {
                                this.handleUpgrade();
                            }
                            if (this.column == 3) {
                                if (this.menuOptions.length == 4) {
                                    this.handleAction();
                                } else {
                                    this.rewardIconIds = null;
                                    this.chatTarget = null;

                                    // A release outside any row only clears the button hover.
                                    if (this.selectedIndex < 0) {
                                        this.hoverIndex = -1;
                                    } else {
                                        // A player without a guild sees the search and create
                                        // cards on row 0.
                                        if (GameClient.getInstance().guild == null) {
                                            if (this.selectedIndex == 0) {
                                                // Card 0 asks for a name to search for.
                                                if (this.hoverIndex == 0) {
                                                    this.listener.prefix = Strings.enterGuildNameText;
                                                    this.listener.inputField.title = Strings.guildNameLabel;
                                                    this.listener.argument = "";
                                                    this.listener.visible = true;
                                                    if (MainGame.touchMode) {
                                                        this.listener.inputField.openTextBox();
                                                    }
                                                } else if (this.hoverIndex == 1) {
                                                    MainGame.showLoading();
                                                    this.listener.prefix = Strings.enterGuildNameToCreateText;
                                                    this.listener.inputField.title = Strings.enterGuildNameText;
                                                    this.listener.argument = "";
                                                    this.listener.visible = true;
                                                    if (MainGame.touchMode) {
                                                        this.listener.inputField.openTextBox();
                                                    }
                                                    ServerClient.getInstance().sendGuildCommand((byte) 1, (byte) -1, null);
                                                }
                                            } else if (this.selectedIndex != -1) {
                                                // Row 1 refreshes the guild search, or on a guild's
                                                // member list asks to join that guild.
                                                if (this.selectedIndex == 1) {
                                                    if (this.guildListShown) {
                                                        ServerClient.getInstance().requestGuildList("");
                                                    } else if (this.memberListShown && this.selectedGuild != null) {
                                                        MainGame.showConfirm(Strings.requestJoinGuildQuestion
                                                            + this.selectedGuild.name,
                                                            new MenuItem(Strings.yesButton, this, 4000, this.selectedGuild),
                                                            new MenuItem(Strings.noButton, this, 4005, this.selectedGuild));
                                                    }
                                                } else if (this.guildListShown) {
                                                    this.selectedGuild = this.getSelectedGuild();
                                                    if (this.selectedGuild != null) {
                                                        Vector v = new Vector();
                                                        v.addElement(new MenuItem(Strings.requestJoinGuildButton, this, 4000, this.selectedGuild));
                                                        v.addElement(new MenuItem(Strings.viewMembersButton, this, 4001, this.selectedGuild));
                                                        // Popup menus open at the bottom of the selected
                                                        // row: (selectedIndex + 1) * rowHeight - scrollY +
                                                        // areaY. Example: row 2, 24 px rows, no scroll and
                                                        // areaY 80 give 152.
                                                        MainGame.popupMenu.showMenuAt(v, this.panelX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.areaY);
                                                        this.showGuildDetail(this.getSelectedGuild());
                                                    }
                                                } else if (this.memberListShown) {
                                                    this.selectedMember = this.getSelectedMember();
                                                    if (this.selectedMember != null) {
                                                        Vector v = new Vector();
                                                        v.addElement(new MenuItem(Strings.closeButton, this, 8000, this.selectedGuild));
                                                        MainGame.popupMenu.showMenuAt(v, this.panelX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.areaY);
                                                        this.showMemberDetail(this.selectedMember);
                                                    }
                                                }
                                            }
                                        } else if (this.selectedIndex == 0) {
                                            if (this.messageListShown) {
                                                if (this.hoverIndex == 0) {
                                                    if (this.entries.size() > 1) {
                                                        this.listener.prefix = Strings.guildChatButton;
                                                        this.listener.inputField.title = Strings.chatButton;
                                                        this.listener.argument = "";
                                                        this.listener.visible = true;
                                                        if (MainGame.touchMode) {
                                                            this.listener.inputField.openTextBox();
                                                        }
                                                    } else {
                                                        this.rewards = null;
                                                        this.guildListShown = false;
                                                        this.memberListShown = true;
                                                        this.messageListShown = false;
                                                        this.rowCount = this.entries.size() + 2;
                                                        this.rebuildGuildList();
                                                    }
                                                }
                                                if (this.hoverIndex == 1) {
                                                    ServerClient.getInstance().sendGuildRequest(1, null, -1);
                                                }
                                                if (this.hoverIndex == 2) {
                                                    this.rewards = null;
                                                    this.guildListShown = false;
                                                    this.memberListShown = true;
                                                    this.messageListShown = false;
                                                    this.rowCount = this.entries.size() + 2;
                                                    this.rebuildGuildList();
                                                }
                                            } else if (this.memberListShown) {
                                                if (this.hoverIndex == 0) {
                                                    this.guildListShown = false;
                                                    this.memberListShown = false;
                                                    this.messageListShown = true;
                                                    this.rowCount = RecentServer.entries.size() + 2;
                                                    this.rebuildGuildList();
                                                }
                                                if (this.hoverIndex == 1) {
                                                    if (this.entries.size() > 1) {
                                                        ServerClient.getInstance().requestGuildMembers();
                                                    } else {
                                                        this.confirmLeaveGuild();
                                                    }
                                                }
                                                if (this.hoverIndex == 2) {
                                                    if (this.entries.size() > 1) {
                                                        this.confirmLeaveGuild();
                                                    } else {
                                                        ServerClient.getInstance().sendGuildCommand((byte) 3, (byte) -1, null);
                                                    }
                                                }
                                                if (this.hoverIndex == 3) {
                                                    ServerClient.getInstance().sendGuildCommand((byte) 3, (byte) -1, null);
                                                }
                                            }
                                        } else if (this.selectedIndex == 1) {
                                            if (this.guildListShown) {
                                                ServerClient.getInstance().requestGuildList("");
                                            }
                                        } else if (this.guildListShown) {
                                            this.selectedGuild = this.getSelectedGuild();
                                            if (this.selectedGuild != null) {
                                                Vector v = new Vector();
                                                v.addElement(new MenuItem(Strings.viewMembersButton, this, 4001, this.selectedGuild));
                                                MainGame.popupMenu.showMenuAt(v, this.panelX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.areaY);
                                                this.showGuildDetail(this.getSelectedGuild());
                                            }
                                        } else if (this.memberListShown) {
                                            this.selectedMember = this.getSelectedMember();
                                            if (this.selectedMember != null) {
                                                Vector v = new Vector();
                                                if (this.rewards != null) {
                                                    v.addElement(new MenuItem(Strings.closeButton, this, 8000, null));
                                                } else if (this.entries != null) {
                                                    if (GameClient.getInstance().id == this.selectedMember.id || GameClient.getInstance().guildRole == 2) {
                                                        v.addElement(new MenuItem(Strings.closeButton, this, 8000, this.selectedMember));
                                                    }
                                                    if (GameClient.getInstance().guildRole < 2 && GameClient.getInstance().id != this.selectedMember.id) {
                                                        if (this.selectedMember.role == 0) {
                                                            v.addElement(new MenuItem(Strings.closeButton, this, 8000, this.selectedMember));
                                                        }
                                                        if (this.selectedMember.role == 2) {
                                                            v.addElement(new MenuItem(Strings.promoteDeputyButton, this, 5002, this.selectedMember));
                                                        }
                                                        if (GameClient.getInstance().guildRole == 0) {
                                                            v.addElement(new MenuItem(Strings.promoteLeaderButton, this, 5001, this.selectedMember));
                                                            if (this.selectedMember.role == 1) {
                                                                v.addElement(new MenuItem(Strings.demoteButton, this, 5003, this.selectedMember));
                                                            }
                                                        }
                                                    }
                                                    if (GameClient.getInstance().guildRole < this.selectedMember.role) {
                                                        v.addElement(new MenuItem(Strings.removeMemberButton, this, 5004, this.selectedMember));
                                                    }
                                                }
                                                MainGame.popupMenu.showMenuAt(v, this.panelX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.areaY);
                                                this.showMemberDetail(this.selectedMember);
                                            }
                                        } else if (this.messageListShown) {
                                            this.selectedMessage = this.getSelectedMessage();
                                            if (this.selectedMessage != null) {
                                                if (this.selectedMessage.displayMode == 0) {
                                                    Vector v = new Vector();
                                                    v.addElement(new MenuItem(Strings.closeButton, this, 8000, this.selectedMessage));
                                                    MainGame.popupMenu.showMenuAt(v, this.panelX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.areaY);
                                                    this.showMessageDetail(this.selectedMessage);
                                                } else if (this.selectedMessage.displayMode == 1) {
                                                    if (this.selectedMessage.senderId != GameClient.getInstance().id && this.hoverIndex != -1) {
                                                        ServerClient.getInstance().acceptRequest(this.selectedMessage.id);
                                                    }
                                                } else if (this.selectedMessage.displayMode == 2 && this.selectedMessage.details != null) {
                                                    if (this.hoverIndex == 0) {
                                                        ServerClient.getInstance().answerInvite(this.selectedMessage.id, (byte) 1);
                                                    } else if (this.hoverIndex == 1) {
                                                        ServerClient.getInstance().answerInvite(this.selectedMessage.id, (byte) 0);
                                                    }
                                                }
                                            }
                                        }
                                        // Touch mode drops the selection after each action.
                                        if (MainGame.touchMode) {
                                            this.hoverIndex = -1;
                                            this.selectedIndex = -1;
                                        }
                                    }
                                }
                            }
                            if (this.column == 4) {
                                this.handleAction();
                            }
                            break;
                        }
                    case 1:
                        {
                            selectedItem = null;
                            if (this.selectedIndex >= 0) {
                                Vector v = new Vector();
                                // All tabs but the last are shop tabs. When no partner trade panel
                                // exists, the last tab is the sell tab, which lists the equipped
                                // slots and then the bag, as drawItemSlots draws them.
                                if (this.column < this.menuGrid.length - (MainGame.dialogView != null ? 0 : 1)) {
                                    this.selectedItem = GameClient.getInstance().shopItems[this.column][this.selectedIndex];
                                    if (this.selectedItem != null) {
                                        if (this.selectedItem.gold == 0 && this.selectedItem.gemPrice == 0) {
                                            if (this.selectedItem.xp != 0) {
                                                v.addElement(new MenuItem(Strings.learnWithLabel
                                                    + "\n" + this.selectedItem.xp + " \n" + Strings.potentialWord, this, 3004, this.selectedItem));
                                            } else {
                                                v.addElement(new MenuItem(Strings.receiveLabel
                                                    + "\n" + Strings.freeLabel, this, 3000, this.selectedItem));
                                            }
                                        } else {
                                            if (this.selectedItem.gold > 0) {
                                                v.addElement(new MenuItem(Strings.buyWithLabel
                                                    + "\n" + this.selectedItem.gold + "\n" + Strings.goldWord, this, 3000, this.selectedItem));
                                            }
                                            if (this.selectedItem.gemPrice > 0) {
                                                v.addElement(new MenuItem(Strings.buyWithLabel
                                                    + "\n" + this.selectedItem.gemPrice + "\n" + Strings.gemWord, this, 3001, this.selectedItem));
                                            }
                                        }
                                    }
                                } else {
                                    Panel[] equipped = GameClient.getInstance().equippedItems;
                                    boolean isEquipped = this.selectedIndex < equipped.length;
                                    if (!isEquipped) {
                                        // Rows past the equipped slots map onto the bag. With 6
                                        // equipped slots, row 8 is bag slot 2.
                                        byte bagIndex = (byte) (this.selectedIndex - equipped.length);
                                        Panel item;
                                        if ((item = GameClient.getInstance().bagItems[bagIndex]) != null) {
                                            this.selectedItem = item;
                                        }
                                    } else {
                                        Panel item;
                                        if ((item = GameClient.getInstance().equippedItems[this.selectedIndex]) != null) {
                                            this.selectedItem = item;
                                        }
                                    }
                                    if (this.selectedItem != null) {
                                        v.addElement(new MenuItem(Strings.sellButton, this, 3002, this.selectedItem));
                                    }
                                }
                                // When an item is found, its menu and popup open; otherwise any
                                // old popup is removed.
                                if (this.selectedItem != null) {
                                    MainGame.popupMenu.showMenuAt(v, this.panelX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.areaY);
                                    this.showItemDetail(this.selectedItem);
                                    break;
                                }
                                this.detailFrame = null;
                            }
                            break;
                        }
                    case 2:
                        buildEquipMenu();
                        break;
                    case 3:
                        // Zone choice: requestRefresh closes the panel, and update sends the
                        // choice after the slide-out.
                        requestRefresh();
                        break;
                    case 4:
                        {
                            // Forgetting the loaded region forces enterMapView to reload the map
                            // image.
                            backgroundImage = null;
                            MapInfo.loadedRegion = -1;
                            System.gc();
                            SpriteDrawer.clearCache();
                            this.enterMapView();
                            this.slideTarget = 0;
                            this.slideOffset = 0;
                            break;
                        }
                    case 7:
                        // A second panel beside a chest panel (main panel in mode 2) offers the
                        // chest actions for inventory rows.
                        if (equals(MainGame.dialogView) && MainGame.mainView.mode == 2) {
                            buildEquipMenu();
                            return;
                        }
                        buildItemMenu();
                        break;
                    case 8:
                        {
                            // Row 0 toggles world chat and stores the choice.
                            if (selectedIndex == 0) {
                                this.visible = !this.visible;
                                Prefs.putInt("viewchat", this.visible ? 1 : 0);
                                if (MainGame.touchMode) {
                                    this.selectedIndex = -1;
                                }
                                break;
                            }
                            // Message rows are offset by the toggle row, so row i is message i -
                            // 1.
                            if (this.selectedIndex >= 0 && this.chatMessages.size() != 0) {
                                Vector v = new Vector();
                                this.chatEntryIndex = this.selectedIndex - 1;
                                v.addElement(new MenuItem(Strings.chatButton, this, 8001, (ChatMessage) this.chatMessages.elementAt(this.chatEntryIndex)));
                                v.addElement(new MenuItem(Strings.addFriendButton, this, 8003, (ChatMessage) this.chatMessages.elementAt(this.chatEntryIndex)));
                                MainGame.popupMenu.showMenuAt(v, this.panelX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.areaY);
                                ChatMessage entry = (ChatMessage) this.chatMessages.elementAt(this.selectedIndex - 1);
                                String popupText = "|0|1|" + entry.sender.name + "\n\n--\n|5|"
                                    + MathUtil.split(entry.text, "|", 0)[2];

                                this.detailFrame = new FrameLayout();
                                this.layoutPopup(this.detailFrame, popupText);
                                this.chatTarget = entry.sender;
                                this.selectedItem = null;
                            }
                            break;
                        }
                    case 9:
                        {
                            if (selectedIndex >= 0 && GameClient.getInstance().tasks[this.selectedIndex].completed
                                    && !GameClient.getInstance().tasks[this.selectedIndex].claimed) {
                                // Key mode claims at once; touch mode claims only when the tap
                                // lands on the 40 px button at the right.
                                if (!MainGame.touchMode) {
                                    ServerClient.getInstance().claimTask(this.selectedIndex);
                                    break;
                                }
                                if (MainGame.pointerX > this.areaX + this.areaWidth - 40) {
                                    ServerClient.getInstance().claimTask(this.selectedIndex);
                                }
                            }
                            break;
                        }
                    case 10:
                        {
                            if (selectedIndex != -1) {
                                this.activateAfterClose = true;
                                this.close();
                            }
                            break;
                        }
                    case 11:
                        {
                            // Friend popup: name, online or offline status, and the entry text
                            // shown as power.
                            if (selectedIndex >= 0 && this.friends.size() != 0) {
                                Vector v = new Vector();
                                this.chatEntryIndex = this.selectedIndex;
                                v.addElement(new MenuItem(Strings.chatButton, this, 8001, (ChatMessage) this.friends.elementAt(this.chatEntryIndex)));
                                v.addElement(new MenuItem(Strings.deleteButton, this, 8002, (ChatMessage) this.friends.elementAt(this.chatEntryIndex)));
                                MainGame.popupMenu.showMenuAt(v, this.panelX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.areaY);
                                ChatMessage entry = (ChatMessage) this.friends.elementAt(this.selectedIndex);
                                String withBreak = "|0|1|" + entry.sender.name + "\n";
                                String withStatus;

                                if (entry.online) {
                                    withStatus = withBreak + "|4|1|"
                                        + Strings.onlineStatusText;
                                } else {
                                    withStatus = withBreak + "|3|1|"
                                        + Strings.offlineStatusText;
                                }

                                String popupText = withStatus + "\n--\n|5|"
                                    + Strings.powerLabel + ": " + entry.text;

                                this.detailFrame = new FrameLayout();
                                this.layoutPopup(this.detailFrame, popupText);
                                this.chatTarget = entry.sender;
                                this.selectedItem = null;
                            }
                            break;
                        }
                    case 12:
                        {
                            if (column == 0) {
                                if (this.selectedIndex == -1 || this.items.size() == 0) {
                                    break;
                                }

                                // The row after the items sends all listed items with command 1
                                // and resets the release marker.
                                if (this.selectedIndex == this.items.size()) {
                                    this.confirmState = -1;
                                    this.selectedIndex = MainGame.touchMode ? -1 : 0;
                                    MainGame.showLoading();
                                    ServerClient.getInstance().sendItems((byte) 1, this.items);
                                    break;
                                }

                                if (this.selectedIndex > this.items.size() - 1) {
                                    break;
                                }

                                // Item rows read the main panel's list, since the acting panel may
                                // be the second one.
                                this.selectedItem = (Panel) MainGame.mainView.items.elementAt(this.selectedIndex);

                                Vector v = new Vector();
                                v.addElement(new MenuItem(Strings.takeOutButton, this, 6001, this.selectedItem));

                                if (this.selectedItem != null) {
                                    MainGame.popupMenu.showMenuAt(v, this.panelX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.areaY);
                                    this.showItemDetail(this.selectedItem);
                                } else {
                                    this.detailFrame = null;
                                }
                            }
                            if (this.column == 1) {
                                this.buildItemMenu();
                            }
                            break;
                        }
                    case 13:
                        {
                            // Inventory tab of the main panel: the inventory menu, whose entries
                            // offer items to the trade.
                            if (column == 0 && this.equals(MainGame.mainView)) {
                                this.buildItemMenu();
                                break;
                            }

                            // Partner rows, on the second panel's tab 0 or on tab 2, get only a
                            // close entry and the item popup.
                            if (this.column == 0 && this.equals(MainGame.dialogView) || this.column == 2) {
                                if (this.equals(MainGame.dialogView)) {
                                    this.selectedItem = (Panel) MainGame.dialogView.partnerItems.elementAt(this.selectedIndex);
                                } else {
                                    this.selectedItem = (Panel) MainGame.mainView.partnerItems.elementAt(this.selectedIndex);
                                }

                                Vector v = new Vector();
                                v.addElement(new MenuItem(Strings.closeButton, this, 8000, this.selectedItem));
                                if (this.selectedItem != null) {
                                    MainGame.popupMenu.showMenuAt(v, this.panelX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.areaY);
                                    this.showItemDetail(this.selectedItem);
                                } else {
                                    this.detailFrame = null;
                                }
                            }
                            if (this.column == 1) {
                                // Own offer tab: the amount row asks for gold unless the trade is
                                // locked.
                                if (this.selectedIndex == this.rowCount - 3) {
                                    if (this.tradeLocked) {
                                        break;
                                    }

                                    if (this.listener == null) {
                                        this.listener = new TextInputDialog();
                                        this.listener.inputField.y = MainGame.screenHeight - 35 - TextInputDialog.getInstance().inputField.height;
                                        this.listener.layout();
                                        this.listener.listener = MainGame.mainView;
                                    }

                                    this.listener.prefix = Strings.enterTradeAmountPrompt;
                                    this.listener.inputField.title = Strings.enterAmountText;
                                    this.listener.argument = "";
                                    this.listener.visible = true;
                                    // Switches the field to numeric input. The amount branch of
                                    // onTextEntered and onDialogClosed set it back to 0.
                                    this.listener.inputField.setInputMode(1);
                                } else if (this.selectedIndex == this.rowCount - 2) {
                                    // tradeConfirmed swallows exactly one toggle press and then
                                    // clears itself.
                                    if (!this.tradeConfirmed) {
                                        this.tradeLocked = !this.tradeLocked;
                                        if (this.tradeLocked) {
                                            ServerClient.getInstance().sendTradeCommand((byte) 5, -1, (byte) -1, -1);
                                        } else {
                                            // Unlocking closes the panel and sends trade command 3
                                            // behind a loading screen.
                                            this.close();
                                            MainGame.showLoading();
                                            ServerClient.getInstance().sendTradeCommand((byte) 3, -1, (byte) -1, -1);
                                        }
                                    } else {
                                        this.tradeConfirmed = false;
                                    }
                                } else if (this.selectedIndex == this.rowCount - 1) {
                                    // The done row asks for confirmation only when both sides are
                                    // locked and the trade is not yet confirmed; yes runs 7002.
                                    if (this.tradeLocked && !this.tradeConfirmed && this.partnerLocked) {
                                        MainGame.showConfirm(Strings.confirmTradeQuestion, new MenuItem(Strings.yesButton, this, 7002, null),
                                            new MenuItem(Strings.noButton, this, 4005, null));
                                    }
                                } else {
                                    // Own item rows offer take out (7001) or close, and are
                                    // blocked while locked.
                                    if (this.tradeLocked) {
                                        break;
                                    }

                                    this.selectedItem = (Panel) MainGame.mainView.offeredItems.elementAt(this.selectedIndex);
                                    Vector v = new Vector();
                                    v.addElement(new MenuItem(Strings.takeOutButton, this, 7001, this.selectedItem));
                                    v.addElement(new MenuItem(Strings.closeButton, this, 8000, this.selectedItem));
                                    if (this.selectedItem != null) {
                                        MainGame.popupMenu.showMenuAt(v, this.panelX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.areaY);
                                        this.showItemDetail(this.selectedItem);
                                    } else {
                                        this.detailFrame = null;
                                    }
                                }
                            }
                            if (MainGame.touchMode) {
                                this.selectedIndex = -1;
                            }
                            break;
                        }
                    case 14:
                        requestRefresh();
                        break;
                    default:
                        break;
                }
            }
        }

        if (listener != null) {
            // Gives the text dialog its chance to submit each frame.
            listener.submit();
        }

        // Recent entries update their elapsed time every frame.
        for (int i = 0; i < RecentServer.entries.size(); i++) {
            ((RecentServer) RecentServer.entries.elementAt(i)).updateElapsed();
        }
    }

    // Starts the slide-out: update() turns closePending into the slide target and finishes the
    // close once the panel is off screen.
    private void close() {
        closePending = true;
    }

	/**
	 * Builds the inventory popup for the selected row, with equipped slots first and then the bag.
	 * The entries depend on the main panel's mode, so a second panel follows it: combine (6000) in
	 * mode 12, trade offer (7000) in mode 13, and otherwise use (2000 or 2001 by kind) plus drop
	 * or sell.
	 */
	private void buildItemMenu()
	{
		// State 14 is refused with a message.
		if (GameClient.getInstance().state == 14)
        {
			MainGame.showMessage(Strings.cannotWhileKoText);
            return;
        }
		
		if (selectedIndex == -1)
			return;
		selectedItem = null;
		Vector commands = new Vector();
		boolean isEquipped;
		if (isEquipped = selectedIndex < GameClient.getInstance().equippedItems.length)
		{
			Panel equippedItem = GameClient.getInstance().equippedItems[selectedIndex];
			if (equippedItem != null) {
                selectedItem = equippedItem;
                commands.addElement(new MenuItem(Strings.takeOutButton, this, 2002, selectedItem));
            }
		}
		else
		{
			// Bag index = row - equipped count, held in a byte.
			byte bagIndex = (byte)(selectedIndex - GameClient.getInstance().equippedItems.length);
			Panel bagItem = GameClient.getInstance().bagItems[bagIndex];
			if (bagItem != null) {
			    selectedItem = bagItem;
			    if (MainGame.mainView.mode == 12)
                {
                    commands.addElement(new MenuItem(Strings.useToCombineText, this, 6000, selectedItem));
                }
			    else if (MainGame.mainView.mode == 13)
                {
                    commands.addElement(new MenuItem(Strings.useToTradeText, this, 7000, selectedItem));
                }
			    else if (bagItem.hasValidKind())
			    {
                    commands.addElement(new MenuItem(Strings.useButton, this, 2000, selectedItem));
			    }
			    else
                {
                    commands.addElement(new MenuItem(Strings.useButton, this, 2001, selectedItem));
                }
            }
		}
		
		// With an item, the menu and its popup open; an empty slot clears the popup.
		if (selectedItem != null)
		{
		    if (MainGame.mainView.mode != 12 && MainGame.mainView.mode != 13)
            {
                if (animationState == 0)
                {
                    commands.addElement(new MenuItem(Strings.dropButton, this, 2003, selectedItem));
                }

                if (animationState == 1)
                {
                    commands.addElement(new MenuItem(Strings.sellButton, this, 3002, selectedItem));
                }
            }
			
			MainGame.popupMenu.showMenuAt(commands, this.panelX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.areaY);
			
			showItemDetail(selectedItem);
		}
		else
		{
			detailFrame = null;
		}
	}
	
	/**
	 * Runs the action of the selected mainTabs row; rows without a case do nothing.
	 */
	private void handleAction()
	{
		if (selectedIndex < 0)
			return;
		switch (selectedIndex)
		{
			case 0:
			    // Row 0 sends action 0 and pops the current screen.
			    ServerClient.getInstance().sendAction((byte) 0, -1);
				GameState.popScreen();
				break;
			case 1:
				// Row 1 is refused in state 14.
				if(GameClient.getInstance().state == 14)
				{
					MainGame.showMessage(Strings.cannotWhileKoText);
					return;
				}
				ServerClient.getInstance().sendRefresh();
				break;
			case 2:
				MainGame.hideAll();
				// The menu is hidden before the gem check, so a refused world chat still closes
				// it.
				if(GameClient.getInstance().gems < 5)
				{
					MainGame.showMessage(Strings.notEnoughWorldChatText);
					return;
				}
				if(listener == null)
				{
					listener = new TextInputDialog();
					listener.inputField.y = MainGame.screenHeight - 35 - TextInputDialog.getInstance().inputField.height;
					listener.layout();
					listener.listener = MainGame.mainView;
				}
				listener.prefix = Strings.worldChannelChatLabel;
				listener.inputField.title = Strings.chatButton;
				listener.argument = "";
				listener.visible = true;
				if (MainGame.touchMode)
				    listener.inputField.openTextBox();
				break;
			case 3:
			    MainGame.hideAll();
			    if(listener == null)
                {
                    listener = new TextInputDialog();
                    listener.inputField.y = MainGame.screenHeight - 35 - TextInputDialog.getInstance().inputField.height;
                    listener.layout();
                    listener.listener = MainGame.mainView;
                    return;
                }
                break;
			case 4:
				try
                {
				    // Row 4 asks the platform to open a fixed address; a failure only prints the
				    // stack trace.
				    GameMidlet.instance.platformRequest("http://portal.example");
                }
				catch (Exception e)
                {
				    e.printStackTrace();
                }
				break;
			case 5:
                SessionHelper.getInstance();
				SessionHelper.reset();
				break;
			case 6:
                // Row 6 resets the game and drops the connection.
                MainGame.resetGame();
				Client.getInstance().disconnect();
				break;
			default:
                break;
		}
	}
	
	/**
	 * Opens the slogan prompt after a guild name has been sent. listener must already exist.
	 */
	private void showStatus()
	{
		// show dialog
        listener.prefix = Strings.enterGuildSloganText;
		listener.inputField.title = Strings.enterGuildSloganText;
		listener.argument = "";
		listener.visible = true;
		if (MainGame.touchMode)
			listener.inputField.openTextBox();

	}
	
	/**
	 * Copies the typed text into the overlay, creating the overlay if needed, and hides both.
	 * listener must already exist.
	 */
	public final void refreshPanel()
	{
		if (panel == null)
			panel = new Overlay();
		
		panel.text = listener.inputField.getText();
		panel.setVisible(false);
		listener.visible = false;
	}
	
	/**
	 * Stat rows 0 to 4 raise their stat with potential, and later rows are skills. A request is
	 * refused in state 14 and below the cost of one step.
	 */
	private void handleUpgrade()
	{
		if(selectedIndex < 0)
		{
			return;
		}
		if (GameClient.getInstance().state == 14)
        {
			MainGame.showMessage(Strings.cannotWhileKoText);
            return;
        }
		
		if (selectedIndex == 0 || selectedIndex == 1 || selectedIndex == 2 || selectedIndex == 3 || selectedIndex == 4)
        {
            long potentialPoint = GameClient.getInstance().potential;
            int upgradeHP = GameClient.getInstance().hpLevel;
            int upgradeKi = GameClient.getInstance().kiLevel;
            int upgradeAttack = GameClient.getInstance().attackLevel;
            int upgradeArmor = GameClient.getInstance().armorLevel;
            // HP and ki price step n at c + 20n, where c is level + 1000, so 10 steps cost 10c +
            // 900 and 100 steps 100c + 99000. Example: hpLevel 500 gives 1500, 15900 and 249000.
            // Below 15900 a single confirm shows, then a menu with 1 and 10 steps, and from 249000
            // all three.
            if(selectedIndex == 0)
            {
                if(potentialPoint < (GameClient.getInstance().hpLevel+1000))
                {
                    MainGame.showMessage(Strings.onlyHavePrefix + GameClient.getInstance().potential + Strings.potentialPointsNeededSuffix + (GameClient.getInstance().hpLevel+1000));
                    return;
                }
                else if(potentialPoint > upgradeHP && potentialPoint < 10 * (2 * (upgradeHP+1000) + 180) / 2)
                {
                    MainGame.showConfirm(Strings.wantToUsePrefix + (upgradeHP+1000) + Strings.potentialToIncreaseSuffix + GameClient.getInstance().hpNext + Strings.hpQuestionSuffix, new MenuItem(Strings.increaseButton, this, 9000, null), new MenuItem(Strings.cancelButton, this, 4007, null));
                    return;
                }
                else if(potentialPoint >= 10 * (2 * (upgradeHP+1000) + 180) / 2 && potentialPoint < 100 * (2 * (upgradeHP+1000) + 1980) / 2)
                {
                    Vector commands = new Vector();
                    // The menu entries carry codes 9000, 9006 and 9007, which onAction sends as
                    // counts 1, 10 and 100.
                    commands.addElement(new MenuItem(""+Strings.increaseButton+"\n"+GameClient.getInstance().hpNext+Strings.hpLabel+"\n"+"-"+(upgradeHP+1000), this, 9000, null));
                    commands.addElement(new MenuItem(""+Strings.increaseButton+"\n"+10*GameClient.getInstance().hpNext+Strings.hpLabel+"\n"+"-"+10 * (2 * (upgradeHP+1000) + 180) / 2, this, 9006, null));
                    MainGame.popupMenu.showMenuAt(commands, this.panelX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.areaY);

                    // buildInfoPanel shows the per-step cost next to the menu.
                    buildInfoPanel(selectedIndex);
                }
                if(potentialPoint >= 100 * (2 * (upgradeHP+1000) + 1980) / 2)
                {
                    Vector commands = new Vector();
                    commands.addElement(new MenuItem(""+Strings.increaseButton+"\n"+GameClient.getInstance().hpNext+Strings.hpLabel+"\n"+"-"+(upgradeHP+1000), this, 9000, null));
                    commands.addElement(new MenuItem(""+Strings.increaseButton+"\n"+10*GameClient.getInstance().hpNext+Strings.hpLabel+"\n"+"-"+10 * (2 * (upgradeHP+1000) + 180) / 2, this, 9006, null));
                    commands.addElement(new MenuItem(""+Strings.increaseButton+"\n"+100*GameClient.getInstance().hpNext+Strings.hpLabel+"\n"+"-"+100 * (2 * (upgradeHP+1000) + 1980) / 2, this, 9007, null));
                    MainGame.popupMenu.showMenuAt(commands, this.panelX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.areaY);
                    buildInfoPanel(selectedIndex);
                }
            }
            if(selectedIndex == 1)
            {
                if(GameClient.getInstance().potential < (GameClient.getInstance().kiLevel+1000))
                {
                    MainGame.showMessage(Strings.onlyHavePrefix + GameClient.getInstance().potential + Strings.potentialPointsNeededSuffix + (GameClient.getInstance().kiLevel+1000));
                    return;
                }
                if(potentialPoint > upgradeKi && potentialPoint < 10 * (2 * (upgradeKi+1000) + 180) / 2)
                {
                    MainGame.showConfirm(Strings.wantToUsePrefix + (upgradeKi+1000) + Strings.potentialToIncreaseSuffix + GameClient.getInstance().kiNext + Strings.kiQuestionSuffix, new MenuItem(Strings.increaseButton, this, 9000, null), new MenuItem(Strings.cancelButton, this, 4007, null));
                    return;
                }
                else if(potentialPoint >= 10 * (2 * (upgradeKi+1000) + 180) / 2 && potentialPoint < 100 * (2 * (upgradeKi+1000) + 1980) / 2)
                {
                    Vector commands = new Vector();
                    commands.addElement(new MenuItem(""+Strings.increaseButton+"\n"+GameClient.getInstance().kiNext+Strings.kiLabel+"\n"+"-"+(upgradeKi+1000), this, 9000, null));
                    commands.addElement(new MenuItem(""+Strings.increaseButton+"\n"+10*GameClient.getInstance().kiNext+Strings.kiLabel+"\n"+"-"+10 * (2 * (upgradeKi+1000) + 180) / 2, this, 9006, null));
                    MainGame.popupMenu.showMenuAt(commands, this.panelX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.areaY);
                    buildInfoPanel(selectedIndex);
                }
                if(potentialPoint >= 100 * (2 * (upgradeKi+1000) + 1980) / 2)
                {
                    Vector commands = new Vector();
                    commands.addElement(new MenuItem(""+Strings.increaseButton+"\n"+GameClient.getInstance().kiNext+Strings.kiLabel+"\n"+"-"+(upgradeKi+1000), this, 9000, null));
                    commands.addElement(new MenuItem(""+Strings.increaseButton+"\n"+10*GameClient.getInstance().kiNext+Strings.kiLabel+"\n"+"-"+10 * (2 * (upgradeKi+1000) + 180) / 2, this, 9006, null));
                    commands.addElement(new MenuItem(""+Strings.increaseButton+"\n"+100*GameClient.getInstance().kiNext+Strings.kiLabel+"\n"+"-"+100 * (2 * (upgradeKi+1000) + 1980) / 2, this, 9007, null));
                    MainGame.popupMenu.showMenuAt(commands, this.panelX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.areaY);
                    buildInfoPanel(selectedIndex);
                }
            }
            if(selectedIndex == 2)
            {
                // Attack steps cost level * attackFactor and rise by attackFactor each, so 10
                // steps cost (10a + 45) * factor. Example: level 10 and factor 100 give 1000,
                // 14500 and 595000 for 1, 10 and 100 steps.
                if(GameClient.getInstance().potential < GameClient.getInstance().attackLevel*GameClient.getInstance().attackFactor)
                {
                    MainGame.showMessage(Strings.onlyHavePrefix + GameClient.getInstance().potential + Strings.potentialPointsNeededSuffix + (upgradeAttack*100));
                    return;
                }
                if(potentialPoint > upgradeAttack && potentialPoint < 10 * (upgradeAttack * 2 + 9) / 2 * GameClient.getInstance().attackFactor)
                {
                    MainGame.showConfirm(Strings.wantToUsePrefix + (upgradeAttack * 100) + Strings.potentialToIncreaseSuffix + GameClient.getInstance().attackNext + Strings.attackQuestionSuffix, new MenuItem(Strings.increaseButton, this, 9000, null), new MenuItem(Strings.cancelButton, this, 4007, null));
                    return;
                }
                else if(potentialPoint >= 10 * (upgradeAttack * 2 + 9) / 2 * GameClient.getInstance().attackFactor && potentialPoint < 100 * (upgradeAttack * 2 + 99) / 2 * GameClient.getInstance().attackFactor)
                {
                    Vector commands = new Vector();
                    commands.addElement(new MenuItem(""+Strings.increaseButton+"\n"+GameClient.getInstance().attackNext+"\n"+Strings.attackLabel+"\n"+"-"+(upgradeAttack*100), this, 9000, null));
                    commands.addElement(new MenuItem(""+Strings.increaseButton+"\n"+10*GameClient.getInstance().attackNext+"\n"+Strings.attackLabel+"\n"+"-"+10 * (upgradeAttack * 2 + 9) / 2 * GameClient.getInstance().attackFactor, this, 9006, null));
                    MainGame.popupMenu.showMenuAt(commands, this.panelX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.areaY);

                    buildInfoPanel(selectedIndex);
                }
                if(potentialPoint >= 100 * (upgradeAttack * 2 + 99) / 2 * GameClient.getInstance().attackFactor)
                {
                    Vector commands = new Vector();
                    commands.addElement(new MenuItem(""+Strings.increaseButton+"\n"+GameClient.getInstance().attackNext+"\n"+Strings.attackLabel+"\n"+"-"+(upgradeAttack*100), this, 9000, null));
                    commands.addElement(new MenuItem(""+Strings.increaseButton+"\n"+10*GameClient.getInstance().attackNext+"\n"+Strings.attackLabel+"\n"+"-"+10 * (upgradeAttack * 2 + 9) / 2 * GameClient.getInstance().attackFactor, this, 9006, null));
                    commands.addElement(new MenuItem(""+Strings.increaseButton+"\n"+100*GameClient.getInstance().attackNext+"\n"+Strings.attackLabel+"\n"+"-"+100 * (upgradeAttack * 2 + 99) / 2 * GameClient.getInstance().attackFactor, this, 9007, null));
                    MainGame.popupMenu.showMenuAt(commands, this.panelX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.areaY);
                    buildInfoPanel(selectedIndex);
                }
            }
            if(selectedIndex == 3)
            {
                if(GameClient.getInstance().potential < 50000+(GameClient.getInstance().armorLevel*1000))
                {
                    MainGame.showMessage(Strings.onlyHavePrefix + MenuItem.formatNumber(GameClient.getInstance().potential) + Strings.potentialPointsNeededSuffix + MenuItem.formatNumber(50000+(GameClient.getInstance().armorLevel*1000)));
                    return;
                }
                // (armorLevel + 5) * 100000, so level 3 gives 800000. Armor only ever asks for a
                // single confirm.
                int cost = 1 * (2 * (upgradeArmor + 5)) / 2 * 100000;
                MainGame.showConfirm(Strings.wantToUsePrefix + MenuItem.formatNumber(cost) + Strings.potentialToIncreaseSuffix + GameClient.getInstance().armorNext + Strings.armorQuestionSuffix, new MenuItem(Strings.increaseButton, this, 9000, null), new MenuItem(Strings.cancelButton, this, 4007, null));
                return;
            }

            if(selectedIndex == 4)
            {
                // 50,000,000 multiplied by 5 per crit level, as drawn in paintSkills.
                long cost = 50000000L;
                for (int i = 0; i < GameClient.getInstance().critLevel; i++)
                    cost *= 5L;

                if(GameClient.getInstance().potential < cost)
                {
                    MainGame.showMessage(Strings.onlyHavePrefix + MenuItem.formatNumber(GameClient.getInstance().potential) + Strings.potentialPointsNeededSuffix + MenuItem.formatNumber(cost));
                    return;
                }

                MainGame.showConfirm(Strings.wantToUsePrefix + MenuItem.formatNumber(cost) + Strings.potentialToIncreaseSuffix + GameClient.getInstance().critNext + Strings.critQuestionSuffix, new MenuItem(Strings.increaseButton, this, 9000, null), new MenuItem(Strings.cancelButton, this, 4007, null));
                return;
            }
        }
		else
		{
			// Skill rows follow the five stat rows, so row 7 reads skills[2].
			int skillIndex = selectedIndex - 5;
			Notice entry = GameClient.getInstance().noticeBoard.skills[skillIndex];
			SkillLevel matchedSkill = GameClient.getInstance().findLearned(entry);
			SkillLevel displaySkill = null;
			Vector commands = new Vector();

			if (matchedSkill != null)
			{
				// At max level only the hotkey and close entries are offered. Below it, the next
				// level's upgrade is offered as well. Unlearned skills get learn with their first
				// level.
				if (matchedSkill.level == entry.maxLevel)
				{
					commands.addElement(new MenuItem(Strings.assignHotkeyText, this, 9003, matchedSkill.skill));
					commands.addElement(new MenuItem(Strings.closeButton, 2));
				}
				else
				{
					displaySkill = entry.levels[matchedSkill.level];
					commands.addElement(new MenuItem(Strings.upgradeLabel, this, 9002, displaySkill));
					commands.addElement(new MenuItem(Strings.assignHotkeyText, this, 9003, matchedSkill.skill));
				}
			}
			else
			{
				displaySkill = entry.levels[0];
				commands.addElement(new MenuItem(Strings.learnButton, this, 9004, displaySkill));
			}

			MainGame.popupMenu.showMenuAt(commands, this.panelX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.areaY);

			buildDescription(entry, matchedSkill, displaySkill);
		}
	}

	/**
	 * Popup for a stat row showing the per-step cost and what one step adds; iconId -1 draws no
	 * icon.
	 */
	private void buildInfoPanel(int index)
	{
		String infoText = "";
		int cost = 0;
		if (selectedIndex == 0)
			cost = GameClient.getInstance().hpLevel + 1000;
		if (selectedIndex == 1)
			cost = GameClient.getInstance().kiLevel + 1000;
		if (selectedIndex == 2)
			cost = GameClient.getInstance().attackLevel * GameClient.getInstance().attackFactor;
		infoText += "|5|2|" + Strings.useButton + " " + cost + " " + Strings.potentialWord;
		if (index == 0)
			infoText += "\n|5|2|" + Strings.increase20HpBaseText;
		if (index == 1)
			infoText += "\n|5|2|" +  Strings.increase20MpBaseText;
		if (index == 2)
			infoText += "\n|5|2|" + Strings.increase1PowerBaseText;
		
		selectedItem = null;
		rewardIconIds = null;
		
		chatTarget = null;
		iconId = -1;
		
		detailFrame = new FrameLayout();
		layoutPopup(detailFrame, infoText);
	}
	
	/**
	 * Marks the choice as pending and closes the main panel; update sends it once the panel is
	 * gone.
	 */
	private void requestRefresh()
	{
		if (selectedIndex == -1)
			return;
		waiting = true;
		MainGame.mainView.exitSession();
	}
	
	/**
	 * Overwrites the last row of the open detail panel. detailFrame must be set and must have at
	 * least one row.
	 */
	public final void setProgressText(int received, int total)
	{		
		detailFrame.lines[detailFrame.lines.length - 1] = Strings.receivedText + " " + received + "/" + total;
	}
	
	/**
	 * Popup for the chest screen. Chest rows offer take out (1000), plus use (2000) for kinds that
	 * are not valid. Inventory rows on tab 1 or on the second panel offer store (1002 when
	 * equipped, 1001 from the bag), use and drop.
	 */
	private void buildEquipMenu()
	{
		if (selectedIndex < 0)
			return;
		
		selectedItem = null;
		Vector commands = new Vector();
		
		if (column == 0 && !equals(MainGame.dialogView))
		{
			Panel chestItem = GameClient.getInstance().slotItems[selectedIndex];
			if (chestItem != null)
			{
				if (chestItem.hasValidKind())
				{
					if (GameClient.getInstance().equippedItems[chestItem.items[0].type.id] != null)
					{
						commands.addElement(new MenuItem(Strings.takeOutButton, this, 1000, chestItem));
					}
					else
					{
							commands.addElement(new MenuItem(Strings.takeOutButton, this, 1000, chestItem));
					}
				}
				else
				{
                    commands.addElement(new MenuItem(Strings.takeOutButton, this, 1000, chestItem));
					commands.addElement(new MenuItem(Strings.useButton, this, 2000, chestItem));
				}
				selectedItem = chestItem;
			}
		}
		
		if (column == 1 || equals(MainGame.dialogView))
		{
			boolean isEquipped;
			if (isEquipped = selectedIndex < GameClient.getInstance().equippedItems.length)
			{
				Panel equippedItem = GameClient.getInstance().equippedItems[selectedIndex];
				if (equippedItem != null)
				{
					commands.addElement(new MenuItem(Strings.storeInChestText, this, 1002, equippedItem));
					selectedItem = equippedItem;
				}
			}
			else
			{
				byte bagIndex = (byte)(selectedIndex - GameClient.getInstance().equippedItems.length);
				Panel bagItem = GameClient.getInstance().bagItems[bagIndex];
				if (bagItem != null)      	
				{
					commands.addElement(new MenuItem(Strings.storeInChestMultilineText, this, 1001, bagItem));
					if (bagItem.hasValidKind())
					{
					    commands.addElement(new MenuItem(Strings.useButton, this, 2000, bagItem));
					} else {
                        commands.addElement(new MenuItem(Strings.useButton, this, 2001, bagItem));
					}
					selectedItem = bagItem;
				}
			}
		}
		
		if(selectedItem != null)
		{
			// Put-in is the last entry of an inventory row; its request indexes the inventory, not the chest.
			if (column == 1 || equals(MainGame.dialogView))
				commands.addElement(new MenuItem(Strings.dropButton, this, 2003, selectedItem));
			MainGame.popupMenu.showMenuAt(commands, this.panelX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.areaY);
			showItemDetail(selectedItem);
		}
		else
		{
			detailFrame = null;
		}
	}
	
	/**
	 * Asks before a placement. Yes runs 2004 with the screen id, data and command id packed into a
	 * Placement; no runs 4005.
	 */
	public final void showConfirmDialog(byte screenId, String text, byte commandId, byte data)
	{
		MainGame.hideAll();
		Placement payload = new Placement();
		payload.kind = screenId;
		payload.amount = data;
		payload.slot = commandId;
		
		MainGame.showConfirm(text, new MenuItem(Strings.yesButton, this, 2004, payload), new MenuItem(Strings.noButton, this, 4005, null));
	}
	
	/**
	 * Asks with a short command id; yes runs 3003 and no runs 4005.
	 */
	public final void showShortConfirmDialog(byte screenId, String text, short commandId)
	{
		Placement payload = new Placement();
		payload.kind = screenId;
		payload.amount = commandId;
		
		MainGame.showConfirm(text, new MenuItem(Strings.yesButton, this, 3003, payload), new MenuItem(Strings.noButton, this, 4005, null));
	}

	/**
	 * Dispatches a UI event by its code actionId. data is the payload, and its type depends on the
	 * code (Panel, ChatMessage, Placement, Guild, GuildMember, RecentServer, SkillLevel or Notice).
	 * Each branch is tested in turn, so a code matches at most one branch.
	 */
	public final void onAction(int actionId, Object data) {
		
		// remove item from container
		if(actionId == 6001) {
			// 6001 removes an item from the combine list, clears its flag and resizes the list if
			// it is shown.
			Panel item = (Panel)data;
			item.dirty = false;
			MainGame.mainView.items.removeElement(item);
			if(MainGame.mainView.column == 0)
				MainGame.mainView.refreshItemList();
		}
		
		// add to container
		if(actionId == 6000) {
			// 6000 adds an item to the combine list unless one with the same template id is
			// already there.
			Panel item = (Panel)data;
			
			// check if the item already exists in the container
			for(int k = 0; k < MainGame.mainView.items.size(); k++) {
				Panel existing = (Panel)MainGame.mainView.items.elementAt(k);
				if(existing.template.id == item.template.id) {
					MainGame.showMessage(Strings.itemAlreadyExistsText);
					return;
				}
			}
			
			item.dirty = true;
			MainGame.mainView.items.addElement(item);
			if(MainGame.mainView.column == 0)
				MainGame.mainView.refreshItemList();
		}
		
		// offer an item in the trade
		if(actionId == 7000) {
			// 7000 offers a bag item. Nothing can be offered while locked, and offered items are
			// matched by level.
			if(tradeLocked) {
				MainGame.showMessage(Strings.unlockFirstText);
				return;
			}
			Panel item = (Panel)data;
			
			// check if the item is already offered
			for(int k = 0; k < MainGame.mainView.offeredItems.size(); k++) {
				Panel existing = (Panel)MainGame.mainView.offeredItems.elementAt(k);
				if(existing.level == item.level) {
					MainGame.showMessage(Strings.itemAlreadyExistsText);
					return;
				}
			}
			
			// a stack asks for the quantity first
			if(item.count > 1) {
				// if the input dialog doesn't exist, create it
				if(listener == null) {
					this.listener = new TextInputDialog();
					// This places the input field 35 px above the bottom of the screen. For example, a height of
					// 320 and a field height of 30 give y = 255.
					this.listener.inputField.y = MainGame.screenHeight - 35 - TextInputDialog.getInstance().inputField.height;
					this.listener.layout();
					// Submitted text comes back to onTextEntered, which picks its branch by the
					// prefix set below.
					this.listener.listener = MainGame.mainView;
				}
				
				// setup the input dialog and display it
				this.listener.prefix = Strings.enterTradeQuantityPrompt;
				this.listener.inputField.title = Strings.enterQuantityText;
				this.listener.argument = "";
				this.listener.visible = true;
				// Input mode stays 1 only while a quantity is being typed. Every exit of the
				// enterTradeQuantityPrompt branch of onTextEntered, and onDialogClosed, set it back to 0.
				this.listener.inputField.setInputMode(1);
				if(MainGame.touchMode)
					this.listener.inputField.openTextBox();
				return;
			}
			
			// A single item is offered at once.
			item.dirty = true;
			
			// create new Panel object and copy its properties
			Panel offered = new Panel();
			offered.template = item.template;
			offered.items = item.items;
			offered.level = item.level;
			offered.count = item.count;
			
			MainGame.mainView.offeredItems.addElement(offered);
			// Trade command 2 carries the item's level as its index, plus its count.
			ServerClient.getInstance().sendTradeCommand((byte)2, -1, (byte)offered.level, offered.count);
		}
		
		// take an offered item back out of the trade
		if(actionId == 7001) {
			Panel item = (Panel)data;
			item.dirty = false;
			
			// remove the item from the collection
			MainGame.mainView.offeredItems.removeElement(item);
			
			// Column 1 shows the offered items, so only that view is rebuilt.
			if(MainGame.mainView.column == 1)
				MainGame.mainView.setupList(true);
			
			// Trade command 4 withdraws the item by level.
			ServerClient.getInstance().sendTradeCommand((byte)4, -1, (byte)item.level, -1);
		}
		
		if(actionId == 7002) {
			// Confirmed first, so exitSession sends no cancel.
			tradeConfirmed = true;
			MainGame.hideAll();
			ServerClient.getInstance().sendTradeCommand((byte)7, -1, (byte)-1, -1);
			exitSession();
		}
		
		if(actionId == 8003) {
			ChatMessage message = (ChatMessage)data;
			// 8003 and 8002 send action 1 and action 2 with the sender's id.
			ServerClient.getInstance().sendAction((byte)1, message.sender.id);
		}
		
		if(actionId == 8002) {
			ChatMessage message = (ChatMessage)data;
			ServerClient.getInstance().sendAction((byte)2, message.sender.id);
		}
		
		// open the dialog to write a message to a player
		if(actionId == 8001) {
			ChatMessage message = (ChatMessage)data;
			
			// if the input dialog doesn't exist, create it
			if(listener == null) {
				listener = new TextInputDialog();
				listener.inputField.y = MainGame.screenHeight - 35 - TextInputDialog.getInstance().inputField.height;
				listener.layout();
				listener.listener = MainGame.mainView;
			}
			
			listener.prefix = Strings.chatPlayerButton;
			listener.inputField.title = Strings.chatWithButton + " " + message.sender.name;
			listener.argument = "";
			listener.visible = true;
			
			// if touch mode is enabled, show the input dialog
			if(MainGame.touchMode) {
				listener.inputField.openTextBox();
			}
		}
		
		if(actionId == 1000) {
			// 1000 takes the chest slot at selectedIndex.
			ServerClient.getInstance().send((byte)0, (byte)selectedIndex);
		}
		
		if(actionId == 1001) {
			Panel[] equipped = GameClient.getInstance().equippedItems;
			// Indices past the equipped slots address the bag, so that count is subtracted.
			// With 20 equipped slots, selectedIndex 23 sends 3.
			byte bagIndex = (byte)(selectedIndex - equipped.length);
			ServerClient.getInstance().send((byte)1, bagIndex);
		}
		
		if(actionId == 1003) {
			exitSession();
		}
		
		if(actionId == 1002) {
			// 1002 stores the equipped slot at selectedIndex.
			ServerClient.getInstance().send((byte)3, (byte)selectedIndex);
		}
		
		if(actionId == 2000) {
			Panel[] equipped = GameClient.getInstance().equippedItems;
			byte bagIndex = (byte)(selectedIndex - equipped.length);
			// 2000 uses the bag slot at row minus equipped count.
			ServerClient.getInstance().send((byte)4, bagIndex);
		}
		
		if(actionId == 2001) {
			Panel item = (Panel)data;
			
			// 1 when the selection lies among the equipped slots
			int inEquipped = selectedIndex < GameClient.getInstance().equippedItems.length ? 1 : 0;
			byte bagIndex = 0;
			if(inEquipped == 0) {
				bagIndex = (byte)(selectedIndex - GameClient.getInstance().equippedItems.length);
			}
			
			// An equipped row sends 0 with the raw index. A bag row sends 1 with the offset
			// index.
			ServerClient.getInstance().send((byte)0, (byte)(inEquipped != 0 ? 0 : 1), (byte)(inEquipped != 0 ? selectedIndex : bagIndex), (short)-1);
			// Template ids 193 and 194 also close the panel.
			if(item.template.id == 193 || item.template.id == 194) {
				MainGame.mainView.exitSession();
			}
		}
		
		if(actionId == 2002) {
			ServerClient.getInstance().send((byte)5, (byte)selectedIndex);
		}
		
		if(actionId == 2003) {
			// 1 when the selection lies among the equipped slots
			int inEquipped = selectedIndex < GameClient.getInstance().equippedItems.length ? 1 : 0;
			byte bagIndex = 0;
			if(inEquipped == 0) {
				bagIndex = (byte)(selectedIndex - GameClient.getInstance().equippedItems.length);
			}
			
			// 2003 sends the same kind of request with command 1.
			ServerClient.getInstance().send((byte)1, (byte)(inEquipped != 0 ? 0 : 1), (byte)(inEquipped != 0 ? selectedIndex : bagIndex), (short)-1);
		}
		
		if(actionId == 2004) {
			MainGame.hideAll();
			
			Placement placement;
			byte list = (byte)(placement = (Placement)data).amount;
			byte index = (byte)placement.slot;
			
			// Placement kind 0 sends command 3 and any other kind command 2, with the list and
			// index stored by showConfirmDialog.
			ServerClient.getInstance().send((byte)(placement.kind == 0 ? 3 : 2), list, index, (short)-1);
		}
		
		if(actionId == 3000) {
			Panel item = (Panel)data;
			// 3000 buys with gold by template id.
			ServerClient.getInstance().send((byte)0, item.template.id, 0);
		}
		
		if(actionId == 3001) {
			Panel item = (Panel)data;
			
			// save the player data
			MainGame.session.save();
			
			ServerClient.getInstance().send((byte)1, item.template.id, 0);
		}
		
		if(actionId == 3002) {
			MainGame.hideAll();
			// Rows 0 to 5 go as list 0 with the row as index, and later rows as list 1 with 6
			// subtracted: row 8 sends (1, 2).
			ServerClient.getInstance().send((byte)0, (byte)(selectedIndex <= 5 ? 0 : 1), (short)(selectedIndex < 6 ? selectedIndex : selectedIndex - 6));
		}
		
		if(actionId == 3003) {
			MainGame.hideAll();
			Placement placement = (Placement)data;
			ServerClient.getInstance().send((byte)1, (byte)placement.kind, (short)placement.slot);
		}
		
		if(actionId == 3004) {
			Panel item = (Panel)data;
			ServerClient.getInstance().send((byte)3, item.template.id, 0);
		}
		
		Guild guildToJoin;
		// 4000 asks to join the guild in data.
		if(actionId == 4000 && (guildToJoin = (Guild)data) != null) {
			MainGame.hideAll();
			ServerClient.getInstance().sendGuildRequest(2, null, guildToJoin.id);
		}
		
		Guild guildToView;
		// 4001 shows a wait text while the member list of the guild in data is requested.
		if(actionId == 4001 && (guildToView = (Guild)data) != null) {
			GameState.closeDialog();
			currentText = Strings.pleaseWaitText;
			ServerClient.getInstance().sendDismiss(guildToView.id);
		}
		
		if(actionId == 4002) {
			MainGame.hideAll();
			// 4002 leaves the guild.
			ServerClient.getInstance().leaveGuild();
		}
		
		if(actionId == 4005) {
			MainGame.hideAll();
		}
		
		if(actionId == 4007) {
			System.out.println("thôi");
			MainGame.hideAll();
		}
		
		if(actionId == 4006) {
			RecentServer notice = (RecentServer)data;
			// 4006 sends the entry's id.
			ServerClient.getInstance().sendRecent(notice.id);
		}
		
		if(actionId == 5001) {
			GuildMember member = (GuildMember)data;
			ServerClient.getInstance().sendAction(member.id, (byte)0);
		}
		
		if(actionId == 5002) {
			GuildMember member = (GuildMember)data;
			ServerClient.getInstance().sendAction(member.id, (byte)1);
		}
		
		if(actionId == 5003) {
			GuildMember member = (GuildMember)data;
			ServerClient.getInstance().sendAction(member.id, (byte)2);
		}
		
		if(actionId == 5004) {
			GuildMember member = (GuildMember)data;
			ServerClient.getInstance().sendAction(member.id, (byte)-1);
		}
		
		// buy the selected entry in quantities of 1, 10 or 100
		if(actionId == 9000) {
			ServerClient.getInstance().sendBuy(selectedIndex, 1);
			MainGame.hideAll();
			GameState.closeDialog();
		}
		
		if(actionId == 9006) {
			ServerClient.getInstance().sendBuy(selectedIndex, 10);
			MainGame.hideAll();
			GameState.closeDialog();
		}
		
		if(actionId == 9007) {
			ServerClient.getInstance().sendBuy(selectedIndex, 100);
			MainGame.hideAll();
			GameState.closeDialog();
		}
		
		if(actionId == 9002) {
			SkillLevel skill = (SkillLevel)data;
			MainGame.showMessage(Strings.whenHavePrefix + skill.costText + Strings.freeUpgradeText + skill.level + Strings.buyBookHintText);
		}
		
		if(actionId == 9003) {
			if(MainGame.touchMode) {
				GameState.resetAssignment();
				GameState.showHotkeyPicker((Notice)data);
			} else {
				GameState.resetAssignment();
				GameState.awaitHotkey((Notice)data);
			}
		}
		
		if(actionId == 9004) {
			SkillLevel skill = (SkillLevel)data;
			MainGame.showMessage(Strings.whenHavePrefix + skill.costText + Strings.freeUpgradeText + skill.level + Strings.buyBookHintText);
		}
	}

	public final void onTextEntered(String text, String argument) {
		// close the dialog when nothing was entered
		if(listener.inputField.getText() == null || listener.inputField.getText().equals("") || text.equals("") || text == null) {
			listener.visible = false;
			return;
		}
		
		if(listener.prefix.equals(Strings.enterGuildNameText)) {
			GameState.closeDialog();
			listener.visible = false;
			ServerClient.getInstance().requestGuildList(text);
			return;
		}
		
		if(listener.prefix.equals(Strings.guildChatButton)) {
			GameState.closeDialog();
			listener.visible = false;
			ServerClient.getInstance().sendGuildRequest(0, text, -1);
			return;
		}
		
		if(listener.prefix.equals(Strings.enterGuildNameToCreateText)) {
			if(listener.inputField.getText() == "") {
				GameState.toast.addInfo(Strings.enterGuildNamePrompt, 0);
				return;
			}
			
			if(panel == null) {
				panel = new Overlay();
			}
			
			panel.text = listener.inputField.getText();
			panel.setVisible(false);
			listener.visible = false;
			// the name creates the guild (command 1 again, now with the name); its slogan is asked next
			ServerClient.getInstance().sendGuildCommand((byte)1, (byte)-1, panel.text);
			listener.inputField.setText("");
			showStatus();
			return;
		}
		
		if(listener.prefix.equals(Strings.enterGuildSloganText)) {
			if(listener.inputField.getText() == "") {
				GameState.toast.addInfo(Strings.enterGuildSloganPrompt, 0);
				return;
			}
			
			ServerClient.getInstance().sendGuildCommand((byte)4, (byte)GameClient.getInstance().guild.id, listener.inputField.getText());
			listener.visible = false;
			return;
		}
		
		if(listener.prefix.equals(Strings.worldChannelChatLabel)) {
			if(listener.inputField.getText().equals("")) {
				return;
			}
			
			ServerClient.getInstance().sendExtra(listener.inputField.getText());
			listener.visible = false;
			exitSession();
			return;
		}
		
		// message to the selected player
		if(listener.prefix.equals(Strings.chatPlayerButton)) {
			listener.visible = false;
			ChatMessage entry = null;
			
			// chatEntryIndex indexes chatMessages in mode 8 and friends in mode 11.
			if(mode == 8) {
				entry = (ChatMessage)chatMessages.elementAt(chatEntryIndex);
			}
			else if(mode == 11) {
				entry = (ChatMessage)friends.elementAt(chatEntryIndex);
			}
			
			// no message to oneself
			if(entry.sender.id == GameClient.getInstance().id) {
				return;
			}
			
			ServerClient.getInstance().send(text, entry.sender.id);
			return;
		}
		
		// quantity entered for a stacked item
		if(listener.prefix.equals(Strings.enterTradeQuantityPrompt)) {
			int quantity;
			
			try {
				quantity = Integer.parseInt(listener.inputField.getText());
			}
			catch(Exception ex) {
				MainGame.showMessage(Strings.wrongQuantityText);
				listener.visible = false;
				listener.inputField.setInputMode(0);
				return;
			}
			
			// The quantity must be from 1 to the stack's count. Anything else, including
			// unparsable text, shows wrongQuantityText.
			if(quantity > 0 && quantity <= selectedItem.count) {
				selectedItem.dirty = true;
				Panel offered = new Panel();
				offered.template = selectedItem.template;
				offered.count = quantity;
				offered.level = selectedItem.level;
				offered.items = selectedItem.items;
				
				MainGame.mainView.offeredItems.addElement(offered);
				
				ServerClient.getInstance().sendTradeCommand((byte)2, -1, (byte)offered.level, offered.count);
				
				listener.visible = false;
				listener.inputField.setInputMode(0);
				return;
			}
			
			MainGame.showMessage(Strings.wrongQuantityText);
			listener.visible = false;
			listener.inputField.setInputMode(0);
			return;
		}
		
		// amount of money entered
		if(listener.prefix == Strings.enterTradeAmountPrompt) {
			int amount;
			
			try {
				amount = Integer.parseInt(listener.inputField.getText());
			} catch(Exception ex) {
				MainGame.showMessage(Strings.wrongAmountText);
				listener.visible = false;
				listener.inputField.setInputMode(0);
				return;
			}
			
			if(amount > GameClient.getInstance().gold) {
				MainGame.showMessage(Strings.notEnoughMoneyText);
				listener.visible = false;
				listener.inputField.setInputMode(0);
				return;
			}
			// The accepted amount is kept in offeredGold as well as sent.
			offeredGold = amount;
			ServerClient.getInstance().sendTradeCommand((byte)2, -1, (byte)-1, amount);
			
			listener.visible = false;
			listener.inputField.setInputMode(0);
		}
	}

	public final void onDialogClosed() {
		listener.inputField.setInputMode(0);
	}
	// asks before the leave request goes out
	private void confirmLeaveGuild() {
		MainGame.showConfirm(Strings.leaveGuildQuestion, new MenuItem(Strings.yesButton, this, 4002, null), new MenuItem(Strings.noButton, this, 4005, null));
	}
}
