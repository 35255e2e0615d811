// Stand-in for the EGL compiler's file record (a record of type serialRecord).
package com.ibm.etools.egl.internal.compiler.parts;

public class FileRecord extends Data {
	/** The first top-level item. */
	public DataItem getResourceAssociationItem() {
		return items.isEmpty() ? null : (DataItem) items.get(0);
	}
}
