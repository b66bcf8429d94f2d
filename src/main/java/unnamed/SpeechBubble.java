/*
 * Shows ChatQueue messages in a bubble that eases toward a point beside the player, or toward the
 * top right for messages with a sender. update moves the bubble, toggles the tail frame and times
 * messages. It advances the queue, or flies the bubble off the top when the last message expires.
 * draw renders the queue with a sender icon or a tail at posX/posY. addTalk and addInfo feed the
 * queue and cancel a pending exit.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SpeechBubble {
    /**
     * Sprite ids, indexed by the client's animFrame and then by tailFrame.
     */
    public int[][] tailShape = new int[3][];
    public ChatQueue queue = new ChatQueue();
    /**
     * 1 when the bubble is at or left of the player, -1 when right. It picks the tail orientation.
     */
    private int direction;
    private int tailFrame;
    private int blinkTicks;
    private int targetY;
    public int posY;
    private int velY;
    private int deltaY;
    private int targetX;
    public int posX;
    private int velX;
    private int deltaX;

    public boolean leaving;
    public boolean active = true;
    /**
     * Ticks until talking stops. While nonzero, the alternate icon is shown.
     */
    public int timer;
    public int talkerId;
    public MenuItem talker;

    public SpeechBubble() {
        for (int i = 0; i < tailShape.length; i++) {
            tailShape[i] = new int[3];
        }
    }

    public final void draw(Graphics g) {
        if (equals(GameState.speechState) && GameState.current().dialog != null) {
            return;
        }
        if (!GameState.speechEnabled) {
            return;
        }
        if (main.MainGame.currentScreen != GameState.current()) {
            return;
        }
        if (GameData.modalPanel != null) {
            return;
        }
        if (!active) {
            return;
        }
        if (GameClient.hidden) {
            return;
        }
        if (GameState.current().paused && equals(GameState.speechState)) {
            return;
        }
        // Draws in screen coordinates with a full-screen clip.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, main.MainGame.screenWidth, main.MainGame.screenHeight);
        if (queue.current != null && queue.current.sender != null && talker != null) {
            int iconX = queue.bubbleX - 18 + posX;
            int iconY = queue.bubbleY + posY + 15;
            // The icon is anchored by its centre (anchorCenter: horizontal and vertical centre). It
            // switches to the alternate icon while timer is non-zero.
            g.drawImage(timer == 0 ? GameState.bubbleIcon : GameState.bubbleIconAlt, iconX, iconY, TextRenderer.anchorCenter);
        }
        if (queue != null) {
            queue.draw(g, posX, posY, direction);
        }
        if (queue.current != null && queue.current.sender == null && tailShape != null) {
            // The tail appears only for messages without a sender. It sits 1 px lower on frames 6
            // to 9 of every 10.
            SpriteDrawer.draw(g, tailShape[GameClient.getInstance().animFrame][tailFrame], posX, posY + 3 + (main.MainGame.frameCounter % 10 > 5 ? 1 : 0),
                    direction == 1 ? 0 : 2, TextRenderer.anchorTop);
        }

        g.translate(-g.getTranslateX(), -g.getTranslateY());
    }

    public final void update() {
        if (equals(GameState.speechState) && GameState.current().dialog != null) {
            return;
        }
        if (!active) {
            return;
        }
        // ease the bubble towards its target position
        if (posY != targetY) {
            // The spring step is (gap * 4) / 16 per frame, so the bubble closes about a quarter of
            // the remaining distance each update. The Y path stores into deltaY and the X path
            // into deltaX; both are scratch values only.
            deltaY = (targetY - posY) << 2;
            velY += deltaY;
            posY += velY >> 4;
            velY &= 0xf;
        }
        if (posX != targetX) {
            deltaX = (targetX - posX) << 2;
            velX += deltaX;
            posX += velX >> 4;
            velX &= 0xf;
        }
        // tailFrame flips every fifth update.
        blinkTicks++;
        if (blinkTicks == 5) {
            blinkTicks = 0;
            if (tailFrame == 0) {
                tailFrame = 1;
            } else {
                tailFrame = 0;
            }
        }
        if (queue == null) {
            return;
        }
        if (queue != null && queue.current == null) {
            return;
        }
        if (!leaving) {
            if (timer > 0) {
                timer--;
                if (timer == 0) {
                    GameState.current().stopTalking();
                    GameState.current().refreshState();
                }
            }
            // The target is recalculated every third frame: 20 px behind the way the player faces,
            // in screen coordinates.
            if (main.MainGame.frameCounter % 3 == 0) {
                if (GameClient.getInstance().facing == 1) {
                    targetX = GameClient.getInstance().x - 20 - GameState.cameraX;
                }
                if (GameClient.getInstance().facing == -1) {
                    targetX = GameClient.getInstance().x + 20 - GameState.cameraX;
                }
                // Near an edge the target moves inward by half the queue width: targetX 10 with
                // width 80 becomes 50.
                if (targetX <= 24) {
                    targetX += queue.width / 2;
                }
                if (targetX >= main.MainGame.screenWidth - 24) {
                    targetX -= queue.width / 2;
                }
                targetY = GameClient.getInstance().y - 40 - GameState.cameraY;
                // Keeps room above for the text: 3 lines put y at 58 or more.
                if (queue.lines != null && targetY < (queue.lines.length + 1) * 12 + 10) {
                    targetY = (queue.lines.length + 1) * 12 + 10;
                }
                // Sender messages go top right. On a 320 px screen with boxWidth 100, 270 > 255,
                // so targetX = 320 - 60 - 50 = 210. Portrait screens at least 220 px wide that
                // fail this test sit 35 px lower.
                if (queue.current.sender != null) {
                    if (main.MainGame.screenWidth - 50 > 155 + queue.boxWidth) {
                        targetX = main.MainGame.screenWidth - 60 - queue.boxWidth / 2;
                        targetY = queue.boxHeight - 5;
                    } else {
                        targetX = main.MainGame.screenWidth - 20 - queue.boxWidth / 2;
                        targetY = 30 + queue.boxHeight;
                        if (main.MainGame.screenWidth > main.MainGame.screenHeight || main.MainGame.screenWidth < 220) {
                            targetX = main.MainGame.screenWidth - 20 - queue.boxWidth / 2;
                            targetY = queue.boxHeight - 5;
                        }
                    }
                }
            }
            if (posX > GameClient.getInstance().x - GameState.cameraX) {
                direction = -1;
            } else {
                direction = 1;
            }
        }
        if (queue.current != null) {
            // With more messages waiting, a message with secondsLeft 0 stays for displayTicks
            // updates. Otherwise its seconds count down by wall clock. In either case the next
            // message then becomes current and is laid out.
            if (queue.messageList.size() > 1) {
                if (queue.current.secondsLeft == 0) {
                    queue.ticks++;
                    if (queue.ticks >= queue.current.displayTicks) {
                        queue.ticks = 0;
                        queue.messageList.removeElementAt(0);
                        ChatMessage next = (ChatMessage) queue.messageList.firstElement();
                        queue.current = next;
                        queue.layout();
                        return;
                    }
                } else {
                    queue.current.now = System.currentTimeMillis();
                    if (queue.current.now - queue.current.lastSecond >= 1000L) {
                        queue.current.lastSecond = System.currentTimeMillis();
                        queue.current.secondsLeft--;
                    }
                    if (queue.current.secondsLeft == 0) {
                        queue.messageList.removeElementAt(0);
                        if (queue.messageList.size() == 0) {
                            return;
                        }
                        ChatMessage next = (ChatMessage) queue.messageList.firstElement();
                        queue.current = next;
                        queue.layout();
                        return;
                    }
                }
            } else if (queue.messageList.size() == 1) {
                if (queue.current.secondsLeft == 0) {
                    queue.ticks++;
                    if (queue.ticks >= queue.current.displayTicks) {
                        leaving = true;
                    }
                    if (queue.ticks == queue.current.displayTicks) {
                        targetY = -40;
                        targetX = GameClient.getInstance().x - GameState.cameraX + (GameClient.getInstance().facing == 1 ? -20 : 20);
                    }
                    if (queue.ticks >= queue.current.displayTicks + 20) {
                        queue.ticks = 0;
                        queue.messageList.removeAllElements();
                        queue.lines = null;
                        return;
                    }
                } else {
                    queue.current.now = System.currentTimeMillis();
                    if (queue.current.now - queue.current.lastSecond >= 1000L) {
                        queue.current.lastSecond = System.currentTimeMillis();
                        queue.current.secondsLeft--;
                    }
                    if (queue.current.secondsLeft == 0) {
                        leaving = true;
                        targetY = -40;
                        targetX = GameClient.getInstance().x - GameState.cameraX + (GameClient.getInstance().facing == 1 ? -20 : 20);
                        queue.ticks = 0;
                        queue.messageList.removeAllElements();
                        queue.lines = null;
                        talker = null;
                    }
                }
            }
        }
    }

    /**
     * Queues the text with duration 3, remembers the speaker's id and clears leaving, so the
     * bubble tracks the player again.
     */
    public final void addTalk(String text, GameClient speaker, boolean endless) {
        talkerId = speaker.id;
        queue.addMessage(text, 3, speaker, endless);
        leaving = false;
    }

    /**
     * Ignores text equal to the last queued message. A first message snaps the bubble to the top
     * of the screen beside the player, so it eases down to its target.
     */
    public final void addInfo(String text, int duration) {
        if (queue.messageList.size() > 0 && text.equals(((ChatMessage) queue.messageList.lastElement()).text)) {
            return;
        }
        // Once more than 10 messages are queued, the oldest 5 waiting behind the shown one are
        // dropped, so the backlog stays bounded.
        if (queue.messageList.size() > 10) {
            for (int i = 0; i < 5; i++) {
                queue.messageList.removeElementAt(1);
            }
        }
        queue.addMessage(text, duration, null, false);
        if (queue.messageList.size() == 1) {
            posY = 0;
            posX = GameClient.getInstance().x - GameState.cameraX + (GameClient.getInstance().facing == 1 ? -20 : 20);
        }
        leaving = false;
    }
}
