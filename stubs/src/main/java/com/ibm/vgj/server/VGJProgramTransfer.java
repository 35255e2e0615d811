// Stand-in for the VGJ runtime's VGJProgramTransfer: the target that a "forward to" statement named.
package com.ibm.vgj.server;

public class VGJProgramTransfer {
	private String name;

	public VGJProgramTransfer(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
