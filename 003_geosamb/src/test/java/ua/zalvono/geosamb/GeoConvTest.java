/*
 * Builds one geodata file with solid, layered and divided zones, loads it once through the index,
 * then checks heights, water, passability, line of sight, and that equal zones and cell rows share
 * one object. All tests read the static state GeoConv keeps after loading.
 */
package ua.zalvono.geosamb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

import ua.zalvono.geosamb.geoconv.DividedZone;
import ua.zalvono.geosamb.geoconv.GeoConv;
import ua.zalvono.geosamb.geoconv.Territory;
import ua.zalvono.geosamb.geoconv.Zone;

/**
 * One territory at grid column 20, row 18: world x and y 0..32767, zones 128 dots wide.
 */
public class GeoConvTest {
	/**
	 * Low bits of a cell word, ORed under the height shifted left one bit: OPEN passes in each
	 * direction tested, WALLS blocks.
	 */
	private static final int OPEN = 0xF, WALLS = 0;

	@BeforeClass
	public static void load() throws Exception {
		int[] cells = new int[64];
		// 8 cells to a row, so a cell's index is x * 8 + y.
		java.util.Arrays.fill(cells, (800 << 1) | WALLS);
		cells[0] = (800 << 1) | OPEN; // cell x 0, y 0
		cells[8] = (808 << 1) | WALLS; // cell x 1, y 0
		new GeoFile(0)
				.zone(0, 0, GeoFile.solid(1008, 496))
				.zone(1, 0, GeoFile.solidWithLayers(0x800, 0x400))
				.zone(2, 0, GeoFile.divided(cells))
				.zone(1, 1, GeoFile.solidWithLayers(0x800, 0x400))
				.zone(1, 2, GeoFile.solidWithLayers(0x810, 0x210)) // the same hash as 0x800, 0x400
				.zone(11, 10, GeoFile.solid(3008, 0))
				.zone(25, 25, GeoFile.solid(496, 0))
				.zone(45, 45, GeoFile.solid(1504, 0))
				.zone(3, 0, GeoFile.dividedWithLayers(0, (1200 << 1) | OPEN, (400 << 1) | WALLS))
				.write(new File("geoconv/20_18.dat"), 20, 18);
		java.nio.file.Files.writeString(new File("geoconv/index.txt").toPath(), "1\n20_18.dat\n");
		// The index lists a count, then file names of the form column_row.
		GeoConv.loadAll("geoconv/", "index.txt");
	}

	private static GeoPoint3D at(int x, int y, int z) {
		return new GeoPoint3D(x, y, (short) z);
	}

	@Test
	public void heightsAndWaterOfEachKindOfZone() {
		// Zone (0, 0) is solid at 1008 with water at 496; zone (2, 0) at x 300 has no water.
		assertEquals(1008, GeoConv.getNearestZ(at(10, 10, 0)));
		assertEquals(496, GeoConv.getWaterLevel(at(10, 10, 0)));
		assertEquals(Short.MIN_VALUE, GeoConv.getWaterLevel(at(300, 10, 0)));
		// the layered solid gives the first layer at or below z, else its last one
		assertEquals(0x800, GeoConv.getNearestZ(at(130, 10, 1500)));
		assertEquals(0x400, GeoConv.getNearestZ(at(130, 10, 600)));
		// x 300 lies in zone 2 (256 to 383), cell x (300 - 256) / 16 = 2, a wall cell at 800; x
		// 280 gives cell 1, at 808.
		assertEquals(800, GeoConv.getNearestZ(at(300, 20, 0)));
		assertEquals(808, GeoConv.getNearestZ(at(280, 10, 0)));
		// The layered zone at x 400 gives 1200 from above 1200 and 400 from below it.
		assertEquals(1200, GeoConv.getNearestZ(at(400, 10, 1300)));
		assertEquals(400, GeoConv.getNearestZ(at(400, 10, 500)));
		// Outside every territory z comes back unchanged.
		assertEquals(123, GeoConv.getNearestZ(at(-40000, 10, 123)));
	}

	@Test
	public void passability() {
		assertTrue(GeoConv.passableTo(at(10, 10, 0), Zone.PASSABLE_NORTH));
		// x 260 is cell 0 of zone 2, the open one.
		assertTrue(GeoConv.passableTo(at(260, 10, 0), Zone.PASSABLE_NORTH | Zone.PASSABLE_EAST));
		assertFalse(GeoConv.passableTo(at(280, 10, 0), Zone.PASSABLE_NORTH));
		assertTrue(GeoConv.passableTo(at(400, 10, 1300), Zone.PASSABLE_WEST));
		assertFalse(GeoConv.passableTo(at(400, 10, 500), Zone.PASSABLE_WEST));
	}

	@Test
	public void directVisibility() {
		assertTrue(GeoConv.isDirectVisibility(at(10, 10, 2000), at(100, 100, 2000)));
		assertFalse(GeoConv.isDirectVisibility(at(10, 10, 500), at(100, 100, 500)));
		assertTrue(GeoConv.isDirectVisibility(at(10, 10, 2000), at(250, 10, 2000)));
		// A line into the divided zone at x 300 is blocked both ways.
		assertFalse(GeoConv.isDirectVisibility(at(10, 10, 2000), at(300, 10, 2000)));
		assertFalse(GeoConv.isDirectVisibility(at(300, 10, 2000), at(10, 10, 2000)));
		// A line leaving the territory, or lying wholly outside it, counts as visible.
		assertTrue(GeoConv.isDirectVisibility(at(10, 10, 0), at(40000, 10, 0)));
		assertTrue(GeoConv.isDirectVisibility(at(40000, 10, 0), at(40100, 10, 0)));
		// the solid zone at (11, 10) lies in the rectangle of the line but off it
		assertTrue(GeoConv.isDirectVisibility(at(1290, 1290, 2000), at(1420, 1550, 2000)));
		// rising lines: about 1000 high over zones (25, 25) and (45, 45)
		assertTrue(GeoConv.isDirectVisibility(at(2570, 2570, 0), at(3850, 3850, 2000)));
		assertFalse(GeoConv.isDirectVisibility(at(5130, 5130, 0), at(6410, 6410, 2000)));
	}

	@Test
	public void equalZonesAndEqualCellRowsAreShared() {
		// Both territories and zones are indexed row first: zone (1, 0) is zones[0][1].
		Territory t = GeoConv.territories[18][20];
		// Zones never written are one shared object.
		assertSame(t.zones[5][5], t.zones[200][100]);
		assertSame(t.zones[0][1], t.zones[1][1]);
		// Zone (1, 2) differs in content, so it is kept apart despite the same hash.
		assertNotSame(t.zones[0][1], t.zones[2][1]);
		assertNotSame(t.zones[0][0], t.zones[5][5]);
		short[][] cells = ((DividedZone) t.zones[0][2]).cells;
		// The cell rows are indexed by y: row 0 holds the open cell and 808, while rows 1 and 7
		// are all walls at 800 and share one array.
		assertSame(cells[1], cells[7]);
		assertNotSame(cells[0], cells[1]);
	}
}
