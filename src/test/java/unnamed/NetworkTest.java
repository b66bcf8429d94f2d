package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import main.Emulator;
import main.GameMidlet;
import main.MainGame;
import main.StandIn;
import server.GameServer;

/** The connection (session, frames, XOR, give-up) and the login/register answers. */
public class NetworkTest {

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
        StandIn.start();
    }

    @Before
    public void pointAtStandIn() {
        GameMidlet.serverHost = "127.0.0.1";
        GameMidlet.serverPort = StandIn.gamePort;
        Client.getInstance().disconnect();
    }

    @After
    public void disconnect() {
        Client.getInstance().disconnect();
        LoginScreen2.connecting = false;
        MainGame.hideAll();
        MainGame.unlockInput();
    }

    /**
     * Narrows each int to a byte, so values above 0x7f wrap to negative bytes. The tests use it to
     * spell out frames byte by byte.
     */
    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    @Test
    public void framesAreXoredWithOneCursorPerDirection() throws Exception {
        // A fresh Client, not the shared instance, so the key and encrypted flag set here leave
        // the game's own connection alone.
        final Client client = new Client();
        client.key = bytes(0x11, 0x22, 0x33);
        client.encrypted = true;
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        Client.setOutput(client, new DataOutputStream(sent));
        PacketBuffer p = new PacketBuffer((byte) 5);
        p.getOutput().write(bytes(1, 2));
        Client.sendPacket(client, p);
        Client.sendPacket(client, new PacketBuffer((byte) 5));
        // 05 0002 0102, then 05 0000 going on from cursor 2
        assertArrayEquals(bytes(0x14, 0x22, 0x31, 0x10, 0x20, 0x36, 0x11, 0x22), sent.toByteArray());

        // 07 0004 0a0b0c0d, then 08 0000 going on from cursor 1; the reading cursor starts at 0
        client.socketIn = new DataInputStream(new ByteArrayInputStream(
                bytes(0x16, 0x22, 0x37, 0x1b, 0x29, 0x3f, 0x1c, 0x2a, 0x33, 0x11)));
        // connected is set by hand because no socket was opened. PacketReader reads frames until
        // the stream ends and passes each one to onMessage. It then reports onDisconnected, and
        // afterwards the client is disconnected with its key null.
        client.connected = true;
        final Vector got = new Vector();
        client.setListener(new ConnectionListener() {
            public void onConnected() {
            }

            public void onConnectFailed() {
            }

            public void onDisconnected() {
                got.addElement("lost");
            }

            public void onMessage(PacketBuffer message) {
                try {
                    // The bytes still available in the message's input are taken as its whole
                    // body.
                    byte[] body = new byte[message.getInput().available()];
                    message.getInput().readFully(body);
                    got.addElement(message.type + ":" + Arrays.toString(body));
                } catch (IOException e) {
                }
            }
        });
        new PacketReader(client).run();
        assertEquals("[7:[10, 11, 12, 13], 8:[], lost]", got.toString());
        assertFalse(client.connected);
        assertNull(client.key);
    }

    @Test
    public void cannotConnectIsShownForARefusedPortAndAfterTwentySeconds() throws Exception {
        // Port 0 picks a free port, which is closed again so that a connect to it is refused.
        ServerSocket unused = new ServerSocket(0);
        GameMidlet.serverPort = unused.getLocalPort();
        unused.close();
        ServerClient.getInstance().startSession();
        ServerClient.getInstance().connect();
        Emulator.frames(() -> Strings.connectionFailedText.equals(PanelTest.text()));
        assertFalse(Client.getInstance().connecting);

        // the watchdog, driven directly: it waits, then gives up on an attempt still pending
        // (on a client of its own, out of reach of the refused attempt's watchdog, which may not have ended)
        MainGame.hideAll();
        Client client = new Client();
        client.setListener(Client.getInstance().listener);
        client.connecting = true;
        // The watchdog wraps a connect to port 1 on a client of its own. After 300 ms it is still
        // waiting and shows no popup. Interrupting it makes it give up now rather than after its
        // full wait, which clears connecting and shows the connection-failed popup.
        Thread watchdog = new Thread(new ResetTask(new ConnectTask(client, "127.0.0.1", 1)));
        watchdog.start();
        watchdog.join(300);
        assertTrue(client.connecting);
        assertNull(MainGame.currentPopup);
        watchdog.interrupt();
        watchdog.join();
        assertFalse(client.connecting);
        assertSame(MainGame.popup, MainGame.currentPopup);
        assertEquals(Strings.connectionFailedText, Emulator.popupText());
    }

    private static void waitForScreen(BaseScreen screen) throws Exception {
        // Polls up to 250 times, one frame and 20 ms apart, about five seconds in all. It returns
        // silently on timeout and leaves the failure to the caller's assertion.
        for (int i = 0; i < 250 && MainGame.currentScreen != screen; i++) {
            Emulator.frames(1);
            Thread.sleep(20);
        }
    }

    // the password field is typed into, as a player does: Down to it, delete, the keys
    private static void typePassword(LoginScreen2 screen, String password) {
        MainGame.keysPressed[8] = true;
        screen.update();
        // The Down flag is cleared after one update so that no later frame reads it again.
        MainGame.keysPressed[8] = false;
        for (int i = 0; i < 20; i++) {
            screen.keyPressed(8);
        }
        for (int i = 0; i < password.length(); i++) {
            screen.keyPressed(password.charAt(i));
        }
    }

    private static String answer() throws Exception {
        // Waits while a request is busy, or until a popup or loading shows, for up to about five
        // seconds, then returns whatever the popup says.
        for (int i = 0; i < 250 && (LoginScreen2.busy || !LoginScreen2.popupShown && !LoginScreen2.loading); i++) {
            Emulator.frames(1);
            Thread.sleep(20);
        }
        return Emulator.popupText();
    }

    @Test
    public void registerThenAWrongPasswordIsRefusedAndTheRightOneEntersTheGame() throws Exception {
        LoginScreen2.serverTag = "Net";
        Prefs.putString("accNet", "");
        Prefs.putInt("checkNet", 0); // remember on, no login by itself
        ServerClient.getInstance().startSession();
        Emulator.frames(1);
        LoginScreen2 screen = MainGame.loginScreen;
        assertSame(screen, MainGame.currentScreen);

        screen.accountField.setText("nettest01");
        // capitals in the password: register and login send it alike
        typePassword(screen, "Secret");
        screen.onAction(4000, null);
        assertEquals(GameServer.REGISTERED + "nettest01", answer());
        assertEquals("0.4.1", Client.getInstance().version);

        MainGame.hideAll();
        typePassword(screen, "wrong");
        screen.submitLogin();
        assertEquals(GameServer.WRONG_LOGIN, answer());
        assertSame(screen, MainGame.currentScreen);

        MainGame.hideAll();
        typePassword(screen, "Secret");
        screen.submitLogin();
        waitForScreen(GameState.current());
        assertSame(GameState.current(), MainGame.currentScreen);
        assertEquals("nettest01", GameClient.getInstance().name);
        // the account line shows the account saved, and the player data's save (3001) keeps it
        assertEquals("nettest01", MainGame.session.profile.getName());
        Panel[] bag = GameClient.getInstance().bagItems;
        // Action 3001 is run on the first filled bag slot. After PanelTest.message() the "accNet"
        // preference holds the account.
        MainGame.mainView.onAction(3001, bag[PanelTest.filled(bag, 0)]);
        PanelTest.message();
        assertEquals("nettest01", Prefs.getString("accNet"));
    }
}
