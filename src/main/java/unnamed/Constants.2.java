package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import main.MainGame;

public final class Constants implements Selectable, LoginCallback {
    public boolean active;
    public int panelX;
    public int panelWidth;
    public int endX;
    private int rowHeight;
    private static int columnWidth;
    private int scrollY;
    private int pendingEntry;
    private int maxScroll;
    private int[] itemScrollPositions;
    private int motionX;
    public int motionY;
    private int cursorX;
    private int cursorY;
    private int cameraMinX;
    private int areaTopY;
    private int listScroll;
    public Overlay combatListener;
    public Vector items = new Vector<>();
    private int groupIterator;
    public int linkCount;
    private boolean busy;
    public boolean visible;
    private boolean closing;
    public TextInputDialog listener;
    private MenuItem tabBar = new MenuItem(Strings.selectButton, 0);
    public int mode;
    public int column;
    public int columnCount;
    private int[] itemCounts;
    private String[][] headerLabels;
    private int[] levelValues;
    public String[][] menuLabels;
    public String[] labels;
    public String[] descriptions;
    private static String[][] defaultTabs;
    public String[][][] tabSets;
    public int contentHeight;
    private int[] firedTypes;
    private Detail detail;
    private Card activeMenu2;
    public Entry[] entries;
    public Vector choices;
    public Vector friendList;
    public MenuItem softkey;
    public static int SPRITE_SIZE;
    public GameClient player;
    public int areaX;
    public int areaY;
    public int areaWidth;
    public int areaHeight;
    public Popup textPopup;
    private int popupScroll;
    private int[] rowOffsets;
    public int selectedIndex;
    private int activeIndex;
    private boolean inputLocked;
    public boolean compact;
    public boolean hasSubItems;
    public boolean readOnly;
    private boolean dragActive;
    private int pendingAction;
    private int dragDelta;
    private int dragOffsetX;
    private int dragOffsetY;
    private boolean dragAnchored;
    private int scrollOffset1;
    private int scrollOffset2;
    private int footerHighlight;
    private int bonusCount;
    private int highlightTab;
    private Helper helper;
    private int markerX;
    private int markerY;
    private Image mapImage;
    private Image overlayImage;
    private int lineCount;
    private int hoverX;
    private int hoverY;
    public static boolean hasPointerEvents;
    private boolean animationActive;
    private GameClient selectedPlayer;

    /**
     * Builds the description text of a skill and shows it in a popup.
     */
    private void buildDescription(Notice popup, ChatMessage item, ChatMessage nextItem) {
        // Each line begins with a |n| marker and lines are separated by newlines. "--" lines
        // divide the sections.
        StringBuffer sB = new StringBuffer("|0|" + popup.title);

        for (int i = 0; i < popup.lines.length; i++) {

            sB = sB.append("\n|4|" + popup.lines[i]);
        }

        sB = sB.append("\n--");

        // When item is null the skill is unlearned. nextItem is read in that branch and whenever
        // item.level differs from popup.level, so it may be null only when item is already at
        // popup.level.
        if (item != null) {

            sB = sB.append("\n|2|" + Strings.levelTextLabel + ": " + item.level);
            sB = sB.append("\n|5|" + MenuItem.replaceAll(popup.template, "#", item.value + ""));
            // displayMode 1 shows the cost as a percentage.
            sB = sB.append("\n|5|" + Strings.kiCostPrefix + item.bonus + (popup.displayMode == 1 ? "%" : ""));
            sB = sB.append("\n|5|" + Strings.speedLabel + ": " + item.base + Strings.millisecondsUnit);

            sB = sB.append("\n--");

            if (item.level == popup.level)
                sB = sB.append("\n|0|" + Strings.maxLevelReachedText);
            else {

                sB = sB.append("\n|1|" + Strings.nextLevelRequiresPrefix + nextItem.label + " " + Strings.potentialWord);
                sB = sB.append("\n|4|" + MenuItem.replaceAll(popup.template, "#", nextItem.value + ""));
            }
        } else {

            sB = sB.append("\n|2|" + Strings.notLearnedText);
            sB = sB.append("\n|1|" + Strings.learnRequiresPrefix + nextItem.label + " " + Strings.potentialWord);
            sB = sB.append("\n|4|" + MenuItem.replaceAll(popup.template, "#", nextItem.value + ""));
            sB = sB.append("\n|4|" + Strings.kiCostPrefix + nextItem.bonus + (popup.displayMode == 1 ? "%" : ""));
            sB = sB.append("\n|4|" + Strings.speedLabel + ": " + nextItem.base + Strings.millisecondsUnit);
        }

        // These are dropped before the text popup takes their place. popupScroll then restarts at
        // the top.
        detail = null;
        rowOffsets = null;
        selectedPlayer = null;

        textPopup = new Popup();
        layoutText(textPopup, sB.toString());
        popupScroll = 0;
    }


    public final void enterScreen() {

        if (MainGame.smallScreen) {

            // On small screens the softkey sits at fixed 156,3. Otherwise it sits 19 px in from
            // the bottom-right corner.
            softkey.x = 156;
            softkey.y = 3;

        } else {

            softkey.x = MainGame.screenWidth - 19;
            softkey.y = MainGame.screenHeight - 19;
        }


        // The softkey starts disabled each time the screen is entered.
        softkey.enabled = false;
        Popup.shown = null;
        Input.reset();

        active = true;
        animationActive = false;
        MusicPlayer.stop();
    }

    /**
     * Passes key presses and taps to the open text input dialog.
     */
    public final void updateTextDialog() {

        if (listener != null && listener.visible) {

            if (listener.submitItem != null && (MainGame.pressed[12] || UiLayout.isOnScreen(listener.submitItem))) {
                listener.submitItem.activate();
            }

            if (listener.cancelItem != null && (MainGame.pressed[13] || UiLayout.isOnScreen(listener.cancelItem))) {
                listener.cancelItem.activate();
            }

            if (listener.hintItem != null && (MainGame.pressed[5] || UiLayout.isOnScreen(listener.hintItem))) {
                listener.hintItem.activate();
            }

            // visible is checked again because one of the activate calls above may have closed the
            // dialog. A queued command must not reach a hidden dialog.
            if (listener.visible && MainGame.pendingCommand != 0) {
                listener.handleKey(MainGame.pendingCommand);
                // The command is cleared so it is handled only once.
                MainGame.pendingCommand = 0;
            }

            // Keys are cleared while the dialog is open, so presses never leak through to the
            // screen behind it.
            MainGame.clearPressed();
            MainGame.clearHeld();
        }
    }

    /**
     * Reads key presses and calls the right subroutine.
     */
    public final void updateInput() {


        if (Input.consumed) return;


        // While the overlay is open it takes all input, and this method returns after clearing
        // keys.
        if (combatListener != null && combatListener.open) {
            Overlay overlay = combatListener;

            if (overlay.primaryItem != null && (MainGame.pressed[12] || UiLayout.isOnScreen(overlay.primaryItem))) {
                overlay.primaryItem.activate();
            }
            if (overlay.secondaryItem != null && (MainGame.pressed[13] || UiLayout.isOnScreen(overlay.secondaryItem))) {
                overlay.secondaryItem.activate();
            }

            if (!overlay.locked) {
                // Without a scroller this returns before pressed and held are cleared, so those
                // keys stay set.
                if (Overlay.scroller == null) return;

                if (MainGame.smallScreen) {
                    Overlay.scroller.step();
                    overlay.index = Overlay.scroller.index;
                }

                if (MainGame.pressed[2]) {
                    MainGame.pressed[2] = false;
                    --overlay.index;
                    // Moving up from the first entry wraps to the last. Example: count 5, index 0
                    // becomes 4.
                    if (overlay.index < 0) overlay.index = overlay.count - 1;
                    // Example: index 3 with rowSize 20 scrolls to 60.
                    Overlay.scroller.scrollTo(overlay.index * Overlay.scroller.rowSize);
                }

                if (MainGame.pressed[8]) {
                    MainGame.pressed[8] = false;
                    ++overlay.index;
                    if (overlay.index > overlay.count - 1) overlay.index = 0;
                    Overlay.scroller.scrollTo(overlay.index * Overlay.scroller.rowSize);
                }

                // lastIndex keeps the last real selection. An index of -1 leaves it unchanged.
                if (overlay.index != -1) overlay.lastIndex = overlay.index;
            }
            MainGame.clearPressed();
            MainGame.clearHeld();
            return;
        }

        if (animationActive) return;

        if (!active) return;


        if (softkey.checkHit()) {

            softkey.activate();
            return;
        }


        // Outside the map (mode 4) this key leaves the session. On the map it resets the list and
        // motion, then input handling continues.
        if (MainGame.pressed[13]) {

            if (mode != 4) {

                exitSession();

                return;
            }

            resetList();
            motionX = 0;
            motionY = 0;
        }

        // If the tab bar has no action, the press is deferred through pendingAction 2.
        if (MainGame.pressed[12] || MainGame.pressed[5]) {

            if (tabBar.actionId > 0)
                onEvent(tabBar.actionId, tabBar.data);
            else
                pendingAction = 2;
        }


        // A tap outside the panel closes it
        if (this.equals(MainGame.mainView) && MainGame.dialogView == null && MainGame.clicked
                && !MainGame.hitTest(panelX, 0, panelWidth, endX) && !dragActive) {
            // This applies only to the main view with no dialog view, and never while the map is
            // being dragged.
            exitSession();
            return;
        }

        // Tabs can be switched only when input is unlocked, no helper is open and no drag is in
        // progress.
        if (!inputLocked && (helper == null || !helper.open) && !dragActive) {

            int oldcolumn = column;

            if (MainGame.pressed[6]) {
                column++;
                // Columns wrap at both ends. firedTypes needs at least as many entries as
                // headerLabels. itemCounts[mode] remembers the column for this mode.
                if (column >= headerLabels.length) column = 0;
                selectedIndex = firedTypes[column];
                itemCounts[mode] = column;
            }

            if (MainGame.pressed[4]) {
                column--;
                if (column < 0) column = headerLabels.length - 1;
                selectedIndex = firedTypes[column];
                itemCounts[mode] = column;
            }


            highlightTab = -1;

            for (int i = 0; i < headerLabels.length; i++) {
                // Tab i starts at columnCount + i * columnWidth, one pixel narrower than its slot.
                // Example: columnCount 10 and columnWidth 60 put tab 2 at x 130.
                if (MainGame.hitTest(columnCount + i * columnWidth, 52, columnWidth - 1, 25)) {

                    new StringBuffer("curr tab= ").append(column).toString();
                    highlightTab = i;

                    if (MainGame.clicked) {
                        column = i;
                        itemCounts[mode] = i;
                        // The click is consumed so the same tap does not also act on the list
                        // below the tabs.
                        MainGame.clicked = false;

                        selectedIndex = firedTypes[column];

                        // Tapping the current tab again scrolls back to the top
                        if (oldcolumn == column && dragDelta == 0) {

                            scrollY = 0;
                            selectedIndex = MainGame.smallScreen ? -1 : 0;
                        }
                        break;
                    }
                }
            }

            // A tab change stops the music and rebuilds the content for the new mode and column.
            if (oldcolumn != column) {

                MusicPlayer.stop();

                switch (mode) {

                    case 0:

                        if (column == 0) {
                            listScroll = 0;
                        }

                        if (column == 1)
                            showList();

                        if (column == 2)
                            layoutItemsLarge();

                        if (column == 3) {

                            if (menuLabels.length > 4) {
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
                            showOverview();

                        if (column == 1)
                            showList();

                        break;

                    case 3:
                        layoutSecond();
                        break;

                    case 12:

                        if (column == 0)
                            resetView();

                        if (column == 1)
                            showList();

                        break;

                    case 13:

                        if (column == 0) {
                            if (this.equals(MainGame.mainView))
                                showList();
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


                // Selection is set again after the rebuild, since the rebuild calls above may
                // change selectedIndex.
                selectedIndex = firedTypes[column];
            }

        }



        switch (mode) {

            case 0:

                if (column == 0) {

                    if (MainGame.held[2]) listScroll -= 5;
                    if (MainGame.held[8]) listScroll += 5;

                    if (listScroll < 0) listScroll = 0;
                    // This local shadows the field. Each line takes 12 px and 60 px of the area
                    // are reserved. Example: 30 lines and areaHeight 200 give 360 - 140 = 220.
                    int maxScroll = lineCount * 12 - (areaHeight - 60);
                    if (maxScroll < 0) maxScroll = 0;
                    if (listScroll > maxScroll) listScroll = maxScroll;

                    if (MainGame.smallScreen && helper != null) helper.update();


                    // Bounds of the 70x30 button at the bottom of the panel
                    int x = areaX + areaWidth / 2 - 35;
                    // Example: areaY 0, areaHeight 320 on a screen taller than 300 puts the button
                    // at y 285..315.
                    int margin = MainGame.screenHeight > 300 ? 20 : 15;
                    int y = areaY + areaHeight - margin - 15;

                    int px = MainGame.pointerX;
                    int py = MainGame.pointerY;

                    // -1 means the pointer is not over the button and 1 means it is.
                    bonusCount = -1;

                    if (hasPointerEvents) {

                        GameState.refresh();
                        if (!GameState.isBlocked() && px >= x && px <= x + 70 && py >= y && py <= y + 30
                                && (helper == null || !helper.open)) {

                            bonusCount = 1;

                            if (MainGame.clicked) {
                                MusicPlayer.stop();
                                pendingAction = 2;
                                MainGame.consumeClick();
                            }
                        }
                    }

                    MainGame.clearHeld();
                    // This path returns early and clears only held keys.
                    return;
                }

                if (column == 1) {

                    handleInput();
                }

                if (column == 2) {

                    handleInput();
                }


                if (column == 3) {

                    if (menuLabels.length == 4) {

                        redrawMain();
                    } else {

                        handleInput();

                        if (levelValues != null) {

                            // Left and right cycle activeIndex. With selectedIndex 0 it wraps over
                            // levelValues. With selectedIndex above 1 and sub items it wraps over
                            // the card's details. With selectedIndex 1 it is left unbounded.
                            if (MainGame.pressed[4]) {

                                activeMenu2 = getSelectedCard();
                                --activeIndex;
                                if (selectedIndex == 0 && activeIndex < 0)
                                    activeIndex = levelValues.length - 1;

                                if (selectedIndex > 1 && hasSubItems && activeMenu2.details != null && activeIndex < 0)
                                    activeIndex = activeMenu2.details.length - 1;
                            }

                            else if (MainGame.pressed[6]) {
                                activeMenu2 = getSelectedCard();
                                ++activeIndex;
                                if (selectedIndex == 0 && activeIndex > levelValues.length - 1)
                                    activeIndex = 0;

                                if (selectedIndex > 1 && hasSubItems && activeMenu2.details != null
                                        && activeIndex > activeMenu2.details.length - 1)
                                    activeIndex = 0;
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
                    // cursor can use the unclamped value. Only cursorX and cursorY are clamped
                    // further down.
                    hoverY -= 5;
                    cursorY = hoverY - (areaY + areaHeight / 2);

                    if (hoverY < areaY) hoverY = areaY;
                }

                if (MainGame.held[8]) {
                    hoverY += 5;
                    cursorY = hoverY - (areaY + areaHeight / 2);

                    if (hoverY > areaY + 200) hoverY = areaY + 200;
                }

                if (MainGame.held[4]) {
                    hoverX -= 5;
                    cursorX = hoverX - (areaWidth / 2);

                    if (hoverX < 16) hoverX = 16;
                }

                if (MainGame.held[6]) {
                    hoverX += 5;
                    cursorX = hoverX - (areaWidth / 2);

                    if (hoverX > 250) hoverX = 250;
                }

                if (MainGame.dragging) {

                    dragActive = true;

                    // The anchor is taken once per drag, so the offset is measured from where the
                    // cursor stood when the drag began. A click clears it for the next drag.
                    if (!dragAnchored) {
                        dragOffsetX = cursorX;
                        dragOffsetY = cursorY;
                        dragAnchored = true;
                    }

                    // The cursor moves against the pointer, so the map follows the finger.
                    // Example: anchor 50, drag start 100, pointer 130 gives cursorX 20.
                    cursorX = dragOffsetX + (MainGame.dragStartX - MainGame.pointerX);
                    cursorY = dragOffsetY + (MainGame.dragStartY - MainGame.pointerY);
                }

                if (MainGame.clicked) {

                    dragAnchored = false;

                    MainGame.dragStartX = MainGame.pointerX;
                    MainGame.dragStartY = MainGame.pointerY;

                    scrollOffset1 = MainGame.dragStartX + cursorX;
                    scrollOffset2 = MainGame.dragStartY + cursorY;
                }

                // Ending the drag here re-enables the tap-outside check and tab switching, which
                // both skip while dragActive is set.
                if (MainGame.released) dragActive = false;

                // Keeps the view offset within 0..cameraMinX horizontally and 0..areaTopY
                // vertically.
                if (cursorX < 0) cursorX = 0;
                if (cursorX > cameraMinX) cursorX = cameraMinX;

                if (cursorY < 0) cursorY = 0;
                if (cursorY > areaTopY) cursorY = areaTopY;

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

                if (column == 0) {

                    handleInput();

                    footerHighlight = -1;

                    // Release on the entry after the last item
                    if (selectedIndex == items.size() && MainGame.released) {
                        // The release is consumed so it triggers the footer only once.
                        MainGame.released = false;
                        footerHighlight = 1;
                    }
                }

                if (column == 1) {
                    handleInput();
                }

                break;

            case 13:

                // In column 0 the main view handles list input, while a view used as the dialog
                // view handles its own sub view.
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

        MainGame.clearPressed();
        MainGame.clearHeld();
    }




    private void redrawSubView() {

        handleInput();
    }

    private void redrawMain() {


        handleInput();


    }



    public final void setupList(boolean twoCols) {

        // Three rows are added to the list size. Example: 10 friends gives 13 rows of 24 px, or
        // 312 px; with areaHeight 200, maxScroll is 112. An empty list still gives 3 rows.
        contentHeight = (twoCols == true ? (choices.size() + 3) : (friendList.size() + 3));

        rowHeight = 24;
        selectedIndex = MainGame.smallScreen ? -1 : 0;

        maxScroll = contentHeight * rowHeight - areaHeight;
        if (maxScroll < 0) maxScroll = 0;

        // Restores the scroll saved for this column and clamps it to 0..maxScroll.
        // itemScrollPositions needs an entry for every column.
        pendingEntry = scrollY = itemScrollPositions[column];

        if (pendingEntry < 0) {
            scrollY = 0;
            pendingEntry = 0;
        }

        if (pendingEntry > maxScroll) {
            pendingEntry = scrollY = maxScroll;
        }
    }

    /**
     * Switches to the two-list screen for the given client; on wide screens a second panel is opened too.
     */
    public final void open(GameClient peer) {

        mode = 13;
        tabSets[mode] = defaultTabs;

        closing = false;
        busy = false;
        visible = false;


        // Both lists are emptied before setupList runs below, so a list shown now starts at
        // contentHeight 3.
        choices.removeAllElements();
        friendList.removeAllElements();

        groupIterator = 0;
        linkCount = 0;


        // The second panel opens only when the screen is wider than two SPRITE_SIZE panels. It
        // gets its own inventory tab, and the main view's tabs are replaced.
        if (MainGame.screenWidth > 2 * SPRITE_SIZE) {

            (MainGame.dialogView = new Constants()).mode = 13;
            MainGame.dialogView.tabSets[mode] = new String[][]{Strings.inventoryWords};
            MainGame.dialogView.layoutTab(1);
            MainGame.dialogView.setupList(false);

            MainGame.mainView.tabSets[mode] = new String[][]{Strings.mainTabWords, Strings.itemGiveWords};

            MainGame.dialogView.enterScreen();
            MainGame.dialogView.player = peer;
        }

        // Only the main view lays out tab 0. A view used as the dialog view keeps its own layout.
        if (this.equals(MainGame.mainView)) {
            layoutTab(0);
        }

        if (column == 0)
            showList();

        if (column == 1)
            setupList(true);

        if (column == 2)
            setupList(false);


        // player is set last, after the tab and list setup above.
        player = peer;
    }

}
