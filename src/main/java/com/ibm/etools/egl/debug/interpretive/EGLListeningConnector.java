/*
 * Accepts debug-engine connection requests and remote-debug sessions over TCP server sockets. init
 * binds the worker server socket on the port from preferences, and accept then starts a daemon
 * Accepter thread. That thread reads a command port and an event port from each connection and
 * passes them to the engine manager; stop closes the socket to end the thread. Separately,
 * startRemoteDebug blocks for one client and reads a project name, a program file and
 * length-prefixed parameter blocks, keeping the socket open. endRemoteDebug later writes the
 * engine's parameters back on that socket and waits for one integer before closing.
 */
package com.ibm.etools.egl.debug.interpretive;

import com.ibm.etools.egl.internal.ui.EGLUIPlugin;
import com.ibm.etools.egl.internal.util.EGLMessage;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.plugin.AbstractUIPlugin;

public class EGLListeningConnector {

	/**
	 * Used by startRemoteDebug when the given port string is empty.
	 */
	static private final int DEFAULT_REMOTE_DEBUG_PORT = 8346;
	// Maintains and provides a list of engine instances
	private EGLDebugEngineManager manager = new EGLDebugEngineManager();

	/**
	 * Volatile because init assigns it and stopListening closes it from the caller's thread, while
	 * the Accepter thread reads it and sets it to null when it exits.
	 */
	private volatile ServerSocket workerSocket;	// listens for incoming requests
	
		// everything inside Accepter runs on the same thread
	private Accepter accepter;
	
	/**
	 * Held from startRemoteDebug until endRemoteDebug, since the reply to the remote client goes
	 * back on this same connection.
	 */
	private Socket remoteDebugSocket;
	/**
	 * Opened by startRemoteDebug and read again by endRemoteDebug for the client's final integer.
	 */
	private DataInputStream remoteDebugIn;

	public EGLDebugEngineManager getEngineManager() {
		return manager;
	}

	/* initialize the connector by getting the port number preference */
	public String init() throws IOException {
		// An empty preference falls back to EGL_DEBUG_PORT, and a non-numeric one such as "abc"
		// becomes an IOException carrying the localized invalid-port message; the returned string
		// is the port that was bound.
		int port;
		
		String storePort = ((AbstractUIPlugin) EGLUIPlugin.getDefault()).getPreferenceStore()
			.getString("com.ibm.etools.egl.parteditor.port"); //$NON-NLS-1$
		if (storePort.equals("")) { //$NON-NLS-1$
			port = EGLSocketUtil.EGL_DEBUG_PORT;
		}
		else {
			try {
				port = Integer.parseInt(storePort);
			}
			catch (NumberFormatException e) {
				String errorMessage = EGLMessage.createEGLDebuggerErrorMessage(
					EGLDebugPlugin.getResourceBundle(), EGLDebugNlsStrings.INVALID_PORT_ERROR, storePort ).getBuiltMessage();
				throw new IOException(errorMessage);
			}
		}
		// serve tries to bind up to 10 times with a 250 ms pause after each failure except the
		// last, so a port still in use gets about 2.25 seconds to free up.
		workerSocket = EGLSocketUtil.serve(port, 10);
		return String.valueOf(port);
	}

	/* Start a thread that waits for incoming requests */
	public void accept() throws IOException {
		// Must follow a successful init, because run uses workerSocket straight away.
		accepter = new Accepter(this);
		accepter.start();
	}

	public void stop() {
		// Once accepter is cleared, further calls do nothing.
		if (accepter != null) {
			accepter.stopListening();
			accepter = null;
		}
	}

	/* An Accepter object listens for incoming
	 * calls from the plugin.  Every time a connection
	 * is made by the plugin, a message saying what kind
	 * of call has been made is passed on to
	 * the EGLDebugEngineManager object.
	 */
	static class Accepter extends Thread {

		/**
		 * Cleared by stopListening so that an accept timeout ends the loop instead of waiting
		 * again.
		 */
		private boolean continueToWait;

		private final EGLListeningConnector owner;

		public Accepter(EGLListeningConnector owner) {
			// nextAccepterName gives each thread a distinct numbered name.
			super(nextAccepterName());
			this.owner = owner;
			// A daemon thread, so an accepter blocked in accept does not keep the JVM running.
			setDaemon(true);
			continueToWait = true;
		}
	
		/**
		 * Waits for connections on the owner's worker socket, reads two
		 * integers from each one and hands them to the engine manager.
		 * Stops once listening has been stopped or accepting fails.
		 */
		public void run() {
			try {
				// The 2-second timeout makes accept return periodically so continueToWait can be
				// checked; if setting it fails, accept blocks until the socket is closed.
				owner.workerSocket.setSoTimeout(2000);
			} catch (SocketException e) { }
			while (true) {
				Socket workerCommSocket = null;
				try {
					workerCommSocket = owner.workerSocket.accept();
				} catch (InterruptedIOException e) {
					// After a timeout the loop only retries while still listening; once stopped,
					// control falls through with a null socket and the thread shuts down.
					if (continueToWait) {
						continue;
					}
				} catch (IOException e) { }
				// Null here means accepting failed or listening was stopped, so the thread closes
				// and clears the shared server socket and exits.
				if (workerCommSocket == null) {
					try {
						owner.workerSocket.close();
					} catch (IOException e) { }
					owner.workerSocket = null;
					return;
				}
				try {
					DataInputStream in = new DataInputStream(workerCommSocket.getInputStream());
					// Each request is exactly two big-endian 4-byte integers, the command port
					// then the event port, after which the connection is closed.
					int commandPort = in.readInt();
					int eventPort = in.readInt();
					in.close();
					workerCommSocket.close();
					// Runs on the accepter thread, so the next connection is not accepted until
					// the manager returns.
					owner.manager.requestReceived(commandPort, eventPort);
				} catch (IOException e) {
					// A short or broken request is dropped: only this connection is closed and the
					// loop keeps listening.
					try {
						workerCommSocket.close();
					} catch (IOException e2) { }
				}
			}
		}

		public void stopListening() {
			try {
				// Set before closing so that a timeout racing with the close also ends the loop
				// rather than retrying.
				continueToWait = false;
				ServerSocket socket = owner.workerSocket;
				if (socket != null) {
					socket.close();
				}
			} catch (IOException e) { }
		}
	 
	}
	
	/**
	 * Counter used to give each accepter thread a unique name.
	 */
	private static int accepterNumber = 0;
	/**
	 * Synchronized so Accepters created at the same time never share a number; the first name ends
	 * in 0.
	 */
	private static synchronized String nextAccepterName() {
		String result = "EGLDebugAccepter-" + accepterNumber; //$NON-NLS-1$
		accepterNumber++;
		return result;
	}
	
	public EGLListenerInfo startRemoteDebug(String storePort) throws IOException {
		// Blocks until one remote client connects, then reads its request; an empty port string
		// selects DEFAULT_REMOTE_DEBUG_PORT and a non-numeric one fails with the localized
		// invalid-port message.
		int port;
		if (storePort.equals("")) { //$NON-NLS-1$
			port = DEFAULT_REMOTE_DEBUG_PORT;
		}
		else {
			try {
				port = Integer.parseInt(storePort);
			}
			catch (NumberFormatException e) {
				String errorMessage = EGLMessage.createEGLDebuggerErrorMessage(
					EGLDebugPlugin.getResourceBundle(), EGLDebugNlsStrings.INVALID_PORT_ERROR, storePort ).getBuiltMessage();
				throw new IOException(errorMessage);
			}
		}

		ServerSocket socket = EGLSocketUtil.serve(port, 10);
		// The listening socket is closed right after the first accept, whether or not it succeeds,
		// so each call serves only one client.
		try {
			remoteDebugSocket = socket.accept();
		} finally {
			socket.close();
		}
		try {
			remoteDebugIn = new DataInputStream(remoteDebugSocket.getInputStream());
			
			// Request layout: two modified-UTF strings, a parameter count, then for each parameter
			// a 4-byte length followed by that many bytes.
			String projectName = remoteDebugIn.readUTF();
			String programFile = remoteDebugIn.readUTF();
			int length = remoteDebugIn.readInt();
			// A negative count is rejected as corrupt input.
			if (length < 0) {
				throw new IOException();
			}
			List parmList = new ArrayList();
			for (int i=0; i < length; i++) {
				int parmLength = remoteDebugIn.readInt();
				parmList.add(readBytes(remoteDebugIn, parmLength));
			}
			byte[][] parms = (byte[][]) parmList.toArray(new byte[parmList.size()][]);
			
			return new EGLListenerInfo(projectName, programFile, parms);
		} catch (IOException e) {
			// On any read failure the client connection is closed before rethrowing.
			remoteDebugSocket.close();
			throw e;
		}
	}

	/**
	 * Reads exactly length bytes or fails through readFully, copying in chunks of at most 8192 so
	 * a large declared length is not allocated up front; for example 20000 reads 8192, 8192, then
	 * 3616, and 0 returns an empty array.
	 */
	private static byte[] readBytes(DataInputStream in, int length) throws IOException {
		if (length < 0) {
			throw new IOException();
		}
		byte[] chunk = new byte[Math.min(length, 8192)];
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(chunk.length);
		int remaining = length;
		while (remaining > 0) {
			int count = Math.min(remaining, chunk.length);
			in.readFully(chunk, 0, count);
			buffer.write(chunk, 0, count);
			remaining -= count;
		}
		return buffer.toByteArray();
	}
	
	public void endRemoteDebug(EGLDebugEngine engine) throws IOException {
		byte[][] parms = engine.getParameters();
		
		// Each parameter goes back as a 4-byte length plus its bytes, with no leading count,
		// unlike the request read in startRemoteDebug.
		DataOutputStream out = new DataOutputStream(remoteDebugSocket.getOutputStream());
		
		if (parms != null) {
			for (int i=0; i < parms.length; i++) {
				out.writeInt(parms[i].length);
				out.write(parms[i]);
			}
		}
		out.flush();
		
		// Blocks until the client sends one integer, whose value is ignored, before the connection
		// is closed.
		remoteDebugIn.readInt();

		remoteDebugIn.close();
		out.close();
		remoteDebugSocket.close();
		// After these are cleared, another endRemoteDebug needs a new startRemoteDebug first.
		remoteDebugIn = null;
		remoteDebugSocket = null;
	}
}
