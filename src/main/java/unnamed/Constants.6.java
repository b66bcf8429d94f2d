package unnamed;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import main.MainGame;

/**
 * Panel view whose integer mode picks the header and content drawn; several draw methods and the
 * two teardown paths below depend on the mode values.
 */
public final class Constants implements ActionHandler, LoginCallback {
	public boolean active;
	public int panelX;
	public int panelWidth;
	private int rowHeight;
	private int scrollY;
	private int focusIndex;
	public int currentY;
	private int mapOriginX;
	private int mapOriginY;
	public static Image bantayImage;
	private static Image backgroundImage;
	public Vector items = new Vector();
	private boolean closing;
	public TextInputDialog listener;
	public int mode;
	public int column;
	public int columnCount;
	private int[] indexTable;
	private String[][] tabNames;
	public String[][] menuGrid;
	public String[] captions;
	private static String[] labelTexts;
	public String[][] detailLines;
	public String[][][] detailPages;
	private static int columnWidth;
	private static int[][] slotTargetIds;
	private static int[][] layouts;
	private static int[][] slotYs;
	public int areaX;
	public int areaY;
	public int areaWidth;
	public int areaHeight;
	public int selectedIndex;
	private boolean inputLocked;
	private int dragFrames;
	private int dragStart;
	private boolean dragActive;
	private boolean dragStarted;
	private int pendingAction;
	private int targetY;
	private int hoverTab;
	private int highlightTab;
	private String statusText;
	private Tooltip helper;
	private int textLeft;
	private int textTop;
	private int lineCount;
	private int textY;
	private int iconX;
	private int iconY;
	private int hoverX;
	private int hoverY;
	public static boolean debugMode;
	private boolean finished;
	private boolean closePending;

	// Inventory list: equipped slots first, then backpack slots
	private void drawItemSlots(PaintContext g) {
		g.setColor(0xFF0000);
		g.setClip(areaX, areaY, areaWidth, areaHeight);
		g.translate(0, -scrollY);
		Panel[] equippedArr = GameClient.getInstance().equippedPanels;
		Panel[] backpackArr = GameClient.getInstance().backpackPanels;
		int totalSlots = equippedArr.length + backpackArr.length;
		for (int i = 0; i < totalSlots; i++) {
			// Index i covers equipped slots first and then backpack slots; backpackIdx is negative
			// for equipped rows but is only read when isEquipped is false.
			boolean isEquipped = i < equippedArr.length;
			int equippedIdx = i;
			int backpackIdx = i - equippedArr.length;
			// The icon cell is 34 px wide at areaX, and the row background starts 2 px to its
			// right.
			int bgX = areaX + 36;
			int bgY = areaY + i * rowHeight;
			int bgW = areaWidth - 36;
			// One pixel less than rowHeight leaves a 1 px gap between rows.
			int bgH = rowHeight - 1;
			int iconX = areaX;
			int iconY = areaY + i * rowHeight;
			int iconH = rowHeight - 1;
			int yOff = bgY - scrollY;
			// Rows lying wholly above or below the visible area are skipped; yOff is the row's y
			// after subtracting scrollY.
			if (yOff > areaY + areaHeight || yOff < areaY - rowHeight) continue;
			Panel slot = isEquipped ? equippedArr[equippedIdx] : backpackArr[backpackIdx];
			// Row background
			g.setColor(i == selectedIndex ? 16383818 : (isEquipped ? 15196114 : 15723751));
			g.fillRect(bgX, bgY, bgW, bgH);
			// Icon cell background
			g.setColor(i == selectedIndex ? 9541120 : (isEquipped ? 9993045 : 11837316));
			g.fillRect(iconX, iconY, 34, iconH);
			// Flagged slot highlight in mode 12
			if (slot != null && slot.dirty && MainGame.view.mode == 12) {
				g.setColor(i == selectedIndex ? 7040779 : 6047789);
				g.fillRect(iconX, iconY, 34, iconH);
			}
			// Draw item
			if (slot != null) {
				TextRenderer.iconFont.drawIcon(g, slot.template.iconId, bgX + 5, bgY + 1, 0);
				String itemName = "";
				if (slot.items != null) {
					if (slot.items.length > 0 && slot.items[0] != null)
						itemName += slot.items[0].label();
					TextRenderer labelFont = TextRenderer.warnFont;
					// Slots with a negative state use the alert font, except kind 0x05.
					if (slot.state < 0 && slot.template.kind != 0x05)
						labelFont = TextRenderer.alertFont;
					if (slot.items.length > 1) {
						for (int k = 1; k < slot.items.length; k++)
							if (slot.items[k] != null)
								itemName += "," + slot.items[k].label();
					}
					labelFont.drawText(g, itemName, bgX + 5, bgY + 11, 0);
				}
				// Draw item icon
				SpriteDrawer.drawSprite(g, slot.template.spriteId, iconX + 17 - (slot.count > 1 ? 8 : 0), iconY + iconH / 2, 0, 3);
				// Quantity overlay
				if (slot.count > 1)
					TextRenderer.valueFont.drawText(g, "x" + slot.count, iconX + 34 - 15, iconY + 6, 0);
			}
		}
		paintScrollArrows(g);
	}

	// Header: mode title or tab strip
	private void drawTabs(PaintContext g) {
		// The receive header shows only while this panel is the current panel.
		if (mode == 13 && this.equals(MainGame.currentPanel)) {
			g.setColor(13524492);
			g.fillRect(panelX + 1, 78, panelWidth - 2, 1);
			TextRenderer.headerFont.drawText(g, Strings.itemReceiveLabel, areaX + areaWidth / 2, 59, 2);
		} else if (mode == 12 && MainGame.currentPanel != null) {
			g.setColor(13524492);
			g.fillRect(panelX + 1, 78, panelWidth - 2, 1);
			TextRenderer.headerFont.drawText(g, Strings.upgradeLabel, areaX + areaWidth / 2, 59, 2);
		} else if (mode == 11) {
			g.setColor(13524492);
			g.fillRect(panelX + 1, 78, panelWidth - 2, 1);
			TextRenderer.headerFont.drawText(g, Strings.friendsLabel, areaX + areaWidth / 2, 59, 2);
		} else if (mode == 2 && MainGame.currentPanel != null) {
			g.setColor(13524492);
			g.fillRect(panelX + 1, 78, panelWidth - 2, 1);
			TextRenderer.headerFont.drawText(g, Strings.itemChestLabel, areaX + areaWidth / 2, 59, 2);
		} else if (mode == 9) {
			g.setColor(13524492);
			g.fillRect(panelX + 1, 78, panelWidth - 2, 1);
			TextRenderer.headerFont.drawText(g, Strings.achievementQuestLabel, areaX + areaWidth / 2, 59, 2);
		} else if (mode == 3) {
			g.setColor(13524492);
			g.fillRect(panelX + 1, 78, panelWidth - 2, 1);
			// Modes 3, 4, 7, 8, 10 and 14 centre on columnCount + columnWidth / 2, so columnCount
			// serves as the tab strip's left x.
			TextRenderer.headerFont.drawText(g, Strings.selectZoneText, columnCount + columnWidth / 2, 59, 2);
		} else if (mode == 14) {
			g.setColor(13524492);
			g.fillRect(panelX + 1, 78, panelWidth - 2, 1);
			TextRenderer.headerFont.drawText(g, Strings.chooseDestinationText, columnCount + columnWidth / 2, 59, 2);
		} else if (mode == 4) {
			TextRenderer.headerFont.drawText(g, Strings.mapLabel, columnCount + columnWidth / 2, 59, 2);
			g.setColor(13524492);
			g.fillRect(panelX + 1, 78, panelWidth - 2, 1);
		} else if (mode == 7) {
			TextRenderer.headerFont.drawText(g, Strings.equipmentLabel, columnCount + columnWidth / 2, 59, 2);
			g.setColor(13524492);
			g.fillRect(panelX + 1, 78, panelWidth - 2, 1);
		} else if (mode == 8) {
			TextRenderer.headerFont.drawText(g, Strings.messageLabel, columnCount + columnWidth / 2, 59, 2);
			g.setColor(13524492);
			g.fillRect(panelX + 1, 78, panelWidth - 2, 1);
		} else if (mode == 10) {
			TextRenderer.headerFont.drawText(g, Strings.whatToDoQuestion, columnCount + columnWidth / 2, 59, 2);
			g.setColor(13524492);
			g.fillRect(panelX + 1, 78, panelWidth - 2, 1);
		} else {
			// Tab headers
			if (column == 3 && menuGrid.length != 4) {
				g.translate(-currentY, 0);
			}
			int tabCount = tabNames.length;
			for (int i = 0; i < tabCount; i++) {
				new StringBuffer("2 i=  ").append(i).toString();
				g.setColor(i == column ? 6805896 : 16773296);
				Painter.drawTab(g, columnCount + i * columnWidth, 52, columnWidth - 1, 25, i == column ? 1 : 0, true);
				if (i == highlightTab)
					g.drawImage(MapItem.flareImage, columnCount + i * columnWidth + columnWidth / 2, 62, 3);
				TextRenderer labelFont = i == column ? TextRenderer.iconFont : TextRenderer.normalFont;
				new StringBuffer("curr tab name lent = ").append(tabNames.length).toString();
				// A non-empty second name splits the label over y 53 and 64; otherwise one line
				// sits at y 59.
				if (!tabNames[i][1].equals("")) {
					labelFont.drawText(g, tabNames[i][0], columnCount + i * columnWidth + columnWidth / 2, 53, 2);
					labelFont.drawText(g, tabNames[i][1], columnCount + i * columnWidth + columnWidth / 2, 64, 2);
				} else
					labelFont.drawText(g, tabNames[i][0], columnCount + i * columnWidth + columnWidth / 2, 59, 2);
				// In mode 0 with five tabs, a flare blinks under the fourth tab on every fourth
				// frame while blinkTabs is set.
				if (mode == 0 && tabNames.length == 5 && ViewState.blinkTabs && MainGame.frameCounter % 4 == 0)
					g.drawImage(MapItem.flareImage, columnCount + 3 * columnWidth + columnWidth / 2, 77, 33);
			}
			g.setColor(13524492);
			g.fillRect(1, 78, panelWidth - 2, 1);
		}
	}
	// drawAboutInfo: about display
	private static void drawAboutInfo(PaintContext g) {
		TextRenderer.titleFont.drawText(g, new StringBuffer(String.valueOf(Strings.dragonBallLabel)).append(" ").append("0.4.1").toString(), 60, 4, 0, TextRenderer.headerFont);
		TextRenderer.valueFont.drawText(g, new StringBuffer(String.valueOf(Strings.characterLabel)).append(": ").append(GameClient.getInstance().name).toString(), 60, 16, 0, TextRenderer.normalFont);
		TextRenderer.valueFont.drawText(g, new StringBuffer(String.valueOf(Strings.serverAccountLabel)).append(" ").append(LoginScreen2.serverTag).append(":").toString(), 60, 27, 0, TextRenderer.normalFont);
		TextRenderer.valueFont.drawText(g, MainGame.session.profile.getName(), 60, 39, 0, TextRenderer.normalFont);
	}
	// drawPlayerInfo: player info panel
	private void drawPlayerInfo(PaintContext g) {
		drawPlayerStats(g, GameClient.getInstance());
	}
	// drawPlayerStats: name, power, title and exp bar
	private void drawPlayerStats(PaintContext g, GameClient player) {
		TextRenderer.titleFont.drawText(g, player.name, panelX + 60, 4, 0, TextRenderer.headerFont);
		TextRenderer.valueFont.drawText(g,
				new StringBuffer(String.valueOf(Strings.powerLabel)).append(": ").append(MenuItem.formatNumber(player.money)).toString(),
				panelX + 60, 16, 0, TextRenderer.normalFont);
		// The title line appears only once money is positive.
		if (player.money > 0L)
			TextRenderer.valueFont.drawText(g, player.getTitle(), panelX + 60, 27, 0, TextRenderer.normalFont);
		if (player.expNeeded > 0) {
			TextRenderer.valueFont.drawText(g, Strings.staminaLabel, panelX + 60, 38, 0, TextRenderer.normalFont);
			g.drawImage(ViewState.expBarBack, panelX + 100, 41, 0);
			// Fill width scales with exp / expNeeded; exp 50 of 200 with an 80 px fill image gives
			// a 20 px clip. The check above keeps the divisor positive.
			int barW = player.exp * PaintContext.imageWidth(ViewState.expBarFill) / player.expNeeded;
			g.setClip(panelX + 100, 41, barW, 20);
			g.drawImage(ViewState.expBarFill, panelX + 100, 41, 0);
		}
		// Restores the full-screen clip so later drawing is not cut to the bar.
		g.setClip(0, 0, MainGame.screenWidth, MainGame.screenHeight);
	}

	/**
	 * Returns -1 for a null item or null items, 0 for an invalid kind, otherwise the first
	 * ItemRef's amount minus that of the first equipped panel of the same kind. For example 30
	 * against an equipped 20 gives 10. Assumes items[0] is non-null when items is set.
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
		for (int i = 0; i < GameClient.getInstance().equippedPanels.length; i++) {
			Panel candidate;
			if ((candidate = GameClient.getInstance().equippedPanels[i]) != null && candidate.items != null && candidate.template.kind == item.template.kind) {
				equipped = candidate;
				break;
			}
		}
		// With nothing of this kind equipped, the full amount is the difference.
		if (equipped == null)
			return itemRef.amount;
		return equipped == null || equipped.items == null ? itemRef.amount : itemRef.amount - equipped.items[0].amount;
	}

	// drawDifficulty: planet, area and current zone
	private static void drawDifficulty(PaintContext g) {
		TextRenderer.titleFont.drawText(g, Strings.planetNames[GameState.planetIndex], 60, 4, 0);
		TextRenderer.valueFont.drawText(g, GameState.planetName, 60, 16, 0);
		TextRenderer.titleFont.drawText(g, new StringBuffer(String.valueOf(Strings.questLocationLabel)).append(": ").toString(), 60, 27, 0);
		// An out-of-range zone index shows the generic label instead of indexing zoneNames.
		if (ViewState.getSelectedIndex() >= 0 && ViewState.getSelectedIndex() <= GameState.zoneNames.length - 1)
			TextRenderer.valueFont.drawText(g, GameState.zoneNames[ViewState.getSelectedIndex()], 60, 38, 0);
		else
			TextRenderer.valueFont.drawText(g, Strings.anyLabel, 60, 38, 0);
	}
	// drawCharacterStats: character stats
	private void drawCharacterStats(PaintContext g) {
		TextRenderer.valueFont.drawText(g,
				new StringBuffer(String.valueOf(Strings.hpLabel)).append(": ").append(GameClient.getInstance().hp).append(" / ").append(GameClient.getInstance().maxHp).toString(),
				panelX + 60, 2, 0, TextRenderer.normalFont);
		TextRenderer.valueFont.drawText(g,
				new StringBuffer(String.valueOf(Strings.kiLabel)).append(": ").append(GameClient.getInstance().ki).append(" / ").append(GameClient.getInstance().maxKi).toString(),
				panelX + 60, 14, 0, TextRenderer.normalFont);
		TextRenderer.valueFont.drawText(g, new StringBuffer(String.valueOf(Strings.attackLabel)).append(": ").append(GameClient.getInstance().attack).toString(), panelX + 60, 26, 0, TextRenderer.normalFont);
		TextRenderer.valueFont.drawText(g,
				new StringBuffer(String.valueOf(Strings.armorLabel)).append(": ").append(GameClient.getInstance().armor).append(", ").append(Strings.critLabel).append(": ").append(GameClient.getInstance().critChance).append("%").toString(),
				panelX + 60, 38, 0, TextRenderer.normalFont);
	}
	// drawMapBlock: mini map with zone markers
	private void drawMapBlock(PaintContext g) {
		g.setClip(areaX, areaY, areaWidth, areaHeight);
		g.translate(-mapOriginX, -mapOriginY);
		g.drawImage(backgroundImage, areaX, areaY, 0);
		short race = GameClient.getInstance().race;
		// The player's race indexes raceIcons directly.
		SpriteDrawer.drawSprite(g, ViewState.raceIcons[race].frames[GameClient.slotTable[0][0][0]].id, iconX, iconY + 5, 0, 3);
		// The name anchor is 0 near the left edge (x <= 40), 1 near the right (x >= 220), and 2
		// otherwise.
		int startX = 2;
		if (iconX <= 40) startX = 0;
		if (iconX >= 220) startX = 1;
		TextRenderer.valueFont.drawText(g, GameState.planetName, iconX, iconY - 12, startX, TextRenderer.normalFont);
		int idx = -1;
		if (ViewState.getSelectedIndex() != -1) {
			// Finds the marker whose target id matches the selected zone.
			for (int s = 0; s < slotTargetIds[GameState.planetIndex].length; s++) {
				if (slotTargetIds[GameState.planetIndex][s] == ViewState.getSelectedIndex()) {
					idx = s;
					break;
				}
				idx = 4;
			}
			// The selected marker's flare shows on three frames out of four.
			if (MainGame.frameCounter % 4 > 0)
				g.drawImage(MapItem.flareImage, areaX + layouts[GameState.planetIndex][idx], areaY + slotYs[GameState.planetIndex][idx], 3);
		}
		// When not loading, the cursor image follows hoverX/hoverY, and the name of the first
		// marker within its 30x30 box is shown.
		if (!MainGame.loading) {
			g.drawImage(bantayImage, hoverX, hoverY, DrawFlags.b);
			for (int k = 0; k < layouts[GameState.planetIndex].length; k++) {
				int mx = layouts[GameState.planetIndex][k] + areaX;
				int my = slotYs[GameState.planetIndex][k] + areaY;
				if (MathUtil.inRect(mx - 15, my - 15, 30, 30, hoverX, hoverY)) {
					int ax = 2;
					if (mx <= 20) ax = 0;
					if (mx >= 220) ax = 1;
					TextRenderer.valueFont.drawText(g, GameState.zoneNames[slotTargetIds[GameState.planetIndex][k]], mx, my - 12, ax, TextRenderer.normalFont);
					break;
				}
			}
		} else if (!dragStarted) {
			for (int k = 0; k < layouts[GameState.planetIndex].length; k++) {
				int mx = layouts[GameState.planetIndex][k] + areaX;
				int my = slotYs[GameState.planetIndex][k] + areaY;
				if (MathUtil.inRect(mx - 15, my - 15, 30, 30, pendingAction, targetY)) {
					int ax = 2;
					if (mx <= 30) ax = 0;
					if (mx >= 220) ax = 1;
					g.drawImage(bantayImage, mx, my, DrawFlags.b);
					TextRenderer.valueFont.drawText(g, GameState.zoneNames[slotTargetIds[GameState.planetIndex][k]], mx, my - 12, ax, TextRenderer.normalFont);
					break;
				}
			}
		}
		// Cancels every translation so the edge arrows are placed in screen coordinates.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		// When the selected marker lies outside the visible map window, a blinking arrow
		// (frameCounter % 10 in 6..9) points toward it.
		if (MainGame.frameCounter % 10 > 5 && idx != -1) {
			if (layouts[GameState.planetIndex][idx] + areaX < mapOriginX)
				g.drawRegion(ViewState.scrollSprite, 0, 0, 13, 16, 2, areaX + 5, areaY + areaHeight / 2 - 8, 0);
			if (mapOriginX + areaWidth < layouts[GameState.planetIndex][idx] + areaX)
				g.drawImage(ViewState.scrollSprite, areaX + areaWidth - 5, areaY + areaHeight / 2 - 8, DrawFlags.b);
			if (slotYs[GameState.planetIndex][idx] < mapOriginY)
				g.drawRegion(ViewState.scrollSprite, 0, 0, 13, 16, 7, areaX + areaWidth / 2, areaY + 5, DrawFlags.a);
			if (slotYs[GameState.planetIndex][idx] > mapOriginY + areaHeight)
				g.drawRegion(ViewState.scrollSprite, 0, 0, 13, 16, 5, areaX + areaWidth / 2, areaY + areaHeight - 5, DrawFlags.c);
		}
	}

	// drawTextBox: quest description and objectives
	private void drawTextBox(PaintContext g) {
		// Bottom offset for the map button: 20 px on screens taller than 300, else 15.
		int secondFont = MainGame.screenHeight > 300 ? 20 : 15;
		if (debugMode) {
			ViewState.refresh();
			if (!ViewState.isBusy()) {
				g.drawImage(hoverTab == 1 ? ViewState.activeTabIcon : ViewState.inactiveTabIcon, areaX + areaWidth / 2, areaY + areaHeight - secondFont, 3);
				TextRenderer.headerFont.drawText(g, Strings.mapLabel, areaX + areaWidth / 2, areaY + areaHeight - (secondFont + 5), 2);
			}
		}
		textLeft = areaX + 5;
		textTop = areaY + 14;
		textY = textTop;
		// The clip stops 35 px short so the text never covers the button area.
		g.setClip(areaX, areaY, areaWidth, areaHeight - 35);
		if (helper != null) {
			if (helper.scrollPos > 0)
				g.drawRegion(SpriteSheet.scrollArrows, 0, 0, 9, 6, 1, areaX + areaWidth - 12, areaY + 3, 0);
			if (helper.scrollPos < helper.maxScroll)
				g.drawRegion(SpriteSheet.scrollArrows, 0, 0, 9, 6, 0, areaX + areaWidth - 12, areaY + areaHeight - 45, 0);
			// The text scrolls by the tooltip's scroll position; the arrows above show when more
			// lies in that direction.
			g.translate(0, -helper.scrollPos);
		}
		lineCount = 0;
		boolean isHighlighted = false;
		if (GameClient.getInstance().quest != null) {
			for (int k = 0; k < GameClient.getInstance().quest.descLines.length; k++) {
				TextRenderer.normalFont.drawText(g, GameClient.getInstance().quest.descLines[k], areaX + areaWidth / 2, textY - 5 + k * 12, 2);
				lineCount++;
			}
			// Objectives start below the description; every line steps 12 px.
			textY += (GameClient.getInstance().quest.descLines.length - 1) * 12;
			int lastShown = 0;
			for (int k = 0; k < GameClient.getInstance().quest.objectives.length; k++) {
				if (GameClient.getInstance().quest.objectives[k] != null) {
					lastShown = k;
					String objText = new StringBuffer("- ").append(GameClient.getInstance().quest.objectives[k]).toString();
					if (GameClient.getInstance().quest.targetCounts[k] != -1) {
						if (GameClient.getInstance().quest.currentObjective == k) {
							// A count is added only when the target is not 1, e.g. " (3/10)".
							if (GameClient.getInstance().quest.targetCounts[k] != 1)
								objText = new StringBuffer(String.valueOf(objText)).append(" (").append(GameClient.getInstance().quest.progress).append("/").append(GameClient.getInstance().quest.targetCounts[k]).append(")").toString();
							if (GameClient.getInstance().quest.progress == GameClient.getInstance().quest.targetCounts[k])
								TextRenderer.highlightFont.drawText(g, objText, textLeft + 5, textY += 12, 0);
							else {
								TextRenderer labelFont = TextRenderer.normalFont;
								// Only the first unfinished objective gets the warn font and a 0–1
								// px jitter during the second half of each 20-frame cycle.
								if (!isHighlighted) { isHighlighted = true; labelFont = TextRenderer.warnFont; }
								labelFont.drawText(g, objText, textLeft + 5 + (labelFont == TextRenderer.warnFont && MainGame.frameCounter % 20 > 10 ? MainGame.frameCounter % 4 / 2 : 0), textY += 12, 0);
							}
						} else {
							// Objectives before the current one show as complete, e.g. " (5/5)",
							// in the small font.
							if (GameClient.getInstance().quest.currentObjective > k) {
								if (GameClient.getInstance().quest.targetCounts[k] != 1)
									objText = new StringBuffer(String.valueOf(objText)).append(" (").append(GameClient.getInstance().quest.targetCounts[k]).append("/").append(GameClient.getInstance().quest.targetCounts[k]).append(")").toString();
								TextRenderer.smallFont.drawText(g, objText, textLeft + 5, textY += 12, 0);
							} else {
								if (GameClient.getInstance().quest.targetCounts[k] != 1)
									objText = new StringBuffer(String.valueOf(objText)).append(" 0/").append(GameClient.getInstance().quest.targetCounts[k]).toString();
								TextRenderer labelFont = TextRenderer.normalFont;
								if (!isHighlighted) { isHighlighted = true; labelFont = TextRenderer.warnFont; }
								labelFont.drawText(g, objText, textLeft + 5 + (labelFont == TextRenderer.warnFont && MainGame.frameCounter % 20 > 10 ? MainGame.frameCounter % 4 / 2 : 0), textY += 12, 0);
							}
						}
					} else {
						if (GameClient.getInstance().quest.currentObjective > k)
							TextRenderer.smallFont.drawText(g, objText, textLeft + 5, textY += 12, 0);
						else {
							TextRenderer labelFont = TextRenderer.normalFont;
							if (!isHighlighted) { isHighlighted = true; labelFont = TextRenderer.warnFont; }
							labelFont.drawText(g, objText, textLeft + 5 + (labelFont == TextRenderer.warnFont && MainGame.frameCounter % 20 > 10 ? MainGame.frameCounter % 4 / 2 : 0), textY += 12, 0);
						}
					}
					lineCount++;
				} else {
					// A null objective at or past the current one repeats the last non-null
					// objective's text.
					if (GameClient.getInstance().quest.currentObjective <= k) {
						String objText = new StringBuffer("- ").append(GameClient.getInstance().quest.objectives[lastShown]).toString();
						TextRenderer labelFont = TextRenderer.normalFont;
						if (!isHighlighted) { isHighlighted = true; labelFont = TextRenderer.warnFont; }
						labelFont.drawText(g, objText, textLeft + 5 + (labelFont == TextRenderer.warnFont && MainGame.frameCounter % 20 > 10 ? MainGame.frameCounter % 4 / 2 : 0), textY += 12, 0);
					}
				}
			}
			textY += 5;
			for (int k = 0; k < GameClient.getInstance().quest.rewardLines.length; k++) {
				TextRenderer.iconFont.drawText(g, GameClient.getInstance().quest.rewardLines[k], textLeft + 5, textY += 12, 0);
				lineCount++;
			}
		} else {
			ViewState.refresh();
			int srcValue = ViewState.getSelectedIndex();
			ViewState.refresh();
			byte srcZone = ViewState.getSelectedPlanet();
			String displayStr;
			// A -3 from either the zone or the planet picks the fourth hint part.
			if (srcValue == -3 || srcZone == -3)
				displayStr = Strings.questHintParts[3];
			else {
				if (GameClient.getInstance().quest == null && GameClient.getInstance().zoneId == 9 && GameClient.getInstance().region.index == 0)
					displayStr = Strings.classJoinHint;
				else {
					// Returns before the tooltip is created if either value is still negative, so
					// scrolling is laid out on a later paint.
					if (srcZone < 0 || srcValue < 0) return;
					displayStr = new StringBuffer(String.valueOf(Strings.questHintParts[0])).append(Planets.all[srcZone].name).append(Strings.questHintParts[1]).append(GameState.zoneNames[srcValue]).append(Strings.questHintParts[2]).toString();
				}
			}
			String[] wrappedLines = TextRenderer.smallFont.wrap(displayStr, 150);
			for (int k = 0; k < wrappedLines.length; k++)
				if (k == 0)
					TextRenderer.smallFont.drawText(g, wrappedLines[k], textLeft + 5, textY = textTop, 0);
				else
					TextRenderer.smallFont.drawText(g, wrappedLines[k], textLeft + 5, textY += 12, 0);
		}
		// The layout uses the lineCount of the paint that creates the tooltip; later paints keep
		// it while helper is non-null.
		if (helper == null) {
			helper = new Tooltip();
			helper.layout(lineCount, 12, areaX, areaY, areaWidth, areaHeight - secondFont - 40, true, 1);
		}
	}

	// Closes the view; some modes go back to their first entry instead of finishing
	public final void exitSession() {
		// In mode 13 a visible listener is dropped before the view closes.
		if (listener != null && mode == 13 && listener.visible)
			listener = null;
		// Mode 13 sends a close message to the server, unless closing is already set.
		if (mode == 13 && !closing)
			ServerClient.getInstance().send((byte) 3, -1, (byte) -1, -1);
		SessionHelper.getInstance();
		ViewState.restartRequested = true;
		GameState.pendingZone = -1;
		// The shared background image is released before the gc hint.
		backgroundImage = null;
		System.gc();
		inputLocked = false;
		// Modes 4, 8 and 11, and 3 and 14 without closePending, go back to the first entry and
		// leave finished unset; every other mode finishes.
		if (mode == 4) {
			resetSelection();
			focusIndex = 0;
			currentY = 0;
		} else if (mode == 3 || mode == 14) {
			if (closePending)
				finished = true;
			else {
				resetSelection();
				focusIndex = 0;
				currentY = 0;
			}
		} else if (mode == 8 || mode == 11) {
			resetSelection();
			focusIndex = 0;
			currentY = 0;
		} else
			finished = true;
		Cursor.focusPlayer();
		MainGame.currentPanel = null;
		MainGame.clearPanels();
		MainGame.refreshScreen();
		// Drag state is reset so the next open does not resume a drag.
		dragStart = 0;
		dragFrames = 0;
		dragActive = false;
	}

	/**
	 * Same teardown as exitSession, but it always finishes and also clears active.
	 */
	public final void clearSession() {
		if (listener != null && mode == 13 && listener.visible)
			listener = null;
		if (mode == 13 && !closing)
			ServerClient.getInstance().send((byte) 3, -1, (byte) -1, -1);
		SessionHelper.getInstance();
		ViewState.restartRequested = true;
		GameState.pendingZone = -1;
		backgroundImage = null;
		System.gc();
		inputLocked = false;
		finished = true;
		Cursor.focusPlayer();
		MainGame.currentPanel = null;
		MainGame.clearPanels();
		MainGame.refreshScreen();
		dragStart = 0;
		dragFrames = 0;
		dragActive = false;
		active = false;
	}

}
