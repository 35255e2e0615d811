// Stand-in for the EGL compiler's Program part (basicProgram, VGWebTransaction, dummyProgram).
package com.ibm.etools.egl.internal.compiler.parts;

public class Program extends FunctionContainer {
	boolean dummy;

	public boolean isProgram() {
		return true;
	}

	public boolean isWeb() {
		return false;
	}

	public boolean isDummy() {
		return dummy;
	}
}
