/*
 * Presents a static array of data items as a debugger variable with no value of its own. It cannot
 * be edited, always reports children, and on first request builds one ItemVariable per occurrence,
 * which it then caches.
 */
package com.ibm.etools.egl.debug.interpretive.worker.variables;

import com.ibm.etools.egl.debug.interpretive.worker.WorkerStackFrame;
import com.ibm.etools.egl.debug.interpretive.worker.WorkerVariable;
import com.ibm.etools.egl.internal.compiler.parts.Data;
import com.ibm.etools.egl.interpreter.parts.InterpDataItem;
import com.ibm.etools.egl.interpreter.parts.InterpFunction;
import com.ibm.etools.egl.interpreter.parts.InterpPart;
import com.ibm.etools.egl.interpreter.parts.InterpStaticItemArray;

public class StaticItemArrayVariable extends AbstractVariable {
	private InterpStaticItemArray array;
	
	public StaticItemArrayVariable(InterpStaticItemArray array, InterpFunction function, WorkerStackFrame frame) {
		super(((InterpPart)array).getName(),
			  ((InterpDataItem)array).getItem().getAttributes(),
			  function, frame);
		this.array = array;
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
		if(children == null && hasChildren()) {
			// The occurs count of the compiled data definition fixes the number of elements. Each
			// child gets a one-element subscript holding its zero-based position and a one-based
			// display index, so position 0 is shown as element 1.
			int occurs = ((Data)((InterpDataItem)array).getDataItem()).getOccurs();
			children = new WorkerVariable[occurs];
			for(int i = 0; i < occurs; i++) {
				int[] subscripts = new int[1];
				subscripts[0] = i;
				children[i] = new ItemVariable(array, subscripts, i+1, getFunction(), getFrame());
			}
		}
		return children;
	}
}
