/*
 * Offers a lazily created single instance and two static helpers: reset restarts the game, then
 * disconnects the client; notifyTap fires Feedback.
 */
package unnamed;

import main.MainGame;

public final class SessionHelper
{
    private static SessionHelper instance;
    
    public static SessionHelper getInstance() {
        if (SessionHelper.instance == null) {
            return SessionHelper.instance = new SessionHelper();
        }
        return SessionHelper.instance;
    }
    
    public static void reset() {
        MainGame.resetGame();
        Client.getInstance().disconnect();
    }

    // tap feedback for a list row
    public static void notifyTap() {
        Feedback.trigger();
    }
}
