package main;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ActionHandler;
import unnamed.BaseScreen;
import unnamed.Constants;
import unnamed.GameController;
import unnamed.GameState;
import unnamed.Input;
import unnamed.LoginScreen2;
import unnamed.MapInfo;
import unnamed.MathUtil;
import unnamed.MenuItem;
import unnamed.MenuPanel;
import unnamed.MessageScreen;
import unnamed.MessageScreen2;
import unnamed.Painter;
import unnamed.Prefs;
import unnamed.Session;
import unnamed.SplashScreen;
import unnamed.Strings;
import unnamed.TextRenderer;

/**
 * The game canvas. It runs its own loop thread: each frame it updates and paints the current
 * screen, the popup and the context menu. Almost all state is static, so every class reads keys,
 * pointer and screen size from here.
 */
public class MainGame extends Canvas implements Runnable, ActionHandler {

    public static MainGame instance;
    public static boolean running;
    public boolean showReloginPrompt;

    public static int screenWidth, screenHeight, centerX, centerY, originX, originY;
    public static int frameCounter;
    public static int lowGraphics;
    public static int panelColor = 0x1e3c5a;

    /** Keys pressed this frame (2 up, 4 left, 5 fire, 6 right, 8 down, 12/13 soft keys), and keys held. */
    public static boolean[] keysPressed = new boolean[14], held = new boolean[14];
    public static int lastKeyCode;
    public static int pointerX, pointerY, dragStartX, dragStartY;
    public static boolean pointerDown, pointerReleased, clicked, dragging, tapConsumed;
    public static boolean touchMode, soundOn, useLocalList, busy;
    private static boolean inputLocked, loginPending, releasedThisFrame;

    public static BaseScreen currentScreen, pendingScreen, currentPopup;
    public static MessageScreen2 popup;
    public static MenuPanel popupMenu;
    public static Painter background = new Painter(null, 0, 0);
    public static MessageScreen messageScreen;
    public static Constants mainView, dialogView;
    public static GameState world;
    public static LoginScreen2 loginScreen;
    public static Session session = new Session();

    public MainGame() {
        instance = this;
        // Full-screen mode is set before the size is read, since it changes what getWidth and
        // getHeight return.
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
        touchMode = hasPointerEvents();
        MathUtil.initTables();
        // the low-graphics setting, saved from the login menu, takes effect here at the next start
        lowGraphics = Prefs.getInt("lowGraphic") == 1 ? 1 : 0;
        popup = new MessageScreen2();
        popupMenu = new MenuPanel();
        new SplashScreen().reset();
        // running must be true before the thread starts, or the loop would end at once.
        running = true;
        new Thread(this).start();
    }

    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            // A frame that throws is printed and skipped; the loop keeps going.
            try {
                update();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            repaint();
            // serviceRepaints waits for paint to finish, so painting never overlaps the next
            // update.
            serviceRepaints();
            // Frames are paced to 50 ms, and the sleep never drops below 5 ms so other threads
            // still get time. A frame taking 38 ms sleeps 12; one taking 70 ms sleeps 5.
            long wait = 50 - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 5 ? wait : 5);
            } catch (InterruptedException e) {
                // An interrupt ends the loop for good, even while running is still true.
                return;
            }
        }
    }

    /** One frame of logic: the context menu, else the popup, else the current screen takes input. */
    static void update() {
        ++frameCounter;
        // Server messages queued by the reader are applied here, on this thread, before any input
        // is taken.
        GameController.getInstance().handleMessages();
        // enterGame may be called from the reader's thread; the switch to the login screen happens
        // here, between frames.
        if (loginPending) {
            loginPending = false;
            if (loginScreen == null) {
                loginScreen = new LoginScreen2();
            }
            showScreen(loginScreen);
        }
        if (popupMenu.active) {
            popupMenu.handleInput();
            popupMenu.animate();
        } else if (currentPopup != null) {
            currentPopup.update();
        } else if (!inputLocked && currentScreen != null) {
            currentScreen.update();
        }
        // tick runs every frame, even while the menu or the popup holds the input.
        if (currentScreen != null) {
            currentScreen.tick();
        }
        // Per-frame input is cleared after the frame. Pointer state is dropped only after a frame
        // in which a release was flagged, so a press held across frames stays down.
        clearKeys();
        Input.consumed = false;
        clicked = false;
        if (releasedThisFrame) {
            releasedThisFrame = false;
            pointerReleased = false;
            pointerDown = false;
            dragging = false;
        }
    }

    protected void paint(Graphics g) {
        try {
            if (currentScreen != null) {
                currentScreen.paint(g);
            }
            // The screen may leave a translation or clip behind; the popup and the menu draw from
            // the full screen.
            resetClip(g);
            if (currentPopup != null) {
                currentPopup.paint(g);
            }
            if (popupMenu.active) {
                popupMenu.paint(g);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private int keyIndex(int keyCode) {
        int action = 0;
        // getGameAction rejects invalid codes with IllegalArgumentException; such a key then maps
        // to nothing unless it is a soft key.
        try {
            action = getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
        }
        switch (keyCode) {
            // Soft keys go by raw code, with two common pairs of codes for left and right.
            case -6: case -21: return 12;
            case -7: case -22: return 13;
        }
        // digit and letter keys type text; only the arrow and fire keys move
        switch (keyCode < 0 ? action : 0) {
            case UP: return 2;
            case LEFT: return 4;
            case FIRE: return 5;
            case RIGHT: return 6;
            case DOWN: return 8;
        }
        return -1;
    }

    protected void keyPressed(int keyCode) {
        int index = keyIndex(keyCode);
        if (index >= 0) {
            keysPressed[index] = true;
            held[index] = true;
        }
        // Every key, mapped or not, reaches lastKeyCode and the screen, so text entry sees digits
        // and letters.
        lastKeyCode = keyCode;
        if (currentScreen != null) {
            currentScreen.keyPressed(keyCode);
        }
    }

    protected void keyRepeated(int keyCode) {
        // A held key repeats as fresh presses.
        keyPressed(keyCode);
    }

    protected void keyReleased(int keyCode) {
        int index = keyIndex(keyCode);
        if (index >= 0) {
            // Only held is cleared. keysPressed stays set until the frame ends, so a press and
            // release between two frames still counts.
            held[index] = false;
        }
    }

    protected void pointerPressed(int x, int y) {
        // The press point is also the drag origin; clicked lasts for one frame.
        pointerX = dragStartX = x;
        pointerY = dragStartY = y;
        pointerDown = true;
        clicked = true;
    }

    protected void pointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
        dragging = true;
    }

    protected void pointerReleased(int x, int y) {
        if (!pointerDown) {
            return; // the release of a press made on another displayable
        }
        pointerX = x;
        pointerY = y;
        pointerReleased = true;
        releasedThisFrame = true;
    }

    protected void sizeChanged(int w, int h) {
        // Only the size and the centre follow a resize; originX and originY are left as they are.
        screenWidth = w;
        screenHeight = h;
        centerX = w / 2;
        centerY = h / 2;
    }

    public static void clearKeys() {
        for (int i = 0; i < keysPressed.length; i++) {
            keysPressed[i] = false;
        }
    }

    public static void clearHeld() {
        for (int i = 0; i < held.length; i++) {
            held[i] = false;
        }
    }

    public static void clearPointer() {
        clicked = false;
        pointerReleased = false;
    }

    public static void resetInput() {
        clearKeys();
        clearPointer();
    }

    public static void consumeClick() {
        clicked = false;
    }

    /** While a request is out the screen takes no input, the popup does; the answer, its failure or its exit unlocks it. */
    public static void lockInput() {
        inputLocked = true;
    }

    public static void unlockInput() {
        inputLocked = false;
    }

    public static boolean pointerInRect(int x, int y, int w, int h) {
        return MathUtil.inRect(x, y, w, h, pointerX, pointerY);
    }

    public static void poll() {
    }

    /**
     * Any failure, including a missing resource, gives null, and callers must check for it.
     */
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (Throwable e) {
            return null;
        }
    }

    public static void resetClip(Graphics g) {
        // translate is relative, so subtracting the current translation puts the origin back at
        // 0,0.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /** Makes a screen current and tells it so. */
    public static void showScreen(BaseScreen screen) {
        currentScreen = screen;
        screen.onShow();
    }

    /**
     * Once a server is known: the login screen, from the next frame on, when the chosen server's
     * name is set.
     */
    public static void enterGame() {
        loginPending = true;
    }

    /** Logout: the game world goes and the login screen comes (from the next frame). */
    public static void resetGame() {
        GameState.clearState();
        unlockInput();
        enterGame();
    }

    public static void selectTheme(int theme) {
        MapInfo.sceneIndex = (byte) theme;
    }

    public static void paintBackground(Graphics g) {
        g.setColor(0x10284a);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0x2a5a3a);
        // The lower third. On a 320-pixel screen the band starts at 213 and is 107 high; the
        // subtraction makes it reach the bottom whatever the rounding.
        g.fillRect(0, screenHeight * 2 / 3, screenWidth, screenHeight - screenHeight * 2 / 3);
    }

    public static void paintLoading(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        // The spinner sits 24 px below the centred text.
        drawSpinner(centerX, centerY + 24, g);
        TextRenderer.large.drawString(g, Strings.pleaseWaitText, centerX, centerY, 2);
    }

    /** A spinner of eight dots centred on (x, y), turning with the frame counter. */
    public static void drawSpinner(int x, int y, Graphics g) {
        for (int i = 0; i < 8; i++) {
            int angle = i * 45;
            int dx = MathUtil.cos(angle) * 8 >> 10;
            int dy = MathUtil.sin(angle) * 8 >> 10;
            // One dot in eight is lit, and it moves a step each frame: a full turn every 8 frames,
            // 0.4 s at the 50 ms pace.
            g.setColor(i == frameCounter % 8 ? 0xffffff : 0x808080);
            g.fillRect(x + dx - 1, y + dy - 1, 3, 3);
        }
    }

    /** One-button message in the popup, or the scrolling message screen when it is too long for it. */
    public static void showMessage(String text) {
        // The text is wrapped to the popup's width (screen minus 90). If its height passes half
        // the screen, the scrolling screen takes it; on a 320-high screen with 14-px lines that
        // means 12 lines or more.
        if (TextRenderer.metrics.wrap(text, screenWidth - 90).length * TextRenderer.metrics.lineHeight() > screenHeight / 2) {
            if (messageScreen == null) {
                messageScreen = new MessageScreen();
            }
            // The OK action (8882 or 888394) returns to this screen.
            pendingScreen = currentScreen;
            messageScreen.open(text, null, 0);
            // A popup left up would keep the input from the message screen, and a locked screen
            // would take none.
            hideAll();
            unlockInput();
            return;
        }
        // 8882 comes back to onAction here and closes the popup.
        popup.setTextWithButtons(text, null, new MenuItem(Strings.okButton, instance, 8882, null), null);
        currentPopup = popup;
        unlockInput();
    }

    /** A notice whose single button sends commandId with data to this canvas. */
    public static void showDialog(String text, int commandId, Object data) {
        popup.setTextWithButtons(text, null, new MenuItem(Strings.okButton, instance, commandId, data), null);
        currentPopup = popup;
        unlockInput();
    }

    public static void showConfirm(String text, MenuItem yes, MenuItem no) {
        popup.setTextWithButtons(text, yes, null, no);
        currentPopup = popup;
        unlockInput();
    }

    public static void showLoading() {
        popup.show();
    }

    public static void showLoading(String text) {
        popup.setTextWithButtons(text, null, null, null);
        popup.showIcon = true;
        currentPopup = popup;
    }

    public static void hideAll() {
        currentPopup = null;
    }

    /** The panel closes: the second panel goes; the main one stays (it slides out and keeps its lists). */
    public static void clearPanels() {
        dialogView = null;
    }

    public static void refreshScreen() {
        resetInput();
    }

    public void onAction(int actionId, Object data) {
        switch (actionId) {
            // 888393 closes the popup and sends the login. 8882 and 888394 close it and leave the
            // message screen for the saved one. 8885 quits.
            case 888393:
                hideAll();
                loginScreen.submitLogin();
                break;
            case 888394:
            case 8882:
                hideAll();
                // Only a message screen that is still current returns; pendingScreen stays set
                // afterwards.
                if (currentScreen == messageScreen && pendingScreen != null) {
                    currentScreen = pendingScreen;
                }
                break;
            case 8885:
                GameMidlet.instance.exit();
                break;
        }
    }
}
