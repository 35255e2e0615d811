/*
 * Tests the worker's breakpoint manager on its own, with statements that answer only a file and a
 * line. It checks stopping at a one-time stop location, stopping once per visit to a line,
 * skipping the line being resumed from, and skipping breakpoints while stepping into a location.
 */
package com.ibm.etools.egl.debug.interpretive.worker;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.etools.egl.interpreter.statements.InterpStatement;
import org.junit.jupiter.api.Test;

public class BreakpointManagerTest {
	static final String F = "/Demo/EGLSource/a.egl";

	/** A statement of the interpreter at a line of a file. */
	static InterpStatement at(final String file, final int line) {
		// Only the file and line are overridden, and the constructor gets null.
		return new InterpStatement(null) {
			public int getLineNumber() {
				return line;
			}
			public String getFile() {
				return file;
			}
		};
	}

	@Test
	public void stopsAtTheStopLocationUntilABreakpointStopsFirst() {
		BreakpointManager m = new BreakpointManager();
		m.addBreakpoint(new Breakpoint(F, 2));
		m.setStopLocation(new Breakpoint(F, 5));
		// A stop location matches by both file and line, and a stop there is reported by
		// atStopLocation.
		assertFalse(m.shouldStop(at(F, 1)));
		assertFalse(m.shouldStop(at("/Demo/EGLSource/b.egl", 5)), "same line of another file");
		assertTrue(m.shouldStop(at(F, 5)));
		assertTrue(m.atStopLocation());

		m.setStopLocation(new Breakpoint(F, 5));
		// With a breakpoint at 2 before the stop location at 5, the breakpoint stops first.
		assertTrue(m.shouldStop(at(F, 2)));
		assertFalse(m.atStopLocation(), "a breakpoint, not the stop location");
		assertFalse(m.shouldStop(at(F, 5)), "the breakpoint hit cancels the stop location");
	}

	@Test
	public void doesNotStopTwiceOnOneLine() {
		BreakpointManager m = new BreakpointManager();
		m.addBreakpoint(new Breakpoint(F, 3));
		assertTrue(m.shouldStop(at(F, 3)));
		assertFalse(m.shouldStop(at(F, 3)), "second statement of the line");
		assertFalse(m.shouldStop(at(F, 4)));
		assertTrue(m.shouldStop(at(F, 3)), "the line again after another one");
		m.shouldStop(at(F, 4));
		m.ignoreBreakpointsAt(F, 3);
		assertFalse(m.shouldStop(at(F, 3)), "resuming from the line");
	}

	@Test
	public void skipsBreakpointsAtSteppedIntoLocations() {
		BreakpointManager m = new BreakpointManager();
		m.addBreakpoint(new Breakpoint(F, 3));
		m.steppingInto(at(F, 3));
		assertFalse(m.shouldStop(at(F, 3)));
		m.steppingOutOf(at(F, 3));
		assertTrue(m.shouldStop(at(F, 3)));
	}
}
