package unnamed;

final class ResetTask implements Runnable {

    private ConnectTask context;

    ResetTask(ConnectTask context) {
        this.context = context;
    }

    // gives up on a connection attempt that is still pending after 20 seconds
    public final void run() {
        try {
            Thread.sleep(20000L);
        } catch (InterruptedException e) {
        }
        if (context.client.connecting) {
            try {
                Client.getSession(context.client).close();
            } catch (Exception e) {
            }
            Client.disconnected = true;
            context.client.connecting = false;
            context.client.connected = false;
            context.client.listener.onConnectFailed();
        }
    }
}
