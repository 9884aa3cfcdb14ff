/*
 * Zone of 8x8 cells, each holding its own list of layer words. Lookups return the first layer not
 * above the point's height.
 */
package ua.zalvono.geosamb.geoconv;

import ua.zalvono.geosamb.GeoPoint3D;

public class DividedZoneWithLayers extends Zone {
	public final short[][][] cells;

	public DividedZoneWithLayers(byte[] source) {
		cells = new short[CELLS_IN_ZONE][CELLS_IN_ZONE][];
		int offset = 0;
		for (int i = 0; i < CELLS_IN_ZONE; i++)
			for (int j = 0; j < CELLS_IN_ZONE; j++) {
				// Each cell record is an unsigned layer count followed by that many words, in the
				// same x-major order as DividedZone.
				int layerCount = Utils.getShortUnsigned(source, offset);
				if (layerCount > 127)
					System.out.println("layercount = "+layerCount);
				offset += 2;
				cells[j][i] = new short[layerCount];
				for (int q = 0; q < layerCount; q++) {
					cells[j][i][q] = Utils.getShort(source, offset);					
					offset += 2;
				}
			}
	}
	
	public short getNearestLowerCell(GeoPoint3D point) {
		short[] heights = cells[point.y >>> 4][point.x >>> 4];
		// Height in cell form: doubled, with all four flag bits set, so a layer at exactly this
		// height counts as not above it; e.g. z 104 gives 223, which accepts a stored 208.
		short z = (short) ((point.z << 1) | VALUE_TO_PASSABILITY);
		// Layers are tried in stored order, and the last layer is returned when no earlier one
		// qualifies.
		for (int i = 0; i < heights.length-1; i++)
			if (heights[i] <= z)
				return heights[i];
		return heights[heights.length-1];
	}

	@Override
	public short getNearestLowerZ(GeoPoint3D point) {
		return cellToHeight(getNearestLowerCell(point));
	}

	@Override
	public boolean passableTo(GeoPoint3D point, int direction) {
		return (getNearestLowerCell(point) & direction) == direction;
	}
	
	public int getLayerCount() {
		// The result is the largest layer count of any cell, and never less than 1.
		int c = 1;
		for (int i = 0; i < CELLS_IN_ZONE; i++)
			for (int j = 0; j < CELLS_IN_ZONE; j++)
				if (cells[i][j].length > c)
					c = cells[i][j].length;
		return c;
	}

	@Override
	public boolean isDirectVisibility(GeoPoint3D p1, GeoPoint3D p2) {
		return false;
	}
}
