// Stand-in for the EGL compiler's Library part.
package com.ibm.etools.egl.internal.compiler.parts;

public class Library extends FunctionContainer {
	public boolean isLibrary() {
		return true;
	}
}
