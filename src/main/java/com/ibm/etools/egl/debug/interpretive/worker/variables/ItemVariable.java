/*
 * Represents one scalar data item slot, read and written through the runtime item's debug-string
 * methods at a single flat subscript. That subscript is either given directly or computed from a
 * path of up to seven array indices. When the item's binding has top-level sub-items, these become
 * children: ArrayVariable nodes for sub-items occurring more than once, and ItemVariable nodes
 * otherwise. The current path is passed down so that the children address the same occurrence.
 */
package com.ibm.etools.egl.debug.interpretive.worker.variables;

import com.ibm.etools.egl.debug.interpretive.worker.WorkerStackFrame;
import com.ibm.etools.egl.debug.interpretive.worker.WorkerVariable;
import com.ibm.etools.egl.internal.compiler.parts.Data;
import com.ibm.etools.egl.internal.compiler.parts.DataItem;
import com.ibm.etools.egl.interpreter.parts.InterpDataItem;
import com.ibm.etools.egl.interpreter.parts.InterpFunction;
import com.ibm.etools.egl.interpreter.parts.InterpPart;
import com.ibm.etools.egl.interpreter.parts.runtime.dataitems.RuntimeDataItem;
import com.ibm.vgj.wgs.VGJInvalidIndexException;

import java.util.Iterator;
import java.util.List;

public class ItemVariable extends AbstractVariable {

	private InterpDataItem item;
	/**
	 * Flat position passed to toDebugString and assignDebugValue.
	 */
	private int subscript;
	/**
	 * Index path; null when the flat subscript was given directly.
	 */
	private int[] subscripts;
	
	public ItemVariable(InterpDataItem item, int subscript, InterpFunction func, WorkerStackFrame frame) {
		super(((InterpPart)item).getName(), item.getItem().getAttributes(), func, frame);
		this.item = item;
		this.subscript = subscript;
	}
	
	ItemVariable(InterpDataItem item, int[] subscripts, int index, InterpFunction func, WorkerStackFrame frame) {
		// The display name gets a " [n]" suffix holding the 1-based index.
		super(((InterpPart)item).getName() + " [" + index + "]", item.getItem().getAttributes(), func, frame);
		this.item = item;
		this.subscripts = subscripts;
		computeSubscript();
	}
	
	ItemVariable(InterpDataItem item, int[] subscripts, InterpFunction func, WorkerStackFrame frame) {
		super(((InterpPart)item).getName(), item.getItem().getAttributes(), func, frame);
		this.item = item;
		this.subscripts = subscripts;
		computeSubscript();
	}
	
	private void computeSubscript() {
		try {
			// A single index is used as is, and 2 to 7 indices are folded by the item's
			// computeSubscript. Any other length leaves subscript at its default 0, and an invalid
			// index also resets it to 0.
			switch(subscripts.length) {
				case 1:
					subscript = subscripts[0];
					break;
				case 2:
					subscript = item.getItem().computeSubscript(subscripts[0], subscripts[1]);
					break;
				case 3:
					subscript = item.getItem().computeSubscript(subscripts[0], subscripts[1], subscripts[2]);
					break;
				case 4:
					subscript = item.getItem().computeSubscript(subscripts[0], subscripts[1], subscripts[2], subscripts[3]);
					break;
				case 5:
					subscript = item.getItem().computeSubscript(subscripts[0], subscripts[1], subscripts[2], subscripts[3], subscripts[4]);
					break;
				case 6:
					subscript = item.getItem().computeSubscript(subscripts[0], subscripts[1], subscripts[2], subscripts[3], subscripts[4], subscripts[5]);
					break;
				case 7:
					subscript = item.getItem().computeSubscript(subscripts[0], subscripts[1], subscripts[2], subscripts[3], subscripts[4], subscripts[5], subscripts[6]);
					break;
			}
		} catch (VGJInvalidIndexException e) {
			subscript = 0;
		}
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
		// True exactly when the binding lists top-level sub-items, regardless of whether children
		// were built yet.
		return  ((DataItem)((InterpPart)item).getBinding()).getTopLevelItemsList().size() > 0;
	}
	
	public WorkerVariable[] getChildren() {
		if(children == null && hasChildren()) {
			List itemList = ((DataItem)((InterpPart)item).getBinding()).getTopLevelItemsList();
			children = new WorkerVariable[itemList.size()];
			int x = 0;
			InterpDataItem interpItem;
			for(Iterator iter = itemList.iterator(); iter.hasNext(); x++) {
				DataItem dataItem = (DataItem)iter.next();
				// Each sub-item's runtime part is looked up by its declaration in this item's
				// container.
				interpItem = item.getContainer().findItem(dataItem);
				if(((Data)dataItem).getOccurs() > 1) {
					if(subscripts == null) {
						children[x] = new ArrayVariable(interpItem, getFunction(), getFrame());
					}
					else children[x] = new ArrayVariable(interpItem, subscripts, getFunction(), getFrame());
				}
				else {
					// Without a path a scalar child reads subscript 0; with a path it reuses the
					// parent's path unchanged, resolving its own flat position for that same
					// occurrence.
					if(subscripts == null) {
						children[x] = new ItemVariable(interpItem, 0, getFunction(), getFrame());
					}
					else children[x] = new ItemVariable(interpItem, subscripts, getFunction(), getFrame());
				}
				
			}
		}
		return children;
	}
	
	/**
	 * The watchpoint is placed on the runtime item itself, and no subscript is passed.
	 */
	public void addWatchpoint() {
		((RuntimeDataItem)item.getItem()).addWatchpoint();
	}
}
