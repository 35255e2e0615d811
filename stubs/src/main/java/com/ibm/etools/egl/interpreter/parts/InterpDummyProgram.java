// Stand-in for the EGL interpreter's InterpDummyProgram: a dummy program run for a UI bean; it runs the
// named function (main when none is named), and its frame is named after that function.
package com.ibm.etools.egl.interpreter.parts;

import com.ibm.etools.egl.internal.compiler.parts.Program;
import com.ibm.etools.egl.interpreter.ExecutionController;
import com.ibm.etools.egl.interpreter.InterpProgramFinder;
import com.ibm.etools.egl.interpreter.InterpProperties;
import com.ibm.vgj.server.EGLUiBean;
import com.ibm.vgj.wgs.VGJException;

public class InterpDummyProgram extends InterpProgram {
	public InterpDummyProgram(Program program, EGLUiBean bean, InterpProperties properties, ExecutionController controller,
		InterpProgramFinder finder, String functionName) throws VGJException {
		super(function(program, functionName).getName(), program, function(program, functionName), properties, controller, finder);
	}

	public boolean isDummyProgram() {
		return true;
	}
}
