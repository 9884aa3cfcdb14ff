/*
 * Flat zone of 8x8 cells, each word holding height in its upper bits and passability flags in the
 * low four.
 */
package ua.zalvono.geosamb.geoconv;

import ua.zalvono.geosamb.GeoPoint3D;

public class DividedZone extends Zone {
	public final short[][] cells;

	public DividedZone(byte[] source) {
		cells = new short[CELLS_IN_ZONE][CELLS_IN_ZONE];
		int offset = 0;
		for (int i = 0; i < CELLS_IN_ZONE; i++)
			for (int j = 0; j < CELLS_IN_ZONE; j++) {
				// Source words are x-major, with all eight y values for x 0 first, because cells
				// is indexed [y][x].
				cells[j][i] = Utils.getShort(source, offset);
				offset += 2;
			}
	}

	public short getCell(GeoPoint3D point) {
		// Within-zone coordinates 0..127 shifted by 4 pick one cell per 16 dots.
		return cells[point.y >>> 4][point.x >>> 4];
	}

	@Override
	public short getNearestLowerZ(GeoPoint3D point) {
		return cellToHeight(getCell(point));
	}

	@Override
	public boolean passableTo(GeoPoint3D point, int direction) {
		return (getCell(point) & direction) == direction;
	}

	@Override
	public boolean isDirectVisibility(GeoPoint3D p1, GeoPoint3D p2) {
		return false;
	}

}
