/*
 * Registers a rectangular clickable region on the current map and, unless the map or character
 * class rules skip it, creates a labelled Painter widget whose MenuItem routes back to onAction
 * with action id 1 or 2. Action 1 walks the player toward the region. Action 2 opens the active
 * dialog, or starts an area change through the active exit, or else walks to the region's bottom
 * centre and stores itself as the pending action. The target is added to MapInfo.clickTargets only
 * on the paths that create a widget.
 */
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

        this.solid = solid;
        this.hidden = hidden;

        // On maps 21 to 23, targets whose minX lies in 0..24 return before any widget or
        // registration, so they are neither drawn nor clickable.
        if (((MapInfo.mapId == 21) || (MapInfo.mapId == 22) || (MapInfo.mapId == 23)) &&
                (this.minX >= 0) && (this.minX <= 24)) {
            return;
        }

        // Hidden targets are dropped on maps 0, 7 and 14 when the character class is not 0, 1 or 2
        // respectively; visible targets continue either way.
        if (
                ((MapInfo.mapId == 0) && (GameClient.getInstance().characterClass != 0))
                        || ((MapInfo.mapId == 7) && (GameClient.getInstance().characterClass != 1))
                        || ((MapInfo.mapId == 14) && (GameClient.getInstance().characterClass != 2))
                ) {
            if (hidden) {
                return;
            }
        }
        if (!MapInfo.isCompactLayout() && (MapInfo.mapId != 47)) {
            // Plain targets get action 1 with the label 24 px above minY at minX; solid or hidden
            // ones get action 2.
            if (!solid && !hidden) {
                widget = new Painter(label, minX, minY - 24);
                widget.action = new MenuItem(null, this, 1, this);
                widget.enabled = true;
                widget.highlighted = false;
                Painter.add(widget);
            } else {
                if (MapInfo.isNarrowScreen()) {
                    widget = new Painter(label, minX, minY - 16);
                } else {
                    // The label is centred horizontally; when minY is 0 it is placed 32 px below
                    // the top instead of 16 above, e.g. minY 0 gives label y 32.
                    int labelX = minX + (maxX - minX) / 2;
                    widget = new Painter(label, labelX, minY - (minY != 0 ? 16 : -32));
                }
                widget.action = new MenuItem(null, this, 2, this);
                widget.enabled = true;
                widget.highlighted = false;
                Painter.add(widget);
            }
            MapInfo.clickTargets.addElement(this);
        } else {
            // This branch also handles map 47 outside the compact layout; in the compact layout,
            // targets starting below y 150 are skipped entirely.
            if ((minY > 150) && MapInfo.isCompactLayout()) {
                return;
            }
            // The label is centred and set 24 px above maxY when minX exceeds 100, otherwise 48
            // above; e.g. minX 10, maxX 50, maxY 200 gives (30, 152).
            widget = new Painter(label, minX + (maxX - minX) / 2, maxY - (minX > 100 ? 24 : 48));
            widget.action = new MenuItem(null, this, 1, this);
            widget.enabled = true;
            widget.highlighted = false;
            Painter.add(widget);
            MapInfo.clickTargets.addElement(this);
        }
    }

    public final void onAction(int actionId, Object data) {
        switch (actionId) {
            case 1:
                int centerX = (minX + maxX) / 2;
                int targetY = maxY;
                // Targets taller than 24 px aim at their vertical middle, shorter ones at the
                // bottom edge; e.g. minY 100, maxY 160 gives targetY 130.
                if (maxY > minY + 24) {
                    targetY = (minY + maxY) / 2;
                }
                GameState.current().idleTicks = 0;
                GameClient.getInstance().target = new Position(centerX, targetY);
                // Facing is -1 when the target lies left of the player and 1 otherwise, including
                // when x values are equal.
                GameClient.getInstance().facing = GameClient.getInstance().x - GameClient.getInstance().target.x > 0 ? -1 : 1;
                ServerClient.getInstance().closeMenu();
                break;

            case 2:
                GameState.current().idleTicks = 0;
                // An open dialog takes priority over an exit, and each branch breaks before the
                // walk-to-target fallback.
                if (GameClient.getInstance().getActiveDialog() != null) {
                    ServerClient.getInstance().closeMenu();
                    Input.reset();
                    ServerClient.getInstance().openDialog();
                    GameClient.busy = true;
                    break;
                }
                int destX;
                if (GameClient.getInstance().getActiveExit() != null) {
                    ServerClient.getInstance().closeMenu();
                    ServerClient.getInstance().startAreaChange();
                    GameClient.changingArea = true;
                    GameClient.busy = true;
                    MainGame.clearKeys();
                    MainGame.showLoading();
                    Input.reset();
                    break;
                }
                destX = (minX + maxX) / 2;
                short destY = maxY;
                GameClient.getInstance().target = new Position(destX, destY);
                GameClient.getInstance().facing = GameClient.getInstance().x - GameClient.getInstance().target.x > 0 ? -1 : 1;
                // The queued MenuItem carries action 2 and null data, unlike the widget's
                // MenuItem, which passes the target itself as data.
                GameClient.getInstance().pendingAction = new MenuItem(null, this, 2, null);
                break;

            default:
                break;
        }
    }
}
