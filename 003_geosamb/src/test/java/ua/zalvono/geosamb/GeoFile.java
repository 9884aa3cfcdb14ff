package ua.zalvono.geosamb;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes a geodata territory file: an 18-byte header (grid column and row first), then 256 x 256
 * zone records, each a little-endian length word and its data, zone column by zone column.
 */
public class GeoFile {
	private final Map<Integer, int[]> zones = new HashMap<>();
	private final int[] fill;

	/** Every zone not set is solid at this height, with no water. */
	public GeoFile(int height) {
		fill = new int[] { 0, height, 0 };
	}

	/** Sets zone (x, y) to a record: its length word, then its data words. */
	public GeoFile zone(int x, int y, int... record) {
		// Key x * 256 + y matches the write loop, so y runs fastest; an x or y outside 0..255
		// gives a key the loop never reaches.
		zones.put(x * 256 + y, record);
		return this;
	}

	public static int[] solid(int height, int water) {
		return new int[] { 0, height, water };
	}

	public static int[] solidWithLayers(int... cells) {
		return concat(new int[] { cells.length }, cells);
	}

	/** 8 x 8 cells, stored column by column: cells[x * 8 + y]. */
	public static int[] divided(int... cells) {
		return concat(new int[] { 64 }, cells);
	}

	/** Every one of the 64 cells holds the same layers; the length word counts all layers. */
	public static int[] dividedWithLayers(int declared, int... layers) {
		// A declared of 0 means the real count, so 2 layers give 128; any other value is written
		// as given.
		int[] record = { declared == 0 ? 64 * layers.length : declared };
		for (int cell = 0; cell < 64; cell++)
			record = concat(concat(record, new int[] { layers.length }), layers);
		return record;
	}

	public byte[] bytes(int column, int row) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] header = new byte[18];
		// Column and row keep only their low 8 bits; the other 16 header bytes stay zero.
		header[0] = (byte) column;
		header[1] = (byte) row;
		out.writeBytes(header);
		for (int i = 0; i < 256 * 256; i++)
			for (int word : zones.getOrDefault(i, fill)) {
				// write keeps the low 8 bits, so each word is two bytes, low first: 2000 gives
				// 0xD0, 0x07.
				out.write(word);
				out.write(word >> 8);
			}
		return out.toByteArray();
	}

	public File write(File file, int column, int row) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), bytes(column, row));
		return file;
	}

	/** Writes ./data/geodata/geo_index.txt: the count, then the file names. */
	public static File index(String... names) throws IOException {
		File dir = new File("data/geodata");
		dir.mkdirs();
		Files.writeString(new File(dir, "geo_index.txt").toPath(), names.length + "\n" + String.join("\n", names) + "\n");
		return dir;
	}

	private static int[] concat(int[] a, int[] b) {
		int[] r = java.util.Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}
}
