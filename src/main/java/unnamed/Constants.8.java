package unnamed;

import gvnlg.MIDhack;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import main.GameMidlet;
import main.MainGame;

/**
 * Builds the context menus for the equipment, bag, chest, stat and skill lists, and answers their
 * dialogs. The selected row is in selectedIndex. Row indexes count the equipped slots first and
 * the bag slots after them.
 */
public final class Constants implements ActionHandler, LoginCallback {

	private static int columnWidth;
	private int rowHeight;

	public int panelX;
	public int areaY;
	private int scrollY;
	
	public Vector items = new Vector<>();
	
	private int[] itemCounts;
	private Panel selectedItem;
	
	private GameClient chatTarget;
	
	private int[] equippedIndices;
	private int[] levelValues;
	
	private int bonusCount;
	
	public FrameLayout frameLayout;
	
	private boolean closePending;
	
	private int animationState;
	
	public Overlay owner;

	public String[] headers;
	public String[] hints;
	public static boolean debugMode;

	public int column;
	public int selectedIndex;

	private Image icon;
	private int iconId;

	public boolean dirty;
	public TextInputDialog listener;
	
	private boolean closing;
	
	/**
	 * Opens the menu for the selected equipped or bag row. It shows the item detail, or clears the
	 * detail when the slot is empty.
	 */
	private void buildItemMenu()
	{
		// State 14 blocks every item action and shows the KO message.
		if (GameClient.getInstance().state == 14)
        {
			MainGame.showMessage(Strings.cannotWhileKoText);
            return;
        }
		
		if (selectedIndex == -1)
			return;
		// Cleared first so that an empty slot leaves no item from an earlier open behind, and the
		// else branch below can drop the detail panel.
		selectedItem = null;
		Vector items = new Vector();
		boolean isEquipped;
		if (isEquipped = selectedIndex < GameClient.getInstance().equipped.length)
		{
			Panel equippedItem = GameClient.getInstance().equipped[selectedIndex];
			if (equippedItem != null) {
                selectedItem = equippedItem;
                items.addElement(new MenuItem(Strings.takeOutButton, this, 2002, selectedItem));
            }
		}
		else
		{
			// Bag rows follow the equipped rows. With 10 equipped slots, row 13 maps to bag[3].
			byte bagIndex = (byte)(selectedIndex - GameClient.getInstance().equipped.length);
			Panel bagItem = GameClient.getInstance().bag[bagIndex];
			if (bagItem != null) {
			    selectedItem = bagItem;
			    // Modes 12 and 13 replace the normal use command with combine or trade.
			    if (MainGame.currentScreen.mode == 12)
                {
                    items.addElement(new MenuItem(Strings.useToCombineText, this, 6000, selectedItem));
                }
			    else if (MainGame.currentScreen.mode == 13)
                {
                    items.addElement(new MenuItem(Strings.useToTradeText, this, 7000, selectedItem));
                }
			    else if (bagItem.hasValidKind())
			    {
                    items.addElement(new MenuItem(Strings.useButton, this, 2000, selectedItem));
			    }
			    else
                {
                    items.addElement(new MenuItem(Strings.useButton, this, 2001, selectedItem));
                }
            }
		}
		
		if (selectedItem != null)
		{
		    // Combine and trade modes offer no put-in or sell. Otherwise animationState 0 offers
		    // put-in and 1 offers sell.
		    if (MainGame.currentScreen.mode != 12 && MainGame.currentScreen.mode != 13)
            {
                if (animationState == 0)
                {
                    items.addElement(new MenuItem(Strings.putInButton, this, 2003, selectedItem));
                }

                if (animationState == 1)
                {
                    items.addElement(new MenuItem(Strings.sellButton, this, 3002, selectedItem));
                }
            }
			
			// Anchors the popup just under the selected row. With rowHeight 20, row 2, scrollY 10
			// and areaY 50, y = 3*20 - 10 + 50 = 100.
			MainGame.popupMenu.show(items, this.panelX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.areaY);
			
			showHistoryDetail(selectedItem);
		}
		else
		{
			frameLayout = null;
		}
	}
	
	/**
	 * Runs the system menu entry at selectedIndex. Indexes with no case do nothing.
	 */
	private void handleAction()
	{
		if (selectedIndex < 0)
			return;
		switch (selectedIndex)
		{
			case 0:
			    ServerClient.getInstance().sendAction((byte) 0, -1);
				ScreenManager.popScreen();
				break;
			case 1:
				if(GameClient.getInstance().state == 14)
				{
					MainGame.showMessage(Strings.cannotWhileKoText);
					return;
				}
				ServerClient.getInstance().sendRefresh();
				break;
			case 2:
				MainGame.hideMenu();
				// The menu is hidden before the level check, so a refused world chat still closes
				// it.
				if(GameClient.getInstance().level < 5)
				{
					MainGame.showMessage(Strings.notEnoughWorldChatText);
					return;
				}
				// The input dialog is made once and reused. Later opens only reset its prefix,
				// label and argument.
				if(listener == null)
				{
					listener = new TextInputDialog();
					listener.inputField.offsetX = MainGame.screenHeight - 35 - TextInputDialog.getInstance().inputField.width;
					listener.layout();
					listener.listener = MainGame.currentScreen;
				}
				listener.prefix = Strings.worldChannelChatLabel;
				listener.inputField.label = Strings.chatButton;
				listener.argument = "";
				listener.visible = true;
				if (MainGame.touchEnabled)
				    listener.inputField.focus();
				break;
			case 3:
			    resetView();
			    if(listener == null)
                {
                    listener = new TextInputDialog();
                    listener.inputField.offsetX = MainGame.screenHeight - 35 - TextInputDialog.getInstance().inputField.width;
                    listener.layout();
                    listener.listener = MainGame.currentScreen;
                    return;
                }
                break;
			case 4:
				try
                {
				    ((MIDhack)GameMidlet.instance).platformRequest("http://portal.example");
                }
				catch (Exception e)
                {
				    e.printStackTrace();
                }
				break;
			case 5:
                SessionHelper.getInstance();
				SessionHelper.reset();
				break;
			case 6:
                MainGame.resetGame();
				Client.getInstance().disconnect();
				break;
			default:
                break;
		}
	}
	
	/**
	 * Expects listener to be already created. It reuses the chat input for the guild password
	 * prompt.
	 */
	private void showStatus()
	{
		// show dialog
        listener.prefix = Strings.enterGuildPasswordText;
		listener.inputField.label = Strings.enterGuildPasswordText;
		listener.argument = "";
		listener.visible = true;
		if (MainGame.touchEnabled)
			listener.inputField.focus();

	}
	
	/**
	 * Reads the typed text before hiding the input. The overlay is made on first use.
	 */
	public final void refreshPanel()
	{
		if (owner == null)
			owner = new Overlay();
		
		owner.message = listener.inputField.getText();
		owner.open(false);
		listener.visible = false;
	}
	
	/**
	 * Opens the upgrade choice for stat rows 0 to 4, or the learn and upgrade menu for skill rows
	 * from 5 up. State 14 blocks both.
	 */
	private void handleUpgrade()
	{
		if(selectedIndex < 0)
		{
			return;
		}
		if (GameClient.getInstance().state == 14)
        {
			MainGame.showMessage(Strings.cannotWhileKoText);
            return;
        }
		
		if (selectedIndex == 0 || selectedIndex == 1 || selectedIndex == 2 || selectedIndex == 3 || selectedIndex == 4)
        {
            long potentialPoint = GameClient.getInstance().money;
            int upgradeHP = GameClient.getInstance().hpLevel;
            int upgradeKi = GameClient.getInstance().kiLevel;
            int upgradeAttack = GameClient.getInstance().attackLevel;
            int upgradeArmor = GameClient.getInstance().armorLevel;
            GameClient.getInstance();
            if(selectedIndex == 0)
            {
                // One HP step costs hpLevel + 1000. Below that only a warning is shown.
                if(potentialPoint < (GameClient.getInstance().hpLevel+1000))
                {
                    MainGame.showWarning(Strings.onlyHavePrefix + GameClient.getInstance().money + Strings.potentialPointsNeededSuffix + (GameClient.getInstance().hpLevel+1000));
                    return;
                }
                else if(potentialPoint > upgradeHP && potentialPoint < 10 * (2 * (upgradeHP+1000) + 180) / 2)
                {
                    MainGame.showDialog(Strings.wantToUsePrefix + (upgradeHP+1000) + Strings.potentialToIncreaseSuffix + GameClient.getInstance().hpPoints + Strings.hpQuestionSuffix, new MenuItem(Strings.increaseButton, this, 9000, null), new MenuItem(Strings.cancelButton, this, 4007, null));
                    return;
                }
                else if(potentialPoint >= 10 * (2 * (upgradeHP+1000) + 180) / 2 && potentialPoint < 100 * (2 * (upgradeHP+1000) + 1980) / 2)
                {
                    Vector commands = new Vector();
                    commands.addElement(new MenuItem(""+Strings.increaseButton+"\n"+GameClient.getInstance().hpPoints+Strings.hpLabel+"\n"+"-"+(upgradeHP+1000), this, 9000, null));
                    commands.addElement(new MenuItem(""+Strings.increaseButton+"\n"+10*GameClient.getInstance().hpPoints+Strings.hpLabel+"\n"+"-"+10 * (2 * (upgradeHP+1000) + 180) / 2, this, 9006, null));
                    MainGame.popupMenu.show(commands, this.panelX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.areaY);

                    buildInfoPanel(selectedIndex);
                }
                // This bound cannot overlap the range above, so only one popup opens.
                if(potentialPoint >= 100 * (2 * (upgradeHP+1000) + 1980) / 2)
                {
                    Vector commands = new Vector();
                    commands.addElement(new MenuItem(""+Strings.increaseButton+"\n"+GameClient.getInstance().hpPoints+Strings.hpLabel+"\n"+"-"+(upgradeHP+1000), this, 9000, null));
                    commands.addElement(new MenuItem(""+Strings.increaseButton+"\n"+10*GameClient.getInstance().hpPoints+Strings.hpLabel+"\n"+"-"+10 * (2 * (upgradeHP+1000) + 180) / 2, this, 9006, null));
                    commands.addElement(new MenuItem(""+Strings.increaseButton+"\n"+100*GameClient.getInstance().hpPoints+Strings.hpLabel+"\n"+"-"+100 * (2 * (upgradeHP+1000) + 1980) / 2, this, 9007, null));
                    MainGame.popupMenu.show(commands, this.panelX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.areaY);
                    buildInfoPanel(selectedIndex);
                }
            }
            if(selectedIndex == 1)
            {
                if(GameClient.getInstance().money < (GameClient.getInstance().kiLevel+1000))
                {
                    MainGame.showWarning(Strings.onlyHavePrefix + GameClient.getInstance().money + Strings.potentialPointsNeededSuffix + (GameClient.getInstance().kiLevel+1000));
                    return;
                }
                // Ki uses the same cost series as HP, based on kiLevel.
                if(potentialPoint > upgradeKi && potentialPoint < 10 * (2 * (upgradeKi+1000) + 180) / 2)
                {
                    MainGame.showDialog(Strings.wantToUsePrefix + (upgradeKi+1000) + Strings.potentialToIncreaseSuffix + GameClient.getInstance().kiPoints + Strings.kiQuestionSuffix, new MenuItem(Strings.increaseButton, this, 9000, null), new MenuItem(Strings.cancelButton, this, 4007, null));
                    return;
                }
                else if(potentialPoint >= 10 * (2 * (upgradeKi+1000) + 180) / 2 && potentialPoint < 100 * (2 * (upgradeKi+1000) + 1980) / 2)
                {
                    Vector commands = new Vector();
                    commands.addElement(new MenuItem(""+Strings.increaseButton+"\n"+GameClient.getInstance().kiPoints+Strings.kiLabel+"\n"+"-"+(upgradeKi+1000), this, 9000, null));
                    commands.addElement(new MenuItem(""+Strings.increaseButton+"\n"+10*GameClient.getInstance().kiPoints+Strings.kiLabel+"\n"+"-"+10 * (2 * (upgradeKi+1000) + 180) / 2, this, 9006, null));
                    MainGame.popupMenu.show(commands, this.panelX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.areaY);
                    buildInfoPanel(selectedIndex);
                }
                if(potentialPoint >= 100 * (2 * (upgradeKi+1000) + 1980) / 2)
                {
                    Vector commands = new Vector();
                    commands.addElement(new MenuItem(""+Strings.increaseButton+"\n"+GameClient.getInstance().kiPoints+Strings.kiLabel+"\n"+"-"+(upgradeKi+1000), this, 9000, null));
                    commands.addElement(new MenuItem(""+Strings.increaseButton+"\n"+10*GameClient.getInstance().kiPoints+Strings.kiLabel+"\n"+"-"+10 * (2 * (upgradeKi+1000) + 180) / 2, this, 9006, null));
                    commands.addElement(new MenuItem(""+Strings.increaseButton+"\n"+100*GameClient.getInstance().kiPoints+Strings.kiLabel+"\n"+"-"+100 * (2 * (upgradeKi+1000) + 1980) / 2, this, 9007, null));
                    MainGame.popupMenu.show(commands, this.panelX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.areaY);
                    buildInfoPanel(selectedIndex);
                }
            }
            if(selectedIndex == 2)
            {
                if(GameClient.getInstance().money < GameClient.getInstance().attackLevel*GameClient.getInstance().attackFactor)
                {
                    MainGame.showWarning(Strings.onlyHavePrefix + GameClient.getInstance().money + Strings.potentialPointsNeededSuffix + (upgradeAttack*100));
                    return;
                }
                // Attack steps cost attackLevel*attackFactor and rise by one factor each. At L = 3
                // with factor 100, ten steps cost 10*15/2*100 = 7500, which is 100 times
                // (3+4+...+12). 10*(2L+9) is always even, so the halving is exact.
                if(potentialPoint > upgradeAttack && potentialPoint < 10 * (upgradeAttack * 2 + 9) / 2 * GameClient.getInstance().attackFactor)
                {
                    MainGame.showDialog(Strings.wantToUsePrefix + (upgradeAttack * 100) + Strings.potentialToIncreaseSuffix + GameClient.getInstance().attackPoints + Strings.attackQuestionSuffix, new MenuItem(Strings.increaseButton, this, 9000, null), new MenuItem(Strings.cancelButton, this, 4007, null));
                    return;
                }
                else if(potentialPoint >= 10 * (upgradeAttack * 2 + 9) / 2 * GameClient.getInstance().attackFactor && potentialPoint < 100 * (upgradeAttack * 2 + 99) / 2 * GameClient.getInstance().attackFactor)
                {
                    Vector commands = new Vector();
                    commands.addElement(new MenuItem(""+Strings.increaseButton+"\n"+GameClient.getInstance().attackPoints+"\n"+Strings.attackLabel+"\n"+"-"+(upgradeAttack*100), this, 9000, null));
                    commands.addElement(new MenuItem(""+Strings.increaseButton+"\n"+10*GameClient.getInstance().attackPoints+"\n"+Strings.attackLabel+"\n"+"-"+10 * (upgradeAttack * 2 + 9) / 2 * GameClient.getInstance().attackFactor, this, 9006, null));
                    MainGame.popupMenu.show(commands, this.panelX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.areaY);

                    buildInfoPanel(selectedIndex);
                }
                if(potentialPoint >= 100 * (upgradeAttack * 2 + 99) / 2 * GameClient.getInstance().attackFactor)
                {
                    Vector commands = new Vector();
                    commands.addElement(new MenuItem(""+Strings.increaseButton+"\n"+GameClient.getInstance().attackPoints+"\n"+Strings.attackLabel+"\n"+"-"+(upgradeAttack*100), this, 9000, null));
                    commands.addElement(new MenuItem(""+Strings.increaseButton+"\n"+10*GameClient.getInstance().attackPoints+"\n"+Strings.attackLabel+"\n"+"-"+10 * (upgradeAttack * 2 + 9) / 2 * GameClient.getInstance().attackFactor, this, 9006, null));
                    commands.addElement(new MenuItem(""+Strings.increaseButton+"\n"+100*GameClient.getInstance().attackPoints+"\n"+Strings.attackLabel+"\n"+"-"+100 * (upgradeAttack * 2 + 99) / 2 * GameClient.getInstance().attackFactor, this, 9007, null));
                    MainGame.popupMenu.show(commands, this.panelX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.areaY);
                    buildInfoPanel(selectedIndex);
                }
            }
            if(selectedIndex == 3)
            {
                if(GameClient.getInstance().money < 50000+(GameClient.getInstance().armorLevel*1000))
                {
                    MainGame.showWarning(Strings.onlyHavePrefix + MenuItem.formatNumber(GameClient.getInstance().money) + Strings.potentialPointsNeededSuffix + MenuItem.formatNumber((long)(50000+(GameClient.getInstance().armorLevel*1000))));
                    return;
                }
                // 1*(2*(L+5))/2 reduces to L+5, so at armorLevel 2 the dialog shows 700,000.
                int cost = 1 * (2 * (upgradeArmor + 5)) / 2 * 100000;
                MainGame.showDialog(Strings.wantToUsePrefix + MenuItem.formatNumber((long)cost) + Strings.potentialToIncreaseSuffix + GameClient.getInstance().armorPoints + Strings.armorQuestionSuffix, new MenuItem(Strings.increaseButton, this, 9000, null), new MenuItem(Strings.cancelButton, this, 4007, null));
                return;
            }

            if(selectedIndex == 4)
            {
                // Crit cost starts at 50,000,000 and is multiplied by 5 for each level. Level 2
                // gives 1,250,000,000, kept in a long because it is past the int range.
                long cost = 50000000L;
                for (int i = 0; i < GameClient.getInstance().critLevel; i++)
                    cost *= 5L;

                if(GameClient.getInstance().money < cost)
                {
                    MainGame.showWarning(Strings.onlyHavePrefix + MenuItem.formatNumber(GameClient.getInstance().money) + Strings.potentialPointsNeededSuffix + MenuItem.formatNumber(cost));
                    return;
                }

                MainGame.showDialog(Strings.wantToUsePrefix + MenuItem.formatNumber(cost) + Strings.potentialToIncreaseSuffix + GameClient.getInstance().critPoints + Strings.critQuestionSuffix, new MenuItem(Strings.increaseButton, this, 9000, null), new MenuItem(Strings.cancelButton, this, 4007, null));
                return;
            }
        }
		else
		{
			// Skill rows follow the five stat rows, so row 7 reads notices[2].
			int skillIndex = selectedIndex - 5;
			Notice entry = GameClient.getInstance().noticeBoard.notices[skillIndex];
			ChatMessage matchedSkill = GameClient.getInstance().findMatch(entry);
			ChatMessage displaySkill = null;
			Vector items = new Vector();

			if (matchedSkill != null)
			{
				// When the learned variant equals the entry's current variant, only a hotkey can
				// be set. Otherwise an upgrade is offered, to the variant at the learned variant's
				// index.
				if (matchedSkill.variant == entry.currentVariant)
				{
					items.addElement(new MenuItem(Strings.assignHotkeyText, this, 9003, matchedSkill.item));
					items.addElement(new MenuItem(Strings.closeButton, 2));
				}
				else
				{
					displaySkill = entry.variants[matchedSkill.variant];
					items.addElement(new MenuItem(Strings.upgradeLabel, this, 9002, displaySkill));
					items.addElement(new MenuItem(Strings.assignHotkeyText, this, 9003, matchedSkill.item));
				}
			}
			else
			{
				// A skill with no learned match offers learning its first variant.
				displaySkill = entry.variants[0];
				items.addElement(new MenuItem(Strings.learnButton, this, 9004, displaySkill));
			}

			MainGame.popupMenu.show(items, this.panelX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.areaY);

			buildDescription(entry, matchedSkill, displaySkill);
		}
	}

	/**
	 * Builds a text-only detail panel for stat rows. Item, equip, chat and icon state are cleared
	 * so that the panel shows no item data.
	 */
	private void buildInfoPanel(int index)
	{
		String infoText = "";
		int requiredLevel = 0;
		// Attack needs attackLevel*attackFactor. Any other row shows 0.
		if (selectedIndex == 0)
			requiredLevel = GameClient.getInstance().hpLevel + 1000;
		if (selectedIndex == 1)
			requiredLevel = GameClient.getInstance().kiLevel + 1000;
		if (selectedIndex == 2)
			requiredLevel = GameClient.getInstance().attackLevel * GameClient.getInstance().attackFactor;
		infoText += "|5|2|" + Strings.useButton + " " + requiredLevel + " " + Strings.potentialWord;
		if (index == 0)
			infoText += "\n|5|2|" + Strings.increase20HpBaseText;
		if (index == 1)
			infoText += "\n|5|2|" +  Strings.increase20MpBaseText;
		if (index == 2)
			infoText += "\n|5|2|" + Strings.increase1PowerBaseText;
		
		selectedItem = null;
		equippedIndices = null;
		
		chatTarget = null;
		iconId = -1;
		
		frameLayout = new FrameLayout();
		layoutPopup(frameLayout, infoText);
	}
	
	private void requestRefresh()
	{
		if (selectedIndex == -1)
			return;
		// Set before exitSession so the close is already marked pending when the session ends.
		closePending = true;
		MainGame.currentScreen.exitSession();
	}
	
	/**
	 * Overwrites the last row of the open detail panel. frameLayout must be set and must have at
	 * least one row.
	 */
	public final void setProgressText(int received, int total)
	{		
		frameLayout.rows[frameLayout.rows.length - 1] = Strings.receivedText + " " + received + "/" + total;
	}
	
	/**
	 * Chest screen menu. Column 0 (unless this panel is the active screen) lists stored slot
	 * items. Column 1 lists equipped and bag rows, mapped the same way as in buildItemMenu.
	 */
	private void buildEquipMenu()
	{
		if (selectedIndex < 0)
			return;
		
		selectedItem = null;
		Vector items = new Vector();
		
		if (column == 0 && !equals(MainGame.activeScreen))
		{
			Panel sectionItem = GameClient.getInstance().slotItems[selectedIndex];
			if (sectionItem != null)
			{
				if (sectionItem.hasValidKind())
				{
					if (GameClient.getInstance().equipped[sectionItem.items[0].info.id] != null)
					{
						items.addElement(new MenuItem(Strings.takeOutButton, this, 1000, sectionItem));
					}
					else
					{
							items.addElement(new MenuItem(Strings.takeOutButton, this, 1000, sectionItem));
					}
				}
				else
				{
                    items.addElement(new MenuItem(Strings.takeOutButton, this, 1000, sectionItem));
					items.addElement(new MenuItem(Strings.useButton, this, 2000, sectionItem));
				}
				selectedItem = sectionItem;
			}
		}
		
		if (column == 1 || equals(MainGame.activeScreen))
		{
			boolean isEquipped;
			if (isEquipped = selectedIndex < GameClient.getInstance().equipped.length)
			{
				Panel equippedItem = GameClient.getInstance().equipped[selectedIndex];
				if (equippedItem != null)
				{
					items.addElement(new MenuItem(Strings.storeInChestText, this, 1002, equippedItem));
					selectedItem = equippedItem;
				}
			}
			else
			{
				byte bagIndex = (byte)(selectedIndex - GameClient.getInstance().equipped.length);
				Panel bagItem = GameClient.getInstance().bag[bagIndex];
				if (bagItem != null)      	
				{
					items.addElement(new MenuItem(Strings.storeInChestMultilineText, this, 1001, bagItem));
					if (bagItem.hasValidKind())
					{
					    items.addElement(new MenuItem(Strings.useButton, this, 2000, bagItem));
					} else {
                        items.addElement(new MenuItem(Strings.useButton, this, 2001, bagItem));
					}
					selectedItem = bagItem;
				}
			}
		}
		
		if(selectedItem != null)
		{
			// Put-in is always the last entry, added after the column-specific commands.
			items.addElement(new MenuItem(Strings.putInButton, this, 2003, selectedItem));
			MainGame.popupMenu.show(items, this.panelX, (this.selectedIndex + 1) * this.rowHeight - this.scrollY + this.areaY);
			showHistoryDetail(selectedItem);
		}
		else
		{
			frameLayout = null;
		}
	}
	
	/**
	 * On yes, command 2004 receives the screen id in kind, data in amount and commandId in slot.
	 * No sends 4005.
	 */
	public final void showConfirmDialog(byte screenId, String text, byte commandId, byte data)
	{
		MainGame.hideMenu();
		Placement message = new Placement();
		message.kind = screenId;
		message.amount = data;
		message.slot = commandId;
		
		MainGame.showDialog(text, new MenuItem(Strings.yesButton, this, 2004, message), new MenuItem(Strings.noButton, this, 4005, null));
	}
	
	/**
	 * Short form for command 3003. Here the short commandId goes into amount and slot is left
	 * unset.
	 */
	public final void showShortConfirmDialog(byte screenId, String text, short commandId)
	{
		Placement message = new Placement();
		message.kind = screenId;
		message.amount = commandId;
		
		MainGame.showDialog(text, new MenuItem(Strings.yesButton, this, 3003, message), new MenuItem(Strings.noButton, this, 4005, null));
	}
	
}
