// Stand-in for the EGL interpreter's RuntimeDataItem: the storage of an item of a running program; an
// assignment that changes a watched item prints "watch <name> = <value>".
package com.ibm.etools.egl.interpreter.parts.runtime.dataitems;

import com.ibm.vgj.wgs.VGJDataItem;

public class RuntimeDataItem extends VGJDataItem {
	private boolean watched;

	public RuntimeDataItem(String name, String type, int length, int[] dims) {
		super(name, type, length, dims);
	}

	public void addWatchpoint() {
		watched = true;
	}

	protected void store(int index, Object value) {
		String old = toDebugString(index);
		super.store(index, value);
		if (watched && !old.equals(toDebugString(index)))
			System.out.println("watch " + name + " = " + toDebugString(index));
	}
}
