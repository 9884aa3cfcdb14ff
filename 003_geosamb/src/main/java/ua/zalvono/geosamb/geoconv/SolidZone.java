/*
 * Zone with one height and one water level for every dot, both stored with the low four flag bits
 * cleared. Passability and visibility checks always succeed.
 */
package ua.zalvono.geosamb.geoconv;

import ua.zalvono.geosamb.GeoPoint3D;

public class SolidZone extends Zone {
	public final short height;
	public final short water;

	public SolidZone(short h, short w) {
		// we translate values to cell format
		height = (short) (h & HEIGHT_TO_HEIGHT);
		water = (short) (w & HEIGHT_TO_HEIGHT);
	}
	
	@Override
	public short getWaterLevel() {
		return water;
	}

	@Override
	public short getNearestLowerZ(GeoPoint3D point) {
		return height;
	}

	@Override
	public boolean passableTo(GeoPoint3D point, int direction) {
		return true;
	}

	@Override
	public boolean isDirectVisibility(GeoPoint3D p1, GeoPoint3D p2) {
		return true;
	}
	
	@Override
	public int hashCode() {
		// Height goes in the high half and water in the low half, so distinct pairs always give
		// distinct hashes.
		return (height << 16) | (water & 0XFFFF);
	}
	
	@Override
	public boolean equals(Object o) {
		return this == o || (o instanceof SolidZone &&
				((SolidZone) o).height == height &&
				((SolidZone) o).water == water);
	}
}
