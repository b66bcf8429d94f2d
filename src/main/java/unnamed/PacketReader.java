package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The reading thread: each message is a type byte, a 2-byte big-endian size and the body, every
 * byte XOR-ed with the session key once it is set. A read that fails while still connected is a
 * lost connection; after disconnect() it is not reported.
 */
final class PacketReader implements Runnable {

    private final Client client;

    PacketReader(Client client) {
        this.client = client;
    }

    public final void run() {
        DataInputStream in = client.socketIn;
        try {
            while (true) {
                byte type = readByte(in);
                // Masking with 0xff stops sign extension; bytes 0x01 and 0x2C give a size of 300,
                // and the largest possible size is 65535.
                int size = (readByte(in) & 0xff) << 8 | readByte(in) & 0xff;
                byte data[] = new byte[size];
                in.readFully(data);
                // The key is checked once per message, so a key set partway through a stream
                // applies from the next message on.
                if (client.key != null) {
                    for (int i = 0; i < size; i++) {
                        data[i] = Client.decryptByte(client, data[i]);
                    }
                }
                // Runs on the reading thread, so onMessage must not block for long.
                client.listener.onMessage(new PacketBuffer(type, data));
            }
        } catch (Exception ex) {
            // The socketIn check ignores a failure from the reader of an earlier connection after
            // a reconnect.
            if (client.connected && client.socketIn == in) {
                Client.resetConnection(client);
                client.listener.onDisconnected();
            }
        }
    }

    private byte readByte(DataInputStream in) throws IOException {
        byte b = in.readByte();
        // Decodes the type and size bytes the same way as the body.
        if (client.key != null) {
            return Client.decryptByte(client, b);
        }
        return b;
    }
}
