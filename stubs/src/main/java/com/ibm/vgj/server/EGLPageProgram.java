// Stand-in for the EGL web runtime's EGLPageProgram: the page-side object of a web program or page handler,
// with the page's name and resource.
package com.ibm.vgj.server;

public class EGLPageProgram {
	private String name;
	private String resource;

	public EGLPageProgram(String name, String resource) {
		this.name = name;
		this.resource = resource;
	}

	public String getName() {
		return name;
	}

	public String getResource() {
		return resource;
	}
}
