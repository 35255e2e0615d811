// Stand-in for the VGJ runtime's VGJResourceAccessException: an item's storage cannot be reached.
package com.ibm.vgj.wgs;

public class VGJResourceAccessException extends VGJException {
	public VGJResourceAccessException(String message) {
		super(message);
	}
}
