// Stand-in for the EGL interpreter's InterpRunnableLibrary: a library whose function a page handler asked
// for, run as the current part; its frame is named after that function.
package com.ibm.etools.egl.interpreter.parts;

import com.ibm.etools.egl.internal.compiler.parts.Function;
import com.ibm.etools.egl.internal.compiler.parts.Library;
import com.ibm.vgj.server.EGLPageBean;
import com.ibm.vgj.wgs.VGJException;

public class InterpRunnableLibrary extends InterpFunctionContainer {
	public InterpRunnableLibrary(Library library, InterpPageHandler handler, Function function, boolean onPageLoad, EGLPageBean bean)
		throws VGJException {
		super(function.getName(), library, function, handler.controller, handler.functionFinder, true);
	}
}
