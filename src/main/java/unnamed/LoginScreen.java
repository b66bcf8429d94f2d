package unnamed;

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

		wrappedLines = Font.body.wrap(Strings.loginNotice, panelWidth - 20);
		panelX = (MainGame.screenWidth - panelWidth) / 2;
		panelY = (MainGame.screenHeight - 150) - ((wrappedLines.length - 1) * 20);
		panelHeight = 110 + ((wrappedLines.length - 1) * 20);

		nameInput = new TextInput();
		nameInput.hint = Strings.nameLabel;
		nameInput.x = panelX + 10;
		nameInput.y = panelY + 35 + ((wrappedLines.length - 1) * 20);
		nameInput.width = panelWidth - 20;
		nameInput.height = BaseScreen.rowHeight + 2;

		if (MainGame.isTouch)
		{

			nameInput.active = false;
		}
		else
		{

			nameInput.active = true;
		}

		nameInput.setCaret(0);

		if (!MainGame.isTouch)
		{
			this.activeText = nameInput.text;
		}

		passInput = new TextInput();
		passInput.hint = Strings.passwordLabel;
		passInput.x = panelX + 10;
		passInput.y = nameInput.y + 35;
		passInput.width = panelWidth - 20;
		passInput.height = BaseScreen.rowHeight + 2;
		passInput.active = false;
		passInput.setCaret(0);

		cancelItem = new MenuItem(Strings.cancel, this, 1, null);
		confirmItem = new MenuItem(Strings.login, this, 2, null);

		if (MainGame.isTouch)
		{
			confirmItem.x = MainGame.screenWidth / 2 + 18;
			cancelItem.x = MainGame.screenWidth / 2 - 85;

			confirmItem.y = cancelItem.y = panelY + panelHeight + 5;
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

		Painter.drawBox(g, panelX, panelY, panelWidth, panelHeight, -1, true);

		for (int lineIndex = 0; lineIndex < wrappedLines.length; ++lineIndex)
		{
			Font.body.drawString(g, wrappedLines[lineIndex], MainGame.screenWidth / 2, panelY + 15 + (lineIndex * 20), 2);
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

		if (nameInput.active)
		{
			nameInput.handleKey(key);
		}
		else if (passInput.active)
		{
			passInput.handleKey(key);
		}

		super.keyPressed(key);
	}

	public final void update()
	{

		if (MainGame.keyStates[2])
		{
			--selectedField;

			if (selectedField < 0)
			{
				selectedField = 1;
			}
		}
		else if (MainGame.keyStates[8])
		{
			++selectedField;

			if (selectedField > 1)
			{
				selectedField = 1;
			}
		}

		if (MainGame.keyStates[2] || MainGame.keyStates[8])
		{
			MainGame.clearKeys();

			if (selectedField == 1)
			{
				nameInput.active = false;
				passInput.active = true;

				if (!MainGame.isTouch)
				{
					this.activeText = passInput.text;
				}
			}
			else if (selectedField == 0)
			{
				nameInput.active = true;
				passInput.active = false;

				if (!MainGame.isTouch)
				{
					this.activeText = nameInput.text;
				}
			}
			else
			{
				nameInput.active = false;
				passInput.active = false;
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
		MainGame.clearKeys();
	}

	public final void onAction(int actionId, Object param)
	{

		if (actionId == 1)
		{
			GameState.screens.pop();
			instance = null;
		}

		if (actionId == 2)
		{

			if (nameInput.getText() == null || nameInput.getText().equals(""))
			{
				MainGame.showMessage(Strings.enterName);
			}
			else if (passInput.getText() == null || passInput.getText().equals(""))
			{
				MainGame.showMessage(Strings.enterPassword);
			}
			else
			{
				ServerClient.getInstance().login(nameInput.getText(), passInput.getText());

				GameState.screens.pop();
				instance = null;
			}
		}
	}
}
