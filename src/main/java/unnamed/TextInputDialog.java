/*
 * Keeps one shared text prompt for the game, which getInstance creates on first use. layout must
 * run before any open or key call, since it creates the buttons those methods relabel. An open
 * call makes the prompt visible. Text reaches the listener either through the debounced OK action
 * or through submit, which is polled and fires when the field's submitted flag is set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.MainGame;

/**
 * Modal one-line text prompt drawn over the current screen. Its OK and Delete buttons report
 * through onAction with ids 8000 and 8001, and entered text goes to the LoginCallback in
 * listener.
 */
public final class TextInputDialog implements ActionHandler
{
    public MenuItem cancelItem;
    public TextInput inputField;
    public boolean visible = false;
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    public MenuItem hintItem = null;
    public String argument;
    public MenuItem submitItem;
    private static TextInputDialog instance;
    /**
     * Drawn before argument as the prompt's title.
     */
    public String prefix = Strings.chatButton + " ";
    public LoginCallback listener;
    /**
     * Starts at 0, so the first OK is always accepted.
     */
    private long lastSubmitTime = 0L;
    
    /**
     * With a 240-wide screen and the 208-wide field, the panel is 236 wide at x 2, and Delete sits
     * at 2+236-68 = 170. On touch screens the buttons are centred instead: OK at 47 and Delete at
     * 125, 30 px above the bottom.
     */
    public final void layout() {
        this.submitItem = new MenuItem(Strings.okButton, this, 8000, null, 1, MainGame.screenHeight - BaseScreen.buttonHeight + 1);
        this.cancelItem = new MenuItem(Strings.deleteButton, this, 8001, null, MainGame.screenWidth - 70, MainGame.screenHeight - BaseScreen.buttonHeight + 1);
        this.hintItem = null;
        this.panelWidth = this.inputField.width + 28;
        this.panelHeight = this.inputField.height + 26;
        this.panelX = MainGame.screenWidth / 2 - this.panelWidth / 2;
        this.panelY = this.inputField.y - 18;
        // panelX is computed before this cap, so the cap changes only the width.
        if (this.panelWidth > 320) {
            this.panelWidth = 320;
        }
        this.submitItem.x = this.panelX;
        this.cancelItem.x = this.panelX + this.panelWidth - 68;
        if (MainGame.touchMode) {
            // Each layout call on a touch screen moves the field up another 5 px.
            this.inputField.y -= 5;
            this.panelY -= 20;
            this.panelHeight += 30;
            this.submitItem.x = MainGame.screenWidth / 2 - 68 - 5;
            this.cancelItem.x = MainGame.screenWidth / 2 + 5;
            this.submitItem.y = MainGame.screenHeight - 30;
            this.cancelItem.y = MainGame.screenHeight - 30;
        }
    }
    
    /**
     * Keys reach the field only while visible. The Delete button reads Close when the field is
     * empty, matching what action 8001 then does.
     */
    public final void handleKey(final int keyCode) {
        if (this.visible) {
            this.inputField.keyPressed(keyCode);
        }
        if (this.inputField.getText().equals("")) {
            this.cancelItem.label = Strings.closeButton;
        }
        else {
            this.cancelItem.label = Strings.deleteButton;
        }
    }
    
    public static TextInputDialog getInstance() {
        if (TextInputDialog.instance == null) {
            return TextInputDialog.instance = new TextInputDialog();
        }
        return TextInputDialog.instance;
    }
    
    public TextInputDialog() {
        this.inputField = new TextInput();
        this.inputField.title = Strings.chatButton;
        this.inputField.width = MainGame.screenWidth - 32;
        if (this.inputField.width > 250) {
            this.inputField.width = 250;
        }
        this.inputField.height = BaseScreen.fontHeight + 2;
        this.inputField.x = MainGame.screenWidth / 2 - this.inputField.width / 2;
        this.inputField.focused = true;
        this.inputField.setMaxLength(80);
    }
    
    /**
     * The key goes to the field first. The prompt opens and takes the listener only if that key
     * produced text and no popup is current.
     */
    public final void openWithListener(final int keyCode, final LoginCallback listener, final String argument) {
        this.cancelItem.label = Strings.closeButton;
        this.argument = argument;
        this.inputField.keyPressed(keyCode);
        if (!this.inputField.getText().equals("") && MainGame.currentPopup == null) {
            this.listener = listener;
            this.visible = true;
        }
    }
    
    /**
     * The listener is left as it was, so text goes to whichever listener was set before. On touch
     * screens the native text box opens at once.
     */
    public final void openWithText(final String argument) {
        this.cancelItem.label = Strings.closeButton;
        this.argument = argument;
        if (MainGame.currentPopup == null) {
            this.visible = true;
            if (MainGame.touchMode) {
                this.inputField.openTextBox();
            }
        }
    }
    
    /**
     * Polled each frame. The flag is cleared before the callback, so one OK in the native box
     * gives exactly one onTextEntered.
     */
    public final void submit() {
        if (!this.visible) {
            return;
        }
        this.inputField.update();
        if (this.inputField.submitted) {
            this.inputField.submitted = false;
            this.listener.onTextEntered(this.inputField.getText(), this.argument);
            this.inputField.setText("");
            this.cancelItem.label = Strings.closeButton;
        }
    }
    
    public final void paint(final Graphics g) {
        if (!this.visible) {
            return;
        }
        Painter.drawPanel(g, this.panelX, this.panelY, this.panelWidth, this.panelHeight, -1, true);
        // The title sits 17 px above the field on touch screens and 12 px above on keypad ones.
        TextRenderer.normalFont.drawString(g, this.prefix + this.argument, this.inputField.x, this.inputField.y - (MainGame.touchMode ? 17 : 12), 0);
        BaseScreen.drawButtons(g, this.submitItem, this.hintItem, this.cancelItem);
        this.inputField.paint(g);
    }
    
    @Override
    public final void onAction(final int actionId, final Object data) {
        switch (actionId) {
            case 8001: {
                // On an empty field Delete acts as Close: the prompt hides and the listener is
                // told.
                if (this.inputField.getText().equals("")) {
                    this.visible = false;
                    this.listener.onDialogClosed();
                }
                this.inputField.deleteChar();
                break;
            }
            case 8000: {
                if (this.listener != null) {
                    // ignore repeated submits within one second
                    final long currentTimeMillis = System.currentTimeMillis();
                    // Taps at 0 ms and 600 ms send once; a tap at 1200 ms sends again, as only
                    // accepted submits reset the timer.
                    if (currentTimeMillis - this.lastSubmitTime < 1000L) {
                        return;
                    }
                    this.lastSubmitTime = currentTimeMillis;
                    this.listener.onTextEntered(this.inputField.getText(), this.argument);
                    this.inputField.setText("");
                    this.cancelItem.label = Strings.closeButton;
                }
            }
        }
    }
}
