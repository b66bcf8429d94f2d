package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.ServerClient;

/**
 * Stand-in server: the social part of the side panel. It holds another player who is always online
 * and whom the stand-in plays (he answers private lines with a trade request, comes over when one
 * chats to the world, offers an item and gold in a trade and locks when the other side locks), a
 * player who is offline, a chat history, each character's friends, tasks (one finished), zone and
 * trade, the zones of the map with their players, the destinations, and the guilds with their
 * members. Guild messages go to the world's log (World.record). Answers are read from this state;
 * codes and layouts: unnamed.ServerClient.
 */
final class Social {

    static final int ZONE_CAPACITY = 10;

    /** A character as others see it. */
    static final class Person {
        final int id;
        String name;
        long power;

        Person(int id, String name, long power) {
            this.id = id;
            this.name = name;
            this.power = power;
        }
    }

    static final class Task {
        final String title, description;
        final int reward;
        boolean completed, claimed;

        Task(String title, String description, int reward, boolean completed) {
            this.title = title;
            this.description = description;
            this.reward = reward;
            this.completed = completed;
        }
    }

    /** A trade with the partner: my offer (bag slot -> count) and money, his offer, the locks. */
    static final class Trade {
        final Map<Integer, Integer> offer = new LinkedHashMap<Integer, Integer>();
        int money;
        boolean locked;
        final PanelState.Kind partnerItem = PanelState.JEANS;
        final int partnerMoney = 1000;
    }

    /** A character's own part: friends, tasks, zone, trade. */
    static final class Sheet {
        final List<Integer> friends = new ArrayList<Integer>();
        final Task[] tasks = {
                new Task("Luy\u1ec7n t\u1eadp", "\u0110\u00e1nh 10 m\u1ed9c nh\u00e2n", 5, false),
                new Task("Nh\u1eb7t \u0111\u1ed3", "Nh\u1eb7t 2 v\u1eadt ph\u1ea9m", 10, true),
                new Task("K\u1ebft b\u1ea1n", "K\u1ebft b\u1ea1n v\u1edbi 2 ng\u01b0\u1eddi", 3, false) };
        int zone;
        Trade trade;
    }

    static final class Member {
        final Person person;
        int role, given, received;

        Member(Person person, int role) {
            this.person = person;
            this.role = role;
        }
    }

    static final class Guild {
        final int id;
        final String name;
        String slogan;
        int emblem, points;
        final List<Member> members = new ArrayList<Member>();

        Guild(int id, String name, String slogan, int emblem, int points) {
            this.id = id;
            this.name = name;
            this.slogan = slogan;
            this.emblem = emblem;
            this.points = points;
        }

        Member find(int id) {
            for (Member m : members) {
                if (m.person.id == id) {
                    return m;
                }
            }
            return null;
        }

        Member leader() {
            for (Member m : members) {
                if (m.role == 0) {
                    return m;
                }
            }
            return members.get(0);
        }
    }

    final Person partner = new Person(900001, "Nh\u00e2n v\u1eadt 1", 15000);
    final Person oldFriend = new Person(900002, "Nh\u00e2n v\u1eadt 2", 8000);
    final Person leader2 = new Person(900003, "Nh\u00e2n v\u1eadt 3", 22000);
    final Person leader1 = new Person(900004, "Nh\u00e2n v\u1eadt 4", 30000);
    private final Map<Integer, Person> persons = new HashMap<Integer, Person>();
    private final Map<Integer, Sheet> sheets = new HashMap<Integer, Sheet>();
    private final Map<GameServer.Session, GameServer.Player> online = new HashMap<GameServer.Session, GameServer.Player>();
    final int[] zonePlayers = { 4, 9, ZONE_CAPACITY, 1, 0 };
    final List<Guild> guilds = new ArrayList<Guild>();
    private int nextGuildId = 3;
    private int nextEntryId = 500000;
    private final World world;

    Social(World world) {
        this.world = world;
        world.social = this;
        for (Person p : new Person[] { partner, oldFriend, leader2, leader1 }) {
            persons.put(p.id, p);
        }
        Guild guild1 = new Guild(1, "Bang 1", "\u0110o\u00e0n k\u1ebft l\u00e0 s\u1ee9c m\u1ea1nh", 1, 120);
        guild1.members.add(new Member(leader1, 0));
        guild1.members.add(new Member(oldFriend, 2));
        Guild guild2 = new Guild(2, "Bang 2", "M\u1ea1nh h\u01a1n m\u1ed7i ng\u00e0y", 2, 40);
        guild2.members.add(new Member(leader2, 0));
        guilds.add(guild1);
        guilds.add(guild2);
    }

    Sheet sheet(GameServer.Player c) {
        Sheet s = sheets.get(c.id);
        if (s == null) {
            s = new Sheet();
            s.friends.add(oldFriend.id);
            s.zone = 0;
            zonePlayers[s.zone]++;
            sheets.put(c.id, s);
        }
        return s;
    }

    /** After a login: the chat history, the own guild and the tasks. */
    synchronized void enter(GameServer.Session session, GameServer.Player c) throws IOException {
        online.put(session, c);
        Person me = persons.get(c.id);
        if (me == null) {
            persons.put(c.id, me = new Person(c.id, c.name, c.panels.power));
        }
        me.name = c.name;
        Sheet s = sheet(c);
        line(session, oldFriend, "p|" + oldFriend.name + "|H\u1eb9n g\u1eb7p \u1edf L\u00e0ng 1 nh\u00e9", false);
        line(session, partner, "p|" + partner.name + "|Ch\u00e0o b\u1ea1n, c\u00f3 mu\u1ed1n giao d\u1ecbch kh\u00f4ng?", false);
        sendGuild(session, c);
        sendTasks(session, s);
    }

    synchronized void leave(GameServer.Session session) {
        online.remove(session);
    }

    // ---- friends and chat

    /** FRIEND: 0 the list, 1 add the player, 2 delete him; the answer is the list. */
    synchronized void friend(GameServer.Session session, GameServer.Player c, int command, int id) throws IOException {
        Sheet s = sheet(c);
        Person p = persons.get(id);
        if (command == 1) {
            if (p == null || id == c.id) {
                message(session, "Kh\u00f4ng t\u00ecm th\u1ea5y ng\u01b0\u1eddi ch\u01a1i");
                return;
            }
            if (s.friends.contains(id)) {
                message(session, p.name + " \u0111\u00e3 l\u00e0 b\u1ea1n c\u1ee7a b\u1ea1n");
                return;
            }
            s.friends.add(id);
        } else if (command == 2) {
            s.friends.remove(Integer.valueOf(id));
        }
        World.Body b = new World.Body();
        b.writeByte(s.friends.size());
        for (int f : s.friends) {
            Person friend = persons.get(f);
            writePerson(b, friend);
            b.writeBoolean(isOnline(f));
            b.writeUTF(String.valueOf(friend.power));
        }
        session.send(ServerClient.FRIENDS, b.bytes());
    }

    /** A private line: to a player online; the partner answers and asks to trade. */
    synchronized void privateChat(GameServer.Session session, GameServer.Player c, String text, int to) throws IOException {
        Person me = persons.get(c.id);
        if (to == partner.id) {
            line(session, partner, "p|" + partner.name + "|" + c.name + " \u01a1i, giao d\u1ecbch v\u1edbi m\u00ecnh nh\u00e9", false);
            World.Body b = new World.Body();
            writePerson(b, partner);
            session.send(ServerClient.TRADE_REQUEST, b.bytes());
            return;
        }
        for (Map.Entry<GameServer.Session, GameServer.Player> o : online.entrySet()) {
            if (o.getValue().id == to) {
                line(o.getKey(), me, "p|" + me.name + "|" + text, false);
                return;
            }
        }
        world.info(session, (persons.containsKey(to) ? persons.get(to).name : "?") + " kh\u00f4ng online", 0);
    }

    /** A world line costs 5 gems and goes to everyone online; the partner comes over. */
    synchronized void worldChat(GameServer.Session session, GameServer.Player c, String text) throws IOException {
        if (c.panels.gems < 5) {
            message(session, "Kh\u00f4ng \u0111\u1ee7 5 ng\u1ecdc \u0111\u1ec3 chat th\u1ebf gi\u1edbi");
            return;
        }
        c.panels.gems -= 5;
        sendItems(session, c);
        for (GameServer.Session o : online.keySet()) {
            line(o, persons.get(c.id), "w|" + c.name + "|" + text, true);
        }
        World.Body b = new World.Body();
        writePerson(b, partner);
        b.writeByte(2);
        b.writeUTF("K\u1ebft b\u1ea1n");
        b.writeShort(8003);
        b.writeUTF("\u0110\u00f3ng");
        b.writeShort(8000);
        session.send(ServerClient.PLAYER_MENU, b.bytes());
    }

    // ---- tasks, zones, destinations

    /** TASK: a finished task not yet claimed gives its gems. */
    synchronized void claim(GameServer.Session session, GameServer.Player c, int row) throws IOException {
        Sheet s = sheet(c);
        if (row < 0 || row >= s.tasks.length || !s.tasks[row].completed || s.tasks[row].claimed) {
            message(session, "Nhi\u1ec7m v\u1ee5 ch\u01b0a ho\u00e0n th\u00e0nh");
            return;
        }
        s.tasks[row].claimed = true;
        c.panels.gems += s.tasks[row].reward;
        sendItems(session, c);
        sendTasks(session, s);
        world.info(session, "Nh\u1eadn " + s.tasks[row].reward + " ng\u1ecdc", 0);
    }

    /** REFRESH: the zones of the map with their players. */
    synchronized void zones(GameServer.Session session) throws IOException {
        World.Body b = new World.Body();
        b.writeByte(zonePlayers.length);
        for (int i = 0; i < zonePlayers.length; i++) {
            b.writeInt(i);
            b.writeByte(zonePlayers[i] >= ZONE_CAPACITY ? 2 : zonePlayers[i] >= ZONE_CAPACITY / 2 ? 1 : 0);
            b.writeInt(zonePlayers[i]);
            b.writeInt(ZONE_CAPACITY);
        }
        session.send(ServerClient.ZONES, b.bytes());
    }

    /** ZONE: into the chosen zone, unless it is full. */
    synchronized void changeZone(GameServer.Session session, GameServer.Player c, int row) throws IOException {
        Sheet s = sheet(c);
        if (row < 0 || row >= zonePlayers.length || zonePlayers[row] >= ZONE_CAPACITY) {
            message(session, "Khu v\u1ef1c \u0111\u00e3 \u0111\u1ea7y");
            return;
        }
        zonePlayers[s.zone]--;
        s.zone = row;
        zonePlayers[row]++;
        World.Body b = new World.Body();
        b.writeInt(row);
        session.send(ServerClient.ZONE_IN, b.bytes());
        world.info(session, "B\u1ea1n \u0111\u00e3 v\u00e0o khu v\u1ef1c " + row, 0);
    }

    /** Using a capsule: the maps of the world to fly to. */
    synchronized void destinations(GameServer.Session session) throws IOException {
        World.Body b = new World.Body();
        b.writeByte(world.places.length);
        for (World.Place p : world.places) {
            b.writeUTF(p.name);
            b.writeUTF(p.waypoints.length + " \u0111i\u1ec3m \u0111\u1ebfn, " + p.items.size() + " v\u1eadt ph\u1ea9m");
        }
        session.send(ServerClient.DESTINATIONS, b.bytes());
    }

    // ---- trade with the partner

    synchronized void trade(GameServer.Session session, GameServer.Player c, int command, int id, int index, int amount) throws IOException {
        Sheet s = sheet(c);
        PanelState panels = c.panels;
        if (command == 1) {
            if (id != partner.id) {
                message(session, "Ng\u01b0\u1eddi ch\u01a1i kh\u00f4ng c\u00f2n \u1edf \u0111\u00e2y");
                return;
            }
            s.trade = new Trade();
            World.Body b = new World.Body();
            writePerson(b, partner);
            session.send(ServerClient.TRADE_OPEN, b.bytes());
            b = new World.Body();
            b.writeInt(s.trade.partnerMoney);
            b.writeByte(1);
            PanelState.writeItem(b, s.trade.partnerItem, 1, null);
            session.send(ServerClient.TRADE_OFFER, b.bytes());
            return;
        }
        Trade t = s.trade;
        if (t == null) {
            return;
        }
        switch (command) {
            case 2:
                if (t.locked) {
                    message(session, "Giao d\u1ecbch \u0111\u00e3 kh\u00f3a");
                } else if (index == -1) {
                    if (amount < 0 || amount > panels.gold) {
                        message(session, "Kh\u00f4ng \u0111\u1ee7 v\u00e0ng");
                    } else {
                        t.money = amount;
                    }
                } else if (index < 0 || index >= panels.bag.length || panels.bag[index] == null || amount < 1 || amount > panels.bag[index].count) {
                    message(session, "V\u1eadt ph\u1ea9m kh\u00f4ng \u0111\u1ee7");
                } else {
                    t.offer.put(index, amount);
                }
                break;
            case 4:
                t.offer.remove(index);
                break;
            case 5:
                t.locked = true;
                session.send(ServerClient.TRADE_LOCK, new byte[] { 1 });
                break;
            case 3:
                s.trade = null;
                message(session, "Giao d\u1ecbch \u0111\u00e3 h\u1ee7y");
                break;
            case 7:
                if (!t.locked) {
                    message(session, "Ch\u01b0a kh\u00f3a giao d\u1ecbch");
                    return;
                }
                for (Map.Entry<Integer, Integer> o : t.offer.entrySet()) {
                    PanelState.Item item = panels.bag[o.getKey()];
                    item.count -= o.getValue();
                    if (item.count <= 0) {
                        panels.bag[o.getKey()] = null;
                    }
                }
                for (int i = 0; i < panels.bag.length; i++) {
                    if (panels.bag[i] == null) {
                        panels.bag[i] = new PanelState.Item(t.partnerItem, 1);
                        break;
                    }
                }
                panels.gold += t.partnerMoney - t.money;
                s.trade = null;
                sendItems(session, c);
                message(session, "Giao d\u1ecbch th\u00e0nh c\u00f4ng");
                break;
        }
    }

    // ---- guilds

    Guild guildOf(int id) {
        for (Guild g : guilds) {
            if (g.find(id) != null) {
                return g;
            }
        }
        return null;
    }

    Guild guild(int id) {
        for (Guild g : guilds) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    /** GUILD_LIST: the guilds whose name holds the filter. */
    synchronized void list(GameServer.Session session, String filter) throws IOException {
        List<Guild> found = new ArrayList<Guild>();
        for (Guild g : guilds) {
            if (g.name.toLowerCase().contains(filter.toLowerCase().trim())) {
                found.add(g);
            }
        }
        World.Body b = new World.Body();
        b.writeByte(found.size());
        for (Guild g : found) {
            writeGuild(b, g);
        }
        session.send(ServerClient.GUILDS, b.bytes());
    }

    /** GUILD_VIEW and GUILD_MEMBERS: a guild's members. */
    synchronized void members(GameServer.Session session, Guild g) throws IOException {
        if (g == null) {
            message(session, "Bang kh\u00f4ng c\u00f2n");
            return;
        }
        World.Body b = new World.Body();
        writeGuild(b, g);
        writeMembers(b, g);
        session.send(ServerClient.GUILD_MEMBER_LIST, b.bytes());
    }

    /** GUILD_COMMAND: 1 create (no name: may one?; a name: the guild), 3 the next emblem, 4 the slogan. */
    synchronized void command(GameServer.Session session, GameServer.Player c, int command, String text) throws IOException {
        Guild own = guildOf(c.id);
        if (command == 1) {
            if (own != null) {
                message(session, "B\u1ea1n \u0111\u00e3 \u1edf trong bang");
            } else if (text.trim().length() == 0) {
                sendGuild(session, c);
            } else {
                for (Guild g : guilds) {
                    if (g.name.equalsIgnoreCase(text.trim())) {
                        message(session, "T\u00ean bang \u0111\u00e3 c\u00f3");
                        return;
                    }
                }
                Guild g = new Guild(nextGuildId++, text.trim(), "", 0, 0);
                g.members.add(new Member(persons.get(c.id), 0));
                // the partner joins at once
                g.members.add(new Member(partner, 2));
                guilds.add(g);
                joined(session, c, g);
            }
            return;
        }
        if (own == null || own.find(c.id).role > 1) {
            message(session, "Ch\u1ec9 bang ch\u1ee7 ho\u1eb7c ph\u00f3 bang");
            return;
        }
        if (command == 3) {
            own.emblem = (own.emblem + 1) % 4;
        } else if (command == 4) {
            own.slogan = text;
        }
        sendGuild(session, c);
    }

    /** GUILD_REQUEST: 0 a line to the guild, 1 ask for beans, 2 join the guild "id". */
    synchronized void request(GameServer.Session session, GameServer.Player c, int code, String text, int id) throws IOException {
        Guild own = guildOf(c.id);
        if (code == 2) {
            Guild g = guild(id);
            if (own != null) {
                message(session, "B\u1ea1n \u0111\u00e3 \u1edf trong bang");
            } else if (g == null || g.members.size() >= 10) {
                message(session, "Bang \u0111\u00e3 \u0111\u1ee7 ng\u01b0\u1eddi");
            } else {
                g.members.add(new Member(persons.get(c.id), 2));
                joined(session, c, g);
            }
            return;
        }
        if (own == null) {
            message(session, "B\u1ea1n ch\u01b0a v\u00e0o bang");
        } else if (code == 0) {
            record(new World.Entry(nextEntryId++, c.id, 0, c.name, text, 0, 0));
        } else if (code == 1) {
            record(new World.Entry(nextEntryId++, c.id, 1, c.name, "xin \u0111\u1eadu th\u1ea7n", 0, World.REQUEST_GOAL));
        }
    }

    /** Into a guild: the news, a member asks for beans, another guild's leader invites. */
    private void joined(GameServer.Session session, GameServer.Player c, Guild g) throws IOException {
        sendGuild(session, c);
        record(new World.Entry(nextEntryId++, c.id, 0, c.name, "\u0111\u00e3 v\u00e0o bang " + g.name, 0, 0));
        for (Member m : g.members) {
            if (m.person.id != c.id) {
                record(new World.Entry(nextEntryId++, m.person.id, 1, m.person.name, "xin \u0111\u1eadu th\u1ea7n", 0, World.REQUEST_GOAL), "Cho");
                break;
            }
        }
        for (Guild other : guilds) {
            if (other != g) {
                Person leader = other.leader().person;
                record(new World.Entry(nextEntryId++, leader.id, 2, leader.name, "m\u1eddi b\u1ea1n v\u00e0o bang " + other.name, 0, 0), "C\u00f3", "Kh\u00f4ng");
                break;
            }
        }
    }

    /** GUILD_ACCEPT: gives one bean of the bag to the member who asked. */
    synchronized void accept(GameServer.Session session, GameServer.Player c, int entryId) throws IOException {
        World.Entry e = world.entry(entryId);
        if (e == null || e.mode != 1 || e.current >= e.max) {
            return;
        }
        PanelState.Item[] bag = c.panels.bag;
        for (int i = 0; i < bag.length; i++) {
            if (bag[i] != null && bag[i].kind == PanelState.BEAN) {
                if (--bag[i].count == 0) {
                    bag[i] = null;
                }
                sendItems(session, c);
                record(new World.Entry(e.id, e.sender, 1, e.name, e.lines[0], e.current + 1, e.max), "Cho");
                return;
            }
        }
        message(session, "B\u1ea1n kh\u00f4ng c\u00f3 \u0111\u1eadu th\u1ea7n");
    }

    /** GUILD_INVITE: 1 leaves the own guild for the inviter's, 0 refuses; the message says which. */
    synchronized void answer(GameServer.Session session, GameServer.Player c, int entryId, int yes) throws IOException {
        World.Entry e = world.entry(entryId);
        Guild g = e == null ? null : guildOf(e.sender);
        if (e == null || e.mode != 2 || g == null) {
            return;
        }
        if (yes == 1) {
            remove(c.id);
            g.members.add(new Member(persons.get(c.id), 2));
            sendGuild(session, c);
        }
        record(new World.Entry(e.id, c.id, 0, c.name, (yes == 1 ? "\u0111\u00e3 nh\u1eadn l\u1eddi m\u1eddi v\u00e0o " : "\u0111\u00e3 t\u1eeb ch\u1ed1i l\u1eddi m\u1eddi v\u00e0o ") + g.name, 0, 0));
    }

    /** GUILD_ROLE: 0 makes the member leader (the leader becomes a member), 1 deputy, 2 member, -1 out. */
    synchronized void role(GameServer.Session session, GameServer.Player c, int id, int role) throws IOException {
        Guild own = guildOf(c.id);
        Member me = own == null ? null : own.find(c.id);
        Member m = own == null ? null : own.find(id);
        if (m == null || me.role >= m.role && role != -1 || me.role > 1 || role == 0 && me.role != 0) {
            message(session, "Kh\u00f4ng \u0111\u1ee7 quy\u1ec1n");
            return;
        }
        if (role == -1) {
            own.members.remove(m);
        } else {
            if (role == 0) {
                me.role = 2;
            }
            m.role = role;
        }
        sendGuild(session, c);
        members(session, own);
    }

    /** GUILD_LEAVE: out of the guild; a leader leaves his place to the next member, the last one ends it. */
    synchronized void leaveGuild(GameServer.Session session, GameServer.Player c) throws IOException {
        Guild g = guildOf(c.id);
        if (g == null) {
            return;
        }
        remove(c.id);
        sendGuild(session, c);
        world.info(session, "B\u1ea1n \u0111\u00e3 r\u1eddi bang " + g.name, 0);
    }

    private void remove(int id) {
        Guild g = guildOf(id);
        if (g == null) {
            return;
        }
        Member m = g.find(id);
        g.members.remove(m);
        if (g.members.isEmpty()) {
            guilds.remove(g);
        } else if (m.role == 0) {
            g.members.get(0).role = 0;
        }
    }

    // ---- writers

    private void sendGuild(GameServer.Session session, GameServer.Player c) throws IOException {
        Guild g = guildOf(c.id);
        World.Body b = new World.Body();
        b.writeBoolean(g != null);
        if (g != null) {
            writeGuild(b, g);
            b.writeByte(g.find(c.id).role);
            b.writeByte(0);
            writeMembers(b, g);
        }
        session.send(ServerClient.GUILD, b.bytes());
    }

    private void sendTasks(GameServer.Session session, Sheet s) throws IOException {
        World.Body b = new World.Body();
        b.writeByte(s.tasks.length);
        for (Task t : s.tasks) {
            b.writeUTF(t.title);
            b.writeUTF(t.description);
            b.writeInt(t.reward);
            b.writeBoolean(t.completed);
            b.writeBoolean(t.claimed);
        }
        session.send(ServerClient.TASKS, b.bytes());
    }

    private static void sendItems(GameServer.Session session, GameServer.Player c) throws IOException {
        World.Body b = new World.Body();
        c.panels.writeItems(b);
        session.send(ServerClient.ITEMS, b.bytes());
    }

    private void record(World.Entry e, String... buttons) throws IOException {
        e.details = buttons;
        world.record(e);
    }

    private boolean isOnline(int id) {
        if (id == partner.id) {
            return true;
        }
        for (GameServer.Player p : online.values()) {
            if (p.id == id) {
                return true;
            }
        }
        return false;
    }

    private void writeGuild(World.Body b, Guild g) throws IOException {
        long power = 0;
        for (Member m : g.members) {
            power += m.person.power;
        }
        b.writeInt(g.id);
        b.writeUTF(g.name);
        b.writeUTF(g.slogan);
        b.writeUTF(g.leader().person.name);
        b.writeInt(g.members.size());
        b.writeInt(10);
        b.writeInt(g.emblem);
        b.writeShort(300 + g.emblem);
        b.writeInt(g.points);
        b.writeInt((int) power);
        b.writeInt(guilds.indexOf(g) + 1);
        b.writeLong(g.points);
    }

    private static void writeMembers(World.Body b, Guild g) throws IOException {
        b.writeByte(g.members.size());
        for (Member m : g.members) {
            b.writeInt(m.person.id);
            b.writeUTF(m.person.name);
            b.writeByte(m.role);
            b.writeInt(g.members.indexOf(m) + 1);
            b.writeInt((int) m.person.power);
            b.writeInt(m.given);
            b.writeInt(m.received);
            b.writeInt(g.points / g.members.size());
            b.writeInt(m.given);
            b.writeInt(m.received);
            b.writeInt(World.REQUEST_GOAL); // limit: beans asked for at a time
            b.writeInt(0);
            b.writeInt(0);
            b.writeInt(0);
        }
    }

    private static void writePerson(World.Body b, Person p) throws IOException {
        b.writeInt(p.id);
        b.writeUTF(p.name);
        b.writeInt(0);
        b.writeLong(p.power);
        b.writeInt(0);
        b.writeInt(0);
    }

    private static void line(GameServer.Session session, Person from, String text, boolean red) throws IOException {
        World.Body b = new World.Body();
        writePerson(b, from);
        b.writeUTF(text);
        b.writeBoolean(red);
        session.send(ServerClient.CHAT_LINE, b.bytes());
    }

    private static void message(GameServer.Session session, String text) throws IOException {
        World.Body b = new World.Body();
        b.writeUTF(text);
        session.send(ServerClient.MESSAGE, b.bytes());
    }
}
