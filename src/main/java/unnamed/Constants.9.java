package unnamed;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import main.MainGame;

public final class Constants implements ActionHandler, LoginCallback {
	public boolean visible;
	public int selected;
	private int counter;
	public int total;
	public Overlay owner;
	public Vector items = new Vector();
	private int itemCount2;
	private boolean locked;
	public boolean dirty;
	private boolean leaving;
	public TextInputDialog listener;
	public int mode;
	public int column;
	private int[] values;
	private int[] costs;
	public String[][][] texts;
	private Panel selectedItem;
	public GuildAction[] guildActions;
	public Vector entries;
	private Vector chatMessages;
	public Vector altItems;
	public Vector friendList;
	public UIState uiState;
	public GameClient player;
	public int selectedIndex;
	public String statusMessage;
	private int tick;
	public String[] labels;
	private Image image;
	private int rightAlignX;

	/**
	 * Dispatches a UI event by its code N. O is the payload, and its type depends on the code
	 * (Panel, CardSlot, Placement, GuildAction, and so on). Each branch is tested in turn, so a
	 * code matches at most one branch.
	 */
	public final void onEvent(int N, Object O) {
		
		// remove item from container
		if(N == 6001) {
			Panel i;
			(i = (Panel)O).isRuntimeItem = false;
			MainGame.constants.items.removeElement(i);
			// Refresh only when column 0, which shows this container, is the visible one.
			if(MainGame.constants.column == 0)
				MainGame.constants.refresh();
		}
		
		// add to container
		if(N == 6000) {
			Panel i = (Panel)O;
			
			// check if the item already exists in the container
			for(int N2 = 0; N2 < MainGame.constants.items.size(); N2++) {
				Panel i2;
				if((i2 = (Panel)MainGame.constants.items.elementAt(N2)).template.id == i.template.id) {
					MainGame.showMessage(Strings.T330);
					return;
				}
			}
			
			i.isRuntimeItem = true;
			MainGame.constants.items.addElement(i);
			if(MainGame.constants.column == 0)
				MainGame.constants.refresh();
		}
		
		// add to friend list
		if(N == 7000) {
			if(locked) {
				MainGame.showMessage(Strings.T388);
				return;
			}
			Panel i = (Panel)O;
			
			// check if the item already exists in the list
			for(int N2 = 0; N2 < MainGame.constants.friendList.size(); N2++) {
				Panel i2;
				if((i2 = (Panel)MainGame.constants.friendList.elementAt(N2)).level == i.level) {
					MainGame.showMessage(Strings.T330);
					return;
				}
			}
			
			// a stack asks for the quantity first
			if(i.count > 1) {
				Constants t = this;
				
				// if the input dialog doesn't exist, create it
				if(listener == null) {
					t.listener = new TextInputDialog();
					// This right-aligns the dialog with a 35 px margin. For example, a width of
					// 240 and a dialog width of 150 give x = 55.
					t.listener.item.x = MainGame.width - 35 - TextInputDialog.getInstance().item.width;
					t.listener.layout();
					// Submitted text comes back to onInputSubmitted, which picks its branch by the
					// prefix set below.
					t.listener.listener = MainGame.constants;
				}
				
				// setup the input dialog and display it
				t.listener.prefix = Strings.T404;
				t.listener.item.hint = Strings.T391;
				t.listener.argument = "";
				t.listener.open = true;
				// Input mode stays 1 only while a quantity is being typed. Every exit of the T404
				// branch and cancelInput set it back to 0.
				t.listener.item.setMode(1);
				if(MainGame.touchMode)
					t.listener.item.show();
				return;
			}
			
			i.isRuntimeItem = true;
			
			// create new Panel object and copy its properties
			Panel i2;
			(i2 = new Panel()).template = i.template;
			i2.items = i.items;
			i2.level = i.level;
			
			MainGame.constants.friendList.addElement(i2);
			// The level travels as a byte, so only values from -128 to 127 arrive unchanged.
			ServerClient.getInstance().send((byte)2, -1, (byte)i2.level, i2.count);
		}
		
		// remove from friend list
		if(N == 7001) {
			Panel i;
			(i = (Panel)O).isRuntimeItem = false;
			
			// remove the item from the collection
			MainGame.constants.friendList.removeElement(i);
			
			// Column 1 shows the friend list, so only that view is rebuilt.
			if(MainGame.constants.column == 1)
				MainGame.constants.setupList(true);
			
			ServerClient.getInstance().send((byte)4, -1, (byte)i.level, -1);
		}
		
		if(N == 7002) {
			// The flag is set before the UI is hidden and the session exits, so it already holds
			// during both.
			leaving = true;
			MainGame.hideAll();
			ServerClient.getInstance().send((byte)7, -1, (byte)-1, -1);
			exitSession();
		}
		
		if(N == 8003) {
			CardSlot t2 = (CardSlot)O;
			ServerClient.getInstance().send((byte)1, t2.guildRank.playerId);
		}
		
		if(N == 8002) {
			CardSlot t = (CardSlot)O;
			ServerClient.getInstance().send((byte)2, t.guildRank.playerId);
		}
		
		// open the dialog to write a message to a player
		if(N == 8001) {
			CardSlot t = (CardSlot)O;
			
			// if the input dialog doesn't exist, create it
			if(listener == null) {
				listener = new TextInputDialog();
				listener.item.x = MainGame.width - 35 - TextInputDialog.getInstance().item.width;
				listener.layout();
				listener.listener = MainGame.constants;
			}
			
			listener.prefix = Strings.T498;
			listener.item.hint = new StringBuffer(String.valueOf(Strings.T500)).append(" ").append(t.guildRank.playerName).toString();
			listener.argument = "";
			listener.open = true;
			
			// if touch mode is enabled, show the input dialog
			if(MainGame.touchMode) {
				listener.item.show();
			}
		}
		
		if(N == 1000) {
			ServerClient.getInstance().send((byte)0, (byte)selectedIndex);
		}
		
		if(N == 1001) {
			Panel[] i = GameClient.getLocal().panels;
			// Indices past the local player's panels address the second list, so that count is
			// subtracted. With 20 local panels, selectedIndex 23 sends 3.
			byte i2 = (byte)(selectedIndex - i.length);
			ServerClient.getInstance().send((byte)1, i2);
		}
		
		if(N == 1003) {
			exitSession();
		}
		
		if(N == 1002) {
			ServerClient.getInstance().send((byte)3, (byte)selectedIndex);
		}
		
		if(N == 2000) {
			Panel[] i = GameClient.getLocal().panels;
			byte i2 = (byte)(selectedIndex - i.length);
			ServerClient.getInstance().send((byte)4, i2);
		}
		
		if(N == 2001) {
			Panel i3 = (Panel)O;
			
			// 1 when the selection lies among the local player's panels
			int index1 = selectedIndex < GameClient.getLocal().panels.length ? 1 : 0;
			byte index2 = 0;
			if(index1 == 0) {
				index2 = (byte)(selectedIndex - GameClient.getLocal().panels.length);
			}
			
			// The local side sends 0 with the raw index. The other side sends 1 with the offset
			// index.
			ServerClient.getInstance().send((byte)0, (byte)(index1 != 0 ? 0 : 1), (byte)(index1 != 0 ? selectedIndex : (int)index2), (short)-1);
			// These two template ids also end the session after the request is sent.
			if(i3.template.id == 193 || i3.template.id == 194) {
				MainGame.constants.exitSession();
			}
		}
		
		if(N == 2002) {
			ServerClient.getInstance().send((byte)5, (byte)selectedIndex);
		}
		
		if(N == 2003) {
			// 1 when the selection lies among the local player's panels
			int index1 = selectedIndex < GameClient.getLocal().panels.length ? 1 : 0;
			byte index2 = 0;
			if(index1 == 0) {
				index2 = (byte)(selectedIndex - GameClient.getLocal().panels.length);
			}
			
			ServerClient.getInstance().send((byte)1, (byte)(index1 != 0 ? 0 : 1), (byte)(index1 != 0 ? selectedIndex : (int)index2), (short)-1);
		}
		
		if(N == 2004) {
			MainGame.hideAll();
			
			Placement placement;
			byte index1 = (byte)(placement = (Placement)O).page;
			byte index2 = (byte)placement.slot;
			
			// Placement type 0 sends sub-command 3, and any other type sends 2.
			ServerClient.getInstance().send((byte)(placement.type == 0 ? 3 : 2), index1, index2, (short)-1);
		}
		
		if(N == 3000) {
			Panel i = (Panel)O;
			ServerClient.getInstance().send((byte)0, i.template.id, 0);
		}
		
		if(N == 3001) {
			Panel i = (Panel)O;
			
			// save the player data
			MainGame.session.save();
			
			ServerClient.getInstance().send((byte)1, i.template.id, 0);
		}
		
		if(N == 3002) {
			MainGame.hideAll();
			// Indices 0 to 5 go to page 0 unchanged. From 6 on, they go to page 1 with 6
			// subtracted, so 8 becomes (1, 2).
			ServerClient.getInstance().send((byte)0, (byte)(selectedIndex <= 5 ? 0 : 1), (short)(selectedIndex < 6 ? selectedIndex : selectedIndex - 6));
		}
		
		if(N == 3003) {
			MainGame.hideAll();
			Placement placement = (Placement)O;
			ServerClient.getInstance().send((byte)1, (byte)placement.type, (short)placement.slot);
		}
		
		if(N == 3004) {
			Panel i = (Panel)O;
			ServerClient.getInstance().send((byte)3, i.template.id, 0);
		}
		
		GuildAction action;
		// A null payload skips the request entirely.
		if(N == 4000 && (action = (GuildAction)O) != null) {
			MainGame.hideAll();
			ServerClient.getInstance().send(2, null, action.id);
		}
		
		GuildAction action2;
		if(N == 4001 && (action2 = (GuildAction)O) != null) {
			ScreenManager.close();
			statusMessage = Strings.T7;
			ServerClient.getInstance().sendDismiss(action2.id);
		}
		
		if(N == 4005) {
			MainGame.hideAll();
		}
		
		if(N == 4007) {
			System.out.println("thôi");
			MainGame.hideAll();
		}
		
		if(N == 4006) {
			RecentServer t3 = (RecentServer)O;
			ServerClient.getInstance().sendRecent(t3.id);
		}
		
		if(N == 5001) {
			ItemRef2 ref = (ItemRef2)O;
			ServerClient.getInstance().sendAction(ref.id, (byte)0);
		}
		
		if(N == 5002) {
			ItemRef2 ref = (ItemRef2)O;
			ServerClient.getInstance().sendAction(ref.id, (byte)1);
		}
		
		if(N == 5003) {
			ItemRef2 ref = (ItemRef2)O;
			ServerClient.getInstance().sendAction(ref.id, (byte)2);
		}
		
		if(N == 5004) {
			ItemRef2 ref = (ItemRef2)O;
			ServerClient.getInstance().sendAction(ref.id, (byte)-1);
		}
		
		// buy the selected entry in quantities of 1, 10 or 100
		if(N == 9000) {
			ServerClient.getInstance().sendBuy(selectedIndex, 1);
			MainGame.hideAll();
			ScreenManager.close();
		}
		
		if(N == 9006) {
			ServerClient.getInstance().sendBuy(selectedIndex, 10);
			MainGame.hideAll();
			ScreenManager.close();
		}
		
		if(N == 9007) {
			ServerClient.getInstance().sendBuy(selectedIndex, 100);
			MainGame.hideAll();
			ScreenManager.close();
		}
		
		if(N == 9002) {
			ChatMessage chatMessage = (ChatMessage)O;
			MainGame.showMessage(new StringBuffer(String.valueOf(Strings.messagePrefix)).append(chatMessage.sender).append(Strings.T290).append(chatMessage.amount).append(Strings.T394)
					.toString());
		}
		
		if(N == 9003) {
			if(MainGame.touchMode) {
				ViewState.reset();
				ViewState.show((Notice)O);
			} else {
				ViewState.reset();
				ViewState.enqueue((Notice)O);
			}
		}
		
		if(N == 9004) {
			ChatMessage chatMessage = (ChatMessage)O;
			MainGame.showMessage(new StringBuffer(String.valueOf(Strings.messagePrefix)).append(chatMessage.sender).append(Strings.T290).append(chatMessage.amount).append(Strings.T394)
					.toString());
		}
	}

	public final void onInputSubmitted(String uniform, String text) {
		// close the dialog when nothing was entered
		if(listener.item.getText() == null || listener.item.getText().equals("") || uniform.equals("") || uniform == null) {
			listener.open = false;
			return;
		}
		
		if(listener.prefix.equals(Strings.T257)) {
			ScreenManager.close();
			listener.open = false;
			ServerClient.getInstance().send(uniform);
			return;
		}
		
		if(listener.prefix.equals(Strings.T258)) {
			ScreenManager.close();
			listener.open = false;
			ServerClient.getInstance().send(0, uniform, -1);
			return;
		}
		
		if(listener.prefix.equals(Strings.T259)) {
			if(listener.item.getText() == "") {
				ViewState.toast.show(Strings.T296, 0);
				return;
			}
			
			if(owner == null) {
				owner = new Overlay();
			}
			
			owner.text = listener.item.getText();
			owner.setVisible(false);
			listener.open = false;
			return;
		}
		
		if(listener.prefix.equals(Strings.T260)) {
			if(listener.item.getText() == "") {
				ViewState.toast.show(Strings.T298, 0);
				return;
			}
			
			ServerClient.getInstance().send((byte)4, (byte)GameClient.getLocal().guild.id, listener.item.getText());
			listener.open = false;
			return;
		}
		
		if(listener.prefix.equals(Strings.tabName0)) {
			if(listener.item.getText().equals("")) {
				return;
			}
			
			ServerClient.getInstance().sendExtra(listener.item.getText());
			listener.open = false;
			exitSession();
			return;
		}
		
		// message to the selected player
		if(listener.prefix.equals(Strings.T498)) {
			listener.open = false;
			CardSlot t6 = null;
			
			// rightAlignX indexes chatMessages in mode 8 and altItems in mode 11.
			if(mode == 8) {
				t6 = (CardSlot)chatMessages.elementAt(rightAlignX);
			}
			else if(mode == 11) {
				t6 = (CardSlot)altItems.elementAt(rightAlignX);
			}
			
			// no message to oneself
			if(t6.guildRank.playerId == GameClient.getLocal().playerId) {
				return;
			}
			
			ServerClient.getInstance().send(uniform, t6.guildRank.playerId);
			return;
		}
		
		// quantity entered for a stacked item
		if(listener.prefix.equals(Strings.T404)) {
			int n;
			
			try {
				n = Integer.parseInt(listener.item.getText());
			}
			catch(Exception ex) {
				MainGame.showMessage(Strings.T526);
				listener.open = false;
				listener.item.setMode(0);
				return;
			}
			
			// The quantity must be from 1 to the stack's count. Anything else, including
			// unparsable text, shows T526.
			if(n > 0 && n <= selectedItem.count) {
				selectedItem.isRuntimeItem = true;
				Panel panel;
				(panel = new Panel()).template = selectedItem.template;
				panel.count = n;
				panel.level = selectedItem.level;
				panel.items = selectedItem.items;
				
				MainGame.constants.friendList.addElement(panel);
				
				ServerClient.getInstance().send((byte)2, -1, (byte)panel.level, panel.count);
				
				listener.open = false;
				listener.item.setMode(0);
				return;
			}
			
			MainGame.showMessage(Strings.T526);
			listener.open = false;
			listener.item.setMode(0);
			return;
		}
		
		// amount of money entered
		if(listener.prefix == Strings.T389) {
			int n2;
			
			try {
				n2 = Integer.parseInt(listener.item.getText());
			} catch(Exception ex) {
				MainGame.showMessage(Strings.T520);
				listener.open = false;
				listener.item.setMode(0);
				return;
			}
			
			// An amount above the local player's money is refused before anything is sent.
			if(n2 > GameClient.getLocal().money) {
				MainGame.showMessage(Strings.T521);
				listener.open = false;
				listener.item.setMode(0);
				return;
			}
			// The accepted amount is kept in itemCount2 as well as sent.
			itemCount2 = n2;
			ServerClient.getInstance().send((byte)2, -1, (byte)-1, n2);
			
			listener.open = false;
			listener.item.setMode(0);
		}
	}

	/**
	 * Cancelling only resets the input mode. The dialog's open flag is left as it is.
	 */
	public final void cancelInput() {
		listener.item.setMode(0);
	}
}
