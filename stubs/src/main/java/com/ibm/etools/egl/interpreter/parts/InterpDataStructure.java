// Stand-in for the EGL interpreter's InterpDataStructure: a record (or table) over its storage.
package com.ibm.etools.egl.interpreter.parts;

import com.ibm.etools.egl.internal.compiler.parts.Data;
import com.ibm.etools.egl.internal.compiler.parts.DataItem;
import com.ibm.etools.egl.interpreter.parts.runtime.RuntimePartFactory;
import com.ibm.vgj.wgs.VGJDataItem;
import com.ibm.vgj.wgs.VGJRecord;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

public class InterpDataStructure extends InterpPart {
	private VGJRecord record;
	private IdentityHashMap items = new IdentityHashMap();

	/** record: storage made for binding's fields (RuntimePartFactory.createRecord). */
	public InterpDataStructure(Data binding, VGJRecord record) {
		super(binding.getName(), binding);
		this.record = record;
		List fields = new ArrayList();
		RuntimePartFactory.flatten(binding.getTopLevelItemsList(), fields);
		for (int i = 0; i < fields.size(); i++) {
			DataItem d = (DataItem) fields.get(i);
			items.put(d, new InterpDataItem(d, this, (VGJDataItem) record.getItems().get(i)));
		}
	}

	/** The field for a DataItem of the binding (at any level). */
	public InterpDataItem findItem(DataItem dataItem) {
		return (InterpDataItem) items.get(dataItem);
	}

	public VGJRecord getRecord() {
		return record;
	}

	public boolean isDataStructure() {
		return true;
	}
}
