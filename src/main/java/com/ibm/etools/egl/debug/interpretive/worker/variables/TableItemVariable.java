/*
 * Shows one table item at a fixed row subscript as an editable debugger variable whose value is
 * read and assigned through the item's runtime object at that subscript. When the item's
 * definition has top-level sub-items, each one is found in the same container and wrapped with the
 * same subscript, so nested fields stay aligned to one row.
 */
package com.ibm.etools.egl.debug.interpretive.worker.variables;

import com.ibm.etools.egl.debug.interpretive.worker.WorkerStackFrame;
import com.ibm.etools.egl.debug.interpretive.worker.WorkerVariable;
import com.ibm.etools.egl.internal.compiler.parts.DataItem;
import com.ibm.etools.egl.interpreter.parts.InterpDataItem;
import com.ibm.etools.egl.interpreter.parts.InterpFunction;
import com.ibm.etools.egl.interpreter.parts.InterpPart;

import java.util.Iterator;
import java.util.List;

public class TableItemVariable extends AbstractVariable {
	private InterpDataItem item;
	private int subscript;
	
	public TableItemVariable(InterpDataItem item, int subscript, InterpFunction function, WorkerStackFrame frame) {
		super(((InterpPart)item).getName(),
			  item.getItem().getAttributes(),
			  function, frame);
		this.item = item;
		this.subscript = subscript;
	}

	/**
	 * The index only changes the display name, for example "col [3]"; the subscript is what
	 * selects the row.
	 */
	TableItemVariable(InterpDataItem item, int subscript, int index, InterpFunction function, WorkerStackFrame frame) {
		super(((InterpPart)item).getName() + " [" + index + "]",
			  item.getItem().getAttributes(),
			  function, frame);
		this.item = item;
		this.subscript = subscript;
	}
	
	public String getValue() {
		return item.getItem().toDebugString(subscript);
	}
	
	public void setValue(String value) {
		item.getItem().assignDebugValue(subscript, value);
	}
	
	public boolean supportsModification() {
		return true;
	}
	
	public boolean hasChildren() {
		List topLevelItemsList = ((DataItem)((InterpPart)item).getBinding()).getTopLevelItemsList();
		return topLevelItemsList.size() > 0;
	}
	
	@SuppressWarnings("unchecked")
	public WorkerVariable[] getChildren() {
		if(children == null && hasChildren()) {
			List topLevelItemsList = ((DataItem)((InterpPart)item).getBinding()).getTopLevelItemsList();
			children = new WorkerVariable[topLevelItemsList.size()];
			int i = 0;
			for(Iterator iter = topLevelItemsList.iterator(); iter.hasNext();) {
				DataItem bindingChild = (DataItem)iter.next();
				// Sub-items are looked up in the parent item's container rather than in the item
				// itself. They inherit this subscript instead of restarting at 0.
				InterpDataItem child = item.getContainer().findItem(bindingChild);
				children[i] = new TableItemVariable(child, subscript, getFunction(), getFrame());
				i += 1;
			}
		}
		return children;
	}
}
