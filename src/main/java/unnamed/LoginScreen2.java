/*
 * Runs the account login screen. The constructor places an account field and a password field
 * inside a centred panel and restores the saved credentials for the current serverTag. It then
 * either asks whether an account already exists or logs in at once. Each frame, tick advances the
 * animations and picks the soft keys, update moves the selection and focus, and paint draws the
 * logo, the panel and the version box. Login and registration requests go to ServerClient, and the
 * static flags connected, busy, waiting, popupShown and loading decide in tick when continueLogin
 * runs. Preference keys are "check", "acc" or "pass" plus serverTag, so each server keeps its own
 * remembered login.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;
import main.MainGame;

/**
 * onAction handles the ids of the MenuItems created with this as handler. The login button and the
 * relogin prompt name MainGame.instance as handler, so their ids are not handled in this class.
 */
public final class LoginScreen2 extends BaseScreen implements ActionHandler
{
    public TextInput accountField;
    private TextInput passwordField;
    /**
     * Row 0 is the account field, 1 the password field, and 2 the remember toggle, which only
     * keypad devices can reach.
     */
    private int selectedIndex;
    /**
     * While set, update ignores navigation keys and onShow keeps the current theme.
     */
    public static boolean introShown = false;
    private int fieldWidth;
    /**
     * Eased toward targetOffset in tick; the constructor and onShow start it at -50.
     */
    private int scrollOffset;
    private int targetOffset;
    /**
     * Toggled by action 2001 and written to Prefs only by saveCredentials.
     */
    private boolean rememberLogin = false;
    /**
     * While set, tick offers the register item in place of login; 1002 sets it, and 1001 and
     * resetToMenu clear it.
     */
    private boolean registering = false;
    private MenuItem loginItem;
    private MenuItem rememberItem;
    private MenuItem registerItem;
    private MenuItem menuItem;
    public static boolean connected;
    public static boolean busy;
    public static boolean popupShown;
    public static boolean loading;
    public static boolean waiting;
    /**
     * Suffix of every preference key used here, and shown in the panel as the server name.
     */
    public static String serverTag;
    public static Image logoImage;
    private MenuItem cancelItem;
    private int fieldY;
    private int panelLeft;
    private int panelTop;
    private int panelWidth;
    private int panelHeight;
    /**
     * -1 means no tips are cycling; submitLogin starts the cycle and onShow stops it.
     */
    private int tipIndex = -1;
    private int bounceVelocity = 0;
    private int bounceOffset = -40;
    private int bounceSpeed = 2;
    private int bounceDirection = 1;
    /**
     * Set once a login has been sent; paint then shows Client's version in place of the built-in
     * string.
     */
    public static boolean connecting;
    private static int[] themeIds;

    static {
        // Loaded once per class load. paint copes with a null result by skipping the logo.
        LoginScreen2.logoImage = MainGame.loadImage("/hd/logo.png");
        // onShow picks one of these as the theme unless introShown is set.
        LoginScreen2.themeIds = new int[] { 0, 8, 2, 6, 9 };
    }

    /**
     * Runs each time the screen is shown. It reloads the saved credentials for the current
     * serverTag, stops the tip cycle, and restarts the panel slide from -50.
     */
    public final void onShow() {
        super.onShow();
        SessionHelper.getInstance();
        this.accountField.setText("");
        this.passwordField.setText("");
        this.accountField.setText(Prefs.getString("acc" + LoginScreen2.serverTag));
        this.passwordField.setText(Prefs.getString("pass" + LoginScreen2.serverTag));
        ServerListScreen.linked = false;
        this.tipIndex = -1;
        this.scrollOffset = -50;
        SplashScreen.loadedCount = -1;
        GameState.viewHeight = MainGame.screenHeight;
        GameState.cameraY = MainGame.screenHeight - 220;
        MapInfo.scrollX = 0;
        MapInfo.scrollY = 0;
        // Passes bounds 0 and 4 to randomRange to index the five theme ids.
        if (!LoginScreen2.introShown) {
            MainGame.selectTheme(LoginScreen2.themeIds[MathUtil.randomRange(0, LoginScreen2.themeIds.length - 1)]);
        }
        if (GameState.target != null) {
            GameState.target = null;
        }
        // An existing popup menu is swapped for a new MenuPanel; a null one stays null.
        if (MainGame.popupMenu != null) {
            MainGame.popupMenu = new MenuPanel();
        }
        // The flag is consumed here, so the connection-lost confirm appears once; Retry and Cancel
        // are handled by MainGame.instance.
        if (MainGame.instance.showReloginPrompt) {
            MainGame.instance.showReloginPrompt = false;
            MainGame.showConfirm(Strings.connectionLostText, new MenuItem(Strings.retryButton, MainGame.instance, 888393, null), new MenuItem(Strings.cancelButton, MainGame.instance, 888394, null));
        }
    }
    
    public LoginScreen2() {
        // The clock modulo 9 gives 0 to 8; 5 and 6 become 4, so only 0 to 4, 7 and 8 occur.
        MapInfo.sceneIndex = (byte)(System.currentTimeMillis() % 9L);
        if (MapInfo.sceneIndex == 5 || MapInfo.sceneIndex == 6) {
            MapInfo.sceneIndex = 4;
        }
        GameState.moveTo(-1, -1);
        GameState.cameraX = 100;
        GameState.cameraY = 200;
        // Target for the slide-in eased by tick: 80 above centre on tall screens, 65 on short
        // ones.
        if (MainGame.screenHeight > 200) {
            this.targetOffset = MainGame.centerY - 80;
        }
        else {
            this.targetOffset = MainGame.centerY - 65;
        }
        this.scrollOffset = -50;
        // Screen width minus 30, capped at 150. A 176-wide screen gets 146 and a 240-wide one gets
        // 150. With x at centerX-75, a full-width field is centred.
        this.fieldWidth = MainGame.screenWidth - 30;
        if (this.fieldWidth > 150) {
            this.fieldWidth = 150;
        }
        // With centerY 160 and fontHeight 12, the account field sits at y 143 and the password
        // field 35 lower at 178. Screens 160 or less high use a fixed 20 instead.
        this.fieldY = MainGame.centerY - BaseScreen.fontHeight - 5;
        if (MainGame.screenHeight <= 160) {
            this.fieldY = 20;
        }
        this.accountField = new TextInput();
        this.accountField.title = Strings.phoneNumberLabel + "/" + Strings.emailAddressLabel;
        this.accountField.x = MainGame.centerX - 75;
        this.accountField.y = this.fieldY;
        this.accountField.width = this.fieldWidth;
        this.accountField.height = BaseScreen.fontHeight + 2;
        // Keypad devices start with the account field focused, so typing lands there at once;
        // touch devices wait for a tap.
        if (MainGame.touchMode) {
            this.accountField.focused = false;
        }
        else {
            this.accountField.focused = true;
        }
        this.accountField.setInputMode(0);
        // The right soft key mirrors the focused field's own action item; submitLogin and update
        // keep it in step when focus moves.
        this.rightItem = this.accountField.actionItem;
        this.passwordField = new TextInput();
        this.passwordField.title = Strings.passwordLabel;
        this.passwordField.x = MainGame.centerX - 75;
        // fieldY is advanced twice by 35, so it ends 70 below the account field.
        this.passwordField.y = (this.fieldY += 35);
        this.passwordField.width = this.fieldWidth;
        this.passwordField.height = BaseScreen.fontHeight + 2;
        this.passwordField.focused = false;
        this.passwordField.setInputMode(2);
        this.fieldY += 35;
        // Remember is on by default. A stored check of 1 keeps it on, 2 turns it off, and any
        // other value leaves it on.
        this.rememberLogin = true;
        final int check = Prefs.getInt("check" + LoginScreen2.serverTag);
        if (check == 1) {
            this.rememberLogin = true;
        }
        else if (check == 2) {
            this.rememberLogin = false;
        }
        this.accountField.setText(Prefs.getString("acc" + LoginScreen2.serverTag));
        this.passwordField.setText(Prefs.getString("pass" + LoginScreen2.serverTag));
        this.selectedIndex = 0;
        // Handled by MainGame.instance with the same id as the relogin Retry button, not by
        // onAction here.
        this.loginItem = new MenuItem(MainGame.screenWidth > 200 ? Strings.loginButton : Strings.loginShortButton, MainGame.instance, 888393, null);
        this.rememberItem = new MenuItem(Strings.rememberButton, this, 2001, null);
        this.registerItem = new MenuItem(Strings.registerButton, this, 2002, null);
        this.cancelItem = new MenuItem(Strings.cancelButton, this, 10021, null);
        // The menu is the default left soft key; action 1002 replaces it with cancelItem and
        // resetToMenu puts it back.
        this.leftItem = (this.menuItem = new MenuItem(Strings.menuButton, this, 2003, null));
        // On touch screens the buttons sit 95 px below the account field. Cancel takes the menu's
        // spot because it replaces the menu during registration.
        if (MainGame.touchMode) {
            this.menuItem.x = MainGame.centerX - 85;
            this.menuItem.y = this.accountField.y + 95;
            this.loginItem.x = MainGame.centerX + 18;
            this.loginItem.y = this.accountField.y + 95;
            this.cancelItem.x = MainGame.centerX - 85;
            this.cancelItem.y = this.accountField.y + 95;
            this.registerItem.x = MainGame.centerX + 20;
            // leftItem is menuItem here, so register shares the menu's row.
            this.registerItem.y = this.leftItem.y;
        }
        this.panelWidth = 170;
        this.panelHeight = (this.registering ? 110 : 100);
        // The panel is 170 wide, centred, and 100 or 110 high.
        this.panelLeft = MainGame.centerX - this.panelWidth / 2;
        // The panel starts 15 px above the account field, so the y chosen above moves the whole
        // panel.
        this.panelTop = this.accountField.y - 15;
        // With no saved account for this server, the user is asked. No (1002) enters registration
        // and Yes (1001) stays on login.
        if (Prefs.getString("acc" + LoginScreen2.serverTag) == null) {
            MainGame.showConfirm(Strings.previousAccountServerPrefix + LoginScreen2.serverTag + Strings.previousAccountServerSuffix, new MenuItem(Strings.noButton, this, 1002, null), new MenuItem(Strings.yesButton, this, 1001, null));
        }
        else if (Prefs.getInt("check" + LoginScreen2.serverTag) == 1) {
            this.submitLogin();
        }
    }
    
    /**
     * Sends a login when both fields hold text. submitLogin does not save the credentials; only
     * saveCredentials writes them.
     */
    public final void submitLogin() {
        // The tip cycle starts at a frame-dependent tip: frameCounter 1234 with 10 tips starts at
        // tip 4.
        this.tipIndex = MainGame.frameCounter % Strings.loginTips.length;
        final String account = this.accountField.getText().toLowerCase().trim();
        final String password = this.passwordField.getText().toLowerCase().trim();
        // An empty account returns without any message.
        if (account == null || password == null || account.equals("")) {
            return;
        }
        // An empty password moves selection, focus and the right soft key to the password field,
        // so the next key goes there.
        if (password.equals("")) {
            this.selectedIndex = 1;
            this.accountField.focused = false;
            this.passwordField.focused = true;
            this.rightItem = this.passwordField.actionItem;
            return;
        }
        // The connecting popup is marked with showIcon, which tick checks before replacing its
        // text with tips.
        MainGame.popup.setTextWithButtons(Strings.connectingText, null, new MenuItem(Strings.exitButton, 2007), null);
        MainGame.popup.showIcon = true;
        MainGame.currentPopup = MainGame.popup;
        MainGame.lockInput();
        // connect runs before login so the login request follows an opened connection.
        ServerClient.getInstance().connect();
        ServerClient.getInstance().login(account, password, "0.4.1");
        LoginScreen2.connecting = true;
        this.selectedIndex = 0;
        // Drops any registration mode so the screen is back on login once the popup closes.
        this.resetToMenu();
    }
    
    /**
     * The constructor reads check 1 as remember with auto-login and 2 as off. Turning remember off
     * stores empty strings for account and password.
     */
    public final void saveCredentials() {
        if (this.rememberLogin) {
            Prefs.putInt("check" + LoginScreen2.serverTag, 1);
            Prefs.putString("acc" + LoginScreen2.serverTag, this.accountField.getText().toLowerCase().trim());
            Prefs.putString("pass" + LoginScreen2.serverTag, this.passwordField.getText().toLowerCase().trim());
        }
        else {
            Prefs.putInt("check" + LoginScreen2.serverTag, 2);
            Prefs.putString("acc" + LoginScreen2.serverTag, "");
            Prefs.putString("pass" + LoginScreen2.serverTag, "");
        }
    }
    
    @Override
    public final void tick() {
        // Every registered UiElement updates each frame, even while an overlay stops the rest of
        // tick.
        for (int i = 0; i < UiElement.elements.size(); ++i) {
            final UiElement uiElement = (UiElement)UiElement.elements.elementAt(i);
            uiElement.update();
        }
        // continueLogin runs only while none of the other four flags is set. Clearing connected
        // first makes it run once per time the flag is raised.
        if (LoginScreen2.connected && !LoginScreen2.busy && !LoginScreen2.waiting && !LoginScreen2.popupShown && !LoginScreen2.loading) {
            LoginScreen2.connected = false;
            ServerClient.getInstance().continueLogin();
        }
        // Background scroll: with a 240-wide screen, cameraX counts up to 820 and jumps back to
        // 100.
        if (++GameState.cameraX > MainGame.screenWidth * 3 + 100) {
            GameState.cameraX = 100;
        }
        // While an overlay is up, fields, slide, bounce, tips and soft keys stay frozen.
        if (GameData.overlay != null) {
            return;
        }
        this.accountField.update();
        this.passwordField.update();
        if (this.targetOffset != this.scrollOffset) {
            // Halves the remaining gap each frame. From -50 toward 40 the values go -5, 17, 28.
            this.scrollOffset += this.targetOffset - this.scrollOffset >> 1;
        }
        // bounce animation
        if (this.bounceVelocity >= 0) {
            // Starting at -40 with speed 2, the offset rises -40, -38, -34, -28, -20, -10, then 2.
            // Passing 0 reverses direction with speed cut, it falls back to -28, and each later
            // peak is reached from a lower start.
            this.bounceOffset += this.bounceDirection * this.bounceVelocity;
            this.bounceVelocity += this.bounceDirection * this.bounceSpeed;
            if (this.bounceVelocity <= 0) {
                this.bounceDirection = -this.bounceDirection;
            }
            if (this.bounceOffset > 0) {
                this.bounceDirection = -this.bounceDirection;
                this.bounceVelocity -= 2 * this.bounceSpeed;
            }
        }
        // cycle the loading tips while the connecting popup is shown
        if (this.tipIndex >= 0 && MainGame.frameCounter % 100 == 0) {
            if (++this.tipIndex >= Strings.loginTips.length) {
                this.tipIndex = 0;
            }
            // Only the connecting popup, marked by showIcon in submitLogin, gets its text
            // replaced; other popups keep theirs.
            if (MainGame.currentPopup == MainGame.popup && MainGame.popup.showIcon) {
                MainGame.popup.setText(Strings.loginTips[this.tipIndex]);
            }
        }
        // Touch screens use the right soft key for login or register and never show a centre key.
        if (MainGame.touchMode) {
            this.centerItem = null;
            if (this.registering) {
                this.rightItem = this.registerItem;
                return;
            }
            this.rightItem = this.loginItem;
        }
        else {
            if (!this.registering) {
                if (this.selectedIndex == 2) {
                    // On the remember row the centre key toggles remember, labelled Discard while
                    // on and Remember while off.
                    this.centerItem = this.rememberItem;
                    if (this.rememberLogin) {
                        this.centerItem.label = Strings.discardButton;
                        return;
                    }
                    this.centerItem.label = Strings.rememberButton;
                    return;
                }
                else {
                    this.centerItem = this.loginItem;
                }
                return;
            }
            this.centerItem = this.registerItem;
        }
    }
    
    @Override
    public final void keyPressed(final int keyCode) {
        if (this.accountField.focused) {
            this.accountField.keyPressed(keyCode);
        }
        else if (this.passwordField.focused) {
            this.passwordField.keyPressed(keyCode);
        }
        super.keyPressed(keyCode);
    }
    
    @Override
    public final void paint(final Graphics g) {
        MainGame.paintBackground(g);
        // The logo sits 50 px above the account field, 5 px lower on screens 220 or less high, and
        // is not drawn at 160 or less.
        int logoY = this.accountField.y - 50;
        if (MainGame.screenHeight <= 220) {
            logoY += 5;
        }
        if (MainGame.screenHeight > 160 && LoginScreen2.logoImage != null) {
            g.drawImage(LoginScreen2.logoImage, MainGame.centerX, logoY, TextRenderer.anchorCenter);
        }
        // Returning here also skips super.paint, so soft keys are not drawn under an overlay or
        // notice.
        if (GameData.overlay != null) {
            return;
        }
        if (GameData.notice != null) {
            return;
        }
        // The panel and fields are hidden while any popup is current, so the connecting popup
        // shows alone.
        if (MainGame.currentPopup == null) {
            Painter.drawPanel(g, this.panelLeft, this.panelTop, this.panelWidth, this.panelHeight, -1, true);
            TextRenderer.normalFont.drawString(g, Strings.serverLabel + ": " + LoginScreen2.serverTag, MainGame.screenWidth / 2, this.passwordField.y + 32, 2);
            this.accountField.paint(g);
            this.passwordField.paint(g);
            // Screens under 176 wide add short labels 35 px left of each field.
            if (MainGame.screenWidth < 176) {
                TextRenderer.normalFont.drawString(g, Strings.accountAbbrev + ":", this.accountField.x - 35, this.accountField.y + 7, 0);
                TextRenderer.normalFont.drawString(g, Strings.passwordAbbrev + ":", this.passwordField.x - 35, this.passwordField.y + 7, 0);
                TextRenderer.normalFont.drawString(g, Strings.serverLabel + ": " + LoginScreen2.serverTag, MainGame.screenWidth / 2, this.passwordField.y + 32, 2);
            }
        }
        // The built-in version string until a login has been sent.
        String version = "0.4.1";
        if (LoginScreen2.connecting) {
            version = Client.getInstance().version;
        }
        g.setColor(MainGame.panelColor);
        // A 36×11 box in the top-right corner behind the version text.
        g.fillRect(MainGame.screenWidth - 40, 4, 36, 11);
        TextRenderer.smallFont.drawString(g, version, MainGame.screenWidth - 22, 4, 2);
        super.paint(g);
    }
    
    /**
     * Returns null on a non-200 response or IO error, and "" when the server sends no length. The
     * body is read until all length bytes have come, and the connection is closed on every path.
     */
    public static String fetchUrl(final String url) {
        HttpConnection httpConnection = null;
        InputStream inputStream = null;
        try {
            httpConnection = (HttpConnection)Connector.open(url);
            httpConnection.setRequestMethod("GET");
            httpConnection.setRequestProperty("Content-Type", "text/plain");
            httpConnection.setRequestProperty("Connection", "close");
            if (httpConnection.getResponseCode() != 200) {
                return null;
            }
            String body = "";
            inputStream = httpConnection.openInputStream();
            int length;
            // getLength gives -1 when the server sends no length, which leaves body empty.
            if ((length = (int)httpConnection.getLength()) != -1) {
                final byte[] bytes = new byte[length];
                // readFully waits for all length bytes; a stream that ends early throws an
                // IOException, so the result is null.
                new DataInputStream(inputStream).readFully(bytes);
                // Decoded with the platform's default charset.
                body = new String(bytes);
            }
            return body;
        }
        catch (IOException ex) {
            return null;
        }
        finally {
            close(inputStream, httpConnection);
        }
    }
    
    /** Closes what a fetch opened; either may be null. */
    private static void close(final InputStream inputStream, final HttpConnection httpConnection) {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
            if (httpConnection != null) {
                httpConnection.close();
            }
        }
        catch (IOException ex) {}
    }
    
    /**
     * Reads byte by byte, with each byte taken as one char. The reader is unused, so multi-byte
     * UTF-8 is not decoded. Any failure returns whatever was read so far. The connection is closed
     * on every path.
     */
    public static String fetchText(final String url) {
        HttpConnection httpConnection = null;
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        String text = "";
        try {
            int responseCode;
            // A non-200 status is thrown as an IOException, which the catch swallows, so the
            // result stays "".
            if ((responseCode = (httpConnection = (HttpConnection)Connector.open(url)).getResponseCode()) != 200) {
                throw new IOException(httpConnection.getResponseMessage());
            }
            inputStream = httpConnection.openInputStream();
            inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            int read;
            while ((read = inputStream.read()) != -1) {
                text = text + (char)read;
            }
        }
        catch (Exception ex) {}
        finally {
            close(inputStream, httpConnection);
        }
        return text;
    }
    
    /**
     * Handles navigation and taps; key flags are cleared at the end, so each press acts for one
     * frame only.
     */
    @Override
    public final void update() {
        if (LoginScreen2.introShown) {
            return;
        }
        // Up wraps the selection from 0 to 1; Down stops at 1, or on keypad devices at row 2, the
        // remember toggle.
        if (MainGame.keysPressed[2]) {
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
                this.selectedIndex = 1;
            }
        }
        else if (MainGame.keysPressed[8]) {
            ++this.selectedIndex;
            if (this.selectedIndex > (MainGame.touchMode ? 1 : 2)) {
                --this.selectedIndex;
            }
        }
        // Focus follows the new row. On keypad devices the right soft key also follows; row 2
        // unfocuses both fields.
        if (MainGame.keysPressed[2] || MainGame.keysPressed[8]) {
            MainGame.clearKeys();
            if (this.selectedIndex == 1) {
                this.accountField.focused = false;
                this.passwordField.focused = true;
                if (!MainGame.touchMode) {
                    this.rightItem = this.passwordField.actionItem;
                }
            }
            else if (this.selectedIndex == 0) {
                this.accountField.focused = true;
                this.passwordField.focused = false;
                if (!MainGame.touchMode) {
                    this.rightItem = this.accountField.actionItem;
                }
            }
            else {
                this.accountField.focused = false;
                this.passwordField.focused = false;
            }
        }
        // A tap on a field only changes selectedIndex here.
        if (MainGame.pointerDown) {
            if (MainGame.pointerInRect(this.accountField.x, this.accountField.y, this.accountField.width, this.accountField.height)) {
                this.selectedIndex = 0;
            }
            else if (MainGame.pointerInRect(this.passwordField.x, this.passwordField.y, this.passwordField.width, this.passwordField.height)) {
                this.selectedIndex = 1;
            }
        }
        super.update();
        // Cleared after super.update so the base screen still sees this frame's keys.
        MainGame.clearKeys();
    }
    
    @Override
    public final void onAction(final int actionId, final Object data) {
        switch (actionId) {
            // 10041 stores lowGraphic 0 and 10042 stores 1. Both then show the restart dialog,
            // which uses the same id as the menu's Exit entry.
            case 10041: {
                Prefs.putInt("lowGraphic", 0);
                MainGame.showDialog(Strings.restartGameText, 8885, null);
                return;
            }
            case 10042: {
                Prefs.putInt("lowGraphic", 1);
                MainGame.showDialog(Strings.restartGameText, 8885, null);
                return;
            }
            // data must be a String URL for platformRequest. A failure is only printed, and all
            // popups are hidden either way.
            case 1000: {
                try {
                    GameMidlet.instance.platformRequest((String)data);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                MainGame.hideAll();
                return;
            }
            case 1002: {
                MainGame.hideAll();
                // Enters registration mode. Back (cancelItem, 10021) returns through resetToMenu.
                this.registering = true;
                this.passwordField.focused = false;
                this.accountField.focused = true;
                this.leftItem = this.cancelItem;
                return;
            }
            case 1001: {
                MainGame.hideAll();
                this.registering = false;
                return;
            }
            case 1003: {
                MainGame.showMessage(Strings.passwordRecoveryInstruction);
                return;
            }
            // Resets the server list screen so another server can be chosen.
            case 1004: {
                ServerListScreen.getInstance().reset();
                return;
            }
            // Builds the left-key menu. Its graphics entry offers the opposite of the stored
            // setting: with lowGraphic 1 it offers increase, id 10041, which stores 0.
            case 2003: {
                final Vector<MenuItem> vector = new Vector<MenuItem>();
                vector.addElement(new MenuItem(Strings.registerNewAccountButton, this, 1002, null));
                vector.addElement(new MenuItem(Strings.chooseServerButton, this, 1004, null));
                vector.addElement(new MenuItem(Strings.forgotPasswordButton, this, 1003, null));
                final int lowGraphic;
                if ((lowGraphic = Prefs.getInt("lowGraphic")) == 1) {
                    vector.addElement(new MenuItem(Strings.increaseGraphicsLabel, this, 10041, null));
                }
                else {
                    vector.addElement(new MenuItem(Strings.decreaseGraphicsLabel, this, 10042, null));
                }
                vector.addElement(new MenuItem(Strings.exitButton, MainGame.instance, 8885, null));
                MainGame.popupMenu.showMenu(vector);
                return;
            }
            // Only flips the flag; saveCredentials writes it.
            case 2001: {
                if (this.rememberLogin) {
                    this.rememberLogin = false;
                    return;
                }
                this.rememberLogin = true;
                return;
            }
            // Checks run in order, and each failure shows one message: empty account, empty
            // password, account under 5 characters, then the format.
            case 2002: {
                if (this.accountField.getText().equals("")) {
                    MainGame.showMessage(Strings.emailOrPhoneMissing);
                    break;
                }
                if (this.passwordField.getText().equals("")) {
                    MainGame.showMessage(Strings.passwordMissing);
                    break;
                }
                if (this.accountField.getText().length() < 5) {
                    MainGame.showMessage(Strings.accountNameTooShort);
                    break;
                }
                String error = null;
                int accountType;
                // numeric accounts are phone numbers, anything else must look like an e-mail address
                try {
                    // Any text that parses as a long counts as a phone number; digit strings too
                    // long for a long fail to parse and fall to the e-mail check.
                    Long.parseLong(this.accountField.getText());
                    accountType = 1;
                    // 0912345678 (10 digits) passes, 1234567 fails on length, and 84912345678
                    // fails because it begins with 84.
                    if (this.accountField.getText().length() < 8 || this.accountField.getText().length() > 12 || (!this.accountField.getText().startsWith("0") && this.accountField.getText().startsWith("84"))) {
                        error = Strings.phoneNumberInvalid;
                    }
                }
                catch (Exception ex) {
                    if (this.accountField.getText().indexOf("@") != -1 && this.accountField.getText().indexOf(".") != -1) {
                        accountType = 0;
                    }
                    else {
                        accountType = 0;
                        error = Strings.emailInvalid;
                    }
                }
                if (error != null) {
                    MainGame.showMessage(error);
                }
                else {
                    // Shows the account and password back for confirmation. Agree triggers 4000,
                    // and No is handled by MainGame.instance.
                    MainGame.popup.setTextWithButtons(Strings.forgotPasswordWarning + ((accountType == 1) ? (Strings.phoneNumberLabel + ": ") : (Strings.emailAddressLabel + ": ")) + this.accountField.getText() + "\n" + Strings.passwordLabel + ": " + this.passwordField.getText(), new MenuItem(Strings.agreeButton, this, 4000, null), null, new MenuItem(Strings.noButton, MainGame.instance, 8882, null));
                }
                MainGame.currentPopup = MainGame.popup;
                return;
            }
            // Sends the registration with the same version string that login sends.
            case 4000: {
                final String account = this.accountField.getText().toLowerCase().trim();
                MainGame.showLoading(Strings.connectingText);
                MainGame.lockInput();
                MainGame.showLoading(Strings.pleaseWaitText);
                // Both are lowercased and trimmed, as login sends them.
                ServerClient.getInstance().register(account, this.passwordField.getText().toLowerCase().trim(), "0.4.1");
                break;
            }
            case 10021: {
                this.resetToMenu();
                return;
            }
        }
    }
    
    /**
     * Returns from registration to login: account field focused and menu back on the left soft
     * key.
     */
    private void resetToMenu() {
        this.registering = false;
        this.passwordField.focused = false;
        this.accountField.focused = true;
        this.leftItem = this.menuItem;
    }
}
