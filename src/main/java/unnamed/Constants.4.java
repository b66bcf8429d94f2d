package unnamed;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import main.MainGame;

/**
 * Side panel that paints a header for the current mode and column, a currency bar, the tab strip,
 * a mode-specific body, and then any floating frame, active menu and owner overlay on top.
 */
public final class Constants implements ActionHandler, LoginCallback {
   public boolean active;
   public int panelX;
   public int panelWidth;
   public int endX;
   private int rowHeight;
   private int pendingEntry;
   private int scrollY;
   private int maxScroll;
   private int focusIndex;
   public int currentY;
   private int bannerOffset;
   public Overlay owner;
   public Vector items = new Vector();
   private int itemCount2;
   public int countA;
   public boolean expanded;
   private boolean closing;
   public PanelView view;
   public int mode;
   public int column;
   public int columnCount;
   private int[] rowValues;
   private String[][] headerLabels;
   public String[][] menuGrid;
   public String[] labels;
   public String[] captions;
   private static String[] listItems;
   public static int animTick;
   public String[][] detailLines;
   private static String[][] cachedLabels;
   private static String[][] cachedCaptions;
   public String[][][] pageLines;
   public int itemTotal;
   public int contentHeight;
   private static int[] iconIds2;
   private static int[] colorTable;
   private Panel selectedItem;
   private Action selectedCargo;
   public Action[] entries;
   public Vector choices;
   public Vector results;
   public MenuItem activeMenu;
   public static int difficulty;
   public GameClient player;
   public int areaX;
   public int areaY;
   public int areaWidth;
   public int areaHeight;
   public FrameLayout frameLayout;
   private int iconId;
   private int[] equippedIndices;
   public int selectedIndex;
   public boolean confirmed;
   public boolean dragging;
   private boolean dragActive;
   private int pendingAction;
   private Tooltip helper;
   private int bonusCount;
   public String[] hints;
   private Image icon;
   private Image diamondIcon;
   private static Image upArrow;
   private static Image downArrow;
   private int lastSelection;
   public boolean dirty;
   private int rightAlignX;
   private GameClient chatTarget;

   /**
    * The order is significant. Header, currency bar, tabs and body are drawn first. The overlay,
    * the frame layout, the active menu and the owner come last, so each lies over what precedes
    * it.
    */
   public final void paint(GameGraphics g) {
      // Clear any translation left over from earlier frames or from a body drawer's scroll shift,
      // so every offset below starts from the screen origin.
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      // currentY is used as a horizontal shift of the whole panel.
      g.translate(-this.currentY, 0);
      g.translate(this.panelX, 0);
      ButtonRenderer.drawButton(this.panelX, 0, this.panelWidth, this.endX, g);
      // Header content is clipped to the strip inside the button border and above the body area.
      g.setClip(this.panelX + 1, 0, this.panelWidth - 2, this.areaY - 2);
      g.setColor(9993045);
      g.fillRect(this.panelX, 0, this.panelWidth - 2, 50);
      switch(this.mode) {
      case 0:
         if (this.column == 0) {
            SpriteDrawer.draw(g, GameClient.getInstance().getAvatar(), this.panelX + 25, 51, 0, 33);
            this.drawPlayerInfo(g);
         }

         if (this.column == 1) {
            SpriteDrawer.draw(g, GameClient.getInstance().getAvatar(), this.panelX + 25, 51, 0, 33);
            this.drawCharacterStats(g);
         }

         if (this.column == 2) {
            SpriteDrawer.draw(g, GameClient.getInstance().getAvatar(), this.panelX + 25, 51, 0, 33);
            TextRenderer.titleRenderer.draw(g, GameClient.getInstance().name, this.panelX + 45 + (this.panelWidth - 50) / 2, 5, 2, TextRenderer.titleFont);
            TextRenderer.bodyRenderer.draw(g, Strings.joinedLabel, this.panelX + 45 + (this.panelWidth - 50) / 2, 19, 2, TextRenderer.bodyFont);
            // The date jitters sideways during the second half of each 20-tick cycle
            TextRenderer.titleRenderer.draw(g, "" + MenuItem.formatDate(GameClient.getInstance().joinDate), this.panelX + (MainGame.animTick % 20 > 10 ? MainGame.animTick % 4 / 2 : 0) + 45 + (this.panelWidth - 50) / 2, 33, 2, TextRenderer.titleFont);
         }

         if (this.column == 3) {
            // A menuGrid of five columns shows the guild header on this tab; any other size falls
            // back to the about info. The body below makes the same split on a size of four.
            if (this.menuGrid.length == 5) {
               if (GameClient.getInstance().currentAction == null) {
                  SpriteDrawer.draw(g, GameClient.getInstance().getAvatar(), 25, 51, 0, 33);
                  TextRenderer.titleRenderer.draw(g, Strings.notInGuildText, (this.areaWidth - 50) / 2 + 50, 20, 2);
               } else if (!this.dragging) {
                  Action guild;
                  if ((guild = GameClient.getInstance().currentAction) != null) {
                     SpriteDrawer.draw(g, GameClient.getInstance().getAvatar(), 25, 51, 0, 33);
                     TextRenderer.titleRenderer.draw(g, guild.name, 60, 4, 0, TextRenderer.titleFont);
                     TextRenderer.bodyRenderer.draw(g, Strings.achievementPointsLabel + ": " + guild.points, 60, 16, 0, TextRenderer.bodyFont);
                     TextRenderer.bodyRenderer.draw(g, Strings.levelLabel + ": " + 0, 60, 27, 0, TextRenderer.bodyFont);
                     TextScroller.drawScrollingText(g, guild.description, 60, 38, this.areaWidth - 70, this.rowHeight, TextRenderer.bodyRenderer);
                  }
               } else {
                  // While dragging, the guild held in selectedCargo is shown, falling back to the
                  // player's own.
                  Action guild = this.selectedCargo != null ? this.selectedCargo : GameClient.getInstance().currentAction;
                  SpriteDrawer.draw(g, GameClient.getInstance().getAvatar(), 25, 51, 0, 33);
                  TextRenderer.titleRenderer.draw(g, guild.name, 60, 4, 0, TextRenderer.titleFont);
                  TextRenderer.bodyRenderer.draw(g, Strings.memberLabel + ": " + guild.memberCount + "/" + guild.memberLimit, 60, 16, 0, TextRenderer.bodyFont);
                  TextRenderer.bodyRenderer.draw(g, Strings.guildLeaderLabel + ": " + guild.leaderName, 60, 27, 0, TextRenderer.bodyFont);
                  TextScroller.drawScrollingText(g, guild.description, 60, 38, this.areaWidth - 70, this.rowHeight, TextRenderer.bodyRenderer);
               }
            } else {
               SpriteDrawer.draw(g, GameClient.getInstance().getAvatar(), this.panelX + 25, 51, 0, 33);
               drawAboutInfo(g);
            }
         }

         if (this.column == 4) {
            SpriteDrawer.draw(g, GameClient.getInstance().getAvatar(), this.panelX + 25, 51, 0, 33);
            drawAboutInfo(g);
         }
         break;
      case 1:
         // The last tab shows the player's own info only when no right panel is open; otherwise
         // the selected zone is described.
         if (this.column == this.headerLabels.length - 1 && MainGame.rightPanel == null) {
            SpriteDrawer.draw(g, GameClient.getInstance().getAvatar(), this.panelX + 25, 49, 0, 33);
         } else {
            SpriteDrawer.draw(g, GameClient.getInstance().assets.iconIds, this.panelX + 25, 49, 0, 33);
         }

         if (this.column == this.headerLabels.length - 1 && MainGame.rightPanel == null) {
            this.drawPlayerInfo(g);
         } else if (this.selectedIndex < 0) {
            TextRenderer.plainRenderer.draw(g, Strings.noSelectionLine1, this.panelX + 60, 14, 0);
            TextRenderer.plainRenderer.draw(g, Strings.noSelectionLine2, this.panelX + 60, 26, 0);
         } else {
            Panel zone;
            // Both indices are checked against zoneGrid, and a null cell draws nothing.
            if (this.column >= 0 && this.column <= GameClient.getInstance().zoneGrid.length - 1 && this.selectedIndex >= 0 && this.selectedIndex <= GameClient.getInstance().zoneGrid[this.column].length - 1 && (zone = GameClient.getInstance().zoneGrid[this.column][this.selectedIndex]) != null) {
               TextRenderer.titleRenderer.draw(g, zone.info.title, this.panelX + 55, 24, 0);
               String requirement = Strings.requiredPowerLabel + " " + MathUtil.formatNumber(zone.info.requiredPower);
               // The requirement uses the body colour only while the player's level is below it;
               // an equal level counts as met.
               if (zone.info.requiredPower > GameClient.getInstance().playerLevel) {
                  TextRenderer.bodyRenderer.draw(g, requirement, this.panelX + 55, 35, 0);
               } else {
                  TextRenderer.availableRenderer.draw(g, requirement, this.panelX + 55, 35, 0);
               }
            }
         }
         break;
      case 2:
         if (this.column == 0) {
            SpriteDrawer.draw(g, 526, this.panelX + 25, 49, 0, 33);
            String usage = Strings.usedLabel + ": " + this.itemTotal + "/" + GameClient.getInstance().cards.length + " " + Strings.slotWord;
            TextRenderer.titleRenderer.draw(g, Strings.itemChestLabel, 60, 4, 0);
            TextRenderer.bodyRenderer.draw(g, usage, 60, 16, 0);
         }

         if (this.column == 1) {
            SpriteDrawer.draw(g, GameClient.getInstance().getAvatar(), this.panelX + 25, 49, 0, 33);
            this.drawCharacterStats(g);
         }
         break;
      case 3:
         SpriteDrawer.draw(g, 561, this.panelX + 25, 49, 0, 33);
         TextRenderer.titleRenderer.draw(g, Strings.zoneLabel + " " + ZoneInfo.id, 60, 4, 0, TextRenderer.titleFont);
         TextRenderer.bodyRenderer.draw(g, ZoneInfo.name, 60, 16, 0, TextRenderer.bodyFont);
         // planetIndex must be a valid index into Strings.planetNames.
         TextRenderer.bodyRenderer.draw(g, Strings.planetLabel + ": " + Strings.planetNames[GameClient.getInstance().planetIndex], 60, 27, 0, TextRenderer.bodyFont);
         TextRenderer.titleRenderer.draw(g, String.valueOf(ZoneInfo.id), 25, 27, 2);
         break;
      case 4:
         SpriteDrawer.draw(g, GameClient.getInstance().getAvatar(), this.panelX + 25, 49, 0, 33);
         drawDifficulty(g);
         break;
      // Modes 5, 6 and any unknown mode paint no header content.
      case 5:
      case 6:
      default:
         break;
      case 7:
         SpriteDrawer.draw(g, GameClient.getInstance().getAvatar(), this.panelX + 25, 51, 0, 33);
         this.drawPlayerInfo(g);
         break;
      case 8:
         SpriteDrawer.draw(g, GameClient.getInstance().getAvatar(), this.panelX + 25, 51, 0, 33);
         this.drawPlayerInfo(g);
         break;
      case 9:
         SpriteDrawer.draw(g, GameClient.getInstance().getAvatar(), this.panelX + 25, 51, 0, 33);
         this.drawPlayerInfo(g);
         break;
      case 10:
         if (this.player != null) {
            SpriteDrawer.draw(g, this.player.getAvatar(), this.panelX + 25, 51, 0, 33);
            this.drawPlayerStats(g, this.player);
         }
         break;
      case 11:
         SpriteDrawer.draw(g, GameClient.getInstance().getAvatar(), this.panelX + 25, 51, 0, 33);
         this.drawPlayerInfo(g);
         break;
      case 12:
         if (this.column == 0) {
            SpriteDrawer.draw(g, 1410, this.panelX + 25, 51, 0, 33);
            if (this.hints != null) {
               for(int line = 0; line < this.hints.length; ++line) {
                  TextRenderer.plainRenderer.draw(g, this.hints[line], this.panelX + 45 + (this.panelWidth - 50) / 2, 5 + line * 14, 2);
               }
            }
         }

         if (this.column == 1) {
            SpriteDrawer.draw(g, GameClient.getInstance().getAvatar(), this.panelX + 25, 51, 0, 33);
            this.drawPlayerInfo(g);
         }
         break;
      case 13:
         if (this.column == 0 || this.column == 1) {
            // In mode 13 the same mode shows different content depending on whether this panel
            // equals the left or the right panel.
            if (this.equals(MainGame.leftPanel)) {
               SpriteDrawer.draw(g, GameClient.getInstance().getAvatar(), this.panelX + 25, 51, 0, 33);
               TextRenderer.bodyRenderer.draw(g, Strings.selectItemText, 60, 4, 0, TextRenderer.bodyFont);
               TextRenderer.bodyRenderer.draw(g, Strings.lockTradeButton, 60, 16, 0, TextRenderer.bodyFont);
               TextRenderer.bodyRenderer.draw(g, Strings.waitOpponentLockText, 60, 27, 0, TextRenderer.bodyFont);
               TextRenderer.bodyRenderer.draw(g, Strings.pressDoneHint, 60, 38, 0, TextRenderer.bodyFont);
            }

            if (this.equals(MainGame.rightPanel) && this.player != null) {
               SpriteDrawer.draw(g, this.player.getAvatar(), this.panelX + 25, 51, 0, 33);
               this.drawPlayerStats(g, this.player);
            }
         }

         if (this.column == 2 && this.player != null) {
            SpriteDrawer.draw(g, this.player.getAvatar(), this.panelX + 25, 51, 0, 33);
            this.drawPlayerStats(g, this.player);
         }
         break;
      case 14:
         SpriteDrawer.draw(g, GameClient.getInstance().getAvatar(), this.panelX + 25, 49, 0, 33);
         drawDifficulty(g);
      }

      // Currency bar at the bottom of the panel
      if (this.mode != 13 || this.column != 2 && !this.equals(MainGame.rightPanel)) {
         // The header clip stops above the body, so the clip is widened to the full screen before
         // drawing the bar at endX - 15.
         g.setClip(0, 0, MainGame.screenWidth, MainGame.screenHeight);
         g.setColor(11837316);
         // A 14-pixel bar with a 1-pixel highlight line along its top.
         g.fillRect(this.panelX + 1, this.endX - 15, this.panelWidth - 2, 14);
         g.setColor(13524492);
         g.fillRect(this.panelX + 1, this.endX - 15, this.panelWidth - 2, 1);
         g.drawImage(this.icon, this.panelX + 21, this.endX - 7, 3);
         g.drawImage(this.diamondIcon, this.panelX + 100, this.endX - 8, 3);
         TextRenderer.bodyRenderer.draw(g, "" + GameClient.getInstance().gold, this.panelX + 34, this.endX - 13, 0, TextRenderer.bodyFont);
         TextRenderer.bodyRenderer.draw(g, "" + GameClient.getInstance().gems, this.panelX + 110, this.endX - 13, 0, TextRenderer.bodyFont);
      }

      this.paintTabs(g);
      switch(this.mode) {
      case 0:
         if (this.column == 0) {
            this.drawTextBox(g);
         }

         if (this.column == 1) {
            this.drawSlotRows(g);
         }

         if (this.column == 2) {
            this.paintUpgrades(g);
         }

         if (this.column == 3) {
            if (this.menuGrid.length == 4) {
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
         this.drawInventoryPage(g);
         break;
      case 2:
         if (this.column == 0) {
            this.drawShopList(g);
         }

         if (this.column == 1) {
            this.drawSlotRows(g);
         }
         break;
      case 3:
         this.drawItemGrid(g);
         break;
      case 4:
         this.drawMapBlock(g);
         break;
      case 5:
      case 6:
      default:
         break;
      case 7:
         this.drawSlotRows(g);
         break;
      case 8:
         this.drawQueueSlots(g);
         break;
      case 9:
         this.drawStatusList(g);
         break;
      case 10:
         this.drawMessageList(g);
         break;
      case 11:
         this.drawItemSlots(g);
         break;
      case 12:
         if (this.column == 0) {
            this.drawItemList(g);
         }

         if (this.column == 1) {
            this.drawSlotRows(g);
         }
         break;
      case 13:
         if (this.column == 0) {
            if (this.equals(MainGame.leftPanel)) {
               this.drawSlotRows(g);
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

      GameState.drawOverlay(g);
      // The frame is drawn only when it has content; its icon is placed 13 right and 11 down from
      // the frame's corner.
      if (this.frameLayout != null && this.frameLayout.content != null) {
         this.frameLayout.draw(g);
         int x = this.frameLayout.x + 13;
         int y = this.frameLayout.y + 11;
         // On the guild tab the icon moves left 5 when confirmed. Otherwise a glyph set or chat
         // target drops to 21 and 40 inside the frame.
         if (this.mode == 0 && this.column == 3) {
            if (this.confirmed) {
               x -= 5;
            } else if (this.equippedIndices != null || this.chatTarget != null) {
               x = this.frameLayout.x + 21;
               y = this.frameLayout.y + 40;
            }
         }

         // Drawn only when equippedIndices has at least three entries, and each must be a valid
         // index into GameState.glyphs. The glyph set takes precedence over chatTarget, which
         // takes precedence over iconId. An iconId of -1 draws nothing.
         if (this.equippedIndices != null) {
            GlyphInfo first = GameState.glyphs[this.equippedIndices[0]];
            GlyphInfo second = GameState.glyphs[this.equippedIndices[1]];
            GlyphInfo third = GameState.glyphs[this.equippedIndices[2]];
            // Each slotOffsets[0][k] row holds a part index, an x offset and a y offset. The y
            // offset is subtracted, so positive values move the part up. The part's own offsetX
            // and offsetY are added on top.
            SpriteDrawer.draw(g, first.parts[GameClient.slotOffsets[0][0][0]].image, x + GameClient.slotOffsets[0][0][1] + first.parts[GameClient.slotOffsets[0][0][0]].offsetX, y - GameClient.slotOffsets[0][0][2] + first.parts[GameClient.slotOffsets[0][0][0]].offsetY, 0, 0);
            SpriteDrawer.draw(g, second.parts[GameClient.slotOffsets[0][1][0]].image, x + GameClient.slotOffsets[0][1][1] + second.parts[GameClient.slotOffsets[0][1][0]].offsetX, y - GameClient.slotOffsets[0][1][2] + second.parts[GameClient.slotOffsets[0][1][0]].offsetY, 0, 0);
            SpriteDrawer.draw(g, third.parts[GameClient.slotOffsets[0][2][0]].image, x + GameClient.slotOffsets[0][2][1] + third.parts[GameClient.slotOffsets[0][2][0]].offsetX, y - GameClient.slotOffsets[0][2][2] + third.parts[GameClient.slotOffsets[0][2][0]].offsetY, 0, 0);
         } else if (this.chatTarget != null) {
            this.chatTarget.draw(g, x + 5, y + 25, 1, 0, true);
         } else if (this.iconId != -1) {
            SpriteDrawer.draw(g, this.iconId, x, y, 0, 3);
         }

         // Category 5 items never show a change marker. A positive state shows an up arrow with
         // its value, a negative state other than -1 shows a down arrow, and 0 or -1 shows
         // nothing.
         if (this.selectedItem != null && this.selectedItem.info.category != 5) {
            if (this.selectedItem.state > 0) {
               g.drawImage(upArrow, x - 7, y + 13, 3);
               TextRenderer.accentRenderer.draw(g, "" + MathUtil.abs(this.selectedItem.state), x + 1, y + 8, 0);
            } else if (this.selectedItem.state < 0 && this.selectedItem.state != -1) {
               g.drawImage(downArrow, x - 7, y + 13, 3);
               TextRenderer.negativeRenderer.draw(g, "" + MathUtil.abs(this.selectedItem.state), x + 1, y + 8, 0);
            }
         }
      }

      // The active menu is drawn only when currentY equals focusIndex.
      if (this.currentY == this.focusIndex) {
         this.activeMenu.draw(g);
      }

      // The owner overlay is painted last so it covers the whole panel.
      if (this.owner != null && this.owner.visible) {
         this.owner.paint(g);
      }

   }

   private void paintScrollArrows(GameGraphics g) {
      // The arrows are drawn after the translation is reset, so they stay fixed at the list's
      // corners whatever the scroll position.
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      // The up arrow appears only once scrollY passes 24, not as soon as it leaves zero. Neither
      // arrow shows when contentHeight is zero or less.
      if (this.scrollY > 24 && this.contentHeight > 0) {
         // Both arrows use the same sprite region; transform 1 draws the up arrow and transform 0
         // the down arrow.
         g.drawRegion(SpriteSheet.frames, 0, 0, 9, 6, 1, this.areaX + this.areaWidth - 12, this.areaY + 3, 0);
      }

      if (this.scrollY < this.maxScroll && this.contentHeight > 0) {
         g.drawRegion(SpriteSheet.frames, 0, 0, 9, 6, 0, this.areaX + this.areaWidth - 12, this.areaY + this.areaHeight - 8, 0);
      }

   }

   private void paintList(GameGraphics g) {
      g.setClip(this.areaX, this.areaY, this.areaWidth, this.areaHeight);
      g.translate(0, -this.scrollY);

      for(int row = 0; row < listItems.length; ++row) {
         int x = this.areaX;
         // Row positions are in unscrolled content coordinates; the translate by -scrollY above
         // moves them on screen.
         int y = this.areaY + row * this.rowHeight;
         int width = this.areaWidth - 1;
         // One pixel less than the row pitch leaves a visible gap between rows.
         int height = this.rowHeight - 1;
         // Only rows inside the visible area are drawn
         if (y - this.scrollY <= this.areaY + this.areaHeight && y - this.scrollY >= this.areaY - this.rowHeight) {
            g.setColor(row == this.selectedIndex ? 16383818 : 15196114);
            g.fillRect(x, y, width, height);
            TextRenderer.titleFont.draw(g, listItems[row], this.areaX + this.areaWidth / 2, y + 6, 2);
         }
      }

      this.paintScrollArrows(g);
   }

   private void paintUpgrades(GameGraphics g) {
      g.setColor(16711680);
      g.setClip(this.areaX, this.areaY, this.areaWidth, this.areaHeight);
      g.translate(0, -this.scrollY);
      // Rows 0 to 4 are fixed stats and rows from 5 on map to notices[row - 5]. selectedIndex uses
      // the same numbering.
      int skillCount = GameClient.getInstance().inventory.notices.length;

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
               String title = Strings.hpLabel + " " + Strings.originWord + ": " + MenuItem.formatNumber((long)GameClient.getInstance().hpPoints);
               TextRenderer.headerRenderer.draw(g, title, textX + 5, y + 3, 0);
               TextRenderer.smallRenderer.draw(g, MenuItem.formatNumber((long)(GameClient.getInstance().hpPoints + 1000)) + " " + Strings.potentialWord + ": " + Strings.increaseWord + " " + GameClient.getInstance().hpNext, textX + 5, y + 15, 0);
            }

            if (row == 1) {
               SpriteDrawer.draw(g, 569, iconX + 4, iconY + 4, 0, 0);
               String title = Strings.kiLabel + " " + Strings.originWord + ": " + MenuItem.formatNumber((long)GameClient.getInstance().kiPoints);
               TextRenderer.headerRenderer.draw(g, title, textX + 5, y + 3, 0);
               TextRenderer.smallRenderer.draw(g, MenuItem.formatNumber((long)(GameClient.getInstance().kiPoints + 1000)) + " " + Strings.potentialWord + ": " + Strings.increaseWord + " " + GameClient.getInstance().kiNext, textX + 5, y + 15, 0);
            }

            if (row == 2) {
               SpriteDrawer.draw(g, 568, iconX + 4, iconY + 4, 0, 0);
               String title = Strings.attackLabel + " " + Strings.originWord + ": " + MenuItem.formatNumber((long)GameClient.getInstance().attackPoints);
               TextRenderer.headerRenderer.draw(g, title, textX + 5, y + 3, 0);
               TextRenderer.smallRenderer.draw(g, MenuItem.formatNumber((long)(GameClient.getInstance().attackPoints * 100)) + " " + Strings.potentialWord + ": " + Strings.increaseWord + " " + GameClient.getInstance().attackNext, textX + 5, y + 15, 0);
            }

            if (row == 3) {
               SpriteDrawer.draw(g, 721, iconX + 4, iconY + 4, 0, 0);
               String title = Strings.armorLabel + " " + Strings.originWord + ": " + MenuItem.formatNumber((long)GameClient.getInstance().armorPoints);
               TextRenderer.headerRenderer.draw(g, title, textX + 5, y + 3, 0);
               // Armor cost is 500,000 plus 100,000 per point; for example, 3 points gives
               // 800,000. HP and ki add 1,000, and attack multiplies by 100.
               TextRenderer.smallRenderer.draw(g, MenuItem.formatNumber((long)(500000 + GameClient.getInstance().armorPoints * 100000)) + " " + Strings.potentialWord + ": " + Strings.increaseWord + " " + GameClient.getInstance().armorNext, textX + 5, y + 15, 0);
            }

            if (row == 4) {
               SpriteDrawer.draw(g, 719, iconX + 4, iconY + 4, 0, 0);
               String title = Strings.critLabel + " " + Strings.originWord + ": " + GameClient.getInstance().critLevel + "%";
               // The cost starts at 50,000,000 and multiplies by 5 per crit level; for example,
               // critLevel 2 gives 1,250,000,000. The product fits in a long only up to critLevel
               // 16.
               long cost = 50000000L;

               for(int level = 0; level < GameClient.getInstance().critLevel; ++level) {
                  cost *= 5L;
               }

               TextRenderer.headerRenderer.draw(g, title, textX + 5, y + 3, 0);
               TextRenderer.smallRenderer.draw(g, MenuItem.formatNumber(cost) + " " + Strings.potentialWord + ": " + Strings.increaseWord + " " + GameClient.getInstance().critNext, textX + 5, y + 15, 0);
            }

            if (row >= 5) {
               Notice skill = GameClient.getInstance().inventory.notices[row - 5];
               SpriteDrawer.draw(g, skill.iconId, iconX + 4, iconY + 4, 0, 0);
               ChatMessage learned;
               if ((learned = GameClient.getInstance().findMatch(skill)) != null) {
                  TextRenderer.headerRenderer.draw(g, skill.name, textX + 5, y + 3, 0);
                  TextRenderer.rightRenderer.draw(g, Strings.levelLabel + ": " + learned.level, textX + width - 5, y + 3, 1);
                  if (learned.level == skill.maxLevel) {
                     TextRenderer.smallRenderer.draw(g, Strings.maxLevelReachedText, textX + 5, y + 15, 0);
                  } else {
                     // levels is zero-based by target level, so levels[L] holds the cost of
                     // reaching level L + 1. This line is reached only while level is below
                     // maxLevel.
                     ChatMessage nextLevel = skill.levels[learned.level];
                     TextRenderer.smallRenderer.draw(g, Strings.levelLabel + " " + (learned.level + 1) + " " + Strings.needWord + " " + nextLevel.cost + " " + Strings.potentialWord, textX + 5, y + 15, 0);
                  }
               } else {
                  // A skill the player has not learned shows its name in the accent colour with
                  // the cost of level 1.
                  ChatMessage firstLevel = skill.levels[0];
                  TextRenderer.accentRenderer.draw(g, skill.name, textX + 5, y + 3, 0);
                  TextRenderer.smallRenderer.draw(g, Strings.needLabel + " " + firstLevel.cost + " " + Strings.potentialToLearnText, textX + 5, y + 15, 0);
               }
            }
         }
      }

      this.paintScrollArrows(g);
   }

   /**
    * labels and captions are parallel; captions needs at least labels.length entries. Text sits at
    * x 5, not relative to areaX.
    */
   private void paintEntries(GameGraphics g) {
      g.setColor(16711680);
      g.setClip(this.areaX, this.areaY, this.areaWidth, this.areaHeight);
      g.translate(0, -this.scrollY);

      for(int row = 0; row < this.labels.length; ++row) {
         int y = this.areaY + row * this.rowHeight;
         int height = this.rowHeight - 1;
         if (y - this.scrollY <= this.areaY + this.areaHeight && y - this.scrollY >= this.areaY - this.rowHeight) {
            g.setColor(row == this.selectedIndex ? 16383818 : 15196114);
            // Unlike paintList, this fill spans the full area width.
            g.fillRect(this.areaX, y, this.areaWidth, height);
            TextRenderer.headerRenderer.draw(g, this.labels[row], 5, y + 1, 0);
            TextRenderer.bodyFont.draw(g, this.captions[row], 5, y + 11, 0);
         }
      }

      this.paintScrollArrows(g);
   }
}
