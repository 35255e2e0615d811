// Stand-in for the EGL interpreter's InterpEvent: 1 script start and 2 script end (source: the frame's
// InterpFunction), 5 before a statement, 10 step into, 11 step return (source: the InterpStatement).
package com.ibm.etools.egl.interpreter;

import java.util.EventObject;

public class InterpEvent extends EventObject {
	private int kind;

	InterpEvent(Object source, int kind) {
		super(source);
		this.kind = kind;
	}

	public int getKind() {
		return kind;
	}
}
