// Stand-in for the EGL interpreter's InterpWebProgram: a web program (VGWebTransaction) run for its page
// program; it runs the named function (main when none is named).
package com.ibm.etools.egl.interpreter.parts;

import com.ibm.etools.egl.internal.compiler.parts.WebProgram;
import com.ibm.etools.egl.interpreter.ExecutionController;
import com.ibm.etools.egl.interpreter.InterpProgramFinder;
import com.ibm.vgj.server.EGLWebProgram;
import com.ibm.vgj.wgs.VGJException;

public class InterpWebProgram extends InterpProgram {
	public InterpWebProgram(WebProgram program, EGLWebProgram page, ExecutionController controller, InterpProgramFinder finder,
		String functionName) throws VGJException {
		super(program.getName(), program, function(program, functionName), null, controller, finder);
	}

	public String getInitialFuncName() {
		return getFunction() == getBinding() ? "main" : getFunction().getName();
	}

	/** The workspace full path of the program's file. */
	public String getResource() {
		return getBinding().getResourceName();
	}

	public boolean isWebProgram() {
		return true;
	}
}
