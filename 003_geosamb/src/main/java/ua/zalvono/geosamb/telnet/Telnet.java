/*
 * Accepts telnet connections on a fixed port in a loop, passes each socket and the configured
 * password to OpenedTelnet, then pauses three seconds.
 */
package ua.zalvono.geosamb.telnet;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class Telnet extends Thread {
	private ServerSocket telnetSocket;
	
	private int _port = 12347;
	private String _password = "<TELNET_PASSWORD>";
	
	@Override
	public void run() {
		System.out.println("Telnet service started at port " + _port);
		System.out.println("Password: ********");
		
		while (true) {
			try {
				Socket connection = telnetSocket.accept();
				new OpenedTelnet(connection, _password);
			} catch (IOException e) {
				// Only an I/O error while the thread is interrupted closes the server socket and
				// ends the loop; other errors are logged and accepting continues.
				if (this.isInterrupted()) {
					try {
						telnetSocket.close();
					} catch (IOException io) {
						io.printStackTrace();
					}
					return;
				}
				e.printStackTrace();
			}
			try {
				Thread.sleep(3000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public Telnet() throws IOException {
		telnetSocket = new ServerSocket(_port);
	}
}
