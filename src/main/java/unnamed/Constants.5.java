package unnamed;
import java.util.Vector;
import main.MainGame;

public final class Constants implements Selectable, Listener {
   public int state;
   private int rowHeight;
   private static int CARD_W;
   private int scrollY;
   private int[] rowOffsets;
   public int currentY;
   private int targetScrollY;
   private int maxScrollY;
   public ScreenHandler handler;
   public Vector items = new Vector<>();
   public int counter;
   public boolean visible;
   private boolean dirty;
   public Popup popup;
   public int page;
   public int column;
   public int tab;
   private int[] tabWidths;
   private String[][] headerLabels;
   private static String[][] tabTitles;
   public int contentHeight;
   public Action[] entries;
   public Vector entries2;
   public Vector altItems;
   private Vector chatMessages;
   public Vector getMapIndexForPlayer;
   public Vector bagItems;
   public int areaX;
   public int areaY;
   public int areaWidth;
   public int areaHeight;
   public int selectedIndex;
   private int activeIndex;
   public boolean confirmed;
   public boolean hasSubItems;
   public boolean dragging;
   private int timer;
   private int confirmState;
   private String[][] columnTitles;
   private String footerText;
   public String currentText;
   private int[] rowColors;
   public String[] emptyLines;
   public boolean alternateMode;

   private void drawItemGrid(Renderer g) {
      g.setColor(16711680);
      g.setClip(this.areaX, this.areaY, this.areaWidth, this.areaHeight);
      // The clip is set before the translate, so it stays on the visible area while rows are drawn
      // at unscrolled positions.
      g.translate(0, -this.scrollY);
      int[] values = GameState.current().values;
      int[] kinds = GameState.current().kinds;

      for(int i = 0; i < kinds.length; ++i) {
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
            // Each kinds value must be a valid index into rowColors. values, currentAmounts and
            // maxAmounts must be at least as long as kinds.
            g.setColor(this.rowColors[kinds[i]]);
            g.fillRect(px, py, pw, ph);
            // A value of -1 leaves the row as background only, with no number and no amounts.
            if (values[i] != -1) {
               if (kinds[i] == 1) {
                  GameFont.fontLabel.drawText(g, "" + values[i], px + 17, ry + 6, 2);
               } else {
                  GameFont.fontNumber.drawText(g, "" + values[i], px + 17, ry + 6, 2);
               }

               GameFont.fontCenter.drawText(g, "" + GameState.current().currentAmounts[i] + "/" + GameState.current().maxAmounts[i], rx + 5, ry + 6, 0);
            }
         }
      }

      this.paintScrollArrows(g);
   }

   private void drawInventoryPage(Renderer g) {
      // the last tab shows the slot view while no dialog is open
      if (this.column == this.headerLabels.length - 1 && MainGame.activeDialog == null) {
         this.drawItemSlots(g);
      } else {
         g.setColor(16711680);
         g.setClip(this.areaX, this.areaY, this.areaWidth, this.areaHeight);
         g.translate(0, -this.scrollY);
         // column must be a valid index into tabItems.
         ItemData[] pItems = Player.current().tabItems[this.column];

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
               ItemData pItem = pItems[i];
               if (pItem != null) {
                  GameFont.fontCenter.drawText(g, pItem.info.name, rx + 5, ry + 1, 0);
                  String text = "";
                  // Only the first two labels appear in this view: the first left-aligned and the
                  // second right-aligned.
                  if (pItem.items != null && pItem.items.length > 0) {
                     if (pItem.items[0] != null) {
                        text = text + pItem.items[0].getLabel();
                     }

                     GameFont f = GameFont.fontPlain;
                     // A negative modifier switches to the warning font, except for category 5.
                     if (pItem.modifier < 0 && pItem.info.category != 5) {
                        f = GameFont.fontWarning;
                     }

                     f.drawText(g, text, rx + 5, ry + 11, 0);
                     // This reset keeps the second label from being prefixed by the first.
                     text = "";
                     if (pItem.items.length > 1 && pItem.items[1] != null) {
                        f.drawText(g, text + pItem.items[1].getLabel(), rx + rw - 5, ry + 11, 1);
                     }
                  }

                  // With both prices zero, the two no-price lines appear. Otherwise prices are
                  // shown only when status is 0, and each is shown only when positive.
                  if (pItem.price == 0 && pItem.premiumPrice == 0) {
                     GameFont.fontSmall.drawText(g, Strings.noPriceLine1, rx + rw - 2, ry + 1, 1);
                     GameFont.fontSmall.drawText(g, Strings.noPriceLine2, rx + rw - 2, ry + 11, 1);
                  } else if (pItem.status == 0) {
                     if (pItem.price > 0) {
                        GameFont.fontSmall.drawText(g, "" + pItem.price + " " + Strings.currencyPrimary, rx + rw - 2, ry + 1, 1);
                     }

                     if (pItem.premiumPrice > 0) {
                        GameFont.fontSmall.drawText(g, "" + pItem.premiumPrice + " " + Strings.currencySecondary, rx + rw - 2, ry + 11, 1);
                     }
                  }

                  // When a count is shown, the icon moves 8 pixels left to make room for the "x"
                  // count.
                  SpriteDrawer.drawSprite(g, pItem.info.icon, px + 12 - (pItem.count > 1 ? 8 : 0), py + ph / 2, 0, 3);
                  if (pItem.count > 1) {
                     GameFont.fontNumber.drawText(g, "x" + pItem.count, px + pw - 15, py + 6, 0);
                  }
               }
            }
         }

         this.paintScrollArrows(g);
      }
   }

   private void drawShopList(Renderer g) {
      g.setColor(16711680);
      g.setClip(this.areaX, this.areaY, this.areaWidth, this.areaHeight);
      g.translate(0, -this.scrollY);
      ItemData[] pItems = Player.current().bagSlots;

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
            ItemData pItem = pItems[i];
            if (pItem != null) {
               GameFont.fontCenter.drawText(g, pItem.info.name, rx + 5, ry + 1, 0);
               String text = "";
               if (pItem.items != null) {
                  if (pItem.items.length > 0 && pItem.items[0] != null) {
                     text = text + pItem.items[0].getLabel();
                  }

                  GameFont f = GameFont.fontPlain;
                  if (pItem.modifier < 0 && pItem.info.category != 5) {
                     f = GameFont.fontWarning;
                  }

                  if (pItem.items.length > 1) {
                     for(int k = 1; k < pItem.items.length; ++k) {
                        if (pItem.items[k] != null) {
                           text = text + "," + pItem.items[k].getLabel();
                        }
                     }
                  }

                  f.drawText(g, text, rx + 5, ry + 11, 0);
               }

               SpriteDrawer.drawSprite(g, pItem.info.icon, px + 17 - (pItem.count > 1 ? 8 : 0), py + ph / 2, 0, 3);
               if (pItem.count > 1) {
                  GameFont.fontNumber.drawText(g, "x" + pItem.count, px + pw - 15, py + 6, 0);
               }
            }
         }
      }

      this.paintScrollArrows(g);
   }

   // Entries start at row 2, below the column cards and the footer row.
   private ItemRef2 getSelectedEntry() {
      if (this.selectedIndex < 2) {
         return null;
      } else if (this.selectedIndex > (this.entries2 != null ? this.entries2.size() : this.altItems.size()) + 1) {
         return null;
      } else {
         // Row 0 is the card row and row 1 the footer, hence the offset of 2.
         return this.entries2 != null ? (ItemRef2)this.entries2.elementAt(this.selectedIndex - 2) : (ItemRef2)this.altItems.elementAt(this.selectedIndex - 2);
      }
   }

   /**
    * This maps selectedIndex onto RecentServer.entries with the same offset of 2 as the other
    * selection getters.
    */
   private RecentServer getSelectedCard() {
      if (this.selectedIndex < 2) {
         return null;
      } else if (this.selectedIndex > RecentServer.entries.size() + 1) {
         return null;
      } else {
         return (RecentServer)RecentServer.entries.elementAt(this.selectedIndex - 2);
      }
   }

   /**
    * This maps selectedIndex onto entries with the same offset of 2 as the other selection
    * getters.
    */
   private Action getSelectedExtra() {
      if (this.selectedIndex < 2) {
         return null;
      } else if (this.selectedIndex > this.entries.length + 1) {
         return null;
      } else {
         return this.entries[this.selectedIndex - 2];
      }
   }

   private void drawQueueSlots(Renderer g) {
      g.setClip(this.areaX, this.areaY, this.areaWidth, this.areaHeight);
      g.translate(0, -this.scrollY);
      g.setColor(0);
      // The empty-list text is drawn, but the loop still runs, so the toggle row in row 0 still
      // appears.
      if (this.chatMessages.size() == 0) {
         GameFont.fontCenter.drawText(g, Strings.noMessagesText, this.areaX + this.areaWidth / 2, this.areaY + this.areaHeight / 2 - GameFont.fontMetrics.getHeight() / 2 + 24, 2);
      }

      for(int i = 0; i < this.contentHeight; ++i) {
         int px = this.areaX;
         int py = this.areaY + i * this.rowHeight;
         int pw = this.rowHeight - 1;
         int rx = this.areaX + 24;
         int ry = this.areaY + i * this.rowHeight;
         int rw = this.areaWidth - 24;
         int rh = this.rowHeight - 1;
         if (i == 0) {
            g.setColor(15196114);
            g.fillRect(px, ry, this.areaWidth, rh);
            g.drawImage(i == this.selectedIndex ? GameState.buttonSelectedImage : GameState.buttonImage, this.areaX + this.areaWidth - 5, ry + 2, Fonts.anchorTopRight);
            (i == this.selectedIndex ? GameFont.fontSelected : GameFont.fontHeader).drawText(g, this.alternateMode ? Strings.toggleButtonOn : Strings.toggleButtonOff, this.areaX + this.areaWidth - 22, ry + 7, 2);
            GameFont.fontLabel.drawText(g, this.alternateMode ? Strings.toggleTitleOn : Strings.toggleTitleOff, this.areaX + 5, ry + pw / 2 - 4, 0);
         } else {
            g.setColor(i == this.selectedIndex ? 16383818 : 15196114);
            g.fillRect(rx, ry, rw, rh);
            g.setColor(i == this.selectedIndex ? 9541120 : 9993045);
            g.fillRect(px, py, 24, pw);
            // Row i shows message i - 1 because row 0 is the toggle, so contentHeight must be at
            // most chatMessages.size() + 1.
            Message msg = (Message)this.chatMessages.elementAt(i - 1);
            GlyphInfo glyph = GameState.glyphs[msg.sender.glyphId];
            SpriteDrawer.drawSprite(g, glyph.parts[Player.glyphMap[0][0][0]].sprite, px + glyph.parts[Player.glyphMap[0][0][0]].offsetX, py + 3 + glyph.parts[Player.glyphMap[0][0][0]].offsetY, 0, 0);
            // The clip is in translated coordinates, so adding scrollY back restores the same
            // on-screen area after the sprite call. For example, with areaY 40 and scrollY 48 the
            // clip starts at 88, which lands at screen 40.
            g.setClip(this.areaX, this.areaY + this.scrollY, this.areaWidth, this.areaHeight);
            GameFont f = GameFont.fontSelected;
            f.drawText(g, msg.sender.name, rx + 5, ry, 0);
            f = GameFont.fontPlain;
            if (!msg.isRed) {
               // Only the third "|"-separated field is shown, so the text needs at least three
               // fields.
               f.drawText(g, MathUtil.split(msg.text, "|", 0)[2], rx + 5, ry + 11, 0);
            } else {
               f = GameFont.fontWarning;
               f.drawText(g, MathUtil.split(msg.text, "|", 0)[2], rx + 5, ry + 11, 0);
            }
         }
      }

      this.paintScrollArrows(g);
   }

   private void drawSlotRows(Renderer g) {
      g.setClip(this.areaX, this.areaY, this.areaWidth, this.areaHeight);
      g.translate(0, -this.scrollY);
      g.setColor(0);
      // No arrows are painted when the list is empty.
      if (this.contentHeight == 0) {
         GameFont.fontCenter.drawText(g, Strings.noEntriesText, this.areaX + this.areaWidth / 2, this.areaY + this.areaHeight / 2 - GameFont.fontMetrics.getHeight() / 2, 2);
      } else {
         // Rows map one-to-one onto bagItems, so contentHeight must not exceed its size. Every row
         // is drawn, including rows outside the view.
         for(int i = 0; i < this.contentHeight; ++i) {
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
            Message msg = (Message)this.bagItems.elementAt(i);
            GlyphInfo glyph = GameState.glyphs[msg.sender.glyphId];
            SpriteDrawer.drawSprite(g, glyph.parts[Player.glyphMap[0][0][0]].sprite, px + glyph.parts[Player.glyphMap[0][0][0]].offsetX, py + 3 + glyph.parts[Player.glyphMap[0][0][0]].offsetY, 0, 0);
            g.setClip(this.areaX, this.areaY + this.scrollY, this.areaWidth, this.areaHeight);
            // A highlighted message uses the highlight font for the name and the plain font for
            // the text. Otherwise both use the label font.
            if (msg.isHighlighted) {
               GameFont.fontHighlight.drawText(g, msg.sender.name, rx + 5, ry, 0);
               GameFont.fontPlain.drawText(g, msg.text, rx + 5, ry + 11, 0);
            } else {
               GameFont.fontLabel.drawText(g, msg.sender.name, rx + 5, ry, 0);
               GameFont.fontLabel.drawText(g, msg.text, rx + 5, ry + 11, 0);
            }
         }

         this.paintScrollArrows(g);
      }
   }

   private void drawMessageList(Renderer g) {
      g.setClip(this.areaX, this.areaY, this.areaWidth, this.areaHeight);
      g.translate(0, -this.scrollY);
      int i = 0;

      while(i < this.getMapIndexForPlayer.size()) {
         int rx = this.areaX;
         int ry = this.areaY + i * this.rowHeight;
         int rw = this.areaWidth - 1;
         int rh = this.rowHeight - 1;
         // This is the inverse of the visibility test. Off-screen rows are skipped but still
         // advance the index.
         if (ry - this.scrollY > this.areaY + this.areaHeight || ry - this.scrollY < this.areaY - this.rowHeight) {
            ++i;
            continue;
         }

         MenuItem bItem = (MenuItem)this.getMapIndexForPlayer.elementAt(i);
         g.setColor(i == this.selectedIndex ? 16383818 : 15196114);
         g.fillRect(rx, ry, rw, rh);
         GameFont.fontHeader.drawText(g, bItem.label, this.areaX + this.areaWidth / 2, ry + 6, 2);
         ++i;
      }

      this.paintScrollArrows(g);
   }

   private void drawMainList(Renderer g) {
      g.setClip(this.areaX, this.areaY, this.areaWidth, this.areaHeight);
      // This pans horizontally by currentY and vertically by scrollY. Every row is drawn at its
      // unscrolled position.
      g.translate(-this.currentY, -this.scrollY);
      g.setColor(0);
      // This centers the column cards. For example, areaX 0, areaWidth 240, 3 columns and CARD_W
      // 60 give a start of 120 - 90 = 30.
      int langCardStartX = this.areaX + this.areaWidth / 2 - this.columnTitles.length * CARD_W / 2;
      // A contentHeight of 2 means only the card row and the footer row exist, so the placeholder
      // text is shown instead of entries.
      if (this.contentHeight == 2) {
         GameFont.fontCenter.drawText(g, this.currentText, this.areaX + this.areaWidth / 2, this.areaY + 24 + this.areaHeight / 2 - GameFont.fontMetrics.getHeight() / 2, 2);
         if (this.hasSubItems && this.altItems.size() == 1) {
            for(int i = 0; i < Strings.emptyListHints.length; ++i) {
               // The hint block is centered vertically at 12 pixels per line. With 3 lines it
               // starts 18 pixels above the midpoint.
               GameFont.fontHeader.drawText(g, Strings.emptyListHints[i], this.areaX + this.areaWidth / 2, this.areaY + 24 + this.areaHeight / 2 - Strings.emptyListHints.length * 12 / 2 + i * 12, 2);
            }
         }
      }

      for(int i = 0; i < this.contentHeight; ++i) {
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
                  // activeIndex.
                  g.setColor(k == this.activeIndex && i == this.selectedIndex ? 16383818 : 15723751);
                  g.fillRect(langCardStartX + k * CARD_W, ry, CARD_W - 1, 23);

                  for(int j = 0; j < 2; ++j) {
                     // The y position uses areaY rather than ry; the two match only because this
                     // is row 0. Each columnTitles[k] needs at least two lines.
                     GameFont.fontLabel.drawText(g, this.columnTitles[k][j], langCardStartX + k * CARD_W + CARD_W / 2, this.areaY + j * 11, 2);
                  }
               }
            } else if (i == 1) {
               g.setColor(i == this.selectedIndex ? 16383818 : 15196114);
               g.fillRect(this.areaX, ry, this.areaWidth, rh);
               if (this.footerText != null) {
                  GameFont.fontHeader.drawText(g, this.footerText, this.areaX + this.areaWidth / 2, ry + 6, 2);
               }
            } else if (this.confirmed) {
               if (this.entries != null && this.entries.length != 0) {
                  g.setColor(i == this.selectedIndex ? 16383818 : 15196114);
                  g.fillRect(rx, ry, rw, rh);
                  g.setColor(i == this.selectedIndex ? 9541120 : 9993045);
                  g.fillRect(px, py, 24, pw);
                  if (ItemInfo.has(this.entries[i - 2].itemId)) {
                     if (ItemInfo.get((byte)this.entries[i - 2].itemId).icons != null) {
                        SpriteDrawer.drawSprite(g, ItemInfo.get((byte)this.entries[i - 2].itemId).icons[0], px + 12, py + pw / 2, 0, Fonts.anchorCenter);
                     }
                  } else {
                     // An unknown id registers a bare ItemInfo holding only its id, so later
                     // frames take the lookup branch. This frame draws no icon for it.
                     ItemInfo info = new ItemInfo();
                     info.id = this.entries[i - 2].itemId;
                     if (!ItemInfo.has(info.id)) {
                        ItemInfo.add(info);
                     }
                  }

                  GameFont.fontSelected.drawText(g, this.entries[i - 2].title, rx + 5, ry, 0);
                  // The description is clipped to the row, minus 10 pixels, so long text stops
                  // short of the right edge. The next setClip restores the list area.
                  g.setClip(rx, ry, rw - 10, rh);
                  GameFont.fontPlain.drawText(g, this.entries[i - 2].description, rx + 5, ry + 11, 0);
                  g.setClip(this.areaX, this.areaY + this.scrollY, this.areaWidth, this.areaHeight);
                  GameFont.fontCenter.drawText(g, "" + this.entries[i - 2].progress + "/" + this.entries[i - 2].goal, rx + rw - 5, ry, 1);
               }
            } else if (this.dragging) {
               g.setColor(i == this.selectedIndex ? 16383818 : 15196114);
               g.fillRect(rx, ry, rw, rh);
               g.setColor(i == this.selectedIndex ? 9541120 : 9993045);
               g.fillRect(px, py, 24, pw);
               ItemRef2 iRef = this.entries2 != null ? (ItemRef2)this.entries2.elementAt(i - 2) : (ItemRef2)this.altItems.elementAt(i - 2);
               GlyphInfo glyph = GameState.glyphs[iRef.glyphId];
               SpriteDrawer.drawSprite(g, glyph.parts[Player.glyphMap[0][0][0]].sprite, px + glyph.parts[Player.glyphMap[0][0][0]].offsetX, py + 3 + glyph.parts[Player.glyphMap[0][0][0]].offsetY, 0, 0);
               g.setClip(this.areaX, this.areaY + this.scrollY, this.areaWidth, this.areaHeight);
               GameFont f = GameFont.fontHeader;
               // nameColor 0, 1 and 2 pick their own fonts. Any other value keeps the header font.
               if (iRef.nameColor == 0) {
                  f = GameFont.fontAccent;
               } else if (iRef.nameColor == 1) {
                  f = GameFont.fontHighlight;
               } else if (iRef.nameColor == 2) {
                  f = GameFont.fontSelected;
               }

               f.drawText(g, iRef.name, rx + 5, ry, 0);
               GameFont.fontPlain.drawText(g, Strings.rankLabel + ": " + iRef.rank, rx + 5, ry + 11, 0);
               GameFont.fontCenter.drawText(g, Strings.scoreLabel + ": " + iRef.score, rx + rw - 5, ry, 1);
               GameFont.fontCenter.drawText(g, Strings.rewardLabel + ": " + iRef.reward, rx + rw - 5, ry + 11, 1);
            } else if (this.hasSubItems && RecentServer.entries.size() != 0) {
               RecentServer svr = (RecentServer)RecentServer.entries.elementAt(i - 2);
               // A server row with detail buttons is never highlighted as a whole. The button at
               // activeIndex is highlighted instead.
               g.setColor(i == this.selectedIndex && svr.details == null ? 16383818 : 15196114);
               g.fillRect(px, ry, rw + 24, rh);
               svr.draw(g, px, ry);
               if (svr.details != null) {
                  // The buttons are 40 pixels wide and right-aligned 2 pixels from the edge. With
                  // areaX 0, width 240 and 3 details, sx is 118 and the centers are 138, 178 and
                  // 218.
                  int sx = this.areaX + this.areaWidth - 2 - svr.details.length * 40;

                  for(int j = 0; j < svr.details.length; ++j) {
                     if (j == this.activeIndex && i == this.selectedIndex) {
                        g.drawImage(GameState.buttonSelectedImage, sx + j * 40 + 20, ry + rh / 2, Fonts.anchorCenter);
                        GameFont.fontSelected.drawText(g, svr.details[j], sx + j * 40 + 20, ry + 6, 2);
                     } else {
                        g.drawImage(GameState.buttonImage, sx + j * 40 + 20, ry + rh / 2, Fonts.anchorCenter);
                        GameFont.fontHeader.drawText(g, svr.details[j], sx + j * 40 + 20, ry + 6, 2);
                     }
                  }
               }
            }
         }
      }

      this.paintScrollArrows(g);
   }

   private void drawStatusList(Renderer g) {
      g.setClip(this.areaX, this.areaY, this.areaWidth, this.areaHeight);
      g.translate(0, -this.scrollY);
      g.setColor(0);
      if (this.contentHeight == 0) {
         GameFont.fontCenter.drawText(g, Strings.noSlotsText, this.areaX + this.areaWidth / 2, this.areaY + this.areaHeight / 2 - GameFont.fontMetrics.getHeight() / 2, 2);
      } else if (Player.current().slots == null) {
         ;
      } else if (Player.current().slots.length != this.contentHeight) {
         ;
      } else {
         for(int i = 0; i < this.contentHeight; ++i) {
            int px = this.areaX;
            int py = this.areaY + i * this.rowHeight;
            int pw = this.areaWidth;
            int ph = this.rowHeight - 1;
            SlotStatus slot = Player.current().slots[i];
            // Selection is highlighted only for slots that are neither claimed nor completed, or
            // both claimed and completed. Completed but unclaimed slots show a claim button
            // instead.
            g.setColor(i == this.selectedIndex && (!slot.claimed && !slot.completed || slot.claimed && slot.completed) ? 16383818 : 15196114);
            g.fillRect(px, py, pw, ph);
            if (slot != null) {
               // There are three states: not completed shows the reward and a warning description,
               // completed and claimed is drawn in the small font, and completed but unclaimed
               // offers the claim button.
               if (!slot.completed) {
                  GameFont.fontMetrics.drawText(g, slot.title, px + 5, py, 0);
                  GameFont.fontSmall.drawText(g, "" + slot.reward + " " + Strings.currencySecondary, px + pw - 5, py, 1);
                  GameFont.fontWarning.drawText(g, slot.description, px + 5, py + 11, 0);
               } else if (!slot.completed || slot.claimed) {
                  if (slot.completed && slot.claimed) {
                     GameFont.fontSmall.drawText(g, slot.title, px + 5, py, 0);
                     GameFont.fontSmall.drawText(g, slot.description, px + 5, py + 11, 0);
                  }
               } else {
                  GameFont.fontMetrics.drawText(g, slot.title, px + 5, py, 0);
                  GameFont.fontPlain.drawText(g, Strings.rewardPrefix + slot.reward + " " + Strings.currencySecondary, px + 5, py + 11, 0);
                  if (i == this.selectedIndex) {
                     g.drawImage(GameState.buttonSelectedImage, px + pw - 20, py + ph / 2, Fonts.anchorCenter);
                     GameFont.fontSelected.drawText(g, Strings.rewardLabel, px + pw - 20, py + 6, 2);
                  } else {
                     g.drawImage(GameState.buttonImage, px + pw - 20, py + ph / 2, Fonts.anchorCenter);
                     GameFont.fontHeader.drawText(g, Strings.rewardLabel, px + pw - 20, py + 6, 2);
                  }
               }
            }
         }

         this.paintScrollArrows(g);
      }
   }

   private void drawItemList(Renderer g) {
      g.setColor(16711680);
      g.setClip(this.areaX, this.areaY, this.areaWidth, this.areaHeight);
      g.translate(0, -this.scrollY);
      // An empty list shows emptyLines centered at 14 pixels apart and paints no arrows.
      if (this.items.size() == 0) {
         if (this.emptyLines != null) {
            for(int i = 0; i < this.emptyLines.length; ++i) {
               GameFont.fontHeader.drawText(g, this.emptyLines[i], this.areaX + this.areaWidth / 2, this.areaY + this.areaHeight / 2 - this.emptyLines.length * 14 / 2 + i * 14 + 5, 2);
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
               if (i == this.items.size()) {
                  if (this.items.size() > 0) {
                     // The button row is highlighted only when it is selected and no request is
                     // busy.
                     if (!MainGame.busy && i == this.selectedIndex) {
                        g.setColor(16383818);
                        g.fillRect(px, ry, this.areaWidth, rh + 2);
                     }

                     // The selected button image shows when this row is selected and either
                     // confirmState is 1 or no request is busy. While busy, it still shows if
                     // confirmState is 1.
                     if ((i != this.selectedIndex || this.confirmState != 1) && (MainGame.busy || i != this.selectedIndex)) {
                        g.drawImage(GameState.wideButtonImage, this.areaX + this.areaWidth / 2, ry + rh / 2 + 1, Fonts.anchorCenter);
                        GameFont.fontHeader.drawText(g, Strings.listButtonLabel, this.areaX + this.areaWidth / 2, ry + rh / 2 - 4, 2);
                     } else {
                        g.drawImage(GameState.wideButtonSelectedImage, this.areaX + this.areaWidth / 2, ry + rh / 2 + 1, Fonts.anchorCenter);
                        GameFont.fontSelected.drawText(g, Strings.listButtonLabel, this.areaX + this.areaWidth / 2, ry + rh / 2 - 4, 2);
                     }
                  }
               } else {
                  g.setColor(i == this.selectedIndex ? 16383818 : 15196114);
                  g.fillRect(rx, ry, rw, rh);
                  g.setColor(i == this.selectedIndex ? 9541120 : 9993045);
                  g.fillRect(px, py, pw, ph);
                  ItemData pItem = (ItemData)this.items.elementAt(i);
                  if (pItem != null) {
                     GameFont.fontCenter.drawText(g, pItem.info.name, rx + 5, ry + 1, 0);
                     String text = "";
                     if (pItem.items != null) {
                        if (pItem.items.length > 0 && pItem.items[0] != null) {
                           text = text + pItem.items[0].getLabel();
                        }

                        GameFont f = GameFont.fontPlain;
                        if (pItem.modifier < 0 && pItem.info.category != 5) {
                           f = GameFont.fontWarning;
                        }

                        // Further labels are appended after commas, and null entries are skipped.
                        if (pItem.items.length > 1) {
                           for(int k = 1; k < pItem.items.length; ++k) {
                              if (pItem.items[k] != null) {
                                 text = text + "," + pItem.items[k].getLabel();
                              }
                           }
                        }

                        f.drawText(g, text, rx + 5, ry + 11, 0);
                     }

                     SpriteDrawer.drawSprite(g, pItem.info.icon, px + 17 - (pItem.count > 1 ? 8 : 0), py + ph / 2, 0, 3);
                     if (pItem.count > 1) {
                        GameFont.fontNumber.drawText(g, "x" + pItem.count, px + pw - 15, py + 6, 0);
                     }
                  }
               }
            }
         }

         this.paintScrollArrows(g);
      }
   }
}
