// Stand-in for the VGJ runtime's VGJInvalidIndexException: a subscript outside an item's occurs.
package com.ibm.vgj.wgs;

public class VGJInvalidIndexException extends VGJException {
	public VGJInvalidIndexException(String message) {
		super(message);
	}
}
