/*
 * Exercises the shared popup, the message screen, the text input dialog and the popup menu, mostly
 * by calling handleInput, animate or onAction on them directly. The test object is itself the
 * ActionHandler and LoginCallback, so MenuItems and the dialog report back through lastAction,
 * entered and closed, which the assertions read. Emulator.start runs once for the class. The
 * popup, menu and dialog live in static or shared instances, so one test's leftover state can
 * reach the next, and the sleep before the dialog test allows for this.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Command;

import org.junit.BeforeClass;
import org.junit.Test;

import main.Emulator;
import main.MainGame;

/** Popups, the message screen, the text input dialog and the context menu. */
public class PopupTest implements ActionHandler, LoginCallback {
    /**
     * Holds the id of the last action run by any MenuItem built with this handler; tests zero it
     * before the step they check.
     */
    private int lastAction;
    /**
     * Each onTextEntered call adds "text/argument", so the size shows how many submissions got
     * through.
     */
    private Vector entered = new Vector();
    private boolean closed;

    public void onAction(int actionId, Object data) {
        lastAction = actionId;
    }

    public void onTextEntered(String text, String argument) {
        entered.addElement(text + "/" + argument);
    }

    public void onDialogClosed() {
        closed = true;
    }

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    @Test
    public void thePopupFiresItsThreeButtonsOnTheSoftKeysAndFire() {
        MainGame.popup.setTextWithButtons("?", new MenuItem("a", this, 1, null), new MenuItem("b", this, 2, null), new MenuItem("c", this, 3, null));
        MainGame.currentPopup = MainGame.popup;
        // Keys 12, 5 and 13 hit the three buttons in order, so press i must report action i + 1.
        int[] keys = { 12, 5, 13 };
        for (int i = 0; i < keys.length; i++) {
            MainGame.keysPressed[keys[i]] = true;
            Emulator.frames(1);
            assertEquals(i + 1, lastAction);
        }
        // showLoading reuses the same popup, with the icon flag set.
        MainGame.showLoading(Strings.connectingText);
        assertTrue(MainGame.popup.showIcon);
        MainGame.hideAll();
    }

    @Test
    public void aLongMessageScrollsInTheMessageScreenAndCloseGoesBack() {
        BaseScreen before = MainGame.currentScreen;
        StringBuffer text = new StringBuffer();
        // Sixty numbered words make the text long enough that showMessage uses the message screen.
        for (int i = 0; i < 60; i++) {
            text.append("word ").append(i).append(' ');
        }
        MainGame.showMessage(text.toString());
        assertSame(MainGame.messageScreen, MainGame.currentScreen);
        // The message screen's centre item restores whichever screen was current before.
        MainGame.messageScreen.centerItem.activate();
        assertSame(before, MainGame.currentScreen);
    }

    @Test
    public void theTextDialogIgnoresASecondOkWithinOneSecondAndClosesWhenEmpty() throws Exception {
        TextInputDialog dialog = TextInputDialog.getInstance();
        dialog.layout();
        // The given char becomes the field's starting text, which is why the first OK reports
        // "h/arg".
        dialog.openWithListener('h', this, "arg");
        assertTrue(dialog.visible);
        Thread.sleep(1000); // the shared dialog may have taken an OK from another test just now
        // 8000 is OK; the second OK comes within a second of the first, so "again" never reaches
        // onTextEntered.
        dialog.onAction(8000, null);
        dialog.inputField.setText("again");
        dialog.onAction(8000, null);
        assertEquals(1, entered.size());
        assertEquals("h/arg", entered.elementAt(0));
        // Close on the platform text box sends nothing
        new TextBoxListener(dialog.inputField, null).commandAction(new Command(Strings.closeButton, Command.BACK, 2), null);
        dialog.submit();
        assertEquals(1, entered.size());
        // 8001 with text deletes the last char, turning "again" into "agai". With an empty field
        // it closes the dialog and calls onDialogClosed.
        dialog.onAction(8001, null);
        assertEquals("agai", dialog.inputField.getText());
        dialog.inputField.setText("");
        dialog.onAction(8001, null);
        assertFalse(dialog.visible);
        assertTrue(closed);
    }

    private void slide() {
        // Forty animate steps are enough for the menu to finish sliding in or out.
        for (int i = 0; i < 40; i++) {
            MainGame.popupMenu.animate();
        }
    }

    @Test
    public void theMenuWrapsLeftAndRunsTheChosenItemAfterSlidingOut() {
        Vector items = new Vector();
        for (int i = 1; i <= 3; i++) {
            items.addElement(new MenuItem("item" + i, this, i, null));
        }
        MainGame.popupMenu.showMenu(items);
        slide();
        // fire with nothing selected yet (a touch screen's menu) does nothing
        MainGame.keysPressed[5] = true;
        MainGame.popupMenu.handleInput();
        slide();
        assertTrue(MainGame.popupMenu.active);
        // Key 4 moves left, which wraps to the last of the three items, index 2.
        MainGame.keysPressed[4] = true;
        MainGame.popupMenu.handleInput();
        assertEquals(2, MainGame.popupMenu.selectedIndex);
        MainGame.keysPressed[5] = true;
        MainGame.popupMenu.handleInput();
        // Cleared after the fire, so the 3 seen later shows that the action ran during the
        // slide-out.
        lastAction = 0;
        slide();
        assertFalse(MainGame.popupMenu.active);
        assertEquals(3, lastAction);
    }

    @Test
    public void aTapOutsideClosesTheMenuWithoutRunningAnything() {
        Vector items = new Vector();
        items.addElement(new MenuItem("item", this, 7, null));
        items.addElement(new MenuItem("item", this, 8, null));
        MainGame.popupMenu.showMenu(items);
        slide();
        lastAction = 0;
        // A release at (1, 1), outside the menu, closes it and runs no item.
        MainGame.pointerX = MainGame.pointerY = 1;
        MainGame.pointerReleased = true;
        MainGame.popupMenu.handleInput();
        slide();
        assertFalse(MainGame.popupMenu.active);
        assertEquals(0, lastAction);
    }

    @Test
    public void aTapThatDriftsPastTheLastItemRunsTheLastItem() {
        Vector items = new Vector();
        items.addElement(new MenuItem("item", this, 7, null));
        items.addElement(new MenuItem("item", this, 8, null));
        MenuPanel menu = MainGame.popupMenu;
        menu.showMenu(items);
        slide();
        lastAction = 0;
        // pressed 5 px inside the last item's right edge, released 10 px past it
        int right = menu.cx + 2 * 60;
        MainGame.pointerY = menu.cy + 10;
        MainGame.pointerX = right - 5;
        MainGame.pointerDown = true;
        menu.handleInput();
        MainGame.pointerX = right + 10;
        MainGame.pointerDown = false;
        MainGame.pointerReleased = true;
        menu.handleInput();
        slide();
        assertFalse(menu.active);
        assertEquals(8, lastAction);
    }

    @Test
    public void aLoneCloseItemRunsAtOnce() {
        Vector items = new Vector();
        // A menu holding only the close item never shows: that item runs at once and the menu
        // stays inactive.
        items.addElement(new MenuItem(Strings.closeButton, this, 9, null));
        MainGame.popupMenu.showMenu(items);
        assertFalse(MainGame.popupMenu.active);
        assertEquals(9, lastAction);
    }
}
