package unnamed;

import main.MainGame;

public final class MessageScreen2 extends Screen
{

	private int margin = 35;
	private String[] wrappedLines;
	public boolean showIcon;
	private int textHeight;

	public MessageScreen2()
	{

		if (MainGame.screenWidth <= 176)
		{
			margin = 10;
		}

		if (MainGame.screenWidth > 320)
		{
			margin = 80;
		}
	}

	public final void show()
	{

		this.setTextWithButtons(Strings.pleaseWait, null, null, null);
		MainGame.popupScreen = this;
	}

	public final void setText(String text)
	{
		wrappedLines = Font.metrics.wrap(text, (MainGame.screenWidth - ((margin << 1) + 20)));
		textHeight = 80;

		if (wrappedLines.length >= 5)
		{
			textHeight = (wrappedLines.length * Font.metrics.lineHeight()) + 20;
		}
	}

	public final void setTextWithButtons(String text, MenuItem leftItem, MenuItem centerItem, MenuItem rightItem)
	{
		wrappedLines = Font.metrics.wrap(text, (MainGame.screenWidth - ((margin << 1) + 20)));
		this.leftButton = leftItem;
		this.centerButton = centerItem;
		this.rightButton = rightItem;
		textHeight = 80;

		if (wrappedLines.length >= 5)
		{
			textHeight = (wrappedLines.length * Font.metrics.lineHeight()) + 20;
		}

		if (MainGame.isTouch)
		{

			if (leftItem != null)
			{
				this.leftButton.x = MainGame.screenWidth / 2 - 68 - 5;
				this.leftButton.y = MainGame.screenHeight - 50;
			}

			if (rightItem != null)
			{
				this.rightButton.x = MainGame.screenWidth / 2 + 5;
				this.rightButton.y = MainGame.screenHeight - 50;
			}

			if (centerItem != null)
			{
				this.centerButton.x = MainGame.screenWidth / 2 - 35;
				this.centerButton.y = MainGame.screenHeight - 50;
			}
		}

		showIcon = false;
	}

	public final void paint(Graphics g)
	{

		if (LoginScreen2.introShown)
		{
			return;
		}

		int textY = (MainGame.screenHeight - textHeight) - 38;
		int panelWidth = MainGame.screenWidth - (margin << 1);
		int scrollOffset = 0;

		Layout.drawPanel(margin, textY, panelWidth, textHeight, g);

		textY += (textHeight - (wrappedLines.length * Font.metrics.lineHeight())) / 2 - 2;

		if (showIcon)
		{
			scrollOffset += 8;
			MainGame.drawProgressBar(MainGame.screenCenterX, (textY + scrollOffset) - 12, g);
		}

		for (int lineIndex = 0; lineIndex < wrappedLines.length; ++lineIndex)
		{

			Font.small.drawString(g, wrappedLines[lineIndex], MainGame.screenCenterX, textY + scrollOffset, 2);
			scrollOffset += Font.metrics.lineHeight();
		}

		super.paint(g);
	}

	public final void reset()
	{
		super.reset();
	}
}
