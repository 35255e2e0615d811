/*
 * Presents a table column that occurs several times as a read-only parent. Its children are
 * TableItemVariable entries, one per occurrence, built once and cached.
 */
package com.ibm.etools.egl.debug.interpretive.worker.variables;

import com.ibm.etools.egl.debug.interpretive.worker.WorkerStackFrame;
import com.ibm.etools.egl.debug.interpretive.worker.WorkerVariable;
import com.ibm.etools.egl.interpreter.parts.InterpDataItem;
import com.ibm.etools.egl.interpreter.parts.InterpFunction;
import com.ibm.etools.egl.interpreter.parts.InterpPart;
import com.ibm.vgj.wgs.VGJResourceAccessException;

public class TableArrayVariable extends AbstractVariable {
	private InterpDataItem item;
	
	public TableArrayVariable(InterpDataItem item, InterpFunction function, WorkerStackFrame frame) {
		super(((InterpPart)item).getName(),
			  item.getItem().getAttributes(),
			  function, frame);
		this.item = item;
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
	
	public WorkerVariable[] getChildren() {
		if(children == null) {
			// If reading the occurs count throws VGJResourceAccessException, the default of 1
			// stays, which gives a single child for subscript 0.
			int occurs = 1;
			try {
				occurs = item.getItem().getOccurs();
			} catch (VGJResourceAccessException e) {}
			children = new WorkerVariable[occurs];
			for(int i = 0; i < occurs; i++) {
				// Each child gets a zero-based subscript, used for reads and writes, and a
				// one-based index for its name, so subscript 0 shows as "[1]".
				children[i] = new TableItemVariable(item, i, i+1, getFunction(), getFrame());
			}
		}
		return children;
	}
}
