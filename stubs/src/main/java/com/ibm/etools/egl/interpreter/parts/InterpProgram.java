// Stand-in for the EGL interpreter's InterpProgram: a running program (its main function).
package com.ibm.etools.egl.interpreter.parts;

import com.ibm.etools.egl.internal.compiler.parts.Function;
import com.ibm.etools.egl.internal.compiler.parts.Program;
import com.ibm.etools.egl.interpreter.ExecutionController;
import com.ibm.etools.egl.interpreter.InterpProgramFinder;
import com.ibm.etools.egl.interpreter.InterpProperties;
import com.ibm.vgj.wgs.VGJException;

public class InterpProgram extends InterpFunctionContainer {
	public InterpProgram(Program program, InterpProperties properties, ExecutionController controller, InterpProgramFinder finder)
		throws VGJException {
		this(program.getName(), program, program, properties, controller, finder);
	}

	InterpProgram(String name, Program program, Function run, InterpProperties properties, ExecutionController controller,
		InterpProgramFinder finder) throws VGJException {
		super(name, program, run, controller, finder, true);
		this.properties = properties;
	}

	public boolean isProgram() {
		return true;
	}
}
