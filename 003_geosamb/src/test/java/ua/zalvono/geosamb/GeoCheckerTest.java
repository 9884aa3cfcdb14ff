/*
 * Checks that a geodata file whose first zone's length word disagrees with its layers is reported
 * and rewritten, while a correct file is reported as nothing and copied unchanged, both when named
 * directly and when listed in the index.
 */
package ua.zalvono.geosamb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class GeoCheckerTest {
	/**
	 * Each layer word is the height shifted left one bit, ORed with 0xF.
	 */
	private static final int[] LAYERS = { (1200 << 1) | 0xF, (400 << 1) | 0xF };
	/** Its first zone holds 128 layers, two in each cell. */
	private final GeoFile right = new GeoFile(16).zone(0, 0, GeoFile.dividedWithLayers(0, LAYERS));
	/** The same, but the first zone's length word says 100 layers. */
	private final GeoFile wrong = new GeoFile(16).zone(0, 0, GeoFile.dividedWithLayers(100, LAYERS));

	private static String read(File dir, String name) throws Exception {
		return Files.readString(new File(dir, name).toPath());
	}

	private static byte[] bytes(File dir, String name) throws Exception {
		return Files.readAllBytes(new File(dir, name).toPath());
	}

	@Test
	public void checkRewritesAWrongLengthWordAndCopiesARightFile() throws Exception {
		File dir = new File("checker");
		// write places the file at grid column 20, row 18 and returns it; the report and the new
		// file are written beside it.
		GeoSAMB.main(new String[] { wrong.write(new File(dir, "wrong.dat"), 20, 18).getPath() });
		// The two lengths differ by 56 bytes, the 28 missing layers at 2 bytes each.
		assertEquals("Offset 20, length declared 328, actual 384\n", read(dir, "wrong.txt"));
		assertArrayEquals(right.bytes(20, 18), bytes(dir, "wrong.new.dat"));

		GeoSAMB.main(new String[] { right.write(new File(dir, "right.dat"), 20, 18).getPath() });
		assertEquals("", read(dir, "right.txt"));
		assertArrayEquals(right.bytes(20, 18), bytes(dir, "right.new.dat"));
	}

	@Test
	public void mainChecksEveryFileOfTheIndex() throws Exception {
		File dir = GeoFile.index("a.dat", "b.dat");
		right.write(new File(dir, "a.dat"), 20, 18);
		wrong.write(new File(dir, "b.dat"), 21, 18);
		// With no arguments, main checks each file the index lists.
		GeoChecker.main(new String[0]);
		assertArrayEquals(right.bytes(20, 18), bytes(dir, "a.new.dat"));
		// b.dat at column 21 comes out the same as the right file written for 21.
		assertArrayEquals(right.bytes(21, 18), bytes(dir, "b.new.dat"));
		assertEquals("", read(dir, "a.txt"));
		assertEquals("Offset 20, length declared 328, actual 384\n", read(dir, "b.txt"));
	}
}
