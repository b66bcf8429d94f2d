/*
 * Shows the logo for the first 30 ticks. On tick 30 it runs a one-time startup: it wipes the
 * record stores when the version key is missing, then either enters the server-list flow or
 * reconnects directly to the saved server. frameCounter is static and also drives paint, which
 * switches from the logo to a wait spinner at 30. Whenever loadedCount is not -1, paint draws a
 * progress percentage instead.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import main.GameMidlet;
import main.MainGame;

public final class SplashScreen extends BaseScreen
{

	private static int frameCounter;
	private boolean started = false;
	public static int loadedCount = -1;
	public static int totalCount = -1;

	public static SplashScreen instance;
	public static Image logo = MainGame.loadImage("/logo.png");

	public SplashScreen()
	{
		instance = this;
	}

	public static void resetCounter()
	{
		frameCounter = 0;
	}

	public final void tick()
	{

		if (SplashScreen.frameCounter == 30 && !started)
		{
			// The started flag keeps the startup from running twice, even if resetCounter sets
			// frameCounter back to 0 and it reaches 30 again.
			started = true;

			String savedVersion;

			// First run of this version: wipe all record stores
			if ((savedVersion = Prefs.getString("0.4.1")) == null)
			{

				try
				{

					String[] recordStoreNames = RecordStore.listRecordStores();

					for (int index = 0; index < recordStoreNames.length; ++index)
					{

						if (recordStoreNames[index] != null)
						{

							RecordStore.deleteRecordStore(recordStoreNames[index]);
						}
					}
				}
				catch (Exception error)
				{
					error.printStackTrace();
				}
			}

			// The key is written only after the wipe, so it survives and later starts skip the
			// wipe.
			if (savedVersion == null)
			{
				Prefs.putString("0.4.1", "0.4.1");
			}

			String serverInfo;
			// No saved login info means a first start. ServerListScreen.reset then loads the list
			// and either picks a server or shows the failure dialog.
			if ((serverInfo = Prefs.loadLoginInfo()) == null || serverInfo.equals(""))
			{
				ServerListScreen.getInstance().reset();
			}
			else
			{
				ServerListScreen.loadServers();
				String[] serverParts;
				// The saved info has the form host:port:link, as written by ServerListScreen. The
				// name of the first list entry whose IP matches the host becomes the server tag.
				GameMidlet.serverHost = (serverParts = MathUtil.split(serverInfo, ":", 0))[0];
				GameMidlet.serverPort = Integer.parseInt(serverParts[1]);

				for (int i = 0; i < ServerListScreen.serverIps.length; ++i)
				{

					if (GameMidlet.serverHost.equals(ServerListScreen.serverIps[i]))
					{
						LoginScreen2.serverTag = ServerListScreen.serverNames[i];
						break;
					}
				}

				MainGame.enterGame();
				ServerListScreen.loadGameData();
			}
		}

		++SplashScreen.frameCounter;
	}

	public final void paint(Graphics g)
	{

		g.setColor(0);
		g.fillRect(0, 0, MainGame.screenWidth, MainGame.screenHeight);

		if (logo != null && frameCounter < 30)
		{
			g.drawImage(logo, MainGame.screenWidth / 2, MainGame.screenHeight / 2, TextRenderer.anchorCenter);
		}

		if (loadedCount != -1)
		{
			g.drawImage(LoginScreen2.logoImage, MainGame.screenWidth / 2, MainGame.screenHeight / 2 - 24, TextRenderer.anchorCenter);
			MainGame.drawSpinner(MainGame.centerX, MainGame.screenHeight / 2 + 24, g);
			// totalCount must be non-zero whenever loadedCount is not -1.
			TextRenderer.large.drawString(g, Strings.loadingDataText + loadedCount * 100 / totalCount + "%", MainGame.screenWidth / 2, MainGame.screenHeight / 2, 2);
			return;
		}

		if (frameCounter >= 30)
		{
			g.drawImage(LoginScreen2.logoImage, MainGame.screenWidth / 2, MainGame.screenHeight / 2 - 24, TextRenderer.anchorCenter);
			MainGame.drawSpinner(MainGame.centerX, MainGame.screenHeight / 2 + 24, g);
			TextRenderer.large.drawString(g, Strings.pleaseWaitText, MainGame.screenWidth / 2, MainGame.screenHeight / 2, 2);
		}
	}
}
