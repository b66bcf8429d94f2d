/*
 * Singleton socket client: connect starts a ConnectTask thread, send hands buffers to a
 * PacketQueue, and writePacket frames each packet as a type byte, a two-byte big-endian length and
 * the payload. When encrypted is set, outgoing bytes are XORed with the key using writeKeyIndex,
 * and incoming bytes go through decryptByte with readKeyIndex, so each direction keeps its own
 * position in the key. reset clears the key and both indices and closes the connection and
 * streams. The static package-level accessors let ConnectTask and other package classes read and
 * set the private fields.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class Client implements ConnectionHandler {

    private static Client instance = new Client();
    private DataOutputStream socketOut;
    public DataInputStream socketIn;
    public ConnectionListener listener;
    private SocketConnection connection;
    public boolean connected;
    public boolean connecting;
    private final PacketQueue packetQueue = new PacketQueue(this);
    private Thread connectThread;
    public Thread readThread;
    public int bytesSent;
    public int lastSent;
    boolean encrypted;
    public byte key[] = null;
    private byte readKeyIndex;
    private byte writeKeyIndex;
    long startTime;
    public String host = "";
    public static boolean disconnected;
    public String version = "";

    public static Client getInstance() {
        return instance;
    }

    public final void clearQueue() {
        PacketQueue.getQueue(packetQueue).removeAllElements();
    }

    public final boolean isConnected() {
        return connected;
    }

    public final void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    public final void connect(String host, int port) {
        System.out.println("connect to " + host + " port " + port);
        // Calls made while a connection is open or still pending return without starting another
        // ConnectTask.
        if (connected || connecting) {
            return;
        }
        // Encryption is switched off so the first packets of a new session go out unencrypted.
        encrypted = false;
        connection = null;
        connecting = true;
        connectThread = new Thread(new ConnectTask(this, host, port));
        connectThread.start();
    }

    public final void send(PacketBuffer buffer) {
        packetQueue.enqueue(buffer);
    }

    /**
     * Synchronized so frames written from different threads cannot interleave on socketOut.
     */
    private synchronized void writePacket(PacketBuffer buffer) {
        byte data[] = buffer.toByteArray();
        try {
            if (encrypted) {
                socketOut.writeByte(encrypt(buffer.type));
            } else {
                socketOut.writeByte(buffer.type);
            }

            if (data != null) {
                int size = data.length;
                if (encrypted) {
                    // The encrypted length is written high byte first, matching writeShort's
                    // big-endian order; e.g. size 300 sends 0x01 then 0x2C before XOR.
                    socketOut.writeByte(encrypt((byte) (size >> 8)));

                    socketOut.writeByte(encrypt((byte) size));
                } else {
                    socketOut.writeShort(size);
                }
                if (encrypted) {
                    // Encryption happens in place on the array returned by
                    // ByteArrayOutputStream.toByteArray, which is a copy, so the buffer's own
                    // contents stay plain.
                    for (int i = 0; i < data.length; i++) {
                        data[i] = encrypt(data[i]);
                    }

                }
                socketOut.write(data);
                // The counter adds 5 per packet plus the payload length, e.g. a 10-byte payload
                // adds 15.
                bytesSent += 5 + data.length;
            } else {
                socketOut.writeShort(0);
                bytesSent += 5;
            }
            socketOut.flush();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    // XOR with the session key, cycling through it for outgoing bytes
    private byte encrypt(byte plain) {
        byte result = (byte) (key[writeKeyIndex++] & 0xff ^ plain & 0xff);
        // The index wraps once it reaches the key length, so a 4-byte key is applied as k0 k1 k2
        // k3 k0 and so on across packets.
        if (writeKeyIndex >= key.length) {
            writeKeyIndex %= key.length;
        }
        return result;
    }

    public final void disconnect() {
        reset();
    }

    private void reset() {
        // The key and both indices are cleared first, so the next session starts at key position
        // 0. Any exception from a close skips the remaining steps and is only printed.
        key = null;
        readKeyIndex = 0;
        writeKeyIndex = 0;
        try {
            connected = false;
            connecting = false;
            if (connection != null) {
                connection.close();
                connection = null;
            }
            if (socketOut != null) {
                socketOut.close();
                socketOut = null;
            }
            if (socketIn != null) {
                socketIn.close();
                socketIn = null;
            }
            readThread = null;
            System.gc();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    static SocketConnection getConnection(Client client) {
        return client.connection;
    }

    static void setConnection(Client client, SocketConnection connection) {
        client.connection = connection;
    }

    static void setOutput(Client client, DataOutputStream output) {
        client.socketOut = output;
    }

    static PacketQueue getPacketQueue(Client client) {
        return client.packetQueue;
    }

    static void sendPacket(Client client, PacketBuffer buffer) {
        client.writePacket(buffer);
    }

    static void resetConnection(Client client) {
        client.reset();
    }

    // XOR with the session key, using the separate index for incoming bytes
    static byte decryptByte(Client client, byte cipher) {
        byte result = (byte) (client.key[client.readKeyIndex++] & 0xff ^ cipher & 0xff);
        // Wraps like encrypt, but on readKeyIndex, so reads and writes never disturb each other's
        // key position.
        if (client.readKeyIndex >= client.key.length) {
            client.readKeyIndex %= client.key.length;
        }
        return result;
    }
}
