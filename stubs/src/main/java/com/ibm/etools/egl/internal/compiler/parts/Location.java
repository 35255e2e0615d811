// Stand-in for the EGL compiler's part location: where a part is defined in its file.
package com.ibm.etools.egl.internal.compiler.parts;

import java.io.Serializable;

public class Location implements Serializable {
	private final int line;
	private final int column;

	Location(int line, int column) {
		this.line = line;
		this.column = column;
	}

	/** The 0-based line. */
	public int getLine() {
		return line;
	}

	/** The 1-based column. */
	public int getColumn() {
		return column;
	}
}
