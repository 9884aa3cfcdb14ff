package ua.zalvono.geosamb;

/**
 * A basic interface for all loaders.
 */
public interface Geodata {

	/**
	 * Points passed in may have their coordinates rewritten in place by implementations.
	 */
	public short getWaterLevel(GeoPoint3D point);

	public short getNearestZ(GeoPoint3D point);

	public boolean isDirectVisibility(GeoPoint3D p1, GeoPoint3D p2);
}
