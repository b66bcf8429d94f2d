package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import main.Emulator;
import main.GameMidlet;
import main.MainGame;
import main.StandIn;

public class LoginScreenTest {
    private LoginScreen2 screen;

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
        StandIn.start();
    }

    @Before
    public void newScreen() {
        LoginScreen2.serverTag = "Test";
        Prefs.putString("accTest", "");
        Prefs.putInt("checkTest", 0);
        GameMidlet.serverHost = "127.0.0.1";
        GameMidlet.serverPort = StandIn.gamePort;
        Client.getInstance().disconnect();
        Emulator.frames(1); // what another test left (a pending login screen, messages) comes now
        screen = new LoginScreen2();
        MainGame.hideAll();
        MainGame.popupMenu.active = false;
    }

    // types the password the way a player does: Down to the second field, then the keys
    private void fill(String account, String password) {
        // Twenty presses of key 8 on the password field delete whatever it held, so every call
        // types into an empty field.
        screen.accountField.setText(account);
        MainGame.keysPressed[8] = true;
        screen.update();
        for (int i = 0; i < 20; i++) {
            screen.keyPressed(8);
        }
        for (int i = 0; i < password.length(); i++) {
            screen.keyPressed(password.charAt(i));
        }
    }

    private String registerAnswer(String account, String password) throws Exception {
        fill(account, password);
        // Action 2002 submits registration, and the result is read from the popup it shows.
        screen.onAction(2002, null);
        return Emulator.popupText();
    }

    @Test
    public void registrationChecksEachFieldInTurn() throws Exception {
        // Each case breaks exactly one rule, in this order: empty account, empty password, too
        // short ("abcd", four characters), phone pattern and email pattern. Seven digits, thirteen
        // digits and a number starting "84" are all refused, while the ten-digit "0912345678"
        // passes.
        assertEquals(Strings.emailOrPhoneMissing, registerAnswer("", "secret"));
        assertEquals(Strings.passwordMissing, registerAnswer("someone", ""));
        assertEquals(Strings.accountNameTooShort, registerAnswer("abcd", "secret"));
        assertEquals(Strings.phoneNumberInvalid, registerAnswer("0912345", "secret"));
        assertEquals(Strings.phoneNumberInvalid, registerAnswer("0912345678901", "secret"));
        assertEquals(Strings.phoneNumberInvalid, registerAnswer("84912345678", "secret"));
        assertEquals(Strings.emailInvalid, registerAnswer("someone@mail", "secret"));
        // An accepted account brings a confirmation popup that names it as a phone number or an
        // email address after some leading text, hence index > 0.
        assertTrue(registerAnswer("0912345678", "secret").indexOf(Strings.phoneNumberLabel + ": 0912345678") > 0);
        assertTrue(registerAnswer("me@mail.vn", "secret").indexOf(Strings.emailAddressLabel + ": me@mail.vn") > 0);
    }

    @Test
    public void rememberedCredentialsLogInByThemselvesNextTime() throws Exception {
        fill("player1", "pw1");
        // With remember on, the save stores 1 and the account. A LoginScreen2 built afterwards
        // starts connecting by itself and shows the popup with its icon.
        screen.saveCredentials();
        assertEquals(1, Prefs.getInt("checkTest"));
        assertEquals("player1", Prefs.getString("accTest"));
        LoginScreen2.connecting = false;
        MainGame.currentScreen = new LoginScreen2();
        assertTrue(LoginScreen2.connecting);
        assertSame(MainGame.popup, MainGame.currentPopup);
        assertTrue(MainGame.popup.showIcon);
        // The connection is polled every 10 ms, for up to about five seconds.
        for (int i = 0; i < 500 && !LoginScreen2.connected; i++) {
            Thread.sleep(10); // the key comes; the login waits for the screen's next frame
        }
        // the popup's exit (Fire) gives up, and the screen takes input again: its menu opens
        MainGame.keysPressed[5] = true;
        Emulator.frames(1);
        assertNull(MainGame.currentPopup);
        MainGame.keysPressed[12] = true;
        Emulator.frames(1);
        assertTrue(MainGame.popupMenu.active);
        MainGame.popupMenu.active = false;
    }

    @Test
    public void rememberOffForgetsTheAccount() {
        fill("player1", "pw1");
        // on a keypad Down goes on to the remember row, and Fire turns it off
        MainGame.touchMode = false;
        MainGame.keysPressed[8] = true;
        screen.update();
        screen.tick();
        MainGame.keysPressed[5] = true;
        screen.update();
        MainGame.touchMode = true;
        screen.saveCredentials();
        // With remember off, the saved state is 2 and the account is cleared, so a new screen does
        // not connect by itself.
        assertEquals(2, Prefs.getInt("checkTest"));
        assertEquals("", Prefs.getString("accTest"));
        LoginScreen2.connecting = false;
        new LoginScreen2();
        assertFalse(LoginScreen2.connecting);
    }

    @Test
    public void theMenuOffersRegisterServersHelpGraphicsAndExit() throws Exception {
        // Action 2003 opens the menu. 10042 turns low graphics from 0 to 1 and warns that a
        // restart is needed, 1003 shows the password recovery text, 1002 switches the left soft
        // key to Cancel, and 1004 opens the server list.
        screen.onAction(2003, null);
        assertTrue(MainGame.popupMenu.active);
        Prefs.putInt("lowGraphic", 0);
        screen.onAction(10042, null);
        assertEquals(1, Prefs.getInt("lowGraphic"));
        assertEquals(Strings.restartGameText, Emulator.popupText());
        screen.onAction(1003, null);
        assertEquals(Strings.passwordRecoveryInstruction, Emulator.popupText());
        screen.onAction(1002, null);
        assertEquals(Strings.cancelButton, screen.leftItem.label);
        screen.onAction(1004, null);
        assertSame(ServerListScreen.getInstance(), MainGame.currentScreen);
    }
}
