package main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Prefs;
import unnamed.SplashScreen;

public class StartTest {
    @BeforeClass
    public static void start() throws InterruptedException {
        Emulator.start();
    }

    @Test
    public void splashHandsOverAfterThirtyFrames() {
        assertNotNull(MainGame.instance);
        new SplashScreen().reset();
        SplashScreen.resetCounter();
        Emulator.frames(30);
        assertSame(SplashScreen.instance, MainGame.currentScreen);
        Emulator.frames(1);
        assertTrue(MainGame.currentScreen != SplashScreen.instance);
        assertNotNull(Prefs.getString("0.4.1"));
    }
}
