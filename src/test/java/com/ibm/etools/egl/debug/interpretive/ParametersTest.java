/*
 * Tests program parameters by two paths. A remote caller sends the project, program file and
 * values over a socket; the listener hands them to a debug session, and the changed value goes
 * back when the remote debug ends. A local start with too many values gives a warning. Values
 * travel as a byte length followed by UTF-16BE bytes.
 */
package com.ibm.etools.egl.debug.interpretive;

import static org.junit.jupiter.api.Assertions.*;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

/** Jobs 11 and 13: remote debug and program parameters. */
public class ParametersTest {
	static final String FILE = "EGLSource/demo/Parm13.egl";
	/**
	 * The program takes one int and adds 1 to it, so a caller's 7 comes back as 8.
	 */
	static final String SOURCE = "Program Parm13 (p int)\n  function main()\n    p = p + 1;\n  end\nend\n";

	/** A remote caller's parameter is seen in the program; its changed value goes back to the caller. */
	@Test
	public void remoteDebugPassesParametersBothWays() throws Exception {
		DebugSession.write("Demo/" + FILE, SOURCE);
		int port = freePort();
		// The caller connects on its own thread to the port that startRemoteDebug is given.
		FutureTask<String> caller = remoteCaller(port, 1);
		EGLListeningConnector remote = new EGLListeningConnector();
		EGLListenerInfo info = remote.startRemoteDebug("" + port);
		assertEquals("Demo", info.getProjectName());
		assertEquals(FILE, info.getProgramFile());
		DebugSession s = DebugSession.start(info.getProgramFile(), info.getParameters(), null);
		try {
			s.initialized();
			// p is found among the children of the top frame's first variable, the program node.
			assertEquals("7", s.engine.getValue(DebugSession.find(s.engine.getChildren(s.top().getVariables()[0]), "p")).trim());
			s.engine.run();
			s.next(EGLEngineEvent.PROGRAM_IS_EXITING);
			// After the run the engine holds the parameters as bytes, and decoding them as
			// UTF-16BE gives the changed value.
			assertEquals("8", new String(s.engine.getParameters()[0], StandardCharsets.UTF_16BE).trim());
			remote.endRemoteDebug(s.engine);
			assertEquals("8", caller.get(10, TimeUnit.SECONDS).trim());
		} finally {
			s.close();
		}

		int other = freePort();
		// With a count of -1 the loop sends no values.
		remoteCaller(other, -1);
		assertThrows(IOException.class, () -> remote.startRemoteDebug("" + other)); // a negative count is refused
	}

	@Test
	public void wrongParameterCountWarns() throws Exception {
		DebugSession.write("Demo/" + FILE, SOURCE);
		// Two values are passed to a program that declares one, and the warning names the program
		// with the count passed, 2.
		DebugSession s = DebugSession.start(FILE, DebugSession.parms(new String[] {"1", "2"}), null);
		try {
			EGLEngineEvent e = s.next();
			assertEquals(EGLEngineEvent.ERROR_OCCURRED, e.getKind());
			assertEquals(EGLEngineEvent.WARNING, e.getDetail());
			assertTrue(e.getMessage().startsWith("0100") && e.getMessage().contains("Parm13 (2)"), e.getMessage());
		} finally {
			s.close();
		}
	}

	/** The remote caller: sends project, file and count parameters "7" (a negative count: none); answers what comes back. */
	private static FutureTask<String> remoteCaller(int port, int count) {
		FutureTask<String> task = new FutureTask<>(new Callable<String>() {
			public String call() throws Exception {
				try (Socket socket = EGLSocketUtil.connect(InetAddress.getLocalHost(), port, 40)) {
					DataOutputStream out = new DataOutputStream(socket.getOutputStream());
					out.writeUTF("Demo");
					out.writeUTF(FILE);
					out.writeInt(count);
					for (int i = 0; i < count; i++) {
						// Each value is written as its byte length, 2 for "7" in UTF-16BE, then
						// the bytes.
						out.writeInt(2);
						out.write("7".getBytes(StandardCharsets.UTF_16BE));
					}
					out.writeInt(0);
					DataInputStream in = new DataInputStream(socket.getInputStream());
					// The answer is read the same way: a length, then that many bytes.
					byte[] back = new byte[in.readInt()];
					in.readFully(back);
					return new String(back, StandardCharsets.UTF_16BE);
				}
			}
		});
		Thread t = new Thread(task);
		// A daemon thread, so a caller that is still blocked does not keep the JVM running.
		t.setDaemon(true);
		t.start();
		return task;
	}

	private static int freePort() throws IOException {
		// Port 0 asks the system for any free port; the socket is closed before returning, so the
		// port is only likely still free when used.
		try (ServerSocket free = new ServerSocket(0)) {
			return free.getLocalPort();
		}
	}
}
