// Stand-in for the VGJ runtime's VGJException: a runtime error of an EGL program, with its message text.
package com.ibm.vgj.wgs;

public class VGJException extends Exception {
	public VGJException(String message) {
		super(message);
	}
}
