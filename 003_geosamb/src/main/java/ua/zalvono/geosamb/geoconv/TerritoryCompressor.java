/*
 * Deduplicates a loaded territory's zones so that equal zones of the same class share one
 * instance, using a fresh hash map per class. Kept divided zones also have their cells compacted.
 * compress runs the four passes in turn. collisions counts divided zones whose hash matched an
 * unequal zone; it is printed per territory and added to total_collisions.
 */
package ua.zalvono.geosamb.geoconv;

import java.util.HashMap;

public class TerritoryCompressor {
	private static int collisions;
	private static int total_collisions = 0;

	public static void compress(Territory t) {
		// Reset for every territory, so the printed count covers this territory only.
		collisions = 0;
		compressSolids(t);
		compressSolidsWithLayers(t);
		compressDivided(t);
		compressDividedWithLayers(t);
		System.out.println("Geodata: Collision count: "+collisions);
		total_collisions += collisions;
	}
	
	private static void compressSolids(Territory t) {
		HashMap<Integer, Zone> processed = new HashMap<Integer, Zone>();
		for (int i = 0; i < t.zones.length; i++)
			for (int j = 0; j < t.zones[i].length; j++) {
				// Hash alone decides here, which holds because SolidZone's hash encodes height and
				// water without loss.
				if (t.zones[j][i] instanceof SolidZone) {
					Zone z = t.zones[j][i];
					Integer hash = z.hashCode();
					if (processed.containsKey(hash))
						t.zones[j][i] = processed.get(hash);
					else
						processed.put(hash, z);
				}
			}
	}
	
	private static void compressSolidsWithLayers(Territory t) {
		HashMap<Integer, Zone> processed = new HashMap<Integer, Zone>();
		for (int i = 0; i < t.zones.length; i++)
			for (int j = 0; j < t.zones[i].length; j++) {
				if (t.zones[j][i] instanceof SolidZoneWithLayers) {
					Zone z = t.zones[j][i];
					// get returns null for an unseen hash and equals(null) is false, so the zone
					// is stored. An unequal zone with the same hash replaces the earlier map
					// entry.
					Integer hash = z.hashCode();
					// A hash match is shared only when the layered solids are really equal.
					if (z.equals(processed.get(hash)))
						t.zones[j][i] = processed.get(hash);
					else
						processed.put(hash, z);
				}
			}
	}

	private static void compressDivided(Territory t) {
		HashMap<Integer, Zone> processed = new HashMap<Integer, Zone>();
		for (int i = 0; i < t.zones.length; i++)
			for (int j = 0; j < t.zones[i].length; j++) {
				if (t.zones[j][i] instanceof DividedZone) {
					Zone z = t.zones[j][i];
					Integer hash = z.hashCode();
					// A hash match is reused only when equals also agrees.
					if (processed.containsKey(hash)) {
						Zone hashed = processed.get(hash);
						if (hashed.equals(t.zones[j][i]))
							t.zones[j][i] = hashed;
						else {
							// The zone is kept, compacted and counted, but not added to the map,
							// so the first zone stays the shared one for that hash.
							ZoneCompressor.compress(z);
							collide();
						}
					}
					else {
						// Zones are compacted before being stored, so any instance shared later is
						// already compacted.
						ZoneCompressor.compress(z);
						processed.put(hash, z);
					}
				}
			}
	}
	
	private static void collide() {
		collisions++;
	}
	
	private static void compressDividedWithLayers(Territory t) {
		HashMap<Integer, Zone> processed = new HashMap<Integer, Zone>();
		for (int i = 0; i < t.zones.length; i++)
			for (int j = 0; j < t.zones[i].length; j++) {
				// Same scheme as compressDivided, applied to layered divided zones.
				if (t.zones[j][i] instanceof DividedZoneWithLayers) {
					Zone z = t.zones[j][i];
					Integer hash = z.hashCode();
					if (processed.containsKey(hash)) {
						Zone hashed = processed.get(hash);
						if (hashed.equals(t.zones[j][i]))
							t.zones[j][i] = hashed;
						else {
							ZoneCompressor.compress(z);
							collide();
						}
					}
					else {
						ZoneCompressor.compress(z);
						processed.put(hash, z);
					}
				}
			}
	}
}
