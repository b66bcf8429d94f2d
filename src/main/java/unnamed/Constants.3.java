package unnamed;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import main.MainGame;

public final class Constants implements ActionHandler, LoginCallback
{
    private int rowHeight;
    private static int columnWidth;

    private int targetScrollY;
    private int scrollY;
    private int maxScroll;
    /**
     * Saved scroll offset for each tab, indexed by column.
     */
    private int[] itemScrollPositions;
    private int focusIndex;
    public int currentY;
    public Vector items = new Vector();

    private int itemCount2;
    public int countA;

    private boolean busy;
    public boolean visible;

    private boolean closing;
    public TextInputDialog listener;
    public int mode;
    public int column;//tab index
    private int[] itemCounts;
    private String[][] headerLabels;
    private int[] levelValues;
    public String[][] menuGrid;
    public String[] captions;
    private static String[] listItems;
    public int contentHeight;
    /**
     * Selected row remembered for each tab.
     */
    private int[] firedTypes;
    private Action selectedCargo;

    private RecentServer activeMenu2;
    public Action[] entries;
    public Vector entries2;
    public Vector altItems;
    private Vector chatMessages;
    public Vector friendList;
    public Vector choices;

    public static int difficulty;

    public GameClient client;
    //x,y,w,h
    public int areaX;
    public int areaY;
    public int areaWidth;
    public int areaHeight;
    public FrameLayout frameLayout;
    /**
     * -1 means no row is selected.
     */
    public int selectedIndex;
    private int activeIndex;
    private boolean inputLocked;
    public boolean confirmed;
    public boolean hasSubItems;
    public boolean dragging;

    private int dragFrames;
    private int dragStart;
    /**
     * Recent pointer Y samples, with the newest at index 0.
     */
    private int[] dragHistory;
    private boolean dragActive;
    private boolean dragLocked;
    private int bounceFrames;
    private int scrollVelocity;

    private String[][] columnTitles;
    private String footerText;
    public String currentText;

    private Image icon;

    /**
     * Rows run from 0 to contentHeight - 1. The last three rows are status, action and amount
     * rows, and the rows before them come from the list, which must hold at least contentHeight -
     * 3 entries.
     */
    private void drawList(PaintContext gc, boolean useReadScroller)
    {
        gc.setColor(0xff0000);
        gc.setClip(areaX, areaY, areaWidth, areaHeight);
        // Everything below is drawn in content coordinates. The clip keeps it inside the area.
        gc.translate(0, -scrollY);

        Vector list = (useReadScroller) ? (friendList) : (choices);
        for (int i = 0; i < contentHeight; i++)
        {
            int textX = areaX + 36;
            int rowY = areaY + i * rowHeight;
            int textWidth = areaWidth - 36;
            int cellHeight = rowHeight - 1;
            int iconX = areaX;
            int iconY = areaY + i * rowHeight;
            int iconHeight = rowHeight - 1;
            // Draws only rows at least partly inside the visible area, allowing one row of slack
            // above.
            if (rowY - scrollY <= areaY + areaHeight && rowY - scrollY >= areaY - rowHeight)
            {
                if (i == contentHeight - 1)
                {
                    if (useReadScroller)
                    {
                        gc.setColor(0xe7dfd2);
                        gc.fillRect(iconX, rowY, areaWidth, cellHeight);
                        if (!busy)
                        {
                            if (!visible)
                            {
                                TextRenderer.labelFont.drawString(gc, Strings.opponentLabel + Strings.notLockedTradeSuffix, areaX + areaWidth / 2, rowY + cellHeight / 2 - 4, 2);
                            }
                            else
                            {
                                TextRenderer.labelFont.drawString(gc, Strings.opponentLabel + Strings.lockedTradeSuffix, areaX + areaWidth / 2, rowY + cellHeight / 2 - 4, 2);
                            }
                        }
                        else if (visible)
                        {
                            gc.setColor(0xe7dfd2);
                            gc.fillRect(iconX, rowY, areaWidth, cellHeight);
                            gc.drawImage((i == selectedIndex) ? SpriteAnimator.buttonSelectedImage : SpriteAnimator.buttonImage, areaX + areaWidth - 5, rowY + 2, DrawFlags.buttonAnchor);
                            ((i == selectedIndex) ? TextRenderer.selectedFont : TextRenderer.normalFont).drawString(gc, Strings.doneButton, areaX + areaWidth - 22, rowY + 7, 2);
                            TextRenderer.labelFont.drawString(gc, Strings.opponentLabel + Strings.lockedTradeSuffix, areaX + 5, rowY + cellHeight / 2 - 4, 0);
                        }
                        else
                        {
                            TextRenderer.labelFont.drawString(gc, Strings.opponentLabel + Strings.notLockedTradeSuffix, areaX + areaWidth / 2, rowY + cellHeight / 2 - 4, 2);
                        }
                    }
                }
                else if (i == contentHeight - 2)
                {
                    if (useReadScroller)
                    {
                        gc.setColor(0xe7dfd2);
                        gc.fillRect(iconX, rowY, areaWidth, cellHeight);
                        if (!closing)
                        {
                            if (!busy)
                            {
                                gc.drawImage((i == selectedIndex) ? SpriteAnimator.buttonSelectedImage : SpriteAnimator.buttonImage, areaX + areaWidth - 5, rowY + 2, DrawFlags.buttonAnchor);
                                ((i == selectedIndex) ? TextRenderer.selectedFont : TextRenderer.normalFont).drawString(gc, Strings.lockLabel, areaX + areaWidth - 22, rowY + 7, 2);
                                TextRenderer.labelFont.drawString(gc, Strings.youLabel + Strings.notLockedTradeSuffix, areaX + 5, rowY + cellHeight / 2 - 4, 0);
                            }
                            else
                            {
                                gc.drawImage((i == selectedIndex) ? SpriteAnimator.buttonSelectedImage : SpriteAnimator.buttonImage, areaX + areaWidth - 5, rowY + 2, DrawFlags.buttonAnchor);
                                ((i == selectedIndex) ? TextRenderer.selectedFont : TextRenderer.normalFont).drawString(gc, Strings.cancelButton, areaX + areaWidth - 22, rowY + 7, 2);
                                TextRenderer.labelFont.drawString(gc, Strings.youLabel + Strings.lockedTradeSuffix, areaX + 5, rowY + cellHeight / 2 - 4, 0);
                            }
                        }
                    }
                    else if (!visible)
                    {
                        TextRenderer.normalFont.drawString(gc, Strings.youNotDoneAddingWords, areaX + areaWidth / 2, rowY + cellHeight / 2 - 4, 2);
                    }
                    else
                    {
                        TextRenderer.normalFont.drawString(gc, Strings.youDoneAddingWords, areaX + areaWidth / 2, rowY + cellHeight / 2 - 4, 2);
                    }
                }
                else if (i == contentHeight - 3)
                {
                    // amount row
                    gc.setColor((busy) ? (0xd1c9bb) : ((i == selectedIndex) ? (0xf9ff4a) : (0xe7dfd2)));
                    gc.fillRect(textX, rowY, textWidth, cellHeight);
                    gc.setColor((busy) ? (0xd1c9bb) : ((i == selectedIndex) ? (0x6f6455) : (0x987b55)));
                    gc.fillRect(iconX, iconY, 34, iconHeight);
                    gc.drawImage(icon, iconX + 17, iconY + iconHeight / 2, 3);
                    TextRenderer.boldFont.drawString(gc, ((useReadScroller) ? itemCount2 : countA) + " " + Strings.currencyWord, textX + 5, rowY + 11, 0);
                    TextRenderer.smallFont.drawString(gc, Strings.amountWord, textX + 5, rowY, 0);
                }
                else
                {
                    if (list.size() == 0)
                    {
                        return;
                    }
                    gc.setColor((busy) ? (0xd1c9bb) : ((i == selectedIndex) ? (0xf9ff4a) : (0xe7dfd2)));
                    gc.fillRect(textX, rowY, textWidth, cellHeight);
                    gc.setColor((busy) ? (0xd1c9bb) : ((i == selectedIndex) ? (0x919600) : (0x987b55)));
                    gc.fillRect(iconX, iconY, 34, iconHeight);
                    Panel cargo;
                    if ((cargo = (Panel) list.elementAt(i)) != null)
                    {
                        TextRenderer.boldFont.drawString(gc, cargo.template.name, textX + 5, rowY + 1, 0);
                        String str = "";
                        if (cargo.items != null)
                        {
                            if (cargo.items.length > 0 && cargo.items[0] != null)
                            {
                                str += cargo.items[0].label();
                            }
                            TextRenderer renderer = TextRenderer.detailFont;
                            // Negative state draws the details in the warning font, except for
                            // template type 5.
                            if (cargo.state < 0 && cargo.template.type != 5)
                            {
                                renderer = TextRenderer.warningFont;
                            }
                            if (cargo.items.length > 1)
                            {
                                for (int j = 1; j < cargo.items.length; j++)
                                {
                                    if (cargo.items[j] != null)
                                    {
                                        str = str + "," + cargo.items[j].label();
                                    }
                                }
                            }
                            renderer.drawString(gc, str, textX + 5, rowY + 11, 0);
                        }
                        // The icon moves 8 px left when a count label is drawn beside it.
                        SpriteDrawer.drawSprite(gc, cargo.template.icon, iconX + 17 - (cargo.count > 1 ? 8 : 0), iconY + iconHeight / 2, 0, 3);
                        if (cargo.count > 1)
                        {
                            TextRenderer.countFont.drawString(gc, "x" + cargo.count, iconX + 34 - 15, iconY + 6, 0);
                        }
                    }
                }
            }
        }
        paintScrollArrows(gc);
    }

    /**
     * Only tab 3 of a five-tab grid in mode 0 uses this. It sets levelValues and inputLocked for
     * the selected row: row 0 gets one value per column title, and later rows get one value. Row 1
     * is left unlocked.
     */
    private void buildVisibleIndices()
    {
        // inputLocked is cleared first, so every early return leaves input unlocked.
        inputLocked = false;
        if (mode != 0) return;
        if (menuGrid.length != 5) return;
        if (column != 3) return;

        inputLocked = false;
        if (this.selectedIndex == 0)
        {
            levelValues = new int[columnTitles.length];
            for (int i = 0; i < levelValues.length; i++)
            {
                levelValues[i] = i;
            }
            inputLocked = true;
            return;
        }
        else
        if (this.selectedIndex == 1)
        {
        }
        else
        if (confirmed)
        {
            return;
        }
        else if (selectedIndex > 0)
        {
            levelValues = new int[1];
            for (int i = 0; i < levelValues.length; i++)
            {
                levelValues[i] = i;
            }
            inputLocked = true;
            return;
        }
    }

    /**
     * Maps pointerX to a button cell in the selected row. activeIndex becomes -1 when the pointer
     * is left of the first cell.
     */
    private void updateHoverIndex()
    {
        if (mode != 0) return;
        if (column != 3) return;
        if (menuGrid.length != 5) return;
        if (this.selectedIndex == -1) return;

        int startX = 0;
        if (this.selectedIndex == 0)
        {
            // Row 0 buttons are centred, each columnWidth wide. E.g. areaX 0, areaWidth 240, three
            // titles, columnWidth 60: startX = 120 - 90 = 30, and pointerX 100 gives (100-30)/60 =
            // 1.
            startX = areaX + areaWidth/2 - columnTitles.length*columnWidth/2;
            this.activeIndex = (MainGame.pointerX - startX)/columnWidth;
        }
        else
        {
            activeMenu2 = getSelectedCard();
            if (activeMenu2 != null && activeMenu2.details != null)
            {
                // The other rows have 40 px cells flush right, 2 px inside the edge. E.g.
                // areaWidth 240, two details: startX = 238 - 80 = 158, and pointerX 200 gives cell
                // 1.
                startX = (areaX + areaWidth - 2) - (activeMenu2.details.length * 40);
                activeIndex = (MainGame.pointerX - startX)/40;
            }
        }

        // Integer division rounds toward zero, so a pointer up to one cell left of startX would
        // still give 0; this check makes it -1 instead.
        if (MainGame.pointerX < startX)
        {
            activeIndex = -1;
        }
    }

    private void handleInput()
    {
        boolean scrolled = false;

        if (MainGame.keyPressed[2])
        {
            scrolled = true;
            this.selectedIndex--;
            if (this.selectedIndex < 0)
            {
                this.selectedIndex = this.contentHeight - 1;
                // While inputLocked, moving back from row 0 leaves no row selected instead of
                // wrapping to the last row.
                if (inputLocked)
                {
                    this.selectedIndex = -1;
                }
            }
            // The selection is remembered per tab and is read back by initTrade.
            firedTypes[column] = this.selectedIndex;

            this.activeIndex = 0;

            buildVisibleIndices();
        }
        else
        if (MainGame.keyPressed[8])
        {
            scrolled = true;
            this.selectedIndex++;
            if (this.selectedIndex > this.contentHeight - 1)
            {
                this.selectedIndex = 0;
            }
            firedTypes[column] = this.selectedIndex;

            this.activeIndex = 0;

            buildVisibleIndices();
        }

        if (scrolled)
        {
            // Centres the selected row, then clamps it to [0, maxScroll]. E.g. row 10, rowHeight
            // 24, areaHeight 200: 240 - 100 = 140.
            targetScrollY = (this.selectedIndex * rowHeight) - areaHeight/2;

            if (targetScrollY > maxScroll)
            {
                targetScrollY = maxScroll;
            }
            if (targetScrollY < 0)
            {
                targetScrollY = 0;
            }

            // Jumping to row 0 snaps the view there at once.
            if (this.selectedIndex == this.contentHeight || this.selectedIndex == 0)
            {
                scrollY = targetScrollY;
            }
        }

        if (MainGame.pointerDown)
        {
            if (dragActive == false && MainGame.isPointerIn(areaX, areaY, areaWidth, areaHeight))
            {
                // All samples start at the touch point, so the first dy and the fling estimate
                // begin at 0.
                for (int i = 0; i < dragHistory.length; i++)
                {
                    dragHistory[i] = MainGame.pointerY;
                }
                dragStart = MainGame.pointerY;

                dragActive = true;

                // A touch that lands while a fling is still moving only stops it; dragLocked keeps
                // that touch from selecting a row.
                dragLocked = scrollVelocity != 0;
                scrollVelocity = 0;
            }
            else
            if (dragActive == true)
            {
                dragFrames++;
                if (dragFrames > 5 && dragStart == MainGame.pointerY && dragLocked == false)
                {
                    // long press on one spot selects the row once
                    dragStart = -1000;

                    // Content row under the pointer. E.g. targetScrollY 48, pointerY 70, areaY 10,
                    // rowHeight 24: (48+60)/24 = 4. A point below the last row gives -1, meaning
                    // no selection.
                    selectedIndex = (this.targetScrollY + MainGame.pointerY - areaY) / rowHeight;
                    if (selectedIndex >= this.contentHeight)
                    {
                        selectedIndex = -1;
                    }
                    updateHoverIndex();
                }

                int dy = MainGame.pointerY - dragHistory[0];
                if (dy != 0)
                {
                    if (selectedIndex != -1)
                    {
                        selectedIndex = -1;
                        activeIndex = -1;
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

                // targetScrollY is kept in [0, maxScroll], but scrollY is not, so the view can be
                // dragged past either end.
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

        if (MainGame.pointerReleased == true && dragActive == true)
        {
            int dx = 0;
            int dy = MainGame.pointerY - dragHistory[0];

            MainGame.pointerReleased = false;
            // A tap needs both the last step and the whole gesture under 20 px, and the touch must
            // not have stopped a fling.
            if (FastUtil.abs(dy) < 20 && FastUtil.abs(MainGame.pointerY - dragStart) < 20 && dragLocked == false)
            {
                // tap: select the row under the pointer
                scrollVelocity = 0;
                targetScrollY = scrollY;
                dragStart = -1000;

                selectedIndex = (this.targetScrollY + MainGame.pointerY - areaY) / rowHeight;
                if (selectedIndex >= this.contentHeight)
                {
                    selectedIndex = -1;
                }
                updateHoverIndex();

                dragFrames = 0;

                bounceFrames = 10;
                SessionHelper.notifyTap();
            }
            else
            if (selectedIndex != -1 && dragFrames > 5)
            {
                dragFrames = 0;
                bounceFrames = 1;
            }
            else
            if (selectedIndex == -1 && dragLocked == false)
            {
                // On release past an end, the target is the nearest end and no fling starts.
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
                    dx = MainGame.pointerY - dragHistory[0] + (dragHistory[0] - dragHistory[1]) + (dragHistory[1] - dragHistory[2]);

                    // The three terms telescope to pointerY - dragHistory[2], the movement over
                    // the last three samples; e.g. samples 130,120,110 with the pointer now at 140
                    // give 30, so dragHistory needs at least three entries.
                    int step;
                    if (dx > 10)
                    {
                        step = 10;
                    }
                    else
                    if (dx < -10)
                    {
                        step = -10;
                    }
                    else
                    {
                        step = 0;
                    }

                    // A fling is all or nothing: movement over 10 px gives velocity -1000 or
                    // +1000, and anything smaller gives 0. The sign is opposite to the finger,
                    // matching targetScrollY -= dy.
                    scrollVelocity = -step * 100;
                }
            }

            dragActive = false;
            dragFrames = 0;
            MainGame.pointerReleased = false;
        }
    }

    private void initListItems()
    {
        contentHeight = listItems.length;
        rowHeight = 24;
        selectedIndex = MainGame.touchMode ? -1 : 0;
        // E.g. 10 rows of 24 px in a 200 px area give maxScroll 40. A list shorter than the area
        // gives 0.
        maxScroll = contentHeight * rowHeight - areaHeight;
        if (maxScroll < 0)
        {
            maxScroll = 0;
        }
        new StringBuffer("curr tab index= ").append(column).toString();
        // Restores this tab's saved offset, clamped to [0, maxScroll].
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
     * Sets the row count, titles and scroll range for the trade panel. rowHeight must already be
     * set, because maxScroll uses it.
     */
    public final void rebuildTradeList()
    {
        if (confirmed)
        {
            // Two rows are added beyond the entries.
            contentHeight = entries == null ? 2 : entries.length + 2;
            footerText = Strings.listTitle;
        }
        else if (dragging)
        {
            currentText = "";
            contentHeight = (entries2 == null ? altItems.size() : entries2.size()) + 2;
            // When selectedCargo is null, the title falls back to the current target, which must
            // then be non-null.
            footerText = Strings.targetTitlePrefix + " " + (selectedCargo != null ? selectedCargo.name : GameClient.getInstance().currentTarget.name);
        }
        else if (hasSubItems)
        {
            contentHeight = RecentServer.servers.size() + 2;
            footerText = Strings.groupTitle;
            currentText = "";
        }
        // The column titles depend on whether there is a target, on the dragging flag, on pending
        // requests and on having more than one alt item.
        if (GameClient.getInstance().currentTarget == null)
        {
            columnTitles = new String[][]{Strings.noTargetOptions, Strings.noTargetExtraOptions};
        }
        else if (!dragging)
        {
            if (altItems.size() > 1)
            {
                columnTitles = new String[][]{Strings.switchOptions, Strings.moreOptions, Strings.defaultOptions};
            }
            else
            {
                columnTitles = new String[][]{Strings.defaultOptions};
            }
        }
        else if (GameClient.getInstance().requestCount > 0)
        {
            columnTitles = new String[][]{Strings.targetOptions, Strings.requestOptions};
        }
        else if (altItems.size() > 1)
        {
            columnTitles = new String[][]{Strings.targetOptions, Strings.requestOptions, Strings.listOptions, Strings.extraListOptions};
        }
        else
        {
            columnTitles = new String[][]{Strings.targetOptions, Strings.listOptions, Strings.extraListOptions};
        }
        maxScroll = contentHeight * rowHeight - areaHeight;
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

    public final void initTrade()
    {
        SpriteAnimator.popupActive = false;
        rowHeight = 24;
        // Row 0 on tab 3 is the row that locks input in buildVisibleIndices; a saved 0 there
        // becomes no selection.
        if (firedTypes != null && firedTypes[3] == 0)
        {
            firedTypes[3] = -1;
        }
        contentHeight = 2;
        if (GameClient.getInstance().currentTarget != null)
        {
            hasSubItems = true;
            dragging = false;
            confirmed = false;
        }
        else
        {
            hasSubItems = false;
            dragging = false;
            confirmed = true;
        }
        if (GameClient.getInstance().currentTarget != null)
        {
            contentHeight = RecentServer.servers.size() + 2;
        }
        rebuildTradeList();
        activeIndex = -1;
        // The input dialog is built once and sits 35 px above the bottom of the screen.
        if (listener == null)
        {
            listener = new TextInputDialog();
            listener.bounds.y = MainGame.screenHeight - 35 - TextInputDialog.getInstance().bounds.height;
            listener.layout();
            listener.handler = MainGame.inputHandler;
        }
        if (GameClient.getInstance().currentTarget == null)
        {
            currentText = Strings.noTargetText;
            InputBox.getInstance().setText("");
        }
        selectedIndex = firedTypes[column];
        // In touch mode the panel opens with no row selected, so the first tap chooses one.
        if (MainGame.touchMode)
        {
            selectedIndex = -1;
        }
    }

    public final void initChatList()
    {
        // One row more than there are messages.
        contentHeight = chatMessages.size() + 1;
        maxScroll = contentHeight * rowHeight - areaHeight;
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
        focusIndex = 0;
        currentY = 0;
    }

    private void initInventoryList()
    {
        rowHeight = 24;
        // Only the last tab with no dialog open lists equipped and available items together.
        if (column == headerLabels.length - 1 && MainGame.currentDialog == null)
        {
            contentHeight = GameClient.getInstance().equippedItems.length + GameClient.getInstance().availableItems.length;
        }
        else
        {
            contentHeight = GameClient.getInstance().tabItems[column].length;
        }
        maxScroll = contentHeight * rowHeight - areaHeight;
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

    private void initBagList()
    {
        rowHeight = 30;
        // Bag rows are 30 px high, with five rows more than there are slots.
        contentHeight = GameClient.getInstance().bag.slots.length + 5;
        maxScroll = contentHeight * rowHeight - areaHeight;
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
            scrollY = maxScroll;
        }
        selectedIndex = MainGame.touchMode ? -1 : 0;
    }

    private void initMenuList()
    {
        rowHeight = 24;
        contentHeight = SpriteAnimator.getInstance().menuItems.length;
        maxScroll = contentHeight * rowHeight - areaHeight;
        // The menu list always opens at the top and does not restore the saved offset.
        targetScrollY = 0;
        scrollY = 0;
        selectedIndex = MainGame.touchMode ? -1 : 0;
    }

    private void initExtraList()
    {
        contentHeight = GameClient.getInstance().extraItems.length;
        rowHeight = 24;
        maxScroll = contentHeight * rowHeight - areaHeight;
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

    private void initEquipmentList()
    {
        rowHeight = 24;
        Panel[] available = GameClient.getInstance().availableItems;
        Panel[] equipped = GameClient.getInstance().equippedItems;
        contentHeight = available.length + equipped.length;
        maxScroll = contentHeight * rowHeight - areaHeight;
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
        // A saved offset past the end restarts the list at the top, not at the end.
        if (scrollY > maxScroll)
        {
            targetScrollY = 0;
            scrollY = 0;
        }
        selectedIndex = MainGame.touchMode ? -1 : 0;
    }
}
