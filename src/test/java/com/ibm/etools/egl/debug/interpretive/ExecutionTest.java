/*
 * Drives a debug engine through one small EGL program that each test writes afresh, and checks
 * each suspend event's detail and the top frame's line after every command. The tests cover
 * breakpoints given at start and added or removed while suspended, stepping into, over and out of
 * the called function, running to a line, and suspending a running program. Each session is closed
 * in a finally block, so a failed assertion still ends it.
 */
package com.ibm.etools.egl.debug.interpretive;

import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.debug.core.model.IBreakpoint;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** A worker that stops answering fails the test instead of hanging it. */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
public class ExecutionTest {
	/** Writes the program; main's statements are on lines 4-9, add's on 12-13. */
	static String program(String name) {
		DebugSession.write("Demo/EGLSource/demo/" + name + ".egl", "Program " + name + "\n"
			+ "  total int = 1;\n"
			+ "  function main()\n"
			+ "    total = total + 1;\n"
			+ "    add(total, 2);\n"
			+ "    total = total + 3;\n"
			+ "    total = total + 4;\n"
			+ "    total = JavaLib.invoke(\"java.lang.Math\", \"abs\", -3);\n"
			+ "    total = total + 5;\n"
			+ "  end\n"
			+ "  function add(a int, b int)\n"
			+ "    a = a + b;\n"
			+ "    a = a - 1;\n"
			+ "  end\n"
			+ "end\n");
		// The path is relative to the Demo project, the form that start, breakpoint and marker
		// take.
		return "EGLSource/demo/" + name + ".egl";
	}

	/**
	 * Waits for the next SUSPENDED event and checks both why it stopped (its detail) and the top
	 * frame's line.
	 */
	static void stopped(DebugSession s, int detail, int line) throws Exception {
		assertEquals(detail, s.next(EGLEngineEvent.SUSPENDED).getDetail());
		assertEquals(line, s.top().getLineNumber());
	}

	@Test
	public void breakpointsStop() throws Exception {
		String path = program("Brk1");
		IBreakpoint deferred = DebugSession.breakpoint(path, 5);
		// The marker is created with no line number attribute.
		IMarker noLine = ResourcesPlugin.getWorkspace().getRoot().getProject("Demo").getFile(path)
			.createMarker("org.eclipse.debug.core.lineBreakpointMarker");
		IBreakpoint refused = () -> noLine; // no line number: it cannot be set, the others still go in
		DebugSession s = DebugSession.start(path, null, new IBreakpoint[] {refused, deferred});
		try {
			assertEquals(EGLEngineEvent.ERROR_OCCURRED, s.next().getKind());
			s.initialized();
			s.engine.run();
			stopped(s, EGLEngineEvent.BREAKPOINT, 5);
			assertSame(deferred, s.engine.getCurrentBreakpoint());
			IBreakpoint removed = DebugSession.breakpoint(path, 12);
			IBreakpoint added = DebugSession.breakpoint(path, 13);
			EGLDebugEngineManager manager = s.connector.getEngineManager();
			manager.addBreakpoint(removed);
			manager.addBreakpoint(added);
			manager.removeBreakpoint(removed);
			s.engine.run();
			stopped(s, EGLEngineEvent.BREAKPOINT, 13);
			assertSame(added, s.engine.getCurrentBreakpoint());
		} finally {
			s.close();
		}
	}

	@Test
	public void stepsRunsAndSuspends() throws Exception {
		String path = program("Exec1");
		DebugSession s = DebugSession.start(path, null, null);
		try {
			s.initialized();
			// Trace: stepInto goes from 4 to the add call on 5, then into add at 12; stepOver
			// reaches 13; stepReturn goes back to the caller at 5; stepOver reaches 6.
			s.engine.stepInto();
			stopped(s, EGLEngineEvent.STEP_ENDED, 5);
			s.engine.stepInto();
			stopped(s, EGLEngineEvent.STEP_ENDED, 12);
			s.engine.stepOver(s.top());
			stopped(s, EGLEngineEvent.STEP_ENDED, 13);
			s.engine.stepReturn(s.top());
			stopped(s, EGLEngineEvent.STEP_ENDED, 5);
			s.engine.stepOver(s.top());
			stopped(s, EGLEngineEvent.STEP_ENDED, 6);
			// Running to a marker reports the detail RAN_TO_LINE rather than STEP_ENDED.
			s.engine.runToLocation(DebugSession.marker(path, 8));
			stopped(s, EGLEngineEvent.RAN_TO_LINE, 8);
			// suspend while the program runs: it waits at the Java method's exit point
			s.engine.run();
			s.next(EGLEngineEvent.EXIT);
			s.engine.suspend();
			s.top().getLineNumber(); // a reply on the command socket: the worker has read the suspend
			s.engine.wakeUp();
			s.next(EGLEngineEvent.ENTRY);
			s.engine.wakeUp();
			stopped(s, EGLEngineEvent.CLIENT_REQUEST, 9);
			s.engine.run();
			// terminate is sent only after the exiting event, and the test waits for TERMINATED
			// before closing.
			s.next(EGLEngineEvent.PROGRAM_IS_EXITING);
			s.engine.terminate();
			s.next(EGLEngineEvent.TERMINATED);
		} finally {
			s.close();
		}
	}

	@Test
	public void framesAfterStepIntoAndStepOverOfTheCaller() throws Exception {
		String path = program("Stack1");
		DebugSession s = DebugSession.start(path, null, null);
		try {
			s.initialized();
			s.engine.stepInto();
			s.next(EGLEngineEvent.SUSPENDED);
			s.engine.stepInto();
			s.next(EGLEngineEvent.SUSPENDED);
			// Frames come top first: the callee add, then its caller main, still on the call line.
			EGLEngineStackFrame[] f = s.engine.getStackFrames();
			assertEquals(2, f.length);
			assertEquals("add", f[0].getFunctionName());
			assertEquals(12, f[0].getLineNumber());
			assertEquals("main", f[1].getFunctionName());
			assertEquals(5, f[1].getLineNumber());
			// Stepping over the caller's frame from inside add runs the rest of add and stops at
			// main's next line.
			s.engine.stepOver(f[1]);
			stopped(s, EGLEngineEvent.STEP_ENDED, 6);
		} finally {
			s.close();
		}
	}
}
