/*
 * Serves one telnet client: the constructor checks a password on the caller's thread and starts
 * this thread only when it matches. The thread then reads one command per line until quit, exit or
 * end of stream. Those commands test the link, start or interrupt a background geodata load, or
 * answer nearest terrain Z queries, and the socket is closed when the loop ends.
 */
package ua.zalvono.geosamb.telnet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

import ua.zalvono.geosamb.GeoPoint3D;
import ua.zalvono.geosamb.geoconv.GeoConv;

public class OpenedTelnet extends Thread {
	private Socket client;
	private PrintWriter printer;
	private BufferedReader reader;
	
	private Thread loadThread;
	
	public OpenedTelnet(Socket client, String pass) throws IOException {
		this.client = client;
		
		
		printer = new PrintWriter(client.getOutputStream());
		reader = new BufferedReader(new InputStreamReader(client.getInputStream()));

		
		System.out.println("TELNET | Connection from " + client.getInetAddress().getHostAddress() +
				" accepted.");
		printer.println("Welcome to GeoSAMB telnet session.");
		printer.print("Password: ");
		printer.flush();

		// Blocks until the client sends a line; a closed stream gives null, which is treated as a
		// wrong password.
		String password = reader.readLine();
		if (password != null && password.equals(pass)) {
			printer.println("Password correct.");
			printer.flush();
			start();
		} else {
			printer.println("Incorrect password. Disconnected");
			printer.flush();
			client.close();
		}

		
	}
	
	@Override
	public void run() {
		try {
			String comm = "";
			
			// comm starts empty so the loop runs at least once; quit and exit end it only after
			// the current pass.
			while (!(comm.equals("quit") || comm.equals("exit"))) {
				comm = reader.readLine();
				// end of stream: the client has dropped the connection
				if (comm == null)
					break;
				
				if (comm.equals("test")) {
					printer.println("Test OK!");
				} else if (comm.equals("loadAll")) {
					loadThread = new Thread() {
						@Override
						public void run() {
							try {
								GeoConv.loadAll("./data/geodata/", "geo_index.txt");
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					};
					loadThread.start();
				} else if (comm.equals("stopLoad")) {
					// Each loadAll replaces this reference, so only the most recently started load
					// thread gets interrupted.
					if (loadThread != null)
						loadThread.interrupt();
				} else  if (comm.startsWith("get_terrainZ")) {
					try {
						// Skips the 12-character command name and one space, so "get_terrainZ 10
						// 20 -5" gives x=10, y=20, z=-5; missing or bad numbers throw and print
						// the usage line.
						String[] args = comm.substring(13).split(" ");
						int x = Integer.parseInt(args[0]);
						int y = Integer.parseInt(args[1]);
						short z = Short.parseShort(args[2]);
						printer.println();
						printer.println(GeoConv.getNearestZ(new GeoPoint3D(x, y, z)));
					} catch (RuntimeException e) {
						printer.println("Usage: get_terrainZ x y z");
					}
				} else if (!(comm.equals("quit") || comm.equals("exit")) &&
						(comm.length() != 0)) {
					printer.println("Unknown command");
				}
				
				printer.flush();
			}
			
			if (!client.isClosed()) {
				printer.println("Bye Bye!");
				printer.flush();
				client.close();
			}

			System.out.println("TELNET | Connection from " + client.getInetAddress().getHostAddress() + 
					" was closed by client.");
			
		} catch (IOException e) {
			e.printStackTrace();
			try {
				client.close();
			} catch (IOException io) {
			}
		}
	}
}
