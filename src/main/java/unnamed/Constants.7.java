package unnamed;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import main.MainGame;

/**
 * A sliding, scrolling, tabbed list panel. The type field picks what a confirmed row does in
 * update(): guild, shop, chat, friends, tasks, trade and so on. The panel counts as closed only
 * once it has slid fully off by its own width.
 */
public final class Constants implements Updatable, ActionHandler {
    public boolean isOpen;
    public int anchorX;
    public int anchorY;
    private int rowHeight;
    private static int columnWidth;
    private int targetScrollY;
    private int scrollY;
    private int scrollRemainder;
    private int scrollStep;
    private int maxScrollY;
    private int[] tabScrollY;
    private int slideTarget;
    public int slideOffset;
    private static Image backgroundImage;
    public Overlay overlay;
    public Vector selectedItems = new Vector();
    public int itemCount;
    private boolean tradeLocked;
    public boolean partnerLocked;
    private boolean ignoreLockToggle;
    public TextInputDialog inputDialog;
    public int type;
    public int currentTab;
    public int tabCount;
    private int[] tabItemCounts;
    private String[][] headerLabels;
    public String[][] menuList;
    public String[] headerList;
    private static String[][] nameList;
    private static String[][] levelList;
    private static String[][] tabNames;
    public String[][][] tabItems;
    public int rowCount;
    private int[] tabSelection;
    private static int[] tabItemCount;
    private static int[] tabHeaderHeight;
    private static int[] tabRowHeight;
    private static int[] tabMaxColumns;
    private static int[][] maxItemsPerColumn;
    private Panel selectedItem;
    private Guild selectedGuild;
    private RecentServer selectedNotice;
    private GuildMember selectedMember;
    public Guild[] guilds;
    public Vector searchResults;
    public Vector members;
    private Vector chatMessages;
    public Vector menuItems;
    public Vector friends;
    public Vector tradeItems;
    public Vector inventoryItems;
    public MenuItem activeMenuItem;
    private int busyCount;
    public GameClient targetPlayer;
    public int x;
    public int y;
    public int width;
    public FrameLayout infoPopup;
    private int[] highlightRows;
    public int selectedIndex;
    private int subSelection;
    public boolean showingGuilds;
    public boolean showingNotices;
    public boolean showingMembers;
    private int[] rowOffsets;
    private boolean dragging;
    private int fireDelay;
    private int scrollVelocity;
    private int confirmState;
    public String title;
    private TransitionEffect transition;
    private int slideStep;
    private int slideRemainder;
    private boolean activateOnClose;
    public String[] subButtonText;
    public String[] inspectText;
    private int lastEventTime;
    public static boolean layOut;
    private boolean closeRequested;
    public boolean showChat;
    private int selectedChatIndex;
    private GameClient popupPlayer;
    private boolean notifyOnClose;

    /**
     * Runs once per frame. While the overlay is sliding, it advances only the overlay and returns
     * early. Otherwise it eases the slide and scroll positions, finishes a close, runs any pending
     * selection, then ticks the input dialog and the recent-server timers.
     */
    public final void update() {
        if (transition != null) {
            transition.update();
        }

        if (this.overlay != null && this.overlay.sliding) {
            Overlay ol = this.overlay;
            if (Overlay.background != null) {
                Overlay.background.update();
            }
            if (ol.currentY != ol.targetY) {
                // Closes about half the gap each frame: (gap * 4) >> 3. With current 0 and target
                // 100, the steps are 0 → 50 → 75. The remainder keeps the low bits that the shift
                // drops, so small gaps still creep forward instead of stalling.
                ol.step = ol.targetY - ol.currentY << 2;
                ol.remainder += ol.step;
                ol.currentY += ol.remainder >> 3;
                ol.remainder &= 0xf;
            }

            // Halving the gap leaves a long tail of tiny steps, so a gap under 10 px snaps
            // straight to the target.
            if (Math.abs(ol.targetY - ol.currentY) < 10) {
                ol.currentY = ol.targetY;
            }

            // Sliding ends only when both the current and target positions sit at the bottom edge.
            // An overlay still moving down, or one aimed back up, keeps sliding.
            if (ol.currentY >= ol.top + ol.height - 10 && ol.targetY >= ol.top + ol.height - 10) {
                ol.sliding = false;
            }

            // While the overlay slides, nothing below runs this frame. That includes the
            // pending-fire countdown, the input dialog and the recent-server timers.
            return;
        }

        Constants cs = this;

        // ease the panel toward its slide target
        if (slideOffset != cs.slideTarget && !cs.dragging) {
            // Skipped while dragging so the pointer alone moves the panel. It uses the same
            // half-the-gap easing as the overlay.
            cs.slideStep = cs.slideTarget - cs.slideOffset << 2;
            cs.slideRemainder += cs.slideStep;
            cs.slideOffset += cs.slideRemainder >> 3;
            cs.slideRemainder &= 0xf;
        }

        // Snaps the last few pixels so the closed test below, which allows 10 px of slack, is
        // reached promptly.
        if (Math.abs(cs.slideTarget - cs.slideOffset) < 10) {
            cs.slideOffset = cs.slideTarget;
        }

        if (cs.closeRequested) {
            // A close request only aims the slide at the panel's width. The actual close happens
            // below, once the panel has slid out.
            cs.closeRequested = false;
            cs.slideTarget = cs.width;
        }

        // fully slid out: the panel is closed
        if (cs.slideTarget >= cs.width - 10 && cs.slideOffset >= cs.width - 10 && cs.busyCount == 0) {
            cs.isOpen = false;

            // Clears each Panel's selected flag before the vector is emptied. Otherwise the items
            // would keep showing as selected the next time they are listed.
            for (int i = 0; i < cs.selectedItems.size(); i++) {
                ((Panel) cs.selectedItems.elementAt(i)).selected = false;
            }

            cs.selectedItems.removeAllElements();

            if (cs.notifyOnClose) {
                cs.notifyOnClose = false;

                // The shop or reward choice is sent only when mapId is positive and mapType is not
                // 14. Loading is shown before either request goes out.
                if (GameClient.getInstance().mapId > 0 && GameClient.getInstance().mapType != 14) {
                    ScreenManager.showLoading();

                    if (cs.type == 3) {
                        ServerClient.getInstance().sendShopSelection(cs.selectedIndex, -1);
                    } else if (cs.type == 14) {
                        ServerClient.getInstance().sendRewardSelection(cs.selectedIndex);
                    }
                }
            }

            // Must run before menuItems is emptied below, because the item is looked up by
            // selectedIndex in that vector. Case 10 sets this flag and then calls close(), so the
            // chosen item activates only after the slide-out.
            if (cs.activateOnClose) {
                cs.activateOnClose = false;
                MenuItem item;
                (item = (MenuItem) cs.menuItems.elementAt(cs.selectedIndex)).activate();
            }

            cs.menuItems.removeAllElements();
            cs.targetPlayer = null;
        }

        // fling scrolling slows down by a tenth each frame
        if (cs.scrollVelocity != 0 && !cs.dragging) {
            // The fling adds velocity / 100 to the target each frame. For example, 2000, 1800,
            // 1620 add 20, 18 and 16 px.
            cs.targetScrollY += cs.scrollVelocity / 100;
            if (cs.targetScrollY < 0) {
                cs.targetScrollY = 0;
            } else if (cs.targetScrollY > cs.maxScrollY) {
                cs.targetScrollY = cs.maxScrollY;
            } else {
                // Inside the bounds, scrollY jumps straight to the target so a fling feels direct.
                // When the target is clamped, the easing below carries scrollY to the edge
                // instead.
                cs.scrollY = cs.targetScrollY;
            }
            cs.scrollVelocity = cs.scrollVelocity * 9 / 10;
            // Below 100 in size, velocity / 100 is already 0, so the fling is stopped outright.
            if (cs.scrollVelocity < 100 && cs.scrollVelocity > -100) {
                cs.scrollVelocity = 0;
            }
        }

        if (cs.scrollY != cs.targetScrollY && !cs.dragging) {
            // Moves a quarter of the gap per frame: (gap * 4) >> 4. A gap of 80 scrolls 20 px. The
            // remainder keeps sixteenths between frames. There is no snap here, so scrolling
            // settles through the remainder alone.
            cs.scrollStep = cs.targetScrollY - cs.scrollY << 2;
            cs.scrollRemainder += cs.scrollStep;
            cs.scrollY += cs.scrollRemainder >> 4;
            cs.scrollRemainder &= 0xf;
        }

        // Stored every frame so that switching tabs can restore where each tab was scrolled to.
        cs.tabScrollY[cs.currentTab] = cs.scrollY;

        // run the pending selection once its delay has passed
        if (fireDelay > 0) {
            fireDelay--;
            // The selection fires once, on the frame the delay reaches 0. The index is recorded as
            // that tab's selection before the action runs.
            if (fireDelay == 0) {
                tabSelection[currentTab] = selectedIndex;
                System.out.println(new StringBuffer("DO FIRE AT ").append(selectedIndex)
                    .append("TYPE = ").append(type).toString());

                switch (type) {
                    case 0:
                        {
                            Constants c = cs;
                            if (currentTab == 0) {
                                c.fireFirstTab();
                            }
                            if (c.currentTab == 1) {
                                c.fireItemList();
                            }
                            if (c.currentTab == 2) {
                                c.fireThirdTab();
                            }
                            if (c.currentTab == 3) {
                                // Tab 3 takes the extra-tab path when there are four menu lists.
                                // Otherwise it is the guild screen.
                                if (c.menuList.length == 4) {
                                    c.fireExtraTab();
                                } else {
                                    c.highlightRows = null;
                                    c.popupPlayer = null;
                                    new StringBuffer("cSelect= ").append(c.subSelection).toString();

                                    // A negative index means nothing is picked, so the sub-button
                                    // choice is dropped too.
                                    if (c.selectedIndex < 0) {
                                        c.subSelection = -1;
                                    } else {
                                        if (GameClient.getInstance().guild == null) {
                                            // With no guild, row 0 carries two sub-buttons. The
                                            // second shows loading and the name dialog, then sends
                                            // guild command 1.
                                            if (c.selectedIndex == 0) {
                                                if (c.subSelection == 0) {
                                                    c.inputDialog.prompt = Strings.enterGuildNameText;
                                                    c.inputDialog.input.label = Strings.guildNameLabel;
                                                    c.inputDialog.text = "";
                                                    c.inputDialog.visible = true;
                                                    if (MainGame.touchMode) {
                                                        c.inputDialog.input.focus();
                                                    }
                                                } else if (c.subSelection == 1) {
                                                    ScreenManager.showLoading();
                                                    c.inputDialog.prompt = Strings.enterGuildNameToCreateText;
                                                    c.inputDialog.input.label = Strings.enterGuildNameText;
                                                    c.inputDialog.text = "";
                                                    c.inputDialog.visible = true;
                                                    if (MainGame.touchMode) {
                                                        c.inputDialog.input.focus();
                                                    }
                                                    ServerClient.getInstance().sendGuildCommand((byte) 1, (byte) -1, null);
                                                }
                                            } else if (c.selectedIndex != -1) {
                                                // Row 1 refreshes the guild list with an empty
                                                // filter. In the member view, it asks to join the
                                                // selected guild instead.
                                                if (c.selectedIndex == 1) {
                                                    if (c.showingGuilds) {
                                                        ServerClient.getInstance().requestGuildList("");
                                                    } else if (c.showingMembers && c.selectedGuild != null) {
                                                        MainGame.showConfirm(new StringBuffer(String.valueOf(Strings.requestJoinGuildQuestion))
                                                            .append(c.selectedGuild.name).toString(),
                                                            new MenuItem(Strings.yesButton, c, 4000, c.selectedGuild),
                                                            new MenuItem(Strings.noButton, c, 4005, c.selectedGuild));
                                                    }
                                                } else if (c.showingGuilds) {
                                                    c.selectedGuild = c.findSelectedGuild();
                                                    if (c.selectedGuild != null) {
                                                        Vector v;
                                                        (v = new Vector()).addElement(new MenuItem(Strings.requestJoinGuildButton, c, 4000, c.selectedGuild));
                                                        v.addElement(new MenuItem(Strings.viewMembersButton, c, 4001, c.selectedGuild));
                                                        // The popup is anchored under the chosen row in
                                                        // screen space. With index 2, rowHeight 30, scrollY
                                                        // 20 and y 50, that is (2+1)*30 - 20 + 50 = 120.
                                                        MainGame.popupMenu.show(v, c.anchorX, (c.selectedIndex + 1) * c.rowHeight - c.scrollY + c.y);
                                                        c.showGuildInfo(c.findSelectedGuild());
                                                    }
                                                } else if (c.showingMembers) {
                                                    c.selectedMember = c.findSelectedMember();
                                                    if (c.selectedMember != null) {
                                                        Vector v;
                                                        (v = new Vector()).addElement(new MenuItem(Strings.closeButton, c, 8000, c.selectedGuild));
                                                        MainGame.popupMenu.show(v, c.anchorX, (c.selectedIndex + 1) * c.rowHeight - c.scrollY + c.y);
                                                        c.showMemberInfo(c.selectedMember);
                                                    }
                                                }
                                            }
                                        } else if (c.selectedIndex == 0) {
                                            if (c.showingNotices) {
                                                if (c.subSelection == 0) {
                                                    // What sub-button 0 does depends on member count.
                                                    // With more than one member it opens guild chat.
                                                    // With one member it switches to the member view.
                                                    if (c.members.size() > 1) {
                                                        c.inputDialog.prompt = Strings.guildChatButton;
                                                        c.inputDialog.input.label = Strings.chatButton;
                                                        c.inputDialog.text = "";
                                                        c.inputDialog.visible = true;
                                                        if (MainGame.touchMode) {
                                                            c.inputDialog.input.focus();
                                                        }
                                                    } else {
                                                        c.searchResults = null;
                                                        c.showingGuilds = false;
                                                        c.showingMembers = true;
                                                        c.showingNotices = false;
                                                        // The two extra rows are the button rows at index 0
                                                        // and 1 that come before the members.
                                                        c.rowCount = c.members.size() + 2;
                                                        c.rebuildList();
                                                    }
                                                }
                                                if (c.subSelection == 1) {
                                                    ServerClient.getInstance().sendGuildRequest(1, null, -1);
                                                }
                                                if (c.subSelection == 2) {
                                                    c.searchResults = null;
                                                    c.showingGuilds = false;
                                                    c.showingMembers = true;
                                                    c.showingNotices = false;
                                                    c.rowCount = c.members.size() + 2;
                                                    c.rebuildList();
                                                }
                                            } else if (c.showingMembers) {
                                                if (c.subSelection == 0) {
                                                    c.showingGuilds = false;
                                                    c.showingMembers = false;
                                                    c.showingNotices = true;
                                                    c.rowCount = RecentServer.entries.size() + 2;
                                                    c.rebuildList();
                                                }
                                                // Sub-buttons 1 and 2 shift meaning with member
                                                // count. With more than one member, 1 requests the
                                                // member list and 2 leaves. With one member, 1
                                                // leaves and 2 sends guild command 3.
                                                if (c.subSelection == 1) {
                                                    if (c.members.size() > 1) {
                                                        ServerClient.getInstance().requestGuildMembers();
                                                    } else {
                                                        c.confirmLeaveGuild();
                                                    }
                                                }
                                                if (c.subSelection == 2) {
                                                    if (c.members.size() > 1) {
                                                        c.confirmLeaveGuild();
                                                    } else {
                                                        ServerClient.getInstance().sendGuildCommand((byte) 3, (byte) -1, null);
                                                    }
                                                }
                                                if (c.subSelection == 3) {
                                                    ServerClient.getInstance().sendGuildCommand((byte) 3, (byte) -1, null);
                                                }
                                            }
                                        } else if (c.selectedIndex == 1) {
                                            if (c.showingGuilds) {
                                                ServerClient.getInstance().requestGuildList("");
                                            }
                                        } else if (c.showingGuilds) {
                                            c.selectedGuild = c.findSelectedGuild();
                                            if (c.selectedGuild != null) {
                                                Vector v;
                                                (v = new Vector()).addElement(new MenuItem(Strings.viewMembersButton, c, 4001, c.selectedGuild));
                                                MainGame.popupMenu.show(v, c.anchorX, (c.selectedIndex + 1) * c.rowHeight - c.scrollY + c.y);
                                                c.showGuildInfo(c.findSelectedGuild());
                                            }
                                        } else if (c.showingMembers) {
                                            c.selectedMember = c.findSelectedMember();
                                            if (c.selectedMember != null) {
                                                Vector v = new Vector();
                                                if (c.searchResults != null) {
                                                    v.addElement(new MenuItem(Strings.closeButton, c, 8000, null));
                                                } else if (c.members != null) {
                                                    new StringBuffer("my role= ").append(GameClient.getInstance().guildRole).toString();
                                                    // The close entry appears for your own row, or for
                                                    // any row when your role is 2.
                                                    if (GameClient.getInstance().id == c.selectedMember.id || GameClient.getInstance().guildRole == 2) {
                                                        v.addElement(new MenuItem(Strings.closeButton, c, 8000, c.selectedMember));
                                                    }
                                                    // Only roles 0 and 1 act on other members. Promoting
                                                    // to leader and demoting are offered only to role 0.
                                                    if (GameClient.getInstance().guildRole < 2 && GameClient.getInstance().id != c.selectedMember.id) {
                                                        if (c.selectedMember.role == 0) {
                                                            v.addElement(new MenuItem(Strings.closeButton, c, 8000, c.selectedMember));
                                                        }
                                                        if (c.selectedMember.role == 2) {
                                                            v.addElement(new MenuItem(Strings.promoteDeputyButton, c, 5002, c.selectedMember));
                                                        }
                                                        if (GameClient.getInstance().guildRole == 0) {
                                                            v.addElement(new MenuItem(Strings.promoteLeaderButton, c, 5001, c.selectedMember));
                                                            if (c.selectedMember.role == 1) {
                                                                v.addElement(new MenuItem(Strings.demoteButton, c, 5003, c.selectedMember));
                                                            }
                                                        }
                                                    }
                                                    // A member can be removed only by someone whose role
                                                    // number is lower than theirs.
                                                    if (GameClient.getInstance().guildRole < c.selectedMember.role) {
                                                        v.addElement(new MenuItem(Strings.removeMemberButton, c, 5004, c.selectedMember));
                                                    }
                                                }
                                                MainGame.popupMenu.show(v, c.anchorX, (c.selectedIndex + 1) * c.rowHeight - c.scrollY + c.y);
                                                c.showMemberInfo(c.selectedMember);
                                            }
                                        } else if (c.showingNotices) {
                                            c.selectedNotice = c.findSelectedNotice();
                                            if (c.selectedNotice != null) {
                                                if (c.selectedNotice.kind == 0) {
                                                    Vector v;
                                                    (v = new Vector()).addElement(new MenuItem(Strings.closeButton, c, 8000, c.selectedNotice));
                                                    MainGame.popupMenu.show(v, c.anchorX, (c.selectedIndex + 1) * c.rowHeight - c.scrollY + c.y);
                                                    c.showNoticeInfo(c.selectedNotice);
                                                } else if (c.selectedNotice.kind == 1) {
                                                    // A kind-1 notice is accepted only if someone else
                                                    // sent it and a sub-button was actually hit.
                                                    if (c.selectedNotice.senderId != GameClient.getInstance().id && c.subSelection != -1) {
                                                        ServerClient.getInstance().acceptRequest(c.selectedNotice.id);
                                                    }
                                                } else if (c.selectedNotice.kind == 2 && c.selectedNotice.extra != null) {
                                                    // Sub-button 0 answers the invite with 1 and
                                                    // sub-button 1 with 0. Other values send nothing.
                                                    if (c.subSelection == 0) {
                                                        ServerClient.getInstance().answerInvite(c.selectedNotice.id, (byte) 1);
                                                    } else if (c.subSelection == 1) {
                                                        ServerClient.getInstance().answerInvite(c.selectedNotice.id, (byte) 0);
                                                    }
                                                }
                                            }
                                        }
                                        // In touch mode the selection is cleared after firing so
                                        // that no row stays highlighted and the next tap selects
                                        // afresh.
                                        if (MainGame.touchMode) {
                                            c.subSelection = -1;
                                            c.selectedIndex = -1;
                                        }
                                    }
                                }
                            }
                            if (c.currentTab == 4) {
                                c.fireExtraTab();
                            }
                            break;
                        }
                    case 1:
                        {
                            Constants c = cs;
                            // Reset first so an item from an earlier fire is never shown when this
                            // one finds nothing.
                            selectedItem = null;
                            if (c.selectedIndex >= 0) {
                                Vector v = new Vector();
                                // All tabs but the last are shop tabs. When no partner trade panel
                                // exists, the last tab is the sell tab, which lists the bag and
                                // then the equipped slots.
                                if (c.currentTab < c.headerLabels.length - (MainGame.partnerTradePanel != null ? 0 : 1)) {
                                    c.selectedItem = GameClient.getInstance().shopItems[c.currentTab][c.selectedIndex];
                                    if (c.selectedItem != null) {
                                        // An item with neither price is either learned for its
                                        // potential cost (3004) or received free (3000). Priced
                                        // items can offer gold (3000) and gem (3001) entries side
                                        // by side.
                                        if (c.selectedItem.goldPrice == 0 && c.selectedItem.gemPrice == 0) {
                                            if (c.selectedItem.potentialCost != 0) {
                                                v.addElement(new MenuItem(new StringBuffer(String.valueOf(Strings.learnWithLabel))
                                                    .append("\n").append(c.selectedItem.potentialCost).append(" \n").append(Strings.potentialWord)
                                                    .toString(), c, 3004, c.selectedItem));
                                            } else {
                                                v.addElement(new MenuItem(new StringBuffer(String.valueOf(Strings.receiveLabel))
                                                    .append("\n").append(Strings.freeLabel).toString(), c, 3000, c.selectedItem));
                                            }
                                        } else {
                                            if (c.selectedItem.goldPrice > 0) {
                                                v.addElement(new MenuItem(new StringBuffer(String.valueOf(Strings.buyWithLabel))
                                                    .append("\n").append(c.selectedItem.goldPrice).append("\n").append(Strings.goldWord)
                                                    .toString(), c, 3000, c.selectedItem));
                                            }
                                            if (c.selectedItem.gemPrice > 0) {
                                                v.addElement(new MenuItem(new StringBuffer(String.valueOf(Strings.buyWithLabel))
                                                    .append("\n").append(c.selectedItem.gemPrice).append("\n").append(Strings.gemWord)
                                                    .toString(), c, 3001, c.selectedItem));
                                            }
                                        }
                                    }
                                } else {
                                    Panel[] bag = GameClient.getInstance().bagItems;
                                    boolean inBag = c.selectedIndex < bag.length;
                                    if (!inBag) {
                                        // Rows past the bag map onto equipped slots. With 20 bag
                                        // items, row 22 is equipped slot 2.
                                        byte equipIndex = (byte) (c.selectedIndex - bag.length);
                                        Panel item;
                                        if ((item = GameClient.getInstance().equippedItems[equipIndex]) != null) {
                                            c.selectedItem = item;
                                        }
                                    } else {
                                        Panel item;
                                        if ((item = GameClient.getInstance().bagItems[c.selectedIndex]) != null) {
                                            c.selectedItem = item;
                                        }
                                    }
                                    if (c.selectedItem != null) {
                                        v.addElement(new MenuItem(Strings.sellButton, c, 3002, c.selectedItem));
                                    }
                                }
                                if (c.selectedItem != null) {
                                    MainGame.popupMenu.show(v, c.anchorX, (c.selectedIndex + 1) * c.rowHeight - c.scrollY + c.y);
                                    c.showItemInfo(c.selectedItem);
                                    break;
                                }
                                // With nothing found at that row, any earlier info popup is
                                // dropped.
                                c.infoPopup = null;
                            }
                            break;
                        }
                    case 2:
                        fireSecondaryList();
                        break;
                    case 3:
                        firePrimaryList();
                        break;
                    case 4:
                        {
                            Constants c = cs;
                            // The cached background, cached image id and sprite cache are
                            // released, and gc is requested, before reload() builds the panel
                            // again.
                            backgroundImage = null;
                            GameState.cachedImageId = -1;
                            System.gc();
                            SpriteDrawer.clearCache();
                            c.reload();
                            // Both the target and the offset are set to 0 so the reloaded panel
                            // shows fully open without easing in.
                            c.slideTarget = 0;
                            c.slideOffset = 0;
                            break;
                        }
                    case 7:
                        // This path returns rather than breaks. The input dialog and recent-server
                        // timers are skipped for this frame.
                        if (equals(MainGame.partnerTradePanel) && MainGame.myTradePanel.type == 2) {
                            fireSecondaryList();
                            return;
                        }
                        fireItemList();
                        break;
                    case 8:
                        {
                            Constants c = cs;
                            // Row 0 is the chat visibility toggle, saved under "viewchat" as 1 or
                            // 0. Message rows start at 1, so message i sits at row i + 1.
                            if (selectedIndex == 0) {
                                c.showChat = !c.showChat;
                                Prefs.putInt("viewchat", c.showChat ? 1 : 0);
                                if (MainGame.touchMode) {
                                    c.selectedIndex = -1;
                                }
                                break;
                            }
                            if (c.selectedIndex >= 0 && c.chatMessages.size() != 0) {
                                Vector v = new Vector();
                                c.selectedChatIndex = c.selectedIndex - 1;
                                v.addElement(new MenuItem(Strings.chatButton, c, 8001, (CardSlot) c.chatMessages.elementAt(c.selectedChatIndex)));
                                v.addElement(new MenuItem(Strings.addFriendButton, c, 8003, (CardSlot) c.chatMessages.elementAt(c.selectedChatIndex)));
                                MainGame.popupMenu.show(v, c.anchorX, (c.selectedIndex + 1) * c.rowHeight - c.scrollY + c.y);
                                CardSlot entry = (CardSlot) c.chatMessages.elementAt(c.selectedIndex - 1);
                                String nameLine = new StringBuffer("|0|1|").append(entry.player.name).toString();
                                String withBreak = new StringBuffer(String.valueOf(nameLine)).append("\n").toString();
                                String withDivider = new StringBuffer(String.valueOf(withBreak)).append("\n--").toString();
                                String popupText = new StringBuffer(String.valueOf(withDivider)).append("\n|5|")
                                    .append(MathUtil.split(entry.text, "|", 0)[2]).toString();

                                c.infoPopup = new FrameLayout();
                                c.layoutPopup(c.infoPopup, popupText);
                                c.popupPlayer = entry.player;
                                c.selectedItem = null;
                            }
                            break;
                        }
                    case 9:
                        {
                            Constants c = cs;
                            if (selectedIndex >= 0 && GameClient.getInstance().tasks[c.selectedIndex].completed
                                    && !GameClient.getInstance().tasks[c.selectedIndex].rewarded) {
                                if (!MainGame.touchMode) {
                                    ServerClient.getInstance().claimTask(c.selectedIndex);
                                    break;
                                }
                                // In touch mode a task is claimed only when the tap lands in the
                                // rightmost 40 px of the panel. With keys, confirming is enough.
                                if (MainGame.pointerX > c.x + c.width - 40) {
                                    ServerClient.getInstance().claimTask(c.selectedIndex);
                                }
                            }
                            break;
                        }
                    case 10:
                        {
                            Constants c = cs;
                            if (selectedIndex != -1) {
                                c.activateOnClose = true;
                                c.close();
                            }
                            break;
                        }
                    case 11:
                        {
                            Constants c = cs;
                            // Friend rows have no header row, so the row index is the list index.
                            if (selectedIndex >= 0 && c.friends.size() != 0) {
                                Vector v = new Vector();
                                c.selectedChatIndex = c.selectedIndex;
                                v.addElement(new MenuItem(Strings.chatButton, c, 8001, (CardSlot) c.friends.elementAt(c.selectedChatIndex)));
                                v.addElement(new MenuItem(Strings.deleteButton, c, 8002, (CardSlot) c.friends.elementAt(c.selectedChatIndex)));
                                MainGame.popupMenu.show(v, c.anchorX, (c.selectedIndex + 1) * c.rowHeight - c.scrollY + c.y);
                                CardSlot entry = (CardSlot) c.friends.elementAt(c.selectedIndex);
                                String nameLine = new StringBuffer("|0|1|").append(entry.player.name).toString();
                                String withBreak = new StringBuffer(String.valueOf(nameLine)).append("\n").toString();
                                String withStatus;

                                if (entry.online) {
                                    withStatus = new StringBuffer(String.valueOf(withBreak)).append("|4|1|")
                                        .append(Strings.onlineStatusText).toString();
                                } else {
                                    withStatus = new StringBuffer(String.valueOf(withBreak)).append("|3|1|")
                                        .append(Strings.offlineStatusText).toString();
                                }

                                String withDivider = new StringBuffer(String.valueOf(withStatus)).append("\n--").toString();
                                String popupText = new StringBuffer(String.valueOf(withDivider)).append("\n|5|")
                                    .append(Strings.powerLabel).append(": ").append(entry.text).toString();

                                c.infoPopup = new FrameLayout();
                                c.layoutPopup(c.infoPopup, popupText);
                                c.popupPlayer = entry.player;
                                c.selectedItem = null;
                            }
                            break;
                        }
                    case 12:
                        {
                            Constants c = cs;
                            if (currentTab == 0) {
                                if (c.selectedIndex == -1 || c.selectedItems.size() == 0) {
                                    break;
                                }

                                // The row just after the last chosen item is the send row. It
                                // sends all chosen items with command 1 and resets confirmState.
                                // Rows beyond it are ignored.
                                if (c.selectedIndex == c.selectedItems.size()) {
                                    c.confirmState = -1;
                                    // In touch mode the highlight is dropped. With keys, it
                                    // returns to the first row.
                                    c.selectedIndex = MainGame.touchMode ? -1 : 0;
                                    ScreenManager.showLoading();
                                    ServerClient.getInstance().sendItems((byte) 1, c.selectedItems);
                                    break;
                                }

                                if (c.selectedIndex > c.selectedItems.size() - 1) {
                                    break;
                                }

                                c.selectedItem = (Panel) MainGame.myTradePanel.selectedItems.elementAt(c.selectedIndex);

                                Vector v;
                                (v = new Vector()).addElement(new MenuItem(Strings.takeOutButton, c, 6001, c.selectedItem));

                                if (c.selectedItem != null) {
                                    MainGame.popupMenu.show(v, c.anchorX, (c.selectedIndex + 1) * c.rowHeight - c.scrollY + c.y);
                                    c.showItemInfo(c.selectedItem);
                                } else {
                                    c.infoPopup = null;
                                }
                            }
                            if (c.currentTab == 1) {
                                c.fireItemList();
                            }
                            break;
                        }
                    case 13:
                        {
                            Constants c = cs;
                            if (currentTab == 0 && c.equals(MainGame.myTradePanel)) {
                                c.fireItemList();
                                break;
                            }

                            if (c.currentTab == 0 && c.equals(MainGame.partnerTradePanel) || c.currentTab == 2) {
                                if (c.equals(MainGame.partnerTradePanel)) {
                                    c.selectedItem = (Panel) MainGame.partnerTradePanel.inventoryItems.elementAt(c.selectedIndex);
                                } else {
                                    c.selectedItem = (Panel) MainGame.myTradePanel.inventoryItems.elementAt(c.selectedIndex);
                                }

                                new StringBuffer("toi day select= ").append(c.selectedIndex).toString();

                                Vector v;
                                (v = new Vector()).addElement(new MenuItem(Strings.closeButton, c, 8000, c.selectedItem));
                                if (c.selectedItem != null) {
                                    MainGame.popupMenu.show(v, c.anchorX, (c.selectedIndex + 1) * c.rowHeight - c.scrollY + c.y);
                                    c.showItemInfo(c.selectedItem);
                                } else {
                                    c.infoPopup = null;
                                }
                            }
                            if (c.currentTab == 1) {
                                // The last three rows of tab 1 are fixed. rowCount-3 enters an
                                // amount, rowCount-2 toggles the lock, and rowCount-1 confirms.
                                if (c.selectedIndex == c.rowCount - 3) {
                                    if (c.tradeLocked) {
                                        break;
                                    }

                                    // The dialog is created on first use. It sits 35 px above the
                                    // bottom of the screen and belongs to my trade panel.
                                    if (c.inputDialog == null) {
                                        c.inputDialog = new TextInputDialog();
                                        c.inputDialog.input.y = MainGame.screenHeight - 35 - TextInputDialog.getInstance().input.height;
                                        c.inputDialog.init();
                                        c.inputDialog.owner = MainGame.myTradePanel;
                                    }

                                    c.inputDialog.prompt = Strings.enterTradeAmountPrompt;
                                    c.inputDialog.input.label = Strings.enterAmountText;
                                    c.inputDialog.text = "";
                                    c.inputDialog.visible = true;
                                    // Mode 1 is set here, after the shared dialog fields, so every
                                    // amount prompt gets it.
                                    c.inputDialog.input.setInputMode(1);
                                } else if (c.selectedIndex == c.rowCount - 2) {
                                    // ignoreLockToggle swallows exactly one toggle press and then
                                    // clears itself.
                                    if (!c.ignoreLockToggle) {
                                        c.tradeLocked = !c.tradeLocked;
                                        if (c.tradeLocked) {
                                            ServerClient.getInstance().sendTradeCommand((byte) 5, -1, (byte) -1, -1);
                                        } else {
                                            // Unlocking closes the panel, shows loading and sends
                                            // trade command 3. Locking sends command 5 and keeps
                                            // the panel open.
                                            c.close();
                                            ScreenManager.showLoading();
                                            ServerClient.getInstance().sendTradeCommand((byte) 3, -1, (byte) -1, -1);
                                        }
                                    } else {
                                        c.ignoreLockToggle = false;
                                    }
                                } else if (c.selectedIndex == c.rowCount - 1) {
                                    // Confirming is offered only while both sides are locked and
                                    // no toggle is being swallowed.
                                    if (c.tradeLocked && !c.ignoreLockToggle && c.partnerLocked) {
                                        MainGame.showConfirm(Strings.confirmTradeQuestion, new MenuItem(Strings.yesButton, c, 7002, null),
                                            new MenuItem(Strings.noButton, c, 4005, null));
                                    }
                                } else {
                                    // While locked, item rows can no longer be opened.
                                    if (c.tradeLocked) {
                                        break;
                                    }

                                    c.selectedItem = (Panel) MainGame.myTradePanel.tradeItems.elementAt(c.selectedIndex);
                                    Vector v;
                                    (v = new Vector()).addElement(new MenuItem(Strings.closeButton, c, 8000, c.selectedItem));
                                    if (c.selectedItem != null) {
                                        MainGame.popupMenu.show(v, c.anchorX, (c.selectedIndex + 1) * c.rowHeight - c.scrollY + c.y);
                                        c.showItemInfo(c.selectedItem);
                                    } else {
                                        c.infoPopup = null;
                                    }
                                }
                            }
                            if (MainGame.touchMode) {
                                c.selectedIndex = -1;
                            }
                            break;
                        }
                    case 14:
                        firePrimaryList();
                        break;
                    default:
                        break;
                }
            }
        }

        if (inputDialog != null) {
            inputDialog.update();
        }

        // Advances the elapsed time of every recent-server entry once per frame. Frames that
        // return early skip this step.
        for (int i = 0; i < RecentServer.entries.size(); i++) {
            ((RecentServer) RecentServer.entries.elementAt(i)).updateElapsed();
        }
    }
}
