package unnamed;

import static main.Emulator.frames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import main.Emulator;
import main.MainGame;
import main.StandIn;

/**
 * The trade (panel mode 13) with the stand-in's partner, who asks to trade when he gets a private
 * line, offers an item and 1000 gold and locks when the other side locks. The helpers serve the
 * other Panel2 tests too.
 */
public class PanelTradeTest {

    static Constants panel;

    @BeforeClass
    public static void enterTheGame() throws Exception {
        login("tradetest");
    }

    /** A new account of the stand-in, logged in; the panel is MainGame.mainView. */
    static void login(String account) throws Exception {
        StandIn.enterGame(account);
        panel = MainGame.mainView;
    }

    /** Fire on a row of the open panel. */
    static void fire(int row) {
        // The selection is set directly, and three frames let the fire key take effect.
        panel.selectedIndex = row;
        MainGame.keysPressed[5] = true;
        Emulator.frames(3);
    }

    /** Runs item i of the context menu the panel opened. */
    static void choose(int i) throws Exception {
        // Twenty frames let the menu finish sliding in before its selection is set.
        frames(() -> MainGame.popupMenu.active);
        Emulator.frames(20);
        MainGame.popupMenu.selectedIndex = i;
        MainGame.keysPressed[5] = true;
        // The chosen item runs as the menu slides out, so the wait is for it to close.
        frames(() -> !MainGame.popupMenu.active);
    }

    /** Types into the panel's open text dialog and presses OK. */
    static void enter(String text) throws Exception {
        frames(() -> panel.listener != null && panel.listener.visible);
        panel.listener.inputField.setText(text);
        // the dialog ignores a second OK within a second
        Thread.sleep(1000);
        panel.listener.submitItem.activate();
    }

    /** The popup's text after the server's answer, then closed. */
    static String message() throws Exception {
        // A popup with a left button is a question, such as the trade request. Only button-less
        // popups count as the answer.
        frames(() -> MainGame.currentPopup == MainGame.popup && MainGame.popup.leftItem == null
                && !Strings.pleaseWaitText.equals(popupText()));
        String text = Emulator.popupText();
        MainGame.hideAll();
        return text;
    }

    private static String popupText() {
        try {
            return Emulator.popupText();
        } catch (Exception e) {
            return "";
        }
    }

    /** The partner's line (the newest, under the toggle row) offers chat; his request's yes opens the trade. */
    private static void openTrade() throws Exception {
        // Row 0 of the chat tab is the toggle row and row 1 is the partner's newest line. The text
        // sent to him brings back his trade request.
        panel.openTab4();
        panel.enterScreen();
        fire(1);
        choose(0);
        enter("giao dich nhe");
        frames(() -> MainGame.currentPopup == MainGame.popup && MainGame.popup.leftItem != null);
        assertTrue(Emulator.popupText().endsWith(Strings.wantsTradeQuestionSuffix.trim()));
        MainGame.popup.leftItem.activate();
        // The wait lasts until his one item has arrived, not just the mode.
        frames(() -> panel.mode == 13 && panel.partnerItems.size() == 1);
        assertTrue(panel.isOpen);
    }

    static void tab(int column) {
        // At most five presses, then the assert fails instead of looping forever.
        for (int i = 0; i < 5 && panel.column != column; i++) {
            MainGame.keysPressed[6] = true;
            Emulator.frames(1);
        }
        assertEquals(column, panel.column);
    }

    /** Use-to-trade on a bag slot: the item menu of the inventory column. */
    private static void offer(int slot) throws Exception {
        tab(0);
        // Inventory rows list the equipped slots first, then the bag.
        fire(GameClient.getInstance().equippedItems.length + slot);
        choose(0);
    }

    @Test
    public void bothOffersAreSwappedWhenBothSidesLockedAndConfirmed() throws Exception {
        final GameClient player = GameClient.getInstance();
        long gold = player.gold;
        openTrade();
        // his offer: column 2
        tab(2);
        // His column holds his one item plus three more rows.
        assertEquals(1 + 3, panel.rowCount);
        assertEquals(1000, panel.partnerGold);
        // a stack asks for its quantity: a wrong or too large one is refused
        offer(0);
        enter("x");
        assertEquals(Strings.wrongQuantityText, message());
        offer(0);
        enter("6");
        assertEquals(Strings.wrongQuantityText, message());
        offer(0);
        enter("2");
        offer(1);
        offer(2);
        // Slot 1 goes in as a single item, so its count is 1.
        assertEquals(3, panel.offeredItems.size());
        assertEquals(1, ((Panel) panel.offeredItems.elementAt(1)).count);
        // the last one is taken out again
        tab(1);
        fire(2);
        choose(0);
        assertEquals(2, panel.offeredItems.size());
        // money: more than one owns is refused
        fire(panel.rowCount - 3);
        enter("" + (gold + 1));
        assertEquals(Strings.notEnoughMoneyText, message());
        fire(panel.rowCount - 3);
        enter("500");
        // done is offered once both sides are locked
        fire(panel.rowCount - 1);
        // Done opens nothing while only one side is locked.
        assertNull(MainGame.currentPopup);
        fire(panel.rowCount - 2);
        frames(() -> panel.partnerLocked);
        fire(panel.rowCount - 1);
        assertTrue(Emulator.popupText().startsWith(Strings.confirmTradeQuestion.substring(0, 10)));
        MainGame.popup.leftItem.activate();
        message();
        // The player gave 500 gold and got the partner's 1000, a net gain of 500.
        assertEquals(gold + 500, player.gold);
        assertEquals(3, player.bagItems[0].count);
        // the T-shirt went (slot 1 takes his item), the gloves taken out stay
        assertEquals(((Panel) panel.partnerItems.elementAt(0)).template.name, player.bagItems[1].template.name);
        assertTrue(player.bagItems[2] != null);
        frames(() -> !panel.isOpen);
    }

    @Test
    public void aLockedTradeTakesNoChangesAndUnlockingOrLeavingCancelsIt() throws Exception {
        openTrade();
        offer(1);
        tab(1);
        fire(panel.rowCount - 2);
        frames(() -> panel.partnerLocked);
        // locked: no use-to-trade, no amount, no item menu
        offer(0);
        assertEquals(Strings.unlockFirstText, message());
        assertEquals(1, panel.offeredItems.size());
        tab(1);
        fire(panel.rowCount - 3);
        assertFalse(panel.listener != null && panel.listener.visible);
        fire(0);
        assertFalse(MainGame.popupMenu.active);
        // unlocking closes the trade and cancels it
        fire(panel.rowCount - 2);
        assertTrue(message().length() > 0);
        frames(() -> !panel.isOpen);
        // leaving an open trade cancels it too
        openTrade();
        // Key 13 leaves the trade, which cancels it.
        MainGame.keysPressed[13] = true;
        Emulator.frames(1);
        assertTrue(message().length() > 0);
        frames(() -> !panel.isOpen);
        // After the trade, mainView is the same panel object again.
        assertSame(panel, MainGame.mainView);
    }
}
