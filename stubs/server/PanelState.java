package server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import unnamed.ServerClient;

/**
 * Stand-in server: a character's side-panel data and the answers to the panel's requests. It holds
 * the numbers (power, potential, gold, gems, the stats), the equipped slots (one per kind 0..5), the
 * bag and the chest (slots; an empty one is null), the skills with their learned levels, the quest
 * and the shop. A request changes this state, or is refused with a message (not enough gold, gems or
 * potential, bag or chest full, nothing in that slot); the answer is the changed part (STATS, ITEMS,
 * SKILLS) and a message. Codes and layouts: unnamed.ServerClient.
 */
final class PanelState {

    // item option names; "#" is the amount
    static final String[] OPTIONS = { "Gi\u00e1p +#", "HP +#", "KI +#", "S\u1ee9c \u0111\u00e1nh +#", "Ch\u00ed m\u1ea1ng +#%", "H\u1ed3i # HP" };
    static final int ARMOR = 0, HP = 1, KI = 2, ATTACK = 3, CRIT = 4, HEAL = 5;

    /** An item template; kinds 0..5 are worn (shirt, trousers, gloves, shoes, radar, outfit). */
    static final class Kind {
        final short id;
        final String name, description;
        final int kind, icon, classNeeded, power, value;
        final int[] options;
        final boolean stacks;

        // options: pairs of option and amount; value: what selling one gives
        Kind(int id, String name, String description, int kind, int classNeeded, int power, int value, boolean stacks, int... options) {
            this.id = (short) id;
            this.name = name;
            this.description = description;
            this.kind = kind;
            this.icon = 100 + kind;
            this.classNeeded = classNeeded;
            this.power = power;
            this.value = value;
            this.stacks = stacks;
            this.options = options;
        }
    }

    static final class Item {
        final Kind kind;
        int count;

        Item(Kind kind, int count) {
            this.kind = kind;
            this.count = count;
        }
    }

    /** A shop row: its price in gold, gems or potential (none of them: free); a book teaches skill "teaches". */
    static final class Offer {
        final Kind kind;
        final int gold, gems, potential, teaches;

        Offer(Kind kind, int gold, int gems, int potential, int teaches) {
            this.kind = kind;
            this.gold = gold;
            this.gems = gems;
            this.potential = potential;
            this.teaches = teaches;
        }
    }

    static final class Skill {
        final String name, effect, line;
        final int icon, mode;
        final int[][] levels;

        // levels: value, KI cost, speed in ms, potential needed
        Skill(String name, int icon, int mode, String effect, String line, int[][] levels) {
            this.name = name;
            this.icon = icon;
            this.mode = mode;
            this.effect = effect;
            this.line = line;
            this.levels = levels;
        }
    }

    static final Kind SHIRT = new Kind(1, "\u00c1o 1", "\u00c1o m\u1ecfng", 0, 0, 0, 10, false, ARMOR, 2);
    static final Kind TROUSERS = new Kind(2, "Qu\u1ea7n 1", "Qu\u1ea7n b\u1ec1n", 1, 0, 0, 10, false, HP, 20);
    static final Kind GLOVES = new Kind(3, "G\u0103ng 1", "G\u0103ng tay t\u1eadp luy\u1ec7n", 2, 0, 0, 10, false, ATTACK, 5);
    static final Kind SHOES = new Kind(4, "Gi\u00e0y 1", "Gi\u00e0y nh\u1eb9", 3, 0, 0, 10, false, KI, 10);
    static final Kind TSHIRT = new Kind(5, "\u00c1o 2", "\u00c1o d\u00e0y h\u01a1n \u00c1o 1", 0, 0, 0, 40, false, ARMOR, 4, HP, 10);
    static final Kind BLACK_GLOVES = new Kind(6, "G\u0103ng 2", "G\u0103ng d\u00e0y h\u01a1n G\u0103ng 1", 2, 1, 0, 30, false, ATTACK, 3);
    static final Kind BEAN = new Kind(7, "\u0110\u1eadu th\u1ea7n", "\u0102n v\u00e0o h\u1ed3i HP", 6, 3, 0, 5, true, HEAL, 100);
    static final Kind JEANS = new Kind(8, "Qu\u1ea7n 2", "Qu\u1ea7n co gi\u00e3n", 1, 0, 0, 2500, false, HP, 40);
    static final Kind RADAR = new Kind(9, "Ph\u1ee5 ki\u1ec7n 1", "T\u0103ng ch\u00ed m\u1ea1ng", 4, 3, 50000, 100, false, CRIT, 1);
    static final Kind ARMOUR = new Kind(10, "Gi\u00e1p 1", "Gi\u00e1p c\u1ee9ng nh\u1ea5t", 0, 3, 0, 500000, false, ARMOR, 50);
    static final Kind BOOK_1 = new Kind(11, "S\u00e1ch 1", "H\u1ecdc K\u1ef9 n\u0103ng 1 c\u1ea5p ti\u1ebfp theo", 7, 3, 0, 0, false);
    static final Kind BOOK_2 = new Kind(12, "S\u00e1ch 2", "H\u1ecdc K\u1ef9 n\u0103ng 2 c\u1ea5p ti\u1ebfp theo", 7, 3, 0, 0, false);
    static final Kind BALL = new Kind(13, "Ng\u1ecdc r\u1ed3ng 4 sao", "K\u1ebft h\u1ee3p t\u1eeb c\u00e1c v\u1eadt ph\u1ea9m", 8, 3, 0, 1000, false);
    static final Kind OUTFIT = new Kind(14, "Trang ph\u1ee5c 1", "Trang ph\u1ee5c \u0111\u1eb7c bi\u1ec7t", 5, 3, 0, 50, false, HP, 100);
    // using one asks for the destinations (the client closes the panel for templates 193 and 194)
    static final Kind CAPSULE = new Kind(193, "V\u1eadt ph\u1ea9m 1", "D\u1ecbch chuy\u1ec3n t\u1ee9c th\u1eddi", 9, 3, 0, 50, true);

    // the shop's tab names; the last one sells from the bag and has no page
    static final String[][] TABS = { { "\u00c1o", "qu\u1ea7n" }, { "Ph\u1ee5", "ki\u1ec7n" }, { "S\u00e1ch", "" }, { "H\u00e0nh", "trang" } };
    static final Offer[][] PAGES = {
            { new Offer(SHIRT, 0, 0, 0, -1), new Offer(JEANS, 5000, 0, 0, -1), new Offer(ARMOUR, 1000000, 0, 0, -1) },
            { new Offer(RADAR, 0, 20, 0, -1), new Offer(BEAN, 100, 0, 0, -1) },
            { new Offer(BOOK_1, 0, 0, 5000, 0), new Offer(BOOK_2, 0, 0, 10000, 1) },
    };
    static final Skill[] SKILLS = {
            new Skill("K\u1ef9 n\u0103ng 1", 200, 0, "S\u00e1t th\u01b0\u01a1ng #% s\u1ee9c \u0111\u00e1nh", "\u0110\u1ea5m m\u1ea1nh v\u00e0o \u0111\u1ed1i th\u1ee7",
                    new int[][] { { 100, 1, 500, 0 }, { 110, 2, 500, 5000 }, { 120, 3, 500, 10000 } }),
            new Skill("K\u1ef9 n\u0103ng 2", 201, 1, "S\u00e1t th\u01b0\u01a1ng #% s\u1ee9c \u0111\u00e1nh", "Ch\u01b0\u1edfng n\u0103ng l\u01b0\u1ee3ng t\u1eeb hai tay",
                    new int[][] { { 150, 10, 1000, 10000 }, { 200, 12, 1000, 40000 } }),
            new Skill("K\u1ef9 n\u0103ng 3", 202, 0, "Cho\u00e1ng # gi\u00e2y", "L\u00e0m cho\u00e1ng m\u1ecdi \u0111\u1ed1i th\u1ee7 quanh m\u00ecnh",
                    new int[][] { { 3, 5, 30000, 20000 } }),
    };

    final int joinDate = (int) (System.currentTimeMillis() / 1000L) - 86400 * 3;
    long power = 1200, potential = 250000, gold = 20000, gems = 30;
    int exp = 40, expNeeded = 100, hp;
    int hpBase = 100, kiBase = 100, attackBase = 10, armorBase = 0, critBase = 0;
    final Item[] equipped = { new Item(SHIRT, 1), new Item(TROUSERS, 1), new Item(GLOVES, 1), new Item(SHOES, 1), null, null };
    final Item[] bag = { new Item(BEAN, 5), new Item(TSHIRT, 1), new Item(BLACK_GLOVES, 1), new Item(CAPSULE, 3), null, null, null, null };
    final Item[] chest = { new Item(OUTFIT, 1), new Item(BEAN, 3), null, null, null, null };
    // learned level of each skill, 0 not learned
    final int[] learned = { 1, 0, 1 };

    PanelState() {
        hp = maxHp() - 30;
    }

    int total(int option) {
        int sum = 0;
        for (Item i : equipped) {
            for (int k = 0; i != null && k < i.kind.options.length; k += 2) {
                sum += i.kind.options[k] == option ? i.kind.options[k + 1] : 0;
            }
        }
        return sum;
    }

    int maxHp() {
        return hpBase + total(HP);
    }

    /** After id and name in the login answer: class, join date, option names, stats, items, skills, quest, map names, looks. */
    void write(DataOutputStream out) throws IOException {
        out.writeByte(0);
        out.writeInt(joinDate);
        writeLines(out, OPTIONS);
        writeStats(out);
        writeItems(out);
        writeSkills(out);
        // the quest: its map ids, then the quest
        out.writeByte(2);
        out.writeShort(2);
        out.writeShort(1);
        out.writeBoolean(true);
        out.writeByte(1);
        out.writeByte(0);
        String[] lines = { "Nhi\u1ec7m v\u1ee5 1", "NPC 1 mu\u1ed1n con", "luy\u1ec7n t\u1eadp ch\u0103m ch\u1ec9.", "H\u00e3y \u0111\u00e1nh m\u1ed9c nh\u00e2n", "\u1edf L\u00e0ng 1, r\u1ed3i", "\u0111\u1ebfn L\u00e0ng 2", "t\u00ecm NPC 2.", "Xong vi\u1ec7c, v\u1ec1 nh\u00e0", "b\u00e1o c\u00e1o v\u1edbi \u00f4ng." };
        writeLines(out, lines);
        String[] objectives = { "G\u1eb7p NPC 1", "\u0110\u00e1nh m\u1ed9c nh\u00e2n", null, "T\u00ecm NPC 2", "V\u1ec1 nh\u00e0 b\u00e1o c\u00e1o" };
        int[] counts = { -1, 5, -1, 1, -1 };
        out.writeByte(objectives.length);
        for (int i = 0; i < objectives.length; i++) {
            out.writeBoolean(objectives[i] != null);
            if (objectives[i] != null) {
                out.writeUTF(objectives[i]);
            }
            out.writeInt(counts[i]);
        }
        out.writeByte(1);
        out.writeInt(2);
        writeLines(out, new String[] { "Th\u01b0\u1edfng: 1.000 v\u00e0ng", "v\u00e0 500 ti\u1ec1m n\u0103ng" });
        // the map names by map id (the region map shows them), and one look per class: head, body, legs
        String[] mapNames = new String[48];
        for (int i = 0; i < mapNames.length; i++) {
            mapNames[i] = i == 1 ? "L\u00e0ng 1" : i == 2 ? "L\u00e0ng 2" : "Khu " + i;
        }
        writeLines(out, mapNames);
        out.writeByte(3);
        for (int c = 0; c < 3; c++) {
            out.writeByte(3);
            for (int part = 0; part < 3; part++) {
                out.writeShort(400 + c * 3 + part);
                out.writeByte(0);
                out.writeByte(part == 0 ? -22 : part == 1 ? -10 : 0);
            }
        }
    }

    void writeStats(DataOutputStream out) throws IOException {
        out.writeLong(power);
        out.writeLong(potential);
        out.writeInt(exp);
        out.writeInt(expNeeded);
        out.writeInt(hp);
        out.writeInt(maxHp());
        out.writeInt(kiBase + total(KI));
        out.writeInt(kiBase + total(KI));
        out.writeInt(attackBase + total(ATTACK));
        out.writeInt(armorBase + total(ARMOR));
        out.writeInt(critBase + total(CRIT));
        out.writeInt(hpBase);
        out.writeInt(kiBase);
        out.writeInt(attackBase);
        out.writeInt(armorBase);
        out.writeInt(critBase);
        out.writeInt(20);
        out.writeInt(20);
        out.writeInt(1);
        out.writeInt(1);
        out.writeInt(1);
    }

    void writeItems(DataOutputStream out) throws IOException {
        out.writeLong(gold);
        out.writeLong(gems);
        for (Item[] slots : new Item[][] { equipped, bag, chest }) {
            out.writeByte(slots.length);
            for (Item i : slots) {
                out.writeBoolean(i != null);
                if (i != null) {
                    writeItem(out, i.kind, i.count, null);
                }
            }
        }
    }

    static void writeItem(DataOutputStream out, Kind k, int count, Offer offer) throws IOException {
        out.writeShort(k.id);
        out.writeUTF(k.name);
        out.writeUTF(k.description);
        out.writeByte(k.kind);
        out.writeShort(k.icon);
        out.writeByte(k.classNeeded);
        out.writeInt(k.power);
        out.writeInt(count);
        out.writeByte(k.options.length / 2);
        for (int i = 0; i < k.options.length; i += 2) {
            out.writeByte(k.options[i]);
            out.writeInt(k.options[i + 1]);
        }
        out.writeLong(0);
        out.writeInt(offer == null ? 0 : offer.gold);
        out.writeInt(offer == null ? 0 : offer.gems);
        out.writeInt(offer == null ? 0 : offer.potential);
        out.writeByte(0);
    }

    void writeSkills(DataOutputStream out) throws IOException {
        out.writeByte(SKILLS.length);
        int known = 0;
        for (int i = 0; i < SKILLS.length; i++) {
            Skill s = SKILLS[i];
            out.writeUTF(s.name);
            out.writeShort(s.icon);
            out.writeByte(s.levels.length);
            out.writeByte(s.mode);
            out.writeUTF(s.effect);
            writeLines(out, new String[] { s.line });
            out.writeByte(s.levels.length);
            for (int[] l : s.levels) {
                out.writeInt(l[0]);
                out.writeInt(l[1]);
                out.writeInt(l[2]);
                out.writeLong(l[3]);
            }
            known += learned[i] > 0 ? 1 : 0;
        }
        out.writeByte(known);
        for (int i = 0; i < SKILLS.length; i++) {
            if (learned[i] > 0) {
                out.writeByte(i);
                out.writeByte(learned[i]);
            }
        }
    }

    static void writeLines(DataOutputStream out, String[] lines) throws IOException {
        out.writeByte(lines.length);
        for (String l : lines) {
            out.writeUTF(l);
        }
    }

    // ---- the panel's requests ----

    private int talks;

    /** Talking to the chest keeper (World, map 2) opens, in turn, the shop, the chest and the combine list. */
    synchronized void openNext(GameServer.Session s) throws IOException {
        int turn = talks++ % 3;
        if (turn == 0) {
            openShop(s);
        } else if (turn == 1) {
            openChest(s);
        } else {
            openUpgrade(s);
        }
    }

    private void openShop(GameServer.Session s) throws IOException {
        World.Body b = new World.Body();
        b.writeByte(TABS.length);
        for (String[] t : TABS) {
            b.writeUTF(t[0]);
            b.writeUTF(t[1]);
        }
        b.writeByte(PAGES.length);
        for (Offer[] page : PAGES) {
            b.writeByte(page.length);
            for (Offer o : page) {
                writeItem(b, o.kind, 1, o);
            }
        }
        b.writeShort(300);
        s.send(ServerClient.SHOP, b.bytes());
    }

    private void openChest(GameServer.Session s) throws IOException {
        sendItems(s, null);
        s.send(ServerClient.CHEST, new byte[0]);
    }

    private void openUpgrade(GameServer.Session s) throws IOException {
        World.Body b = new World.Body();
        writeLines(b, new String[] { "K\u1ebft h\u1ee3p v\u1eadt ph\u1ea9m", "Ch\u1ecdn 2 m\u00f3n tr\u1edf l\u00ean", "\u0111\u1ec3 c\u00f3 Ng\u1ecdc r\u1ed3ng" });
        writeLines(b, new String[] { "Ch\u1ecdn v\u1eadt ph\u1ea9m trong", "h\u00e0nh trang \u0111\u1ec3 k\u1ebft h\u1ee3p" });
        s.send(ServerClient.UPGRADE, b.bytes());
    }

    /** ITEM: 0 chest to bag, 1 bag to chest, 3 equipped to chest, 4 wear a bag item, 5 equipped to bag. */
    synchronized void item(GameServer.Session s, int command, int index) throws IOException {
        switch (command) {
            case 0:
                move(s, chest, index, bag, "H\u00e0nh trang \u0111\u00e3 \u0111\u1ea7y");
                break;
            case 1:
                move(s, bag, index, chest, "R\u01b0\u01a1ng \u0111\u1ed3 \u0111\u00e3 \u0111\u1ea7y");
                break;
            case 3:
                move(s, equipped, index, chest, "R\u01b0\u01a1ng \u0111\u1ed3 \u0111\u00e3 \u0111\u1ea7y");
                break;
            case 4:
                use(s, bag, index);
                break;
            case 5:
                move(s, equipped, index, bag, "H\u00e0nh trang \u0111\u00e3 \u0111\u1ea7y");
                break;
            default:
                tell(s, "Kh\u00f4ng l\u00e0m \u0111\u01b0\u1ee3c");
        }
    }

    /** ITEM_MOVE: 0 use, 1 throw away; list 0 is the equipped slots, 1 the bag. */
    synchronized void itemMove(GameServer.Session s, Social social, int command, int list, int index) throws IOException {
        Item[] slots = list == 0 ? equipped : bag;
        if (index < 0 || index >= slots.length || slots[index] == null) {
            tell(s, "Kh\u00f4ng c\u00f3 v\u1eadt ph\u1ea9m");
        } else if (command == 0 && slots[index].kind == CAPSULE) {
            if (--slots[index].count <= 0) {
                slots[index] = null;
            }
            sendItems(s, null);
            social.destinations(s);
        } else if (command == 0) {
            use(s, slots, index);
        } else if (command == 1) {
            String name = slots[index].kind.name;
            slots[index] = null;
            hp = Math.min(hp, maxHp());
            sendStats(s);
            sendItems(s, "\u0110\u00e3 b\u1ecf " + name);
        } else {
            tell(s, "Kh\u00f4ng l\u00e0m \u0111\u01b0\u1ee3c");
        }
    }

    /** BUY: 0 free or with gold, 1 with gems, 3 learn with potential. */
    synchronized void buy(GameServer.Session s, int command, short template) throws IOException {
        Offer offer = null;
        for (Offer[] page : PAGES) {
            for (Offer o : page) {
                if (o.kind.id == template) {
                    offer = o;
                }
            }
        }
        if (offer == null) {
            tell(s, "Kh\u00f4ng b\u00e1n v\u1eadt ph\u1ea9m n\u00e0y");
        } else if (command == 3) {
            Skill skill = SKILLS[offer.teaches];
            if (learned[offer.teaches] == skill.levels.length) {
                tell(s, skill.name + " \u0111\u00e3 \u0111\u1ea1t c\u1ea5p t\u1ed1i \u0111a");
            } else if (potential < offer.potential) {
                tell(s, "B\u1ea1n kh\u00f4ng \u0111\u1ee7 ti\u1ec1m n\u0103ng");
            } else {
                potential -= offer.potential;
                learned[offer.teaches]++;
                sendStats(s);
                World.Body b = new World.Body();
                writeSkills(b);
                s.send(ServerClient.SKILLS, b.bytes());
                tell(s, "\u0110\u00e3 h\u1ecdc " + skill.name + " c\u1ea5p " + learned[offer.teaches]);
            }
        } else if (command == 0 && gold < offer.gold) {
            tell(s, "B\u1ea1n kh\u00f4ng \u0111\u1ee7 v\u00e0ng");
        } else if (command == 1 && gems < offer.gems) {
            tell(s, "B\u1ea1n kh\u00f4ng \u0111\u1ee7 ng\u1ecdc");
        } else if (!add(bag, offer.kind, 1)) {
            tell(s, "H\u00e0nh trang \u0111\u00e3 \u0111\u1ea7y");
        } else {
            if (command == 0) {
                gold -= offer.gold;
            } else {
                gems -= offer.gems;
            }
            sendItems(s, "Mua \u0111\u01b0\u1ee3c " + offer.kind.name);
        }
    }

    /** SELL 0: page 0 is the equipped slots, page 1 the bag. */
    synchronized void sell(GameServer.Session s, int command, int page, int slot) throws IOException {
        Item[] slots = page == 0 ? equipped : bag;
        if (command != 0 || slot < 0 || slot >= slots.length || slots[slot] == null) {
            tell(s, "Kh\u00f4ng c\u00f3 v\u1eadt ph\u1ea9m");
            return;
        }
        Item item = slots[slot];
        slots[slot] = null;
        gold += (long) item.kind.value * item.count;
        hp = Math.min(hp, maxHp());
        sendStats(s);
        sendItems(s, "B\u00e1n " + item.kind.name + " \u0111\u01b0\u1ee3c " + item.kind.value * item.count + " v\u00e0ng");
    }

    /** COMBINE 1: two or more bag items (one of a stack) become a dragon ball. */
    synchronized void combine(GameServer.Session s, DataInputStream data) throws IOException {
        data.readByte();
        int[] chosen = new int[data.readByte()];
        for (int i = 0; i < chosen.length; i++) {
            chosen[i] = data.readByte();
            if (chosen[i] < 0 || chosen[i] >= bag.length || bag[chosen[i]] == null) {
                tell(s, "Kh\u00f4ng c\u00f3 v\u1eadt ph\u1ea9m");
                return;
            }
        }
        if (chosen.length < 2) {
            tell(s, "C\u1ea7n \u00edt nh\u1ea5t 2 v\u1eadt ph\u1ea9m \u0111\u1ec3 k\u1ebft h\u1ee3p");
            return;
        }
        for (int i : chosen) {
            if (--bag[i].count <= 0) {
                bag[i] = null;
            }
        }
        add(bag, BALL, 1);
        sendItems(s, "K\u1ebft h\u1ee3p th\u00e0nh c\u00f4ng: " + BALL.name);
    }

    /** STAT_UP: row 0 hp, 1 ki, 2 attack, 3 armor, 4 crit; each step costs what the panel shows. */
    synchronized void statUp(GameServer.Session s, int row, int times) throws IOException {
        int done = 0;
        for (; done < times; done++) {
            long cost = row == 0 ? hpBase + 1000 : row == 1 ? kiBase + 1000 : row == 2 ? attackBase * 100L
                    : row == 3 ? (armorBase + 5) * 100000L : 50000000L * (long) Math.pow(5, critBase);
            if (row < 0 || row > 4 || potential < cost) {
                break;
            }
            potential -= cost;
            if (row == 0) {
                hpBase += 20;
                hp += 20;
            } else if (row == 1) {
                kiBase += 20;
            } else if (row == 2) {
                attackBase++;
            } else if (row == 3) {
                armorBase++;
            } else {
                critBase++;
            }
        }
        sendStats(s);
        tell(s, done == 0 ? "B\u1ea1n kh\u00f4ng \u0111\u1ee7 ti\u1ec1m n\u0103ng" : "\u0110\u00e3 t\u0103ng " + done + " l\u1ea7n");
    }

    // ---- helpers ----

    private void use(GameServer.Session s, Item[] slots, int index) throws IOException {
        if (index < 0 || index >= slots.length || slots[index] == null) {
            tell(s, "Kh\u00f4ng c\u00f3 v\u1eadt ph\u1ea9m");
            return;
        }
        Item item = slots[index];
        if (item.kind.kind <= 5 && slots == bag) {
            bag[index] = equipped[item.kind.kind];
            equipped[item.kind.kind] = item;
        } else if (item.kind.options.length > 0 && item.kind.options[0] == HEAL) {
            hp = Math.min(maxHp(), hp + item.kind.options[1]);
            if (--item.count <= 0) {
                slots[index] = null;
            }
        } else {
            tell(s, "Kh\u00f4ng d\u00f9ng \u0111\u01b0\u1ee3c " + item.kind.name);
            return;
        }
        hp = Math.min(hp, maxHp());
        sendStats(s);
        sendItems(s, null);
    }

    private void move(GameServer.Session s, Item[] from, int index, Item[] to, String full) throws IOException {
        if (index < 0 || index >= from.length || from[index] == null) {
            tell(s, "Kh\u00f4ng c\u00f3 v\u1eadt ph\u1ea9m");
        } else if (!add(to, from[index].kind, from[index].count)) {
            tell(s, full);
        } else {
            from[index] = null;
            hp = Math.min(hp, maxHp());
            sendStats(s);
            sendItems(s, null);
        }
    }

    // into a stack of the same kind, else the first empty slot; false when there is none
    private static boolean add(Item[] slots, Kind kind, int count) {
        for (int i = 0; kind.stacks && i < slots.length; i++) {
            if (slots[i] != null && slots[i].kind == kind) {
                slots[i].count += count;
                return true;
            }
        }
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                slots[i] = new Item(kind, count);
                return true;
            }
        }
        return false;
    }

    private void sendStats(GameServer.Session s) throws IOException {
        World.Body b = new World.Body();
        writeStats(b);
        s.send(ServerClient.STATS, b.bytes());
    }

    private void sendItems(GameServer.Session s, String text) throws IOException {
        World.Body b = new World.Body();
        writeItems(b);
        s.send(ServerClient.ITEMS, b.bytes());
        if (text != null) {
            tell(s, text);
        }
    }

    // a message in the client's popup (a refusal, or what a request did)
    private static void tell(GameServer.Session s, String text) throws IOException {
        World.Body b = new World.Body();
        b.writeUTF(text);
        s.send(ServerClient.MESSAGE, b.bytes());
    }
}
