package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import main.MainGame;

/**
 * The message handler: reads what the reader hands on (codes in ServerClient) and answers
 * connect failure and lost connection. It sets the flags LoginScreen2 reads: waiting (socket open,
 * key not yet received), connected (key received, login may go out), busy (a login or register is
 * out), popupShown (the server's text is shown), loading (the character is being taken in).
 */
public final class GameController implements ConnectionListener {

    private static GameController instance;
    private boolean inGame;

    public static GameController getInstance() {
        if (instance == null) {
            instance = new GameController();
        }
        return instance;
    }

    public final void onConnected() {
        LoginScreen2.waiting = true;
    }

    public final void onConnectFailed() {
        clearFlags();
        MainGame.showMessage(Strings.connectionFailedText);
    }

    // In the game, the login screen offers to log in again; on the login screen a message says so.
    public final void onDisconnected() {
        clearFlags();
        if (inGame) {
            inGame = false;
            MainGame.resetGame();
            MainGame.instance.showReloginPrompt = true;
            MainGame.enterGame();
            return;
        }
        MainGame.showMessage(Strings.connectionLostText + LoginScreen2.serverTag);
    }

    private void clearFlags() {
        LoginScreen2.connecting = false;
        LoginScreen2.connected = false;
        LoginScreen2.waiting = false;
        LoginScreen2.busy = false;
        LoginScreen2.loading = false;
    }

    public final void onMessage(PacketBuffer message) {
        DataInputStream in = message.getInput();
        try {
            switch (message.type) {
                case ServerClient.KEY: {
                    Client client = Client.getInstance();
                    byte key[] = new byte[in.readByte()];
                    in.readFully(key);
                    client.version = in.readUTF();
                    client.key = key;
                    client.encrypted = true;
                    Client.getPacketQueue(client).start();
                    LoginScreen2.waiting = false;
                    LoginScreen2.connected = true;
                    break;
                }
                case ServerClient.LOGIN: {
                    LoginScreen2.busy = false;
                    if (in.readByte() == 1) {
                        LoginScreen2.loading = true;
                        readCharacter(in);
                        MainGame.loginScreen.saveCredentials();
                        inGame = true;
                        MainGame.hideAll();
                        MainGame.unlockInput();
                        GameState.current().reset();
                        LoginScreen2.loading = false;
                    } else {
                        LoginScreen2.popupShown = true;
                        MainGame.showMessage(in.readUTF());
                    }
                    break;
                }
                case ServerClient.REGISTER: {
                    LoginScreen2.busy = false;
                    in.readByte();
                    LoginScreen2.popupShown = true;
                    MainGame.showMessage(in.readUTF());
                    break;
                }
                // the other messages (bag, shop, guild, ...) are read here as they come
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        message.close();
    }

    // the character sent with a successful login: id, name
    private void readCharacter(DataInputStream in) throws IOException {
        GameClient player = GameClient.getInstance();
        player.id = in.readInt();
        player.name = in.readUTF();
    }
}
