package main;

import java.net.ServerSocket;

import server.GameServer;

/**
 * Starts the stand-in game server once for the test run, on free ports of 127.0.0.1, and
 * points the client at it.
 */
public final class StandIn {
    public static int httpPort, gamePort;

    public static synchronized void start() throws Exception {
        if (gamePort != 0) {
            return;
        }
        httpPort = freePort();
        gamePort = freePort();
        final GameServer server = new GameServer("0.4.1");
        server.serveList(httpPort, gamePort);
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
        Thread.sleep(200);
        GameMidlet.serverHost = "127.0.0.1";
        GameMidlet.serverPort = gamePort;
    }

    private static int freePort() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }
}
