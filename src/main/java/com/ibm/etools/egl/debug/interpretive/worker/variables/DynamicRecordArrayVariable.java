/*
 * Represents a resizable record array. The type shown is the binding's typedef name. The children
 * are StructureVariable nodes built from each runtime record and rebuilt when the record count
 * changes.
 */
package com.ibm.etools.egl.debug.interpretive.worker.variables;

import com.ibm.etools.egl.debug.interpretive.worker.WorkerStackFrame;
import com.ibm.etools.egl.debug.interpretive.worker.WorkerVariable;
import com.ibm.etools.egl.internal.compiler.parts.Data;
import com.ibm.etools.egl.interpreter.parts.InterpDataStructure;
import com.ibm.etools.egl.interpreter.parts.InterpDynamicRecordArray;
import com.ibm.etools.egl.interpreter.parts.InterpFunction;
import com.ibm.etools.egl.interpreter.parts.InterpPart;
import com.ibm.vgj.wgs.VGJException;
import com.ibm.vgj.wgs.VGJRecord;

import java.util.ArrayList;

public class DynamicRecordArrayVariable extends AbstractVariable {
	
	private InterpDynamicRecordArray array;
	
	public DynamicRecordArrayVariable(InterpDynamicRecordArray array, InterpFunction func, WorkerStackFrame frame) {
		super(((InterpPart)array).getName(), 
				((Data)((InterpPart)array).getBinding()).getTypeDefName(),
			  func, frame);
		this.array = array;
	}
	
	public String getValue() {
		return null;
	}

	
	public void setValue(String value) {}

	
	public boolean supportsModification() {
		return false;
	}

	
	public boolean hasChildren() {
		boolean kids = ((ArrayList)array.getArray()).size() > 0;
		if(!kids && children != null) children = null;
		return kids;
	}

	
	public WorkerVariable[] getChildren() {		
		// Uses the same size-only cache test as the item array: the same count keeps the existing
		// children.
		if(hasChildren() && (children == null || children.length != ((ArrayList)array.getArray()).size())) {
			children = new WorkerVariable[((ArrayList)array.getArray()).size()];
			InterpDataStructure ids;
			for(int i=0; i < children.length; i++) {
				try {
					// Each runtime record is turned into a structure view, using the function's
					// container and the array's record declaration.
					ids = array.getInterpDataStructure(
							(VGJRecord)((ArrayList)array.getArray()).get(i),
							getFunction().getInterpContainer(), array.getRecord());
				} catch (VGJException e) {
					// If any element fails, the whole child array is discarded and null is
					// returned, so the next call rebuilds everything from scratch.
					children = null;
					return null;
				}
				// Children share the array's name plus a 1-based index, so the third record is
				// numbered 3.
				children[i] = new StructureVariable(((InterpPart)array).getName(), ids, i+1, getFunction(), getFrame());
			}
		}
		else if(!hasChildren() && children != null) children = null;
		return children;
	}
}
