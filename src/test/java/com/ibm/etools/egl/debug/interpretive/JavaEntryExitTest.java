/*
 * Checks a Java call made through JavaLib while entry/exit mode is on. The call reports an exit
 * point, given as class, method and signature types, then an entry point, and each waits for
 * wakeUp. Once the mode is turned off, the second call reports neither.
 */
package com.ibm.etools.egl.debug.interpretive;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;
import org.junit.jupiter.api.Test;

/** Job 9: Java exit and entry points in entry/exit mode, none outside it. */
public class JavaEntryExitTest {
	@Test
	public void javaEntryAndExit() throws Exception {
		DebugSession.write("Demo/EGLSource/demo/Java9.egl", "Program Java9\n  n int;\n  function main()\n"
			+ "    n = JavaLib.invoke(\"java.lang.Math\", \"abs\", -3);\n    n = JavaLib.invoke(\"java.lang.Math\", \"abs\", -4);\n  end\nend\n");
		DebugSession s = DebugSession.start("EGLSource/demo/Java9.egl", null, null);
		try {
			s.initialized();
			s.engine.stepOver(s.top());
			assertEquals(EGLEngineEvent.EXIT, s.next().getKind());
			assertArrayEquals(new String[] {"java.lang.Math", "abs", "int", "int"}, s.engine.getJavaExitPoint());
			s.engine.wakeUp();
			assertEquals(EGLEngineEvent.ENTRY, s.next().getKind());
			s.engine.wakeUp();
			assertEquals(EGLEngineEvent.SUSPENDED, s.next().getKind());
			assertEquals(5, s.top().getLineNumber());

			s.connector.getEngineManager().setEntryExitMode(false);
			s.engine.run();
			s.next(EGLEngineEvent.PROGRAM_IS_EXITING);
			assertEquals(1, Collections.frequency(s.kinds, EGLEngineEvent.EXIT), "" + s.kinds);
			assertEquals(1, Collections.frequency(s.kinds, EGLEngineEvent.ENTRY), "" + s.kinds);
		} finally {
			s.close();
		}
	}
}
