// Stand-in for the EGL web runtime's EGLPageBean: the page bean of a page handler.
package com.ibm.vgj.server;

public class EGLPageBean extends EGLPageProgram {
	public EGLPageBean(String name, String resource) {
		super(name, resource);
	}
}
