/*
 * Holds all of this world's state in memory (heroes by character id, the sessions online, each
 * map's items and the guild log) and changes it only inside synchronized methods. Most handlers
 * first look up the caller's Hero by session and do nothing for an unknown one. Replies are
 * written field by field into a Body, a DataOutputStream over a growing byte buffer, and its bytes
 * go to session.send under a ServerClient code.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ServerClient;

/**
 * Stand-in server: the game world. Two maps, each with its waypoints (a place to walk to, an NPC
 * and an exit to the other map), the items lying on it and its targets; the item templates; where
 * each character is and what it picked up; the guild's message log. What the client is sent is
 * read from this state: the map on login and on an area change, the NPC's dialog and the gift it
 * drops, a pick-up, chat lines to the map, info lines and guild messages.
 */
final class World {

    static final int GROUND = 220;
    static final int REQUEST_GOAL = 2;

    static final class Template {
        final short id;
        final String name;
        final int kind;
        final short icon;

        Template(int id, String name, int kind, int icon) {
            this.id = (short) id;
            this.name = name;
            this.kind = kind;
            this.icon = (short) icon;
        }
    }

    static final class Waypoint {
        final int minX, maxX;
        final boolean solid, hidden;
        final String label;
        final int to;

        // solid: an NPC; hidden: the exit to map "to"
        Waypoint(int minX, int maxX, boolean solid, boolean hidden, String label, int to) {
            this.minX = minX;
            this.maxX = maxX;
            this.solid = solid;
            this.hidden = hidden;
            this.label = label;
            this.to = to;
        }
    }

    static final class Item {
        final int id, template, x, owner;

        Item(int id, int template, int x, int owner) {
            this.id = id;
            this.template = template;
            this.x = x;
            this.owner = owner;
        }
    }

    static final class Place {
        final int id;
        final String name;
        final Waypoint[] waypoints;
        final int[][] targets;
        final List<Item> items = new ArrayList<Item>();

        Place(int id, String name, Waypoint[] waypoints, int[][] targets) {
            this.id = id;
            this.name = name;
            this.waypoints = waypoints;
            this.targets = targets;
        }

        Waypoint find(boolean solid) {
            for (Waypoint w : waypoints) {
                if (solid ? w.solid : w.hidden) {
                    return w;
                }
            }
            return null;
        }
    }

    /** Where a character is and how many items it picked up. */
    static final class Hero {
        final GameServer.Account account;
        Place place;
        int picked;

        Hero(GameServer.Account account, Place place) {
            this.account = account;
            this.place = place;
        }
    }

    static final class Entry {
        final int id, sender, mode;
        final String name;
        final String[] lines;
        final int current, max;
        final long time = System.currentTimeMillis() / 1000L;
        // the entry's buttons (an invite's yes and no)
        String[] details = new String[0];

        Entry(int id, int sender, int mode, String name, String line, int current, int max) {
            this.id = id;
            this.sender = sender;
            this.mode = mode;
            this.name = name;
            this.lines = new String[] { line };
            this.current = current;
            this.max = max;
        }
    }

    final Template[] templates = {
            new Template(1, "\u0110\u1eadu th\u1ea7n", 0, 1),
            new Template(2, "Ng\u1ecdc r\u1ed3ng 1 sao", 1, 2),
            new Template(3, "\u00c1o 1", 2, 3),
    };
    final Place[] places = {
            new Place(1, "L\u00e0ng 1", new Waypoint[] {
                    new Waypoint(40, 90, false, false, "Gi\u1ebfng 1", 0),
                    new Waypoint(280, 320, true, false, "NPC 1", 0),
                    new Waypoint(540, 600, false, true, "L\u00e0ng 2", 2) },
                    new int[][] { { 380, 0 }, { 450, 1 } }),
            new Place(2, "L\u00e0ng 2", new Waypoint[] {
                    new Waypoint(0, 60, false, true, "L\u00e0ng 1", 1),
                    new Waypoint(200, 240, true, false, "NPC 2", 0),
                    new Waypoint(400, 460, false, false, "Th\u00e1p 1", 0) },
                    new int[][] { { 520, 1 } }),
    };
    private final Map<Integer, Hero> heroes = new HashMap<Integer, Hero>();
    private final Map<GameServer.Session, Hero> online = new HashMap<GameServer.Session, Hero>();
    private final List<Entry> log = new ArrayList<Entry>();
    // the guilds, for a message sender's role (set by Social)
    Social social;
    private int nextItemId = 1;

    World() {
        places[0].items.add(new Item(nextItemId++, 1, 160, 0));
        places[0].items.add(new Item(nextItemId++, 2, 230, 0));
        places[1].items.add(new Item(nextItemId++, 3, 300, 0));
    }

    /** After a login: the templates, the map, the greetings, the guild log; a name of digits only asks for a new one. */
    synchronized void enter(GameServer.Session session, GameServer.Account account) throws IOException {
        GameServer.Player c = account.character;
        Hero hero = heroes.get(c.id);
        if (hero == null) {
            hero = new Hero(account, places[0]);
            heroes.put(c.id, hero);
        }
        online.put(session, hero);
        Body b = new Body();
        b.writeShort(templates.length);
        for (Template t : templates) {
            b.writeShort(t.id);
            b.writeUTF(t.name);
            b.writeByte(t.kind);
            b.writeShort(t.icon);
        }
        session.send(ServerClient.TEMPLATES, b.bytes());
        sendMap(session, hero, 120);
        info(session, "Ch\u00e0o m\u1eebng " + c.name + " \u0111\u1ebfn " + hero.place.name, 0);
        info(session, "Tr\u00ean m\u1eb7t \u0111\u1ea5t c\u00f3 " + hero.place.items.size() + " v\u1eadt ph\u1ea9m", 0);
        Waypoint npc = hero.place.find(true);
        chat(session, -1, npc.label, c.name + " \u01a1i, l\u1ea1i \u0111\u00e2y n\u00f3i chuy\u1ec7n!");
        for (Entry e : log) {
            guildMessage(session, e, false);
        }
        record(new Entry(c.id * 10 + 1, c.id, 0, c.name, "v\u00e0o game", 0, 0));
        record(new Entry(c.id * 10 + 2, c.id, 0, c.name, "\u0111ang \u1edf " + hero.place.name, 0, 0));
        record(new Entry(c.id * 10 + 3, c.id, 1, c.name, "xin \u0111\u1eadu th\u1ea7n", hero.picked, REQUEST_GOAL));
        if (c.name.matches("[0-9]+")) {
            session.send(ServerClient.RENAME, new byte[0]);
        }
    }

    synchronized void leave(GameServer.Session session) {
        online.remove(session);
    }

    /** A chat line goes to everyone on the speaker's map. */
    synchronized void chat(GameServer.Session session, String text) throws IOException {
        Hero hero = online.get(session);
        if (hero == null) {
            return;
        }
        for (Map.Entry<GameServer.Session, Hero> o : online.entrySet()) {
            if (o.getValue().place == hero.place) {
                chat(o.getKey(), hero.account.character.id, hero.account.character.name, text);
            }
        }
    }

    /** Talking to the map's NPC: its dialog, and it drops a gift beside itself. */
    synchronized void openDialog(GameServer.Session session) throws IOException {
        Hero hero = online.get(session);
        if (hero == null) {
            return;
        }
        Waypoint npc = hero.place.find(true);
        Body b = new Body();
        b.writeShort(hero.place.id);
        b.writeByte(0);
        b.writeUTF(npc.label);
        b.writeUTF("Ch\u00e0o " + hero.account.character.name + "! Con \u0111\u00e3 nh\u1eb7t " + hero.picked + " v\u1eadt ph\u1ea9m. Ta t\u1eb7ng con m\u1ed9t m\u00f3n qu\u00e0.");
        session.send(ServerClient.DIALOG, b.bytes());
        if (hero.place.id == 2) {
            hero.account.character.panels.openNext(session);
        }
        Template gift = templates[hero.picked % templates.length];
        Item item = new Item(nextItemId++, gift.id, npc.maxX + 20 + hero.place.items.size() * 15, 0);
        hero.place.items.add(item);
        b = new Body();
        b.writeShort(item.id);
        b.writeShort(item.template);
        b.writeShort((npc.minX + npc.maxX) / 2);
        b.writeShort(GROUND - 40);
        b.writeShort(item.x);
        b.writeShort(GROUND);
        for (Map.Entry<GameServer.Session, Hero> o : online.entrySet()) {
            if (o.getValue().place == hero.place) {
                o.getKey().send(ServerClient.ITEM_DROP, b.bytes());
            }
        }
    }

    /** Through the map's exit: the other map, the player beside its way back. */
    synchronized void changeArea(GameServer.Session session) throws IOException {
        Hero hero = online.get(session);
        if (hero == null) {
            return;
        }
        Place from = hero.place;
        hero.place = places[from.find(false).to - 1];
        Waypoint back = hero.place.find(false);
        int x = (back.minX + back.maxX) / 2;
        sendMap(session, hero, x < 300 ? x + 80 : x - 80);
        info(session, "B\u1ea1n \u0111\u1ebfn " + hero.place.name + " t\u1eeb " + from.name, 0);
        GameServer.Player c = hero.account.character;
        record(new Entry(c.id * 10 + 2, c.id, 0, c.name, "\u0111ang \u1edf " + hero.place.name, 0, 0));
    }

    /** A pick-up: the item leaves the map and counts toward the character's request. */
    synchronized void pick(GameServer.Session session, int id) throws IOException {
        Hero hero = online.get(session);
        if (hero == null) {
            return;
        }
        Item item = null;
        for (Item i : hero.place.items) {
            if (i.id == id) {
                item = i;
            }
        }
        if (item == null) {
            info(session, "V\u1eadt ph\u1ea9m kh\u00f4ng c\u00f2n", 0);
            return;
        }
        hero.place.items.remove(item);
        hero.picked++;
        Body b = new Body();
        b.writeShort(id);
        session.send(ServerClient.ITEM_PICKED, b.bytes());
        info(session, "Nh\u1eb7t \u0111\u01b0\u1ee3c " + templates[item.template - 1].name, 3);
        GameServer.Player c = hero.account.character;
        record(new Entry(c.id * 10 + 3, c.id, 1, c.name, "xin \u0111\u1eadu th\u1ea7n", Math.min(hero.picked, REQUEST_GOAL), REQUEST_GOAL));
    }

    /** The log's entry of this id, or null. */
    synchronized Entry entry(int id) {
        for (Entry e : log) {
            if (e.id == id) {
                return e;
            }
        }
        return null;
    }

    /** A destination chosen after using a capsule: that map. */
    synchronized void teleport(GameServer.Session session, int index) throws IOException {
        Hero hero = online.get(session);
        if (hero == null || index < 0 || index >= places.length) {
            return;
        }
        hero.place = places[index];
        sendMap(session, hero, 120);
        info(session, "B\u1ea1n \u0111\u00e3 bay \u0111\u1ebfn " + hero.place.name, 0);
    }

    /** The name/password form: a new name for the character, if the password is the account's. */
    synchronized void rename(GameServer.Session session, String name, String password) throws IOException {
        Hero hero = online.get(session);
        if (hero == null) {
            return;
        }
        name = name.trim();
        if (!hero.account.password.equals(password.toLowerCase().trim()) || name.length() == 0 || name.matches("[0-9]+")) {
            info(session, "Sai m\u1eadt kh\u1ea9u ho\u1eb7c t\u00ean kh\u00f4ng d\u00f9ng \u0111\u01b0\u1ee3c", 0);
            session.send(ServerClient.RENAME, new byte[0]);
            return;
        }
        hero.account.character.name = name;
        info(session, "Nh\u00e2n v\u1eadt \u0111\u00e3 \u0111\u1ed5i t\u00ean th\u00e0nh " + name, 0);
    }

    private void sendMap(GameServer.Session session, Hero hero, int x) throws IOException {
        Place p = hero.place;
        Body b = new Body();
        b.writeShort(p.id);
        b.writeByte(0);
        b.writeUTF(p.name);
        b.writeShort(x);
        b.writeShort(GROUND);
        b.writeByte(p.waypoints.length);
        for (Waypoint w : p.waypoints) {
            b.writeShort(w.minX);
            b.writeShort(GROUND - 24);
            b.writeShort(w.maxX);
            b.writeShort(GROUND);
            b.writeBoolean(w.solid);
            b.writeBoolean(w.hidden);
            b.writeUTF(w.label);
        }
        b.writeByte(p.items.size());
        for (Item i : p.items) {
            b.writeShort(i.id);
            b.writeShort(i.template);
            b.writeShort(i.x);
            b.writeShort(GROUND);
            b.writeInt(i.owner);
        }
        b.writeByte(p.targets.length);
        for (int[] t : p.targets) {
            b.writeShort(t[0]);
            b.writeShort(GROUND);
            b.writeByte(t[1]);
        }
        session.send(ServerClient.MAP, b.bytes());
    }

    // the log keeps the newest message of each id last; everyone online is sent it, to the front
    synchronized void record(Entry e) throws IOException {
        for (int i = 0; i < log.size(); i++) {
            if (log.get(i).id == e.id) {
                log.remove(i);
            }
        }
        log.add(e);
        for (GameServer.Session s : online.keySet()) {
            guildMessage(s, e, true);
        }
    }

    private void guildMessage(GameServer.Session session, Entry e, boolean toFront) throws IOException {
        Body b = new Body();
        b.writeInt(e.id);
        b.writeInt(e.sender);
        b.writeByte(e.mode);
        Social.Guild g = social.guildOf(e.sender);
        b.writeByte(g == null ? -1 : g.find(e.sender).role);
        b.writeUTF(e.name);
        PanelState.writeLines(b, e.lines);
        b.writeInt(e.current);
        b.writeInt(e.max);
        b.writeLong(e.time);
        PanelState.writeLines(b, e.details);
        b.writeByte(0);
        b.writeBoolean(toFront);
        session.send(ServerClient.GUILD_MESSAGE, b.bytes());
    }

    static void info(GameServer.Session session, String text, int seconds) throws IOException {
        Body b = new Body();
        b.writeUTF(text);
        b.writeByte(seconds);
        session.send(ServerClient.INFO, b.bytes());
    }

    private static void chat(GameServer.Session session, int speaker, String name, String text) throws IOException {
        Body b = new Body();
        b.writeInt(speaker);
        b.writeUTF(name);
        b.writeUTF(text);
        session.send(ServerClient.CHAT, b.bytes());
    }

    // a message body
    static final class Body extends DataOutputStream {
        Body() {
            super(new ByteArrayOutputStream());
        }

        byte[] bytes() {
            return ((ByteArrayOutputStream) out).toByteArray();
        }
    }
}
