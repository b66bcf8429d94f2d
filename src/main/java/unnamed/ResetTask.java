/*
 * Watchdog for a ConnectTask: it sleeps 20 s and, if the client is still connecting, closes the
 * pending connection, marks the client as disconnected and not connecting, and reports
 * onConnectFailed to the listener.
 */
package unnamed;

final class ResetTask implements Runnable {

    private ConnectTask connectTask;

    ResetTask(ConnectTask connectTask) {
        this.connectTask = connectTask;
    }

    // gives up on a connection attempt that is still pending after 20 seconds
    public final void run() {
        try {
            Thread.sleep(20000L);
        } catch (InterruptedException e) {
        }
        // An interrupt ends the wait early, and this check then runs at once.
        if (connectTask.client.connecting) {
            try {
                // Any exception from closing, including one from a null connection, is ignored so
                // the failure is still reported.
                Client.getConnection(connectTask.client).close();
            } catch (Exception e) {
            }
            Client.disconnected = true;
            connectTask.client.connecting = false;
            connectTask.client.connected = false;
            connectTask.client.listener.onConnectFailed();
        }
    }
}
