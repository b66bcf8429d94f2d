package unnamed;

import java.util.Vector;

/**
 * Holds the requests and sends them in order from its own thread. It sends only while the client
 * is connected and the session key is set, so no request goes out before the key exchange.
 */
final class PacketQueue implements Runnable {

    private final Client client;
    private final Vector queue = new Vector();
    private Thread thread;

    PacketQueue(Client client) {
        this.client = client;
    }

    /**
     * Hands out the shared vector; anyone who changes it should lock on it the way enqueue and run
     * do.
     */
    static Vector getQueue(PacketQueue packetQueue) {
        return packetQueue.queue;
    }

    final void enqueue(PacketBuffer buffer) {
        synchronized (queue) {
            queue.addElement(buffer);
            // Wakes the sender, which goes back to waiting if there is still no connection or key.
            queue.notify();
        }
    }

    // starts the sending thread once, and wakes it on every new connection or session key
    final void start() {
        synchronized (queue) {
            if (thread == null) {
                thread = new Thread(this);
                thread.start();
            }
            // Notifies even when the thread already exists, so a sender held back for the key or
            // the connection checks again.
            queue.notify();
        }
    }

    public final void run() {
        while (true) {
            PacketBuffer buffer;
            synchronized (queue) {
                // The loop checks all three conditions again after every wake, because notify also
                // arrives with an empty queue.
                while (queue.isEmpty() || !client.connected || !client.encrypted) {
                    try {
                        queue.wait();
                    } catch (InterruptedException e) {
                    }
                }
                // Takes the oldest request first, so requests go out in the order they were
                // enqueued.
                buffer = (PacketBuffer) queue.elementAt(0);
                queue.removeElementAt(0);
            }
            // Sent outside the lock, so enqueue does not block while the socket write runs.
            Client.sendPacket(client, buffer);
        }
    }
}
