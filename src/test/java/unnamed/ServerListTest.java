/*
 * Tests how ServerListScreen loads and picks servers, against a local HttpServer on port 18089
 * whose reply is whatever the static body holds at request time. Before each test the NRlink
 * record store is deleted, popups are hidden and serverNames is cleared, so loadServers fetches
 * again unless the test itself saved a list. Entries are comma-separated name:host:port triples.
 * The tests check which entries survive, that a good list is saved, the fallbacks when no list is
 * usable, and how a pick sets the port, the tag and the saved login info.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.microedition.rms.RecordStore;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import main.Emulator;
import main.GameMidlet;
import main.MainGame;

/** The list comes from the record "NRlink", else from the URL the tests point at port 18089, else the built-in list. */
public class ServerListTest {
    private static HttpServer http;
    /**
     * Read inside the handler on each request, so a test can change it between loads.
     */
    private static String body;

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 18089), 0);
        http.createContext("/srvip/servers.txt", exchange -> {
            byte[] data = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, data.length);
            OutputStream out = exchange.getResponseBody();
            // in two pieces, apart in time, as a slow network brings them
            out.write(data, 0, data.length / 2);
            out.flush();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
            // The second write starts at length / 2 and covers the rest, so an odd length loses no
            // byte.
            out.write(data, data.length / 2, data.length - data.length / 2);
            out.close();
        });
        http.start();
    }

    @AfterClass
    public static void stop() {
        http.stop(0);
    }

    @Before
    public void noSavedList() {
        try {
            // Deleting a store that does not exist throws; that is ignored, since having no store
            // is the wanted state.
            RecordStore.deleteRecordStore("NRlink");
        } catch (Exception e) {
        }
        MainGame.hideAll();
        ServerListScreen.serverNames = null;
    }

    @Test
    public void badEntriesAreSkippedAndTheListIsSaved() {
        // "broken" lacks fields and "notaport" is not a number, so only One and Three load.
        body = "One:127.0.0.1:14445,broken,Two:127.0.0.1:notaport,Three:127.0.0.1:14446";
        ServerListScreen.loadServers();
        assertArrayEquals(new String[] { "One", "Three" }, ServerListScreen.serverNames);
        ServerListScreen.serverNames = null;
        // With a new body, One and Three still come back: the first list was saved in NRlink, and
        // the record is read before the URL.
        body = "Other:127.0.0.1:1,Other2:127.0.0.1:2";
        ServerListScreen.loadServers();
        assertArrayEquals(new String[] { "One", "Three" }, ServerListScreen.serverNames);
    }

    @Test
    public void aListWithNoGoodEntryShowsTheNoServersDialog() throws Exception {
        body = "nothing:here,at:all";
        ServerListScreen.loadServers();
        assertSame(MainGame.popup, MainGame.currentPopup);
        assertEquals(Strings.connectionFailedText, Emulator.popupText());
    }

    @Test
    public void anUnreachableListFallsBackToTheBuiltInOne() {
        // With the server stopped the fetch fails, and the built-in list gives two servers. The
        // finally block restarts the server on the same port for later tests.
        http.stop(0);
        try {
            ServerListScreen.loadServers();
            assertEquals(2, ServerListScreen.serverNames.length);
        } finally {
            try {
                start();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Test
    public void aFirstStartLinksTheOnlyServerOfAOneServerListAndNoneWithoutAList() throws Exception {
        // Empty saved login info makes reset behave as a first start.
        Prefs.saveLoginInfo("");
        body = "Only:127.0.0.1:14447";
        ServerListScreen.getInstance().reset();
        assertEquals("Only", LoginScreen2.serverTag);
        // A lone server is linked at once: its tag is set and "host:port:link" is saved.
        assertEquals("127.0.0.1:14447:link", Prefs.loadLoginInfo());

        MainGame.hideAll();
        RecordStore.deleteRecordStore("NRlink");
        Prefs.saveLoginInfo("");
        // serverIps is cleared too, so the second reset cannot reuse the first list.
        ServerListScreen.serverIps = null;
        body = "nothing:here,at:all";
        ServerListScreen.getInstance().reset();
        assertFalse(ServerListScreen.linked);
        assertEquals(Strings.connectionFailedText, Emulator.popupText());
    }

    @Test
    public void aTapChoosesARowAndUpWrapsToTheLastOne() {
        body = "One:127.0.0.1:14445,Two:127.0.0.1:14446";
        ServerListScreen.loadServers();
        ServerListScreen screen = ServerListScreen.getInstance();
        ServerListScreen.linked = false;
        // A tap at the screen's centre, 30 px below the middle, lands on row One, as the asserts
        // show.
        MainGame.pointerX = MainGame.screenWidth / 2;
        MainGame.pointerY = MainGame.screenHeight / 2 + 25 + 5;
        MainGame.pointerDown = MainGame.pointerReleased = true;
        screen.update();
        MainGame.pointerDown = MainGame.pointerReleased = false;
        assertEquals(14445, GameMidlet.serverPort);
        assertEquals("One", LoginScreen2.serverTag);

        ServerListScreen.linked = false;
        // Key 2 moves up from the first row and wraps to the last one, Two, and the centre item
        // confirms the choice.
        MainGame.keysPressed[2] = true;
        screen.update();
        screen.centerItem.activate();
        assertEquals(14446, GameMidlet.serverPort);
        assertEquals("Two", LoginScreen2.serverTag);
        assertEquals("127.0.0.1:14446:link", Prefs.loadLoginInfo());
    }
}
