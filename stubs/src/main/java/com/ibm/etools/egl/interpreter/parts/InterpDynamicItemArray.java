// Stand-in for the EGL interpreter's InterpDynamicItemArray: an item declared with [], whose elements are
// items of their own.
package com.ibm.etools.egl.interpreter.parts;

import com.ibm.etools.egl.internal.compiler.parts.DataItem;
import com.ibm.etools.egl.interpreter.parts.runtime.RuntimePartFactory;
import com.ibm.vgj.wgs.VGJDataItem;
import com.ibm.vgj.wgs.VGJException;

import java.util.ArrayList;

public class InterpDynamicItemArray extends InterpPart {
	private DataItem dataItem;
	private Elements array = new Elements();

	public InterpDynamicItemArray(DataItem dataItem) {
		super(dataItem.getName(), dataItem);
		this.dataItem = dataItem;
	}

	/** The elements (VGJDataItem). */
	public Elements getArray() {
		return array;
	}

	public DataItem getDataItem() {
		return dataItem;
	}

	public boolean isDataItem() {
		return true;
	}

	public boolean isDynamicArray() {
		return true;
	}

	public class Elements extends ArrayList {
		/** A new element with the item's initial value (not added). */
		public VGJDataItem makeNewElement() throws VGJException {
			return RuntimePartFactory.createItem(dataItem, new int[0]);
		}
	}
}
