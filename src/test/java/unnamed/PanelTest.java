/*
 * Drives the side panel through the game loop the way a player would. Each test sets key flags,
 * pointer fields or the selected row on MainGame and the shared panel, advances the emulator with
 * Emulator.frames, and then checks the panel and GameClient state. The panel and player are read
 * once, after StandIn.enterGame has logged in, so all tests share one session, one bag and one
 * purse. Each test leaves the panel closed, through its close button or clearSession. The helpers
 * fire, choose and message hide the frame counting, and talk repeats map 2's NPC dialog until the
 * wanted mode opens.
 */
package unnamed;

import static main.Emulator.frames;
import static unnamed.PanelTradeTest.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import main.Emulator;
import main.MainGame;
import main.StandIn;

/**
 * The side panel: the character panel from the game screen's Menu key, the bag
 * and its item menus, stats and skills, the region map, and the shop, the chest and the combine
 * list that the stand-in's NPC on map 2 opens in turn; each against the stand-in's answers.
 */
public class PanelTest {

    /**
     * Set once in enterTheGame and read by every helper and test below; it is the panel that
     * MainGame.mainView held at login.
     */
    static Constants panel;
    static GameClient player;

    @BeforeClass
    public static void enterTheGame() throws Exception {
        // Uses an account name distinct from the one the trade test logs in with.
        StandIn.enterGame("paneltest");
        panel = MainGame.mainView;
        player = GameClient.getInstance();
    }

    /**
     * Runs three frames after the press so the game has consumed it and its effect shows before
     * the caller checks state. As used below, index 5 fires, 6 steps to the next column, 2 moves
     * up and 13 goes back.
     */
    static void key(int index) {
        MainGame.keysPressed[index] = true;
        Emulator.frames(3);
    }

    /** The fire key on a row: it fires two frames later. */
    static void fire(int row) {
        // Setting selectedIndex directly skips row navigation, so any row can be fired, including
        // bag rows offset by equippedItems.length.
        panel.selectedIndex = row;
        key(5);
    }

    /** The server's message, then closed. */
    static String message() throws Exception {
        // Waits until the generic popup is showing and no longer holds the please-wait text, so
        // the text read is the reply and not the loading notice.
        frames(() -> MainGame.currentPopup == MainGame.popup && !Strings.pleaseWaitText.equals(text()));
        String text = text();
        // Closing the popup keeps the next fire from landing on it.
        MainGame.hideAll();
        return text;
    }

    static String text() {
        try {
            // Any exception becomes an empty string, so the wait in message treats it as not ready
            // and keeps polling.
            return Emulator.popupText();
        } catch (Exception e) {
            return "";
        }
    }

    /** The first filled slot from "from"; single: the first that holds one item (no stack). */
    static int filled(Panel[] slots, int from) {
        // Has no bounds check: if nothing is filled from "from" onward, it throws
        // ArrayIndexOutOfBoundsException and the test fails. For example, {null, null, X} from 0
        // gives 2.
        while (slots[from] == null) {
            from++;
        }
        return from;
    }

    static int single(Panel[] slots) {
        int i = 0;
        // Skips empty slots and stacks; for example, {null, stack of 3, single item} gives 2.
        while (slots[i] == null || slots[i].count > 1) {
            i++;
        }
        return i;
    }

    static void tab(int column) {
        // Each press moves one column, and the loop ends only when the wanted column is current.
        while (panel.column != column) {
            key(6);
        }
    }

    static int field(String name) throws Exception {
        // Reads a private int of the panel by reflection, for scroll values the class does not
        // expose. Renaming the field turns this into NoSuchFieldException.
        Field f = Constants.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(panel);
    }

    static void openCharacterPanel() throws Exception {
        // Activating the left item of the current game state acts as the Menu key, and the panel
        // must open in mode 0.
        GameState.current().leftItem.activate();
        assertTrue(panel.isOpen);
        assertEquals(0, panel.mode);
        // slideOffset reaches 0 once the panel has fully slid in; the close test expects it to
        // equal areaWidth once the panel has slid out.
        frames(() -> panel.slideOffset == 0);
    }

    /** Talks to map 2's NPC until it opens the panel in this mode (shop, chest and combine in turn). */
    static void talk(int mode) throws Exception {
        // The NPC stands on map 2, so the player is moved there first when elsewhere.
        if (MapInfo.mapId != 2) {
            ServerClient.getInstance().startAreaChange();
            frames(() -> MapInfo.mapId == 2);
        }
        // At most three tries, because each dialog opens the next of shop, chest and combine, so
        // any of the three modes comes within three dialogs.
        for (int i = 0; i < 3; i++) {
            ServerClient.getInstance().openDialog();
            frames(() -> panel.isOpen);
            GameState.current().dialog = null;
            if (panel.mode == mode) {
                return;
            }
            // Closes the wrong mode's panel so the isOpen wait in the next round sees a fresh
            // opening.
            panel.clearSession();
        }
        fail("mode " + mode + " never opened");
    }

    @Test
    public void theMenuKeyOpensTheCharacterPanelWhoseItemMenuTakesOffAndWearsAndWhoseCloseButtonSlidesItOut() throws Exception {
        openCharacterPanel();
        tab(1);
        // an equipped row: take it out into the bag
        final int kind = filled(player.equippedItems, 0);
        final Panel item = player.equippedItems[kind];
        // Equipped rows come first, one per slot, so the slot index is also the row; the first
        // menu item takes the item off.
        fire(kind);
        choose(0);
        // Waits on the slot itself rather than a fixed frame count, since the change is not
        // immediate.
        frames(() -> player.equippedItems[kind] == null);
        int slot = 0;
        // Finds the bag slot that now holds the same template; if the item never arrived, this
        // runs off the array.
        while (player.bagItems[slot] == null || player.bagItems[slot].template.id != item.template.id) {
            slot++;
        }
        // its bag row: the detail names it, and with nothing of its kind worn its gain is its whole amount
        fire(player.equippedItems.length + slot);
        assertTrue(Arrays.toString(panel.detailFrame.lines).contains(item.template.name));
        assertEquals(item.items[0].amount, player.bagItems[slot].state);
        choose(0);
        // On a bag row the first menu item wears the item, putting the same template back into
        // that slot.
        frames(() -> player.equippedItems[kind] != null && player.equippedItems[kind].template.id == item.template.id);
        // Pressing and releasing 2 px inside the close button's corner within one frame makes a
        // tap. Both flags are then reset so that later frames see no press.
        MainGame.pointerX = panel.closeButton.x + 2;
        MainGame.pointerY = panel.closeButton.y + 2;
        MainGame.pointerDown = true;
        MainGame.pointerReleased = true;
        Emulator.frames(1);
        MainGame.pointerDown = false;
        MainGame.pointerReleased = false;
        frames(() -> !panel.isOpen);
        // Once fully slid out, the offset equals the panel's width.
        assertEquals(panel.areaWidth, panel.slideOffset);
    }

    @Test
    public void theRegionMapScrollsWithinItsImageAndTheBackKeyReturnsToTheCharacterPanel() throws Exception {
        openCharacterPanel();
        tab(0);
        // Fire on column 0's current row opens the region map, mode 4.
        key(5);
        frames(() -> panel.mode == 4);
        // Ten frames with key 6 held scroll the map as far as it goes; the origin is clamped at
        // 250 - areaWidth.
        for (int i = 0; i < 10; i++) {
            MainGame.held[6] = true;
            Emulator.frames(1);
        }
        assertEquals(250 - panel.areaWidth, field("mapOriginX"));
        // A drag of +100 px (pointer from 100 to 200) pulls the map past its left edge, so the
        // origin clamps at 0.
        MainGame.dragStartX = 100;
        MainGame.pointerX = 200;
        MainGame.dragging = true;
        Emulator.frames(1);
        MainGame.dragging = false;
        assertEquals(0, field("mapOriginX"));
        // The release ends the drag before the back key is pressed.
        MainGame.pointerReleased = true;
        Emulator.frames(1);
        MainGame.pointerReleased = false;
        key(13);
        assertEquals(0, panel.mode);
        assertTrue(panel.isOpen);
        panel.clearSession();
    }

    @Test
    public void statStepsCostPotentialAndOneBeyondItIsRefusedWithoutARequest() throws Exception {
        openCharacterPanel();
        tab(2);
        // A step costs the current hp level plus 1000 potential; for example, at hp 500 it costs
        // 1500.
        long potential = player.potential;
        int hp = player.hpLevel;
        fire(0);
        choose(0);
        // The lambda reads hpNext when it runs, so the expected level uses the value after the
        // step.
        frames(() -> player.hpLevel == hp + player.hpNext);
        message();
        assertEquals(potential - (hp + 1000), player.potential);
        // a crit step costs 50,000,000
        fire(4);
        // The refusal is the "only have" notice, raised without any request.
        assertTrue(message().startsWith(Strings.onlyHavePrefix));
        // Ten more frames give any late answer time to arrive, yet potential must stay where the
        // first step left it.
        Emulator.frames(10);
        assertEquals(potential - (hp + 1000), player.potential);
        panel.clearSession();
    }

    @Test
    public void listsClampTheirScroll() throws Exception {
        openCharacterPanel();
        tab(1);
        // up from the first row wraps to the last: the target stops at the end of the list
        panel.selectedIndex = 0;
        key(2);
        assertEquals(panel.rowCount - 1, panel.selectedIndex);
        int max = field("maxScroll");
        // Rows are 24 px high, so maxScroll is the list's height minus the visible area; for
        // example, 30 rows with areaHeight 300 give 720 - 300 = 420.
        assertEquals(panel.rowCount * 24 - panel.areaHeight, max);
        assertEquals(max, field("targetScrollY"));
        // a tab that comes back with a saved scroll past its end starts at its end
        Field saved = Constants.class.getDeclaredField("itemScrollPositions");
        saved.setAccessible(true);
        ((int[]) saved.get(panel))[2] = 1000;
        tab(2);
        // On return, the target scroll is clamped to that column's own maxScroll.
        assertEquals(field("maxScroll"), field("targetScrollY"));
        panel.clearSession();
    }

    @Test
    public void theShopSellsForFreeGoldAndGemsTeachesForPotentialAndBuysBackFromTheLastTab() throws Exception {
        talk(1);
        long gold = player.gold, gems = player.gems, potential = player.potential;
        Panel[] page = player.shopItems[0];
        // On the first page, rows 0 and 2 leave gold unchanged and row 1 costs its listed gold.
        fire(0);
        choose(0);
        assertTrue(message().endsWith(page[0].template.name));
        assertEquals(gold, player.gold);
        fire(2);
        choose(0);
        message();
        assertEquals(gold, player.gold);
        fire(1);
        choose(0);
        message();
        assertEquals(gold - page[1].gold, player.gold);
        // Tab 1 charges gems, and tab 2 charges potential and raises the first notice-board skill
        // to level 2.
        tab(1);
        fire(0);
        choose(0);
        message();
        assertEquals(gems - player.shopItems[1][0].gemPrice, player.gems);
        tab(2);
        fire(0);
        choose(0);
        message();
        assertEquals(potential - player.shopItems[2][0].xp, player.potential);
        assertEquals(2, player.findLearned(player.noticeBoard.skills[0]).level);
        // the last tab lists the equipped slots, then the bag
        tab(3);
        int worn = filled(player.equippedItems, 0);
        long before = player.gold;
        // Selling a worn item empties its slot and raises gold.
        fire(worn);
        choose(0);
        message();
        assertNull(player.equippedItems[worn]);
        assertTrue(player.gold > before);
        int kept = filled(player.bagItems, 0);
        // Bag rows follow the equipped rows, hence the offset by equippedItems.length.
        fire(player.equippedItems.length + kept);
        choose(0);
        message();
        assertNull(player.bagItems[kept]);
        panel.clearSession();
    }

    @Test
    public void theChestTakesOutAndStoresAndShowsWhatItHolds() throws Exception {
        talk(2);
        // At the default width the chest opens without the second dialogView panel.
        assertNull(MainGame.dialogView);
        // itemCount counts what the chest holds: each take-out lowers it by one and each store
        // raises it by one.
        final int used = panel.itemCount;
        // The first column lists slotItems; taking one out empties that slot.
        final int out = filled(player.slotItems, 0);
        fire(out);
        choose(0);
        frames(() -> player.slotItems[out] == null);
        assertEquals(used - 1, panel.itemCount);
        tab(1);
        // Storing a worn item from column 1 brings the count back to used.
        int worn = filled(player.equippedItems, 0);
        fire(worn);
        choose(0);
        frames(() -> panel.itemCount == used);
        assertNull(player.equippedItems[worn]);
        // single picks an item that is not a stack, so choose(0) stores it without a quantity to
        // enter.
        fire(player.equippedItems.length + single(player.bagItems));
        choose(0);
        frames(() -> panel.itemCount == used + 1);
        panel.clearSession();
    }

    @Test
    public void onAWideScreenTheChestHasTheInventoryAsASecondPanelOnTheRight() throws Exception {
        int width = MainGame.screenWidth;
        // 600 px gives room for the second panel; the finally block restores the old width for
        // later tests.
        MainGame.screenWidth = 600;
        try {
            talk(2);
            Constants right = MainGame.dialogView;
            // The right panel, mode 7, sits flush with the right edge, so for example areaWidth
            // 240 puts areaX at 360.
            assertEquals(7, right.mode);
            assertTrue(right.isOpen);
            assertEquals(600 - right.areaWidth, right.areaX);
            assertEquals(1, panel.menuLabels[2].length);
            // a bag row of the right panel stores into the chest
            final int used = panel.itemCount;
            right.selectedIndex = player.equippedItems.length + single(player.bagItems);
            // The fire key is handed to the right panel through its own updateInput, and the
            // frames that follow let the store go through.
            MainGame.keysPressed[5] = true;
            right.updateInput();
            Emulator.frames(3);
            choose(0);
            frames(() -> panel.itemCount == used + 1);
            panel.clearSession();
            // clearSession on the main panel also drops dialogView.
            assertNull(MainGame.dialogView);
        } finally {
            MainGame.screenWidth = width;
        }
    }

    @Test
    public void theCombineListRefusesASecondOfATemplateAndSendsTheChosenItems() throws Exception {
        talk(12);
        tab(1);
        // Converts a bag slot to its row; the stored Panel is read back by subtracting the same
        // offset.
        int row = player.equippedItems.length + filled(player.bagItems, 0);
        Panel first = player.bagItems[row - player.equippedItems.length];
        fire(row);
        choose(0);
        assertEquals(1, panel.items.size());
        // A picked item is flagged dirty.
        assertTrue(first.dirty);
        fire(row);
        choose(0);
        // Picking the same row again is refused with itemAlreadyExistsText, and the list stays at
        // one item.
        assertEquals(Strings.itemAlreadyExistsText, message());
        assertEquals(1, panel.items.size());
        // Searching from the bag slot after the first one finds a different item.
        int other = player.equippedItems.length + filled(player.bagItems, row + 1 - player.equippedItems.length);
        fire(other);
        choose(0);
        tab(0);
        // Column 0 lists the two picks plus the send row at index 2; three rows fit, so maxScroll
        // is 0.
        assertEquals(3, panel.rowCount);
        assertEquals(0, field("maxScroll"));
        // take the second out, put it back, send
        fire(1);
        choose(0);
        assertEquals(1, panel.items.size());
        tab(1);
        fire(other);
        choose(0);
        tab(0);
        // Fire on the send row answers with a message and empties the list.
        fire(2);
        assertTrue(message().length() > 0);
        assertEquals(0, panel.items.size());
        panel.clearSession();
    }
}
