// Stand-in for the EGL interpreter's InterpStaticRecordArray: a record declared with [n].
package com.ibm.etools.egl.interpreter.parts;

import com.ibm.etools.egl.internal.compiler.parts.Data;
import com.ibm.etools.egl.interpreter.parts.runtime.RuntimePartFactory;
import com.ibm.vgj.wgs.VGJException;

public class InterpStaticRecordArray extends InterpDynamicRecordArray {
	public InterpStaticRecordArray(Data record) throws VGJException {
		super(record);
		for (int i = 0; i < record.getOccurs(); i++)
			getArray().add(RuntimePartFactory.createRecord(record, new int[0]));
	}

	public boolean isDynamicArray() {
		return false;
	}

	public boolean isStaticArray() {
		return true;
	}
}
