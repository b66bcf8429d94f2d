package unnamed;

import static main.Emulator.frames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import main.Emulator;
import main.MainGame;
import main.StandIn;

/** The game screen (its map, items, exits, cursor and info bubble), guild messages and, from the game, the name form and the chat prompt. */
public class GameScreenTest {

    @BeforeClass
    public static void enterTheGame() throws Exception {
        StandIn.enterGame("worldtest");
    }

    /**
     * Returns the first click target on the current map whose solid and hidden flags both match,
     * or null if none does. The map test walks to the visible non-solid target and leaves through
     * the hidden non-solid one.
     */
    private static ClickTarget waypoint(boolean solid, boolean hidden) {
        for (int i = 0; i < MapInfo.clickTargets.size(); i++) {
            ClickTarget t = (ClickTarget) MapInfo.clickTargets.elementAt(i);
            if (t.solid == solid && t.hidden == hidden) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void theStandInsMapIsWalkedAnItemPickedUpAndItsExitTaken() throws Exception {
        final GameClient player = GameClient.getInstance();
        ClickTarget well = waypoint(false, false);
        // Activating the waypoint only sets the player's walk target to the horizontal middle of
        // its box. He reaches it over later frames, and target is cleared on arrival.
        well.widget.action.activate();
        assertEquals((well.minX + well.maxX) / 2, player.target.x);
        frames(() -> player.target == null);
        assertEquals((well.minX + well.maxX) / 2, player.x);

        // a tap on an item: the player walks to it, the server is told, the item slides to him and goes
        final MapItem item = (MapItem) GameState.mapItems.elementAt(0);
        // The tap is placed 5 pixels above the item in screen coordinates, with the camera offset
        // subtracted, so it lands on the item.
        MainGame.pointerX = item.x - GameState.cameraX;
        MainGame.pointerY = item.y - 5 - GameState.cameraY;
        MainGame.pointerReleased = true;
        Emulator.frames(1);
        // The release is cleared after one frame so that later frames do not read a second tap.
        MainGame.pointerReleased = false;
        assertSame(item, player.pickTarget);
        frames(() -> !GameState.mapItems.contains(item)
                && ((ChatMessage) GameState.toast.queue.messageList.lastElement()).text.endsWith(item.template.name));
        assertNull(player.pickTarget);

        final int mapId = MapInfo.mapId;
        // Taking the hidden exit changes the map. The checks below show that no popup, busy flag,
        // area change or active exit is left behind, so the next test starts with a free player.
        waypoint(false, true).widget.action.activate();
        frames(() -> MapInfo.mapId != mapId);
        assertNull(MainGame.currentPopup);
        assertFalse(GameClient.busy);
        assertFalse(GameClient.changingArea);
        assertNull(player.getActiveExit());
    }

    @Test
    public void aDroppedItemSlidesFromItsPointToRestThenToThePlayerAndIsRemoved() throws Exception {
        // The template is registered first because the MapItem built below looks up its template
        // by the id 77.
        SpriteTemplate template = new SpriteTemplate();
        template.id = 77;
        TemplateRegistry.register(template);
        // The item starts at (100,180) and comes to rest at (140,220). Five updates carry x from
        // 100 to 110, a quarter of the 40 pixels it has to travel.
        final MapItem item = new MapItem((short) 900, (short) 77, 100, 180, 140, 220);
        assertSame(template, item.template);
        for (int i = 0; i < 5; i++) {
            item.update();
        }
        assertEquals(110, item.x);
        GameState.mapItems.addElement(item);
        frames(() -> item.x == 140 && item.y == 220);
        GameClient player = GameClient.getInstance();
        player.pickTarget = item;
        // Pointing the item at the player while it is his pickTarget makes it slide to him. On
        // arrival it leaves mapItems and pickTarget is cleared.
        item.moveTo(player.x, player.y);
        frames(() -> !GameState.mapItems.contains(item));
        assertNull(player.pickTarget);
    }

    @Test
    public void theCursorFollowsLabelsAndTheNextTargetKey() {
        // Objectives are shared game state, so they are copied here and restored after the two
        // test entries are used.
        Vector saved = (Vector) GameState.objectives.clone();
        GameState.objectives.removeAllElements();
        Objective still = new Objective(), mob = new Objective();
        still.x = 380;
        mob.x = 450;
        mob.kind = 1;
        GameState.objectives.addElement(still);
        GameState.objectives.addElement(mob);
        Cursor.cursorX = 0;
        // The first cycle marks the kind-1 entry selected but leaves cursorX at 0. Only the second
        // cycle moves the cursor to that entry's x, 450.
        Cursor.cycleTarget();
        assertTrue(mob.selected);
        assertEquals(0, Cursor.cursorX);
        Cursor.cycleTarget();
        assertEquals(450, Cursor.cursorX);
        GameState.objectives.removeAllElements();
        GameState.objectives.addAll(saved);

        Painter label = (Painter) Painter.items.elementAt(0);
        // focusIndex centres the cursor horizontally on the label and places it 30 pixels below
        // the label's y.
        Cursor.focusIndex(0);
        assertEquals(label.x + label.width / 2, Cursor.cursorX);
        assertEquals(label.y + 30, Cursor.cursorY);
    }

    @Test
    public void theBubbleDropsRepeatedInfoLinesTrimsALongQueueAndLeavesUpward() {
        SpeechBubble bubble = new SpeechBubble();
        bubble.addInfo("a", 0);
        // The same line added again is dropped, so one copy remains.
        bubble.addInfo("a", 0);
        assertEquals(1, bubble.queue.messageList.size());
        for (char c = 'b'; c <= 'l'; c++) {
            bubble.addInfo("" + c, 0);
        }
        // "l" came to eleven lines: the oldest five waiting went, and "a", shown, stays
        assertEquals(7, bubble.queue.messageList.size());
        assertEquals("a", ((ChatMessage) bubble.queue.messageList.firstElement()).text);

        SpeechBubble one = new SpeechBubble();
        one.addInfo("x", 0);
        // After 42 updates the bubble, whose only line is showing, has started leaving. Twenty
        // more updates empty its queue and move it above the top, with posY below 0.
        for (int i = 0; i < 40 + 2; i++) {
            one.update();
        }
        assertTrue(one.leaving);
        for (int i = 0; i < 20; i++) {
            one.update();
        }
        assertEquals(0, one.queue.messageList.size());
        assertTrue(one.posY < 0);
    }

    /**
     * Builds a guild message with an id and current/max counts. Where current equals max, as with
     * entry(2, 2, 2), the request counts as finished, as the step below shows.
     */
    private static RecentServer entry(int id, int current, int max) {
        RecentServer entry = new RecentServer();
        entry.id = id;
        entry.current = current;
        entry.max = max;
        return entry;
    }

    private static int idAt(int i) {
        return ((RecentServer) RecentServer.entries.elementAt(i)).id;
    }

    @Test
    public void guildMessagesKeepTheNewestPerIdDropFinishedRequestsAndStopAtTwenty() {
        RecentServer.entries.removeAllElements();
        RecentServer.addEntry(entry(1, 0, 0), 0, false);
        RecentServer.addEntry(entry(2, 1, 2), 0, false);
        // A second message with id 2 replaces the first instead of adding a third. The newer one,
        // with current 2, goes to the front.
        RecentServer.addEntry(entry(2, 2, 2), 0, false);
        assertEquals(2, RecentServer.entries.size());
        assertEquals(2, ((RecentServer) RecentServer.entries.firstElement()).current);
        // the next message passes the finished request and drops it
        RecentServer.addEntry(entry(3, 0, 0), -1, false);
        assertEquals(2, RecentServer.entries.size());
        assertEquals(1, idAt(0));
        assertEquals(3, idAt(1));
        // Ids 4 to 22 add nineteen entries, which would make 21 in the order 22, 21, ..., 4, 1, 3.
        // The list stops at 20 by dropping the last entry, id 3, which leaves id 1 at index 19.
        for (int id = 4; id <= 22; id++) {
            RecentServer.addEntry(entry(id, 0, 0), 0, false);
        }
        assertEquals(20, RecentServer.entries.size());
        assertEquals(22, idAt(0));
        assertEquals(1, idAt(19));
        // Re-adding id 10 with the flag true moves it to the front without growing the list.
        RecentServer.addEntry(entry(10, 0, 0), 0, true);
        assertEquals(10, idAt(0));
        assertEquals(20, RecentServer.entries.size());
    }

    @Test
    public void theChatPromptOpensOnATypedKeyAndItsLineComesBackAsTalk() throws Exception {
        GameState game = GameState.current();
        TextInputDialog chat = TextInputDialog.getInstance();
        Thread.sleep(1000); // a submit of the prompt less than a second ago is ignored
        // A printable key on the game screen opens the chat prompt, with that character already in
        // its field.
        game.keyPressed('h');
        game.keyPressed('i');
        assertTrue(chat.visible);
        assertEquals("hi", chat.inputField.getText());
        // Key 12 sends "hi", and the next typed key starts a fresh line. The wait below checks
        // that "hi" came back from the server as the player's own speech.
        MainGame.keysPressed[12] = true;
        Emulator.frames(1);
        game.keyPressed('x');
        MainGame.keysPressed[12] = true;
        Emulator.frames(1);
        assertEquals("x", chat.inputField.getText());
        frames(() -> {
            Vector lines = GameState.speechState.queue.messageList;
            ChatMessage last = lines.isEmpty() ? null : (ChatMessage) lines.lastElement();
            return last != null && last.text.equals("hi") && last.sender == GameClient.getInstance();
        });
        // The first press of key 13 only clears the field. The second press hides the prompt.
        MainGame.keysPressed[13] = true;
        Emulator.frames(1);
        assertEquals("", chat.inputField.getText());
        assertTrue(chat.visible);
        MainGame.keysPressed[13] = true;
        Emulator.frames(1);
        assertFalse(chat.visible);
    }

    /**
     * Sets one key flag and runs one update of the form, so the form reads exactly one press.
     */
    private static void key(LoginScreen form, int index) {
        MainGame.keysPressed[index] = true;
        form.update();
    }

    @Test
    public void theNameFormOverTheGameChecksItsFieldsThenAsksTheServer() throws Exception {
        // An empty RENAME packet handed straight to the controller makes the game push the name
        // form over the game screen on the next frame.
        GameController.getInstance().onMessage(new PacketBuffer(ServerClient.RENAME, new byte[0]));
        Emulator.frames(1);
        LoginScreen form = LoginScreen.instance;
        assertSame(form, MainGame.currentScreen);
        assertSame(form, GameState.screens.peek());
        // Action 2 submits the form. It checks the name first and then the password, and shows the
        // matching message in a popup, which hideAll closes before the next try.
        form.onAction(2, null);
        assertEquals(Strings.characterNameMissing, Emulator.popupText());
        MainGame.hideAll();
        key(form, 8);
        key(form, 2);
        form.keyPressed('G');
        form.keyPressed('o');
        form.onAction(2, null);
        assertEquals(Strings.passwordMissing, Emulator.popupText());
        MainGame.hideAll();
        key(form, 8);
        for (int i = 0; i < 6; i++) {
            form.keyPressed("secret".charAt(i));
        }
        form.onAction(2, null);
        // Once both fields pass, the form is popped off the screen stack and the game screen
        // returns. The toast then ends with the new name.
        assertTrue(GameState.screens.empty());
        assertSame(GameState.current(), MainGame.currentScreen);
        frames(() -> ((ChatMessage) GameState.toast.queue.messageList.lastElement()).text.endsWith(" Go"));
    }
}
