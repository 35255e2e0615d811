// Stand-in for the EGL web runtime's EGLPageProgram: the page-side object of a web program or page handler,
// with the page's name (the resource the web runtime gives is not kept: nothing reads it).
package com.ibm.vgj.server;

public class EGLPageProgram {
	private String name;

	public EGLPageProgram(String name, String resource) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
