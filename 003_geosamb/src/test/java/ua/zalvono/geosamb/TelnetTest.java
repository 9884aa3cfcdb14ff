/*
 * Starts the server against a one-file territory index written by GeoFile, then drives its telnet
 * port as a client. A wrong password must end the session, and a right one must answer commands
 * line by line. Heights read as the asked z until loadAll has loaded the territory, so the test
 * polls for the change.
 */
package ua.zalvono.geosamb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

import org.junit.Test;

public class TelnetTest {
	private static final String PASSWORD = "<TELNET_PASSWORD>";

	private BufferedReader in;
	private PrintWriter out;

	private Socket connect(String password) throws Exception {
		Socket socket = new Socket("127.0.0.1", 12347);
		// A twenty-second read timeout makes a silent server fail the test instead of hanging it.
		socket.setSoTimeout(20000);
		in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		out = new PrintWriter(socket.getOutputStream(), true);
		assertEquals("Welcome to GeoSAMB telnet session.", in.readLine());
		out.println(password);
		return socket;
	}

	private String ask(String command) throws Exception {
		out.println(command);
		return in.readLine();
	}

	@Test
	public void telnetSession() throws Exception {
		// a territory at grid column 22, row 19: world x 65536.., y 32768..
		File dir = GeoFile.index("22_19.dat");
		new GeoFile(2000).write(new File(dir, "22_19.dat"), 22, 19);
		GeoSAMB.main(new String[0]);

		try (Socket socket = connect("wrong")) {
			assertEquals("Password: Incorrect password. Disconnected", in.readLine());
			// A null line means the server closed the connection.
			assertNull(in.readLine());
		}
		try (Socket socket = connect(PASSWORD)) {
			// The prompt "Password: " has no line end, so it arrives joined to the verdict line.
			assertEquals("Password: Password correct.", in.readLine());
			assertEquals("Test OK!", ask("test"));
			// Each get_terrainZ reply is an empty line and then the height; before loading, the
			// given z of 7 comes back.
			assertEquals("", ask("get_terrainZ 65546 32778 7"));
			assertEquals("7", in.readLine());
			// loadAll sends no reply line, so nothing is read here.
			out.println("loadAll");
			String z = "7";
			// The loop polls at most 100 times, 100 ms apart (about 10 s), until the height is no
			// longer 7.
			for (int i = 0; i < 100 && z.equals("7"); i++) {
				Thread.sleep(100);
				assertEquals("", ask("get_terrainZ 65546 32778 7"));
				z = in.readLine();
			}
			// GeoFile(2000) left every zone solid at height 2000.
			assertEquals("2000", z);
			assertEquals("Unknown command", ask("fly"));
			assertEquals("Usage: get_terrainZ x y z", ask("get_terrainZ"));
			assertEquals("Bye Bye!", ask("quit"));
			assertNull(in.readLine());
		}
	}
}
