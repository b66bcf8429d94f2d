package unnamed;

import main.MainGame;

/**
 * Scrolls a block of rows: a drag inside the area moves scrollPos (0..maxScroll); index is the row
 * at the top. open is true while a drag is in progress.
 */
public final class Tooltip {
	public int scrollPos;
	public int maxScroll;
	public int index;
	public int rowSize;
	public boolean open;
	private int x, y, width, height;
	private boolean draggable;
	private int lastY;

	public final void layout(int rows, int rowSize, int x, int y, int width, int height, boolean draggable, int step) {
		this.rowSize = rowSize;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.draggable = draggable;
		// E.g. 10 rows of 20 px in an 80 px area give 120; content shorter than the area gives 0.
		maxScroll = rows * rowSize - height;
		if (maxScroll < 0) {
			maxScroll = 0;
		}
		// Clamps the kept position to the new range.
		scrollTo(scrollPos);
	}

	/** Per frame: follows a drag that started inside the area. */
	public final void update() {
		if (draggable && MainGame.pointerDown && !MainGame.pointerReleased) {
			if (!open) {
				// Only a pointer inside the area starts a drag; the first frame records lastY
				// without moving.
				if (!MainGame.pointerInRect(x, y, width, height)) {
					return;
				}
				open = true;
			} else {
				// Moving the pointer up scrolls forward.
				scrollTo(scrollPos + lastY - MainGame.pointerY);
			}
			lastY = MainGame.pointerY;
		} else {
			open = false;
		}
	}

	public final void scrollTo(int pos) {
		scrollPos = pos;
		if (scrollPos > maxScroll) {
			scrollPos = maxScroll;
		}
		if (scrollPos < 0) {
			scrollPos = 0;
		}
		// Without a row size, index keeps its last value.
		if (rowSize > 0) {
			index = scrollPos / rowSize;
		}
	}
}
