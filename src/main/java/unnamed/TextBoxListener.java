/*
 * Receives the commands of a native TextBox opened for a TextInput. On OK it copies the box's text
 * into the field and raises its submitted flag. Either command then brings the game display back
 * in full-screen mode.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import main.GameMidlet;
import main.MainGame;

final class TextBoxListener implements CommandListener
{
    private TextInput owner;
    private final TextBox textBox;
    
    @Override
    public final void commandAction(final Command command, final Displayable displayable) {
        // Only the OK command copies the text and submits it; Close leaves the field as it was.
        if (command.getLabel().equals(Strings.okButton)) {
            this.owner.setText(this.textBox.getString());
            this.owner.submitted = true;
        }
        // Both OK and Close return to the game display, so the native box never stays on screen.
        DisplayHelper.restoreDisplay(GameMidlet.instance);
        MainGame.instance.setFullScreenMode(true);
    }
    
    TextBoxListener(final TextInput owner, final TextBox textBox) {
        this.owner = owner;
        this.textBox = textBox;
    }
}
