package ua.zalvono.geosamb.geoconv;

import ua.zalvono.geosamb.GeoPoint3D;

/**
 * Base class for geodata zones.
 */
public abstract class Zone {
	public static final int CELLS_IN_ZONE = 8;
	/**
	 * A cell short keeps its height in the high 12 bits and the passability flags in the low 4.
	 */
	public static final int HEIGHT_TO_HEIGHT = 0XFFF0; 	// 1111111111110000
	public static final int VALUE_TO_PASSABILITY = 0XF; // 0000000000001111
	public static final int PASSABLE_NORTH = 0X8;		// 0000000000001000
	public static final int PASSABLE_SOUTH = 0X4;		// 0000000000000100
	public static final int PASSABLE_WEST = 0X2;		// 0000000000000010
	public static final int PASSABLE_EAST = 0X1;		// 0000000000000001
		
	/**
	 * Zones without water report Short.MIN_VALUE.
	 */
	public short getWaterLevel() {
		return Short.MIN_VALUE;
	}

	public abstract short getNearestLowerZ(GeoPoint3D point);

	protected final short cellToHeight(short cell) {
		// A cell holds twice the height, so the passability bits are cleared, and the shift then
		// halves it.
		return (short) ((cell & ~VALUE_TO_PASSABILITY) >> 1);
	}

	/**
	 * Checks for wall in point.
	 * @param point
	 * @param direction - is PASSABLE_
	 */
	public abstract boolean passableTo(GeoPoint3D point, int direction);
	
	public abstract boolean isDirectVisibility(GeoPoint3D p1, GeoPoint3D p2);
}
