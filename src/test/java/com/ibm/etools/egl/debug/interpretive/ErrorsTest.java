/*
 * Checks how errors reach the engine's listener. A validation error stops the start with an ERROR
 * event and no INITIALIZED, while the validation view prints the message with file, line and
 * column to standard output. A runtime exception's message arrives broken into lines near column
 * 80. An SQL failure after initialization comes as a WARNING event, then a suspend at the client's
 * request, and running on reaches the end.
 */
package com.ibm.etools.egl.debug.interpretive;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.etools.egl.internal.sql.EGLSQLPlugin;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

/** Job 10: validation errors, runtime errors and warnings. */
public class ErrorsTest {
	@Test
	public void validationErrorStopsInitialization() throws Exception {
		DebugSession.write("Demo/EGLSource/demo/Bad10.egl", "Program Bad10\n  function main()\n    nothing = 1;\n  end\nend\n");
		PrintStream out = System.out;
		ByteArrayOutputStream shown = new ByteArrayOutputStream();
		// Standard output is captured because the validation view writes its text there; it is
		// restored in finally before the session closes.
		System.setOut(new PrintStream(shown, true));
		DebugSession s = DebugSession.start("EGLSource/demo/Bad10.egl", null, null);
		try {
			EGLEngineEvent e = s.next(EGLEngineEvent.ERROR_OCCURRED);
			assertEquals(EGLEngineEvent.ERROR, e.getDetail());
			assertTrue(e.getMessage().startsWith("0055") && e.getMessage().contains("Bad10"), e.getMessage());
			CountDownLatch viewDone = new CountDownLatch(1); // the view shows the messages on the UI thread
			Display.getDefault().asyncExec(viewDone::countDown);
			// The queued task runs only after the view's work already on the UI thread, so its
			// countdown shows the view has printed.
			assertTrue(viewDone.await(10, TimeUnit.SECONDS));
		} finally {
			System.setOut(out);
			s.close();
		}
		String view = shown.toString();
		assertTrue(view.contains("Bad10.egl 3:5") && view.contains("nothing"), view); // shown by the validation view
		assertFalse(s.kinds.contains(EGLEngineEvent.INITIALIZED));
	}

	@Test
	public void runtimeErrorComesInLinesOf80() throws Exception {
		String text = "this text is not a number but a long sentence of many words, far longer than one line of the "
			+ "error view, so it has to be broken";
		DebugSession.write("Demo/EGLSource/demo/Throw10.egl", "Program Throw10\n  n int;\n  function main()\n"
			+ "    n = JavaLib.invoke(\"java.lang.Integer\", \"parseInt\", \"" + text + "\");\n  end\nend\n");
		DebugSession s = DebugSession.start("EGLSource/demo/Throw10.egl", null, null);
		try {
			s.initialized();
			// Entry and exit mode is turned off before running, so the next expected event is the
			// error.
			s.engine.setEntryExitMode(false);
			s.engine.run();
			EGLEngineEvent e = s.next(EGLEngineEvent.ERROR_OCCURRED);
			assertEquals(EGLEngineEvent.ERROR, e.getDetail());
			String[] lines = e.getMessage().split("\n");
			assertTrue(lines.length > 2 && e.getMessage().replace('\n', ' ').contains(text), e.getMessage());
			int broken = 0; // each break is at the first whitespace at or after column 80 of its line
			// The last line is skipped, since nothing follows it to be broken off.
			for (int i = 0; i < lines.length - 1; i++)
				if (lines[i].length() >= 80) {
					broken++;
					assertFalse(lines[i].substring(80).matches(".*\\s.*"), "not broken at column 80: " + lines[i]);
				}
			assertTrue(broken >= 2, e.getMessage());
		} finally {
			s.close();
		}
	}

	@Test
	public void warningAfterInitializationSuspends() throws Exception {
		DebugSession.write("Demo/EGLSource/demo/Warn10.egl", "Program Warn10\n  function main()\n"
			+ "    execute #sql{ select * from NO_TABLE10 };\n  end\nend\n");
		IPreferenceStore sql = EGLSQLPlugin.getPlugin().getPreferenceStore();
		String key = "com.ibm.etools.egl.internal.sql.connectionURL", saved = sql.getString(key);
		// The connection URL points at an empty in-memory database, so the table the select names
		// does not exist.
		sql.setValue(key, "jdbc:h2:mem:err10");
		DebugSession s = DebugSession.start("EGLSource/demo/Warn10.egl", null, null);
		try {
			s.initialized();
			s.engine.run();
			// next() without a kind takes events in arrival order, so the warning must be the very
			// first event after run and the suspend the one right after it.
			EGLEngineEvent e = s.next();
			assertEquals(EGLEngineEvent.ERROR_OCCURRED, e.getKind(), e.getMessage());
			assertEquals(EGLEngineEvent.WARNING, e.getDetail());
			assertTrue(e.getMessage().contains("NO_TABLE10"), e.getMessage());
			e = s.next();
			assertEquals(EGLEngineEvent.SUSPENDED, e.getKind());
			assertEquals(EGLEngineEvent.CLIENT_REQUEST, e.getDetail());
			s.engine.run();
			s.next(EGLEngineEvent.PROGRAM_IS_EXITING);
		} finally {
			sql.setValue(key, saved);
			s.close();
		}
	}
}
