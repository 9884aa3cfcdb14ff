package ua.zalvono.geosamb.geoconv;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import ua.zalvono.geosamb.GeoPoint3D;

/**
 * This class loads geodata from /data/geodata and gives all needed info for client.
 */
public class GeoConv {
	/** Array of all territories. */
	public static Territory[][] territories = new Territory[30][30];

	/**
	 * Holds the heap in use after the most recent territory finished loading.
	 */
	public static long memory = 0;
	
	/**
	 * Loads files with geodata.
	 */
	public static void loadAll(String dataPath, String geoindexFile) throws IOException {
		System.out.println("Max memory:   " + (Runtime.getRuntime().maxMemory() >>> 20));
		System.out.println("Total memory: " + (Runtime.getRuntime().totalMemory() >>> 20));
		System.out.println("Free memory:  " + (Runtime.getRuntime().freeMemory() >>> 20));
		
		BufferedReader index = new BufferedReader(new FileReader(dataPath + geoindexFile));
		int count = Integer.valueOf(index.readLine());
		for (int i = 0; i < count; i++) {
			new Territory(dataPath + index.readLine());
		}
		index.close();

		System.out.println("Loaded " + count + " territories.");
		System.out.println("Max memory:\t" + (Runtime.getRuntime().maxMemory() >>> 20));
		System.out.println("Total memory:\t" + (Runtime.getRuntime().totalMemory() >>> 20));
		System.out.println("Free memory:\t" + (Runtime.getRuntime().freeMemory() >>> 20));
	}

	/**
	 * Returns the territory that is needed to calculate requested info.
	 */
	public static Territory getTerritoryConvertCoords(GeoPoint3D point) {
		// The top bits select the territory, offset by 20 and 18 into the 30x30 grid. For example,
		// x = 0 gives column 20. Out-of-range coordinates throw.
		int xTerr = (point.x >> 15) + 20;
		int yTerr = (point.y >> 15) + 18;
		// This mutates the caller's point to territory-local coordinates 0..32767.
		point.x &= 0x7FFF;
		point.y &= 0x7FFF;

		return territories[yTerr][xTerr];
	}

	public static short getWaterLevel(GeoPoint3D point) {
		Territory territory = getTerritoryConvertCoords(point);
		if (territory == null)
			return Short.MIN_VALUE;
		return territory.getWaterLevel(point);
	}

	public static short getNearestZ(GeoPoint3D point) {
		Territory territory = getTerritoryConvertCoords(point);
		if (territory == null)
			return point.z;
		return territory.getNearestZ(point);
	}

	public static boolean passableTo(GeoPoint3D point, int direction) {
		Territory territory = getTerritoryConvertCoords(point);
		// With no loaded territory, movement is allowed everywhere.
		if (territory == null)
			return true;
		return territory.passableTo(point, direction);
	}

	/**
	 * Calculates, whether "p1"
	 * direct visibility from "p2" or not
	 * @param p1 first point
	 * @param p2 second point
	 * @return boolean value
	 */
	public static boolean isDirectVisibility(GeoPoint3D p1, GeoPoint3D p2) {
		// The points are cloned because the territory lookup rewrites coordinates.
		GeoPoint3D p1_ = p1.clone(), p2_ = p2.clone();
		
		Territory t1 = getTerritoryConvertCoords(p1_),
			t2 = getTerritoryConvertCoords(p2_);
		// Points in different territories, or in no loaded territory at all, are treated as
		// visible.
		if (t1 == t2 && t1 != null)
			return t1.isDirectVisibility(p1_, p2_);
		else
			return true;
	}
	
}
