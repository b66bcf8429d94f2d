package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.PanelTradeTest.choose;
import static unnamed.PanelTradeTest.enter;
import static unnamed.PanelTradeTest.fire;
import static main.Emulator.frames;
import static unnamed.PanelTradeTest.message;

import org.junit.BeforeClass;
import org.junit.Test;

import main.Emulator;
import main.MainGame;

/** Friends (mode 11), messages (8), the target menu (10), tasks (9), zones (3) and destinations (14), with the stand-in. */
public class Panel2SocialTest {

    static Constants panel;

    @BeforeClass
    public static void enterTheGame() throws Exception {
        PanelTradeTest.login("socialtest");
        panel = PanelTradeTest.panel;
    }

    /** Menu soft key, the function tab, a row of it. */
    private static void functionRow(int row) throws Exception {
        // Opens the panel with the game screen's left soft key, switches to tab 4 and fires the
        // given row.
        GameState.current().leftItem.activate();
        PanelTradeTest.tab(4);
        fire(row);
    }

    /** A private line to the partner brings his trade request, here refused. */
    private static void refuseTheTrade() throws Exception {
        // Waits for a popup that has a right button and checks that its text ends with the trimmed
        // trade question. It then presses the right button to refuse, and after five frames no
        // popup remains.
        frames(() -> MainGame.currentPopup == MainGame.popup && MainGame.popup.rightItem != null);
        assertTrue(Emulator.popupText().endsWith(Strings.wantsTradeQuestionSuffix.trim()));
        MainGame.popup.rightItem.activate();
        Emulator.frames(5);
        assertNull(MainGame.currentPopup);
    }

    @Test
    public void aWorldLineBringsThePartnersMenuAndItsItemRunsAfterTheSlideOutThenTheFriendsListFollows() throws Exception {
        long gems = GameClient.getInstance().gems;
        functionRow(2);
        enter("ai giao dich khong");
        frames(() -> panel.mode == 10 && panel.isOpen);
        assertEquals(gems - 5, GameClient.getInstance().gems);
        assertNotNull(panel.player);
        String partner = panel.player.name;
        // "add friend" runs once the panel has slid out: the friends list comes back with him, online
        fire(0);
        // Right after the fire the mode is still 10, and the friends list with two entries appears
        // only on later frames.
        assertEquals(10, panel.mode);
        frames(() -> panel.mode == 11 && panel.friends.size() == 2);
        ChatMessage added = (ChatMessage) panel.friends.elementAt(1);
        assertEquals(partner, added.sender.name);
        assertTrue(added.online);
        assertFalse(((ChatMessage) panel.friends.elementAt(0)).online);
        // a friend row: chat through the text dialog, then delete the other friend
        fire(1);
        choose(0);
        assertTrue(panel.listener.inputField.title.endsWith(partner));
        enter("chao ban");
        refuseTheTrade();
        // Row 0 is the offline friend, and menu choice 1 deletes it, leaving only the partner.
        fire(0);
        choose(1);
        frames(() -> panel.friends.size() == 1);
        assertEquals(partner, ((ChatMessage) panel.friends.elementAt(0)).sender.name);
        assertEquals(11, panel.mode);
        // back goes to the character panel
        MainGame.keysPressed[13] = true;
        Emulator.frames(1);
        assertEquals(0, panel.mode);
    }

    @Test
    public void theMessageListTogglesTheWorldChatAndARowOffersChat() throws Exception {
        // the game screen's right soft key
        GameState.current().rightItem.activate();
        assertEquals(8, panel.mode);
        boolean shown = panel.visible;
        // Row 0 toggles the world chat's visibility and stores 1 in "viewchat" when it is shown, 0
        // when hidden.
        fire(0);
        assertEquals(!shown, panel.visible);
        assertEquals(shown ? 0 : 1, Prefs.getInt("viewchat"));
        // the newest line is the partner's; chatting to him brings his line and his request
        final int rows = panel.rowCount;
        fire(1);
        choose(0);
        enter("xin chao");
        refuseTheTrade();
        frames(() -> panel.rowCount == rows + 1);
    }

    @Test
    public void aFinishedTaskIsClaimedOnceAndAnUnfinishedOneNot() throws Exception {
        final GameClient player = GameClient.getInstance();
        final long gems = player.gems;
        // the # key of the game screen, the panel closed
        for (int i = 0; i < 4 && panel.isOpen; i++) {
            MainGame.keysPressed[13] = true;
            Emulator.frames(15);
        }
        GameState.current().keyPressed('#');
        assertEquals(9, panel.mode);
        // done is the index of whichever of the first two tasks is completed. The test expects it
        // to be unclaimed.
        int done = player.tasks[0].completed ? 0 : 1;
        assertTrue(player.tasks[done].completed && !player.tasks[done].claimed);
        final int reward = player.tasks[done].reward;
        // on a touch screen the claim is the button at the row's right end
        MainGame.pointerX = panel.areaX + panel.areaWidth - 20;
        fire(1 - done);
        fire(done);
        frames(() -> player.gems == gems + reward);
        frames(() -> player.tasks[done].claimed);
        assertFalse(player.tasks[1 - done].claimed);
        fire(done);
        Emulator.frames(20);
        assertEquals(gems + reward, player.gems);
        assertNull(MainGame.currentPopup);
    }

    @Test
    public void aCapsuleBringsTheDestinationsAndTheChosenOneGoesOutAfterTheSlideOut() throws Exception {
        final GameClient player = GameClient.getInstance();
        int capsule = 0;
        // Finds the first bag slot holding template 193.
        while (player.bagItems[capsule] == null || player.bagItems[capsule].template.id != 193) {
            capsule++;
        }
        GameState.current().leftItem.activate();
        PanelTradeTest.tab(1);
        // Bag rows follow the equipped item rows on tab 1, so the slot index is offset by their
        // count.
        fire(player.equippedItems.length + capsule);
        choose(0);
        frames(() -> panel.mode == 14 && panel.isOpen);
        final int mapId = MapInfo.mapId;
        int other = 0;
        // Picks the first destination whose label differs from the current map's name, so the trip
        // does change the map.
        while (panel.labels[other].equals(MapInfo.mapName)) {
            other++;
        }
        fire(other);
        assertEquals(14, panel.mode);
        frames(() -> MapInfo.mapId != mapId);
        assertFalse(panel.isOpen);
    }

    @Test
    public void aChosenZoneGoesOutAfterTheSlideOutAndAFullOneIsRefused() throws Exception {
        functionRow(1);
        frames(() -> panel.mode == 3);
        final int[] players = GameState.current().zonePlayers;
        // free is the last zone, and full is the first zone whose player count has reached its
        // capacity.
        int free = players.length - 1, full = 0;
        while (players[full] < GameState.current().zoneCapacities[full]) {
            full++;
        }
        fire(free);
        assertEquals(3, panel.mode);
        frames(() -> MapInfo.zoneId == GameState.current().zoneNumbers[players.length - 1]);
        assertFalse(panel.isOpen);
        functionRow(1);
        frames(() -> panel.mode == 3 && panel.isOpen);
        fire(full);
        // A full zone is refused with a non-empty message, and the player stays in the zone
        // reached before.
        assertTrue(message().length() > 0);
        assertEquals(GameState.current().zoneNumbers[free], MapInfo.zoneId);
    }
}
