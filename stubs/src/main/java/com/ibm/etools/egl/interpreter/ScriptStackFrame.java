// Stand-in for the EGL interpreter's ScriptStackFrame: one invocation on a container's script stack.
package com.ibm.etools.egl.interpreter;

import com.ibm.etools.egl.interpreter.parts.InterpFunction;
import com.ibm.etools.egl.interpreter.statements.InterpStatement;

public class ScriptStackFrame {
	private InterpFunction function;
	/** The statement that called the invocation (null for the first frame), and whether a step into entered it. */
	InterpStatement caller;
	boolean steppedInto;

	ScriptStackFrame(InterpFunction function, InterpStatement caller) {
		this.function = function;
		this.caller = caller;
	}

	public InterpFunction getFunction() {
		return function;
	}
}
