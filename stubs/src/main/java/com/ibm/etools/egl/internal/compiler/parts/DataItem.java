// Stand-in for the EGL compiler's DataItem: a primitive item (int, num(n), char(n)), a record field or a
// table column.
package com.ibm.etools.egl.internal.compiler.parts;

public class DataItem extends Data {
	String primitiveType;
	int length;
	String initialValue;
	int level;

	/** char, int or num. */
	public String getPrimitiveType() {
		return primitiveType;
	}

	/** The n of char(n) and num(n); 9 for int. */
	public int getLength() {
		return length;
	}

	/** The initial value's literal text (a string without quotes), or null. */
	public String getInitialValue() {
		return initialValue;
	}
}
