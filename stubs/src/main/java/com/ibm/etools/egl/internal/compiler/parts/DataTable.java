// Stand-in for the EGL compiler's DataTable part.
package com.ibm.etools.egl.internal.compiler.parts;

import java.util.ArrayList;
import java.util.List;

public class DataTable extends Data {
	List contents = new ArrayList();

	public boolean isTable() {
		return true;
	}

	/** The rows, each a String[] with one value per top-level item. */
	public List getContents() {
		return contents;
	}
}
