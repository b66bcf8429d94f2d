package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import main.MainGame;

public final class Constants implements Selectable, Listener {

	private static final int MAX_MSG_COUNT = 20;

	public boolean closing;

	public int panelX;

	public int topY;

	public int panelWidth;

	public int panelHeight;

	// Item height
	private int rowHeight;

	private static int columnWidth;

	private int targetScrollY;

	private int scrollY;

	private int scrollVelocity;

	private int dragStartY;

	private int maxScroll;

	private int[] itemScrollPositions;

	// Slide-in animation: target and current horizontal offset of the panel
	private int slideTarget;

	public int slideOffset;

	private int mapOriginX;

	private int mapOriginY;

	private int mapMaxX;

	private int mapMaxY;

	private int mapScrollStep;

	public static Image bantayImage;

	private static Image backgroundImage;

	public Panel panel;

	public Vector items = new Vector();

	private int tick;

	public int pressedIndex;

	private boolean dragStarted;

	public boolean confirmed;

	private boolean busy;

	public PopupDialog listener;

	private MenuItem menuButton = new MenuItem(Strings.menuButtonLabel, 0);

	public int mode;

	public int column;

	public int tabStartX;

	// Last selected column per mode, -1 when none
	private int[] savedColumns;

	private String[][] menuGrid;

	private int[] tabWidths;

	public String[][] menuOptions;

	public String[] labels;

	public String[] captions;

	private static String[] mainTabs;

	public static int mainTabIndex;

	public String[][] detailLines;

	private static String[][] itemTabs;

	private static String[][] rewardTabs;

	private static String[][] infoTabs;

	private static String[][] mapTabs;

	private static String[][] historyTabs;

	public String[][][] menuLabels;

	public int itemCount;

	public int rowCount;

	private int[] tabSelections;

	// Map ids and their positions on the region map, per region
	private static int[] region0MapIds;
	private static int[] region0MapX;
	private static int[] region0MapY;
	private static int[] region1MapIds;
	private static int[] region1MapX;
	private static int[] region1MapY;
	private static int[] region2MapIds;
	private static int[] region2MapX;
	private static int[] region2MapY;
	private static int[][] slotTargetIds;
	private static int[][] layouts;
	private static int[][] slotYs;

	private ItemData selectedItem;

	private Action selectedAction;

	private RecentServer selectedServer;

	private ItemRef2 selectedEntry;

	public Action[] actions;

	public Vector rewards;

	public Vector entries;

	private Vector chatMessages;

	public Vector stashItems;

	public Vector bagItems;

	public Vector friendList;

	public Vector choices;

	public MenuItem closeButton;

	public static int basePanelWidth;

	// 0 = left panel, 1 = right panel
	private int panelSide;

	public Player player;

	public int areaX;

	public int areaY;

	public int areaWidth;

	public int areaHeight;

	public FrameLayout detailFrame;

	private int iconId;

	private int[] rewardIconIds;

	public int selectedIndex;

	private int hoverIndex;

	private boolean dragActive;

	public boolean finished;

	public boolean dirty;

	public boolean active;

	private int lastPointerX;

	private int lastPointerY;

	private int[] dragHistory;

	private boolean inputLocked;

	private boolean openPending;

	private int dragFrames;

	private int bounceFrames;

	private int mapX;

	private int mapY;

	private boolean dragging;

	private int mapViewX;

	private int mapViewY;

	private int confirmState;

	private int hoverTab;

	private int highlightTab;

	private String[][] columnTitles;

	private String footerText;

	public String currentText;

	private Tooltip tooltip;

	private int textLeft;

	private int textTop;

	private boolean dragLocked;

	private int[] rowColors;

	public String[] menuTitles;

	public String[] hints;

	private Image moneyIcon;

	private Image diamondIcon;

	private static Image upArrow;

	private static Image downArrow;

	private int lineHeight;

	private int lineCount;

	private int popupWidth;

	private int lastTick;

	private int popupHeight;

	private int pendingY;

	private int textY;

	private int iconX;

	private int iconY;

	private int hoverX;

	private int hoverY;

	public static boolean mapEnabled;

	private boolean closePending;

	public boolean visible;

	private int pressedTab;

	private Player chatTarget;

	private boolean waiting;

	static {
		MainGame.loadImage("/img/chamdo0.png");
		bantayImage = MainGame.loadImage("/hd/bantay.png");
		MainGame.loadImage("/hd/btX.png");
		mainTabs = new String[] { Strings.firstMainTab, Strings.secondMainTab, Strings.thirdMainTab,
				Strings.fourthMainTab, Strings.fifthMainTab, Strings.sixthMainTab };
		String[] subTabs = { Strings.firstSubTab, Strings.secondSubTab, Strings.thirdSubTab };
		mainTabIndex = 0;
		itemTabs = new String[][] { Strings.itemTabLabels, Strings.sidePanelTabLabels };
		rewardTabs = new String[][] { Strings.rewardTabLabels, Strings.sidePanelTabLabels };
		infoTabs = new String[][] { Strings.infoTabLabels };
		mapTabs = new String[][] { Strings.mapTabLabels };
		historyTabs = new String[][] { Strings.sidePanelTabLabels, Strings.historyTabLabels,
				Strings.historyDetailTabLabels };
		// The three arrays per region are parallel: index i gives a map id and its x and y on that
		// region's map image. Region 0 has 16 slots and regions 1 and 2 have 14, so all three
		// arrays of a region must grow together.
		region0MapIds = new int[] { 21, 0, 1, 2, 24, 3, 4, 5, 6, 27, 28, 29, 30, 42, 47, 46 };
		region0MapX = new int[] { 39, 42, 105, 93, 61, 93, 142, 165, 210, 100, 165, 220, 233, 10, 125, 125 };
		region0MapY = new int[] { 28, 60, 48, 96, 88, 131, 136, 95, 32, 200, 189, 167, 120, 110, 20, 20 };
		region1MapIds = new int[] { 22, 7, 8, 9, 25, 11, 12, 13, 10, 31, 32, 33, 34, 43 };
		region1MapX = new int[] { 55, 30, 93, 80, 24, 149, 219, 220, 233, 170, 148, 195, 148, 10 };
		region1MapY = new int[] { 136, 84, 69, 34, 25, 42, 32, 110, 192, 70, 106, 156, 210, 57 };
		region2MapIds = new int[] { 23, 14, 15, 16, 26, 17, 18, 20, 19, 35, 36, 37, 38, 44 };
		region2MapX = new int[] { 90, 95, 144, 234, 231, 122, 176, 158, 205, 54, 105, 159, 231, 27 };
		region2MapY = new int[] { 10, 43, 20, 36, 69, 87, 112, 167, 160, 151, 173, 207, 194, 29 };
		// Indexed by MapInfo.region, so only regions 0 to 2 are valid in every lookup below.
		slotTargetIds = new int[][] { region0MapIds, region1MapIds, region2MapIds };
		layouts = new int[][] { region0MapX, region1MapX, region2MapX };
		slotYs = new int[][] { region0MapY, region1MapY, region2MapY };
		basePanelWidth = 240;
		upArrow = MainGame.loadImage("/hd/up.png");
		downArrow = MainGame.loadImage("/hd/down.png");
		mapEnabled = true;
	}

	/**
	 * Initialize the panel manager
	 */
	public Constants() {
		// Indexed by mode. layoutTab reads menuLabels[mode].length, so a mode needs an entry here
		// before it is laid out.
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
		this.stashItems = new Vector();
		this.bagItems = new Vector();
		this.friendList = new Vector();
		this.choices = new Vector();
		this.panelSide = 0;
		this.dragHistory = new int[3];
		this.mapY = 0;
		this.dragging = false;
		this.mapViewX = MainGame.originX + this.mapOriginX;
		this.mapViewY = MainGame.originY + this.mapOriginY;
		this.confirmState = -1;
		this.hoverTab = -1;
		this.highlightTab = -1;
		this.footerText = "";
		this.currentText = "";
		this.rowColors = new int[] { 43520, 14743570, 14155776 };
		this.moneyIcon = MainGame.loadImage("/hd/imgMoney.png");
		this.diamondIcon = MainGame.loadImage("/hd/imgDiamond.png");
		this.popupWidth = 140;
		this.lastTick = -1;
		this.pendingY = 0;
		this.textY = 0;
		// init sizes savedColumns from menuLabels, so it must run after menuLabels is assigned.
		init();
		this.closeButton = new MenuItem("", this, 1003, null);
		this.closeButton.image = MainGame.loadImage("/hd/btX.png");
	}

	public final void init() {
		this.savedColumns = new int[this.menuLabels.length];
		for (int i = 0; i < this.savedColumns.length; i++) {
			this.savedColumns[i] = -1;
		}
	}

	/**
	 * Despite its name this returns the current map's x position on the region map, taken from
	 * layouts at the slot whose id equals MapInfo.mapId. Returns -1 when the map is not listed for
	 * the region.
	 */
	private static int getMapIndex() {
		for (int i = 0; i < slotTargetIds[MapInfo.region].length; i++) {
			if (MapInfo.mapId == slotTargetIds[MapInfo.region][i]) {
				return layouts[MapInfo.region][i];
			}
		}
		return -1;
	}

	private static int getMapOffsetY() {
		for (int i = 0; i < slotTargetIds[MapInfo.region].length; i++) {
			if (MapInfo.mapId == slotTargetIds[MapInfo.region][i]) {
				return slotYs[MapInfo.region][i];
			}
		}
		return -1;
	}

	private static int getMapIndexForPlayer() {
		if (Player.getInstance().target == null) {
			return -1;
		}
		for (int i = 0; i < slotTargetIds[MapInfo.region].length; i++) {
			if (GameState.targetMapIds[Player.getInstance().target.mapIndex] == slotTargetIds[MapInfo.region][i]) {
				return layouts[MapInfo.region][i];
			}
		}
		return -1;
	}

	private static int getMapOffsetForPlayer() {
		if (Player.getInstance().target == null) {
			return -1;
		}
		for (int i = 0; i < slotTargetIds[MapInfo.region].length; i++) {
			if (GameState.targetMapIds[Player.getInstance().target.mapIndex] == slotTargetIds[MapInfo.region][i]) {
				// Player-target variant of the lookup: GameState.targetMapIds translates
				// target.mapIndex into a map id before matching against the current region's list.
				// Returns -1 when there is no target or its map lies outside this region.
				return slotYs[MapInfo.region][i];
			}
		}
		return -1;
	}

	private void layoutTab(int side) {
		this.panelWidth = basePanelWidth;
		this.panelHeight = MainGame.screenHeight;
		this.panelX = 0;
		this.topY = 0;
		this.rowHeight = 24;
		this.panelSide = side;
		if (side == 0) {
			this.areaX = 2;
			this.areaY = 80;
			this.areaWidth = this.panelWidth - 4;
			this.areaHeight = this.panelHeight - 96;
			this.slideOffset = this.areaWidth;
			this.slideTarget = 0;
			this.panelX = 0;
		} else if (side == 1) {
			this.areaWidth = this.panelWidth - 4;
			this.areaX = MainGame.screenWidth - this.areaWidth;
			this.areaY = 80;
			this.areaHeight = this.panelHeight - 96;
			this.panelX = this.areaX - 2;
			// The right panel starts fully off screen and slides to screenWidth - panelWidth. The
			// left panel starts offset by its own width and slides to 0.
			this.slideOffset = -(MainGame.screenWidth + this.panelWidth);
			this.slideTarget = MainGame.screenWidth - this.panelWidth;
		}
		// columnWidth is static, so the most recent layoutTab on any instance sets it, the side
		// panel included. With panelWidth 240 it is 240 / 5 - 1 = 47, or 52 when there are fewer
		// than five tabs.
		columnWidth = this.panelWidth / 5 - 1;
		this.column = 0;
		this.menuGrid = this.menuLabels[this.mode];
		if (this.menuGrid.length < 5) {
			columnWidth += 5;
		}
		// Centres the tab row in the area. For side 0 with two tabs: 2 + 236 / 2 - (2 * 52) / 2 =
		// 68.
		this.tabStartX = this.areaX + this.areaWidth / 2 - (this.menuGrid.length * columnWidth) / 2;
		this.tabSelections = new int[this.menuGrid.length];
		// Recreated on every layout, so scroll positions start at zero for each newly opened tab.
		this.itemScrollPositions = new int[this.menuGrid.length];
		for (int i = 0; i < this.menuGrid.length; i++) {
			// With touch input nothing is preselected (-1). Key input starts on the first entry.
			this.tabSelections[i] = MainGame.touchEnabled ? -1 : 0;
		}
		// Restores the column last used in this mode, then clamps it to the mode's tab count.
		if (this.savedColumns[this.mode] != -1) {
			this.column = this.savedColumns[this.mode];
		}
		if (this.column < 0) {
			this.column = 0;
		}
		if (this.column > this.menuGrid.length - 1) {
			this.column = this.menuGrid.length - 1;
		}
		this.tooltip = null;
	}

	public final void openTab0() {
		this.mode = 14;
		layoutTab(0);
		Constants self = this;
		this.rowHeight = 24;
		// labels must be set before this call. maxScroll is not clamped here, so it is negative
		// when all rows fit.
		self.rowCount = self.labels.length;
		self.maxScroll = self.rowCount * self.rowHeight - self.areaHeight;
		self.targetScrollY = 0;
		self.scrollY = 0;
		self.selectedIndex = MainGame.touchEnabled ? -1 : 0;
		this.slideTarget = 0;
		this.slideOffset = 0;
	}

	/**
	 * Open map view
	 */
	private void enterMapView() {
		// prepareMap runs before the lock check, so the lock state it reports is current.
		GameState.prepareMap();
		if (GameState.isMapLocked()) {
			MainGame.showMessage(Strings.mapUnavailableMessage);
			return;
		}
		if (!mapEnabled) {
			return;
		}
		// The task hint is shown only when the player's target has state 2 and mapIndex 0.
		boolean onTaskMap = true;
		if (Player.getInstance().target == null || Player.getInstance().target.state != 2
				|| Player.getInstance().target.mapIndex != 0) {
			onTaskMap = false;
		}
		if (onTaskMap) {
			Guide.pending = true;
			GameState.notice.show(Strings.taskMapHint, 0);
		}
		// The mode is switched only after both early returns, so a locked or disabled map leaves
		// the current mode untouched.
		this.mode = 4;
		this.menuGrid = this.menuLabels[this.mode];
		this.tabStartX = this.areaX + this.areaWidth / 2 - (this.menuGrid.length * columnWidth) / 2;
		this.slideTarget = 0;
		this.slideOffset = 0;
		Constants self = this;
		if (mapEnabled) {
			// The region image is reloaded only when the region changes, so MapInfo.loadedRegion
			// must be updated together with backgroundImage.
			if (MapInfo.loadedRegion != MapInfo.region) {
				// Free cached sprites before loading a new region map on low-memory devices
				if (Graphics.memoryProfile == 1) {
					SpriteDrawer.cache = null;
					GameState.mapCacheReady = false;
					System.gc();
				}
				backgroundImage = MainGame.readImage("/img/map" + MapInfo.region + ".png");
				MapInfo.loadedRegion = MapInfo.region;
			}
			// Centres the current map marker in the view. The y formula reduces to y - areaHeight
			// / 2. For example x = 105 with areaWidth 236 gives an origin of 105 - 118 = -13. A
			// map missing from the region yields -1 and puts its marker off the view.
			self.mapOriginX = getMapIndex() - self.areaWidth / 2;
			self.mapOriginY = (getMapOffsetY() + self.areaY) - (self.areaY + (self.areaHeight / 2));
			self.mapX = self.mapOriginX;
			self.mapY = self.mapOriginY;
			// The region images span 250 by 220. Scrolling stops at zero when the view area is
			// already larger than the image.
			self.mapMaxX = 250 - self.areaWidth;
			self.mapMaxY = 220 - self.areaHeight;
			if (self.mapMaxX < 0) {
				self.mapMaxX = 0;
			}
			if (self.mapMaxY < 0) {
				self.mapMaxY = 0;
			}
			for (int i = 0; i < slotTargetIds[MapInfo.region].length; i++) {
				if (MapInfo.mapId == slotTargetIds[MapInfo.region][i]) {
					self.hoverX = layouts[MapInfo.region][i] + self.areaX;
					self.hoverY = slotYs[MapInfo.region][i] + self.areaY + 5;
					break;
				}
			}
			self.iconX = getMapIndex() + self.areaX;
			self.iconY = getMapOffsetY() + self.areaY;
			getMapIndexForPlayer();
			getMapOffsetForPlayer();
			return;
		}
	}

	public final void openTab1() {
		this.rowCount = Player.getInstance().messages.length;
		layoutTab(0);
		this.mode = 9;
		this.maxScroll = this.rowCount * this.rowHeight - this.areaHeight;
		this.scrollY = this.targetScrollY = this.itemScrollPositions[this.column];
		if (this.maxScroll < 0) {
			this.maxScroll = 0;
		}
		if (this.scrollY < 0) {
			this.targetScrollY = 0;
			this.scrollY = 0;
		}
		if (this.scrollY > this.maxScroll) {
			this.targetScrollY = 0;
			this.scrollY = 0;
		}
		this.selectedIndex = MainGame.touchEnabled ? -1 : 0;
	}

	public final void openTab2() {
		this.mode = 7;
		layoutTab(1);
		layoutCombined();
		this.column = 0;
	}

	/**
	 * Newest message first. Once the list holds more than MAX_MSG_COUNT, the oldest entry at the
	 * end is dropped.
	 */
	public final void addMessage(ChatMessage message) {
		this.chatMessages.insertElementAt(message, 0);
		if (this.chatMessages.size() > MAX_MSG_COUNT) {
			this.chatMessages.removeElementAt(this.chatMessages.size() - 1);
		}
	}

	public final void openRewardList(Player target) {
		this.mode = 10;
		layoutTab(0);
		Constants menu2 = this;
		this.rowHeight = 24;
		menu2.rowCount = menu2.stashItems.size();
		menu2.maxScroll = menu2.rowCount * menu2.rowHeight - menu2.areaHeight;
		if (menu2.maxScroll < 0) {
			menu2.maxScroll = 0;
		}
		menu2.scrollY = menu2.targetScrollY = menu2.itemScrollPositions[menu2.column];
		if (menu2.scrollY < 0) {
			menu2.targetScrollY = 0;
			menu2.scrollY = 0;
		}
		// Keeps the restored scroll inside the range 0 to maxScroll.
		if (menu2.scrollY > menu2.maxScroll) {
			menu2.scrollY = menu2.targetScrollY = menu2.maxScroll;
		}
		menu2.selectedIndex = MainGame.touchEnabled ? -1 : 0;
		this.player = target;
	}

	public final void openTab3() {
		this.mode = 11;
		layoutTab(0);
		this.rowHeight = 24;
		this.selectedIndex = MainGame.touchEnabled ? -1 : 0;
		refreshCounts();
	}

	public final void refreshCounts() {
		this.rowCount = this.bagItems.size();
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
		// With an empty bag, rowCount - 1 is -1, which leaves nothing selected.
		if (this.selectedIndex > this.rowCount - 1) {
			this.selectedIndex = this.rowCount - 1;
		}
		this.slideTarget = 0;
		this.slideOffset = 0;
	}

	public final void openTab4() {
		this.mode = 8;
		layoutTab(0);
		Constants menu2 = this;
		this.rowHeight = 24;
		menu2.resetScroll();
		menu2.selectedIndex = MainGame.touchEnabled ? -1 : 0;
		this.column = 0;
	}

	public final void openTab5() {
		this.mode = 1;
		layoutTab(0);
		layoutItems();
		this.column = 0;
	}

	public final void openTab6() {
		this.mode = 2;
		// Screens wider than two base panels (480 with the default 240) drop the side-panel tab
		// and open the side panel as a second Constants on the right. itemTabs is static, so the
		// change also reaches panels constructed later.
		if (MainGame.screenWidth > 2 * basePanelWidth) {
			itemTabs = new String[][] { Strings.itemTabLabels };
		} else {
			itemTabs = new String[][] { Strings.itemTabLabels, Strings.sidePanelTabLabels };
		}
		this.menuLabels[2] = itemTabs;
		layoutTab(0);
		if (this.column == 0) {
			layoutSecond();
		}
		if (this.column == 1) {
			layoutCombined();
		}
		if (MainGame.screenWidth > 2 * basePanelWidth) {
			MainGame.sidePanel = new Constants();
			MainGame.sidePanel.menuLabels[7] = new String[][] { { "" } };
			MainGame.sidePanel.openTab2();
			MainGame.sidePanel.resetState();
		}
	}

	public final void openTab7() {
		this.mode = 12;
		// Same wide-screen split as the item tab, applied to the reward tabs.
		if (MainGame.screenWidth > 2 * basePanelWidth) {
			rewardTabs = new String[][] { Strings.rewardTabLabels };
		} else {
			rewardTabs = new String[][] { Strings.rewardTabLabels, Strings.sidePanelTabLabels };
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
			MainGame.sidePanel = new Constants();
			MainGame.sidePanel.menuLabels[7] = new String[][] { { "" } };
			MainGame.sidePanel.openTab2();
			MainGame.sidePanel.resetState();
		}
	}

	public final void refreshItemList() {
		// One extra row is counted beyond the item list.
		this.rowCount = this.items.size() + 1;
		this.rowHeight = 24;
		this.maxScroll = this.rowCount * this.rowHeight - this.areaHeight;
		if (this.maxScroll < 0) {
			this.maxScroll = 9;
		}
		this.scrollY = this.targetScrollY = this.itemScrollPositions[this.column];
		if (this.scrollY < 0) {
			this.targetScrollY = 0;
			this.scrollY = 0;
		}
		if (this.scrollY > this.maxScroll) {
			this.scrollY = this.targetScrollY = this.maxScroll;
		}
		this.selectedIndex = MainGame.touchEnabled ? -1 : 0;
	}

	public final void openTab8() {
		this.mode = 0;
		layoutTab(0);
		if (this.column == 1) {
			layoutCombined();
		}
		if (this.column == 2) {
			layoutItemsLarge();
		}
		if (this.column == 3) {
			// Column 3 depends on how many options there are: exactly four options resets the tab
			// layout, and any other count enters.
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

	public final void openTab10() {
		this.mode = 3;
		layoutTab(0);
		layoutSimple();
		this.slideTarget = 0;
		this.slideOffset = 0;
	}

	private void showHistoryDetail(ItemData entry) {
		Object detail = null;
		String text = "";

		// The class line is added only when the item's class requirement differs from the player's
		// class.
		if (entry.template.classRequirement != Player.getInstance().characterClass) {
			if (entry.template.classRequirement == 0) {
				text = text + "\n|7|1|" + Strings.firstClassName;
			} else if (entry.template.classRequirement == 1) {
				text = text + "\n|7|1|" + Strings.secondClassName;
			} else if (entry.template.classRequirement == 2) {
				text = text + "\n|7|1|" + Strings.thirdClassName;
			}
		}

		text = text + "|0|1|" + entry.template.name;

		if (entry.options != null) {
			for (int i = 0; i < entry.options.length; i++) {
				String str = entry.options[i].describe();
				// Options that describe to an empty string are left out.
				if (!str.equals("")) {
					text = text + "\n|1|1|" + str;
				}
			}
		}

		// Name and options come from entry, while expiry and level come from selectedItem. The
		// caller must set selectedItem, and it is expected to be the same item.
		if (this.selectedItem.expireTime > 0L) {
			new StringBuffer("hang dung = ").append(this.selectedItem.expireTime).toString();
			StringBuffer sb = new StringBuffer(String.valueOf(text)).append("\n|5|1|").append(Strings.expiryLabel)
					.append(": ");
			ItemData selected = this.selectedItem;
			String expiry;
			if (selected.expireTime <= 0L) {
				expiry = Strings.permanentText;
			} else {
				Calendar c = Calendar.getInstance();
				// Expiry is shown in GMT+7 as day/month/year followed by the hour and "h".
				// Calendar.MONTH counts from 0, so January prints as 1.
				c.setTimeZone(TimeZone.getTimeZone("GMT+7"));
				c.setTime(new Date(selected.expireTime));

				int hour = c.get(Calendar.HOUR_OF_DAY);
				int day = c.get(Calendar.DATE);
				int month = c.get(Calendar.MONTH) + 1;
				int year = c.get(Calendar.YEAR);

				expiry = new StringBuffer(String.valueOf(day)).append("/").append(month).append("/").append(year)
						.append(" ").append(hour).append("h").toString();
			}
			text = sb.append(expiry).toString();
		}

		if (this.selectedItem.template.requiredLevel > 1) {
			String str = Strings.requiredLevelLabel + ": " + this.selectedItem.template.requiredLevel;
			// When the player is below the required level, the current level is listed under the
			// requirement.
			if (this.selectedItem.template.requiredLevel > Player.getInstance().level) {
				text = text + "\n|3|1|" + str;
				text = text + "\n|3|1|" + Strings.currentLevelLabel + ": " + Player.getInstance().level;
			} else {
				text = text + "\n|6|1|" + str;
			}
		} else {
			text = text + "\n|6|1|";
		}

		this.selectedItem.note = itemNote(this.selectedItem);

		text = text + "\n--";
		text = text + "\n|6|" + entry.template.description;
		this.detailFrame = new FrameLayout();
		layoutPopup(this.detailFrame, text);
		this.iconId = entry.template.iconId;
		this.rewardIconIds = null;
		this.chatTarget = null;
	}

	private void layoutPopup(FrameLayout frame, String text) {
		frame.width = 160;
		frame.x = 3 + this.panelX;
		// Text wraps at 150 pixels, which is the frame width minus 10.
		frame.lines = TextRenderer.normalFont.wrap(text, frame.width - 10);
		frame.timeout = 10000000;
		frame.attachment = null;
		frame.padding = 7;
		// Height grows by 12 per wrapped line. For example, 5 lines gives 15 - 7 + 60 + 10 = 78.
		// The frame is anchored to the bottom of the canvas.
		frame.height = 15 - frame.padding + frame.lines.length * 12 + 10;
		frame.y = MainGame.canvas.height - frame.height;
		frame.margin = 10;
	}

	private void showEventDetail(RecentServer server) {
		this.detailFrame = new FrameLayout();
		String text = "|0|" + server.title;
		text = text + "\n|1|" + ItemRef2.typeName(server.type);

		// Only the first entry whose id matches the server is used. rewardIconIds is assigned only
		// on a match, so otherwise it keeps its previous value.
		for (int i = 0; i < this.entries.size(); i++) {
			ItemRef2 entry = (ItemRef2) this.entries.elementAt(i);
			if (server.id != entry.id) {
				continue;
			}
			text = text + "\n|4|" + Strings.pointsLabel + ": " + entry.points;
			text = text + "\n|5|" + Strings.firstRateLabel + ": " + entry.firstRate + Strings.rateSuffix;
			text = text + "\n|5|" + Strings.secondRateLabel + ": " + entry.secondRate + Strings.rateSuffix;

			this.rewardIconIds = new int[] { entry.firstIconId, entry.secondIconId, entry.thirdIconId };
			break;
		}

		text = text + "\n--";
		for (int i = 0; i < server.descriptionLines.length; i++) {
			text = text + "\n" + server.descriptionLines[i];
		}

		// Progress is listed only when the status is 1.
		if (server.status == 1) {
			text = text + "\n|6|" + Strings.progressLabel + " " + server.progress + "/" + server.goal;
		}

		layoutPopup(this.detailFrame, text);
		this.chatTarget = null;
	}

	private void showEntryDetail(ItemRef2 entry) {
		String text = "|0|1|" + entry.name;
		String linePrefix = "\n|2|1|";
		// The type line's prefix depends on the entry type. Any type other than 0, 1 or 2 keeps
		// the default prefix.
		if (entry.type == 0) {
			linePrefix = "\n|7|1|";
		}
		if (entry.type == 1) {
			linePrefix = "\n|1|1|";
		}
		if (entry.type == 2) {
			linePrefix = "\n|0|1|";
		}
		text = text + linePrefix + ItemRef2.typeName(entry.type);
		text = text + "\n|2|1|" + Strings.requirementLabel + ": " + entry.requirement;
		text = text + "\n--";
		text = text + "\n|5|" + Strings.firstRateLabel + ": " + entry.firstRate + Strings.rateSuffix;
		text = text + "\n|5|" + Strings.secondRateLabel + ": " + entry.secondRate + Strings.rateSuffix;
		text = text + "\n|4|" + Strings.pointsLabel + ": " + entry.points;
		text = text + "\n|6|" + Strings.limitLabel + ": " + entry.limit;
		this.detailFrame = new FrameLayout();
		layoutPopup(this.detailFrame, text);
		this.rewardIconIds = new int[] { entry.firstIconId, entry.secondIconId, entry.thirdIconId };
		this.selectedItem = null;
		this.chatTarget = null;
	}

	private void showItemDetail(Action action) {
		String text = "|0|" + action.name;

		// The description is pre-wrapped with the small font, and layoutPopup wraps the full text
		// again at its own width.
		String[] desc = TextRenderer.smallFont.wrap(action.description, this.areaWidth - 60);
		for (int i = 0; i < desc.length; i++) {
			text = text + "\n|2|" + desc[i];
		}

		text = text + "\n--";
		text = text + "\n|7|" + Strings.rankLabel + ": " + action.rank;
		text = text + "\n|1|" + Strings.powerLabel + ": " + action.power;
		text = text + "\n|4|" + Strings.usesLabel + ": " + action.uses + "/" + action.maxUses;
		text = text + "\n|4|" + Strings.bonusLabel + ": " + 0;
		text = text + "\n|4|" + Strings.priceLabel + ": " + MenuItem.formatNumber(action.price);

		this.detailFrame = new FrameLayout();
		layoutPopup(this.detailFrame, text);
		// The narrowing cast wraps infoId values above 127 to negative numbers.
		this.iconId = ItemInfo.get((byte) action.infoId).iconIds[0];
		this.selectedItem = null;
	}

}
