/*
 * Decodes server messages into the local player, the world state and the panels, and turns
 * connection events into login-screen flags and popups. The reader thread calls onMessage, which
 * handles only the key message on that thread and queues every other message in inbox. The game
 * loop drains inbox through handleMessages at the start of each frame. handle switches on the
 * message type and reads fields in wire order through a DataInputStream, so each read helper must
 * consume exactly the bytes the server wrote, in the same order. A successful login reads the
 * whole character through readCharacter, which chains the stats, items, skills and quest readers
 * before the map names and looks.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import main.MainGame;

/**
 * The message handler: reads what the reader hands on (codes in ServerClient) and answers
 * connect failure and lost connection. It sets the flags LoginScreen2 reads: waiting (socket open,
 * key not yet received), connected (key received, login may go out), busy (a login or register is
 * out), popupShown (the server's text is shown), loading (the character is being taken in).
 */
public final class GameController implements ConnectionListener, ActionHandler {

    /**
     * The single handler, created by the first getInstance call and reused after that.
     */
    private static GameController instance;
    /**
     * Set by a successful login and cleared on disconnect. It decides whether a lost connection
     * sends the player back to the login screen or only shows a message.
     */
    private boolean inGame;

    public static GameController getInstance() {
        if (instance == null) {
            instance = new GameController();
        }
        return instance;
    }

    // the partner's trade question: yes (TRADE_REQUEST) accepts it, no (TRADE) only closes it
    public final void onAction(int actionId, Object data) {
        MainGame.hideAll();
        if (actionId == ServerClient.TRADE_REQUEST) {
            // data is the partner GameClient that the TRADE_REQUEST case put into the yes item, so
            // its id names whom to answer. The no item carries null data, which this branch never
            // reads.
            ServerClient.getInstance().sendTradeCommand((byte) 1, ((GameClient) data).id, (byte) -1, -1);
        }
    }

    public final void onConnected() {
        // The socket is open but no key has come yet; the KEY case clears this flag and sets
        // connected.
        LoginScreen2.waiting = true;
    }

    public final void onConnectFailed() {
        // All five login flags drop, so the login screen stops connecting, waiting or loading
        // before the failure text is shown.
        clearFlags();
        MainGame.showMessage(Strings.connectionFailedText);
    }

    // In the game, the login screen offers to log in again; on the login screen a message says so.
    public final void onDisconnected() {
        clearFlags();
        // inGame is reset here, so a second disconnect before the next login takes the message
        // branch below.
        if (inGame) {
            inGame = false;
            // resetGame already asks for the login screen. The prompt flag is set on the canvas
            // before that screen appears on the next frame, and the extra enterGame only sets the
            // same pending flag again.
            MainGame.resetGame();
            MainGame.instance.showReloginPrompt = true;
            MainGame.enterGame();
            return;
        }
        // Outside the game, the lost-connection text gets the login screen's server tag appended.
        MainGame.showMessage(Strings.connectionLostText + LoginScreen2.serverTag);
    }

    /**
     * Resets every flag the login screen reads; shared by the failure and disconnect paths.
     */
    void clearFlags() {
        LoginScreen2.connecting = false;
        LoginScreen2.connected = false;
        LoginScreen2.waiting = false;
        LoginScreen2.busy = false;
        LoginScreen2.loading = false;
    }

    /**
     * Written by the reader thread and read by the game loop. Vector's methods lock on the vector,
     * and element 0 is always taken first, so messages are handled in arrival order.
     */
    private final Vector inbox = new Vector();

    // The reader's thread takes the key at once, since the next frames are read with it; every
    // other message waits for the game loop, which handles it between frames.
    public final void onMessage(PacketBuffer message) {
        // The key must be in place before the reader decodes the next frame, so it cannot wait for
        // the next game frame.
        if (message.type == ServerClient.KEY) {
            handle(message);
        } else {
            inbox.addElement(message);
        }
    }

    /**
     * Drains until empty, so a message that arrives while another is being handled is still
     * handled in the same frame.
     */
    public final void handleMessages() {
        while (!inbox.isEmpty()) {
            PacketBuffer message = (PacketBuffer) inbox.elementAt(0);
            inbox.removeElementAt(0);
            handle(message);
        }
    }

    private void handle(PacketBuffer message) {
        DataInputStream in = message.getInput();
        try {
            switch (message.type) {
                case ServerClient.KEY: {
                    Client client = Client.getInstance();
                    // A signed length byte n, then n key bytes, then the version text.
                    byte key[] = new byte[in.readByte()];
                    in.readFully(key);
                    client.version = in.readUTF();
                    client.key = key;
                    // The key and version are stored before encrypted is set to true, and the
                    // packet queue is started only after that.
                    client.encrypted = true;
                    Client.getPacketQueue(client).start();
                    LoginScreen2.waiting = false;
                    LoginScreen2.connected = true;
                    break;
                }
                case ServerClient.LOGIN: {
                    LoginScreen2.busy = false;
                    // A result byte of 1 means success; any other value is followed by the
                    // server's explanation text.
                    if (in.readByte() == 1) {
                        LoginScreen2.loading = true;
                        // A fresh panel for each login, so nothing from an earlier session's panel
                        // carries over.
                        MainGame.mainView = new Constants();
                        // the character panel's tabs, also the way back from the lists opened on their own
                        MainGame.mainView.menuOptions = Strings.guildMenuTabPairs;
                        // If reading the character throws, the catch below skips the remaining
                        // steps, so credentials are saved only after a complete read.
                        readCharacter(in);
                        MainGame.loginScreen.saveCredentials();
                        // the account line and the player data's save take the account just saved
                        MainGame.session.reload();
                        inGame = true;
                        MainGame.hideAll();
                        MainGame.unlockInput();
                        // The world is reset only after the popup is hidden and input is unlocked,
                        // once the character is fully in place.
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
                    // The result byte is read only to advance the stream; the server text is shown
                    // whether or not registration succeeded.
                    in.readByte();
                    LoginScreen2.popupShown = true;
                    MainGame.showMessage(in.readUTF());
                    break;
                }
                case ServerClient.CHAT: {
                    int id = in.readInt();
                    // The own id reuses the local player object, so the name read next also
                    // overwrites the local player's name. Any other id gets a fresh GameClient
                    // that carries only an id and a name.
                    GameClient speaker = id == GameClient.getInstance().id ? GameClient.getInstance() : new GameClient();
                    speaker.id = id;
                    speaker.name = in.readUTF();
                    GameState.speechState.addTalk(in.readUTF(), speaker, false);
                    break;
                }
                case ServerClient.INFO:
                    // Java evaluates arguments left to right, so on the wire the text comes before
                    // the byte.
                    GameState.toast.addInfo(in.readUTF(), in.readByte());
                    break;
                case ServerClient.TEMPLATES:
                    // The count is a short; a count of zero or below reads no templates.
                    for (int n = in.readShort(); n > 0; n--) {
                        SpriteTemplate template = new SpriteTemplate();
                        template.id = in.readShort();
                        template.name = in.readUTF();
                        template.kind = in.readByte();
                        template.icon = in.readShort();
                        TemplateRegistry.register(template);
                    }
                    break;
                case ServerClient.MAP:
                    readMap(in);
                    break;
                case ServerClient.ITEM_DROP:
                    // Six shorts, read in argument order. A MAP message's items use a different
                    // layout.
                    GameState.mapItems.addElement(new MapItem(in.readShort(), in.readShort(), in.readShort(), in.readShort(), in.readShort(), in.readShort()));
                    break;
                case ServerClient.ITEM_PICKED: {
                    short id = in.readShort();
                    GameClient player = GameClient.getInstance();
                    // The loop does not stop at the first match, so every dropped item with this
                    // id moves to the player's current position.
                    for (int i = 0; i < GameState.mapItems.size(); i++) {
                        MapItem item = (MapItem) GameState.mapItems.elementAt(i);
                        if (item.itemId == id) {
                            item.moveTo(player.x, player.y);
                        }
                    }
                    break;
                }
                case ServerClient.DIALOG:
                    // Only the short, the byte and the two texts come from the wire; the remaining
                    // constructor arguments are null or 0.
                    GameState.current().dialog = new Definition(in.readShort(), in.readByte(), in.readUTF(), in.readUTF(), null, null, (short) 0, null);
                    break;
                case ServerClient.GUILD_MESSAGE: {
                    RecentServer entry = new RecentServer();
                    entry.id = in.readInt();
                    entry.senderId = in.readInt();
                    entry.displayMode = in.readByte();
                    // the sender's role in its guild
                    entry.rank = in.readByte();
                    entry.name = in.readUTF();
                    // Read as a count byte followed by that many texts, by readLines.
                    entry.lines = readLines(in);
                    entry.current = in.readInt();
                    entry.max = in.readInt();
                    entry.timestamp = in.readLong();
                    // its buttons (an invite's yes and no), none: null
                    entry.details = readLines(in);
                    // An empty button list becomes null, so a message without buttons is told
                    // apart by null rather than by length 0.
                    if (entry.details.length == 0) {
                        entry.details = null;
                    }
                    // The byte and the boolean that end the message are passed in that order.
                    RecentServer.addEntry(entry, in.readByte(), in.readBoolean());
                    // the guild tab's message list shows it at once
                    if (MainGame.mainView.messageListShown && MainGame.mainView.mode == 0 && MainGame.mainView.column == 3) {
                        MainGame.mainView.rebuildGuildList();
                    }
                    break;
                }
                case ServerClient.RENAME:
                    // Each RENAME builds a new screen and pushes it on GameState.screens before
                    // resetting it.
                    LoginScreen.instance = new LoginScreen();
                    GameState.screens.push(LoginScreen.instance);
                    LoginScreen.instance.reset();
                    break;
                case ServerClient.STATS:
                    readStats(in);
                    break;
                case ServerClient.ITEMS:
                    readItems(in);
                    // a combine answer: the chosen items are gone from the bag
                    if (MainGame.mainView.mode == 12 && MainGame.mainView.column == 0) {
                        MainGame.mainView.items.removeAllElements();
                        MainGame.mainView.refreshItemList();
                    }
                    break;
                case ServerClient.SKILLS:
                    readSkills(in);
                    break;
                case ServerClient.SHOP: {
                    // Each tab is a pair of texts. After the tabs come a page count byte and, for
                    // each page, an item count byte and its items; a short icon follows the pages.
                    String[][] tabs = new String[in.readByte()][];
                    for (int i = 0; i < tabs.length; i++) {
                        tabs[i] = new String[] { in.readUTF(), in.readUTF() };
                    }
                    Panel[][] pages = new Panel[in.readByte()][];
                    for (int i = 0; i < pages.length; i++) {
                        pages[i] = new Panel[in.readByte()];
                        for (int j = 0; j < pages[i].length; j++) {
                            pages[i][j] = readItem(in);
                        }
                    }
                    GameClient.getInstance().shopItems = pages;
                    // The shop's single icon replaces the whole icons array.
                    GameClient.getInstance().assets.icons = new int[] { in.readShort() };
                    // Index 1 of menuLabels holds the shop tabs read above.
                    MainGame.mainView.menuLabels[1] = tabs;
                    MainGame.mainView.openTab5();
                    MainGame.mainView.enterScreen();
                    break;
                }
                case ServerClient.CHEST:
                    MainGame.mainView.openTab6();
                    MainGame.mainView.enterScreen();
                    break;
                case ServerClient.UPGRADE:
                    MainGame.mainView.hints = readLines(in);
                    MainGame.mainView.menuTitles = readLines(in);
                    MainGame.mainView.openTab7();
                    MainGame.mainView.enterScreen();
                    break;
                case ServerClient.MESSAGE:
                    MainGame.showMessage(in.readUTF());
                    break;
                case ServerClient.FRIENDS: {
                    Constants panel = MainGame.mainView;
                    // The friend list is rebuilt from scratch. Each row reuses ChatMessage to hold
                    // the player, the online flag and a text.
                    panel.friends.removeAllElements();
                    for (int n = in.readByte(); n > 0; n--) {
                        ChatMessage friend = new ChatMessage();
                        friend.sender = readPlayer(in);
                        friend.online = in.readBoolean();
                        friend.text = in.readUTF();
                        panel.friends.addElement(friend);
                    }
                    panel.openTab3();
                    panel.enterScreen();
                    break;
                }
                case ServerClient.CHAT_LINE: {
                    ChatMessage line = new ChatMessage();
                    line.sender = readPlayer(in);
                    line.text = in.readUTF();
                    line.isRed = in.readBoolean();
                    MainGame.mainView.addMessage(line);
                    // A new line moves the chat back to its start only while the chat mode (8) is
                    // open.
                    if (MainGame.mainView.mode == 8) {
                        MainGame.mainView.resetScroll();
                    }
                    break;
                }
                case ServerClient.TASKS: {
                    // The whole task list is replaced. The task tab reopens only if mode 9 is
                    // showing.
                    SlotStatus[] tasks = new SlotStatus[in.readByte()];
                    for (int i = 0; i < tasks.length; i++) {
                        tasks[i] = new SlotStatus();
                        tasks[i].title = in.readUTF();
                        tasks[i].description = in.readUTF();
                        tasks[i].reward = in.readInt();
                        tasks[i].completed = in.readBoolean();
                        tasks[i].claimed = in.readBoolean();
                    }
                    GameClient.getInstance().tasks = tasks;
                    if (MainGame.mainView.mode == 9) {
                        MainGame.mainView.openTab1();
                    }
                    break;
                }
                case ServerClient.ZONES: {
                    GameState world = GameState.current();
                    // Four parallel arrays indexed by zone. For example, zone i has number
                    // zoneNumbers[i] and a load byte zoneLoads[i].
                    int n = in.readByte();
                    world.zoneNumbers = new int[n];
                    world.zoneLoads = new int[n];
                    world.zonePlayers = new int[n];
                    world.zoneCapacities = new int[n];
                    for (int i = 0; i < n; i++) {
                        world.zoneNumbers[i] = in.readInt();
                        world.zoneLoads[i] = in.readByte();
                        world.zonePlayers[i] = in.readInt();
                        world.zoneCapacities[i] = in.readInt();
                    }
                    MainGame.mainView.openTab10();
                    MainGame.mainView.enterScreen();
                    break;
                }
                case ServerClient.ZONE_IN:
                    // Joining a zone changes only the zone id and closes the popup; a later MAP
                    // message brings the map.
                    MapInfo.zoneId = in.readInt();
                    MainGame.hideAll();
                    break;
                case ServerClient.DESTINATIONS: {
                    Constants panel = MainGame.mainView;
                    // labels and captions run in parallel: entry i is a pair of texts read in that
                    // order.
                    panel.labels = new String[in.readByte()];
                    panel.captions = new String[panel.labels.length];
                    for (int i = 0; i < panel.labels.length; i++) {
                        panel.labels[i] = in.readUTF();
                        panel.captions[i] = in.readUTF();
                    }
                    panel.openTab0();
                    panel.enterScreen();
                    break;
                }
                case ServerClient.PLAYER_MENU: {
                    Constants panel = MainGame.mainView;
                    ChatMessage target = new ChatMessage();
                    target.sender = readPlayer(in);
                    panel.optionItems.removeAllElements();
                    for (int n = in.readByte(); n > 0; n--) {
                        // Each option reads its text and then its short action id, in argument
                        // order. All options share one target whose sender is the player read
                        // above, and the panel handles their actions.
                        panel.optionItems.addElement(new MenuItem(in.readUTF(), panel, in.readShort(), target));
                    }
                    panel.openRewardList(target.sender);
                    panel.enterScreen();
                    break;
                }
                case ServerClient.TRADE_REQUEST: {
                    GameClient partner = readPlayer(in);
                    // Yes carries the partner as data under TRADE_REQUEST; no uses the TRADE id
                    // with null data. Both go to this handler's onAction.
                    MainGame.showConfirm(partner.name + Strings.wantsTradeQuestionSuffix, new MenuItem(Strings.yesButton, this, ServerClient.TRADE_REQUEST, partner),
                            new MenuItem(Strings.noButton, this, ServerClient.TRADE, null));
                    break;
                }
                case ServerClient.TRADE_OPEN:
                    MainGame.mainView.open(readPlayer(in));
                    MainGame.mainView.enterScreen();
                    break;
                case ServerClient.TRADE_OFFER: {
                    // the partner's offer is column 2, or the right panel on wide screens
                    Constants side = MainGame.dialogView != null ? MainGame.dialogView : MainGame.mainView;
                    side.partnerGold = in.readInt();
                    side.partnerItems.removeAllElements();
                    for (int n = in.readByte(); n > 0; n--) {
                        side.partnerItems.addElement(readItem(in));
                    }
                    // The list is rebuilt only if the partner's column is showing: column 2 when
                    // only the main panel exists, or column 0 of the right panel.
                    if (side.column == (side == MainGame.mainView ? 2 : 0)) {
                        side.setupList(false);
                    }
                    break;
                }
                case ServerClient.TRADE_LOCK:
                    // The partner's lock flag is kept the same on both panels, so either one shows
                    // it.
                    MainGame.mainView.partnerLocked = in.readBoolean();
                    if (MainGame.dialogView != null) {
                        MainGame.dialogView.partnerLocked = MainGame.mainView.partnerLocked;
                    }
                    break;
                case ServerClient.GUILD: {
                    GameClient player = GameClient.getInstance();
                    // The guild is cleared first, so a false flag leaves the player with no guild
                    // and no member list is read.
                    player.guild = null;
                    if (in.readBoolean()) {
                        player.guild = readGuild(in);
                        player.guildRole = in.readByte();
                        player.requestCount = in.readByte();
                        MainGame.mainView.entries = readMembers(in);
                    }
                    MainGame.hideAll();
                    // Mode 0 with column 3 is the guild tab; it is reentered only if it is
                    // showing.
                    if (MainGame.mainView.mode == 0 && MainGame.mainView.column == 3) {
                        MainGame.mainView.enter();
                    }
                    break;
                }
                case ServerClient.GUILDS: {
                    // A count byte, then that many guild records, each registering its emblem
                    // through readGuild.
                    Guild[] guilds = new Guild[in.readByte()];
                    for (int i = 0; i < guilds.length; i++) {
                        guilds[i] = readGuild(in);
                    }
                    MainGame.mainView.guilds = guilds;
                    if (MainGame.mainView.mode == 0 && MainGame.mainView.column == 3) {
                        MainGame.mainView.rebuildGuildList();
                    }
                    break;
                }
                case ServerClient.GUILD_MEMBER_LIST: {
                    // the own guild's members, or those of a guild of the list
                    Guild guild = readGuild(in);
                    Vector members = readMembers(in);
                    Constants panel = MainGame.mainView;
                    GameClient player = GameClient.getInstance();
                    // Members of the player's own guild replace the guild and its entries and
                    // clear rewards. Members of any other guild are held in rewards instead.
                    if (player.guild != null && player.guild.id == guild.id) {
                        player.guild = guild;
                        panel.entries = members;
                        panel.rewards = null;
                    } else {
                        panel.rewards = members;
                    }
                    // Exactly one of the three guild lists is marked as shown: the member list.
                    panel.guildListShown = false;
                    panel.memberListShown = true;
                    panel.messageListShown = false;
                    if (panel.mode == 0 && panel.column == 3) {
                        panel.rebuildGuildList();
                    }
                    break;
                }
                // the other messages (bag, shop, guild, ...) are read here as they come
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs after any Exception caught above too, so a message that fails to decode is still
        // closed.
        message.close();
    }

    // the character sent with a successful login: id, name, class, join date, the names of the item options,
    // then STATS, ITEMS, SKILLS, the quest, the map names by map id (lines) and the looks (byte count, count x
    // (byte parts, parts x (short sprite, byte dx, byte dy)))
    private void readCharacter(DataInputStream in) throws IOException {
        GameClient player = GameClient.getInstance();
        player.id = in.readInt();
        player.name = in.readUTF();
        player.characterClass = in.readByte();
        player.joinDate = in.readInt();
        String[] options = readLines(in);
        // The item option names become templates whose id is their index: options[2] gets id 2.
        GameState.current().itemTemplates = new ItemTemplate[options.length];
        for (int i = 0; i < options.length; i++) {
            GameState.current().itemTemplates[i] = new ItemTemplate();
            GameState.current().itemTemplates[i].id = i;
            GameState.current().itemTemplates[i].name = options[i];
        }
        readStats(in);
        readItems(in);
        readSkills(in);
        readQuest(in);
        MapInfo.zoneNames = readLines(in);
        // Each look is a part count followed by that many sprite and offset triples, matching what
        // GameClient.draw indexes.
        GameState.glyphs = new GlyphInfo[in.readByte()];
        for (int i = 0; i < GameState.glyphs.length; i++) {
            GameState.glyphs[i] = new GlyphInfo();
            GameState.glyphs[i].parts = new GlyphInfo.Part[in.readByte()];
            for (int j = 0; j < GameState.glyphs[i].parts.length; j++) {
                GlyphInfo.Part part = GameState.glyphs[i].parts[j] = new GlyphInfo.Part();
                part.sprite = in.readShort();
                part.offsetX = in.readByte();
                part.offsetY = in.readByte();
            }
        }
    }

    private void readStats(DataInputStream in) throws IOException {
        GameClient player = GameClient.getInstance();
        // The order is two longs (power, potential) and then nineteen ints: nine current values,
        // five levels and five next costs.
        player.power = in.readLong();
        player.potential = in.readLong();
        player.exp = in.readInt();
        player.expNeeded = in.readInt();
        player.hp = in.readInt();
        player.maxHp = in.readInt();
        player.ki = in.readInt();
        player.maxKi = in.readInt();
        player.attack = in.readInt();
        player.armor = in.readInt();
        player.critChance = in.readInt();
        player.hpLevel = in.readInt();
        player.kiLevel = in.readInt();
        player.attackLevel = in.readInt();
        player.armorLevel = in.readInt();
        player.critLevel = in.readInt();
        player.hpNext = in.readInt();
        player.kiNext = in.readInt();
        player.attackNext = in.readInt();
        player.armorNext = in.readInt();
        player.critNext = in.readInt();
    }

    // slots keep their places (an empty one is null); an item's level is its slot
    private void readItems(DataInputStream in) throws IOException {
        GameClient player = GameClient.getInstance();
        player.gold = in.readLong();
        player.gems = in.readLong();
        player.equippedItems = readSlots(in);
        player.bagItems = readSlots(in);
        player.slotItems = readSlots(in);
        // Counts only the slots that are filled. For example, slots [a, null, b] give an itemCount
        // of 2.
        MainGame.mainView.itemCount = 0;
        for (int i = 0; i < player.slotItems.length; i++) {
            if (player.slotItems[i] != null) {
                MainGame.mainView.itemCount++;
            }
        }
        for (int i = 0; i < player.bagItems.length; i++) {
            if (player.bagItems[i] != null) {
                // Empty bag slots are null and are skipped.
                player.bagItems[i].updateState();
            }
        }
    }

    private Panel[] readSlots(DataInputStream in) throws IOException {
        // A count byte, then for each slot a presence flag that is followed by an item only when
        // it is true.
        Panel[] slots = new Panel[in.readByte()];
        for (int i = 0; i < slots.length; i++) {
            if (in.readBoolean()) {
                slots[i] = readItem(in);
                // The level is the slot index: an item in slot 3 gets level 3.
                slots[i].level = i;
            }
        }
        return slots;
    }

    private Panel readItem(DataInputStream in) throws IOException {
        Panel item = new Panel();
        item.template = new SpriteTemplate();
        item.template.id = in.readShort();
        item.template.name = in.readUTF();
        item.template.description = in.readUTF();
        item.template.kind = in.readByte();
        item.template.icon = in.readShort();
        item.template.classRequirement = in.readByte();
        item.template.requiredLevel = in.readInt();
        item.count = in.readInt();
        // A count byte, then a byte and int pair for each reference, passed to ItemRef in that
        // order.
        item.items = new ItemRef[in.readByte()];
        for (int i = 0; i < item.items.length; i++) {
            item.items[i] = new ItemRef(in.readByte(), in.readInt());
        }
        item.timeStamp = in.readLong();
        item.gold = in.readInt();
        item.gemPrice = in.readInt();
        item.xp = in.readInt();
        item.status = in.readByte();
        return item;
    }

    // a skill's level L is levels[L - 1]; the learned ones are those level records
    private void readSkills(DataInputStream in) throws IOException {
        GameClient player = GameClient.getInstance();
        Notice[] skills = new Notice[in.readByte()];
        for (int i = 0; i < skills.length; i++) {
            Notice skill = skills[i] = new Notice();
            skill.name = in.readUTF();
            skill.iconId = in.readShort();
            skill.maxLevel = in.readByte();
            skill.displayMode = in.readByte();
            skill.template = in.readUTF();
            skill.lines = readLines(in);
            skill.levels = new SkillLevel[in.readByte()];
            for (int j = 0; j < skill.levels.length; j++) {
                SkillLevel level = skill.levels[j] = new SkillLevel();
                level.level = j + 1;
                level.value = in.readInt();
                level.kiCost = in.readInt();
                level.cooldown = in.readInt();
                level.cost = in.readLong();
                // The cost text is formatted once here rather than at each draw.
                level.costText = MenuItem.formatNumber(level.cost);
                level.skill = skill;
            }
        }
        player.noticeBoard.skills = skills;
        player.learned = new SkillLevel[in.readByte()];
        for (int i = 0; i < player.learned.length; i++) {
            // Each learned entry is a skill index and then a 1-based level. For example, bytes 2
            // and 3 pick skills[2].levels[2]. A level byte of 0 gives index -1 and throws, which
            // handle's catch prints.
            player.learned[i] = skills[in.readByte()].levels[in.readByte() - 1];
        }
    }

    // byte count, count x short map id (GameState.targetMapIds); boolean has a quest, then: byte state, byte
    // step, description lines, byte count, count x (boolean shown, UTF objective, int count or -1), byte current
    // objective, int progress, reward lines
    private void readQuest(DataInputStream in) throws IOException {
        // The target map ids are read even when no quest follows.
        GameState.targetMapIds = new int[in.readByte()];
        for (int i = 0; i < GameState.targetMapIds.length; i++) {
            GameState.targetMapIds[i] = in.readShort();
        }
        Quest quest = null;
        if (in.readBoolean()) {
            quest = new Quest();
            quest.state = in.readByte();
            quest.mapIndex = in.readByte();
            quest.descLines = readLines(in);
            quest.objectives = new String[in.readByte()];
            quest.targetCounts = new int[quest.objectives.length];
            for (int i = 0; i < quest.objectives.length; i++) {
                // A hidden objective is stored as null, but its count int is read either way to
                // keep the stream aligned.
                quest.objectives[i] = in.readBoolean() ? in.readUTF() : null;
                quest.targetCounts[i] = in.readInt();
            }
            quest.currentObjective = in.readByte();
            quest.progress = in.readInt();
            quest.rewardLines = readLines(in);
        }
        GameClient.getInstance().quest = quest;
    }

    // another character: id, name, look, power, exp, exp needed
    private GameClient readPlayer(DataInputStream in) throws IOException {
        // A fresh object for each call, so rows and messages never share a player with one another
        // or with the local player.
        GameClient player = new GameClient();
        player.id = in.readInt();
        player.name = in.readUTF();
        player.glyphId = in.readInt();
        player.power = in.readLong();
        player.exp = in.readInt();
        player.expNeeded = in.readInt();
        return player;
    }

    private Guild readGuild(DataInputStream in) throws IOException {
        Guild guild = new Guild();
        guild.id = in.readInt();
        guild.name = in.readUTF();
        guild.description = in.readUTF();
        guild.leaderName = in.readUTF();
        guild.memberCount = in.readInt();
        guild.memberLimit = in.readInt();
        // the emblem's icon, registered for the guild rows and the detail
        ItemInfo emblem = new ItemInfo();
        // The emblem is registered in ItemInfo under the guild's emblem id with its single icon,
        // so guild rows can find it by that id.
        emblem.id = guild.emblemId = in.readInt();
        emblem.icons = new int[] { in.readShort() };
        ItemInfo.add(emblem);
        guild.points = in.readInt();
        guild.power = in.readInt();
        guild.rank = in.readInt();
        guild.price = in.readLong();
        return guild;
    }

    private Vector readMembers(DataInputStream in) throws IOException {
        Vector members = new Vector();
        // A count byte of zero or below reads no members and returns an empty vector.
        for (int n = in.readByte(); n > 0; n--) {
            GuildMember member = new GuildMember();
            member.id = in.readInt();
            member.name = in.readUTF();
            member.role = in.readByte();
            // the member's place in its guild, then its power
            member.rank = in.readInt();
            // Per the existing note above, this int is the member's power.
            member.requirement = in.readInt();
            member.score = in.readInt();
            member.reward = in.readInt();
            member.points = in.readInt();
            member.firstRate = in.readInt();
            member.secondRate = in.readInt();
            member.limit = in.readInt();
            member.headIconId = in.readInt();
            member.bodyIconId = in.readInt();
            member.legsIconId = in.readInt();
            members.addElement(member);
        }
        return members;
    }

    // byte count, count x UTF
    private String[] readLines(DataInputStream in) throws IOException {
        // A count of zero gives an empty array, not null.
        String[] lines = new String[in.readByte()];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = in.readUTF();
        }
        return lines;
    }

    // a map with the player on it, its waypoints, the items lying on it and the targets; it ends an area change
    private void readMap(DataInputStream in) throws IOException {
        MapInfo.mapId = in.readShort();
        MapInfo.region = in.readByte();
        MapInfo.mapName = in.readUTF();
        GameClient player = GameClient.getInstance();
        player.x = in.readShort();
        player.y = in.readShort();
        // The walk target, pending action and pick target belong to the old map, so they are
        // dropped before the new map is read.
        player.target = null;
        player.pendingAction = null;
        player.pickTarget = null;
        // The old map data is cleared before the new waypoints are built.
        MapInfo.clear();
        for (int n = in.readByte(); n > 0; n--) {
            new ClickTarget(in.readShort(), in.readShort(), in.readShort(), in.readShort(), in.readBoolean(), in.readBoolean(), in.readUTF());
        }
        GameState.mapItems.removeAllElements();
        for (int n = in.readByte(); n > 0; n--) {
            // Items on a fresh map use four shorts and an int, unlike the six shorts of ITEM_DROP.
            GameState.mapItems.addElement(new MapItem(in.readShort(), in.readShort(), in.readShort(), in.readShort(), in.readInt()));
        }
        GameState.objectives.removeAllElements();
        for (int n = in.readByte(); n > 0; n--) {
            Objective objective = new Objective();
            objective.x = in.readShort();
            objective.y = in.readShort();
            objective.kind = in.readByte();
            GameState.objectives.addElement(objective);
        }
        // These flags are cleared only after the whole map has been read, which ends the area
        // change.
        GameClient.changingArea = false;
        GameClient.busy = false;
        MainGame.hideAll();
        Cursor.focusPlayer();
    }
}
