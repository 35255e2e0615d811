// Stand-in for the EGL compiler's web program part (a program of type VGWebTransaction).
package com.ibm.etools.egl.internal.compiler.parts;

public class WebProgram extends Program {
	public boolean isWeb() {
		return true;
	}
}
