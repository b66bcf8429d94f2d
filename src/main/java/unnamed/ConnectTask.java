package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

/**
 * The connect thread. The watchdog started here gives up after 20 seconds; an attempt it has given
 * up on is closed and not reported again.
 */
final class ConnectTask implements Runnable {

    Client client;
    private String host;
    private int port;

    ConnectTask(Client client, String host, int port) {
        this.client = client;
        this.host = host;
        this.port = port;
    }

    public final void run() {
        // The watchdog starts before Connector.open, which can block for a long time.
        Thread watchdog = new Thread(new ResetTask(this));
        watchdog.start();
        try {
            SocketConnection connection = (SocketConnection) Connector.open("socket://" + host + ":" + port);
            Client.setConnection(client, connection);
            // The watchdog may have given up while open blocked; the late socket is then closed
            // and nothing is reported.
            if (!client.connecting) {
                connection.close();
                return;
            }
            Client.setOutput(client, new DataOutputStream(connection.openOutputStream()));
            client.socketIn = new DataInputStream(connection.openInputStream());
            // The streams are set before connected turns true and connecting false, and
            // onConnected comes after.
            client.connected = true;
            client.connecting = false;
            client.listener.onConnected();
            client.readThread = new Thread(new PacketReader(client));
            client.readThread.start();
            Client.getPacketQueue(client).start();
        } catch (Exception ex) {
            // A failure is reported only while this attempt is still live, so an attempt that was
            // given up stays quiet.
            if (client.connecting) {
                Client.resetConnection(client);
                client.listener.onConnectFailed();
            }
        } finally {
            // an attempt that has ended must not give up on a later one
            watchdog.interrupt();
        }
    }
}
