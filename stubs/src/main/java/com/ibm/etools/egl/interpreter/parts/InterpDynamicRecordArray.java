// Stand-in for the EGL interpreter's InterpDynamicRecordArray: a record declared with [], whose elements
// are records (VGJRecord) of their own.
package com.ibm.etools.egl.interpreter.parts;

import com.ibm.etools.egl.internal.compiler.parts.Data;
import com.ibm.vgj.wgs.VGJException;
import com.ibm.vgj.wgs.VGJRecord;

import java.util.ArrayList;

public class InterpDynamicRecordArray extends InterpPart {
	private Data record;
	private ArrayList array = new ArrayList();

	public InterpDynamicRecordArray(Data record) {
		super(record.getName(), record);
		this.record = record;
	}

	/** The elements (VGJRecord). */
	public ArrayList getArray() {
		return array;
	}

	/** The declaration, whose fields every element has. */
	public Data getRecord() {
		return record;
	}

	/** A structure over one element (binding: the declaration, getRecord()). */
	public InterpDataStructure getInterpDataStructure(VGJRecord element, InterpFunctionContainer container, Data binding) throws VGJException {
		return new InterpDataStructure(binding, element);
	}

	public boolean isDataStructure() {
		return true;
	}

	public boolean isDynamicArray() {
		return true;
	}
}
