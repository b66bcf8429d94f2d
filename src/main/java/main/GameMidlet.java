/*
 * The MIDlet entry point. It publishes itself as instance, builds the game canvas on the first
 * start only and shows it on every start. Destroying it stops the canvas loop, and exit also tells
 * the platform it has finished.
 */
package main;

import gvnlg.MIDhack;

import javax.microedition.lcdui.Display;

public class GameMidlet extends MIDhack {

    public static GameMidlet instance;
    public static String serverHost;
    public static int serverPort;

    public GameMidlet() {
        instance = this;
    }

    protected void startApp() {
        if (MainGame.instance == null) {
            new MainGame();
        }
        Display.getDisplay(this).setCurrent(MainGame.instance);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        MainGame.running = false;
    }

    /** Command 8885: leaves the game. */
    public final void exit() {
        destroyApp(true);
        notifyDestroyed();
    }
}
