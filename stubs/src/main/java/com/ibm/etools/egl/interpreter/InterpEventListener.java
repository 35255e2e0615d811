// Stand-in for the EGL interpreter's InterpEventListener: told of each interpreter event; a non-zero answer
// to a before-statement event (kind 5) stops the interpreter there.
package com.ibm.etools.egl.interpreter;

public interface InterpEventListener {
	int handleInterpEvent(InterpEvent event);
}
