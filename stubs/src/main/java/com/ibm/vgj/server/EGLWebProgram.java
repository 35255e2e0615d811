// Stand-in for the EGL web runtime's EGLWebProgram: the page program of a web program (VGWebTransaction).
package com.ibm.vgj.server;

public class EGLWebProgram extends EGLPageProgram {
	public EGLWebProgram(String name, String resource) {
		super(name, resource);
	}
}
