// Stand-in for the EGL interpreter's InterpTable: a used data table; each column item holds one value per row.
package com.ibm.etools.egl.interpreter.parts;

import com.ibm.etools.egl.internal.compiler.parts.DataItem;
import com.ibm.etools.egl.internal.compiler.parts.DataTable;
import com.ibm.etools.egl.interpreter.parts.runtime.RuntimePartFactory;
import com.ibm.vgj.wgs.VGJException;

import java.util.List;

public class InterpTable extends InterpDataStructure {
	private DataTable table;

	public InterpTable(DataTable table) throws VGJException {
		super(table, RuntimePartFactory.createRecord(table, new int[] {Math.max(1, table.getContents().size())}));
		this.table = table;
		List columns = table.getTopLevelItemsList();
		for (int row = 0; row < table.getContents().size(); row++) {
			String[] values = (String[]) table.getContents().get(row);
			for (int c = 0; c < values.length && c < columns.size(); c++)
				findItem((DataItem) columns.get(c)).getItem().assign(row, values[c]);
		}
	}

	public DataTable getTable() {
		return table;
	}

	public boolean isTable() {
		return true;
	}
}
