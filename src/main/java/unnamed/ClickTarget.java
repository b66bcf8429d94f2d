package unnamed;

import main.MainGame;

public final class ClickTarget implements ActionHandler {

    public short minX;
    public short minY;
    public short maxX;
    public short maxY;
    public boolean solid;
    public boolean hidden;
    public Painter widget;

    public ClickTarget(short minX, short minY, short maxX, short maxY, boolean solid, boolean hidden, String label) {

        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;

        new StringBuffer("min y= ").append(minY).append("max y= ").append(maxY).toString();

        this.solid = solid;
        this.hidden = hidden;

        if (((GameState.mode == 21) || (GameState.mode == 22) || (GameState.mode == 23)) &&
                (this.minX >= 0) && (this.minX <= 24)) {
            return;
        }

        if (
                ((GameState.mode == 0) && (Player.getInstance().area != 0))
                        || ((GameState.mode == 7) && (Player.getInstance().area != 1))
                        || ((GameState.mode == 14) && (Player.getInstance().area != 2))
                ) {
            if (hidden) {
                return;
            }
        }
        if (!GameState.isCompactLayout() && (GameState.mode != 47)) {
            if (!solid && !hidden) {
                widget = new Painter(label, minX, minY - 24);
                widget.action = new MenuItem(null, this, 1, this);
                widget.enabled = true;
                widget.highlighted = false;
                Painter.add(widget);
            } else {
                if (GameState.isNarrowScreen()) {
                    widget = new Painter(label, minX, minY - 16);
                } else {
                    int labelX = minX + (maxX - minX) / 2;
                    widget = new Painter(label, labelX, minY - (minY != 0 ? 16 : -32));
                }
                widget.action = new MenuItem(null, this, 2, this);
                widget.enabled = true;
                widget.highlighted = false;
                Painter.add(widget);
            }
            GameState.clickTargets.addElement(this);
        } else {
            if ((minY > 150) && GameState.isCompactLayout()) {
                return;
            }
            widget = new Painter(label, minX + (maxX - minX) / 2, maxY - (minX > 100 ? 24 : 48));
            widget.action = new MenuItem(null, this, 1, this);
            widget.enabled = true;
            widget.highlighted = false;
            Painter.add(widget);
            GameState.clickTargets.addElement(this);
        }
    }

    public final void onAction(int actionId, Object arg1) {
        switch (actionId) {
            case 1:
                int centerX = (minX + maxX) / 2;
                int targetY = maxY;
                if (maxY > minY + 24) {
                    targetY = (minY + maxY) / 2;
                }
                World.getInstance().idleTicks = 0;
                Player.getInstance().target = new Position(centerX, targetY);
                Player.getInstance().direction = Player.getInstance().x - Player.getInstance().target.x > 0 ? -1 : 1;
                ServerClient.getInstance().closeMenu();
                break;

            case 2:
                World.getInstance().idleTicks = 0;
                if (Player.getInstance().getActiveDialog() != null) {
                    ServerClient.getInstance().closeMenu();
                    Input.reset();
                    ServerClient.getInstance().openDialog();
                    Player.busy = true;
                    break;
                }
                int destX;
                if (Player.getInstance().getActiveExit() != null) {
                    ServerClient.getInstance().closeMenu();
                    ServerClient.getInstance().startAreaChange();
                    Player.changingArea = true;
                    Player.busy = true;
                    MainGame.clearKeys();
                    MainGame.showLoading();
                    Input.reset();
                    break;
                }
                destX = (minX + maxX) / 2;
                short destY = maxY;
                Player.getInstance().target = new Position(destX, destY);
                Player.getInstance().direction = Player.getInstance().x - Player.getInstance().target.x > 0 ? -1 : 1;
                Player.getInstance().pendingAction = new MenuItem(null, this, 2, null);
                break;

            default:
                break;
        }
    }
}
