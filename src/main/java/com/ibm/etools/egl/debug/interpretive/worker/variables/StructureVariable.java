/*
 * Shows a data structure or record as a read-only debugger node whose children mirror the
 * top-level items of its compiled definition. Children are built once, on first request, and
 * cached. Each definition item is looked up in the runtime structure and wrapped as an
 * ArrayVariable when it occurs more than once, otherwise as a single ItemVariable. For a file
 * record that has a resource association item, that item comes first, ahead of the declared items.
 */
package com.ibm.etools.egl.debug.interpretive.worker.variables;

import com.ibm.etools.egl.debug.interpretive.worker.WorkerStackFrame;
import com.ibm.etools.egl.debug.interpretive.worker.WorkerVariable;
import com.ibm.etools.egl.internal.compiler.parts.Data;
import com.ibm.etools.egl.internal.compiler.parts.DataItem;
import com.ibm.etools.egl.internal.compiler.parts.FileRecord;
import com.ibm.etools.egl.interpreter.parts.InterpDataItem;
import com.ibm.etools.egl.interpreter.parts.InterpDataStructure;
import com.ibm.etools.egl.interpreter.parts.InterpFunction;
import com.ibm.etools.egl.interpreter.parts.InterpPart;

import java.util.Iterator;
import java.util.List;

public class StructureVariable extends AbstractVariable {
	private InterpDataStructure dataStruct;
	
	public StructureVariable(InterpDataStructure dataStruct, InterpFunction function, WorkerStackFrame frame) {
		super(((InterpPart)dataStruct).getName(),
			  ((Data)((InterpPart)dataStruct).getBinding()).getTypeDefName(),
			  function, frame);
		this.dataStruct = dataStruct;
	}

	/**
	 * Used for one element of a record array: the caller's index is appended to the name, so name
	 * "rec" with index 2 becomes "rec [2]".
	 */
	StructureVariable(String name, InterpDataStructure dataStruct, int index, InterpFunction function, WorkerStackFrame frame) {
		super(name + " [" + index + "]",
			  ((Data)((InterpPart)dataStruct).getBinding()).getTypeDefName(),
			  function, frame);
		this.dataStruct = dataStruct;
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
			Data binding = (Data)((InterpPart)dataStruct).getBinding();
			List bindingChildren = binding.getTopLevelItemsList();
			int offset = 0;
			DataItem resourceBindingChild = null;
			// offset reserves slot 0 for the resource association item, so the declared items
			// start at index 1 when it exists; a record with 3 declared items then gets an array
			// of length 4.
			if(binding instanceof FileRecord) {
				resourceBindingChild = ((FileRecord)binding).getResourceAssociationItem();
				if(resourceBindingChild != null) {
					offset += 1;
				}
			}
			
			children = new WorkerVariable[bindingChildren.size() + offset];
			
			if(resourceBindingChild != null) {
				InterpDataItem resourceChild = dataStruct.findItem(resourceBindingChild);
				children[0] = new ItemVariable(resourceChild, 0, getFunction(), getFrame());
			}
			
			int i = offset;
			for(Iterator iter = bindingChildren.iterator(); iter.hasNext();) {
				DataItem bindingChild = (DataItem)iter.next();
				InterpDataItem child = dataStruct.findItem(bindingChild);
				Data data = (Data)bindingChild;
				if(data.getOccurs() > 1) {
					children[i] = new ArrayVariable(child, getFunction(), getFrame());
				} else {
					children[i] = new ItemVariable(child, 0, getFunction(), getFrame());
				}
				i += 1;
			}
		}
		return children;
	}
}
