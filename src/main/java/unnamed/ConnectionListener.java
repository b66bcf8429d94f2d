package unnamed;

/**
 * Told by the connect thread, the watchdog and the reader what happens to the connection.
 */
public interface ConnectionListener {

    void onConnected();

    void onConnectFailed();

    void onDisconnected();

    /**
     * onMessage is called on the reader's thread, not the game loop.
     */
    void onMessage(PacketBuffer message);
}
