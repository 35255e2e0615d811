// Stand-in for the EGL web runtime's EGLUiBean: the UI bean of a dummy program.
package com.ibm.vgj.server;

public class EGLUiBean extends EGLPageProgram {
	public EGLUiBean(String name, String resource) {
		super(name, resource);
	}
}
