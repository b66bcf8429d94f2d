/*
 * Checks on the emulator where the splash screen leads from two stored states. With no saved
 * login, it clears unrelated store entries and opens the server list or login. With a saved login,
 * it keeps the stores and opens the login for the saved host.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.LoginScreen2;
import unnamed.Prefs;
import unnamed.ServerListScreen;
import unnamed.SplashScreen;

public class StartTest {
    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    /**
     * Restarts the splash and its counter, checks that it is still showing after 30 frames, then
     * runs 2 more frames before the caller checks the next screen.
     */
    private static void splash() {
        new SplashScreen().reset();
        SplashScreen.resetCounter();
        Emulator.frames(30);
        assertSame(SplashScreen.instance, MainGame.currentScreen);
        Emulator.frames(2);
    }

    @Test
    public void theFirstRunWipesTheStoresThenShowsTheServerList() throws Exception {
        assertNotNull(MainGame.instance);
        // These entries are set beforehand so the assertions can tell which one the start wipes
        // ("junk") and which one it keeps ("0.4.1").
        Prefs.putString("junk", "x");
        Prefs.putString("0.4.1", "0.4.1");
        RecordStore.deleteRecordStore("0.4.1");
        Prefs.saveLoginInfo("");
        splash();
        assertNull(Prefs.getString("junk"));
        assertEquals("0.4.1", Prefs.getString("0.4.1"));
        assertTrue(MainGame.currentScreen == ServerListScreen.getInstance() || MainGame.currentScreen instanceof LoginScreen2);
    }

    @Test
    public void aSavedServerGoesStraightToTheLogin() {
        // The saved login is a colon-separated entry whose first field is expected to become
        // GameMidlet.serverHost.
        Prefs.saveLoginInfo("127.0.0.1:14445:link");
        Prefs.putString("0.4.1", "0.4.1");
        Prefs.putString("junk", "x");
        splash();
        assertEquals("x", Prefs.getString("junk"));
        assertEquals("127.0.0.1", GameMidlet.serverHost);
        assertTrue(MainGame.currentScreen instanceof LoginScreen2);
    }
}
