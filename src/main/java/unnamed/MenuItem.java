/*
 * Models a clickable menu entry with a label, optional icons, an action id and a payload. draw()
 * renders it, checkHit() tests it against the pointer, and activate() routes the action to a
 * listener or to the current GameState. The class also holds static helpers used elsewhere. They
 * read length-prefixed byte arrays, replace literal substrings, and format timestamps, durations
 * and dot-grouped numbers.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import main.MainGame;

public class MenuItem {
	public String label;
	public ActionHandler listener;
	public Image icon, pressedIcon;
	public Object data;
	public int actionId;
	public String[] labelLines;
	public boolean enabled = true;
	/**
	 * Position defaults to 0,0 and size to the BaseScreen defaults. checkHit uses this rectangle.
	 */
	public int x = 0, y = 0,width=BaseScreen.defaultWidth,height=BaseScreen.defaultHeight;
	public boolean focused = false;
	public MenuItem(String label, int id, Object data) {
		this.label = label;
		this.actionId = id;
		this.data = data;
	}
	public MenuItem(String label, ActionHandler listener, int id, Object data) {
		this.label = label;
		this.actionId = id;
		this.listener= listener;
		this.data = data;
	}
	
	public MenuItem(String label, ActionHandler listener, int id, Object data,int x,int y) {
		this.label = label;
		this.actionId = id;
		this.listener= listener;
		this.data = data;
		this.x = x; this.y = y;
	}
	public MenuItem(String label, int id) {
		this.label = label;
		this.actionId = id;
	}	
	
	public MenuItem(String label, int id,int x,int y) {
		this.label = label;
		this.actionId = id;
		this.x = x; this.y = y;
	}	

	public MenuItem() {
	}

	/**
	 * Dispatches only when actionId is positive; a listener, when set, takes the command instead
	 * of GameState.
	 */
	public final void activate() {
		MainGame.poll();
		// && binds tighter than ||, so the test is (enabled with a non-blank label) or any icon.
		// The getInstance result is discarded.
		if (enabled && (label != null && !label.equals("") && !label.equals(Strings.spaceText) || icon != null))
		{
			SessionHelper.getInstance();
		}
		if (actionId > 0) {
			if(listener!=null)
				listener.onAction(actionId, data);
			else
			GameState.current().onAction(actionId, data);
		}
	}
	
	/**
	 * With an icon, the label is centred on it 5 pixels above its middle, and focus overlays
	 * pressedIcon or the shared flare. Without one, a focus-dependent background is drawn and the
	 * label goes at x+34, y+7.
	 */
	public final void draw(Graphics g) {
		if (icon != null) {
			g.drawImage(icon, x, y, 0);	
			if(focused == true)
			{
				if(pressedIcon==null)
					g.drawImage(MapItem.flareImage, x, y, 0);
				else
					g.drawImage(pressedIcon,  x, y, 0);
			}
			
			if (label != "" && label != null)
			{
				if(focused== false)
				{
					TextRenderer.normalFont.drawString(g,
							label,x + icon.getWidth()/2, y +  icon.getHeight()/2-5, 2);
				}						
				else
				{
					TextRenderer.selectedFont.drawString(g, label, x + icon.getWidth()/2, y +  icon.getHeight()/2-5, 2);
                }
			}
		}
		else
		{
			if (label != "")
			{				
				if(focused == false)
				{
					g.drawImage(GameState.menuBgNormal, x, y,0);
				}
					
				else 
				{
					g.drawImage(GameState.menuBgFocused, x, y,0);
				}					
			}
						
			if(focused == false)
			{
				TextRenderer.normalFont.drawString(g,
						label,x + 34, y + 7, 2);				
			}
			else
			{
				TextRenderer.selectedFont.drawString(g, label, x + 34, y + 7, 2);
			}
		}
	}
			
	/**
	 * Focus is cleared on every call, so an item stays focused only while the pointer is held
	 * inside its rectangle. It reports a hit only when down and released are both set there.
	 */
	public final boolean checkHit() {
		focused= false;
		if (MainGame.pointerInRect(x, y,width,height))
		{
			if(MainGame.pointerDown == true)
			{
				focused = true;		
			}
			if (MainGame.pointerDown && MainGame.pointerReleased) {
				return true;
			}
		}
		return false;
	}
	
	///// THIS FUNCTION USED TO READ THE ARRAY BYTE 
	public static byte[] readBytes(PacketBuffer packet) {
		try {
			int len = packet.getInput().readInt();
			if (len < 0 || len > packet.getInput().available()) {
				throw new IOException("Invalid byte array length: " + len);
			}
			byte[] data = new byte[len];
			packet.getInput().read(data);
			return data;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same length-checked read as the PacketBuffer overload, taken directly from a stream.
	 */
	public static byte[] readBytes(DataInputStream in) {
		try {
			int len = in.readInt();
			if (len < 0 || len > in.available()) {
				throw new IOException("Invalid byte array length: " + len);
			}
			byte[] data = new byte[len];
			in.read(data);
			return data;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Repeatedly cuts at the first match, appends the prefix plus the replacement and continues
	 * after the match. For example ("a#b#", "#", "3") gives "a3b3".
	 */
	public static String replaceAll(String str, String match, String replace) {
		StringBuffer buf = new StringBuffer();
		int pos = 0;
		while (true) {
			pos = str.indexOf(match);
			if (pos == -1) {
				break;
			} else {
				buf.append(str.substring(0, pos) + replace);
				str = str.substring(pos + match.length());
			}
		}
		buf.append(str);
		return buf.toString();
	}

	/**
	 * @param timeStamp
	 *            a time in seconds
	 * @return returns date in format: "12/11/2009 22h" (GMT+7)
	 */
	public static String formatDate(int timeStamp) {
		String result = "";

		// The long literal promotes the multiplication, so second counts beyond about 24 days do
		// not overflow int milliseconds.
		long timeLong = (timeStamp * 1000L);
		Calendar calendar = Calendar.getInstance();
		TimeZone tz = TimeZone.getTimeZone("GMT+7");
		calendar.setTimeZone(tz);
		Date date = new Date(timeLong);
		calendar.setTime(date);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, so January becomes 1.
		int month = 1 + calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);
		// No zero padding, e.g. "5/3/2010 9h".
		result = day + "/" + month + "/" + year + " " + hour + "h";

		return result;
	}

	/**
	 * @param time
	 *            a time in seconds
	 * @return returns duration in format "1d1h", "1h25'" or "25:12"
	 */
	public static String formatDuration(int time) {
		// Cascades seconds into minutes, hours and days. For example 3725 gives "1h2'", 90061
		// gives "1d1h" and 125 gives "02:05". Seconds appear only below one hour, and minutes only
		// below one day.
		int sec = 0;
		int mins = 0;
		String str = "";
		sec = time;
		mins = 0;
		if (sec >= 60)
		{
			mins = sec / 60;
			sec = sec % 60;
		}
		int hours = 0;
		if (mins >= 60) {
			hours = mins / 60;
			mins = mins % 60;
		}
		int days = 0;
		if (hours >= 24) {
			days = hours / 24;
			hours = hours % 24;
		}
		if (days > 0) {
			str = str + days + "d";
			str = str + hours + "h";
		} else {
			if (hours > 0) {
				str = str + hours + "h";
				str = str + mins + "'";
			} else {
				if (mins > 9) {
					str = str + mins;
				} else {
					str = str + "0" + mins;
				}
				str = str + ":";
				if (sec > 9) {
					str = str + sec;
				} else {
					str = str + "0" + sec;
				}
			}
		}
		return str;
	}
	
	/**
	 * @param num
	 *            a number
	 * @return returns number in format: "1.000.000"
	 */
	public static String formatNumber ( long num )
	{
		long rest = num;
		String formatted = "";
		long loop = num/1000 + 1;
		for ( int i = 0 ; i < loop ; i++ )
		{
			if (rest < 1000)
			{
				formatted = rest + formatted ;
				break;
			}
			long group = rest % 1000;
			
			if ( group == 0 )
				formatted = ".000" + formatted ;
			else if ( group < 10 )
				formatted = ".00" + group + formatted ;
			else if ( group < 100 )
				formatted = ".0" + group + formatted ;
			else
				formatted = "."+group + formatted ;
		
			rest /= 1000;
		}
		return formatted;
	}

	/**
	 * @param time
	 *            a time in seconds
	 * @return returns duration in format "1d1h", "1h25'" or "25ph"
	 */
	public static String formatShortDuration(int time) {
		int sec = 0;
		int mins = 0;
		String str = "";
		sec = time;
		mins = 0;
		if (sec > 60)
		{
			mins = sec / 60;
		}
		int hours = 0;
		if (mins > 60) {
			hours = mins / 60;
			mins = mins % 60;
		}
		int days = 0;
		if (hours > 24) {
			days = hours / 24;
			hours = hours % 24;
		}
		if (days > 0) {
			str = str + days + "d";
			str = str + hours + "h";
		} else {
			if (hours > 0) {
				str = str + hours + "h";
				str = str + mins + "'";
			} else {
				if (mins == 0) {
					mins = 1;
				}
				str = str + mins + "ph";
			}
		}
		return str;
	}
}
