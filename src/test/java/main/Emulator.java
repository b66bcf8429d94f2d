package main;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

/**
 * Starts MicroEmulator headless once for the whole test run, with the MIDlet on a 240x320
 * screen, then stops the game loop so that tests step frames themselves.
 */
public final class Emulator {
    private static boolean started;

    public static synchronized void start() throws InterruptedException {
        // The MIDlet keeps running for the rest of the JVM, so later calls return at once.
        if (started) {
            return;
        }
        started = true;
        Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "240", "320", "main.GameMidlet" });
        // Waits up to 10 s (200 x 50 ms) for the game to create its instance.
        for (int i = 0; i < 200 && MainGame.instance == null; i++) {
            Thread.sleep(50);
        }
        // The sleep lets a frame in progress finish before tests call update themselves.
        MainGame.running = false;
        Thread.sleep(200);
    }

    /** The text of the popup, line by line. */
    public static String popupText() throws Exception {
        // MainGame.popup must be a MessageScreen2 whose wrapped lines are set.
        java.lang.reflect.Field lines = unnamed.MessageScreen2.class.getDeclaredField("wrappedLines");
        lines.setAccessible(true);
        StringBuffer text = new StringBuffer();
        String[] wrapped = (String[]) lines.get(MainGame.popup);
        for (int i = 0; i < wrapped.length; i++) {
            text.append(i > 0 ? " " : "").append(wrapped[i]);
        }
        return text.toString();
    }

    /** Runs n frames of game logic. */
    public static void frames(int n) {
        for (int i = 0; i < n; i++) {
            MainGame.update();
        }
    }

    /** Runs frames until done holds (at most 1500, 10 ms apart). */
    public static void frames(BooleanSupplier done) throws InterruptedException {
        // At most 1500 frames 10 ms apart, about 15 s; the test fails if done still does not hold.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            frames(1);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
