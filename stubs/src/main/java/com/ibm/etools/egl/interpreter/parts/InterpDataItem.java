// Stand-in for the EGL interpreter's InterpDataItem: a declared item, or a field of a record or table, with
// its storage.
package com.ibm.etools.egl.interpreter.parts;

import com.ibm.etools.egl.internal.compiler.parts.DataItem;
import com.ibm.vgj.wgs.VGJDataItem;

public class InterpDataItem extends InterpPart {
	private DataItem dataItem;
	private InterpDataStructure container;
	private VGJDataItem item;

	/** container: the record or table the item is a field of, or null. */
	public InterpDataItem(DataItem dataItem, InterpDataStructure container, VGJDataItem item) {
		super(dataItem.getName(), dataItem);
		this.dataItem = dataItem;
		this.container = container;
		this.item = item;
	}

	/** The storage (a RuntimeDataItem). */
	public VGJDataItem getItem() {
		return item;
	}

	public DataItem getDataItem() {
		return dataItem;
	}

	public InterpDataStructure getContainer() {
		return container;
	}

	public boolean isDataItem() {
		return true;
	}
}
