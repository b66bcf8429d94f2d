package server;

/**
 * Stand-in server: the message codes. They are the client's, declared in
 * src/main/java/unnamed/ServerClient.java; keep both lists the same.
 */
final class Cmd {
    static final byte KEY = 0;
    static final byte LOGIN = 1;
    static final byte REGISTER = 2;
    static final byte NAME_FORM = 3;
    static final byte CLOSE_MENU = 10;
    static final byte OPEN_DIALOG = 11;
    static final byte AREA_CHANGE = 12;
    static final byte ZONE = 13;
    static final byte DESTINATION = 14;
    static final byte REFRESH = 15;
    static final byte PICK_ITEM = 16;
    static final byte TRADE = 20;
    static final byte ITEM = 21;
    static final byte ITEM_MOVE = 22;
    static final byte BUY = 23;
    static final byte SELL = 24;
    static final byte COMBINE = 25;
    static final byte STAT_UP = 26;
    static final byte TASK = 27;
    static final byte FRIEND = 30;
    static final byte WORLD_CHAT = 31;
    static final byte PRIVATE_CHAT = 32;
    static final byte GUILD_COMMAND = 40;
    static final byte GUILD_LIST = 41;
    static final byte GUILD_REQUEST = 42;
    static final byte GUILD_MEMBERS = 43;
    static final byte GUILD_ACCEPT = 44;
    static final byte GUILD_INVITE = 45;
    static final byte GUILD_VIEW = 46;
    static final byte GUILD_NOTICE = 47;
    static final byte GUILD_ROLE = 48;
}
