/*
 * A bottom-anchored message box that wraps text to the screen width minus its side margins and can
 * carry up to three soft-key items and a spinner. setText or setTextWithButtons must run before
 * paint, since paint reads the wrapped lines. show() reuses the box as a button-less wait message
 * and installs it as MainGame's current popup.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.MainGame;

public final class MessageScreen2 extends BaseScreen
{

	private int margin = 35;
	private String[] wrappedLines;
	public boolean showIcon;
	private int textHeight;

	public MessageScreen2()
	{

		// The side margin is 10 px on screens up to 176 wide, 80 px on screens wider than 320, and
		// 35 px otherwise.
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

		this.setTextWithButtons(Strings.pleaseWaitText, null, null, null);
		MainGame.currentPopup = this;
	}

	public final void setText(String text)
	{
		wrappedLines = TextRenderer.metrics.wrap(text, (MainGame.screenWidth - ((margin << 1) + 20)));
		// The box stays 80 px tall for up to four lines. From five lines on it grows to fit them
		// plus 20 px.
		textHeight = 80;

		if (wrappedLines.length >= 5)
		{
			textHeight = (wrappedLines.length * TextRenderer.metrics.lineHeight()) + 20;
		}
	}

	public final void setTextWithButtons(String text, MenuItem leftItem, MenuItem centerItem, MenuItem rightItem)
	{
		wrappedLines = TextRenderer.metrics.wrap(text, (MainGame.screenWidth - ((margin << 1) + 20)));
		this.leftItem = leftItem;
		this.centerItem = centerItem;
		this.rightItem = rightItem;
		textHeight = 80;

		if (wrappedLines.length >= 5)
		{
			textHeight = (wrappedLines.length * TextRenderer.metrics.lineHeight()) + 20;
		}

		if (MainGame.touchMode)
		{

			if (leftItem != null)
			{
				this.leftItem.x = MainGame.screenWidth / 2 - 68 - 5;
				this.leftItem.y = MainGame.screenHeight - 50;
			}

			if (rightItem != null)
			{
				this.rightItem.x = MainGame.screenWidth / 2 + 5;
				this.rightItem.y = MainGame.screenHeight - 50;
			}

			if (centerItem != null)
			{
				this.centerItem.x = MainGame.screenWidth / 2 - 35;
				this.centerItem.y = MainGame.screenHeight - 50;
			}
		}

		// The spinner flag is cleared on every call, so showIcon has to be set afterwards for the
		// spinner to appear.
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
		int lineOffset = 0;

		Painter.drawFrame(margin, textY, panelWidth, textHeight, g);

		// The text block is centred vertically in the frame. With the spinner on, the lines shift
		// down 8 px and the spinner sits 12 px above the first line.
		textY += (textHeight - (wrappedLines.length * TextRenderer.metrics.lineHeight())) / 2 - 2;

		if (showIcon)
		{
			lineOffset += 8;
			MainGame.drawSpinner(MainGame.centerX, (textY + lineOffset) - 12, g);
		}

		for (int lineIndex = 0; lineIndex < wrappedLines.length; ++lineIndex)
		{

			TextRenderer.small.drawString(g, wrappedLines[lineIndex], MainGame.centerX, textY + lineOffset, 2);
			lineOffset += TextRenderer.metrics.lineHeight();
		}

		super.paint(g);
	}

	public final void reset()
	{
		super.reset();
	}
}
