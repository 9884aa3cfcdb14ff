/*
 * Rewrites each geodata file zone by zone into a ".new.dat" copy and logs to a ".txt" file each
 * multi-record zone whose declared length differs from what was read. For those zones the length
 * word is recomputed from the sub-records read. main reads the index file, whose first line is the
 * count of file names that follow, and checks each file.
 */
package ua.zalvono.geosamb;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;

import ua.zalvono.geosamb.geoconv.Territory;
import ua.zalvono.geosamb.geoconv.Utils;

public class GeoChecker {

	/**
	 * Byte width of a zone's length word; CELL_LENGTH is the width of each sub-record's count
	 * word.
	 */
	private static final int ZONE_LENGTH = 2;
	private static final int CELL_LENGTH = 2;

	/**
	 * Checks geodata files.
	 */
	public static void main(String[] args) throws IOException {
		String dataPath = "./data/geodata/";
		String indexFile = "geo_index.txt";

		System.out.println("Checking geodata...");

		BufferedReader reader = new BufferedReader(new FileReader(dataPath + indexFile));
		int count = Integer.valueOf(reader.readLine());
		for (int i = 0; i < count; i++) {
			check(dataPath + reader.readLine());
		}
		reader.close();

		System.out.println("Geodata checked.");
	}

	/**
	 * Checks the geofile given
	 * @param filename
	 * @throws IOException
	 */
	public static void check(String filename) throws IOException {
		BufferedInputStream input = new BufferedInputStream(new FileInputStream(filename), 1048576);
		BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(
				filename.replace(".dat", ".new.dat")), 1048576);
		PrintStream log = new PrintStream(filename.replace(".dat", ".txt"));
		int offset = 0;
		byte[] header = new byte[18];
		input.read(header);
		// offset counts input bytes consumed so far and is used only for log positions.
		offset += 18;
		output.write(header);

		byte[] lengthBytes = new byte[ZONE_LENGTH];
		byte[] subLengthBytes = new byte[CELL_LENGTH];
		for (int row = 0; row < Territory.ZONES_IN_TERRITORY; row++)
			for (int col = 0; col < Territory.ZONES_IN_TERRITORY; col++) {
				input.read(lengthBytes);
				offset += ZONE_LENGTH;

				int lengthWord = Utils.getShortUnsigned(lengthBytes, 0);
				// Byte length from the word: 0 gives 4, otherwise twice the word, plus 128 above
				// 64; e.g. 10 gives 20 and 100 gives 328.
				int declared = lengthWord == 0 ? 4 : lengthWord << 1;
				if (lengthWord > 64)
					declared += 128;

				if (lengthWord <= 64) {
					byte[] data = new byte[declared];
					input.read(data);
					offset += declared;
					output.write(lengthBytes);
					output.write(data);
				} else {
					// Writing starts at 2, leaving room for the rewritten length word before the
					// payload.
					int written = CELL_LENGTH;
					byte[] data = new byte[declared<<1];
					for (int sub = 0; sub < 64; sub++) {
						input.read(subLengthBytes);
						data[written++] = subLengthBytes[0];
						data[written++] = subLengthBytes[1];

						byte[] subData = new byte[Utils.getShortUnsigned(subLengthBytes, 0)<<1];
						input.read(subData);
						offset += CELL_LENGTH + subData.length;
						
						for (int k = 0; k < subData.length; k++) {
							data[written++] = subData[k];
						}
					}
					// Removes the two reserved bytes from the count, so written is the payload
					// size alone.
					written -= 2;
					
					// (written - 128) >>> 1 inverts the declared formula, so a 328-byte payload
					// gives back the word 100.
					Utils.writeShort(written-128>>>1, data);
					output.write(data, 0, written+2);
					if (written != declared)
						log.println("Offset " + (offset-written) + ", length declared " +declared+
								", actual "+written);
				}

			}

		input.close();
		output.close();
		log.close();
	}
}
