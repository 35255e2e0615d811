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
		Socket socket = null;
		for (int i = 1;; i++) {
			try {
				socket = new Socket(host, port);
				return socket;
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
		ServerSocket socket = null;
		for (int i = 1;; i++) {
			try {
				socket = new ServerSocket(port);
				return socket;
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
