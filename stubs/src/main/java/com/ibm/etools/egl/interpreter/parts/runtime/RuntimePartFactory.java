// Stand-in for the EGL interpreter's RuntimePartFactory: run-time properties, and the storage and Interp*
// parts of the data a program declares.
package com.ibm.etools.egl.interpreter.parts.runtime;

import com.ibm.etools.egl.internal.compiler.CompilerOptions;
import com.ibm.etools.egl.internal.compiler.parts.Data;
import com.ibm.etools.egl.internal.compiler.parts.DataItem;
import com.ibm.etools.egl.internal.compiler.parts.Program;
import com.ibm.etools.egl.interpreter.InterpProperties;
import com.ibm.etools.egl.interpreter.parts.InterpDataItem;
import com.ibm.etools.egl.interpreter.parts.InterpDataStructure;
import com.ibm.etools.egl.interpreter.parts.InterpDynamicItemArray;
import com.ibm.etools.egl.interpreter.parts.InterpDynamicRecordArray;
import com.ibm.etools.egl.interpreter.parts.InterpPart;
import com.ibm.etools.egl.interpreter.parts.InterpStaticItemArray;
import com.ibm.etools.egl.interpreter.parts.InterpStaticRecordArray;
import com.ibm.etools.egl.interpreter.parts.runtime.dataitems.RuntimeDataItem;
import com.ibm.vgj.wgs.VGJException;
import com.ibm.vgj.wgs.VGJRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RuntimePartFactory {
	private static final int[] NONE = new int[0];
	private static String databaseURL;
	private static String jndiName;

	public static void setDatabasePropertyDefaults(String url, String jndi) {
		databaseURL = url;
		jndiName = jndi;
	}

	/** The run-time properties of a program: the database defaults (the only properties the run unit reads). */
	public static InterpProperties createOptionsProperties(CompilerOptions options, Program program) {
		InterpProperties p = new InterpProperties();
		if (databaseURL != null && databaseURL.length() > 0)
			p.setProperty("databaseURL", databaseURL);
		if (jndiName != null && jndiName.length() > 0)
			p.setProperty("databaseJNDIName", jndiName);
		return p;
	}

	/** A new Interp* part for a declaration: item, item array, record, record array. */
	public static InterpPart createData(Data d) throws VGJException {
		if (d instanceof DataItem) {
			DataItem item = (DataItem) d;
			if (d.isDynamicArray())
				return new InterpDynamicItemArray(item);
			if (d.getOccurs() > 1)
				return new InterpStaticItemArray(item, null, createItem(item, new int[] {d.getOccurs()}));
			return new InterpDataItem(item, null, createItem(item, NONE));
		}
		if (d.isDynamicArray())
			return new InterpDynamicRecordArray(d);
		if (d.getOccurs() > 1)
			return new InterpStaticRecordArray(d);
		return new InterpDataStructure(d, createRecord(d, NONE));
	}

	/** The storage of an item with these outer occurs, set to its initial value. */
	public static RuntimeDataItem createItem(DataItem d, int[] outer) throws VGJException {
		RuntimeDataItem item = new RuntimeDataItem(d.getName(), d.getPrimitiveType(), d.getLength(), outer);
		if (d.getInitialValue() != null) {
			for (int i = 0; i < item.getOccurs(); i++)
				item.assign(i, d.getInitialValue());
		}
		return item;
	}

	/** The storage of a record (or table) with these outer occurs: one item per field, substructure included. */
	public static VGJRecord createRecord(Data d, int[] outer) throws VGJException {
		List items = new ArrayList();
		addItems(d.getTopLevelItemsList(), outer, items);
		return new VGJRecord(items);
	}

	private static void addItems(List fields, int[] outer, List items) throws VGJException {
		for (Iterator it = fields.iterator(); it.hasNext();) {
			DataItem d = (DataItem) it.next();
			int[] dims = outer;
			if (d.getOccurs() > 1) {
				dims = new int[outer.length + 1];
				System.arraycopy(outer, 0, dims, 0, outer.length);
				dims[outer.length] = d.getOccurs();
			}
			items.add(createItem(d, dims));
			addItems(d.getTopLevelItemsList(), dims, items);
		}
	}

	/** The items of a record's fields in storage order, substructure included. */
	public static void flatten(List fields, List items) {
		for (Iterator it = fields.iterator(); it.hasNext();) {
			DataItem d = (DataItem) it.next();
			items.add(d);
			flatten(d.getTopLevelItemsList(), items);
		}
	}
}
