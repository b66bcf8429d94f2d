/*
 * Fetches, stores and shows the list of game servers, then commits the chosen one as the
 * connection target and starts the game. The list lives in static arrays of names, IPs and ports.
 * These are filled from the stored record, or on first use from a download that parseServers turns
 * into arrays and stores. reset reloads the list and picks a server automatically on a first
 * start. Otherwise the player moves a selection with keys or taps, and action 1000 saves the host
 * and port, loads game data and sets linked, which stops further input.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;
import main.MainGame;

public final class ServerListScreen extends BaseScreen implements ActionHandler
{

	private static ServerListScreen instance;
	private static int selectedIndex;
	// Read once at start: the setting "serverlist.url" points the list at another host.
	private static String serverListUrl = System.getProperty("serverlist.url") != null ? System.getProperty("serverlist.url") : "http://serverlist.example/srvip/servers.txt";
	public static String[] serverNames;
	public static String[] serverIps;
	private static short[] serverPorts;
	/**
	 * Set once a server has been committed. update ignores all input while it is true, and reset
	 * clears it.
	 */
	public static boolean linked;
	/**
	 * This is 1 while the pointer is held over the list and -1 otherwise. In touch mode the
	 * highlight is drawn only while it is 1.
	 */
	private int hoverIndex = -1;

	public static ServerListScreen getInstance()
	{

		if (instance == null)
		{
			instance = new ServerListScreen();
		}

		return instance;
	}

	public ServerListScreen()
	{
		this.centerItem = new MenuItem(Strings.selectButton, this, 1000, null);
	}

	// Entries are "name:ip:port", separated by commas
	private static void parseServers(String data)
	{

		String[] entries = MathUtil.split(data, ",", 0);
		String[] names = new String[entries.length];
		String[] ips = new String[entries.length];
		short[] ports = new short[entries.length];
		int count = 0;

		for (int index = 0; index < entries.length; ++index)
		{

			String[] parts = MathUtil.split(entries[index], ":", 0);

			// Entries with fewer than three parts, or with a port outside the short range, are
			// dropped. For example "name:host:40000" is skipped because 40000 exceeds 32767. The
			// entries that remain are packed to the front.
			if (parts.length < 3)
			{
				continue;
			}

			try
			{
				ports[count] = Short.parseShort(parts[2].trim());
			}
			catch (NumberFormatException error)
			{
				continue;
			}

			names[count] = parts[0];
			ips[count] = parts[1];
			++count;
		}

		// With no valid entry the failure dialog is shown and the previous lists are left as they
		// were.
		if (count == 0)
		{
			MainGame.showDialog(Strings.connectionFailedText, 8885, null);
			return;
		}

		serverNames = new String[count];
		serverIps = new String[count];
		serverPorts = new short[count];
		System.arraycopy(names, 0, serverNames, 0, count);
		System.arraycopy(ips, 0, serverIps, 0, count);
		System.arraycopy(ports, 0, serverPorts, 0, count);

		// Only a non-empty list is stored, and the game is entered right after.
		saveServers();
		MainGame.enterGame();
	}

	public final void paint(Graphics g)
	{
		g.setColor(0);
		g.fillRect(0, 0, MainGame.screenWidth, MainGame.screenHeight);
		g.drawImage(LoginScreen2.logoImage, MainGame.screenWidth / 2, MainGame.screenHeight / 2 - 24, TextRenderer.anchorCenter);

		if (SplashScreen.loadedCount != -1)
		{
			g.drawImage(LoginScreen2.logoImage, MainGame.screenWidth / 2, MainGame.screenHeight / 2 - 24, TextRenderer.anchorCenter);
			MainGame.drawSpinner(MainGame.centerX, MainGame.screenHeight / 2 + 24, g);
			// The percentage uses integer math, so 3 of 12 loaded shows 25%.
			TextRenderer.large.drawString(g, Strings.loadingDataText + SplashScreen.loadedCount * 100 / SplashScreen.totalCount + "%", MainGame.screenWidth / 2, MainGame.screenHeight / 2, 2);
			return;
		}

		if (ServerListScreen.serverNames != null)
		{
			TextRenderer.title.drawString(g, Strings.selectServerText, MainGame.screenWidth / 2, MainGame.screenHeight / 2, 2);

			for (int index = 0; index < ServerListScreen.serverNames.length; ++index)
			{
				// Rows are 35 px apart, starting 35 px below the centre. The selected row is drawn
				// again on top with the highlight image and the body font.
				g.drawImage(GameState.itemBackground, MainGame.screenWidth / 2, MainGame.screenHeight / 2 + index * 35 + 35, TextRenderer.anchorCenter);
				TextRenderer.small.drawString(g, ServerListScreen.serverNames[index], MainGame.screenWidth / 2, MainGame.screenHeight / 2 + index * 35 + 30, 2);
				if (!MainGame.touchMode)
				{
					if (index == ServerListScreen.selectedIndex)
					{
						g.drawImage(GameState.itemSelected, MainGame.screenWidth / 2, MainGame.screenHeight / 2 + index * 35 + 35, TextRenderer.anchorCenter);
						TextRenderer.body.drawString(g, ServerListScreen.serverNames[ServerListScreen.selectedIndex], MainGame.screenWidth / 2, MainGame.screenHeight / 2 + ServerListScreen.selectedIndex * 35 + 30, 2);
					}
				}
				else
				{
					if (this.hoverIndex == 1 && index == ServerListScreen.selectedIndex)
					{
						g.drawImage(GameState.itemSelected, MainGame.screenWidth / 2, MainGame.screenHeight / 2 + ServerListScreen.selectedIndex * 35 + 35, TextRenderer.anchorCenter);
						TextRenderer.body.drawString(g, ServerListScreen.serverNames[ServerListScreen.selectedIndex], MainGame.screenWidth / 2, MainGame.screenHeight / 2 + ServerListScreen.selectedIndex * 35 + 30, 2);
					}
				}
			}
			return;
		}

		MainGame.paintLoading(g);
	}

	public final void onShow()
	{
		super.onShow();
	}

	public final void update()
	{
		if (ServerListScreen.linked)
		{
			return;
		}

		if (SplashScreen.loadedCount != -1)
		{
			return;
		}

		if (ServerListScreen.serverNames != null)
		{
			if (MainGame.keysPressed[8])
			{
				MainGame.keysPressed[8] = false;
				ServerListScreen.selectedIndex++;
				if (ServerListScreen.selectedIndex > ServerListScreen.serverNames.length - 1)
				{
					ServerListScreen.selectedIndex = 0;
				}
			}
			else if (MainGame.keysPressed[2])
			{
				MainGame.keysPressed[2] = false;
				ServerListScreen.selectedIndex--;
				if (ServerListScreen.selectedIndex < 0)
				{
					ServerListScreen.selectedIndex = ServerListScreen.serverNames.length - 1;
				}
			}
			this.hoverIndex = -1;
			// The hit area starts 25 px below the centre and is 50 px tall per server, while rows
			// are 35 px apart. The row is (pointerY - top) / 35, clamped to the list, so a tap 80
			// px below the top selects row 2.
			if (MainGame.pointerDown && MainGame.pointerInRect(MainGame.screenWidth / 2 - 50, MainGame.screenHeight / 2 + 25, 100, ServerListScreen.serverNames.length * 50))
			{
				this.hoverIndex = 1;
				MainGame.tapConsumed = false;
				ServerListScreen.selectedIndex = (MainGame.pointerY - (MainGame.screenHeight / 2 + 25)) / 35;
				if (ServerListScreen.selectedIndex < 0)
				{
					ServerListScreen.selectedIndex = 0;
				}
				if (ServerListScreen.selectedIndex > ServerListScreen.serverNames.length - 1)
				{
					ServerListScreen.selectedIndex = ServerListScreen.serverNames.length - 1;
				}
				// Releasing over the list activates the center item, the Select item created with
				// action 1000.
				if (MainGame.pointerDown && MainGame.pointerReleased)
				{
					this.centerItem.activate();
				}
			}
		}
		super.update();
	}

	private static void saveServers()
	{

		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		DataOutputStream dataStream = new DataOutputStream(byteStream);

		try
		{
			// Record layout: a count byte, then for each server its name and IP as UTF strings and
			// its port as a short. loadServers reads back the same layout.
			dataStream.writeByte(ServerListScreen.serverNames.length);

			for (int index = 0; index < ServerListScreen.serverNames.length; ++index)
			{
				dataStream.writeUTF(ServerListScreen.serverNames[index]);
				dataStream.writeUTF(ServerListScreen.serverIps[index]);
				dataStream.writeShort(serverPorts[index]);
			}

			Prefs.writeBytes("NRlink", byteStream.toByteArray());
			dataStream.close();
		}
		catch (Exception error)
		{
			error.printStackTrace();
		}
	}

	public static void loadServers()
	{

		byte[] data;
		if ((data = Prefs.readBytes("NRlink")) == null)
		{
			// When nothing is stored yet, the list URL is fetched two ways. Parsing a usable
			// result also stores it, so later calls read the record instead.
			String fetchedText = LoginScreen2.fetchText(serverListUrl);
			String fetchedBody = LoginScreen2.fetchUrl(serverListUrl);
			if (fetchedText == null && fetchedBody == null)
			{
				MainGame.showDialog(Strings.connectionFailedText, 8885, null);
				return;
			}
			if (MainGame.useLocalList)
			{
				parseServers(fetchedText);
				return;
			}
			// When only one fetch returns text, an empty answer or one under 20 characters is
			// replaced by a built-in two-server list. When both return, the longer text is parsed,
			// and the second one on a tie.
			if (fetchedText == null && fetchedBody != null)
			{
				if (fetchedBody.equals("") || fetchedBody.length() < 20)
				{
					fetchedBody = "1 Sao:203.0.113.1:14445,2 Sao (New):203.0.113.2:14445";
				}
				parseServers(fetchedBody);
			}
			if (fetchedText != null && fetchedBody == null)
			{
				if (fetchedText.equals("") || fetchedText.length() < 20)
				{
					fetchedText = "1 Sao:203.0.113.1:14445,2 Sao (New):203.0.113.2:14445";
				}
				parseServers(fetchedText);
			}
			if (fetchedText != null && fetchedBody != null)
			{
				if (fetchedText.length() > fetchedBody.length())
				{
					parseServers(fetchedText);
				}
				else
				{
					parseServers(fetchedBody);
				}
				return;
			}
			return;
		}
		ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
		DataInputStream dataStream = new DataInputStream(byteStream);

		try
		{
			byte count;
			// The count byte sizes all three arrays before the entries are read.
			ServerListScreen.serverNames = new String[count = dataStream.readByte()];
			ServerListScreen.serverIps = new String[count];
			serverPorts = new short[count];

			for (int index = 0; index < count; ++index)
			{
				ServerListScreen.serverNames[index] = dataStream.readUTF();
				ServerListScreen.serverIps[index] = dataStream.readUTF();
				serverPorts[index] = dataStream.readShort();
			}

			dataStream.close();
		}
		catch (IOException error)
		{
			error.printStackTrace();
		}
	}

	public final void reset()
	{

		String serverInfo;

		// Clears the committed state and the pending screen, and drops any client connection,
		// before the list is reloaded.
		ServerListScreen.linked = false;
		MainGame.pendingScreen = null;
		super.reset();
		Client.getInstance().disconnect();
		ServerListScreen.loadServers();

		// A first start takes the second server, or the only one; with no list the failure dialog
		// stays up.
		if (ServerListScreen.serverIps != null && ((serverInfo = Prefs.loadLoginInfo()) == null || serverInfo.equals("")))
		{
			int index = Math.min(1, ServerListScreen.serverIps.length - 1);
			GameMidlet.serverHost = ServerListScreen.serverIps[index];
			GameMidlet.serverPort = ServerListScreen.serverPorts[index];
			// Saved as host:port:link. SplashScreen later splits this on ':' to restore the host
			// and port without showing the list.
			Prefs.saveLoginInfo(GameMidlet.serverHost + ":" + GameMidlet.serverPort + ":" + "link");
			LoginScreen2.serverTag = ServerListScreen.serverNames[index];
			ServerListScreen.loadGameData();
			ServerListScreen.linked = true;
		}
	}

	public static void loadGameData()
	{
		MainGame.session.reload();
		TextInputDialog.getInstance().layout();
		MainGame.resetGame();
		ServerClient.getInstance().startSession();

		// A stored -1 leaves soundOn as it is. Otherwise 1 turns sound on and any other value
		// turns it off.
		if (Prefs.getInt("isPlaySound") != -1)
		{
			MainGame.soundOn = Prefs.getInt("isPlaySound") == 1;
		}

		if (MainGame.soundOn)
		{
			SessionHelper.getInstance();
		}

		SessionHelper.getInstance();
	}

	public final void onAction(int actionId, Object param)
	{
		if (actionId == 1000)
		{

			// Commits the highlighted server the same way a first-start reset does: host, port and
			// tag are saved, game data loads, and linked stops further input.
			GameMidlet.serverHost = ServerListScreen.serverIps[ServerListScreen.selectedIndex];
			GameMidlet.serverPort = ServerListScreen.serverPorts[ServerListScreen.selectedIndex];

			Prefs.saveLoginInfo(GameMidlet.serverHost + ":" + GameMidlet.serverPort + ":" + "link");
			LoginScreen2.serverTag = ServerListScreen.serverNames[ServerListScreen.selectedIndex];
			ServerListScreen.loadGameData();
			ServerListScreen.linked = true;

		}
	}
}
