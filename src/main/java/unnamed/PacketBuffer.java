/*
 * Wraps a packet type with either a write stream, from the type-only constructor, or a read stream
 * over received bytes, from the type-and-data constructor; the no-argument constructor creates
 * neither. Only the stream matching the constructor is non-null, so toByteArray and getOutput
 * serve outgoing buffers and getInput and readMedium serve incoming ones.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PacketBuffer {

    public byte type;
    private ByteArrayOutputStream outBytes = null;
    private DataOutputStream out = null;
    private ByteArrayInputStream inBytes = null;
    private DataInputStream input = null;

    public PacketBuffer() {
    }

    public PacketBuffer(byte type) {
        this.type = type;
        outBytes = new ByteArrayOutputStream();
        out = new DataOutputStream(outBytes);
    }

    public PacketBuffer(byte type, byte data[]) {
        this.type = type;
        inBytes = new ByteArrayInputStream(data);
        input = new DataInputStream(inBytes);
    }

    public final byte[] toByteArray() {
        return outBytes.toByteArray();
    }

    // little-endian 24-bit value, each byte stored offset by -128
    public final int readMedium() throws IOException {
        // Example: bytes -128, -127, -126 become 0, 1 and 2, giving 0 + 256 + 131072 = 131328;
        // results range from 0 to 16777215.
        int value = (input.readByte() + 128) + ((input.readByte() + 128) << 8);
        value += (input.readByte() + 128) << 16;
        return value;
    }

    public final DataInputStream getInput() {
        return input;
    }

    public final DataOutputStream getOutput() {
        return out;
    }

    public final void close() {
        // Close errors are ignored; input is closed first, then output if present.
        try {
            if (input != null) {
                input.close();
            }
            if (out == null) {
                return;
            }
            out.close();
        } catch (IOException e) {
        }
    }
}
