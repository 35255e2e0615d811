/*
 * Represents a program or library container as a tree node with no value. Its children are built
 * once: a system-variables node first, then the container's parameters, then its non-EGL global
 * declarations followed by its own local declarations. Nested libraries become further
 * FunctionContainerVariable nodes. The container itself is passed as the owning function of every
 * child, which is why it is cast to InterpFunction throughout.
 */
package com.ibm.etools.egl.debug.interpretive.worker.variables;

import com.ibm.etools.egl.debug.interpretive.worker.WorkerStackFrame;
import com.ibm.etools.egl.debug.interpretive.worker.WorkerVariable;
import com.ibm.etools.egl.interpreter.parts.InterpDataItem;
import com.ibm.etools.egl.interpreter.parts.InterpDataStructure;
import com.ibm.etools.egl.interpreter.parts.InterpDynamicItemArray;
import com.ibm.etools.egl.interpreter.parts.InterpDynamicRecordArray;
import com.ibm.etools.egl.interpreter.parts.InterpFunction;
import com.ibm.etools.egl.interpreter.parts.InterpFunctionContainer;
import com.ibm.etools.egl.interpreter.parts.InterpPart;
import com.ibm.etools.egl.interpreter.parts.InterpStaticItemArray;
import com.ibm.etools.egl.interpreter.parts.InterpStaticRecordArray;
import com.ibm.etools.egl.interpreter.parts.InterpTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FunctionContainerVariable extends AbstractVariable {

	private InterpFunctionContainer fc;
	
	public FunctionContainerVariable(InterpFunctionContainer fc, WorkerStackFrame frame) {
		// The container doubles as the owning function, and the type string is empty.
		super(((InterpPart)fc).getName(), "", fc, frame);
		this.fc = fc;
	}
	
	public String getValue() {
		return null;
	}

	
	public void setValue(String value) {}

	
	public boolean supportsModification() {
		return false;
	}

	
	public boolean hasChildren() {
		return true;
	}

	
	public WorkerVariable[] getChildren() {
		if(children == null) {
			ArrayList others = new ArrayList();
			for(Iterator iter = fc.globalDeclarations.iterator(); iter.hasNext();) {
				InterpPart part = (InterpPart)iter.next();
				// Globals whose binding is EGL are left out; the local declarations below are
				// added without any filter.
				if(!part.getBinding().isEGL()) others.add(part);
			}
			for(Iterator iter = ((InterpFunction)fc).declarations.iterator(); iter.hasNext();) {
				InterpPart part = (InterpPart)iter.next();
				others.add(part);
			}
			int numParms = ((InterpFunction)fc).parameters.size();
			// Layout example: 2 parameters and 3 other parts give 6 slots: system variables at 0,
			// parameters at 1–2, others at 3–5.
			children = new WorkerVariable[1 + numParms + others.size()];
			children[0] = new SystemVariablesVariable(fc, getFrame());
			addChildren(1, ((InterpFunction)fc).parameters);
			addChildren(1 + numParms, others);
		}
		return children;
	}
	
	private void addChildren(int x, List list) {
		// The bound on x stops writes at the end of the array. A part matching none of the kinds
		// below leaves its slot null, because x still advances.
		for(Iterator iter = list.iterator(); iter.hasNext() && x < children.length;) {
			InterpPart part = (InterpPart)iter.next();
			if(part.isDataItem()) {
				if(part.isDynamicArray()) {
					children[x] = new DynamicItemArrayVariable((InterpDynamicItemArray)part, fc, getFrame());
				}
				else if(part.isStaticArray()) {
					children[x] = new StaticItemArrayVariable((InterpStaticItemArray)part, fc, getFrame());
				} 
				else {
					children[x] = new ItemVariable((InterpDataItem)part, 0, fc, getFrame());
				}
			}
			else if(part.isTable()) {
				children[x] = new TableVariable((InterpTable)part, fc, getFrame());
			}
			else if(part.isDataStructure()) {
				if(part.isDynamicArray()) {
					children[x] = new DynamicRecordArrayVariable((InterpDynamicRecordArray)part, fc, getFrame());
				}
				else if(part.isStaticArray()) {
					children[x] = new StaticRecordArrayVariable((InterpStaticRecordArray)part, fc, getFrame());
				} 
				else {
					children[x] = new StructureVariable((InterpDataStructure)part, fc, getFrame());
				}
			}
			else if(part.isLibrary()) {
				children[x] = new FunctionContainerVariable((InterpFunctionContainer)part, getFrame());
			}
			x++;
		}
	}
}
