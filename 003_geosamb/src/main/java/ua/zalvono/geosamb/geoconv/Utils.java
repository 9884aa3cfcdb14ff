package ua.zalvono.geosamb.geoconv;

import ua.zalvono.geosamb.GeoPoint3D;

/**
 * Geodata words are 16 bits, little-endian (low byte first).
 */
public class Utils {
	public static short getShort(byte[] b, int offset) {
		// The cast gives the signed value: bytes 0xFF 0xFF give -1.
		return (short) getShortUnsigned(b, offset);
	}

	public static int getShortUnsigned(byte[] b, int offset) {
		// The masks stop sign extension. Bytes 0x34, 0x12 give 0x1234.
		return (b[offset] & 0xFF) | ((b[offset + 1] & 0xFF) << 8);
	}

	/**
	 * Writes value as a geodata word into b[0] and b[1].
	 */
	public static void writeShort(int value, byte[] b) {
		// Only the low 16 bits are kept, low byte first.
		b[0] = (byte) value;
		b[1] = (byte) (value >> 8);
	}

	/**
	 * point.y holds a horizontal edge. True when the segment p1-p2 crosses it at an x between x1
	 * and x2; point then gets that x, and z taken linearly along the segment.
	 */
	public static boolean isIntersectHorizontal(GeoPoint3D p1, GeoPoint3D p2, GeoPoint3D point, int x1, int x2) {
		// A segment with both ends at the same y never crosses, which also keeps the division
		// below away from zero.
		if (p1.y == p2.y || Math.min(p1.y, p2.y) > point.y || Math.max(p1.y, p2.y) < point.y)
			return false;
		// t runs from 0 at p1 to 1 at p2. With p1.y 0, p2.y 10 and point.y 5, t is 0.5.
		double t = (double) (point.y - p1.y) / (p2.y - p1.y);
		int x = (int) Math.round(p1.x + t * (p2.x - p1.x));
		if (x < x1 || x > x2)
			return false;
		// point is changed only when the crossing lies within the edge.
		point.x = x;
		point.z = (short) Math.round(p1.z + t * (p2.z - p1.z));
		return true;
	}

	/**
	 * The same for the vertical edge at point.x, giving y and z.
	 */
	public static boolean isIntersectVertical(GeoPoint3D p1, GeoPoint3D p2, GeoPoint3D point, int y1, int y2) {
		// A segment with both ends at the same x never crosses, which also keeps the division
		// below away from zero.
		if (p1.x == p2.x || Math.min(p1.x, p2.x) > point.x || Math.max(p1.x, p2.x) < point.x)
			return false;
		double t = (double) (point.x - p1.x) / (p2.x - p1.x);
		int y = (int) Math.round(p1.y + t * (p2.y - p1.y));
		if (y < y1 || y > y2)
			return false;
		// point is changed only when the crossing lies within the edge.
		point.y = y;
		point.z = (short) Math.round(p1.z + t * (p2.z - p1.z));
		return true;
	}
}
