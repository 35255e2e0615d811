/*
 * Represents a fixed-occurrence item array that has no value of its own. Its elements become
 * ItemVariable children, each carrying the parent's subscript path extended by the element's
 * index.
 */
package com.ibm.etools.egl.debug.interpretive.worker.variables;

import com.ibm.etools.egl.debug.interpretive.worker.WorkerStackFrame;
import com.ibm.etools.egl.debug.interpretive.worker.WorkerVariable;
import com.ibm.etools.egl.internal.compiler.parts.Data;
import com.ibm.etools.egl.interpreter.parts.InterpDataItem;
import com.ibm.etools.egl.interpreter.parts.InterpFunction;
import com.ibm.etools.egl.interpreter.parts.InterpPart;

public class ArrayVariable extends AbstractVariable {
	private InterpDataItem item;
	/**
	 * Indices of the enclosing arrays; null at top level, so the children get one-element paths.
	 */
	private int[] subscripts;

	public ArrayVariable(InterpDataItem item, InterpFunction func, WorkerStackFrame frame) {
		super(((InterpPart)item).getName(), item.getItem().getAttributes(), func, frame);
		this.item = item;
	}

	ArrayVariable(InterpDataItem item, int[] subscripts, InterpFunction func, WorkerStackFrame frame) {
		super(((InterpPart)item).getName(), item.getItem().getAttributes(), func, frame);
		this.item = item;
		this.subscripts = subscripts;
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
		if (children == null) {
			// The declared occurs count fixes the number of children: with occurs 3 under an outer
			// path {1}, the children get paths {1,0}, {1,1} and {1,2}.
			int size = ((Data)item.getDataItem()).getOccurs();
			children = new WorkerVariable[size];
			int[] subs;
			for (int i = 0; i < children.length; i++) {
				if (subscripts == null) {
					subs = new int[1];
					subs[0] = i;
				} 
				else {
					subs = new int[subscripts.length + 1];
					System.arraycopy(subscripts, 0, subs, 0, subscripts.length);
					subs[subs.length - 1] = i;
				}
				// i + 1 is only the 1-based display label, shown as "[1]", "[2]", …; the subscript
				// path itself stays 0-based.
				children[i] = new ItemVariable(item, subs, i + 1, getFunction(), getFrame());
			}
		}
		return children;
	}
}
