package server;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import unnamed.ServerClient;

/**
 * Stand-in for the outside game server, for running the client on this machine. A plain Java
 * program, listening on 127.0.0.1 only:
 * - the game port speaks the client's frames: type byte, 2-byte big-endian size, body. The server
 *   first sends a session key in clear (message KEY); after it every byte in both directions,
 *   header included, is XOR-ed with the key, with one cursor per direction starting at 0.
 * - accounts are kept in memory: register creates one (a second register of the same account is
 *   refused), login checks account and password and answers with the account's character.
 * - the HTTP port serves the server list "name:ip:port,..." at /srvip/servers.txt, every entry
 *   pointing at this server's game port.
 * Usage: java -cp CLASSES server.GameServer [httpPort [gamePort [version]]]
 * (defaults 8089, 14445, 0.4.1). Message codes: the client's own, unnamed.ServerClient (constants,
 * compiled into this class, so the client's classes need not load).
 */
public final class GameServer {

    static final String HOST = "127.0.0.1";

    // server texts, in the client's language
    public static final String WRONG_LOGIN = "Sai t\u00e0i kho\u1ea3n ho\u1eb7c m\u1eadt kh\u1ea9u"; // wrong account or password
    static final String ACCOUNT_EXISTS = "T\u00e0i kho\u1ea3n \u0111\u00e3 t\u1ed3n t\u1ea1i: "; // account already exists:
    public static final String REGISTERED = "\u0110\u0103ng k\u00fd th\u00e0nh c\u00f4ng t\u00e0i kho\u1ea3n "; // registered account

    final String version;
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private int nextCharacterId = 1;
    private final SecureRandom random = new SecureRandom();
    final World world = new World();
    final Social social = new Social(world);

    public GameServer(String version) {
        this.version = version;
    }

    public static void main(String[] args) throws IOException {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        int gamePort = args.length > 1 ? Integer.parseInt(args[1]) : 14445;
        String version = args.length > 2 ? args[2] : "0.4.1";
        GameServer server = new GameServer(version);
        server.serveList(httpPort, gamePort);
        server.serveGame(gamePort);
    }

    public void serveList(int httpPort, int gamePort) throws IOException {
        // two names for this machine, so the client tells the two entries apart by address
        final byte[] list = ("1 Local:" + HOST + ":" + gamePort + ",2 Local:localhost:" + gamePort).getBytes("UTF-8");
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), httpPort), 0);
        http.createContext("/srvip/servers.txt", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "text/plain");
            exchange.sendResponseHeaders(200, list.length);
            OutputStream out = exchange.getResponseBody();
            out.write(list);
            out.close();
        });
        http.start();
        System.out.println("server list: http://" + HOST + ":" + httpPort + "/srvip/servers.txt");
    }

    public void serveGame(int gamePort) throws IOException {
        ServerSocket listener = new ServerSocket(gamePort, 50, InetAddress.getByName(HOST));
        System.out.println("game server: " + HOST + ":" + gamePort);
        while (true) {
            final Socket socket = listener.accept();
            new Thread(() -> new Session(this, socket).run()).start();
        }
    }

    byte[] newKey() {
        byte[] key = new byte[16 + random.nextInt(17)];
        random.nextBytes(key);
        return key;
    }

    /** Register: a new account with a new character; refused when the account exists. */
    synchronized String register(String name, String password, boolean[] created) {
        if (accounts.containsKey(name)) {
            created[0] = false;
            return ACCOUNT_EXISTS + name;
        }
        Account a = new Account(name, password, new Player(nextCharacterId++, characterName(name)));
        accounts.put(name, a);
        created[0] = true;
        return REGISTERED + name;
    }

    synchronized Account login(String account, String password) {
        Account a = accounts.get(account);
        if (a == null || !a.password.equals(password)) {
            return null;
        }
        return a;
    }

    // the part of a phone number or e-mail address before "@"
    static String characterName(String account) {
        int at = account.indexOf('@');
        return at > 0 ? account.substring(0, at) : account;
    }

    static final class Account {
        final String name;
        final String password;
        final Player character;

        Account(String name, String password, Player character) {
            this.name = name;
            this.password = password;
            this.character = character;
        }
    }

    /** The character of an account: what the client reads after a successful login. */
    static final class Player {
        final int id;
        String name;
        final PanelState panels = new PanelState();

        Player(int id, String name) {
            this.id = id;
            this.name = name;
        }

        // the rest of the character follows id and name, in the order the client reads it
        void write(DataOutputStream out) throws IOException {
            out.writeInt(id);
            out.writeUTF(name);
            panels.write(out);
        }
    }

    /** One client connection: the key exchange, then a loop over the client's messages. */
    static final class Session {
        private final GameServer server;
        private final Socket socket;
        private DataInputStream in;
        private DataOutputStream out;
        private byte[] key;
        private int readIndex;
        private int writeIndex;
        private Account account;

        Session(GameServer server, Socket socket) {
            this.server = server;
            this.socket = socket;
        }

        void run() {
            String who = socket.getRemoteSocketAddress().toString();
            System.out.println(who + " connected");
            try {
                in = new DataInputStream(socket.getInputStream());
                out = new DataOutputStream(socket.getOutputStream());
                byte[] sessionKey = server.newKey();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                DataOutputStream b = new DataOutputStream(body);
                b.writeByte(sessionKey.length);
                b.write(sessionKey);
                b.writeUTF(server.version);
                send(ServerClient.KEY, body.toByteArray());
                key = sessionKey;
                while (true) {
                    byte type = xorIn(in.readByte());
                    int size = (xorIn(in.readByte()) & 0xff) << 8 | xorIn(in.readByte()) & 0xff;
                    byte[] data = new byte[size];
                    in.readFully(data);
                    for (int i = 0; i < size; i++) {
                        data[i] = xorIn(data[i]);
                    }
                    handle(type, new DataInputStream(new ByteArrayInputStream(data)));
                }
            } catch (EOFException e) {
                System.out.println(who + " closed");
            } catch (IOException e) {
                System.out.println(who + " " + e);
            } finally {
                server.world.leave(this);
                server.social.leave(this);
                try {
                    socket.close();
                } catch (IOException e) {
                }
            }
        }

        void handle(byte type, DataInputStream data) throws IOException {
            switch (type) {
                case ServerClient.LOGIN: {
                    String name = data.readUTF();
                    String password = data.readUTF();
                    String clientVersion = data.readUTF();
                    Account a = server.login(name, password);
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    DataOutputStream b = new DataOutputStream(body);
                    if (a == null) {
                        b.writeByte(0);
                        b.writeUTF(WRONG_LOGIN);
                    } else {
                        account = a;
                        b.writeByte(1);
                        a.character.write(b);
                    }
                    System.out.println("login " + name + " (client " + clientVersion + "): " + (a == null ? "refused" : "character " + a.character.id));
                    send(ServerClient.LOGIN, body.toByteArray());
                    if (a != null) {
                        server.world.enter(this, a);
                        server.social.enter(this, a.character);
                    }
                    break;
                }
                case ServerClient.REGISTER: {
                    String name = data.readUTF();
                    String password = data.readUTF();
                    data.readUTF();
                    boolean[] created = new boolean[1];
                    String text = server.register(name, password, created);
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    DataOutputStream b = new DataOutputStream(body);
                    b.writeByte(created[0] ? 1 : 0);
                    b.writeUTF(text);
                    System.out.println("register " + name + ": " + (created[0] ? "created" : "refused"));
                    send(ServerClient.REGISTER, body.toByteArray());
                    break;
                }
                case ServerClient.CLOSE_MENU:
                    break;
                case ServerClient.CHAT:
                    server.world.chat(this, data.readUTF());
                    break;
                case ServerClient.OPEN_DIALOG:
                    server.world.openDialog(this);
                    break;
                case ServerClient.AREA_CHANGE:
                    server.world.changeArea(this);
                    break;
                case ServerClient.PICK_ITEM:
                    server.world.pick(this, data.readInt());
                    break;
                case ServerClient.NAME_FORM:
                    server.world.rename(this, data.readUTF(), data.readUTF());
                    break;
                case ServerClient.ITEM:
                    account.character.panels.item(this, data.readByte(), data.readByte());
                    break;
                case ServerClient.ITEM_MOVE:
                    account.character.panels.itemMove(this, server.social, data.readByte(), data.readByte(), data.readByte());
                    break;
                case ServerClient.BUY:
                    account.character.panels.buy(this, data.readByte(), data.readShort());
                    break;
                case ServerClient.SELL:
                    account.character.panels.sell(this, data.readByte(), data.readByte(), data.readShort());
                    break;
                case ServerClient.COMBINE:
                    account.character.panels.combine(this, data);
                    break;
                case ServerClient.FRIEND:
                    server.social.friend(this, account.character, data.readByte(), data.readInt());
                    break;
                case ServerClient.PRIVATE_CHAT:
                    server.social.privateChat(this, account.character, data.readUTF(), data.readInt());
                    break;
                case ServerClient.WORLD_CHAT:
                    server.social.worldChat(this, account.character, data.readUTF());
                    break;
                case ServerClient.TASK:
                    server.social.claim(this, account.character, data.readInt());
                    break;
                case ServerClient.REFRESH:
                    server.social.zones(this);
                    break;
                case ServerClient.ZONE:
                    server.social.changeZone(this, account.character, data.readInt());
                    break;
                case ServerClient.DESTINATION:
                    server.world.teleport(this, data.readInt());
                    break;
                case ServerClient.TRADE:
                    server.social.trade(this, account.character, data.readByte(), data.readInt(), data.readByte(), data.readInt());
                    break;
                case ServerClient.GUILD_LIST:
                    server.social.list(this, data.readUTF());
                    break;
                case ServerClient.GUILD_VIEW:
                    server.social.members(this, server.social.guild(data.readInt()));
                    break;
                case ServerClient.GUILD_MEMBERS:
                    server.social.members(this, server.social.guildOf(account.character.id));
                    break;
                case ServerClient.GUILD_COMMAND: {
                    // the guild id that follows the command is the own guild's, known here
                    byte command = data.readByte();
                    data.readByte();
                    server.social.command(this, account.character, command, data.readUTF());
                    break;
                }
                case ServerClient.GUILD_REQUEST:
                    server.social.request(this, account.character, data.readInt(), data.readUTF(), data.readInt());
                    break;
                case ServerClient.GUILD_ACCEPT:
                    server.social.accept(this, account.character, data.readInt());
                    break;
                case ServerClient.GUILD_INVITE:
                    server.social.answer(this, account.character, data.readInt(), data.readByte());
                    break;
                case ServerClient.GUILD_ROLE:
                    server.social.role(this, account.character, data.readInt(), data.readByte());
                    break;
                case ServerClient.GUILD_LEAVE:
                    server.social.leaveGuild(this, account.character);
                    break;
                case ServerClient.STAT_UP:
                    account.character.panels.statUp(this, data.readInt(), data.readInt());
                    break;
                default:
                    System.out.println("message " + type + " (" + data.available() + " bytes) not handled"
                            + (account == null ? ", not logged in" : ""));
            }
        }

        // synchronized: the world also writes to the other sessions (chat lines, drops, guild messages)
        synchronized void send(byte type, byte[] body) throws IOException {
            byte[] frame = new byte[3 + body.length];
            frame[0] = type;
            frame[1] = (byte) (body.length >> 8);
            frame[2] = (byte) body.length;
            System.arraycopy(body, 0, frame, 3, body.length);
            if (key != null) {
                for (int i = 0; i < frame.length; i++) {
                    frame[i] ^= key[writeIndex];
                    writeIndex = (writeIndex + 1) % key.length;
                }
            }
            out.write(frame);
            out.flush();
        }

        byte xorIn(byte b) {
            byte result = (byte) (b ^ key[readIndex]);
            readIndex = (readIndex + 1) % key.length;
            return result;
        }
    }
}
