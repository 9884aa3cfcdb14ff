package ua.zalvono.geosamb;

/**
 * Class to store point geoposition
 */
public class GeoPoint3D {
	
	/**
	 * This is a sentinel made of the minimum value of each field; TouchResult clones it so that a
	 * point no one has set stays recognisable.
	 */
	public static final GeoPoint3D NULL_POINT = new GeoPoint3D(Integer.MIN_VALUE, Integer.MIN_VALUE, Short.MIN_VALUE);
	
	public int x;
	public int y;
	public short z;

	/**
	 * Constructor
	 * @param x 
	 * @param y
	 * @param z
	 */
	public GeoPoint3D(int x, int y, short z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * @return a copy of this GeoPoint3D
	 */
	@Override
	public GeoPoint3D clone() {
		return new GeoPoint3D(x, y, z);
	}	
	
	/**
	 * Copies this point's coordinates into p, the reverse direction of clone.
	 */
	public void dupe(GeoPoint3D p) {
		p.x = x;
		p.y = y;
		p.z = z;
	}
}
