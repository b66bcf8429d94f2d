/*
 * Shows a horizontal strip of 60x60 menu tiles that slide up from the bottom of the screen, can be
 * stepped through with keys or dragged and flung with the pointer, and slide back down when
 * closed. showMenu lays out the tiles and resets state. handleInput turns keys and pointer events
 * into selection, scroll and close requests. animate advances the fling, eases scrollX toward
 * scrollTarget, runs the slide in or out and fires the chosen item. paint draws each tile at its
 * slide offset, shifted by scrollX. Input is ignored while a slide is still running.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuPanel {

    private static final int BORDER = 1;

    public boolean active;
    private Vector items;
    public int selectedIndex;
    public int cx;
    public int cy;
    private int itemWidth;
    private int itemHeight;
    /**
     * Top y of each tile. It starts at screenHeight, below the view, and moves to cy. Being
     * static, like the scroll fields below, it is shared by every MenuPanel instance.
     */
    private static int[] offsets;
    /**
     * Where the strip should rest, kept within 0..maxOffset.
     */
    private static int scrollTarget;
    /**
     * Drawn scroll position, which eases toward scrollTarget. While dragging it may go past 0 or
     * maxOffset.
     */
    private static int scrollX;
    /**
     * Width by which the tile row exceeds the screen, or 0 if the row fits.
     */
    private static int maxOffset;
    private static int scrollSpeed;
    private MenuItem selectItem = new MenuItem(Strings.selectButton, 0);
    private MenuItem closeItem = new MenuItem(Strings.closeDialogButton, 0,
            main.MainGame.screenWidth - 71, (main.MainGame.screenHeight - BaseScreen.buttonHeight) + 1);
    private MenuItem hoveredItem = null;
    private static Image normalBg = main.MainGame.loadImage("/hd/btMenu1.png");
    private static Image selectedBg = main.MainGame.loadImage("/hd/btMenu2.png");
    private boolean drawFixed;
    /**
     * Ticks since a slide began. Tile i moves only once count exceeds i, so the tiles start moving
     * one tick apart.
     */
    public int count;
    private int visibleWidth;
    /**
     * Frames the pointer has been held during a drag. More than 5 counts as a long press.
     */
    private int clickTimeout;
    /**
     * X where the drag began. It is set to -1000 after a long-press selection, so the release's
     * tap test (within 20 px of it) fails.
     */
    private int pointerDownX;
    /**
     * Pointer x over the last three frames, newest at [0]. It gives drag deltas and the fling
     * speed.
     */
    private int[] lastDragX = new int[3];
    private boolean dragging;
    /**
     * True when the touch landed while a fling was running. That touch then only stops the fling:
     * it neither selects nor starts a new fling.
     */
    private boolean stoppedFling;
    /**
     * Ticks left before the chosen item fires, counted down in animate.
     */
    private int selectDelay;
    /**
     * Fling velocity in hundredths of a pixel per tick.
     */
    private int swipeSpeed;
    private boolean autoSelect;
    private boolean closeRequested;
    private int scrollDelta;
    /**
     * Sub-pixel remainder of the scroll easing, in sixteenths.
     */
    private int acceleration;
    private boolean closing;
    private boolean[] flags;

    /**
     * Opens like showMenu but sets drawFixed. This stops key 13, the close item and a release
     * outside the strip from closing the menu.
     */
    public final void showMenuFocused(Vector menuItems, int i) {
        showMenu(menuItems);
        this.drawFixed = true;
    }

    /**
     * Opens the menu, then places it at (x, y), raising cy 2 px at a time until the row ends
     * inside the screen. For example, screenHeight 320 and y 290 stop at 260.
     */
    public final void showMenuAt(Vector menuItems, int x, int y) {
        showMenu(menuItems);
        this.cx = x;
        this.cy = y;
        while (this.cy + this.itemHeight > main.MainGame.screenHeight) {
            this.cy -= 2;
        }
    }

    /**
     * Does nothing while a menu is already active. A lone item labelled Strings.closeButton is
     * activated at once with no menu shown. An empty vector clears pending input but leaves the
     * panel inactive.
     */
    public final void showMenu(Vector menuItems) {
        if (!this.active) {
            this.closing = false;
            this.autoSelect = false;
            this.closeRequested = false;
            this.count = 0;
            if (menuItems.size() == 1) {
                this.selectedIndex = 0;
                MenuItem menuItem = (MenuItem) menuItems.elementAt(0);
                if (menuItem != null && (menuItem.label.equals(Strings.closeButton))) {
                    menuItem.activate();
                    this.active = false;
                    Input.consume();
                    return;
                }
            }
            Feedback.trigger();
            this.flags = new boolean[menuItems.size()];
            for (int i = 0; i < this.flags.length; i++) {
                this.flags[i] = false;
            }
            this.drawFixed = false;
            GameData.activePanel = null;
            UiElement.pending.removeAllElements();
            UiElement.commandQueue.removeAllElements();
            Input.reset();
            if (menuItems.size() == 0) {
                return;
            }
            this.items = menuItems;
            this.itemWidth = 60;
            this.itemHeight = 60;
            for (int i = 0; i < menuItems.size(); i++) {
                MenuItem item = (MenuItem) menuItems.elementAt(i);
                item.focused = false;
                TextRenderer.layout.prepare(item.label);
                // Labels wrap to itemWidth - 10 = 50 px.
                item.labelLines = TextRenderer.layout.wrap(item.label, this.itemWidth - 10);
            }
            offsets = new int[menuItems.size()];
            // Centres the row. Three items on a 240 px screen give (240 - 180) / 2 = 30. Five
            // items give -30, clamped to 1, so the strip starts at the left edge and scrolls
            // instead.
            this.cx = (main.MainGame.screenWidth - (menuItems.size() * this.itemWidth)) / 2;
            if (this.cx <= 0) {
                this.cx = 1;
            }
            this.cy = (main.MainGame.screenHeight - this.itemHeight) - (StatusBar.height + 1) - 1;
            if (main.MainGame.touchMode) {
                this.cy -= 3;
            }
            this.cy += 27;

            // Every tile starts below the view, and animate slides it up to cy.
            for (int i = 0; i < offsets.length; i++) {
                offsets[i] = main.MainGame.screenHeight;
            }
            this.active = true;
            this.selectedIndex = 0;
            // Five items on 240 px give 300 - 240 = 60.
            maxOffset = (this.items.size() * this.itemWidth) - main.MainGame.screenWidth;
            if (maxOffset < 0) {
                maxOffset = 0;
            }
            scrollTarget = 0;
            scrollX = 0;
            scrollSpeed = 50;
            // Pointer hit-test width: the row width minus 1, capped at screenWidth - 2.
            this.visibleWidth = menuItems.size() * this.itemWidth - 1;
            if (this.visibleWidth > main.MainGame.screenWidth - 2) {
                this.visibleWidth = main.MainGame.screenWidth - 2;
            }
            // In touch mode nothing is highlighted until a tap or long press, so fire keys do
            // nothing until then.
            if (main.MainGame.touchMode) {
                this.selectedIndex = -1;
            }
        }
    }

    /**
     * True while tiles are still sliding. When opening, this lasts until the last tile, which
     * starts last, reaches cy. When closing, it lasts until that tile reaches screenHeight. Input
     * and the selectDelay countdown wait on it.
     */
    private boolean isOffScreen() {
        return (!this.closing && offsets[offsets.length - 1] > this.cy)
                || (this.closing && offsets[offsets.length - 1] < main.MainGame.screenHeight);
    }

    /**
     * Runs once per frame and clears key and pointer state at the end, so each press is handled
     * once. Keys 2/4 and 8/6 step the selection with wraparound. Keys 5 and 12 arm a short
     * selectDelay. Key 13 or the close item starts closing.
     */
    public final void handleInput() {
        if (GameState.current().panelOpen && GameState.current().panelBlocking) {
            return;
        }
        if (!this.active) {
            return;
        }
        if (isOffScreen()) {
            return;
        }
        boolean moved = false;
        if (main.MainGame.keysPressed[2] || main.MainGame.keysPressed[4]) {
            moved = true;
            this.selectedIndex--;
            if (this.selectedIndex < 0) {
                this.selectedIndex = this.items.size() - 1;
            }
        } else if (main.MainGame.keysPressed[8] || main.MainGame.keysPressed[6]) {
            moved = true;
            this.selectedIndex++;
            if (this.selectedIndex > this.items.size() - 1) {
                this.selectedIndex = 0;
            }
        } else if (main.MainGame.keysPressed[5]) {
            // animate fires the item two ticks later.
            this.selectDelay = 2;
        } else if (main.MainGame.keysPressed[12] && !GameState.current().isBusy()) {
            if (isOffScreen()) {
                return;
            }
            if (this.selectItem.actionId <= 0) {
                this.selectDelay = 2;
            }
            Feedback.trigger();
        } else if (!GameState.current().isBusy() && !this.drawFixed
                && (main.MainGame.keysPressed[13] || BaseScreen.isTouched(this.closeItem))) {
            if (isOffScreen()) {
                return;
            }
            if (!this.closeRequested) {
                this.closeRequested = true;
            }
            this.closing = true;
            Feedback.trigger();
        }
        if (moved) {
            // Puts the selected tile's right edge at mid-screen. Index 3 on 240 px gives 180 + 60
            // - 120 = 120, clamped to maxOffset 60.
            scrollTarget = (this.selectedIndex * this.itemWidth) + this.itemWidth - (main.MainGame.screenWidth / 2);
            if (scrollTarget > maxOffset) {
                scrollTarget = maxOffset;
            }
            if (scrollTarget < 0) {
                scrollTarget = 0;
            }
            // At either end scrollX jumps at once, so wrapping from last to first does not ease
            // across the whole strip.
            if (this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) {
                scrollX = scrollTarget;
            }
        }
        // a release outside the menu closes it
        if (!this.drawFixed && main.MainGame.pointerReleased
                && !main.MainGame.pointerInRect(this.cx, this.cy, this.visibleWidth, this.itemHeight)
                && !this.dragging && !GameState.current().isBusy()) {
            if (isOffScreen()) {
                return;
            }
            this.pointerDownX = 0;
            this.clickTimeout = 0;
            this.dragging = false;
            main.MainGame.resetInput();
            this.closing = true;
            this.closeRequested = true;
            Feedback.trigger();
            return;
        }
        if (main.MainGame.pointerDown) {
            // A press inside the strip starts a drag. The history is filled with the current x, so
            // the first delta is 0.
            if (!this.dragging && main.MainGame.pointerInRect(this.cx, this.cy, this.visibleWidth, this.itemHeight)) {
                for (int i = 0; i < this.lastDragX.length; i++) {
                    this.lastDragX[i] = main.MainGame.pointerX;
                }
                this.pointerDownX = main.MainGame.pointerX;
                this.dragging = true;
                this.stoppedFling = this.swipeSpeed != 0;
                this.swipeSpeed = 0;
            } else if (this.dragging) {
                this.clickTimeout++;
                // Long press: after more than 5 frames held still, the tile under the pointer is
                // selected. The tile index is (scrollTarget + pointerX - cx) / 60; scrollTarget
                // 60, pointerX 100 and cx 1 give 159 / 60 = 2.
                if (this.clickTimeout > 5 && this.pointerDownX == main.MainGame.pointerX && !this.stoppedFling) {
                    this.pointerDownX = -1000;
                    this.selectedIndex = (scrollTarget + main.MainGame.pointerX - this.cx) / this.itemWidth;
                }
                int moveX = main.MainGame.pointerX - this.lastDragX[0];
                // Any horizontal movement clears the selection, turning the press into a drag.
                if (moveX != 0 && this.selectedIndex != -1) {
                    this.selectedIndex = -1;
                }
                for (int j = this.lastDragX.length - 1; j > 0; j--) {
                    this.lastDragX[j] = this.lastDragX[j - 1];
                }
                this.lastDragX[0] = main.MainGame.pointerX;
                // scrollTarget follows the finger clamped to 0..maxOffset. scrollX follows
                // unclamped, moving half as far once past an end, so the strip stretches and then
                // eases back.
                scrollTarget -= moveX;
                if (scrollTarget < 0) {
                    scrollTarget = 0;
                }
                if (scrollTarget > maxOffset) {
                    scrollTarget = maxOffset;
                }
                if (scrollX < 0 || scrollX > maxOffset) {
                    moveX /= 2;
                }
                scrollX -= moveX;
            }
        }
        if (main.MainGame.pointerReleased && this.dragging) {
            int lastMove = main.MainGame.pointerX - this.lastDragX[0];
            main.MainGame.pointerReleased = false;
            // A tap moves under 20 px overall and in the last frame, and is not a fling stop.
            // scrollTarget is synced to scrollX so the index matches what is drawn. selectDelay 10
            // keeps the highlight visible for ten ticks before firing.
            if ((MathUtil.abs(lastMove) < 20)
                    && (MathUtil.abs(main.MainGame.pointerX - this.pointerDownX) < 20)
                    && (!this.stoppedFling)) {
                this.swipeSpeed = 0;
                scrollTarget = scrollX;
                this.pointerDownX = -1000;
                this.selectedIndex = (scrollTarget + main.MainGame.pointerX - this.cx) / this.itemWidth;
                // A tap that drifts past the last item still picks the last item.
                if (this.selectedIndex > this.items.size() - 1) {
                    this.selectedIndex = this.items.size() - 1;
                }
                this.clickTimeout = 0;
                this.selectDelay = 10;
            } else if ((this.selectedIndex != -1)
                    && (this.clickTimeout > 5)) {
                this.clickTimeout = 0;
                this.selectDelay = 1;
            } else if ((this.selectedIndex == -1)
                    && (!this.stoppedFling)) {
                if (scrollX < 0) {
                    scrollTarget = 0;
                } else if (scrollX > maxOffset) {
                    scrollTarget = maxOffset;
                } else {
                    int recentMove = (main.MainGame.pointerX - this.lastDragX[0])
                            + (this.lastDragX[0] - this.lastDragX[1])
                            + (this.lastDragX[1] - this.lastDragX[2]);
                    int clampedMove;
                    if (recentMove > 10) {
                        clampedMove = 10;
                    } else if (recentMove < -10) {
                        clampedMove = -10;
                    } else {
                        clampedMove = recentMove;
                    }
                    // A 30 px leftward drag gives -30, clamped to -10, so swipeSpeed is 1000.
                    // scrollTarget then advances 10, 9, 8, 7 px per tick as animate decays it.
                    this.swipeSpeed = -clampedMove * 100;
                }
            }
            this.dragging = false;
            this.clickTimeout = 0;
            main.MainGame.pointerReleased = false;
        }
        main.MainGame.clearKeys();
        main.MainGame.clearPointer();
    }

    public final void paint(Graphics g) {
        if (GameState.current().panelOpen && GameState.current().panelBlocking) {
            return;
        }
        // Starts from the origin, whatever translation the caller left, then shifts by the scroll.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.translate(-scrollX, 0);
        for (int i = 0; i < this.items.size(); i++) {
            if (i == this.selectedIndex) {
                g.drawImage(selectedBg, this.cx + (i * this.itemWidth) + BORDER, offsets[i] + BORDER, 0);
            } else {
                g.drawImage(normalBg, this.cx + (i * this.itemWidth) + BORDER, offsets[i] + BORDER, 0);
            }
            String[] lines = ((MenuItem) this.items.elementAt(i)).labelLines;
            if (lines == null) {
                lines = new String[]{
                        ((MenuItem) this.items.elementAt(i)).label
                };
            }
            // Centres the text block vertically: two 14 px lines leave (60 - 28) / 2 = 16 px
            // above.
            int y = offsets[i] + ((this.itemHeight - (lines.length * 14)) / 2) + BORDER;
            for (int j = 0; j < lines.length; j++) {
                if (i == this.selectedIndex) {
                    TextRenderer.selectedFont.drawString(g, lines[j], this.cx + (i * this.itemWidth) + (this.itemWidth / 2),
                            y + (j * 14), 2);
                } else {
                    TextRenderer.normalFont.drawString(g, lines[j], this.cx + (i * this.itemWidth) + (this.itemWidth / 2),
                            y + (j * 14), 2);
                }
            }
        }
        // Clears the scroll shift so later drawing is not offset.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
    }

    /**
     * Called once per tick. It decays the fling, eases the scroll, slides the tiles and counts
     * down selectDelay.
     */
    public final void animate() {
        if (this.swipeSpeed != 0 && !this.dragging) {
            // During a fling scrollX copies scrollTarget directly. At an end the target is clamped
            // and scrollX is left to ease toward it.
            scrollTarget += this.swipeSpeed / 100;
            if (scrollTarget < 0) {
                scrollTarget = 0;
            } else if (scrollTarget > maxOffset) {
                scrollTarget = maxOffset;
            } else {
                scrollX = scrollTarget;
            }
            // Speed keeps 9/10 each tick and stops below 100, that is, under 1 px per tick.
            this.swipeSpeed = this.swipeSpeed * 9 / 10;
            if ((this.swipeSpeed < 100) && (this.swipeSpeed > -100)) {
                this.swipeSpeed = 0;
            }
        }
        if (scrollX != scrollTarget && !this.dragging) {
            // The same 1/16 fixed-point easing as elsewhere: scrollX closes about a quarter of the
            // gap per update.
            this.scrollDelta = (scrollTarget - scrollX) << 2;
            this.acceleration += this.scrollDelta;
            // A gap of 3 adds 12, and 12 >> 4 moves 0 while 12 is kept. The next tick reaches 24,
            // which moves 1 px and keeps 8, so small gaps still close.
            scrollX += this.acceleration >> 4;
            this.acceleration &= 0xf;
        }
        if (!this.closing) {
            this.count++;
            for (int i = 0; i < offsets.length; i++) {
                if (offsets[i] > this.cy) {
                    // Half the remaining gap, at least 1 px: a 60 px gap closes in steps of 30,
                    // 15, 7, 4, 2, 1, 1.
                    int step = (offsets[i] - this.cy) >> 1;
                    if (step <= 0) {
                        step = 1;
                    }
                    if (this.count > i) {
                        offsets[i] -= step;
                    }
                }
            }
            if (offsets[offsets.length - 1] <= this.cy) {
                this.count = 0;
            }
        } else {
            this.count++;
            for (int i = 0; i < offsets.length; i++) {
                if (offsets[i] < main.MainGame.screenHeight) {
                    // Half the distance to the bottom plus 2. With screenHeight 320, a tile at 260
                    // moves 32, 16, 8, 4 and reaches 320.
                    int step = ((main.MainGame.screenHeight - offsets[i]) >> 1) + 2;
                    if (step <= 0) {
                        step = 1;
                    }
                    if (this.count > i) {
                        offsets[i] += step;
                    }
                }
            }
            // Once the last tile is off-screen the menu goes inactive. A close request clears the
            // active menu references. An auto-select also activates the selected item, now that
            // the strip is gone.
            if (offsets[offsets.length - 1] >= main.MainGame.screenHeight) {
                this.count = 0;
                this.closing = false;
                this.active = false;
                Input.reset();
                if (this.closeRequested) {
                    GameState.current().activeMenu = null;
                    GameClient.focused = null;
                    if (main.MainGame.mainView != null && main.MainGame.mainView.activeMenu != null) {
                        main.MainGame.mainView.activeMenu = null;
                    }
                } else if (this.autoSelect) {
                    GameState.current().activeMenu = null;
                    if (main.MainGame.mainView != null && main.MainGame.mainView.activeMenu != null) {
                        main.MainGame.mainView.activeMenu = null;
                    }
                    MenuItem item;
                    if (this.selectedIndex >= 0 && (item = (MenuItem) this.items.elementAt(this.selectedIndex)) != null) {
                        Feedback.trigger();
                        item.activate();
                    }
                }
            }
        }
        // Halves each tick from 50: 25, 12, 6, 3, 1, 0.
        if (scrollSpeed != 0 && (scrollSpeed >>= 1) < 0) {
            scrollSpeed = 0;
        }
        // The selectDelay countdown waits while tiles are sliding.
        if (isOffScreen()) {
            return;
        }
        if (this.selectDelay > 0) {
            this.selectDelay--;
            if (this.selectDelay == 0) {
                // flags starts all false, so a selection normally closes the menu and activates
                // the item once it has slid away. The item is activated at once only if its flag
                // is set. With nothing selected (-1) fire does nothing.
                if (this.selectedIndex >= 0 && !this.flags[this.selectedIndex]) {
                    this.closing = true;
                    this.autoSelect = true;
                    GameState.current().activeMenu = null;
                    return;
                }
                Input.reset();
                MenuItem item;
                if (this.selectedIndex >= 0 && (item = (MenuItem) this.items.elementAt(this.selectedIndex)) != null) {
                    item.activate();
                }
            }
        }
    }
}
