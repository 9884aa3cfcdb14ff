package ua.zalvono.geosamb.geoconv;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

import ua.zalvono.geosamb.GeoPoint3D;

/**
 * Territory is 32 768x32 768 dots large. Smallest unit in a Territory is a cell that contains height.
 * Cells make up zones.
 *
 */
public class Territory {
	private static final int ZONE_LENGTH_IN_FILE = 2;
	private static final int BITS_ZONE = 0x7F;
	private static final int COORDS_TO_INDEX = 7;
	public static final int ZONES_IN_TERRITORY = 256; // 256 blocks = 32 768 
	
	/**Each territory is a 256x256 array of zones (each zone is 128x128 dots).*/
	public final Zone[][] zones = new Zone[ZONES_IN_TERRITORY][ZONES_IN_TERRITORY];

	public final int x;
	public final int y;
	
	/**
	 * The first two bytes are this territory's grid column and row; the constructor registers
	 * itself in GeoConv.territories before it reads any zones.
	 */
	public Territory(String filename) throws IOException {
		long offset = 0;
		BufferedInputStream is = new BufferedInputStream(new FileInputStream(filename), 1024*1024);
		
		x = is.read();
		y = is.read();
		offset += 2;
		GeoConv.territories[y][x] = this;
		// Skips the remaining 16 bytes of the 18-byte header.
		is.skip(16);
		offset += 16;
		for (int i = 0; i < ZONES_IN_TERRITORY; i++)
			for (int j = 0; j < ZONES_IN_TERRITORY; j++) {
				int type, length;
				byte[] temp;
				is.read(temp = new byte[ZONE_LENGTH_IN_FILE]);
				type = Utils.getShortUnsigned(temp, 0);
				length = ZonesFactory.getZoneByteLength(type);
				if (length == -1 || length > 65535)
					throw new IOException("Error in file " + filename + " - invalid 'Zone' length, type " + type + "\nIt's a " + (i*ZONES_IN_TERRITORY+j) + " zone in territory, offset " + offset);
				offset += ZONE_LENGTH_IN_FILE;
				temp = new byte[length];
				if (is.read(temp) != length)
					throw new IOException("Unexpected end of file");
				
				offset += length;
				// The file lists zones column by column, so j becomes the row index.
				zones[j][i] = ZonesFactory.makeZone(type, temp);
			}
		is.close();
		// Identical zones are shared only after every zone has been read.
		TerritoryCompressor.compress(this);
		GeoConv.memory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
	}

	/**
	 * Returns the zone, needed to calculate everything
	 */
	public Zone getZoneConvertCoords(GeoPoint3D point) {
		// A right shift by 7 picks a 128-dot zone, and the point is made zone-local in place.
		int xZone = point.x >>> COORDS_TO_INDEX;
		int yZone = point.y >>> COORDS_TO_INDEX;

		point.x &= BITS_ZONE;
		point.y &= BITS_ZONE;

		return zones[yZone][xZone];
	}

	public short getWaterLevel(GeoPoint3D point) {
		return getZoneConvertCoords(point).getWaterLevel();
	}

	public short getNearestZ(GeoPoint3D point) {
		return getZoneConvertCoords(point).getNearestLowerZ(point);
	}

	public boolean passableTo(GeoPoint3D point, int direction) {
		return getZoneConvertCoords(point).passableTo(point, direction);
	}

	public boolean isDirectVisibility(GeoPoint3D p1, GeoPoint3D p2) {
		int x1Zone = p1.x >>> COORDS_TO_INDEX;
		int y1Zone = p1.y >>> COORDS_TO_INDEX;

		int x2Zone = p2.x >>> COORDS_TO_INDEX;
		int y2Zone = p2.y >>> COORDS_TO_INDEX;

		int dx = p1.x - p2.x;
		int dy = p1.y - p2.y;
		
		/* to avoid "divide by zero" */
		if (dx == 0)
			dx = 1;		
		if (dy == 0)
			dy = 1;
		
		/* height change of the line per zone step along X and along Y, split between the two
		 * axes so that the steps from p1's zone to p2's add up to the whole height change */
		double lengthSquared = (double) dx * dx + (double) dy * dy;
		double zX = (p1.z - p2.z) * 128.0 * dx / lengthSquared;
		double zY = (p1.z - p2.z) * 128.0 * dy / lengthSquared;
		
		// Every zone of the rectangle between the two points is walked, whichever lies first.
		for (int xZ = Math.min(x1Zone, x2Zone); xZ <= Math.max(x1Zone, x2Zone); xZ++) {
			for (int yZ = Math.min(y1Zone, y2Zone); yZ <= Math.max(y1Zone, y2Zone); yZ++) {
				short checkZ = (short) Math.round(p1.z + (xZ - x1Zone) * zX + (yZ - y1Zone) * zY);
				/* first, check where we are intersecting the zone; p1's own zone is always checked */
				TouchResult touch = touchZone(p1, p2, xZ, yZ);
				if (touch.failedTouch() && (xZ != x1Zone || yZ != y1Zone))
					continue;
				Zone zone = zones[yZ][xZ];
				/* if zone is solid, all we need to know is its height */
				if (zone instanceof SolidZone) {
					// SolidZone ignores the point, so null is accepted here.
					if (((SolidZone) zone).getNearestLowerZ(null) > checkZ)
						return false;
					continue;
				}
				
				/* two cases:
				 * touch.north || touch.south | touch.west || touch.east == true
				 * in the first case we operate with X coordinate, in the second -
				 * with Y. */
				GeoPoint3D p1_ = touch.north ? touch.northP : touch.east ? touch.eastP : p1.clone();
				GeoPoint3D p2_ = touch.south ? touch.southP : touch.west ? touch.westP : p2.clone();
				p1_.x &= BITS_ZONE;
				p1_.y &= BITS_ZONE;
				p2_.x &= BITS_ZONE;
				p2_.y &= BITS_ZONE;
				if (!zone.isDirectVisibility(p1_, p2_))
					return false;
			}
		}
		
		return true;
	}
	
	private TouchResult touchZone(GeoPoint3D p1, GeoPoint3D p2, int xZone, int yZone) {
		TouchResult result = new TouchResult();
		
		int x1, y1, x2, y2;
		
		// The zone's bounding box in territory coordinates. For example, zone 2 spans 256..383.
		x1 = xZone << COORDS_TO_INDEX;
		y1 = yZone << COORDS_TO_INDEX;
		x2 = x1 | BITS_ZONE;
		y2 = y1 | BITS_ZONE;
		
		result.northP.y = y1;
		result.north = Utils.isIntersectHorizontal(p1, p2, result.northP, x1, x2);
		result.southP.y = y2;
		result.south = Utils.isIntersectHorizontal(p1, p2, result.southP, x1, x2);
		
		result.eastP.x = x1;
		result.east = Utils.isIntersectVertical(p1, p2, result.eastP, y1, y2);
		result.westP.x = x2;
		result.west = Utils.isIntersectVertical(p1, p2, result.westP, y1, y2);
		
		return result;
	}
}
