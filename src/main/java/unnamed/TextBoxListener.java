package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import main.GameMidlet;
import main.MainGame;

/**
 * Bridges the platform TextBox back to a TextInput. Any command restores the game canvas in full
 * screen.
 */
final class TextBoxListener implements CommandListener
{
    private TextInput owner;
    private final TextBox textBox;
    
    @Override
    public final void commandAction(final Command command, final Displayable displayable) {
        // Only the OK command copies the text. The submitted flag is set either way, so cancelling
        // still triggers a submit with the old text.
        if (command.getLabel().equals(Strings.okButton)) {
            this.owner.setText(this.textBox.getString());
        }
        DisplayHelper.restoreDisplay(GameMidlet.instance);
        ((Canvas)MainGame.instance).setFullScreenMode(true);
        this.owner.submitted = true;
    }
    
    TextBoxListener(final TextInput owner, final TextBox textBox) {
        this.owner = owner;
        this.textBox = textBox;
    }
}
