package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import main.GameMidlet;
import main.MainGame;

/**
 * Builds the requests and hands them to Client. The message codes of both directions live here;
 * the stand-in server (stubs/server) uses these constants.
 */
public final class ServerClient {

    // server -> client, first message, in clear: byte length, key bytes, UTF server version
    public static final byte KEY = 0;
    // UTF account, UTF password, UTF version; answer: byte 1 and the character, or byte 0 and UTF text
    public static final byte LOGIN = 1;
    // UTF account, UTF password, UTF version; answer: byte 1 or 0, UTF text
    public static final byte REGISTER = 2;
    // the in-game name/password form: UTF name, UTF password
    public static final byte NAME_FORM = 3;
    /**
     * The type byte alone is the request, as with the other codes that have no layout note. Every
     * code must fit a signed byte.
     */
    public static final byte CLOSE_MENU = 10;
    public static final byte OPEN_DIALOG = 11;
    public static final byte AREA_CHANGE = 12;
    // int row, int extra
    public static final byte ZONE = 13;
    // int row
    public static final byte DESTINATION = 14;
    /**
     * No body.
     */
    public static final byte REFRESH = 15;
    // int map item id
    public static final byte PICK_ITEM = 16;
    // byte command, int player, byte item index, int amount
    public static final byte TRADE = 20;
    // byte command, byte index
    public static final byte ITEM = 21;
    // byte command, byte list, byte index, short extra
    public static final byte ITEM_MOVE = 22;
    // byte command, short template id, int amount
    public static final byte BUY = 23;
    // byte command, byte page, short slot
    public static final byte SELL = 24;
    // byte command, byte count, count x byte item index
    public static final byte COMBINE = 25;
    // int row, int times
    public static final byte STAT_UP = 26;
    // int row
    public static final byte TASK = 27;
    // byte command, int player
    public static final byte FRIEND = 30;
    // UTF text
    public static final byte WORLD_CHAT = 31;
    // UTF text, int player
    public static final byte PRIVATE_CHAT = 32;
    // byte command, byte guild id, UTF text ("" for none)
    public static final byte GUILD_COMMAND = 40;
    // UTF name filter
    public static final byte GUILD_LIST = 41;
    // int code, UTF text ("" for none), int id
    public static final byte GUILD_REQUEST = 42;
    /**
     * No body.
     */
    public static final byte GUILD_MEMBERS = 43;
    // int notice id
    public static final byte GUILD_ACCEPT = 44;
    // int notice id, byte answer
    public static final byte GUILD_INVITE = 45;
    // int guild id
    public static final byte GUILD_VIEW = 46;
    // int notice id
    public static final byte GUILD_NOTICE = 47;
    // int member id, byte role
    public static final byte GUILD_ROLE = 48;
    /**
     * No body.
     */
    public static final byte GUILD_LEAVE = 49;
    // the world. Both ways: UTF text to the map; the server's chat line: int speaker id, UTF speaker name, UTF text
    public static final byte CHAT = 50;
    // UTF text, byte seconds (0: timed by its length)
    public static final byte INFO = 51;
    // short count, count x (short id, UTF name, byte kind, short icon)
    public static final byte TEMPLATES = 52;
    // short map id, byte region, UTF name, short player x, short player y; byte count, count x waypoint
    // (short minX, minY, maxX, maxY, boolean solid, boolean hidden, UTF label); byte count, count x item
    // (short id, short template, short x, short y, int owner); byte count, count x target (short x, short y, byte kind)
    public static final byte MAP = 53;
    // short id, short template, short from x, from y, to x, to y
    public static final byte ITEM_DROP = 54;
    // short id: picked up by the player
    public static final byte ITEM_PICKED = 55;
    // the NPC dialog: short code, byte mode, UTF name, UTF text
    public static final byte DIALOG = 56;
    // guild message: int id, int sender, byte mode, byte the sender's role, UTF name, byte count, count x UTF line,
    // int current, int max, long time (s), byte count, count x UTF button, byte position (-1 end, 0 front), boolean to front
    public static final byte GUILD_MESSAGE = 57;
    // the character needs a new name: opens the name/password form
    public static final byte RENAME = 58;
    // the side panel's data. The character's numbers: long power, long potential, int exp, int exp needed,
    // int hp, max hp, ki, max ki, attack, armor, crit; int base hp, ki, attack, armor, crit; int gain of
    // one step of hp, ki, attack, armor, crit
    public static final byte STATS = 70;
    // long gold, long gems; equipped, bag, chest: byte slots, slots x (boolean filled, item). An item: short
    // template id, UTF name, UTF description, byte kind, short icon, byte class, int power needed, int count,
    // byte options, options x (byte option, int amount), long expiry, int gold, int gems, int potential, byte status
    public static final byte ITEMS = 71;
    // byte count, count x skill (UTF name, short icon, byte max level, byte display mode, UTF effect,
    // byte lines, lines x UTF, byte levels, levels x (int value, int ki, int speed, long potential));
    // byte learned, learned x (byte skill, byte level)
    public static final byte SKILLS = 72;
    // opens the shop: byte tabs, tabs x (UTF, UTF) name; byte pages, pages x (byte count, count x item);
    // short picture. The tab after the pages sells from the bag.
    public static final byte SHOP = 73;
    // opens the chest (its items come with ITEMS)
    public static final byte CHEST = 74;
    // opens the combine list: byte count, count x UTF hint line; byte count, count x UTF empty-list line
    public static final byte UPGRADE = 75;
    // UTF text: an answer or refusal, shown in the popup
    public static final byte MESSAGE = 76;
    // the social part of the panel. A player: int id, UTF name, int look (GameState.glyphs), long power, int exp,
    // int exp needed. Opens the friends list: byte count, count x (player, boolean online, UTF power)
    public static final byte FRIENDS = 90;
    // a line for the message list: player, UTF text "a|b|text" (the third field is shown), boolean red
    public static final byte CHAT_LINE = 91;
    // byte count, count x task (UTF title, UTF description, int reward, boolean completed, boolean claimed)
    public static final byte TASKS = 92;
    // opens the zone list: byte count, count x (int zone or -1, byte colour 0..2, int players, int capacity)
    public static final byte ZONES = 93;
    // int zone: the player is in that zone now
    public static final byte ZONE_IN = 94;
    // opens the destination list: byte count, count x (UTF name, UTF line)
    public static final byte DESTINATIONS = 95;
    // opens "what to do" for a player: player, byte count, count x (UTF label, short panel command)
    public static final byte PLAYER_MENU = 96;
    // player: asks to trade; the yes sends TRADE command 1 with the player's id
    public static final byte TRADE_REQUEST = 97;
    // player: opens the trade with this partner
    public static final byte TRADE_OPEN = 98;
    // the partner's offer: int money, byte count, count x item (as in ITEMS)
    public static final byte TRADE_OFFER = 99;
    // boolean: the partner locked or unlocked the trade
    public static final byte TRADE_LOCK = 100;
    // the own guild: boolean in one, then guild, byte role, byte requests, members. A guild: int id, UTF name,
    // UTF slogan, UTF leader, int members, int limit, int emblem, short emblem icon, int points, int power, int rank,
    // long price.
    // Members: byte count, count x (int id, UTF name, byte role, int rank, int power, int given, int received,
    // int points, int give count, int receive count, int limit, int head, int body, int legs)
    public static final byte GUILD = 101;
    // the guild list: byte count, count x guild
    public static final byte GUILDS = 102;
    // a guild and its members
    public static final byte GUILD_MEMBER_LIST = 103;

    private static ServerClient instance;
    /**
     * At most one login or register waits for the session key; a newer one replaces the older one.
     */
    private PacketBuffer pending;

    public static ServerClient getInstance() {
        if (instance == null) {
            instance = new ServerClient();
        }
        return instance;
    }

    public final void startSession() {
        // The listener is set before entering the game, so replies from then on reach the
        // controller.
        Client.getInstance().setListener(GameController.getInstance());
        // a new server: its own login screen, with its saved account
        MainGame.loginScreen = null;
        MainGame.enterGame();
    }

    public final void connect() {
        // Uses the host and port kept in GameMidlet.
        Client.getInstance().connect(GameMidlet.serverHost, GameMidlet.serverPort);
    }

    public final void login(String account, String password, String version) {
        PacketBuffer packet = new PacketBuffer(LOGIN);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeUTF(account);
            out.writeUTF(password);
            out.writeUTF(version);
        } catch (IOException e) {
        }
        // Sent at once if the key is already set; otherwise it is kept until continueLogin runs.
        sendAfterKey(packet);
    }

    public final void register(String account, String password, String version) {
        PacketBuffer packet = new PacketBuffer(REGISTER);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeUTF(account);
            out.writeUTF(password);
            out.writeUTF(version);
        } catch (IOException e) {
        }
        // When there is no key yet, the request is parked first, so the new connection finds it
        // waiting and continueLogin sends it after the key exchange.
        sendAfterKey(packet);
        connect();
    }

    // login and register go out at once on a session that has its key, otherwise from
    // continueLogin after the key exchange
    private void sendAfterKey(PacketBuffer packet) {
        // Cleared on every attempt, so each answer can show its popup again.
        LoginScreen2.popupShown = false;
        if (Client.getInstance().key != null) {
            // busy is set only when the request really goes out.
            LoginScreen2.busy = true;
            Client.getInstance().send(packet);
        } else {
            pending = packet;
        }
    }

    public final void continueLogin() {
        // Does nothing when nothing is waiting, so calling it more than once is harmless.
        if (pending != null) {
            LoginScreen2.busy = true;
            Client.getInstance().send(pending);
            // Cleared after sending, so the request goes out only once.
            pending = null;
        }
    }

    /**
     * This overload sends NAME_FORM, not LOGIN, and sends at once instead of waiting for the key.
     */
    public final void login(String name, String password) {
        PacketBuffer packet = new PacketBuffer(NAME_FORM);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeUTF(name);
            out.writeUTF(password);
        } catch (IOException e) {
        }
        Client.getInstance().send(packet);
    }

    public final void closeMenu() {
        Client.getInstance().send(new PacketBuffer(CLOSE_MENU));
    }

    public final void openDialog() {
        Client.getInstance().send(new PacketBuffer(OPEN_DIALOG));
    }

    public final void startAreaChange() {
        Client.getInstance().send(new PacketBuffer(AREA_CHANGE));
    }

    public final void sendRefresh() {
        Client.getInstance().send(new PacketBuffer(REFRESH));
    }

    public final void requestGuildMembers() {
        Client.getInstance().send(new PacketBuffer(GUILD_MEMBERS));
    }

    /**
     * PICK_ITEM with a 4-byte int id.
     */
    public final void pickItem(int itemId) {
        sendInt(PICK_ITEM, itemId);
    }

    /**
     * Sends ZONE with two ints, row first and then extra.
     */
    public final void sendShopSelection(int row, int extra) {
        sendInts(ZONE, row, extra);
    }

    /**
     * Sends STAT_UP with two ints, row first and then times.
     */
    public final void sendBuy(int row, int times) {
        sendInts(STAT_UP, row, times);
    }

    /**
     * Sends DESTINATION with the row as an int.
     */
    public final void sendRewardSelection(int row) {
        sendInt(DESTINATION, row);
    }

    public final void claimTask(int row) {
        sendInt(TASK, row);
    }

    public final void acceptRequest(int noticeId) {
        sendInt(GUILD_ACCEPT, noticeId);
    }

    /**
     * Sends GUILD_VIEW with the guild id as an int.
     */
    public final void sendDismiss(int guildId) {
        sendInt(GUILD_VIEW, guildId);
    }

    public final void leaveGuild() {
        Client.getInstance().send(new PacketBuffer(GUILD_LEAVE));
    }

    /**
     * Sends GUILD_NOTICE with the notice id as an int.
     */
    public final void sendRecent(int noticeId) {
        sendInt(GUILD_NOTICE, noticeId);
    }

    public final void answerInvite(int noticeId, byte answer) {
        PacketBuffer packet = new PacketBuffer(GUILD_INVITE);
        try {
            packet.getOutput().writeInt(noticeId);
            packet.getOutput().writeByte(answer);
        } catch (IOException e) {
        }
        Client.getInstance().send(packet);
    }

    /**
     * The argument types pick the overload: (int, byte) sends GUILD_ROLE, while (byte, int) below
     * sends FRIEND.
     */
    public final void sendAction(int memberId, byte role) {
        PacketBuffer packet = new PacketBuffer(GUILD_ROLE);
        try {
            packet.getOutput().writeInt(memberId);
            packet.getOutput().writeByte(role);
        } catch (IOException e) {
        }
        Client.getInstance().send(packet);
    }

    /**
     * A byte command followed by an int player id selects this FRIEND overload.
     */
    public final void sendAction(byte command, int playerId) {
        PacketBuffer packet = new PacketBuffer(FRIEND);
        try {
            packet.getOutput().writeByte(command);
            packet.getOutput().writeInt(playerId);
        } catch (IOException e) {
        }
        Client.getInstance().send(packet);
    }

    public final void sendTradeCommand(byte command, int playerId, byte index, int amount) {
        PacketBuffer packet = new PacketBuffer(TRADE);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeByte(command);
            out.writeInt(playerId);
            out.writeByte(index);
            out.writeInt(amount);
        } catch (IOException e) {
        }
        Client.getInstance().send(packet);
    }

    /**
     * The send overloads differ only in their parameter types: (byte, byte) is ITEM, (byte, byte,
     * byte, short) ITEM_MOVE, (byte, short, int) BUY and (byte, byte, short) SELL. An int literal
     * needs a cast to byte or short to reach the right one.
     */
    public final void send(byte command, byte index) {
        PacketBuffer packet = new PacketBuffer(ITEM);
        try {
            packet.getOutput().writeByte(command);
            packet.getOutput().writeByte(index);
        } catch (IOException e) {
        }
        Client.getInstance().send(packet);
    }

    public final void send(byte command, byte list, byte index, short extra) {
        PacketBuffer packet = new PacketBuffer(ITEM_MOVE);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeByte(command);
            out.writeByte(list);
            out.writeByte(index);
            out.writeShort(extra);
        } catch (IOException e) {
        }
        Client.getInstance().send(packet);
    }

    public final void send(byte command, short templateId, int amount) {
        PacketBuffer packet = new PacketBuffer(BUY);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeByte(command);
            out.writeShort(templateId);
            out.writeInt(amount);
        } catch (IOException e) {
        }
        Client.getInstance().send(packet);
    }

    public final void send(byte command, byte page, short slot) {
        PacketBuffer packet = new PacketBuffer(SELL);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeByte(command);
            out.writeByte(page);
            out.writeShort(slot);
        } catch (IOException e) {
        }
        Client.getInstance().send(packet);
    }

    public final void sendItems(byte command, Vector items) {
        PacketBuffer packet = new PacketBuffer(COMBINE);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeByte(command);
            // writeByte keeps only the low 8 bits, so a list of 256 entries is written as a count
            // of 0.
            out.writeByte(items.size());
            for (int i = 0; i < items.size(); i++) {
                // Every element must be a Panel; its level is sent as the item index byte, and any
                // other type throws ClassCastException.
                out.writeByte(((Panel) items.elementAt(i)).level);
            }
        } catch (IOException e) {
        }
        Client.getInstance().send(packet);
    }

    /**
     * text must not be null: writeUTF throws NullPointerException, which the IOException catch
     * does not stop.
     */
    public final void chat(String text) {
        PacketBuffer packet = new PacketBuffer(CHAT);
        try {
            packet.getOutput().writeUTF(text);
        } catch (IOException e) {
        }
        Client.getInstance().send(packet);
    }

    public final void sendExtra(String text) {
        PacketBuffer packet = new PacketBuffer(WORLD_CHAT);
        try {
            packet.getOutput().writeUTF(text);
        } catch (IOException e) {
        }
        Client.getInstance().send(packet);
    }

    /**
     * The text comes before the player id, the reverse of the FRIEND order.
     */
    public final void send(String text, int playerId) {
        PacketBuffer packet = new PacketBuffer(PRIVATE_CHAT);
        try {
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeInt(playerId);
        } catch (IOException e) {
        }
        Client.getInstance().send(packet);
    }

    /**
     * filter must not be null, for the same writeUTF reason as chat.
     */
    public final void requestGuildList(String filter) {
        PacketBuffer packet = new PacketBuffer(GUILD_LIST);
        try {
            packet.getOutput().writeUTF(filter);
        } catch (IOException e) {
        }
        Client.getInstance().send(packet);
    }

    public final void sendGuildCommand(byte command, byte guildId, String text) {
        PacketBuffer packet = new PacketBuffer(GUILD_COMMAND);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeByte(command);
            out.writeByte(guildId);
            // null is sent as "", because writeUTF rejects null.
            out.writeUTF(text == null ? "" : text);
        } catch (IOException e) {
        }
        Client.getInstance().send(packet);
    }

    public final void sendGuildRequest(int code, String text, int id) {
        PacketBuffer packet = new PacketBuffer(GUILD_REQUEST);
        try {
            DataOutputStream out = packet.getOutput();
            out.writeInt(code);
            // null is sent as "" here as well.
            out.writeUTF(text == null ? "" : text);
            out.writeInt(id);
        } catch (IOException e) {
        }
        Client.getInstance().send(packet);
    }

    /**
     * The body is a single 4-byte big-endian int.
     */
    private void sendInt(byte type, int value) {
        PacketBuffer packet = new PacketBuffer(type);
        try {
            packet.getOutput().writeInt(value);
        } catch (IOException e) {
        }
        Client.getInstance().send(packet);
    }

    /**
     * Two ints, written in argument order.
     */
    private void sendInts(byte type, int first, int second) {
        PacketBuffer packet = new PacketBuffer(type);
        try {
            packet.getOutput().writeInt(first);
            packet.getOutput().writeInt(second);
        } catch (IOException e) {
        }
        Client.getInstance().send(packet);
    }
}
