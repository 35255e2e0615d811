/*
 * Presents a table as a read-only debugger node whose children are its top-level columns, found by
 * matching each definition item to its runtime item. A column that occurs more than once becomes a
 * TableArrayVariable; otherwise it becomes a TableItemVariable at subscript 0. The child array is
 * built once and cached.
 */
package com.ibm.etools.egl.debug.interpretive.worker.variables;

import com.ibm.etools.egl.debug.interpretive.worker.WorkerStackFrame;
import com.ibm.etools.egl.debug.interpretive.worker.WorkerVariable;
import com.ibm.etools.egl.internal.compiler.parts.Data;
import com.ibm.etools.egl.internal.compiler.parts.DataItem;
import com.ibm.etools.egl.interpreter.parts.InterpDataItem;
import com.ibm.etools.egl.interpreter.parts.InterpDataStructure;
import com.ibm.etools.egl.interpreter.parts.InterpFunction;
import com.ibm.etools.egl.interpreter.parts.InterpPart;
import com.ibm.etools.egl.interpreter.parts.InterpTable;
import com.ibm.vgj.wgs.VGJResourceAccessException;

import java.util.Iterator;
import java.util.List;

public class TableVariable extends AbstractVariable {
	private InterpTable table;
	
	public TableVariable(InterpTable table, InterpFunction function, WorkerStackFrame frame) {
		super(((InterpPart)table).getName(),
			  ((Data)table.getTable()).getTypeDefName(),
			  function, frame);
		this.table = table;
	}
	
	public String getValue() {
		return null;
	}
	
	public void setValue(String value) {
	}
	
	public boolean supportsModification() {
		return false;
	}
	
	public boolean hasChildren() {
		return true;
	}
	
	@SuppressWarnings("unchecked")
	public WorkerVariable[] getChildren() {
		if(children == null) {
			Data binding = (Data)((InterpPart)table).getBinding();
			List links = binding.getTopLevelItemsList();
			children = new WorkerVariable[links.size()];
			try {
				int i = 0;
				for (Iterator iter = links.iterator(); iter.hasNext();) {
					DataItem bindingChild = (DataItem)iter.next();
					// The table must also be an InterpDataStructure for this lookup, which maps
					// the compiled definition item to its runtime counterpart.
					InterpDataItem child = ((InterpDataStructure)table).findItem(bindingChild);
					if(child.getItem().getOccurs() > 1) {
						children[i] = new TableArrayVariable(child, getFunction(), getFrame());
					} else {
						children[i] = new TableItemVariable(child, 0, getFunction(), getFrame());
					}
					i += 1;
				}
			} catch (VGJResourceAccessException e) {
				// If reading any occurs count throws VGJResourceAccessException, the partly filled
				// array is discarded and null is returned, so the next call rebuilds the children
				// from scratch.
				children = null;
			}
		}
		return children;
	}
}
