package ua.zalvono.geosamb.geoconv;

import ua.zalvono.geosamb.GeoPoint3D;

/**
 * North, south, east and west are axis, seen on the map that is on the map non-rotated.
 * North is X-axis, negatively directed.
 * West is Y-axis, negatively directed.
 * South is X-axis, positively directed.
 * East is Y-axis, positively directed.
 *
 */
public class TouchResult {
	/**
	 * Each flag records whether the line crosses that edge of the zone, and the matching point
	 * holds where it crosses.
	 */
	public boolean north = false;
	public boolean south = false;
	public boolean west = false;
	public boolean east = false;

	public GeoPoint3D northP = GeoPoint3D.NULL_POINT.clone();
	public GeoPoint3D southP = GeoPoint3D.NULL_POINT.clone();
	public GeoPoint3D westP = GeoPoint3D.NULL_POINT.clone();
	public GeoPoint3D eastP = GeoPoint3D.NULL_POINT.clone();
	
	/**
	 * Reports failure when the line crosses none of the four edges.
	 */
	public boolean failedTouch() {
		return !(north || south || west || east);
	}
}
