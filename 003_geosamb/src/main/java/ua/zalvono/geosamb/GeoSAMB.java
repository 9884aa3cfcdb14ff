/*
 * With a file argument, only that geodata file is checked; otherwise the Telnet service starts.
 */
package ua.zalvono.geosamb;

import ua.zalvono.geosamb.telnet.Telnet;

public class GeoSAMB {
	public static GeoSAMB geosamb;
	public static Telnet telnet;

	public static void main(String[] args) throws Exception {
		if (args.length > 0) {
			GeoChecker.check(args[0]);
			return;
		}
		geosamb = new GeoSAMB();
		telnet = new Telnet();
		telnet.start();
	}
}
