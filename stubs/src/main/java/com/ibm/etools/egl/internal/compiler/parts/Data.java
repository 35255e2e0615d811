// Stand-in for the EGL compiler's Data part: a record or table definition, or a declaration of a record.
package com.ibm.etools.egl.internal.compiler.parts;

import java.util.ArrayList;
import java.util.List;

public class Data extends Part {
	int occurs = 1;
	boolean dynamicArray;
	List items = new ArrayList();
	String typeDefName;
	boolean record;

	/** 1 when not an array, n for [n], 0 for a dynamic array []. */
	public int getOccurs() {
		return occurs;
	}

	public boolean isDynamicArray() {
		return dynamicArray;
	}

	/** The top-level items (DataItem); for an item, its substructure. */
	public List getTopLevelItemsList() {
		return items;
	}

	/** The record or table type name; for an item its primitive attributes, e.g. char(10). */
	public String getTypeDefName() {
		return typeDefName;
	}

	public boolean isRecord() {
		return record;
	}
}
