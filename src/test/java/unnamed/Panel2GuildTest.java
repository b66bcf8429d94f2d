package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.PanelTradeTest.choose;
import static unnamed.PanelTradeTest.enter;
import static main.Emulator.frames;

import org.junit.BeforeClass;
import org.junit.Test;

import main.Emulator;
import main.MainGame;

/** The guild tab of the character panel (mode 0, column 3), with the stand-in's guilds. */
public class Panel2GuildTest {

    static Constants panel;
    static GameClient player;

    @BeforeClass
    public static void enterTheGame() throws Exception {
        // Logs in as "guildtest" through the trade tests' helper and shares its panel.
        PanelTradeTest.login("guildtest");
        panel = PanelTradeTest.panel;
        player = GameClient.getInstance();
    }

    private static void openGuildTab() {
        GameState.current().leftItem.activate();
        PanelTradeTest.tab(3);
    }

    /** With keys: a row of the guild tab (0 the cards, 1 the footer, then the list), its card or button, fire. */
    private static void press(int row, int button) {
        // One row off, so a single Up (to row 0) or Down moves onto the row through the panel's
        // own key handling.
        panel.selectedIndex = row == 0 ? 1 : row - 1;
        MainGame.keysPressed[row == 0 ? 2 : 8] = true;
        Emulator.frames(1);
        for (int i = 0; i < button; i++) {
            // Each press of 6 steps to the next card or button.
            MainGame.keysPressed[6] = true;
            Emulator.frames(1);
        }
        MainGame.keysPressed[5] = true;
        // Three frames for the fire to take effect.
        Emulator.frames(3);
    }

    /** The guild message row showing an entry of this mode that another player sent. */
    private static int messageRow(int mode) {
        for (int i = 0; i < RecentServer.entries.size(); i++) {
            RecentServer e = (RecentServer) RecentServer.entries.elementAt(i);
            if (e.displayMode == mode && e.senderId != player.id) {
                // Rows 0 and 1 are the cards and the footer, so entry i is row i + 2; -1 if no
                // such entry.
                return i + 2;
            }
        }
        return -1;
    }

    private static RecentServer entry(int id) {
        for (int i = 0; i < RecentServer.entries.size(); i++) {
            if (((RecentServer) RecentServer.entries.elementAt(i)).id == id) {
                return (RecentServer) RecentServer.entries.elementAt(i);
            }
        }
        return null;
    }

    @Test
    public void withoutAGuildOneSearchesViewsAndJoinsThenAnswersItsMessagesChatsAndLeaves() throws Exception {
        openGuildTab();
        assertNull(player.guild);
        assertTrue(panel.guildListShown);
        press(0, 0);
        enter("bang 1");
        // The search for "bang 1" finds exactly one guild.
        frames(() -> panel.guilds != null && panel.guilds.length == 1);
        press(2, 0);
        // On the first listed guild, the second choice shows its members.
        choose(1);
        frames(() -> panel.memberListShown && panel.rewards != null);
        // One member entry per counted member.
        assertEquals(panel.guilds[0].memberCount, panel.rewards.size());
        // a member's rank is its place in the guild, apart from its power
        GuildMember second = (GuildMember) panel.rewards.elementAt(1);
        assertEquals(2, second.rank);
        assertTrue(second.requirement > 2);
        // the footer of another guild's members asks to join it
        press(1, 0);
        MainGame.popup.leftItem.activate();
        frames(() -> player.guild != null && panel.messageListShown);
        assertEquals(panel.guilds[0].name, player.guild.name);
        // a member's request for a bean: given from the bag, the message counts it
        final int beans = player.bagItems[0].count;
        int row = messageRow(1);
        // Back from row to entry index.
        final int request = ((RecentServer) RecentServer.entries.elementAt(row - 2)).id;
        press(row, 0);
        // The bean leaves bag slot 0 and the request's count goes to 1.
        frames(() -> player.bagItems[0].count == beans - 1 && entry(request).current == 1);
        // another guild's invite, refused: its message says so
        row = messageRow(2);
        final int invite = ((RecentServer) RecentServer.entries.elementAt(row - 2)).id;
        // each message carries its sender's role in its guild: the leader invites, a member chats (below)
        assertEquals(0, entry(invite).rank);
        // The second button refuses; the player stays in his guild.
        press(row, 1);
        frames(() -> entry(invite).displayMode == 0);
        assertEquals(panel.guilds[0].name, player.guild.name);
        // guild chat: the line comes back as the newest message
        press(0, 0);
        enter("chao ca bang");
        frames(() -> ((RecentServer) RecentServer.entries.firstElement()).lines[0].equals("chao ca bang"));
        assertEquals(2, ((RecentServer) RecentServer.entries.firstElement()).rank);
        // Every message has a row, plus the cards and the footer.
        assertEquals(RecentServer.entries.size() + 2, panel.rowCount);
        // the members card, then leave with its confirm
        press(0, 2);
        assertTrue(panel.memberListShown);
        press(0, 2);
        assertTrue(Emulator.popupText().startsWith(Strings.leaveGuildQuestion));
        MainGame.popup.leftItem.activate();
        frames(() -> player.guild == null && panel.guildListShown);
    }

    @Test
    public void thePanelTakesInputAgainOnTheFrameAfterALoneCloseMenu() throws Exception {
        openGuildTab();
        press(1, 0);
        frames(() -> panel.guilds != null && panel.guilds.length > 1);
        press(2, 0);
        choose(1);
        frames(() -> panel.memberListShown && panel.rewards != null);
        // another guild's member: its menu is a lone Close, run at once
        press(2, 0);
        assertTrue(panel.detailFrame != null);
        int row = panel.selectedIndex;
        MainGame.keysPressed[8] = true;
        frames(1);
        assertEquals(row + 1, panel.selectedIndex);
    }

    @Test
    public void aCreatedGuildTakesItsNameAndSloganAndItsLeaderSetsTheRoles() throws Exception {
        openGuildTab();
        // Test order is not fixed, so it waits to be out of any guild.
        frames(() -> player.guild == null);
        // The second card creates: the first entry names the guild, the second sets its slogan.
        press(0, 1);
        enter("Bang Test");
        frames(() -> player.guild != null);
        enter("Vi tat ca");
        frames(() -> "Vi tat ca".equals(player.guild.description));
        assertEquals("Bang Test", player.guild.name);
        assertEquals(0, player.guildRole);
        assertEquals(player.name, player.guild.leaderName);
        // the members: the other one made deputy, demoted, then removed
        press(0, 2);
        assertTrue(panel.memberListShown);
        final GuildMember other = (GuildMember) panel.entries.elementAt(1);
        // Row 3 is the member at entry 1; choice 0 makes deputy (role 1), 1 demotes (role 2), 2
        // removes.
        press(3, 0);
        choose(0);
        frames(() -> ((GuildMember) panel.entries.elementAt(1)).role == 1);
        press(3, 0);
        choose(1);
        frames(() -> ((GuildMember) panel.entries.elementAt(1)).role == 2);
        press(3, 0);
        choose(2);
        frames(() -> panel.entries.size() == 1);
        assertTrue(panel.memberListShown);
        assertEquals(player.id, ((GuildMember) panel.entries.elementAt(0)).id);
        assertTrue(other.id != player.id);
        // alone, leave is the second card
        press(0, 1);
        MainGame.popup.leftItem.activate();
        frames(() -> player.guild == null && panel.guildListShown);
    }
}
