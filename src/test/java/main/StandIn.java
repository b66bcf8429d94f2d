package main;

import java.net.ServerSocket;

import server.GameServer;
import unnamed.Client;
import unnamed.GameClient;
import unnamed.GameState;
import unnamed.LoginScreen2;
import unnamed.Prefs;
import unnamed.ServerClient;
import unnamed.SlotStatus;

/**
 * Starts the stand-in game server once for the test run, on free ports of 127.0.0.1, and
 * points the client at it.
 */
public final class StandIn {
    public static int httpPort, gamePort;

    public static synchronized void start() throws Exception {
        // A non-zero gamePort marks the server as started.
        if (gamePort != 0) {
            return;
        }
        httpPort = freePort();
        gamePort = freePort();
        final GameServer server = new GameServer("0.4.1");
        server.serveList(httpPort, gamePort);
        // The game server runs on a daemon thread, which does not keep the JVM alive after the
        // tests.
        Thread game = new Thread() {
            public void run() {
                try {
                    server.serveGame(gamePort);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        game.setDaemon(true);
        game.start();
        // Gives the server time to start listening.
        Thread.sleep(200);
        GameMidlet.serverHost = "127.0.0.1";
        GameMidlet.serverPort = gamePort;
    }

    private static int freePort() throws Exception {
        // Port 0 lets the system choose a free port; it is closed at once so the server can bind
        // it.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    /** A new account of the stand-in, registered and logged in, with all of the login's data taken in. */
    public static void enterGame(String account) throws Exception {
        Emulator.start();
        start();
        // Set again in case an earlier test pointed the client elsewhere.
        GameMidlet.serverHost = "127.0.0.1";
        GameMidlet.serverPort = gamePort;
        // Drops any connection, menu, screens and input lock left by an earlier test.
        Client.getInstance().disconnect();
        MainGame.popupMenu.active = false;
        MainGame.hideAll();
        MainGame.unlockInput();
        LoginScreen2.serverTag = account;
        Prefs.putInt("check" + account, 2);
        ServerClient.getInstance().startSession();
        Emulator.frames(1);
        ServerClient.getInstance().register(account, "secret", "0.4.1");
        // Registration ends with a popup, hidden before logging in.
        Emulator.frames(() -> LoginScreen2.popupShown);
        MainGame.hideAll();
        // the stand-in's last login message is the task list
        GameClient.getInstance().tasks = new SlotStatus[0];
        ServerClient.getInstance().login(account, "secret", "0.4.1");
        // The emptied task list fills again only when the last login message arrives, so this
        // waits for the whole login.
        Emulator.frames(() -> MainGame.currentScreen == GameState.current() && GameClient.getInstance().tasks.length > 0);
    }
}
