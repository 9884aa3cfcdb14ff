/*
 * Zone with one stack of layer words shared by all its dots, each word masked to clear its flag
 * bits.
 */
package ua.zalvono.geosamb.geoconv;

import ua.zalvono.geosamb.GeoPoint3D;

public class SolidZoneWithLayers extends Zone {
	private final short[] cells;

	public SolidZoneWithLayers(int count, byte[] source) {
		cells = new short[count];
		// count words are read from the start of source, two bytes apiece.
		for (byte i = 0; i < count; i++) {
			cells[i] = (short) (Utils.getShort(source, i<<1) & HEIGHT_TO_HEIGHT);
		}
	}

	public short[] getCells() {
		return cells;
	}

	@Override
	public short getNearestLowerZ(GeoPoint3D point) {
		// Same cell-form height as in DividedZoneWithLayers; e.g. z 104 becomes 223, which matches
		// a stored 208.
		short z = (short) ((point.z << 1) | VALUE_TO_PASSABILITY);
		for (int i = 0; i < cells.length-1; i++)
			if (cells[i] <= z)
				return cells[i];
		return cells[cells.length-1];
	}

	@Override
	public boolean isDirectVisibility(GeoPoint3D p1, GeoPoint3D p2) {
		// Two points see each other only when both resolve to the same layer.
		return getNearestLowerZ(p1) == getNearestLowerZ(p2);
	}

	@Override
	public boolean passableTo(GeoPoint3D point, int direction) {
		return true;
	}
	
	@Override
	public int hashCode() {
		int hash = 0;
		for (int i = 0; i < cells.length; i++)
			hash = hash * 31 + (char) cells[i];
		return hash;
	}
	
	@Override
	public boolean equals(Object o) {
        if (this == o) 
			return true;
        if (!(o instanceof SolidZoneWithLayers))
			return false;
        short[] c = ((SolidZoneWithLayers) o).getCells();
        int length = cells.length;
        if (c.length != length)
			return false;
        for (int i = 0; i < length; i++)
        	if (c[i] != cells[i])
				return false;
		return true;
	}
}
