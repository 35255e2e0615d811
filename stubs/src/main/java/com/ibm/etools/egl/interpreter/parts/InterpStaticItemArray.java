// Stand-in for the EGL interpreter's InterpStaticItemArray: an item declared with [n].
package com.ibm.etools.egl.interpreter.parts;

import com.ibm.etools.egl.internal.compiler.parts.DataItem;
import com.ibm.vgj.wgs.VGJDataItem;

public class InterpStaticItemArray extends InterpDataItem {
	public InterpStaticItemArray(DataItem dataItem, InterpDataStructure container, VGJDataItem item) {
		super(dataItem, container, item);
	}

	public boolean isStaticArray() {
		return true;
	}
}
