/*
 * Full-screen text page: a clipped ScrollPanel inside a framed box, with a close item in the
 * centre slot and a caller-supplied item on the right. open loads the text and makes this screen
 * current. Key presses and updates go to the scroll panel before BaseScreen.
 */
package unnamed;

public final class MessageScreen extends BaseScreen {

    public ScrollPanel scroll;
    private int margin;

    public MessageScreen() {
        // The margin is 40, or 10 on screens up to 176 px wide, and the panel sits 10 px further
        // in. A 240 px screen gives x 50 and width 140.
        this.margin = 40;
        if (main.MainGame.screenWidth <= 176) {
            this.margin = 10;
        }
        this.scroll = new ScrollPanel();
        this.scroll.x = margin + 10;
        this.scroll.height = (main.MainGame.screenHeight - BaseScreen.headerHeight) - 43;
        this.scroll.width = (main.MainGame.screenWidth - ((margin + 10) * 2));
        this.scroll.y = BaseScreen.headerHeight + 2;
        this.scroll.clipped = true;
        this.scrollHeight = this.scroll.scrollHeight;
    }

    public final void open(String text, MenuItem menuItem, int scrollPosition) {
        this.scroll.setText(text);
        this.scroll.scrollTo(scrollPosition);
        this.centerItem = new MenuItem(Strings.closeDialogButton, main.MainGame.instance, 8882, null);
        this.rightItem = menuItem;
        main.MainGame.currentScreen = this;
    }

    public final void paint(javax.microedition.lcdui.Graphics g) {
        main.MainGame.paintBackground(g);
        main.MainGame.background.draw(g, this.margin, this.scroll.y - 2,
                (main.MainGame.screenWidth - (this.margin << 1)), this.scroll.height + 4, null);
        this.scroll.paint(g);
        super.paint(g);
    }

    public final void keyPressed(int keyCode) {
        this.scroll.keyPressed(keyCode);
        super.keyPressed(keyCode);
    }

    public final void update() {
        this.scroll.update();
        super.update();
    }

}
