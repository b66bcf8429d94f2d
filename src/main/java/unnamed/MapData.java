package unnamed;

/**
 * Holds parallel short arrays of positions and sizes with their count, plus grid dimensions and
 * two short grids.
 */
public final class MapData {
	public short[]       xs;
	public short[]       ys;
	public short[]   widths;
	public short[]  heights;
	public short cols;
	public short rows;
	public int count;
	
	public short tileGrid[][];
	public short attrGrid[][];
}
