/*
 * Shrinks divided zones in place by making equal arrays in a cell grid share one instance.
 */
package ua.zalvono.geosamb.geoconv;

public class ZoneCompressor {
	public static void compress(Zone z) {
		if (z instanceof DividedZone)
			compressFlat(((DividedZone) z).cells);
		else if (z instanceof DividedZoneWithLayers)
			compressVolume(((DividedZoneWithLayers) z).cells);
	}
	
	private static void compressFlat(short[][] cells) {
		int length = cells.length;
		for (int i = 0; i < length; i++)
			for (int j = i; j < length; j++)
				if (linesEqual(cells[i], cells[j]))
					cells[j] = cells[i];
	}
	
	private static boolean linesEqual(short[] s1, short[] s2) {
		int length = s1.length;
		if (s2.length != length)
			return false;
		for (int i = 0; i < length; i++)
			if (s1[i] != s2[i])
				return false;
		return true;
	}
	
	private static void compressVolume(short[][][] cells) {
		int length = cells.length;
		// Each row is compacted separately, so equal layer lists are shared only within the same
		// row.
		for (int i = 0; i < length; i++)
			compressFlat(cells[i]);
	}
}
