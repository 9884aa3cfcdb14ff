/*
 * Turns a zone type code and its raw bytes into a zone object, and gives the byte length of each
 * zone type.
 */
package ua.zalvono.geosamb.geoconv;

public class ZonesFactory {
	public static Zone makeZone(int zone_type, byte[] source) {
		if (zone_type == 0)
			return new SolidZone(Utils.getShort(source, 0), Utils.getShort(source, 2));
		else if (zone_type > 0 && zone_type < 64)
			return new SolidZoneWithLayers(zone_type, source);
		else if (zone_type == 64)
			return new DividedZone(source);
		else if (zone_type > 64)
			return new DividedZoneWithLayers(source);
		else
			return null;
	}
	
	public static int getZoneByteLength(int zoneType) {
		if (zoneType == 0) {
			return 4;
		} else if (zoneType <= 64) {
			// The length is twice the type, so type 10 gives 20 bytes; above 64 the next branch
			// adds 128, so type 100 gives 328.
			return zoneType << 1;
		} else if (zoneType <= 65535) {
			return (zoneType << 1) + 128;
		} else {
			return -1;
		}
	}
}
