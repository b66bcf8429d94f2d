/*
 * Shows a modal panel over the current game screen that asks for a character name and password,
 * then passes both to the server client's login. The constructor lays out the wrapped prompt, the
 * two text inputs and the Cancel and OK items once. update moves focus between the inputs on key
 * presses, and keyPressed sends typed keys to whichever input has focus. onAction checks both
 * fields and submits them. Cancel and a successful OK both pop the screen and clear the static
 * instance.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.MainGame;

public final class LoginScreen extends BaseScreen implements ActionHandler
{

	public static LoginScreen instance;

	private int panelWidth = MainGame.screenWidth - 20;
	private int panelHeight;
	private int panelX;
	private int panelY;
	private String[] wrappedLines;
	private TextInput nameInput;
	private TextInput passInput;
	private int selectedField;

	public LoginScreen()
	{

		if (panelWidth > 320)
		{
			panelWidth = 320;
		}

		wrappedLines = TextRenderer.body.wrap(Strings.characterRenameNeeded, panelWidth - 20);
		panelX = (MainGame.screenWidth - panelWidth) / 2;
		// Each extra wrapped line adds 20 px of height and moves the top up by 20, so the bottom
		// edge always sits at screenHeight - 40. For two lines, panelY is H - 170 and panelHeight
		// is 130.
		panelY = (MainGame.screenHeight - 150) - ((wrappedLines.length - 1) * 20);
		panelHeight = 110 + ((wrappedLines.length - 1) * 20);

		nameInput = new TextInput();
		nameInput.title = Strings.characterNameLabel;
		nameInput.x = panelX + 10;
		nameInput.y = panelY + 35 + ((wrappedLines.length - 1) * 20);
		nameInput.width = panelWidth - 20;
		nameInput.height = BaseScreen.fontHeight + 2;

		// With touch input neither box starts focused and a tap picks one. With keys the name box
		// starts focused and the right soft key becomes its action item.
		if (MainGame.touchMode)
		{

			nameInput.focused = false;
		}
		else
		{

			nameInput.focused = true;
		}

		nameInput.setCaret(0);

		if (!MainGame.touchMode)
		{
			this.rightItem = nameInput.actionItem;
		}

		passInput = new TextInput();
		passInput.title = Strings.passwordLabel;
		passInput.x = panelX + 10;
		passInput.y = nameInput.y + 35;
		passInput.width = panelWidth - 20;
		passInput.height = BaseScreen.fontHeight + 2;
		passInput.focused = false;
		passInput.setCaret(0);

		leftItem = new MenuItem(Strings.cancelButton, this, 1, null);
		centerItem = new MenuItem(Strings.okButton, this, 2, null);

		if (MainGame.touchMode)
		{
			centerItem.x = MainGame.screenWidth / 2 + 18;
			leftItem.x = MainGame.screenWidth / 2 - 85;

			centerItem.y = leftItem.y = panelY + panelHeight + 5;
		}
	}

	public final void reset()
	{
		selectedField = 0;
		super.reset();
	}

	public final void paint(Graphics g)
	{

		GameState.current().paint(g);

		Painter.drawPanel(g, panelX, panelY, panelWidth, panelHeight, -1, true);

		for (int lineIndex = 0; lineIndex < wrappedLines.length; ++lineIndex)
		{
			TextRenderer.body.drawString(g, wrappedLines[lineIndex], MainGame.screenWidth / 2, panelY + 15 + (lineIndex * 20), 2);
		}

		nameInput.paint(g);
		passInput.paint(g);

		super.paint(g);
	}

	public final void onShow()
	{

		GameState.current().onShow();
		nameInput.reset();
		passInput.reset();
	}

	public final void keyPressed(int key)
	{

		if (nameInput.focused)
		{
			nameInput.keyPressed(key);
		}
		else if (passInput.focused)
		{
			passInput.keyPressed(key);
		}

		super.keyPressed(key);
	}

	public final void update()
	{

		// Slot 2 steps back and wraps from the name field (0) to the password field (1). Slot 8
		// steps forward and stays on the password field.
		if (MainGame.keysPressed[2])
		{
			--selectedField;

			if (selectedField < 0)
			{
				selectedField = 1;
			}
		}
		else if (MainGame.keysPressed[8])
		{
			++selectedField;

			if (selectedField > 1)
			{
				selectedField = 1;
			}
		}

		// Focus and the right soft key follow selectedField here, and only on a frame with one of
		// these two presses.
		if (MainGame.keysPressed[2] || MainGame.keysPressed[8])
		{
			MainGame.clearKeys();

			if (selectedField == 1)
			{
				nameInput.focused = false;
				passInput.focused = true;

				if (!MainGame.touchMode)
				{
					this.rightItem = passInput.actionItem;
				}
			}
			else if (selectedField == 0)
			{
				nameInput.focused = true;
				passInput.focused = false;

				if (!MainGame.touchMode)
				{
					this.rightItem = nameInput.actionItem;
				}
			}
			else
			{
				nameInput.focused = false;
				passInput.focused = false;
			}
		}

		if (MainGame.pointerReleased)
		{

			if (MainGame.pointerInRect(nameInput.x, nameInput.y, nameInput.width, nameInput.height))
			{
				selectedField = 0;
			}
			else if (MainGame.pointerInRect(passInput.x, passInput.y, passInput.width, passInput.height))
			{
				selectedField = 1;
			}
		}

		super.update();
		// Keys are cleared after the base update, so the base screen still sees this frame's
		// presses.
		MainGame.clearKeys();
	}

	public final void onAction(int actionId, Object param)
	{

		if (actionId == 1)
		{
			GameState.popScreen();
			instance = null;
		}

		if (actionId == 2)
		{

			// The name is checked before the password, so if both are empty only the name message
			// appears, and the screen stays open.
			if (nameInput.getText() == null || nameInput.getText().equals(""))
			{
				MainGame.showMessage(Strings.characterNameMissing);
			}
			else if (passInput.getText() == null || passInput.getText().equals(""))
			{
				MainGame.showMessage(Strings.passwordMissing);
			}
			else
			{
				// The screen closes right after login is called and does not wait for any result.
				ServerClient.getInstance().login(nameInput.getText(), passInput.getText());

				GameState.popScreen();
				instance = null;
			}
		}
	}
}
