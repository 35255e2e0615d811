/*
 * Opens client and server sockets with bounded retries: each method makes up to maxWaitRetries
 * attempts, sleeping 250 ms after each failure but the last, then rethrows the last IOException.
 */
package com.ibm.etools.egl.debug.interpretive;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class EGLSocketUtil {
	
	/*
	 * The port number on which the debugger will listen
	 */
	
	public static final int EGL_DEBUG_PORT = 8345;
	
	public static Socket connect(InetAddress host, int port, int maxWaitRetries) throws IOException {
		// With maxWaitRetries 3 this tries three times and sleeps twice; a value of 1 or less
		// means a single try. Interrupts during the pause are ignored.
		for (int i = 1;; i++) {
			try {
				return new Socket(host, port);
			}
			catch (IOException e) {
				if (i < maxWaitRetries) {
					try { Thread.sleep(250); }
					catch (InterruptedException ie) 
						{ }
				}
				else
					throw e;
			}
		}
	}

	public static ServerSocket serve(int port, int maxWaitRetries) throws IOException {
		for (int i = 1;; i++) {
			try {
				return new ServerSocket(port);
			}
			catch (IOException e) {
				if (i < maxWaitRetries) {
					try { Thread.sleep(250); } 
					catch (InterruptedException ie)
						{ }
				}
				else 
					throw e;
			}
		}
	}
}
